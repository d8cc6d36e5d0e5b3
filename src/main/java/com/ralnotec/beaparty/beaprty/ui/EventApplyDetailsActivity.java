/*
 * Shows the paged list of people signed up for an event or group-find and offers a sign-up button.
 * onCreate reads the intent extras, builds the controller and list adapter in initView, and asks
 * for the first page. The controller answers through loadData with each page, or through
 * reFreshUI. A pull at the top reloads the list and a pull at the bottom asks for the next page.
 * An empty groupfind extra selects the plain event loaders, otherwise the group-find ones. Sign-up
 * opens EventApplyActivity for a result, and a successful result is handed back to this screen's
 * caller before it closes.
 */
package com.ralnotec.beaparty.beaprty.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.base.SuperBaseAdapter;
import com.ralnotec.beaparty.beaprty.adapter.RegisterDetailsAdapter;
import com.ralnotec.beaparty.beaprty.domains.EventApplyDetailsBean;
import com.ralnotec.beaparty.beaprty.domains.EventApplyDetatils;
import com.ralnotec.beaparty.groupfinds.controllers.EventApplyController;
import com.ralnotec.beaparty.me.domains.User;
import com.ralnotec.beaparty.me.repositorys.dao.UserDao;
import com.ralnotec.beaparty.utils.UIUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

public class EventApplyDetailsActivity extends BaseActivity implements EventApplyController.EventApplyControllerListener, SwipyRefreshLayout.OnRefreshListener {

    @Bind(R.id.tv_activity_title)
    TextView tv_tilte;
    @Bind(R.id.registerdetails_list)
    ListView regDetailslist;
    @Bind(R.id.registerdetailswipyrefreshlayout)
    SwipyRefreshLayout mSwipyRefreshLayout;
    @Bind(R.id.tv_registerNum)
    TextView tv_registerNum;
    @Bind(R.id.tv_applydetails_notice)
    TextView tv_applyDetails;
    @Bind(R.id.tv_registion)
    TextView tvEventApply;

    @Bind(R.id.ll_addDetails)
    LinearLayout ll_appDetails;
    /**
     * regDetails holds every row loaded so far across pages. The adapter shows this same list, so
     * each change to it is followed by notifyDataSetChanged.
     */
    private SuperBaseAdapter<EventApplyDetatils> regDetailsAdapter;
    private List<EventApplyDetatils> regDetails;
    private EventApplyController applyController;
    public static final String EVENT_ID = "eventId";
    private String eventId;
    private String openInfo;
    /**
     * This is read from the isAttendee extra. A value of 1 blocks sign-up with a toast.
     */
    private int isAttended = 0;
    public static final String EVENTTYPE = "groupfind";
    public static final String GROUP_FIND_TITLE = "groupfindTitle";
    public static final String EVENT_START_TIME = "eventStartTime";
    public static final String EVENT_END_TIME = "eventEndTime";
    public static final String EVENT_ISATTEND = "isAttendee";
    private long startTime;
    private long endTime;
    private String eventType;
    private String groupfindTitle;
    /**
     * Request code used to recognise the sign-up form's result in onActivityResult.
     */
    public static int EVENTAPPLEDETAILS = 1;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_apply_details;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras below are read before initView, so groupfindTitle is set when the
        // controller is built there.
        eventType = getIntent().getStringExtra(EVENTTYPE);
        groupfindTitle = getIntent().getStringExtra(GROUP_FIND_TITLE);
        eventId = getIntent().getStringExtra(EVENT_ID);
        startTime = getIntent().getLongExtra(EVENT_START_TIME, -1);
        endTime = getIntent().getLongExtra(EVENT_END_TIME, -1);
        initView();
        initData(true);

    }

    private void initView() {
        tv_tilte.setText(getString(R.string.register_num));
        eventId = getIntent().getStringExtra(EVENT_ID);
        openInfo = getIntent().getStringExtra("openEventInfo");
        isAttended = getIntent().getIntExtra("isAttendee", 0);
        regDetails = new ArrayList<>();
        // The controller gets this activity as its listener and must exist before initData calls
        // it.
        applyController = new EventApplyController(this, eventId, groupfindTitle, this); mSwipyRefreshLayout.setOnRefreshListener(this);
        mSwipyRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        regDetailsAdapter = new RegisterDetailsAdapter(regDetailslist, regDetails);
        regDetailslist.setAdapter(regDetailsAdapter);

    }

    @OnClick({R.id.ll_back, R.id.tv_registion})
        public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_registion:
                // Only the value 1 counts as already signed up. Any other value, including the
                // default 0, opens the form.
                if (isAttended==1){
                    UIUtils.showToastSafe(UIUtils.getString(R.string.already_signed));
                    return;
                }
                // eventType and the group-find title are forwarded so EventApplyActivity
                // opens in the matching mode.
                Intent intent = new Intent(this, EventApplyActivity.class);
                intent.putExtra(EVENT_ID, eventId);
                intent.putExtra(EVENTTYPE, eventType);
                intent.putExtra(GROUP_FIND_TITLE, groupfindTitle);
                intent.putExtra("openEventInfo", openInfo);
                intent.putExtra(EVENT_START_TIME, startTime);
                intent.putExtra(EVENT_END_TIME, endTime);
                startActivityForResult(intent, EVENTAPPLEDETAILS);
                break;
            case R.id.ll_back:
                finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the sign-up form closes this screen, and the form's data
        // is passed up unchanged. A cancelled form leaves this screen open.
        if (resultCode == Activity.RESULT_OK && requestCode == EVENTAPPLEDETAILS) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The current row count is sent as the offset. For example, it is 0 on the first load and 20
     * after one page of 20 rows, so a bottom pull asks for the rows after those. On a refresh the
     * count is not reset here, because the list is only cleared when the page arrives in loadData.
     */
    private void initData(final boolean isRefresh) {
        if (TextUtils.isEmpty(eventType)) {
            applyController.loadApplyDetails(regDetails.size(), isRefresh);
        } else {
            applyController.loadGroupfindApplyDetails(regDetails.size(), isRefresh);
        }
    }

    @Override
    public void onRefresh(final SwipyRefreshLayoutDirection direction) {
        // The spinner shown here is turned off again in loadData or reFreshUI.
        mSwipyRefreshLayout.setRefreshing(true);
        UIUtils.runInMainThread(new Runnable() {

            @Override
            public void run() {
                // A top pull reloads from the start; any other direction appends the next page.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    initData(true);
                } else {
                    initData(false);
                }
            }
        });
    }

    @Override
    public void loadData(EventApplyDetailsBean eventApplyDetailsBean, boolean isRefresh) {
        // Once data arrives, the notice text is replaced by the details panel.
        tv_applyDetails.setVisibility(View.GONE);
        ll_appDetails.setVisibility(View.VISIBLE);
        boolean alreadyAttended = false;
        // A refresh replaces the list; otherwise the new page is added after the rows already
        // shown.
        if (isRefresh) {
            regDetails.clear();
            regDetailsAdapter.notifyDataSetChanged();
        }
        List<EventApplyDetatils> attendees = eventApplyDetailsBean.getAttendees();
        if (attendees != null && attendees.size() > 0) {
            regDetails.addAll(attendees);
            regDetailsAdapter.notifyDataSetChanged();
        }
        User user = UserDao.getInstance().getUser();

        if (!regDetails.isEmpty()) {
            for (EventApplyDetatils apply : regDetails) {
                String user_id = apply.getUser_id();
                // Each row's user id must be non-null, because equals is called on it.
                if (user_id.equals(user.getId())) {
                    alreadyAttended = true;
                    break;
                }
            }
        }
        // All rows loaded so far are searched, including earlier pages. The button
        // shows only when the user is not among them and the event has not started.
        if (!alreadyAttended) {
            // startTime is compared with the current time in seconds, so the extra is in Unix
            // seconds. With a start of 1000 and a current time of 900, the button shows. A missing
            // start of -1 is never later than now, so the button stays hidden.
            if(startTime>System.currentTimeMillis()/1000){
            tvEventApply.setVisibility(View.VISIBLE);
            }else {
                tvEventApply.setVisibility(View.GONE);
            }
        } else {
            tvEventApply.setVisibility(View.GONE);
        }
        mSwipyRefreshLayout.setRefreshing(false);
        // The total counts the rows loaded so far, so two pages of 20 show 40 even if more remain
        // unloaded.
        tv_registerNum.setText(UIUtils.getString(R.string.total_signed) + regDetails.size()+"人");
    }


    @Override
    public void reFreshUI(Boolean isEndTime) {

        // When isEndTime is true, the start-time check decides whether the button shows, just as
        // in loadData; when it is false, the button is always hidden.
        if (isEndTime) {
            if(startTime>System.currentTimeMillis()/1000){
                tvEventApply.setVisibility(View.VISIBLE);
            }else {
                tvEventApply.setVisibility(View.GONE);
            }
        } else {
            tvEventApply.setVisibility(View.GONE);
        }
        mSwipyRefreshLayout.setRefreshing(false);
    }


}
