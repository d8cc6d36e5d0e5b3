/*
 * Renders one beacon action row: its trigger and radius, what the action does, whether it is
 * switched on, and how often it may repeat. refreshUI copies a BeaconActionBean into the four
 * bound views. It also sets a click handler on the toggle button. A click sets the bean's state to
 * 1, flips its isExecute flag and passes the bean to the ActionIsExecuteChangeListener given at
 * construction. The click does not restyle the button. Its selected look changes only on the next
 * refreshUI.
 */
package com.ralnotec.beaparty.groupfinds.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.beacon.domains.BeaconActionBean;
import com.ralnotec.beaparty.utils.FileUtils;
import com.ralnotec.beaparty.utils.PackageUtils;
import com.ralnotec.beaparty.utils.UIUtils;

public class GroupFindActionHolder extends BaseHolder<BeaconActionBean> {

    @Bind(R.id.tv_actionName)
    TextView tv_actionName;

    @Bind(R.id.tv_actionConditions)
    TextView tv_actionCondions;

    @Bind(R.id.tv_actionResponse)
    TextView tv_actionResponse;

    @Bind(R.id.ib_action_selected)
    ImageButton ib_open_close;
    /**
     * May be null; the click handler checks before calling it.
     */
    private ActionIsExecuteChangeListener listener;

    public GroupFindActionHolder(ViewGroup parent, ActionIsExecuteChangeListener listener) {
        super(parent);
        this.listener = listener;
    }

    @Override
    protected View initView(ViewGroup parent) {
        View convertView = LayoutInflater.from(UIUtils.getContext()).inflate(
                R.layout.item_basicinfo_new_action, parent, false);

        return convertView;
    }

    @Override
    protected void refreshUI(final BeaconActionBean data) {
        String actionName = "";
        // Trigger 1 picks action_content_in and every other value picks action_content_out, each
        // formatted with the radius.
        if (data.getActionTrigger() == 1)
            actionName = UIUtils.getString(R.string.action_content_in, data.getActionRadius());
        else
            actionName = UIUtils.getString(R.string.action_content_out, data.getActionRadius());
        tv_actionName.setText(actionName);
        // setOnClickListener later in this method makes the view clickable again, so the button
        // still reacts to taps.
        ib_open_close.setClickable(false);

        String actionCondition = "";
        // Types 0, 5 and 6 append the raw content, 1 appends only the file name, and 4 appends the
        // application name looked up from it. Types 2 and 3 append the telephone field. A type
        // outside 0 to 6 leaves the text empty.
        switch (data.getActionType()) {
            case 0:
                actionCondition = UIUtils.getString(R.string.send_notification) + data.getActionContent();
                break;
            case 1:
                actionCondition = UIUtils.getString(R.string.play_music) + FileUtils.getFileName(data.getActionContent());
                break;
            case 2:
                actionCondition = UIUtils.getString(R.string.call_phone) + data.getTelephone();
                break;
            case 3:
                actionCondition = UIUtils.getString(R.string.send_message) + data.getTelephone();
                break;
            case 4:
                actionCondition = UIUtils.getString(R.string.open_app) + PackageUtils.getApplicationName(data.getActionContent());
                break;
            case 5:
                actionCondition = UIUtils.getString(R.string.open_website) + data.getActionContent();
                break;
            case 6:
                actionCondition = UIUtils.getString(R.string.change_volume) + data.getActionContent();
                break;

        }
        tv_actionCondions.setText(actionCondition);
        // isExecute 1 shows the button selected; any other value shows it unselected.
        if (data.getIsExecute() == 1) {
            ib_open_close.setSelected(true);

        } else {
            ib_open_close.setSelected(false);
        }


        // Actions flagged disposable show the execute-once text; all others show a repeat
        // interval.
        if (data.getIsDisposable() == 1)
            tv_actionResponse.setText(UIUtils.getString(R.string.execute_one));
        else {
            String interval = "";
            // The interval in seconds is shown in the largest whole unit using integer division,
            // so 45 gives 45s, 150 gives 2min and 5400 gives 1h; remainders are dropped.
            if (data.getIntervalTimeOfExecution() < 60)
                interval = String.valueOf(data.getIntervalTimeOfExecution() + "s");
            else if (data.getIntervalTimeOfExecution() < (60 * 60))
                interval = data.getIntervalTimeOfExecution() / 60 + "min";
            else
                interval = data.getIntervalTimeOfExecution() / 60 / 60 + "h";
            tv_actionResponse.setText(UIUtils.getString(R.string.reset_action, interval));
        }
        // Replaced on every refresh, so the closure always holds the bean now on screen.
        ib_open_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new isExecute is the opposite of the button's selected look, not read from
                // the bean, and state is set to 1 before the flag changes.
                data.setState(1) ;
                if (ib_open_close.isSelected())
                    data.setIsExecute(0);
                else
                    data.setIsExecute(1);
                if (listener != null)
                    listener.onActionIsExecuteChangeListener(data);
            }
        });
    }

    /**
     * Receives the bean after a click has already changed its state and isExecute fields.
     */
    public interface ActionIsExecuteChangeListener {
        void onActionIsExecuteChangeListener(BeaconActionBean data);
    }
}
