package com.lzy.imagepicker.bean;

import java.io.Serializable;

/**
 * Stand-in for ImagePicker's ImageItem: one picked picture, returned in the picker's result.
 */
public class ImageItem implements Serializable {
    /** The picture's file path, as MediaStore gives it. */
    public String path;
}
