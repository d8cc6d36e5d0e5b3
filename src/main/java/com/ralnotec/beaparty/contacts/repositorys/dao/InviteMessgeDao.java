/*
 * Persists invite messages in an ORMLite table behind a lazily created singleton. It offers lookup
 * and deletion by the username column, status changes by id, and read-flag bookkeeping. The
 * column-name constants are the strings the query, delete and update builders match against, so
 * they must equal the entity's column names. The database helper is obtained in the constructor
 * and released in finalize. SQL failures are printed and become null, zero or no-op results.
 */
package com.ralnotec.beaparty.contacts.repositorys.dao;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.ralnotec.beaparty.SQLiteHelper;
import com.ralnotec.beaparty.contacts.domains.InviteMessage;
import com.ralnotec.beaparty.utils.UIUtils;

import java.sql.SQLException;
import java.util.List;

public class InviteMessgeDao {
    /**
     * Null when Dao creation failed in the constructor.
     */
    public Dao<InviteMessage, Integer> dao;
    private static volatile InviteMessgeDao instance;

    private InviteMessgeDao() {
        try {
            dao = DaoManager.createDao(OpenHelperManager.getHelper(UIUtils.getContext(), SQLiteHelper.class).getConnectionSource(), InviteMessage.class);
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
     * Column names used in where and update clauses; a mismatch with the mapped entity makes those
     * statements fail.
     */
    static final String COLUMN_NAME_ID = "id";
    static final String COLUMN_NAME_FROM = "username";
    public static final String IS_READ = "isRead";
    public static final String COLUMN_NAME_STATUS = "status";

    /**
     * An object whose Dao could not be created is returned uncached, so a later call retries
     * construction.
     */
    public static InviteMessgeDao getInstance() {
        if (instance == null) {
            synchronized (InviteMessgeDao.class) {
                if (instance == null) {
                    InviteMessgeDao created = new InviteMessgeDao();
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
     * Delete the message
     *
     * @param username
     */
    public void deleteMessage(String username) {
        try {
            DeleteBuilder<InviteMessage, Integer> builder = dao.deleteBuilder();
            // Removes every message from that username, not just one.
            builder.where().eq(COLUMN_NAME_FROM, username);
            dao.delete(builder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * get message list with all
     *
     * @return
     */
    public List<InviteMessage> getMessagesList() {
        // Null when the query fails, but an empty list when the table simply has no rows.
        List<InviteMessage> messages = null;
        try {
            messages = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return messages;
    }

    /**
     * get message list with username
     *
     * @return
     */
    public List<InviteMessage> getMessagesListWithUsername(String username) {
        List<InviteMessage> messages = null;
        try {
            QueryBuilder<InviteMessage, Integer> builder = dao.queryBuilder();
            // Returns all messages from that username, or null on an SQL failure.
            builder.where().eq(COLUMN_NAME_FROM, username);
            messages = dao.query(builder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return messages;
    }

    /**
     * save message
     */
    public void saveMessage(InviteMessage message) {
        try {
            // createOrUpdate inserts a new row or replaces the one with the same id.
            dao.createOrUpdate(message);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * update message
     * @param msgId
     * @param status
     */
    public void updateMessage(int msgId, int status) {
        UpdateBuilder<InviteMessage, Integer> updateBuilder = dao.updateBuilder();
        try {
            // Only the status column of the row whose id equals msgId changes; an unknown id
            // updates nothing.
            updateBuilder.updateColumnValue(COLUMN_NAME_STATUS, status);
            updateBuilder.where().eq(COLUMN_NAME_ID, msgId);
            dao.update(updateBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }


    }



    /**
     * update the unread message
     *
     * @param isRead
     */
    public synchronized void changeUnreadStatus(boolean isRead) {
        // No where clause is added, so every invite message row gets the given isRead value. The
        // method is synchronized, so concurrent calls on this instance run one at a time.
        UpdateBuilder<InviteMessage, Integer> updateBuilder = dao.updateBuilder();
        try {
            updateBuilder.updateColumnValue(IS_READ, isRead);
            dao.update(updateBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * get unread message count
     *
     * @return
     */
    public int getUnreadMessagesCount() {
        List<InviteMessage> messages = null;
        try {
            QueryBuilder<InviteMessage, Integer> builder = dao.queryBuilder();
            // Counts by loading all unread rows and taking the list size; for example, three rows
            // with isRead false give 3, and an SQL failure yields 0.
            builder.where().eq(IS_READ, false);
            messages = dao.query(builder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return messages != null ? messages.size() : 0;
    }
}
