/*
 * Keeps two string lists, disabled group ids and disabled ids, in one Pref row. That row is read
 * as the first row of its table and is created on the first write. Each list is stored as one
 * string with a '$' after every item and is split back on '$' when read. Each setter rewrites only
 * its own field, so the other list survives. The getters return an empty list when nothing is
 * stored or the query fails.
 */
package com.ralnotec.beaparty.contacts.repositorys.dao;

import android.text.TextUtils;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.ralnotec.beaparty.SQLiteHelper;
import com.ralnotec.beaparty.contacts.domains.Pref;
import com.ralnotec.beaparty.utils.UIUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PrefDao {
    private static volatile PrefDao instance;

    public Dao<Pref, Integer> dao;

    private PrefDao() {
        try {
            dao = DaoManager.createDao(OpenHelperManager.getHelper(UIUtils.getContext(), SQLiteHelper.class).getConnectionSource(), Pref.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like the other DAOs here, an object without a Dao is returned but not cached.
     */
    public static PrefDao getInstance() {
        if (instance == null) {
            synchronized (PrefDao.class) {
                if (instance == null) {
                    PrefDao created = new PrefDao();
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
        OpenHelperManager.releaseHelper();
    }


    public void setDisabledGroups(List<String> groups) {

        try {
            // An unfiltered query's first row serves as the preference row. When the table is
            // empty, a new Pref is built and createOrUpdate inserts it.
            Pref pref = dao.queryForFirst(dao.queryBuilder().prepare());
            if (pref == null) {
                pref = new Pref();
            }
            pref.setDisabled_groups(geStrtList(groups));
            dao.createOrUpdate(pref);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<String> getDisabledGroups() {
        List<String> list = new ArrayList<>();


        try {
            Pref pref = dao.queryForFirst(dao.queryBuilder().prepare());
            if (pref != null && !TextUtils.isEmpty(pref.getDisabled_groups())) {
                // split drops trailing empty strings, so the stored "a$b$" yields [a, b]; an item
                // that itself contains '$' comes back as several items.
                String[] items = pref.getDisabled_groups().split("\\$");
                if (items.length > 0) {
                    Collections.addAll(list, items);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public void setDisabledIds(List<String> ids) {
        try {
            Pref pref = dao.queryForFirst(dao.queryBuilder().prepare());
            if (pref == null) {
                pref = new Pref();
            }
            // Replaces only the ids field, leaving the disabled groups string as read.
            pref.setDisabled_ids(geStrtList(ids));
            dao.createOrUpdate(pref);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Encodes ["a", "b"] as "a$b$". An empty list becomes "", which the getters read back as an
     * empty list.
     */
    private String geStrtList(List<String> ids) {
        StringBuilder sb = new StringBuilder();
        for (String str : ids) {
            sb.append(str).append("$");
        }
        return sb.toString();
    }

    public List<String> getDisabledIds() {
        List<String> list = new ArrayList<>();
        try {
            Pref pref = dao.queryForFirst(dao.queryBuilder().prepare());
            if (pref != null && !TextUtils.isEmpty(pref.getDisabled_ids())) {
                // Decoded the same way as the group list, so "x$y$" yields [x, y].
                String[] ids = pref.getDisabled_ids().split("\\$");
                if (ids.length > 0) {
                    Collections.addAll(list, ids);
                }

            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return list;
    }



}
