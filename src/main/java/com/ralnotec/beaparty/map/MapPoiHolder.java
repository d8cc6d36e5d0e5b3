/*
 * Row view for one point of interest: it inflates the item_location_poi layout and shows the POI's
 * name and address. The generated binder fills the two TextView fields after initView supplies the
 * view.
 */
package com.ralnotec.beaparty.map;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.baidu.mapapi.search.core.PoiInfo;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.utils.UIUtils;

public class MapPoiHolder extends BaseHolder<PoiInfo>{
    @Bind(R.id.locationpois_name)
    TextView locationpois_name;

    @Bind(R.id.locationpois_address)
    TextView locationpois_address;

    public MapPoiHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected View initView(ViewGroup parent) {
        // Passing parent with attachToRoot false applies the list's layout params but leaves
        // attaching the row to the list itself.
        return LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_location_poi, parent,
                false);
    }

    @Override
    protected void refreshUI(PoiInfo poiInfo) {
        // Called for each row that is shown; both fields come from the same PoiInfo, so reused
        // rows never keep stale text.
        locationpois_name.setText(poiInfo.name);
        locationpois_address.setText(poiInfo.address);

    }


}
