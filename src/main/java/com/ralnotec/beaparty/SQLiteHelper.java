/*
 * Opens the app's ORMLite database, creates every entity table on a fresh install, and migrates
 * older schemas step by step to version 8. getInstance lazily builds one shared helper from the
 * application context. closeDB closes that helper's database and clears it, so the next
 * getInstance makes a new one. onUpgrade chains the versionNUpdate methods in order; each step
 * either creates new tables or drops and recreates a changed one. Any SQL error is rethrown as a
 * RuntimeException, which aborts opening the database.
 */
package com.ralnotec.beaparty;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.ralnotec.beaparty.beacon.domains.ActionLog;
import com.ralnotec.beaparty.beacon.domains.BeaconActionBean;
import com.ralnotec.beaparty.beacon.domains.BeaconBatterysNotificaiton;
import com.ralnotec.beaparty.beacon.domains.BeaconForGroupFind;
import com.ralnotec.beaparty.beacon.domains.BeaconForParty;
import com.ralnotec.beaparty.beacon.domains.BeaconForUser;
import com.ralnotec.beaparty.beacon.domains.BeaconForWifi;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.domains.BeaconLocation;
import com.ralnotec.beaparty.contacts.domains.Friend;
import com.ralnotec.beaparty.contacts.domains.InviteMessage;
import com.ralnotec.beaparty.contacts.domains.Pref;
import com.ralnotec.beaparty.contacts.domains.Stranger;
import com.ralnotec.beaparty.me.domains.User;
import com.ralnotec.beaparty.nearfieldchats.domains.NearFieldRoom;

import java.sql.SQLException;

public class SQLiteHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Must equal the last step in onUpgrade. Raising it to 9 needs a version9Update, an oldVersion
     * = 8 line after the version8Update call, and a matching if block; without them, databases at
     * 8 would be restamped with no table changes.
     */
    private static final int DATABASE_VERSION = 8;
    public static final String DATABASE_NAME = "bealinks.db";
    private static SQLiteHelper instance;

    /**
     * Created on first call from the application context, so the helper is not tied to any one
     * activity.
     */
    public static SQLiteHelper getInstance() {
        if (instance == null) {
            instance = new SQLiteHelper(BaseApplication.getApplication());
        }
        return instance;
    }

    public SQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // A fresh install creates every table at the current schema and runs no upgrade step. One
        // try block covers the whole list, so a failure on one table skips all that follow, and
        // the exception is rethrown so the database is not stamped with the current version.
        try {
            TableUtils.createTableIfNotExists(connectionSource, InviteMessage.class);
            TableUtils.createTableIfNotExists(connectionSource, Friend.class);
            TableUtils.createTableIfNotExists(connectionSource, Pref.class);
            TableUtils.createTableIfNotExists(connectionSource, BeaconForGroupFind.class);
            TableUtils.createTableIfNotExists(connectionSource, BeaconForParty.class);
            TableUtils.createTableIfNotExists(connectionSource, BeaconActionBean.class);

            TableUtils.createTableIfNotExists(connectionSource, BeaconForUser.class);
            TableUtils.createTableIfNotExists(connectionSource, BeaconInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, NearFieldRoom.class);
            TableUtils.createTableIfNotExists(connectionSource, User.class);
            TableUtils.createTableIfNotExists(connectionSource, Stranger.class);
            TableUtils.createTableIfNotExists(connectionSource, BeaconLocation.class);
            TableUtils.createTableIfNotExists(connectionSource, BeaconForWifi.class);
            TableUtils.createTableIfNotExists(connectionSource, BeaconBatterysNotificaiton.class);
            TableUtils.createTableIfNotExists(connectionSource, ActionLog.class);
        } catch (SQLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Each block raises oldVersion so that the next block matches, letting a database run
        // every remaining step in order. For example, from version 3 it runs version4Update
        // through version8Update, five steps, and from 7 it runs only version8Update. newVersion
        // is never read, so the chain always ends with version8Update.
        if (oldVersion == 1) {
            version2Update(connectionSource);
            oldVersion = 2;
        }
        if (oldVersion == 2) {
            version3Update(connectionSource);
            oldVersion = 3;
        }
        if (oldVersion == 3) {
            version4Update(connectionSource);
            oldVersion = 4;
        }
        if (oldVersion == 4) {
            version5Update(connectionSource);
            oldVersion = 5;
        }
        if (oldVersion == 5) {
            version6Update(connectionSource);
            oldVersion = 6;
        }
        if (oldVersion == 6) {
            version7Update(connectionSource);
            oldVersion = 7;
        }
        if (oldVersion == 7) {
            version8Update(connectionSource);
        }
    }

    /**
     * Drops BeaconLocation with errors ignored, so a missing table passes, then recreates it
     * empty. Any rows stored there are lost on upgrade.
     */
    private void version8Update(ConnectionSource connectionSource) {
        try {
            TableUtils.dropTable(connectionSource, BeaconLocation.class, true);
            TableUtils.createTableIfNotExists(connectionSource, BeaconLocation.class);
        } catch (SQLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    private void version7Update(ConnectionSource connectionSource) {
        try {
            // ActionLog was first created in version5Update. A database upgrading from before
            // version 5 therefore creates it and rebuilds it again within the same run.
            TableUtils.dropTable(connectionSource, ActionLog.class, true);
            TableUtils.createTableIfNotExists(connectionSource, ActionLog.class);
        } catch (SQLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    private void version6Update(ConnectionSource connectionSource) {
        try {
            // Both tables are dropped before either is recreated, so stored users and beacon
            // actions are cleared. A failure in any call aborts all remaining steps.
            TableUtils.dropTable(connectionSource, User.class, true);
            TableUtils.dropTable(connectionSource, BeaconActionBean.class, true);
            TableUtils.createTableIfNotExists(connectionSource, User.class);
            TableUtils.createTableIfNotExists(connectionSource, BeaconActionBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    private void version5Update(ConnectionSource connectionSource) {
        try {
            // createTableIfNotExists makes this step do nothing if the table already exists.
            TableUtils.createTableIfNotExists(connectionSource, ActionLog.class);
        } catch (SQLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    private void version4Update(ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, BeaconBatterysNotificaiton.class);
        } catch (SQLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    private void version3Update(ConnectionSource connectionSource) {
        try {
            // Replaces the BeaconLocation table made in version2Update with the current layout and
            // adds the BeaconForWifi table, which starts empty.
            TableUtils.dropTable(connectionSource, BeaconLocation.class, true);
            TableUtils.createTableIfNotExists(connectionSource, BeaconLocation.class);
            TableUtils.createTableIfNotExists(connectionSource, BeaconForWifi.class);
        } catch (SQLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    private void version2Update(ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, BeaconLocation.class);
        } catch (SQLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    public void closeDB() {
        if (instance != null) {
            try {
                // Closes the shared instance's database, which is not necessarily this object's.
                // getWritableDatabase may first open or create the file just to close it. Errors
                // are only printed, and the singleton is cleared either way so the next
                // getInstance builds a fresh helper.
                SQLiteDatabase db = instance.getWritableDatabase();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            instance = null;
        }
    }
}
