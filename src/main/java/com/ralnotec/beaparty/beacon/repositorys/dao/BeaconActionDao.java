/*
 * Persists and queries BeaconActionBean rows through a lazily created singleton that wraps one
 * ORMLite DAO. Most methods are scoped to the user returned by UserDao: with no user they return
 * an empty list or do nothing. Reads select by beacon UUID, major and minor, combined with
 * owner_category, object_id, isExecute, action_trigger or group_find_create_time. The public
 * isExecute and AndLeave wrappers differ only in the owner_category value they forward to a shared
 * private query. Writes normalise the UUID. The state column can be reset for one action, for one
 * beacon trigger, or across the whole table.
 */
package com.ralnotec.beaparty.beacon.repositorys.dao;

import com.apkfuns.logutils.LogUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.ralnotec.beaparty.SQLiteHelper;
import com.ralnotec.beaparty.beacon.domains.BeaconActionBean;
import com.ralnotec.beaparty.me.domains.User;
import com.ralnotec.beaparty.me.repositorys.dao.UserDao;
import com.ralnotec.beaparty.utils.UIUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BeaconActionDao {
    private static volatile BeaconActionDao instance;

    public Dao<BeaconActionBean, Integer> dao;

    /**
     * Double-checked locking on the volatile field. The instance is cached whatever the
     * constructor's outcome, so a later call does not rebuild it if DAO creation failed.
     */
    public static final BeaconActionDao getInstance() {
        if (instance == null) {
            synchronized (BeaconActionDao.class) {
                if (instance == null) {
                    instance = new BeaconActionDao();
                }
            }
        }
        return instance;
    }

    /**
     * Gets the connection source from the SQLiteHelper held by OpenHelperManager. An SQLException
     * is only printed and leaves dao null.
     */
    private BeaconActionDao() {
        try {
            ConnectionSource connectionSource =
                    OpenHelperManager.getHelper(UIUtils.getContext(), SQLiteHelper.class).getConnectionSource();
            dao = DaoManager.createDao(connectionSource, BeaconActionBean.class);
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
     * 创建或更新一个action
     * @param bean
     */
    public synchronized void createOrUpdateAction(BeaconActionBean bean) {
        // With no current user nothing is saved. Otherwise the bean is stamped with that user's id
        // before the write.
        User user = UserDao.getInstance().getUser();
        if (user == null){
            return;
        }
        try {
            bean.setUseId(user.getId());
            // Upper-casing and removing spaces turns "ab 12" into "AB12". The readers below
            // upper-case their UUID argument but do not strip spaces, so callers must pass UUIDs
            // without spaces to match rows saved here.
            bean.setBeaconUuid(bean.getBeaconUuid().toUpperCase().replaceAll(" ",""));
            dao.createOrUpdate(bean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过id获取一个Action
     * @param id
     * @return
     */
    public BeaconActionBean getActionWithId(int id) {
        // Looks up by primary key with no user check. Returns null when no row has this id or when
        // the query throws.
        BeaconActionBean action = null;
        try {
            action = dao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return action;
    }

    /**
     * 删除一个action
     * @param id
     */
    public void deleteAction(int id) {
        try {
            // Deletes by primary key for any user. An id with no row deletes nothing.
            dao.deleteById(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除关联设备的一个action
     * @param applicationInfoId
     */
    public synchronized void deleteDeviceActionWithObjectId(int applicationInfoId) {
        try {
            User user = UserDao.getInstance().getUser();
            if (user == null){
                return;
            }

            // Deletes every row, not just one, that has this object_id, owner_category 1 and the
            // current user's id. Value 1 is the same one the Device wrappers forward.
            DeleteBuilder<BeaconActionBean, Integer> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where()
                    .eq("object_id", applicationInfoId)
                    .and()
                    .eq("owner_category", 1)
                    .and()
                    .eq("user_id",user.getId());
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户绑定的某个beacon设备拥有的进入或离开动作
     * @param beaconUuid
     * @param beaconMajor
     * @param beaconMinor
     * @return
     */
    public synchronized List<BeaconActionBean> getActionsForUser(String beaconUuid, String beaconMajor,
                                                                 String beaconMinor){
        // Matches owner_category 0 only, the value the "OfUser" wrappers forward. beaconUuid must
        // be non-null because it is upper-cased here.
        User user = UserDao.getInstance().getUser();
        if (user == null){
            return new ArrayList<>();
        }

        List<BeaconActionBean> actions = null;

        try {
            PreparedQuery query = dao.queryBuilder()
                    .where()
                    .eq("beacon_uuid", beaconUuid.toUpperCase()).and()
                    .eq("beacon_major", beaconMajor).and()
                    .eq("beacon_minor", beaconMinor).and()
                    .eq("owner_category", 0).and()
                    .eq("user_id",user.getId())
                    .prepare();
            actions = dao.query(query);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Null rather than an empty list when the query throws, so callers must handle both.
        return actions;
    }

    /**
     * Same beacon match as getActionsForUser, but with owner_category 2 and no object_id filter.
     * It therefore returns actions from every linked object on that beacon.
     */
    public synchronized List<BeaconActionBean> getActionsForGroupFind(String beaconUuid, String beaconMajor,
                                                                 String beaconMinor){
        User user = UserDao.getInstance().getUser();
        if (user == null){
            return new ArrayList<>();
        }

        List<BeaconActionBean> actions = null;

        try {
            PreparedQuery query = dao.queryBuilder()
                    .where()
                    .eq("beacon_uuid", beaconUuid.toUpperCase()).and()
                    .eq("beacon_major", beaconMajor).and()
                    .eq("beacon_minor", beaconMinor).and()
                    .eq("owner_category", 2).and()
                    .eq("user_id",user.getId())
                    .prepare();
            actions = dao.query(query);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return actions;
    }

    /**
     * Selects the current user's owner_category 2 actions for one object_id, across all beacons.
     * Returns null if the query throws.
     */
    public synchronized List<BeaconActionBean> getActionsForGroupFind(String objectId){
        User user = UserDao.getInstance().getUser();
        if (user == null){
            return new ArrayList<>();
        }

        List<BeaconActionBean> actions = null;
        try {
            PreparedQuery<BeaconActionBean> query = dao.queryBuilder()
                    .where()
                    .eq("owner_category", 2).and()
                    .eq("object_id",objectId).and()
                    .eq("user_id",user.getId())
                    .prepare();
            actions = dao.query(query);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return actions;
    }

    /**
     * Narrows the object_id lookup to rows whose group_find_create_time equals millis exactly.
     */
    public synchronized List<BeaconActionBean> getActionsForGroupFind(String objectId, long millis){
        User user = UserDao.getInstance().getUser();
        if (user == null){
            return new ArrayList<>();
        }

        List<BeaconActionBean> actions = null;
        try {
            PreparedQuery<BeaconActionBean> query = dao.queryBuilder()
                    .where()
                    .eq("owner_category", 2).and()
                    .eq("object_id",objectId).and()
                    .eq("group_find_create_time",millis).and()
                    .eq("user_id",user.getId())
                    .prepare();
            actions = dao.query(query);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return actions;
    }

    /**
     * 获取关联某个群里的beacon设备拥有的进入或离开动作
     * @param beaconUuid
     * @param beaconMajor
     * @param beaconMinor
     * @param groupFindObjectId
     * @return
     */
    public synchronized List<BeaconActionBean> getActionsForGroupFind(String beaconUuid, String beaconMajor,
                                                                 String beaconMinor, String groupFindObjectId){
        // Adds the object_id filter to the beacon match, so only one object's owner_category 2
        // actions on this beacon are returned.
        User user = UserDao.getInstance().getUser();
        if (user == null){
            return new ArrayList<>();
        }

        List<BeaconActionBean> actions = null;

        try {
            PreparedQuery query = dao.queryBuilder()
                    .where()
                    .eq("beacon_uuid", beaconUuid.toUpperCase()).and()
                    .eq("beacon_major", beaconMajor).and()
                    .eq("beacon_minor", beaconMinor).and()
                    .eq("owner_category", 2).and()
                    .eq("object_id",groupFindObjectId).and()
                    .eq("user_id",user.getId())
                    .prepare();
            actions = dao.query(query);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return actions;
    }

    /**
     * 获取某个beacon设备拥有的所有动作
     * @param beaconUuid
     * @param beaconMajor
     * @param beaconMinor
     * @return
     */
    public synchronized List<BeaconActionBean> getBeaconActionsForBeacon(String beaconUuid, String beaconMajor,
                                                                          String beaconMinor){
        // Has no owner_category filter, so it returns the user's actions of every category on this
        // beacon. Returns null on query failure.
        User user = UserDao.getInstance().getUser();
        if (user == null){
            return new ArrayList<>();
        }

        List<BeaconActionBean> actions = null;

        try {
            PreparedQuery query = dao.queryBuilder()
                    .where()
                    .eq("beacon_uuid", beaconUuid.toUpperCase()).and()
                    .eq("beacon_major", beaconMajor).and()
                    .eq("beacon_minor", beaconMinor).and()
                    .eq("user_id",user.getId())
                    .prepare();
            actions = dao.query(query);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return actions;
    }

    /**
     * 获取设备有关联的进入或离开动作
     * @param beaconUuid
     * @param beaconMajor
     * @param beaconMinor
     * @return
     */
    public synchronized List<BeaconActionBean> getBeaconActionsForBeaconType(String beaconUuid, String beaconMajor,
                                                                          String beaconMinor){
        User user = UserDao.getInstance().getUser();
        if (user == null){
            return new ArrayList<>();
        }

        List<BeaconActionBean> actions = null;

        try {
            // Same beacon match restricted to owner_category 1, the value used by the Device
            // wrappers and deleteDeviceActionWithObjectId.
            PreparedQuery query = dao.queryBuilder()
                    .where()
                    .eq("beacon_uuid", beaconUuid.toUpperCase()).and()
                    .eq("beacon_major", beaconMajor).and()
                    .eq("beacon_minor", beaconMinor).and()
                    .eq("owner_category", 1).and()
                    .eq("user_id",user.getId())
                    .prepare();
            actions = dao.query(query);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return actions;
    }

    /**
     * 获取用户绑定的某个beacon设备拥有的需执行的动作集合
     * @param beaconUuid
     * @param beaconMajor
     * @param beaconMinor
     * @return
     */
    public List<BeaconActionBean> getAllActionsOfUserWithIsExecute(String beaconUuid, String beaconMajor, String beaconMinor) {
        // Forwards owner_category 0. The Device and GroupFind variants below differ only in
        // passing 1 and 2.
        return getAllActionsForBeaconWithIsExecute(beaconUuid, beaconMajor, beaconMinor,
                0);
    }

    public List<BeaconActionBean> getAllActionsOfDeviceWithIsExecute(String beaconUuid, String beaconMajor, String beaconMinor) {
        return getAllActionsForBeaconWithIsExecute(beaconUuid, beaconMajor, beaconMinor,
                1);
    }

    public List<BeaconActionBean> getAllActionsOfGroupFindWithIsExecute(String beaconUuid, String beaconMajor, String beaconMinor) {
        return getAllActionsForBeaconWithIsExecute(beaconUuid, beaconMajor, beaconMinor,
                2);
    }

    /**
     * actionType is compared with owner_category, not action_trigger. Only rows whose isExecute is
     * 1 are returned, and the result is null if the query throws.
     */
    private synchronized List<BeaconActionBean> getAllActionsForBeaconWithIsExecute(String beaconUuid, String beaconMajor,
                                                                           String beaconMinor, int actionType){
        User user = UserDao.getInstance().getUser();
        if (user == null){
            return new ArrayList<>();
        }

        List<BeaconActionBean> actions = null;

        try {
            PreparedQuery query = dao.queryBuilder()
                    .where()
                    .eq("beacon_uuid", beaconUuid.toUpperCase()).and()
                    .eq("beacon_major", beaconMajor).and()
                    .eq("beacon_minor", beaconMinor).and()
                    .eq("owner_category", actionType).and()
                    .eq("isExecute",1).and()
                    .eq("user_id",user.getId())
                    .prepare();
            actions = dao.query(query);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return actions;
    }

    /**
     * 获取所有的action
     */
    public List<BeaconActionBean> getAllActions() {
        User user = UserDao.getInstance().getUser();
        if (user == null){
            return new ArrayList<>();
        }

        List<BeaconActionBean> actions = null;
        try {
            // All of the current user's actions, with no order requested. Unlike most readers
            // here, a failed query yields an empty list instead of null.
            PreparedQuery<BeaconActionBean> query = dao.queryBuilder().where()
                    .eq("user_id", user.getId())
                    .prepare();
            actions = dao.query(query);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return actions == null ? new ArrayList<BeaconActionBean>() : actions;
    }

    /**
     * Sets state on one action by id, but only if that row belongs to the current user. Otherwise
     * no row changes.
     */
    public synchronized void updateActionState(int actionId, int state) {
        User user = UserDao.getInstance().getUser();
        if (user == null){
            return;
        }

        UpdateBuilder<BeaconActionBean, Integer> updateBuilder = dao.updateBuilder();
        try {
            updateBuilder.updateColumnValue("state", state);
            updateBuilder.where().eq("id", actionId)
                    .and()
                    .eq("user_id",user.getId());
            // update with a prepared statement returns the number of changed rows, which is
            // ignored here.
            dao.update(updateBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads every row of every user and deletes them as one collection. An empty table skips the
     * delete.
     */
    public void deleteAll(){
        try {
            List<BeaconActionBean> beaconActionBeans = dao.queryForAll();
            if (beaconActionBeans != null && beaconActionBeans.size() > 0){
                dao.delete(beaconActionBeans);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets state to 1 on the current user's actions for this beacon with action_trigger 0.
     * updateActionStateOnLeave does the same for trigger 1.
     */
    public void updateActionStateOnIn(String uuid, String major, String minor) {
        updateActionState(uuid, major, minor, 0,
                1);
    }

    public void updateActionStateOnLeave(String uuid, String major, String minor) {
        updateActionState(uuid, major, minor, 1,
                1);
    }

    /**
     * uuid is compared as given, without upper-casing. It must already be in the stored form
     * (upper case, no spaces), or no row is updated.
     */
    private synchronized void updateActionState(String uuid, String major, String minor,
                                                int actionTrigger, int state) {
        User user = UserDao.getInstance().getUser();
        if (user == null){
            return;
        }

        UpdateBuilder<BeaconActionBean, Integer> updateBuilder = dao.updateBuilder();
        try {
            updateBuilder.updateColumnValue("state", state);
            updateBuilder.where().eq("beacon_uuid", uuid).and()
                    .eq("beacon_major", major).and()
                    .eq("beacon_minor", minor).and()
                    .eq("action_trigger",actionTrigger).and()
                    .eq("user_id",user.getId());
            dao.update(updateBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将所有动作的state置为1
     */
    public void updateAllActionsState() {
        updateAllActionsState(1);
    }

    /**
     * 将所有动作的state替换为指定状态
     * @param state
     */
    public synchronized void updateAllActionsState(int state) {
        // The update has no where clause and no user check, so every row in the table, for all
        // users, gets the new state.
        UpdateBuilder<BeaconActionBean, Integer> updateBuilder = dao.updateBuilder();
        try {
            updateBuilder.updateColumnValue("state", state);
            dao.update(updateBuilder.prepare());

            LogUtils.d("执行了一次刷新所有动作的state值的操作");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /**
     * 获取用户绑定的某个beacon设备拥有的进入事件的动作集合（排除离开事件）
     * @param beaconUuid
     * @param beaconMajor
     * @param beaconMinor
     * @return
     */
    public List<BeaconActionBean> getAllActionsOfUserWithIsExecuteAndLeave(String beaconUuid, String beaconMajor, String beaconMinor) {
        // Forwards owner_category 0. Together with the Device (1) and GroupFind (2) variants, it
        // shares one query that also requires action_trigger 0.
        return getAllActionsForBeaconWithIsExecuteAndLeave(beaconUuid, beaconMajor, beaconMinor,
                0);
    }

    public List<BeaconActionBean> getAllActionsOfDeviceWithIsExecuteAndLeave(String beaconUuid, String beaconMajor, String beaconMinor) {
        return getAllActionsForBeaconWithIsExecuteAndLeave(beaconUuid, beaconMajor, beaconMinor,
                1);
    }

    public List<BeaconActionBean> getAllActionsOfGroupFindWithIsExecuteAndLeave(String beaconUuid, String beaconMajor, String beaconMinor) {
        return getAllActionsForBeaconWithIsExecuteAndLeave(beaconUuid, beaconMajor, beaconMinor,
                2);
    }

    /**
     * Like getAllActionsForBeaconWithIsExecute with an extra action_trigger 0 filter, the trigger
     * value updateActionStateOnIn resets. Rows with trigger 1 are left out.
     */
    private synchronized List<BeaconActionBean> getAllActionsForBeaconWithIsExecuteAndLeave(String beaconUuid, String beaconMajor,
                                                                           String beaconMinor, int actionType){
        User user = UserDao.getInstance().getUser();
        if (user == null){
            return new ArrayList<>();
        }

        List<BeaconActionBean> actions = null;

        try {
            PreparedQuery query = dao.queryBuilder()
                    .where()
                    .eq("beacon_uuid", beaconUuid.toUpperCase()).and()
                    .eq("beacon_major", beaconMajor).and()
                    .eq("beacon_minor", beaconMinor).and()
                    .eq("owner_category", actionType).and()
                    .eq("isExecute",1).and()
                    .eq("action_trigger",0).and()
                    .eq("user_id",user.getId())
                    .prepare();
            actions = dao.query(query);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Null when the query throws.
        return actions;
    }

    /**
     * 获取当前用户所有需执行的动作
     * @return
     */
    public synchronized List<BeaconActionBean> getAllIsExecuteActions() {
        // Returns the current user's isExecute 1 actions across all beacons and owner categories.
        // Returns null if the query throws.
        User user = UserDao.getInstance().getUser();
        if (user == null){
            return new ArrayList<>();
        }

        List<BeaconActionBean> actions = null;
        try {
            PreparedQuery<BeaconActionBean> query = dao.queryBuilder()
                                                        .where()
                                                        .eq("isExecute", 1).and()
                                                        .eq("user_id",user.getId())
                                                        .prepare();
            actions = dao.query(query);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return actions;
    }
}
