/*
 * Loads banner images with Glide, prefixing each path with ApiConfig.IMAGGE_DOWNLOAD_URL and
 * center-cropping the result into the target view.
 */
package com.ralnotec.beaparty.groupfinds.repositorys;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The path is appended in its string form; the application context keeps the load apart
        // from the calling activity's lifecycle, and the source and cropped images are both cached
        // on disk.
        Glide.with(context.getApplicationContext()).load(ApiConfig.IMAGGE_DOWNLOAD_URL + path)
                .bitmapTransform(new CenterCrop(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }
}
