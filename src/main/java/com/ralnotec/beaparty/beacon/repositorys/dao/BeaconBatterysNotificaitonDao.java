/*
 * Saves and reads battery notification rows keyed by beacon UUID, major and minor, through a
 * lazily created singleton that wraps one ORMLite DAO. createOrUpdate and
 * getBeaconBatterysNotificaiton both go through one private lookup, which upper-cases the UUID
 * before matching. When saving, the id of a stored row with the same key is copied onto the
 * object, so the upsert updates that row.
 */
package com.ralnotec.beaparty.beacon.repositorys.dao;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.support.ConnectionSource;
import com.ralnotec.beaparty.SQLiteHelper;
import com.ralnotec.beaparty.beacon.domains.BeaconBatterysNotificaiton;
import com.ralnotec.beaparty.utils.UIUtils;

import java.sql.SQLException;

public class BeaconBatterysNotificaitonDao {

    private static volatile BeaconBatterysNotificaitonDao instance;

    public Dao<BeaconBatterysNotificaiton, Integer> dao;

    /**
     * Double-checked locking on the volatile field. The instance is cached even if DAO creation
     * failed and dao is null.
     */
    public static final BeaconBatterysNotificaitonDao getInstance() {
        if (instance == null) {
            synchronized (BeaconBatterysNotificaitonDao.class) {
                if (instance == null) {
                    instance = new BeaconBatterysNotificaitonDao();
                }
            }
        }
        return instance;
    }

    /**
     * An SQLException while building the DAO is only printed and leaves dao null.
     */
    private BeaconBatterysNotificaitonDao() {
        try {
            ConnectionSource connectionSource =
                    OpenHelperManager.getHelper(UIUtils.getContext(), SQLiteHelper.class).getConnectionSource();
            dao = DaoManager.createDao(connectionSource, BeaconBatterysNotificaiton.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        // Releases the helper reference taken in the constructor when this instance is collected.
        OpenHelperManager.releaseHelper();
    }

    /**
     * 创建或更新设备电量提醒
     * @param batteriesNotification
     */
    public void createOrUpdate(BeaconBatterysNotificaiton batteriesNotification){
        try {
            // Copying the stored row's id makes createOrUpdate update that row instead of
            // inserting a second one for the same beacon. If the lookup fails nothing is saved.
            BeaconBatterysNotificaiton tmp = queryBeaconBatterysNotificaiton(batteriesNotification.getUuid(),
                            batteriesNotification.getMajorId(),
                            batteriesNotification.getMinorId());
            if (tmp != null){
                batteriesNotification.setId(tmp.getId());
            }
            dao.createOrUpdate(batteriesNotification);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null both when no row matches and when the query throws.
     */
    public BeaconBatterysNotificaiton getBeaconBatterysNotificaiton(String uuid, String majorId, String minorId){
        BeaconBatterysNotificaiton beaconBatterysNotificaiton = null;
        try {
            beaconBatterysNotificaiton = queryBeaconBatterysNotificaiton(uuid, majorId, minorId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return beaconBatterysNotificaiton;
    }

    /**
     * uuid must be non-null. Only the argument is upper-cased, so a row saved with lower-case
     * letters in its UUID is not found. queryForFirst returns only the first match when several
     * rows share the key.
     */
    private BeaconBatterysNotificaiton queryBeaconBatterysNotificaiton(String uuid, String majorId, String minorId)
            throws SQLException {
        PreparedQuery<BeaconBatterysNotificaiton> query = dao.queryBuilder().where()
                .eq("uuid", uuid.toUpperCase()).and()
                .eq("majorId", majorId).and()
                .eq("minorId", minorId).prepare();
        return dao.queryForFirst(query);
    }

}
