/*
 * Lists nearby points of interest in a list view and, when a row is tapped, hands that place back
 * to the hosting activity as its result and closes it. Rows are drawn by MapPoiHolder, and the
 * click handler reads the PoiInfo at the tapped position from mDatas. The returned address is the
 * POI's address with repeated city prefixes collapsed, followed by its name.
 */
package com.ralnotec.beaparty.map;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.base.SuperBaseAdapter;

import java.util.ArrayList;

public class MapPoiAdapter extends SuperBaseAdapter<PoiInfo>{

    /**
     * 选择map的actvity
     */
    private Activity mActivity;

    public MapPoiAdapter(Activity activity, AbsListView absListView) {
        super(absListView, new ArrayList<PoiInfo>());
        mActivity = activity;
    }

    @Override
    protected BaseHolder<PoiInfo> getHolder(int position, ViewGroup parent) {
        return new MapPoiHolder(parent);
    }

    @Override
    protected void onInnerItemClick(AdapterView<?> parent, View view, int position, long id) {
        PoiInfo poiInfo = mDatas.get(position);
        Intent intent = new Intent();

        intent.putExtra("address", getAddress(poiInfo.address, poiInfo.name));
        intent.putExtra("latitude", poiInfo.location.latitude);
        intent.putExtra("longitude", poiInfo.location.longitude);
        // The caller reads the extras "address", "latitude" and "longitude" from this RESULT_OK
        // intent.
        mActivity.setResult(Activity.RESULT_OK, intent);
        mActivity.finish();
    }

    /**
     * Collapses doubled region prefixes and then appends the name. For example, "东莞市东莞市X路" with
     * name "Y" gives "东莞市X路Y", and a null or empty address gives just the name.
     */
    private String getAddress(String address, String name){
        String resultAddress = address == null ? "" : address;
        if(!TextUtils.isEmpty(address)){
            address = address.replaceAll("东莞市东莞市", "东莞市") ;
            address = address.replaceAll("香港特别行政区香港特别行政区", "香港特别行政区") ;
            resultAddress = address.replaceAll("中國香港特別行政區香港特別行政區",
                    "香港特別行政區");
        }
        return resultAddress + name;

    }

}
