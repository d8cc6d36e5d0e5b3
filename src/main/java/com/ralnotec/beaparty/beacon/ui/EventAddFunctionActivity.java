/*
 * Lists four kinds of beacon action and opens the editor screen for the one the user taps. It
 * passes along the BeaconActionBean and the isWhereJump value it received. When the editor returns
 * OK, this screen repackages the result for its own caller according to isWhereJump, then closes.
 * A missing bean is replaced by a new one whose trigger is 1.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.beacon.domains.BeaconActionBean;
import com.ralnotec.beaparty.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 添加action事件的列表 */
public class EventAddFunctionActivity extends BaseActivity {

    /* UI */

    @Bind(R.id.tv_activity_title)
    TextView tv_tilte;

    @Bind(R.id.addfunction_list)
    ListView lvAddFunction;

    private SimpleAdapter simpleAdapter;

    private String[] actionTitles;

    /**
     * Matched to actionTitles by index. initView reads images[i] for each title, so the string
     * array must have at most four entries.
     */
    private int[] images = new int[] {
            R.drawable.event_send_notifacation,
            R.drawable.event_play_music,
            R.drawable.event_open_app,
            R.drawable.event_open_website,
    };

    /* data */

    private BeaconActionBean bean;
    /**
     * Comes from the caller and selects the result format in onActivityResult; it is 0 when
     * absent.
     */
    private int isWhereJump;

    public static final int REQUEST_FINISH = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            bean = (BeaconActionBean) getIntent().getSerializableExtra("beaconActionBean");
            if (bean == null) {
                bean = new BeaconActionBean();
                bean.setActionTrigger(1);
            }
            isWhereJump = getIntent().getIntExtra("isWhereJump", 0);
        }
        initView();
    }

    private void initView() {
        tv_tilte.setText(UIUtils.getString(R.string.add_function));
        actionTitles = getResources().getStringArray(R.array.event_actionFunctionTitles);
        List<HashMap<String, Object>> data = new ArrayList<>();

        for (int i = 0; i < actionTitles.length; i++) {
            HashMap<String, Object> map = new HashMap<>();
            // SimpleAdapter sets an Integer value on an ImageView as a drawable resource id.
            map.put("image", images[i]);
            map.put("title", actionTitles[i]);
            data.add(map);
        }
        simpleAdapter = new SimpleAdapter(mContext, data, R.layout.item_event_add_function,
                new String[] { "image", "title" }, new int[] { R.id.avatar_img, R.id.tv_event_functiontitle });
        lvAddFunction.setAdapter(simpleAdapter);
        lvAddFunction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = null;
                // Rows 0 to 3 open the notification, music, app and website editors in that order.
                // Any other position leaves intent null and nothing opens.
                switch (position) {
                    case 0:
                        // 1、发送推送通知
                        intent = new Intent(EventAddFunctionActivity.this, SendNotifacationActivity.class);
                        break;
                    case 1:
                        // 2、播放音乐
                        intent = new Intent(EventAddFunctionActivity.this, PlayMusicActivity.class);
                        break;
                    case 2:
                        // 3、打开应用
                        intent = new Intent(EventAddFunctionActivity.this, OpenAppActivity.class);
                        break;
                    case 3:
                        // 4、打开网址
                        intent = new Intent(EventAddFunctionActivity.this, OpenWebSiteActivity.class);
                        break;
                }
                if (intent != null) {
                    intent.putExtra("beaconActionBean", bean);
                    intent.putExtra("isWhereJump", isWhereJump);
                    // Each editor is started with REQUEST_FINISH so that onActivityResult can tell
                    // its result apart.
                    startActivityForResult(intent, REQUEST_FINISH);
                }
            }
        });
    }

    @OnClick(R.id.ll_back)
    public void goBack(View ll_back) {
        finish();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_event_add_function;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled editor leaves this screen open so the user can choose another action.
        if (resultCode == RESULT_OK && requestCode == REQUEST_FINISH) {// 页面确定
            Intent intent = new Intent();
            // Values 1 and 3 forward the editor's "actionData" bean. Value 2 forwards its
            // "beaconActionBean". Any other value returns OK with no data.
            switch (isWhereJump) {
                case 1:
                case 3:
                    BeaconActionBean resultBean = (BeaconActionBean) data
                            .getSerializableExtra("actionData");
                    intent.putExtra("actionData", resultBean);
                    setResult(RESULT_OK, intent);
                    break;
                case 2:
                    intent.putExtra("beaconActionBean",
                            (BeaconActionBean) data.getSerializableExtra("beaconActionBean"));
                    setResult(RESULT_OK, intent);
                    break;
                default:
                    setResult(RESULT_OK);
                    break;
            }
            // Finishing here, after setResult, delivers the chosen result to this screen's caller.
            finish();
        }
    }
}
