/*
 * Stores strangers in their own ORMLite table through a lazily created singleton, with the same
 * beacon handling as contacts. saveStranger serializes the BeaconInfo into beaconJson before
 * writing, and getStranger parses it back after reading. The database helper is acquired in the
 * constructor and released in finalize. SQL failures are printed, so a save is skipped and a
 * lookup returns null.
 */
package com.ralnotec.beaparty.contacts.repositorys.dao;

import com.alibaba.fastjson.JSON;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.ralnotec.beaparty.SQLiteHelper;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.contacts.domains.Stranger;
import com.ralnotec.beaparty.utils.UIUtils;

import java.sql.SQLException;

public class StrangerDao {
    public Dao<Stranger, Integer> dao;
    private static volatile StrangerDao instance;

    private StrangerDao() {
        try {
            dao = DaoManager.createDao(OpenHelperManager.getHelper(UIUtils.getContext(), SQLiteHelper.class).getConnectionSource(), Stranger.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        OpenHelperManager.releaseHelper();
    }

    /**
     * If the Dao could not be created, that object is returned without caching it, so a later call
     * tries again.
     */
    public static StrangerDao getInstance() {
        if (instance == null) {
            synchronized (StrangerDao.class) {
                if (instance == null) {
                    StrangerDao created = new StrangerDao();
                    if (created.dao == null) {
                        return created;
                    }
                    instance = created;
                }
            }
        }
        return instance;
    }

    public void saveStranger(Stranger stranger) {
        try {
            // The JSON column is refreshed from the current beacon so the stored string matches
            // it.
            stranger.setBeaconJson(JSON.toJSONString(stranger.getBeacon()));
            // Inserts the stranger or replaces the row with the same id.
            dao.createOrUpdate(stranger);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * get single Stranger by id
     *
     * @param id
     * @return
     */
    public Stranger getStranger(String id) {
        Stranger stranger = null;
        try {
            QueryBuilder<Stranger, Integer> builder = dao.queryBuilder();
            // Matches the id column exactly; queryForFirst gives null when nothing matches, and
            // only a found row has its beacon rebuilt.
            builder.where().eq("id", id);
            stranger = dao.queryForFirst(builder.prepare());
            if (stranger != null) {
                stranger.setBeacon(JSON.parseObject(stranger.getBeaconJson(), BeaconInfo.class));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return stranger;
    }

}
