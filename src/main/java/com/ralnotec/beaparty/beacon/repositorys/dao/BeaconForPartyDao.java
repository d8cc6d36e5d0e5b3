/*
 * Stores and looks up BeaconForParty rows, which pair a beacon's uuid, majorId and minorId with a
 * partyId, through one ORMLite Dao. getInstance builds a shared object whose constructor gets the
 * connection source from SQLiteHelper and creates the Dao, and the methods then work through the
 * dao field. Both writers strip spaces from the uuid, and the lookups upper-case it. SQLExceptions
 * are printed and swallowed, so failures show up as null results or unsaved rows.
 */
package com.ralnotec.beaparty.beacon.repositorys.dao;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.ralnotec.beaparty.SQLiteHelper;
import com.ralnotec.beaparty.beacon.domains.BeaconForParty;
import com.ralnotec.beaparty.utils.UIUtils;

import java.sql.SQLException;
import java.util.List;

public class BeaconForPartyDao {
    public Dao<BeaconForParty, Integer> dao;
    /**
     * Volatile so that a thread reading a non-null value outside the lock sees the fully built
     * object.
     */
    private static volatile BeaconForPartyDao instance;
    /**
     * Created on the first call that opens the table, one per process.
     */
    public static final BeaconForPartyDao getInstance()
    {
        // The second null test inside the lock stops two threads that both saw null from each
        // building and caching an object.
        if(instance == null)
        {
            synchronized (BeaconForPartyDao.class)
            {
                if(instance == null)
                {
                    BeaconForPartyDao created = new BeaconForPartyDao();
                    // A failed object goes back to this one caller without being cached, so
                    // instance stays null and that caller's dao is null.
                    if(created.dao == null)
                    {
                        return created;
                    }
                    instance = created;
                }
            }
        }
        return instance;
    }
    private BeaconForPartyDao()
    {
        try {
            // If this fails, dao stays null and the instance is not cached, so the next
            // getInstance call tries again.
            dao = DaoManager.createDao(OpenHelperManager.getHelper(UIUtils.getContext(), SQLiteHelper.class).getConnectionSource(), BeaconForParty.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void finalize() throws Throwable {

        super.finalize();
        // Balances the getHelper call made in the constructor.
        OpenHelperManager.releaseHelper();
    }

    public void createOrUpdateData(BeaconForParty beaconForParty)//添加或更新beacon
    {
        try {
            String uuid = beaconForParty.getUuid();
            // A null uuid is saved as an empty string. Otherwise every space is removed, so "AB
            // 12" becomes "AB12", and letter case is kept.
            beaconForParty.setUuid(uuid == null ? "" : uuid.replaceAll(" ",""));
            // ORMLite chooses between insert and update by the Integer id, not by the beacon
            // triple, so a new object for an already stored triple adds another row.
            dao.createOrUpdate(beaconForParty);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void createOrUpdateDatas(List<BeaconForParty> beaconForPartys)//添加或更新beacon
    {
        try {
            if (null != beaconForPartys && beaconForPartys.size() > 0) {
                // The first SQLException ends the loop: earlier items stay saved and later ones
                // are skipped. A null or empty list does nothing.
                for (BeaconForParty beaconForParty : beaconForPartys) {
                    String uuid = beaconForParty.getUuid();
                    beaconForParty.setUuid(uuid == null ? "" : uuid.replaceAll(" ",""));
                    dao.createOrUpdate(beaconForParty);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public String getPartyId(String uuid,String majorId,String minorId)
    {
        String partyId = null;
        // Null both when no row matches and when the query failed.
        BeaconForParty beaconForParty = getBeaconForParty(uuid,majorId,minorId);
        if(null != beaconForParty)
        {
            partyId = beaconForParty.getPartyId();
        }
        return partyId;
    }

    public BeaconForParty getBeaconForParty(String uuid,String majorId,String minorId)
    {
        BeaconForParty beaconForParty = null;
        try {
            // A null uuid throws NullPointerException, which the SQLException catch does not
            // handle. queryForFirst returns the first match or null.
            PreparedQuery<BeaconForParty> preparedQuery = dao.queryBuilder().where().eq("uuid",uuid.toUpperCase()).and().eq("majorId", majorId).and().eq("minorId",minorId).prepare();
            beaconForParty = dao.queryForFirst(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return beaconForParty;
    }

    public List<BeaconForParty> getBeaconForPartys(String uuid,String majorId,String minorId)
    {
        List<BeaconForParty> beaconForPartys = null;
        try {
            PreparedQuery<BeaconForParty> preparedQuery = dao.queryBuilder().where().eq("uuid",uuid.toUpperCase()).and().eq("majorId", majorId).and().eq("minorId",minorId).prepare();
            // Returns all matches, an empty list when none match, and null only when the query
            // threw.
            beaconForPartys = dao.query(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return beaconForPartys;
    }

    public List<BeaconForParty> getBeacons(String partyId)//获取所有该party的beacons
    {
        List<BeaconForParty> beaconForPartys = null;
        try {
            PreparedQuery<BeaconForParty> preparedQuery = dao.queryBuilder().where().eq("partyId", partyId).prepare();
            beaconForPartys = dao.query(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return beaconForPartys;
    }

    public void deleteBeaconForParty(String partyId)//删除关联Beacon
    {
        try {
            DeleteBuilder<BeaconForParty, Integer> deleteBuilder = dao.deleteBuilder();
            // One DELETE removes every row with this partyId, and zero matches is not an error.
            deleteBuilder.where().eq("partyId", partyId);
            dao.delete(deleteBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    //删除所有
    public void deleteAll()
    {
        try {
            // Loads all rows and deletes them by id. An empty table makes no delete call.
            List<BeaconForParty> beaconForPartys = dao.queryForAll();
            if(null != beaconForPartys && beaconForPartys.size() > 0) {
                dao.delete(beaconForPartys);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
