package com.ralnotec.beaparty.contacts.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.beacon.domains.BeaconActionBean;
import com.ralnotec.beaparty.utils.FileUtils;
import com.ralnotec.beaparty.utils.PackageUtils;
import com.ralnotec.beaparty.utils.UIUtils;

/**
 * Row for one beacon action: trigger and radius, what the action does, how often it may repeat,
 * and an on/off toggle.
 */
public class BasicInfoHolder extends BaseHolder<BeaconActionBean> {


    @Bind(R.id.tv_actionName)
    TextView tv_actionName;
    @Bind(R.id.tv_actionConditions)
    TextView tv_actionCondions;
    @Bind(R.id.tv_actionResponse)
    TextView tv_actionResponse;
    @Bind(R.id.ib_action_selected)
    ImageButton ib_open_close;
    @Bind(R.id.ll_btn)
    LinearLayout ll_btn;

    private ActionIsExecuteChangeListener listener;


    public BasicInfoHolder(ViewGroup parently, ActionIsExecuteChangeListener listener) {
        super(parently);
        this.listener = listener;
    }

    @Override
    protected View initView(ViewGroup parentView) {
        View rootView = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_basicinfo_new_action, parentView, false);
        return rootView;
    }

    @Override
    protected void refreshUI(final BeaconActionBean data) {
        // 自定义标题
        String title;
        // Trigger 1 gets the "in" wording; every other value falls through to the "out" wording.
        if (data.getActionTrigger() == 1) {
            title = UIUtils.getString(R.string.action_content_in, data.getActionRadius());
        } else {
            title = UIUtils.getString(R.string.action_content_out, data.getActionRadius());
        }
        tv_actionName.setText(title);
        // The image button only mirrors state; taps are handled by ll_btn below.
        ib_open_close.setClickable(false);

        // 行为类型
        String action = "";
        // Types outside 0 to 6 leave the condition text empty.
        switch (data.getActionType()) {
            case 0: {  // 发送通知
                action = UIUtils.getString(R.string.send_notification) + data.getActionContent();
            }
            break;
            case 1: { // 播放音乐
                String musicName = data.getMusicName();
                // With no music name stored, the file name from the action content is shown
                // instead.
                if (TextUtils.isEmpty(musicName)) {
                    musicName = FileUtils.getFileName(data.getActionContent());
                }
                action = UIUtils.getString(R.string.play_music) + musicName;
            }
            break;
            case 2: { //打电话
                action = UIUtils.getString(R.string.call_phone) + data.getTelephone();
            }
            break;
            case 3: { //发送短信
                action = UIUtils.getString(R.string.send_message) + data.getTelephone();
            }
            break;
            case 4:{//打开应用程序
                action= UIUtils.getString(R.string.open_app) + PackageUtils.getApplicationName(data.getActionContent());
            }
            break;
            case 5:{
                action=UIUtils.getString(R.string.open_website)+data.getActionContent();
            }
            break;
            case 6:{
                action=UIUtils.getString(R.string.change_volume)+data.getActionContent();
            }
            break;

        }
        tv_actionCondions.setText(action);

        //设置行为是否执行
        if (data.getIsExecute() == 1) { //代表正在执行
            ib_open_close.setSelected(true);
        } else {  //代表不执行
            ib_open_close.setSelected(false);
        }

        if ((data.getIsDisposable() == 1)) {
            tv_actionResponse.setText(UIUtils.getString(R.string.execute_one));
        } else {
            String time = "";//多久之后可以执行一次
            // The interval is in seconds and division rounds down: 59 gives "59s", 150 gives
            // "2min", 5400 gives "1h".
            if (data.getIntervalTimeOfExecution() < 60) {
                time = data.getIntervalTimeOfExecution() + "s";
            } else if (data.getIntervalTimeOfExecution() < 3600) {
                time = (data.getIntervalTimeOfExecution() / 60) + "min";
            } else {
                time = (data.getIntervalTimeOfExecution() / 60 / 60) + "h";
            }
            tv_actionResponse.setText(UIUtils.getString(R.string.reset_action, time));
        }
        // The click reads the button's current selected state and flips isExecute from it, but
        // never changes the button, so the new state only shows once refreshUI runs again.
        ll_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data.setState(1); //按钮点击状态
                if (ib_open_close.isSelected()) {
                    data.setIsExecute(0);
                } else {
                    data.setIsExecute(1);
                }
                if (listener != null) {
                    listener.onActionIsExecuteChangeListener(data);
                }
            }
        });
    }


    /**
     * Called with the same bean after its isExecute has been flipped and its state set to 1.
     */
    public interface ActionIsExecuteChangeListener {
        void onActionIsExecuteChangeListener(BeaconActionBean data);
    }
}
