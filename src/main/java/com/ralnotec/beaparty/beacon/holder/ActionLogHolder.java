/*
 * Displays one ActionLog entry as a list row. initView inflates the row layout, and refreshUI
 * copies the beacon identity, a formatted timestamp, the title and the content into the bound text
 * views.
 */
package com.ralnotec.beaparty.beacon.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.beacon.domains.ActionLog;
import com.ralnotec.beaparty.utils.TimeUtils;
import com.ralnotec.beaparty.utils.UIUtils;

public class ActionLogHolder extends BaseHolder<ActionLog> {

    @Bind(R.id.tv_uuid)
    TextView tv_uuid;
    @Bind(R.id.tv_major)
    TextView tv_major;
    @Bind(R.id.tv_minor)
    TextView tv_minor;
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_content)
    TextView tv_content;

    public ActionLogHolder(ViewGroup parent) {
        super(parent);
    }
    @Override
    protected View initView(ViewGroup parent) {
        // attachToRoot is false, so the view comes back unattached. The parent only supplies
        // layout params, and the list attaches the view itself.
        View view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_action_log, parent, false);
        return view;
    }

    @Override
    protected void refreshUI(ActionLog data) {
        // A null item returns before any field is touched, so the row keeps whatever it showed
        // before.
        if (data == null) {
            return;
        }
        // The UUID and minor values get a literal label prefix, while major is passed straight to
        // setText without one.
        tv_uuid.setText("UUID : "+data.getBeaconUuid());
        tv_major.setText(data.getBeaconMajor());
        tv_minor.setText("Minor : "+data.getBeaconMinor());
        // TimeUtils turns the raw time value into a display string before it is shown.
        tv_time.setText(TimeUtils.f_long_2_str(data.getTime()));
        tv_title.setText(data.getTitle());
        tv_content.setText(data.getContent());
    }
}
