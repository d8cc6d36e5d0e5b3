/*
 * Keeps BeaconForWifi rows, each linking a Wi-Fi ssid to a beacon's uuid, major and minor, scoped
 * to the user that UserDao.getInstance().getUser() returns. Each method except
 * deleteBeaconForWifis first fetches that user. With no user, writes do nothing and finders return
 * null (0 for the id lookup). With a user, user_id is set on save and added to each filter. Double
 * quotes are stripped from ssids both on save and on lookup, so both sides compare the same text.
 * createOrUpdate and updateBeaconForWifi are synchronized on the shared instance.
 */
package com.ralnotec.beaparty.beacon.repositorys.dao;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.ralnotec.beaparty.SQLiteHelper;
import com.ralnotec.beaparty.beacon.domains.BeaconForWifi;
import com.ralnotec.beaparty.me.domains.User;
import com.ralnotec.beaparty.me.repositorys.dao.UserDao;
import com.ralnotec.beaparty.utils.UIUtils;

import java.sql.SQLException;
import java.util.List;

public class BeaconForWifiDao {
    public Dao<BeaconForWifi, Integer> dao;
    private static volatile BeaconForWifiDao instance;
    public static final BeaconForWifiDao getInstance()
    {
        if(instance == null)
        {
            synchronized (BeaconForWifiDao.class)
            {
                if(instance == null)
                {
                    // Cached even when Dao creation failed, unlike the party and user tables, so
                    // dao then stays null for the life of the process.
                    instance = new BeaconForWifiDao();
                }
            }
        }
        return instance;
    }
    private BeaconForWifiDao()
    {
        try {
            dao = DaoManager.createDao(OpenHelperManager.getHelper(UIUtils.getContext(), SQLiteHelper.class).getConnectionSource(), BeaconForWifi.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void finalize() throws Throwable {

        super.finalize();
        OpenHelperManager.releaseHelper();
    }


    public synchronized void createOrUpdate(BeaconForWifi beaconForWifi)
    {
        // The row is tied to whichever user is current at save time.
        User user = UserDao.getInstance().getUser();
        if(null == user)
        {
            return;
        }
        try {
            beaconForWifi.setUser_id(user.getId());
            String ssid = beaconForWifi.getSsid();
            // Every double quote is removed, so "\"Home\"" is saved as Home. A null ssid throws
            // NullPointerException, which is not caught.
            beaconForWifi.setSsid(ssid.replaceAll("\"",""));
            // ORMLite's createOrUpdate chooses insert or update by id.
            dao.createOrUpdate(beaconForWifi);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public int getBeaconForWifiId(String ssid,String uuid,String majorId,String minorId)
    {
        // The value 0 stands for not found, which covers no user, no match and a failed query, so
        // callers cannot tell these cases apart.
        int id = 0;
        BeaconForWifi beaconForWifi = getBeaconForWifi(ssid,uuid,majorId,minorId);
        if(null != beaconForWifi)
        {
            id = beaconForWifi.getId();
        }
        return  id;
    }

    public List<BeaconForWifi> getAll()
    {
        User user = UserDao.getInstance().getUser();
        if(null == user)
        {
            return null;
        }
        List<BeaconForWifi> beaconForWifis = null;
        try {
            // Returns only the current user's rows.
            beaconForWifis = dao.queryForEq("user_id", user.getId());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return beaconForWifis;
    }

    public BeaconForWifi getBeaconForWifi(String ssid,String uuid,String majorId,String minorId)
    {
        User user = UserDao.getInstance().getUser();
        if(null == user)
        {
            return null;
        }
        BeaconForWifi beaconForWifi = null;
        QueryBuilder<BeaconForWifi, Integer> queryBuilder = dao.queryBuilder();
        try {
            // The ssid goes through the same quote stripping as in createOrUpdate, so a quoted
            // argument still matches its stored row. The uuid is upper-cased, while majorId and
            // minorId must match exactly.
            queryBuilder.where().eq("user_id", user.getId()).and().eq("ssid", ssid.replaceAll("\"",""))
                    .and().eq("beacon_uuid", uuid.toUpperCase())
                    .and().eq("beacon_major", majorId)
                    .and().eq("beacon_minor", minorId);
            beaconForWifi = dao.queryForFirst(queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return beaconForWifi;
    }

    public List<BeaconForWifi> getBeaconForWifiWithBeacon(String uuid,String majorId,String minorId)
    {
        User user = UserDao.getInstance().getUser();
        if(null == user)
        {
            return null;
        }
        List<BeaconForWifi> beaconForWifis = null;
        QueryBuilder<BeaconForWifi, Integer> queryBuilder = dao.queryBuilder();
        try {
            queryBuilder.where().eq("user_id", user.getId())
                    .and().eq("beacon_uuid", uuid.toUpperCase())
                    .and().eq("beacon_major", majorId)
                    .and().eq("beacon_minor", minorId);
            // Returns every ssid row this user has linked to the beacon, or an empty list when
            // there are none.
            beaconForWifis = dao.query(queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return beaconForWifis;
    }

    public List<BeaconForWifi> getBeaconForWifiWithBeaconWithIsOpenSafe(String uuid,String majorId,String minorId)
    {
        User user = UserDao.getInstance().getUser();
        if(null == user)
        {
            return null;
        }
        List<BeaconForWifi> beaconForWifis = null;
        QueryBuilder<BeaconForWifi, Integer> queryBuilder = dao.queryBuilder();
        try {
            // The same filter as getBeaconForWifiWithBeacon plus isOpenSafe = true, so only rows
            // saved that way or switched on by updateBeaconForWifi match.
            queryBuilder.where().eq("user_id", user.getId())
                    .and().eq("beacon_uuid", uuid.toUpperCase())
                    .and().eq("beacon_major", majorId)
                    .and().eq("beacon_minor", minorId)
                    .and().eq("isOpenSafe",true);
            beaconForWifis = dao.query(queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return beaconForWifis;
    }

    public synchronized void updateBeaconForWifi(int beaconForWifiId,boolean isOpenSafe)
    {
        User user = UserDao.getInstance().getUser();
        if(null == user)
        {
            return;
        }
        UpdateBuilder<BeaconForWifi, Integer> updateBuilder = dao.updateBuilder();
        try {
            updateBuilder.updateColumnValue("isOpenSafe", isOpenSafe);
            // Because user_id must match as well as id, a row owned by another user is left alone,
            // and an unknown id updates nothing.
            updateBuilder.where().eq("id", beaconForWifiId).and().eq("user_id", user.getId());
            dao.update(updateBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteBeaconForWifis(List<BeaconForWifi> beaconForWifis)//删除关联Beacon
    {
        // Each delete has its own try, so one failing row does not stop the rest. A null list
        // throws NullPointerException. Rows are deleted by id without checking user_id.
        for(BeaconForWifi beaconForWifi : beaconForWifis) {
            try {
                dao.deleteById(beaconForWifi.getId());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

}
