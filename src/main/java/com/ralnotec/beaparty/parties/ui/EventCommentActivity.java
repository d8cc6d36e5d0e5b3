/*
 * Collects a written comment and a star rating for one event and hands them to
 * EventCommentController for submission. initView reads the event id and open-info extras from the
 * starting intent and builds the controller from them. The submit click refuses empty text and
 * otherwise passes a content/rate map to the controller. The back click closes at once when
 * nothing is typed, and otherwise asks for confirmation in a dialog first.
 */
package com.ralnotec.beaparty.parties.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.parties.controllers.EventCommentController;
import com.ralnotec.beaparty.utils.ToastUtil;
import com.ralnotec.beaparty.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 活动评论
 */
public class EventCommentActivity extends BaseActivity implements RatingBar.OnRatingBarChangeListener {

    @Bind(R.id.tv_activity_title)
    TextView tv_tilte;           //界面标题
    @Bind(R.id.edt_event_comment)
    EditText edtComment;
    @Bind(R.id.item_appinfo_rb_stars)
    RatingBar ratingBar;
    private EventCommentController commentController;
    private String eventId;
    private String openInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        getSupportActionBar().hide();
        tv_tilte.setText(UIUtils.getString(R.string.comment));
        // Both extras are read under the same keys that EventCommentDetailActivity.comment uses
        // when it starts this screen.
        eventId = getIntent().getStringExtra("eventId");
        openInfo = getIntent().getStringExtra("openEventInfo");
        LogUtils.d("eventid" + eventId);
        ratingBar.setOnRatingBarChangeListener(this);
        // The third argument here is the open-info string, whereas EventCommentDetailActivity
        // passes itself as a listener in that position.
        commentController = new EventCommentController(this, eventId, openInfo);

    }

    @OnClick({R.id.ll_back, R.id.tv_registion})
    public void onClick(View v) {
        // The text is read before the switch because both branches decide on it: submit needs it
        // non-empty, and back uses it to choose between closing and confirming.
        String content = edtComment.getText().toString();
        switch (v.getId()) {
            case R.id.tv_registion:
                if(TextUtils.isEmpty(content)){
                    ToastUtil.showToast(mContext,UIUtils.getString(R.string.entered_any_content));
                    edtComment.requestFocus();
                    return;
                }
                Map<String, String> maps = new HashMap<>();
                maps.put("content", content);
                // The rating is sent as the string form of the float, so a rating of 4 becomes
                // "4.0" and a rating of 3.5 becomes "3.5".
                maps.put("rate", ratingBar.getRating() + "");
                LogUtils.d("content" + "=" + content + " " + "rate" + ratingBar.getRating());
                commentController.eventComment(maps);
                break;
            case R.id.ll_back:
                // Empty text means nothing would be lost, so the screen closes directly; typed
                // text is guarded by the confirmation dialog.
                if(TextUtils.isEmpty(content)){
                    finish();
                }else{
                    showDialog();
                }

                break;
        }
    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(UIUtils.getString(R.string.prompt_title)).setMessage(UIUtils.getString(R.string.exit_edit));
        builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                EventCommentActivity.this.finish();
            }
        }).setNegativeButton(getString(R.string.cancel), null);
        builder.create().show();
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Sets the bar to the value it has just reported, so the visible rating is unchanged;
        // submit reads the current rating straight from the bar.
        ratingBar.setRating(rating);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_event_comment;
    }
}
