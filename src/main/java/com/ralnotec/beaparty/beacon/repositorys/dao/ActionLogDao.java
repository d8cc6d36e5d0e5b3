/*
 * Saves and reads ActionLog rows through one ORMLite DAO built on the shared SQLiteHelper
 * connection source. A lazily created singleton holds the DAO. create stamps each log with the
 * current user's id and a normalised beacon UUID before saving it. getAllActions returns only that
 * user's logs, newest first. Both depend on UserDao: with no current user, create saves nothing
 * and getAllActions returns an empty list.
 */
package com.ralnotec.beaparty.beacon.repositorys.dao;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.support.ConnectionSource;
import com.ralnotec.beaparty.SQLiteHelper;
import com.ralnotec.beaparty.beacon.domains.ActionLog;
import com.ralnotec.beaparty.me.domains.User;
import com.ralnotec.beaparty.me.repositorys.dao.UserDao;
import com.ralnotec.beaparty.utils.UIUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ActionLogDao {
    private static volatile ActionLogDao instance;

    public Dao<ActionLog, Integer> dao;

    /**
     * Double-checked locking on the volatile field means the constructor runs under the class
     * lock, and other threads only see a fully built instance.
     */
    public static final ActionLogDao getInstance() {
        if (instance == null) {
            synchronized (ActionLogDao.class) {
                if (instance == null) {
                    ActionLogDao created = new ActionLogDao();
                    if (created.dao == null) {
                        return created;
                    }
                    instance = created;
                }
            }
        }
        return instance;
    }

    /**
     * If DAO creation throws, the exception is only printed and dao stays null. The instance is
     * then not cached, so the next getInstance call tries again.
     */
    private ActionLogDao() {
        try {
            ConnectionSource connectionSource =
                    OpenHelperManager.getHelper(UIUtils.getContext(), SQLiteHelper.class).getConnectionSource();
            dao = DaoManager.createDao(connectionSource, ActionLog.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        // Releases the helper reference taken in the constructor, keeping OpenHelperManager's
        // usage count balanced.
        OpenHelperManager.releaseHelper();
    }

    public synchronized void create(ActionLog log) {
        try {
            User user = UserDao.getInstance().getUser();
            if (user == null){
                return;
            }
            log.setUserId(user.getId());
            // The UUID is upper-cased and all spaces are removed, so " ab cd " is stored as
            // "ABCD". Readers must compare against that same form.
            log.setBeaconUuid(log.getBeaconUuid().toUpperCase().replaceAll(" ", ""));
            dao.createOrUpdate(log);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<ActionLog> getAllActions() {
        User user = UserDao.getInstance().getUser();
        if (user == null){
            return new ArrayList<>();
        }

        List<ActionLog> list = null;
        try {
            // Sorts on "time" descending so the newest log comes first, and keeps only rows whose
            // user_id is the current user's id.
            PreparedQuery<ActionLog> query = dao.queryBuilder()
                    .orderBy("time",false)
                    .where()
                    .eq("user_id",user.getId())
                    .prepare();
            list = dao.query(query);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        // If the query throws, this is null rather than an empty list.
        return list;
    }
}
