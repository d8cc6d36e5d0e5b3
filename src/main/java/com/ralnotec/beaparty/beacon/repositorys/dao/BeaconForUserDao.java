/*
 * Stores BeaconForUser rows, which pair a beacon's uuid, majorId and minorId with a userId,
 * through an ORMLite Dao created once from SQLiteHelper's connection source. getInstance shares
 * one object and does not cache it when Dao creation failed. Rows are saved exactly as given,
 * while lookups by beacon upper-case the uuid argument. SQLExceptions are printed and become null
 * results or unsaved rows.
 */
package com.ralnotec.beaparty.beacon.repositorys.dao;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.PreparedQuery;
import com.ralnotec.beaparty.SQLiteHelper;
import com.ralnotec.beaparty.beacon.domains.BeaconForUser;
import com.ralnotec.beaparty.utils.UIUtils;

import java.sql.SQLException;
import java.util.List;

public class BeaconForUserDao {
    public Dao<BeaconForUser, Integer> dao;
    private static volatile BeaconForUserDao instance;
    public static final BeaconForUserDao getInstance()
    {
        if(instance == null)
        {
            synchronized (BeaconForUserDao.class)
            {
                if(instance == null)
                {
                    BeaconForUserDao created = new BeaconForUserDao();
                    // Returned uncached, so a later getInstance call builds a fresh object and
                    // tries again.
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
    private BeaconForUserDao()
    {
        try {
            dao = DaoManager.createDao(OpenHelperManager.getHelper(UIUtils.getContext(), SQLiteHelper.class).getConnectionSource(), BeaconForUser.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void finalize() throws Throwable {

        super.finalize();
        // Balances the getHelper call in the constructor.
        OpenHelperManager.releaseHelper();
    }

    public void createOrUpdateData(BeaconForUser beaconForUser)//添加或更新beacon
    {
        try {
            // Unlike the party table, the uuid is not cleaned here, so any spaces in it are stored
            // as they are.
            dao.createOrUpdate(beaconForUser);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void createOrUpdateDatas(List<BeaconForUser> beaconForUsers)//添加或更新beacon
    {
        try {
            if (null != beaconForUsers && beaconForUsers.size() > 0) {
                for (BeaconForUser beaconForUser : beaconForUsers) {
                    // One SQLException ends the loop, and items saved before it stay saved.
                    dao.createOrUpdate(beaconForUser);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public String getUserId(String uuid,String majorId,String minorId)
    {
        String userId = null;
        try {
            // A null uuid throws NullPointerException, which the SQLException catch does not
            // handle.
            PreparedQuery<BeaconForUser> preparedQuery = dao.queryBuilder().where().eq("uuid",uuid.toUpperCase()).and().eq("majorId", majorId).and().eq("minorId",minorId).prepare();
            BeaconForUser beaconForUser = dao.queryForFirst(preparedQuery);
            // userId stays null when no row matches or the query fails.
            if(null != beaconForUser)
            {
                userId = beaconForUser.getUserId();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return userId;
    }

    public BeaconForUser getBeacon(String userId)//获取该用户的第一个beacon
    {
        BeaconForUser beaconForUser = null;
        try {
            PreparedQuery<BeaconForUser> preparedQuery = dao.queryBuilder().where().eq("userId", userId).prepare();
            // All rows for the user are loaded and the first is kept. There is no ORDER BY, so
            // which row comes first depends on the database's order.
            List<BeaconForUser> beaconForUsers = dao.query(preparedQuery);
            if(null != beaconForUsers && beaconForUsers.size() > 0)
            {
                beaconForUser = beaconForUsers.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return beaconForUser;
    }

    public void deleteAction(int id)
    {
        try {
            // Deleting an id that has no row changes nothing.
            dao.deleteById(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    //删除所有
    public void deleteAll()
    {
        try {
            // Loads every row and deletes them by id. An empty table does nothing.
            List<BeaconForUser> beaconForUsers = dao.queryForAll();
            if(null != beaconForUsers && beaconForUsers.size() > 0) {
                dao.delete(beaconForUsers);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
