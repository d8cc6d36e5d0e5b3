package com.ralnotec.beaparty.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List of the devices found by a scan. The scan adapter fills it; it scrolls like any ListView.
 */
public class DeviceListView extends ListView {

    public DeviceListView(Context context) {
        super(context);
    }

    public DeviceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
