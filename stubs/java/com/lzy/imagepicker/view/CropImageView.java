package com.lzy.imagepicker.view;

/**
 * Stand-in for ImagePicker's CropImageView: only its crop-frame Style, which the app passes to
 * ImagePicker.setStyle. This stand-in has no crop step.
 */
public class CropImageView {
    public enum Style {
        RECTANGLE
    }
}
