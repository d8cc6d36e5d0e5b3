package com.uuzuche.lib_zxing.camera;

import android.graphics.Bitmap;

/**
 * Stand-in for the scanner's camera. There is no camera here: the picture it "sees" is handed in
 * with setPicture (a test does this), and the capture screen takes it once.
 */
public class CameraStandIn {

    private static Bitmap picture;

    public static synchronized void setPicture(Bitmap bitmap) {
        picture = bitmap;
    }

    /** The picture handed in, or null; it is given out only once. */
    public static synchronized Bitmap takePicture() {
        Bitmap taken = picture;
        picture = null;
        return taken;
    }
}
