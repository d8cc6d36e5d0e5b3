/*
 * Turns bitmaps into JPEG bytes and files, builds simple shape and pressed-state drawables, and
 * renders text as a QR code bitmap. Both file writers go through bitampToByteArray, and the QR
 * method draws the ZXing module matrix pixel by pixel. The methods share no state.
 */
package com.ralnotec.beaparty.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public class BitmapUtil {
    public static boolean saveBitmapToSDCard(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return false;
        }
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        FileOutputStream fos = null;
        try {
            // Creates the parent directories from everything before the last '/'. The path must
            // contain a '/', otherwise substring(0, -1) throws a StringIndexOutOfBoundsException
            // that is not caught here.
            File tempFile = new File(path.substring(0, path.lastIndexOf("/")));
            if (!tempFile.exists()) {
                tempFile.mkdirs();
            }
            fos = new FileOutputStream(new File(path));
            byte[] buffer = bitampToByteArray(bitmap);
            fos.write(buffer);
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Returns true once the argument checks pass; write failures are only printed and are not
        // reflected in the result.
        return true;
    }

    public static byte[] bitampToByteArray(Bitmap bitmap){
        byte[] bitmapByte = null;
        if(bitmap != null){
            ByteArrayOutputStream bao = null;
            try {
                bao = new ByteArrayOutputStream();
                // JPEG at quality 100; JPEG keeps no alpha channel, so transparency is lost. A
                // null bitmap gives a null result.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bao);
                bitmapByte = bao.toByteArray();
                bao.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmapByte;
    }

    /**
     * bm must not be null: a null bitmap gives a null buffer, and fos.write then throws a
     * NullPointerException that the IOException handler does not catch, after the file has already
     * been opened.
     */
    public static void writeFileData(Bitmap bm, File file) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            byte[] buffer = bitampToByteArray(bm);
            fos.write(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取定制的GradientDrawable(shape)
     *
     * @param shape
     * @param radius
     * @param color
     * @see {@link GradientDrawable}
     */
    public static GradientDrawable getGradientDrawable(int shape, float radius, int color) {
        // shape takes one of the GradientDrawable shape constants, such as RECTANGLE; the corner
        // radius rounds only rectangles.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(shape);
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

    /**
     * 获取定制的StateListDrawable(selector)
     *
     * @param normalDrawable     正常
     * @param pressedantDrawable 选中
     */
    public static StateListDrawable getStateListDrawable(final Drawable normalDrawable, final Drawable pressedantDrawable) {
        final StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedantDrawable);// 选中
        // Order matters: a state list uses the first entry whose states match, and the empty set
        // matches every state. Adding it first would hide the pressed drawable.
        stateListDrawable.addState(new int[]{}, normalDrawable);// 正常
        return stateListDrawable;
    }


    public static Bitmap createQRImage(String url, final int width, final int height) {
        try {
            // Null or empty text gives null without any encoding.
            if (url == null || "".equals(url) || url.length() < 1) {
                return null;
            }
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // width and height are the output size in pixels. A WriterException ends in the catch
            // below, which returns null.
            BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Pixels are stored row by row, so (x, y) sits at y * width + x; with
                        // width 200, x 5 and y 2 is index 405. Set modules become opaque black and
                        // all others opaque white.
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

}
