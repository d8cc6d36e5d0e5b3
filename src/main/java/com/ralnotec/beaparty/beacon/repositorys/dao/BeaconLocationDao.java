/*
 * Stores BeaconLocation rows for beacons identified by uuid, majorId and minorId, each with an
 * uploadState number. create replaces any stored location of the same beacon by deleting matching
 * rows before saving. changeStateToFail moves rows from one upload state to another in a single
 * UPDATE. getBeaconLocationWithBeacon finds the row for a BeaconInfo. The three writers are
 * synchronized on the shared instance, so they do not interleave.
 */
package com.ralnotec.beaparty.beacon.repositorys.dao;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.ralnotec.beaparty.SQLiteHelper;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.domains.BeaconLocation;
import com.ralnotec.beaparty.utils.UIUtils;

import java.sql.SQLException;

public class BeaconLocationDao {

    public Dao<BeaconLocation, Integer> dao;
    private static volatile BeaconLocationDao instance;
    public static final BeaconLocationDao getInstance()
    {
        if(instance == null)
        {
            synchronized (BeaconLocationDao.class)
            {
                if(instance == null)
                {
                    // Cached even if Dao creation failed, which leaves dao null.
                    instance = new BeaconLocationDao();
                }
            }
        }
        return instance;
    }

    private BeaconLocationDao()
    {
        try {
            dao = DaoManager.createDao(OpenHelperManager.getHelper(UIUtils.getContext(), SQLiteHelper.class).getConnectionSource(), BeaconLocation.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void finalize() throws Throwable {

        super.finalize();
        OpenHelperManager.releaseHelper();
    }

    public synchronized void create(BeaconLocation beaconLocation)
    {
        try {
            DeleteBuilder<BeaconLocation, Integer> deleteBuilder = dao.deleteBuilder();
            // Deletes every row whose upper-cased uuid, majorId and minorId match, so when the
            // stored uuid is upper case the save leaves a single row for that beacon. A null uuid
            // throws NullPointerException.
            deleteBuilder.where().eq("uuid",beaconLocation.getUuid().toUpperCase()).and().eq("majorId",beaconLocation.getMajorId()).and().eq("minorId",beaconLocation.getMinorId());
            dao.delete(deleteBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Runs even when the delete failed. The lock is reentrant, so calling another synchronized
        // method on the same object from inside create does not block.
        createOrUpdate(beaconLocation);
    }

    public synchronized void createOrUpdate(BeaconLocation beaconLocation)
    {
        try {
            dao.createOrUpdate(beaconLocation);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public BeaconLocation getBeaconLocationWithBeacon(BeaconInfo beaconInfo)
    {
        BeaconLocation beaconLocation = null;
        try {
            // The catch takes any Exception, so a null beaconInfo or uuid also yields null instead
            // of throwing.
            PreparedQuery<BeaconLocation> preparedQuery = dao.queryBuilder().where().eq("uuid",beaconInfo.uuid.toUpperCase()).and().eq("majorId", beaconInfo.majorId).and().eq("minorId", beaconInfo.minorId).prepare();
            beaconLocation = dao.queryForFirst(preparedQuery);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return beaconLocation;
    }

    // marks all locations still in upload state 1 as state 3
    public synchronized void changeStateToFail()
    {
        UpdateBuilder<BeaconLocation, Integer> updateBuilder = dao.updateBuilder();
        try {
            updateBuilder.updateColumnValue("uploadState", 3);
            updateBuilder.where().eq("uploadState", 1);
            dao.update(updateBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


}
