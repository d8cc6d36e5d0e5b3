/*
 * Keeps a single signed-in User in an ORMLite table and mirrors it into Bugtags user data.
 * getInstance lazily builds one shared instance, whose public dao comes from the app's
 * SQLiteHelper. saveUser deletes every stored row before writing the new one, and getUser reads
 * the first row back. The beacon is stored as a JSON string column and rebuilt on read.
 */
package com.ralnotec.beaparty.me.repositorys.dao;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bugtags.library.Bugtags;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.ralnotec.beaparty.SQLiteHelper;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.me.domains.User;
import com.ralnotec.beaparty.utils.UIUtils;

import java.sql.SQLException;
import java.util.List;

public class UserDao
{
    private static UserDao instance = null;

    private UserDao()
    {
        try
        {
            // A SQLException is rethrown unchecked, so getInstance fails outright rather than
            // handing out an instance whose dao is null.
            dao = DaoManager.createDao(OpenHelperManager.getHelper(UIUtils.getContext(), SQLiteHelper.class).getConnectionSource(), User.class);
        }
        catch (SQLException e)
        {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();
        // Releases the helper that was obtained through OpenHelperManager in the constructor.
        OpenHelperManager.releaseHelper();
    }

    public static UserDao getInstance()
    {
        if (null == instance)
        {
            synchronized (UserDao.class)
            {
                if (instance == null)
                {
                    instance = new UserDao();
                }
            }
        }

        return instance;
    }

    /**
     * 操作实例化
     */
    public Dao<User, Integer> dao;

    public void deleteUser(User user)
    {
        try
        {
            dao.delete(user);
            // Each delete also clears all Bugtags user data, not only the data for this user.
            Bugtags.removeAllUserData();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    public void saveUser(User user)
    {
        try
        {
            // 先把所有的用户删除
            List<User> mData = dao.queryForAll();
            // Old rows go through deleteUser one at a time, which clears the Bugtags data first,
            // so the values set at the end of this method are the ones that remain. The user
            // passed in must not be null.
            if (null != mData)
            {
                for(User _user : mData)
                {
                    deleteUser(_user);
                }
            }

            if (null != user.getBeacon())
            {
                // The beacon object is saved as this JSON column, because getUser rebuilds the
                // beacon from it.
                String beaconJson = JSON.toJSONString(user.getBeacon());
                user.setBeaconJson(beaconJson);
            }

            dao.createOrUpdate(user);

            Bugtags.setUserData("user_id", user.getId());
            Bugtags.setUserData("nickname", user.getNickname());
            Bugtags.setUserData("telephone", user.getTelephone());
            if (null != user.getBeacon())
            {
                // Builds a single-quoted, JSON-like string. For example, uuid abc with major 1 and
                // minor 2 gives {'uuid':'abc','majorId':1,'minorId':2}.
                Bugtags.setUserData("beacon", "{'uuid':'" + user.getBeacon().uuid + "','majorId':" + user.getBeacon().majorId + ",'minorId':" + user.getBeacon().minorId +"}");
            }
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    public User getUser()
    {
        User user = null;
        try
        {
            // Returns null when the table is empty, and also when a SQLException occurs, since
            // that exception is only printed.
            user = dao.queryBuilder().queryForFirst();

            if (null != user && !TextUtils.isEmpty(user.getBeaconJson()))
            {
                BeaconInfo beaconInfo = JSON.parseObject(user.getBeaconJson(), BeaconInfo.class);
                user.setBeacon(beaconInfo);
            }
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }

        return user;
    }
}
