package com.ralnotec.beaparty.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 本地图片的压缩
 */
public class ImageUtils {

    /**
     * Longest side, in pixels, of a thumbnail and of an uploaded image.
     */
    private static final int THUMBNAIL_SIZE = 480;
    private static final int UPLOAD_SIZE = 1280;

    /**
     * JPEG quality of the copies made for upload.
     */
    private static final int UPLOAD_QUALITY = 80;

    /**
     * 获取缩略图: decodes the file sampled down to about THUMBNAIL_SIZE, so a list of photos does
     * not load them at full size. Null when the file cannot be decoded.
     */
    public static Bitmap getSmallBitmap(String filePath) {
        return decodeSampled(filePath, THUMBNAIL_SIZE);
    }

    /**
     * 压缩上传的图片. An image whose longest side is above UPLOAD_SIZE is written again, sampled
     * down, as a JPEG in the app's pictures dir, and that copy's path is returned. Smaller images,
     * and any image that cannot be read or written, keep the given path.
     */
    public static String revitionImageSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (Math.max(options.outWidth, options.outHeight) <= UPLOAD_SIZE) {
            return path;
        }
        Bitmap bitmap = decodeSampled(path, UPLOAD_SIZE);
        String newPath = FileUtils.getRandomImageFilePath();
        if (bitmap == null || newPath == null) {
            return path;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(newPath));
            bitmap.compress(Bitmap.CompressFormat.JPEG, UPLOAD_QUALITY, out);
            return newPath;
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static Bitmap decodeSampled(String filePath, int maxSize) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // The largest power of two that keeps the longest side at or above maxSize.
        int inSampleSize = 1;
        int longest = Math.max(options.outWidth, options.outHeight);
        while (longest / (inSampleSize * 2) >= maxSize) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }
}
