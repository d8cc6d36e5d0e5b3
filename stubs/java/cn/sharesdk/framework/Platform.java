/**
 * Stand-in for ShareSDK's Platform: hands the share to the platform's Android app as an
 * ACTION_SEND intent and reports the outcome to the PlatformActionListener.
 */
package cn.sharesdk.framework;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

public class Platform {

    public static final int SHARE_WEBPAGE = 4;

    private static final int ACTION_SHARE = 9;

    private final String name;
    private final String packageName;
    private PlatformActionListener listener;

    Platform(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Android's share needs no sign-in, so there is nothing to switch. */
    public void SSOSetting(boolean disable) {
    }

    /**
     * The link is the URL for a web page share, else the title URL, else the site URL. It is
     * added to the text unless the text holds it already. An image goes as EXTRA_STREAM.
     */
    public void share(ShareParams sp) {
        Context context;
        try {
            // The app passes no Context, so the share goes through the running application.
            context = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no running application", e);
        }
        String link = sp.shareType == SHARE_WEBPAGE ? sp.url : null;
        if (TextUtils.isEmpty(link)) link = sp.titleUrl;
        if (TextUtils.isEmpty(link)) link = sp.siteUrl;
        String text = sp.text == null ? "" : sp.text;
        if (!TextUtils.isEmpty(link) && !text.contains(link)) {
            text = text.length() == 0 ? link : text + "\n" + link;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (!TextUtils.isEmpty(sp.title)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, sp.title);
            intent.putExtra(Intent.EXTRA_TITLE, sp.title);
        }
        if (!TextUtils.isEmpty(sp.imageUrl)) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(sp.imageUrl));
        } else {
            intent.setType("text/plain");
        }

        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            context.startActivity(intent);
        } catch (PackageManager.NameNotFoundException | ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError(this, ACTION_SHARE, new Exception(name + " (" + packageName + ") is not installed", e));
            }
            return;
        }
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    /** What to share; each platform reads the fields it knows. */
    public static class ShareParams {
        private int shareType;
        private String title;
        private String text;
        private String imageUrl;
        private String url;
        private String titleUrl;
        private String siteUrl;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        /** The receiving app shows its own source label, so the site name is not sent. */
        public void setSite(String site) {
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }
    }
}
