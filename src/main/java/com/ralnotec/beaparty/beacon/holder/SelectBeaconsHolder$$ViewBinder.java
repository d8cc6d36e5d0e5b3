/*
 * Attaches the five TextView fields of SelectBeaconsHolder to views looked up by id, and unbind
 * clears them. bind must run before refreshUI writes to these fields.
 */
package com.ralnotec.beaparty.beacon.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralnotec.beaparty.R;

public class SelectBeaconsHolder$$ViewBinder<T extends SelectBeaconsHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every lookup is required, so each of the five ids must exist in item_select_beacons;
        // here each field name matches its id.
        view = finder.findRequiredView(source, R.id.tv_beacon_name, "field 'tv_beacon_name'");
        target.tv_beacon_name = (TextView) finder.castView(view, R.id.tv_beacon_name, "field 'tv_beacon_name'");

        view = finder.findRequiredView(source, R.id.tv_beacon_uuid, "field 'tv_beacon_uuid'");
        target.tv_beacon_uuid = (TextView) finder.castView(view, R.id.tv_beacon_uuid, "field 'tv_beacon_uuid'");

        view = finder.findRequiredView(source, R.id.tv_beacon_mac, "field 'tv_beacon_mac'");
        target.tv_beacon_mac = (TextView) finder.castView(view, R.id.tv_beacon_mac, "field 'tv_beacon_mac'");

        view = finder.findRequiredView(source, R.id.tv_beacon_distance, "field 'tv_beacon_distance'");
        target.tv_beacon_distance = (TextView) finder.castView(view, R.id.tv_beacon_distance, "field 'tv_beacon_distance'");

        view = finder.findRequiredView(source, R.id.tv_beacon_select, "field 'tv_beacon_select'");
        target.tv_beacon_select = (TextView) finder.castView(view, R.id.tv_beacon_select, "field 'tv_beacon_select'");
    }

    @Override
    public void unbind(T target) {
        // Nulls all five fields that bind assigned.
        target.tv_beacon_name = null;
        target.tv_beacon_uuid = null;
        target.tv_beacon_mac = null;
        target.tv_beacon_distance = null;
        target.tv_beacon_select = null;
    }
}
