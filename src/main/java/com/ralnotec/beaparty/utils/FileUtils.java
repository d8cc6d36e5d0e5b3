/*
 * Hands out fresh random file paths for images, audio and video, deletes folder contents
 * recursively, and offers helpers for file names, the default notification sound and an
 * extension-to-MIME table. The public path getters ask UserDao for a user with a non-empty id; if
 * there is one, audio and video go under a per-user folder in mAppDir, otherwise into the shared
 * picture, voice or video folders from UIUtils.getContext(). Both path builders create the target
 * folder when needed and return null when it cannot be made.
 */
package com.ralnotec.beaparty.utils;

import android.media.RingtoneManager;
import android.os.Environment;
import android.text.TextUtils;

import com.ralnotec.beaparty.me.domains.User;
import com.ralnotec.beaparty.me.repositorys.dao.UserDao;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 用于生成随机文件路径
 */
public class FileUtils {

    /**
     * Type codes passed to the two path builders; each selects a folder and an extension, e.g.
     * TYPE_IMAGE gives the pictures folder and ".jpg".
     */
    private static final int TYPE_IMAGE = 1;

    private static final int TYPE_ADUIO = 2;

    private static final int TYPE_VIDEO = 3;

    /**
     * Maps a lower-case extension without its dot to a MIME type, filled once in the static block;
     * keys are case-sensitive, so "JPG" finds nothing.
     */
    private static Map<String,String> fileType = new HashMap<>();


    static {
        fileType.put("3gp",   "video/3gpp");
        fileType.put("apk",   "application/vnd.android.package-archive");
        fileType.put("asf",   "video/x-ms-asf");
        fileType.put("avi",   "video/x-msvideo");
        fileType.put("bin",   "application/octet-stream");
        fileType.put("bmp",   "image/bmp");
        fileType.put("c",     "text/plain");
        fileType.put("class", "application/octet-stream");
        fileType.put("conf",  "text/plain");
        fileType.put("cpp",   "text/plain");
        fileType.put("doc",   "application/msword");
        fileType.put("docx",  "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        fileType.put("xls",   "application/vnd.ms-excel");
        fileType.put("xlsx",  "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        fileType.put("exe",   "application/octet-stream");
        fileType.put("gif",   "image/gif");
        fileType.put("gz",    "application/x-gzip");
        fileType.put("h",     "text/plain");
        fileType.put("htm",   "text/html");
        fileType.put("html",  "text/html");
        fileType.put("jar",   "application/java-archive");
        fileType.put("jpeg",  "image/jpeg");
        fileType.put("jpg",   "image/jpeg");
        fileType.put("js",    "application/x-javascript");
        fileType.put("log",   "text/plain");
        fileType.put("m3u",   "audio/x-mpegurl");
        fileType.put("m4a",   "audio/mp4a-latm");
        fileType.put("m4b",   "audio/mp4a-latm");
        fileType.put("m4p",   "audio/mp4a-latm");
        fileType.put("m4u",   "video/vnd.mpegurl");
        fileType.put("m4v",   "video/x-m4v");
        fileType.put("mov",   "video/quicktime");
        fileType.put("mp3",   "audio/x-mpeg");
        fileType.put("mp4",   "video/mp4");
        fileType.put("mpg4",  "video/mp4");
        fileType.put("mpc",   "application/vnd.mpohun.certificate");
        fileType.put("mpeg",  "video/mpeg");
        fileType.put("mpg",   "video/mpeg");
        fileType.put("msg",   "application/vnd.ms-outlook");
        fileType.put("pdf",   "application/pdf");
        fileType.put("png",   "image/png");
        fileType.put("pps",   "application/vnd.ms-powerpoint");
        fileType.put("ppt",   "application/vnd.ms-powerpoint");
        fileType.put("pptx",  "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        fileType.put("prop",  "text/plain");
        fileType.put("rc",    "text/plain");
        fileType.put("rmvb",  "audio/x-pn-realaudio");
        fileType.put("rtf",   "application/rtf");
        fileType.put("sh",    "text/plain");
        fileType.put("tar",   "application/x-tar");
        fileType.put("tgz",   "application/x-compressed");
        fileType.put("txt",   "text/plain");
        // The "log" key was already put above with the same value, so this put leaves the map
        // unchanged.
        fileType.put("log",   "text/plain");
        fileType.put("wav",   "audio/x-wav");
        fileType.put("wma",   "audio/x-ms-wma");
        fileType.put("wps",   "application/vnd.ms-works");
        fileType.put("xml",   "text/plain");
        fileType.put("zip",   "application/x-zip-compressed");
    }

    // 返回一个随机的保存图片,视频,语音的路径
    private static String getPublicFilePath(int typeCode){
        String dir = null;
        String ext = null;

        switch (typeCode) {
            case TYPE_IMAGE:
                dir = UIUtils.getContext().mPicturesDir;
                ext = ".jpg";
                break;
            case TYPE_ADUIO:
                dir = UIUtils.getContext().mVoicesDir;
                ext = ".mp3";
                break;
            case TYPE_VIDEO:
                dir = UIUtils.getContext().mVideosDir;
                ext = ".mp4";
                break;
            default:
                break;
        }

        if(dir == null) return null;

        File file = new File(dir);

        // Creates missing parent folders too; if mkdirs fails the caller gets null rather than a
        // path whose folder does not exist.
        if (!file.exists()){
            if(!file.mkdirs()){
                return null;
            }
        }

        // The file name is a UUID with its dashes removed, 32 hex characters, giving dir +
        // separator + name + ext; nothing checks whether the file already exists.
        String filePath = dir + File.separator + UUID.randomUUID().toString().replaceAll("-", "") //impossible to be the same
                + ext;
        return filePath;
    }


    /**
     * Per-user variant: the folder is mAppDir/userid/Music for audio or mAppDir/userid/Movies for
     * video, e.g. user "42" gets .../42/Music/<32 hex>.mp3. TYPE_IMAGE has no case here and would
     * return null; getRandomImageFilePath only uses the public builder.
     */
    private static String getPrivateFilePath(int typeCode, String userid){
        String dir = null;
        String ext = null;

        switch (typeCode) {
            case TYPE_ADUIO:
                dir = UIUtils.getContext().mAppDir + File.separator + userid + File.separator + Environment.DIRECTORY_MUSIC;
                ext = ".mp3";
                break;
            case TYPE_VIDEO:
                dir = UIUtils.getContext().mAppDir + File.separator + userid + File.separator + Environment.DIRECTORY_MOVIES;
                ext = ".mp4";
                break;
            default:
                break;
        }

        if(dir == null) return null;

        File file = new File(dir);

        if (!file.exists()){
            if(!file.mkdirs()){
                return null;
            }
        }

        String filePath = dir + File.separator + UUID.randomUUID().toString().replaceAll("-", "") //impossible to be the same
                + ext;
        return filePath;
    }


    // 取得随机的图片路径,始终放在公共目录里
    public static String getRandomImageFilePath(){
        return getPublicFilePath(TYPE_IMAGE);
    }


    // 取得随机的语音路径,如果登陆了则放在私有目录里
    public static String getRandomAudioFilePath(){
        // A null user or an empty id sends the file to the shared voices folder instead of the
        // per-user one.
        User user = UserDao.getInstance().getUser();
        if(user != null && !TextUtils.isEmpty(user.getId())){
            return getPrivateFilePath(TYPE_ADUIO, user.getId());
        }else {
            return getPublicFilePath(TYPE_ADUIO);
        }
    }

    // 取得随机的语音路径, amr格式的,用于录音用,如果登陆了则放在私有目录里
    public static String getRandomAudioAmrFilePath(){
        User user = UserDao.getInstance().getUser();

        String file = null;

        if(user != null && !TextUtils.isEmpty(user.getId())){
            file = getPrivateFilePath(TYPE_ADUIO, user.getId());
        }else {
            file = getPublicFilePath(TYPE_ADUIO);
        }

        if (!TextUtils.isEmpty(file)) {
            // Reuses the audio path and swaps its .mp3 suffix for .amr; a null path from a failed
            // mkdirs is returned as null.
            return file.replace(".mp3", ".amr");
        } else {
            return null;
        }
    }

    // 取得随机的视频路径,如果登陆了则放在私有目录里
    public static String getRandomVideoFilePath(){
        User user = UserDao.getInstance().getUser();
        if(user != null && !TextUtils.isEmpty(user.getId())){
            return getPrivateFilePath(TYPE_VIDEO, user.getId());
        }else {
            return getPublicFilePath(TYPE_VIDEO);
        }
    }

    /**
     * 删除目录下的所有文件
     * @param path   文件夹完整绝对路径
     */
    public static void delAllFile(String path) {
        // Only the contents are removed and the folder itself is kept; a missing path or a plain
        // file returns without doing anything.
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        if (!file.isDirectory()) {
            return;
        }
        String[] tempList = file.list();
        for (int i = 0; i < tempList.length; i++) {
            System.out.println(path + tempList[i]);
            File renamefile = null;
            // Joins the entry name without doubling the separator, e.g. "/a/" + "b" and "/a" + "b"
            // both give "/a/b".
            if (path.endsWith(File.separator)) {
                renamefile = new File(path + tempList[i]);
            } else {
                renamefile = new File(path + File.separator + tempList[i]);
            }
            // The boolean from delete is ignored, so a file that cannot be removed is skipped
            // silently and the loop goes on.
            if (renamefile.isFile()) {
                renamefile.delete();
            }
            // Each subfolder is emptied recursively and then removed through delFolder, which
            // empties it once more before deleting it, so the tree is cleared depth-first.
            if (renamefile.isDirectory()) {
                delAllFile(path+"/"+ tempList[i]);//删除完里面所有内容
                delFolder(path+"/"+ tempList[i]);//删除空文件夹
            }
        }
    }

    /**
     * 删除文件夹及其里面的所有文件
     * @param path   文件夹完整绝对路径
     */
    public static void delFolder(String path) {
        // Any exception from the walk is caught and printed, and the final delete result is
        // ignored, so callers cannot tell whether the folder was removed.
        try {
            delAllFile(path); //删除完里面所有内容
            String filePath = path.toString();
            File myFilePath = new File(filePath);
            myFilePath.delete(); //删除空文件夹
        } catch (Exception e) {
            System.out.println("删除文件夹操作出错");
            e.printStackTrace();
        }
    }

    /**
     * 默认的提醒音乐: the system's default notification sound, as a URI string that
     * MediaPlayerManager can play with Uri.parse.
     */
    public static String getDefaultMusicPath() {
        return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString();
    }

    /**
     * 文件名: the part after the last "/", e.g. "/sdcard/Music/song.mp3" gives "song.mp3". Empty
     * for null.
     */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // When there is no '/', lastIndexOf gives -1, so the whole string is returned.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Returns the shared static map itself, so entries a caller adds or removes change every later
     * lookup.
     */
    public static Map<String,String> getFileType(){
        return fileType;
    }
}
