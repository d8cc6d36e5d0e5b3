/*
 * Stores contacts in a local ORMLite table through a lazily created singleton. Each contact's
 * beacon is kept both as a JSON string column on the contact row and as a separate BeaconForUser
 * record. Writes serialize the in-memory BeaconInfo into beaconJson before persisting, and the
 * reads that rebuild contacts parse it back, so callers work with getBeacon(). The database helper
 * is taken in the constructor and released in finalize. SQL failures are caught and printed, so
 * methods report them through a false, null or empty result rather than an exception.
 */
package com.ralnotec.beaparty.contacts.repositorys.dao;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.ralnotec.beaparty.SQLiteHelper;
import com.ralnotec.beaparty.beacon.domains.BeaconForUser;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconForUserDao;
import com.ralnotec.beaparty.contacts.domains.Friend;
import com.ralnotec.beaparty.utils.IMCommonUtils;
import com.ralnotec.beaparty.utils.UIUtils;

import java.sql.SQLException;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class FriendDao {
    /**
     * Null when the constructor's Dao creation failed; getInstance hands such an object out once
     * but never caches it.
     */
    public Dao<Friend, Integer> dao;

    private static volatile FriendDao instance;

    private FriendDao() {

        try {
            dao = DaoManager.createDao(OpenHelperManager.getHelper(UIUtils.getContext(), SQLiteHelper.class).getConnectionSource(), Friend.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Double-checked locking over the volatile field. An object whose Dao could not be created is
     * returned without being stored, so the next call tries to build it again.
     */
    public static FriendDao getInstance() {
        if (instance == null) {
            synchronized (FriendDao.class) {
                if (instance == null) {
                    FriendDao created = new FriendDao();
                    if (created.dao == null) {
                        return created;
                    }
                    instance = created;
                }
            }
        }
        return instance;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Pairs with the getHelper call made in the constructor.
        OpenHelperManager.releaseHelper();
    }

    /**
     * save contact list
     *
     * @param contactList
     */
    public boolean saveContactList(List<Friend> contactList) {
        // Null or empty input returns false without touching the database. Otherwise every friend
        // is attempted even after a failure, and the result is true only when all succeeded; for
        // example, 3 friends with one failing returns false with two saved.
        if (contactList != null && contactList.size() > 0) {
            boolean allSaved = true;
            for (Friend friend : contactList) {
                if (!trySaveContact(friend)) {
                    allSaved = false;
                }
            }
            return allSaved;
        }
        return false;
    }

    /**
     * save single contact
     */
    public void saveContact(Friend friend) {
        trySaveContact(friend);
    }

    /**
     * Returns false only when an SQLException is caught. The contact row is written before the
     * BeaconForUser record.
     */
    private boolean trySaveContact(Friend friend) {
        try {
            // beaconJson is refilled from the current beacon right before the write, so the stored
            // JSON matches the object.
            friend.setBeaconJson(JSON.toJSONString(friend.getBeacon()));
            dao.createOrUpdate(friend);

            // Copies the friend's id, nickname and the beacon's uuid, major and minor ids into a
            // BeaconForUser record.
            BeaconForUser buser = new BeaconForUser();
            buser.setUserId(friend.getId());
            buser.setNickName(friend.getNickName());
            buser.setUuid(friend.getBeacon().uuid);
            buser.setMajorId(friend.getBeacon().majorId);
            buser.setMinorId(friend.getBeacon().minorId);
            BeaconForUserDao.getInstance().createOrUpdateData(buser);
            return true;

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * get single contact by id
     *
     * @param id
     * @return
     */
    public Friend getFriend(String id) {
        Friend user = null;
        try {
            QueryBuilder<Friend, Integer> builder = dao.queryBuilder();
            // Matches the id column exactly, and queryForFirst returns null when no row matches,
            // so the result is null for an unknown id or after an SQL failure.
            builder.where().eq("id", id);
            user = dao.queryForFirst(builder.prepare());
            if (user != null) {
                // Restores the beacon object from the stored JSON, which the row itself holds only
                // as a string.
                user.setBeacon(JSON.parseObject(user.getBeaconJson(), BeaconInfo.class));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return user;
    }

    /**
     * delete all conatct
     */
    public void deleteAllContact() {
        try {
            // Loads every row and deletes them as one collection; an empty table deletes nothing.
            List<Friend> friends = dao.queryForAll();
            if (friends != null && friends.size() > 0) {
                dao.delete(friends);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * delete a contact by id
     *
     * @param id
     */
    public void deleteContact(String id) {
        try {
            DeleteBuilder<Friend, Integer> builder = dao.deleteBuilder();
            // Deletes every row whose id column equals the argument; an id with no match deletes
            // nothing.
            builder.where().eq("id", id);
            dao.delete(builder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * get contact list
     *
     * @return
     */
    public Map<String, Friend> getContactList() {
        // Never returns null: if queryForAll throws, the map stays empty. Keys are ids, so a later
        // row with the same id replaces an earlier one.
        Map<String, Friend> users = new Hashtable<String, Friend>();
        try {
            List<Friend> friends = dao.queryForAll();
            if (friends != null && friends.size() > 0) {

                for (Friend friend : friends) {
                    friend.setBeacon(JSON.parseObject(friend.getBeaconJson(), BeaconInfo.class));
                    // built-in list entries get no initial letter
                    if (friend.getId().equals("item_new_friends")
                            || friend.getId().equals("item_groups")
                            || friend.getId().equals("item_chatroom")
                            || friend.getId().equals("item_robots")) {
                        friend.setInitialLetter("");
                    } else {
                        // The initial letter of every other contact is computed by IMCommonUtils
                        // from the friend itself.
                        IMCommonUtils.setUserInitialLetter(friend);
                    }
                    users.put(friend.getId(), friend);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtils.d("-------------->" + e.toString());
        }


        return users;
    }

    /**
     * Returns the raw rows without restoring the beacon from beaconJson, and returns null on an
     * SQL failure.
     */
    public List<Friend> getAllFriends() {
            List<Friend> friends = null;
            try {
                friends = dao.queryForAll();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            return friends;
    }
}
