/*
 * Stores and looks up BeaconForGroupFind rows, each holding a beacon UUID, major, minor and
 * groupFindId, through a singleton ORMLite DAO. Writes strip spaces from the UUID and upsert each
 * row. Reads find rows by groupFindId, either first match or all, or by beacon UUID, major and
 * minor. Deletes remove the rows for one groupFindId or the whole table. No method filters by
 * user.
 */
package com.ralnotec.beaparty.beacon.repositorys.dao;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.support.ConnectionSource;
import com.ralnotec.beaparty.SQLiteHelper;
import com.ralnotec.beaparty.beacon.domains.BeaconForGroupFind;
import com.ralnotec.beaparty.utils.UIUtils;

import java.sql.SQLException;
import java.util.List;

public class BeaconForGroupFindDao {

    private static volatile BeaconForGroupFindDao instance;

    public Dao<BeaconForGroupFind, Integer> dao;

    /**
     * Double-checked locking on the volatile field. A new instance is cached only once its dao is
     * non-null; otherwise the caller still receives that uncached instance with a null dao.
     */
    public static final BeaconForGroupFindDao getInstance() {
        if (instance == null) {
            synchronized (BeaconForGroupFindDao.class) {
                if (instance == null) {
                    BeaconForGroupFindDao created = new BeaconForGroupFindDao();
                    if (created.dao == null) {
                        return created;
                    }
                    instance = created;
                }
            }
        }
        return instance;
    }

    private BeaconForGroupFindDao() {
        try {
            // If DAO creation throws, the exception is only printed and dao stays null. The
            // instance is then not cached, so the next getInstance call tries again.
            ConnectionSource connectionSource =
                    OpenHelperManager.getHelper(UIUtils.getContext(), SQLiteHelper.class).getConnectionSource();
            dao = DaoManager.createDao(connectionSource, BeaconForGroupFind.class);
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

    public void createOrUpdateData(BeaconForGroupFind beaconForGroupFind){
        try {
            // Only spaces are removed, not case, so "ab 12" is stored as "ab12".
            // getBeaconForGroupFinds upper-cases its argument, so a row saved with lower-case
            // letters will not match it.
            beaconForGroupFind.setUuid(beaconForGroupFind.getUuid().replaceAll(" ",""));
            dao.createOrUpdate(beaconForGroupFind);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void createOrUpdateDatas(List<BeaconForGroupFind> beaconForGroupFinds){
        // A null or empty list returns before the DAO is touched.
        if (beaconForGroupFinds == null || beaconForGroupFinds.size() <= 0){
            return;
        }
        try {
            // An SQLException on one item ends the loop. Items already written stay saved, and the
            // rest are not saved.
            for (BeaconForGroupFind bfgf : beaconForGroupFinds){
                bfgf.setUuid(bfgf.getUuid().replaceAll(" ",""));
                dao.createOrUpdate(bfgf);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first row with this groupFindId, or null if there is none or the query fails.
     * getBeacons returns all such rows.
     */
    public BeaconForGroupFind getGroupFindFromId(String groupFindId){
        BeaconForGroupFind beaconForGroupFind = null;
        try {
            PreparedQuery<BeaconForGroupFind> query = dao.queryBuilder().where()
                    .eq("groupFindId", groupFindId).prepare();
            beaconForGroupFind = dao.queryForFirst(query);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return beaconForGroupFind;
    }

    /**
     * uuid must be non-null because it is upper-cased. Returns null if the query throws.
     */
    public List<BeaconForGroupFind> getBeaconForGroupFinds(String uuid, String majorId, String minorId){
        List<BeaconForGroupFind> beaconForGroupFinds = null;
        try {
            PreparedQuery<BeaconForGroupFind> query = dao.queryBuilder().where()
                    .eq("uuid", uuid.toUpperCase()).and().eq("majorId",majorId)
                    .and().eq("minorId",minorId).prepare();
            beaconForGroupFinds = dao.query(query);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return beaconForGroupFinds;
    }

    /**
     * Every row for one groupFindId, or null on query failure.
     */
    public List<BeaconForGroupFind> getBeacons(String groupFindId){
        List<BeaconForGroupFind> beaconForGroupFinds = null;
        try {
            PreparedQuery<BeaconForGroupFind> query = dao.queryBuilder().where()
                    .eq("groupFindId", groupFindId).prepare();
            beaconForGroupFinds = dao.query(query);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return beaconForGroupFinds;
    }

    /**
     * Removes all rows with this groupFindId in a single delete statement.
     */
    public void deleteBeaconForGroupFind(String groupFindId){
        try {
            DeleteBuilder<BeaconForGroupFind, Integer> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("groupFindId", groupFindId);
            dao.delete(deleteBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every row by loading the whole table first. An empty table skips the delete.
     */
    public void deleteAll(){
        try {
            List<BeaconForGroupFind> beaconForGroupFinds = dao.queryForAll();
            if (beaconForGroupFinds != null && beaconForGroupFinds.size() > 0){
                dao.delete(beaconForGroupFinds);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
