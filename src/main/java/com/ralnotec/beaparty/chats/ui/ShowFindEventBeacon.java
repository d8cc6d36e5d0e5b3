/*
 * Lists the beacons of one treasure-hunt event, passed in as a serialized EventBean under
 * EVENT_DATA, and shows an empty-state view when there is nothing to list.
 */
package com.ralnotec.beaparty.chats.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.parties.adapter.ShowFindEventBeaconAdapter;
import com.ralnotec.beaparty.parties.domains.EventBean;

/**
 * 寻宝活动的设备列表：显示传入活动(eventData)的beacons，点击一项打开设备详情
 */
public class ShowFindEventBeacon extends BaseActivity {

    /**
     * Callers put the EventBean under this key; any other type there fails the cast below with a
     * ClassCastException.
     */
    public static final String EVENT_DATA = "eventData";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_show_find_event_beacon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_activity_title)).setText(R.string.find_event_beacons_title);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ListView listView = (ListView) findViewById(R.id.list);
        // The empty view shows whenever the list has no adapter or an empty one.
        listView.setEmptyView(findViewById(R.id.tv_empty));
        EventBean eventBean = (EventBean) getIntent().getSerializableExtra(EVENT_DATA);
        // The adapter registers itself as the list's click listener; a tap opens
        // MyDeviceDetailsActivity for that beacon.
        if (eventBean != null) {
            // Without an EventBean no adapter is set, so only the empty view appears.
            listView.setAdapter(new ShowFindEventBeaconAdapter(listView, eventBean.beacons));
        }
    }
}
