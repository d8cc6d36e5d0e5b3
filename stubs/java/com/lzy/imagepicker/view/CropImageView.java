package com.lzy.imagepicker.view;

/**
 * Stand-in for ImagePicker's CropImageView: only its crop-frame Style, which the app passes to
 * ImagePicker.setStyle. The stand-in's crop frame is always a rectangle.
 */
public class CropImageView {
    public enum Style {
        RECTANGLE
    }
}
