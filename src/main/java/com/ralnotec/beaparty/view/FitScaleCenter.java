package com.ralnotec.beaparty.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Glide transformation that scales the picture to fit inside the target, keeping its ratio and
 * centring it. Used before the rounded corners of the group find cards.
 */
public class FitScaleCenter extends BitmapTransformation {

    public FitScaleCenter(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.fitCenter(toTransform, pool, outWidth, outHeight);
    }

    /**
     * Glide keys its cache on this id, so it must differ from every other transformation's.
     */
    @Override
    public String getId() {
        return "com.ralnotec.beaparty.view.FitScaleCenter";
    }
}
