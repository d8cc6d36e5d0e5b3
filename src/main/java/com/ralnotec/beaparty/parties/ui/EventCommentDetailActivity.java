/*
 * Shows an event's average rating and a growing list of its comments, both supplied by
 * EventCommentController, which reports back through loadData and reFreshUI. intView builds the
 * controller with this activity as its listener, sets up the pull-to-refresh layout, binds an
 * adapter over the shared commentDetails list and starts the first load. A pull from the top
 * reloads, and a pull from the bottom asks for more from the current list size. Tapping the
 * comment view opens EventCommentActivity for a result; on RESULT_OK this screen passes that
 * result on and closes.
 */
package com.ralnotec.beaparty.parties.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.base.SuperBaseAdapter;
import com.ralnotec.beaparty.parties.controllers.EventCommentController;
import com.ralnotec.beaparty.parties.controllers.EventCommentDetailsAdapter;
import com.ralnotec.beaparty.parties.domains.EventCommentDetails;
import com.ralnotec.beaparty.parties.domains.EventCommentDetailsBean;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

public class EventCommentDetailActivity extends BaseActivity
        implements EventCommentController.EventCommentControllerListener,
        SwipyRefreshLayout.OnRefreshListener {
    @Bind(R.id.tv_activity_title)
    TextView tv_tilte;

    @Bind(R.id.commentdetails_list)
    ListView commDetailslist;

    @Bind(R.id.registerdetailswipyrefreshlayout)
    SwipyRefreshLayout mSwipyRefreshLayout;

    @Bind(R.id.tv_comment_details)
    TextView tv_commentDetails;

    @Bind(R.id.item_appinfo_rb_stars)
    RatingBar ratingBar;

    @Bind(R.id.tv_commentdetails_notice)
    TextView tv_commentNotice;

    @Bind(R.id.tv_rateScore)
    TextView tv_rate;
    
    @Bind(R.id.ll_commentDetails)
    LinearLayout ll_commentDetails;

    private String eventId;
    private String openInfo;
    private EventCommentController commentController;
    /**
     * Request code used when starting EventCommentActivity, and matched in onActivityResult to
     * recognise its return.
     */
    public static int EVENTCOMMENTDETAILS = 1;
    private SuperBaseAdapter<EventCommentDetails> commentDetailsAdapter;
    /**
     * The adapter is built over this same list instance. Data changes must therefore mutate this
     * list and then call notifyDataSetChanged, not replace it.
     */
    private List<EventCommentDetails> commentDetails;//评论详情信息集合
    private boolean mNeedUpdate = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intView();
    }

    private void intView() {
        getSupportActionBar().hide();
        tv_tilte.setText(getString(R.string.comment));
        eventId = getIntent().getStringExtra("eventId");
        openInfo = getIntent().getStringExtra("openEventInfo");
        commentController = new EventCommentController(this, eventId, this);
        commentDetails = new ArrayList<EventCommentDetails>();
        mSwipyRefreshLayout.setOnRefreshListener(this);
        mSwipyRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        commentDetailsAdapter = new EventCommentDetailsAdapter(commDetailslist, commentDetails);
        commDetailslist.setAdapter(commentDetailsAdapter);
        // The first request goes through load with offset 0, since the list is still empty, and
        // refresh true; later pulls use loadCommentsDetails instead.
        commentController.load(commentDetails.size(), true);
    }

    @OnClick(R.id.ll_back)
    public void goBack(View View) {
        finish();
    }

    @OnClick(R.id.tv_comment_details)
    public void comment(View View) {
        Intent intent = new Intent(this, EventCommentActivity.class);
        intent.putExtra("eventId", eventId);
        intent.putExtra("openEventInfo", openInfo);
        startActivityForResult(intent, EVENTCOMMENTDETAILS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return for this request code forwards the data and closes; a cancelled
        // comment leaves the list on screen.
        if (resultCode == RESULT_OK) {
            if (requestCode == EVENTCOMMENTDETAILS) {
                setResult(RESULT_OK,data);
                finish();
            }

        }

    }

    private void initData(boolean refresh) {
        // The current list size is the offset, so with 10 comments shown a bottom pull asks from
        // 10. A refresh also passes the size, and loadData then clears the list before adding the
        // new page.
        commentController.loadCommentsDetails(commentDetails.size(), refresh);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // The spinner is forced on here; loadData and reFreshUI are what turn it off again.
        mSwipyRefreshLayout.setRefreshing(true);
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            initData(true);
        } else {
            initData(false);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_comment_detail;
    }


    @Override
    public void loadData(EventCommentDetailsBean bean, boolean refresh) {
        // Any delivered result hides the notice text and shows the comment details block, even
        // when the page holds no comments.
        tv_commentNotice.setVisibility(View.GONE);
        ll_commentDetails.setVisibility(View.VISIBLE);
        mSwipyRefreshLayout.setRefreshing(false);
        if (refresh) {//如果是刷新，删除之前的数据，防止数据重复
            commentDetails.clear();
            commentDetailsAdapter.notifyDataSetChanged();
        }
        List<EventCommentDetails> comments = bean.getComments();
        // The same average feeds both the star bar and the score text, the latter shown in its
        // string form.
        ratingBar.setRating(bean.getAverage_comment_rate());
        tv_rate.setText(bean.getAverage_comment_rate()+"");
        // A null or empty page leaves the list as it is. After a refresh that returns nothing, the
        // list therefore stays cleared.
        if (comments != null && comments.size() > 0) {
            commentDetails.addAll(comments);
            commentDetailsAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void reFreshUI() {
        // Only stops the spinner; the list, rating and notice keep their current state.
        mSwipyRefreshLayout.setRefreshing(false);
    }
}
