/*
 * Backs the list of location suggestions and turns a tap into a chosen place for the hosting
 * activity. A suggestion with usable coordinates is handed back as the activity's result, with
 * address, latitude and longitude, and the activity closes. One without coordinates instead opens
 * the map-point screen for result with request code 10, so the host has to handle that result
 * itself. Both paths use getAddress to build the address text.
 */
package com.ralnotec.beaparty.groupfinds.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.ralnotec.beaparty.MapPointActivity;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.base.SuperBaseAdapter;
import com.ralnotec.beaparty.parties.domains.SuggestionInfoWithSearching;
import com.ralnotec.beaparty.parties.holder.SearchLocationHolder;

import java.util.List;

public class SearchLocationAdapter extends SuperBaseAdapter<SuggestionInfoWithSearching>{

    /**
     * Activity that both starts the map screen and receives the picked place as its own result, so
     * it must be the screen that asked for a location.
     */
    private BaseActivity mActivity;

    public SearchLocationAdapter(BaseActivity activity, AbsListView absListView, List<SuggestionInfoWithSearching> data)
    {
        super(absListView,data);
        mActivity=activity;
    }
    @Override
    protected BaseHolder<SuggestionInfoWithSearching> getHolder(int position, ViewGroup parent) {
        return new SearchLocationHolder();
    }

    @Override
    protected void onInnerItemClick(AdapterView<?> parent, View view, int position, long id) {

        SuggestionResult.SuggestionInfo mSuggestionInfo=mDatas.get(position).mSuggestionInfo;

        // An entry without a suggestion does nothing when tapped.
        if(mSuggestionInfo==null)
            return;

        // A latitude or longitude of exactly zero counts as missing. A point lying on the equator
        // or the prime meridian therefore also goes to the map screen.
        if(mSuggestionInfo.pt==null||mSuggestionInfo.pt.latitude==0||mSuggestionInfo.pt.longitude==0){
            Intent intent=new Intent(mActivity,MapPointActivity.class);
            // The joined address is passed as the map screen's search key.
            intent.putExtra("key",getAddress(mSuggestionInfo));
            mActivity.startActivityForResult(intent,10);
        }else{
            Intent intent = new Intent();
            intent.putExtra("address", getAddress(mSuggestionInfo));
            intent.putExtra("latitude", mSuggestionInfo.pt.latitude);
            intent.putExtra("longitude", mSuggestionInfo.pt.longitude);
            // The activity is finished right after setting its result, so the list screen closes
            // on this path.
            mActivity.setResult(mActivity.RESULT_OK,intent);
            mActivity.finish();
        }
    }

    /**
     * Joins city, district and key with repeated parts taken out. For example, city "A", district
     * "AB" and key "ABC" give district "B", key "C" and result "ABC". A missing district counts as
     * empty; city and key must be non-null.
     */
    private String getAddress(SuggestionResult.SuggestionInfo mSuggestionInfo){
        String city = mSuggestionInfo.city;
        String district = mSuggestionInfo.district == null ? "" : mSuggestionInfo.district;
        String key = mSuggestionInfo.key;
        district = district.replace(city, "");
        key = key.replace(city, "").replace(district, "");

        return city+district+key;
    }
}
