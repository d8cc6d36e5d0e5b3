/*
 * Attaches the nine view fields of a ScanNearyDeviceHolder to views found under the given source,
 * and detaches them again. bind has to run before the holder's refreshUI reads any of these
 * fields. unbind nulls every field that bind set, so the holder stops holding those views. Each
 * lookup goes through ButterKnife's findRequiredView, which fails when the id is absent, so every
 * id here must exist in the row layout.
 */
package com.ralnotec.beaparty.beacon.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralnotec.beaparty.R;

public class ScanNearyDeviceHolder$$ViewBinder<T extends ScanNearyDeviceHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each pair finds the view by id and then casts it to the field's type; the quoted text
        // only labels the error if the lookup or the cast fails.
        view = finder.findRequiredView(source, R.id.tv_uuid, "field 'tvUUID'");
        target.tvUUID = (TextView) finder.castView(view, R.id.tv_uuid, "field 'tvUUID'");

        view = finder.findRequiredView(source, R.id.tv_major, "field 'tvMajor'");
        target.tvMajor = (TextView) finder.castView(view, R.id.tv_major, "field 'tvMajor'");

        view = finder.findRequiredView(source, R.id.tv_minor, "field 'tvMinor'");
        target.tvMinor = (TextView) finder.castView(view, R.id.tv_minor, "field 'tvMinor'");

        view = finder.findRequiredView(source, R.id.tv_devices_distance, "field 'tvDistance'");
        target.tvDistance = (TextView) finder.castView(view, R.id.tv_devices_distance, "field 'tvDistance'");

        view = finder.findRequiredView(source, R.id.tv_device_name, "field 'tv_DeviceName'");
        target.tv_DeviceName = (TextView) finder.castView(view, R.id.tv_device_name, "field 'tv_DeviceName'");

        view = finder.findRequiredView(source, R.id.tv_binding_uuid, "field 'tv_bindingUUid'");
        target.tv_bindingUUid = (TextView) finder.castView(view, R.id.tv_binding_uuid, "field 'tv_bindingUUid'");

        view = finder.findRequiredView(source, R.id.tv_device_binded, "field 'tv_binded'");
        target.tv_binded = (TextView) finder.castView(view, R.id.tv_device_binded, "field 'tv_binded'");

        // The cast is to RelativeLayout, matching the field's declared type, so the layout element
        // with this id must be a RelativeLayout or a subclass.
        view = finder.findRequiredView(source, R.id.ll_binding, "field 'll_binding'");
        target.ll_binding = (RelativeLayout) finder.castView(view, R.id.ll_binding, "field 'll_binding'");

        // The id, not the field name, decides which view is attached: ll_noteBinding receives the
        // view with id ll_not_binding.
        view = finder.findRequiredView(source, R.id.ll_not_binding, "field 'll_noteBinding'");
        target.ll_noteBinding = (RelativeLayout) finder.castView(view, R.id.ll_not_binding, "field 'll_noteBinding'");
    }

    @Override
    public void unbind(T target) {
        // Nulls the same nine fields that bind assigned.
        target.tvUUID = null;
        target.tvMajor = null;
        target.tvMinor = null;
        target.tvDistance = null;
        target.tv_DeviceName = null;
        target.tv_bindingUUid = null;
        target.tv_binded = null;
        target.ll_binding = null;
        target.ll_noteBinding = null;
    }
}
