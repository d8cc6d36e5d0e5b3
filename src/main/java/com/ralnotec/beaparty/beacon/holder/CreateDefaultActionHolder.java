/*
 * Renders one BeaconActionSelect as a row in a list of candidate actions and lets the user toggle
 * whether it is chosen. refreshUI builds three lines of text: the trigger (entering or leaving a
 * radius), the action type with its target, and how often the action may repeat. The toggle button
 * and the bean's select flag are kept in step in both directions. Each refresh sets the button
 * from the bean, and each click writes the new button state back into the bean.
 */
package com.ralnotec.beaparty.beacon.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.beacon.domains.BeaconActionSelect;
import com.ralnotec.beaparty.utils.FileUtils;
import com.ralnotec.beaparty.utils.PackageUtils;
import com.ralnotec.beaparty.utils.UIUtils;

public class CreateDefaultActionHolder extends BaseHolder<BeaconActionSelect> {

    @Bind(R.id.tv_actionName)
    TextView tv_actionName;
    @Bind(R.id.tv_actionConditions)
    TextView tv_actionCondions;
    @Bind(R.id.tv_actionResponse)
    TextView tv_actionResponse;
    @Bind(R.id.ib_action_selected)
    ImageButton ib_open_close;
    public CreateDefaultActionHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected View initView(ViewGroup parent) {
        View view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_basicinfo_new_action, parent, false);
        return view;
    }

    @Override
    protected void refreshUI(final BeaconActionSelect data) {
        if (data == null) {
            return;
        }
        String trigger;
        String actionCon = "";

        // A trigger value of 1 picks the in-range string. Any other value falls to the
        // out-of-range string, and both are formatted with the radius.
        if (data.getActionTrigger()==1) {
            trigger = UIUtils.getString(R.string.action_content_in, data.getActionRadius());
        } else {
            trigger = UIUtils.getString(R.string.action_content_out, data.getActionRadius());
        }
        tv_actionName.setText(trigger);
        // Clicks are turned off here, but the setOnClickListener call at the end of this method
        // makes the view clickable again, so the listener still receives taps.
        ib_open_close.setClickable(false);
        // Types 0 to 6 each map to a label plus the action's target. For music only the file name
        // of the stored path is shown, and for opening an app the application name looked up from
        // the stored content is shown. Any other type leaves actionCon empty, so that line is
        // blank.
        switch (data.getActionType()) {
            case 0:
                actionCon = UIUtils.getString(R.string.send_notification) + data.getActionContent();
                break;
            case 1:
                actionCon = UIUtils.getString(R.string.play_music) + FileUtils.getFileName(data.getActionContent());
                break;
            case 2:
                actionCon = UIUtils.getString(R.string.call_phone) + data.getTelephone();
                break;
            case 3:
                actionCon = UIUtils.getString(R.string.send_message) + data.getTelephone();
                break;
            case 4:
                actionCon = UIUtils.getString(R.string.open_app) + PackageUtils.getApplicationName(data.getActionContent());
                break;
            case 5:
                actionCon = UIUtils.getString(R.string.open_website) + data.getActionContent();
                break;
            case 6:
                actionCon = UIUtils.getString(R.string.change_volume) + data.getActionContent();
                break;
        }
        tv_actionCondions.setText(actionCon);
        // The selection state is read from the bean on every refresh, so a recycled button never
        // keeps another item's state.
        if (data.isSelect()) {
            ib_open_close.setSelected(true);
        } else {
            ib_open_close.setSelected(false);
        }
        // A value of 1 shows the run-once text; any other value shows a repeat interval instead.
        if (data.getIsDisposable() == 1) {
            tv_actionResponse.setText(UIUtils.getString(R.string.execute_one));
        } else {
            String interval;
            // The interval is shown in the largest whole unit, using integer division. For
            // example, 45 gives 45s, 90 gives 1min (the extra 30 seconds are dropped), 3600 gives
            // 1h, and 5400 also gives 1h.
            if (data.getIntervalTimeOfExecution() < 60) {
                interval = data.getIntervalTimeOfExecution() + "s";
            } else if (data.getIntervalTimeOfExecution() >= 60 && data.getIntervalTimeOfExecution() < 60 * 60) {
                interval = data.getIntervalTimeOfExecution() / 60 + "min";
            } else {
                interval = data.getIntervalTimeOfExecution() / 60 / 60 + "h";
            }
            tv_actionResponse.setText(UIUtils.getString(R.string.reset_action, interval));
        }

        // Each refresh replaces the listener with one that captures the current data. A recycled
        // row therefore toggles the item it shows now, not an earlier one.
        ib_open_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's selected flag is flipped first and then copied into the bean, so
                // the bean matches what is drawn.
                ib_open_close.setSelected(!ib_open_close.isSelected());
                data.setSelect(ib_open_close.isSelected());
            }
        });
    }

}
