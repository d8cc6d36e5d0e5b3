/*
 * Keeps process-wide objects in static fields that onCreate fills: the application, the main
 * thread id, a main-thread Handler and the "beaparty" SharedPreferences. It then runs startup in a
 * fixed order: saved language, app folders, notification channels, BlockCanary, map SDK, the HTTP
 * client, the IM helper, and finally the location helper and network observer. The static getters
 * return null (or 0) if called before onCreate has run. refreshOkhttpUtils can be called again
 * later to rebuild the language header and restore the stored user's access_token cookie.
 */
package com.ralnotec.beaparty;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.github.moduth.blockcanary.BlockCanary;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.model.HttpHeaders;
import com.ralnotec.beaparty.blockcanary.AppBlockCanaryContext;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.me.domains.User;
import com.ralnotec.beaparty.me.repositorys.dao.UserDao;
import com.ralnotec.beaparty.sp.AppSp;
import com.ralnotec.beaparty.utils.AppLanguageUtils;
import com.ralnotec.beaparty.utils.WebLanguageHelper;
import com.ralnotec.beaparty.xmpp.IMHelper;

import java.io.File;

import okhttp3.HttpUrl;

/**
 * 应用入口：保存全局对象，初始化网络、聊天、定位、通知渠道和各个SDK
 */
public class BaseApplication extends Application {

    /**
     * Assigned once in onCreate; getApplication() returns null before that.
     */
    private static BaseApplication mApplication;
    private static long mMainThreadId;
    private static Handler mMainHandler;
    private static SharedPreferences mSharedPreferences;

    /**
     * 当前用户的昵称，聊天登录后同步给IM
     */
    public static String currentUserNick = "";

    /**
     * 服务器确认当前token是否有效
     */
    public boolean mUserStatusChecked;

    public String mAppDir;
    public String mPicturesDir;
    public String mVoicesDir;
    public String mVideosDir;

    private BdLocationHelper mBdLocationHelper;
    private NetWorkObservable mNetWorkObservable;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        // Application.onCreate runs on the main thread, so this is the main thread's id; a caller
        // can compare Process.myTid() with it to tell whether it is on that thread.
        mMainThreadId = Process.myTid();
        // A Handler built without a Looper binds to the current thread's looper, here the main
        // looper, so posts to it run on the UI thread.
        mMainHandler = new Handler();
        // Private preferences file named "beaparty", shared by every caller of the static
        // getSharedPreferences().
        mSharedPreferences = getSharedPreferences("beaparty", Context.MODE_PRIVATE);
        // UIUtils读取的是应用的资源，启动时也使用保存的语言
        AppLanguageUtils.getInstance().changeAppLanguage(this, AppSp.getInstance(this).getAppLang("langChangeFollowSystem"));

        // Fills mAppDir and the three media folder paths; they stay null until this step runs.
        initAppDir();
        createNotificationChannels();
        // Installs block detection with the app's own context object and starts it at once.
        BlockCanary.install(this, new AppBlockCanaryContext()).start();
        // 地图SDK要在使用MapView之前初始化
        SDKInitializer.initialize(this);
        // 定位SDK返回gcj02坐标，地图和检索也统一使用gcj02
        SDKInitializer.setCoordType(CoordType.GCJ02);
        // Sets the common Accept-Language header and restores the saved token cookie before the IM
        // and location helpers are created.
        refreshOkhttpUtils();
        IMHelper.getInstance().init(this);
        // Both helpers are built last and keep this application as their context.
        mBdLocationHelper = new BdLocationHelper(this);
        mNetWorkObservable = new NetWorkObservable(this);
    }

    public static BaseApplication getApplication() {
        return mApplication;
    }

    public static long getMainThreadId() {
        return mMainThreadId;
    }

    /**
     * 主线程的Handler. Context.getMainThreadHandler() takes the plain name.
     */
    public static Handler getMainHandler() {
        return mMainHandler;
    }

    public static SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }

    public BdLocationHelper getBdLocationHelper() {
        return mBdLocationHelper;
    }

    /**
     * Passes BdLocationHelper's broadcast action string through the application instance.
     */
    public String getLocationUpdateACTION() {
        return BdLocationHelper.ACTION_LOCATION_UPDATE;
    }

    /**
     * 重新初始化网络请求：语言请求头，以及保存的用户的access_token
     */
    public void refreshOkhttpUtils() {
        HttpHeaders headers = new HttpHeaders();
        // The header value comes from WebLanguageHelper, so calling this again after a language
        // change sends the new language.
        headers.put("Accept-Language", WebLanguageHelper.getLanguage(this));
        OkHttpUtils.init(this).addCommonHeaders(headers);
        User user = UserDao.getInstance().getUser();
        // HttpUrl.parse returns null for a malformed URL; the check below then adds no cookie.
        HttpUrl url = HttpUrl.parse(ApiConfig.BASE_API_URL);
        // The cookie is added only when a user is stored, their token is non-empty and the base
        // URL parsed; with no logged-in user no token cookie is set.
        if (user != null && !TextUtils.isEmpty(user.getAccess_token()) && url != null) {
            OkHttpUtils.getInstance().getCookieJar().addCookie(url, "access_token", user.getAccess_token());
        }
    }

    private void initAppDir() {
        // getExternalFilesDir(null) can return null when shared storage is not available, so the
        // internal files folder is used instead.
        File root = getExternalFilesDir(null);
        if (root == null) {
            root = getFilesDir();
        }
        mAppDir = root.getAbsolutePath();
        mPicturesDir = mkdir(root, "pictures");
        mVoicesDir = mkdir(root, "voices");
        mVideosDir = mkdir(root, "videos");
    }

    private static String mkdir(File root, String name) {
        File dir = new File(root, name);
        // The result of mkdirs is ignored, so the path is returned even if the folder could not be
        // created.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * subscribe：信标、蓝牙和音乐的通知；chat：聊天消息的通知
     */
    private void createNotificationChannels() {
        // NotificationChannel only exists from API 26 (O); on older versions no channels are
        // created and the ids are not used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel("subscribe",
                    getString(R.string.notification), NotificationManager.IMPORTANCE_HIGH));
            manager.createNotificationChannel(new NotificationChannel("chat",
                    getString(R.string.main_chats), NotificationManager.IMPORTANCE_HIGH));
        }
    }
}
