/*
 * Red packet detail screen. RedPacketDetailController loads the data and calls back into the
 * activity, which shows a loading state, an error state with retry, or the content through
 * showData. showData rebuilds a header that depends on whether the user joined and what they
 * received, then lists the opened packets with an optional footer. Header buttons, list items and
 * retry all call into the controller, while the rule link opens a WebViewActivity directly. Two
 * indicators coexist: a modal progress dialog and the in-page states of mLoadProgressLayout.
 */
package com.ralnotec.beaparty.groupfinds.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.groupfinds.adapter.RedPacketListAdapter;
import com.ralnotec.beaparty.groupfinds.controllers.RedPacketDetailController;
import com.ralnotec.beaparty.groupfinds.domains.GroupFindBean;
import com.ralnotec.beaparty.groupfinds.domains.OpenPacket;
import com.ralnotec.beaparty.groupfinds.domains.RedPacketDetail;
import com.ralnotec.beaparty.groupfinds.ui_interface.RedPacketDetailContract;
import com.ralnotec.beaparty.me.domains.User;
import com.ralnotec.beaparty.utils.GlideCircleTransform;
import com.ralnotec.beaparty.utils.ProgressDialogUtil;
import com.ralnotec.beaparty.utils.StringUtils;
import com.ralnotec.beaparty.utils.UIUtils;
import com.ralnotec.beaparty.utils.WebLanguageHelper;
import com.ralnotec.beaparty.view.LoadProgressLayout;
import com.ralnotec.beaparty.web.WebViewActivity;

public class RedPacketDetailActivity extends BaseActivity implements RedPacketDetailContract.View {

    private RedPacketDetailContract.Controller mController;
    private ProgressDialog mProgressDialog;
    /**
     * Created once in initView and reused; showData swaps its header, footer and data on every
     * load.
     */
    private RedPacketListAdapter mAdapter;

    @Bind(R.id.lv_content)
    RecyclerView mRecyclerView;
    @Bind(R.id.progress_layout)
    LoadProgressLayout mLoadProgressLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mController = new RedPacketDetailController(this);

        initView();

        // onStart runs after initView, so the adapter and dialog exist before the controller first
        // calls showLoading or showData.
        mController.onStart(getIntent());
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_red_packet_detail;
    }

    private void initView() {
        mProgressDialog = ProgressDialogUtil.init(this, null,
                UIUtils.getString(R.string.please_wait));
        mAdapter = new RedPacketListAdapter();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped item is read from the adapter's current data at the clicked position
                // and handed to the controller as an OpenPacket.
                OpenPacket bean = (OpenPacket) adapter.getData().get(position);
                mController.onClickItem(bean);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initImmersionBar() {
        // Replaces the base status bar setup with the red packet title bar color and makes the
        // layout fit the system windows.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.color_bealinks_red_pocket_title_bar).init();
    }

    @Override
    protected void onDestroy() {
        if (mController != null) {
            mController.onDestroy();
            mController = null;
        }
        // The dialog is dismissed if still showing, so its window does not outlive the activity;
        // the field is nulled either way.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
        super.onDestroy();
    }

    @OnClick({R.id.ll_back, R.id.tv_rule, R.id.btnTryAgain})
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.btnTryAgain:
                mController.reLoadData();
                break;
            case R.id.tv_rule:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", getString(R.string.red_packet_rule));
                // The rule page address is built from the API base, a slash, the language code
                // from WebLanguageHelper and the rule path. It is passed with a localized title as
                // the url and title extras.
                intent.putExtra("url", ApiConfig.BASE_API_URL
                        + "/" + WebLanguageHelper.getLanguage(getApplicationContext())
                        + ApiConfig.RED_PACKET_RULE_URL);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void killMySelfWithOK(Intent intent) {
        // Unlike a back press, this returns RESULT_OK together with the controller's intent to the
        // caller.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showProgressDialog() {
        ProgressDialogUtil.show(mProgressDialog);
    }

    @Override
    public void dismissProgressDialog() {
        ProgressDialogUtil.dismiss(mProgressDialog);
    }

    @Override
    public void showLoading() {
        mLoadProgressLayout.showLoadingView();
    }

    @Override
    public void showErrorView() {
        mLoadProgressLayout.showErrorView();
    }

    @Override
    public void showData(RedPacketDetail detail, GroupFindBean bean, User user) {
        mLoadProgressLayout.showContentView();
        // Headers and footers are removed before new ones are added, so repeated calls, such as
        // after a retry, never stack more than one of each.
        mAdapter.removeAllHeaderView();
        mAdapter.addHeaderView(getHeaderView(detail, bean, user));

        mAdapter.removeAllFooterView();
        // The footer is added only when at least one packet has been opened; a null or empty list
        // leaves it out.
        if (detail.getOpenPackets() != null &&
                detail.getOpenPackets().size() > 0) {
            mAdapter.addFooterView(getFooterView());
        }

        // 是否是群主
        mAdapter.setCreator(bean.creator_id.equals(user.getId()));

        mAdapter.setNewData(detail.getOpenPackets());
    }

    /**
     * Picks one of three header layouts from the detail state and fills it, then sets the tv_title
     * they share. Every header layout therefore needs a tv_title view.
     */
    private View getHeaderView(RedPacketDetail detail, GroupFindBean bean, User user) {
        View header;
        if (!detail.isAttendee()) {
            // Inflating against the RecyclerView's parent with attachToRoot false gives the header
            // layout params from that parent without adding it there. A user who has not joined
            // sees the total amount and a sign-up button.
            header = getLayoutInflater().inflate(R.layout.item_red_pocket_list_header_not_sign_up,
                    (ViewGroup) mRecyclerView.getParent(), false);
            TextView tv_money = (TextView) header.findViewById(R.id.tv_money);
            tv_money.setText(StringUtils.formatDoublePlaces(detail.getTotalAmount()));

            header.findViewById(R.id.sbtn_sign_up).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mController.onClickSignUpBtn();
                }
            });
        } else {
            // Exact comparison with zero: a joined user who received nothing sees the total amount
            // and the lose location. Any nonzero amount selects the layout that shows the amount
            // received.
            if (detail.getMyReceivedAmount() == 0.00) {
                header = getLayoutInflater().inflate(R.layout.item_red_pocket_list_header_not_get,
                        (ViewGroup) mRecyclerView.getParent(), false);
                TextView tv_money = (TextView) header.findViewById(R.id.tv_money);
                tv_money.setText(StringUtils.formatDoublePlaces(detail.getTotalAmount()));

                TextView tv_lose_location = (TextView) header.findViewById(R.id.tv_lose_location);
                tv_lose_location.setText(getString(R.string.red_packet_detail_lose_location, bean.lose_location.name));
                tv_lose_location.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mController.onClickLoseLocation();
                    }
                });
            } else {
                header = getLayoutInflater().inflate(R.layout.item_red_pocket_list_header_get,
                        (ViewGroup) mRecyclerView.getParent(), false);
                TextView tv_money = (TextView) header.findViewById(R.id.tv_money);
                tv_money.setText(StringUtils.formatDoublePlaces(detail.getMyReceivedAmount()));

                TextView tv_name = (TextView) header.findViewById(R.id.tv_name);
                tv_name.setText(user.getNickname());

                ImageView iv_avatar = (ImageView) header.findViewById(R.id.iv_avatar);
                // The avatar URL is the image download base plus the headshot path. The circle
                // transform crops it round, and the default circle avatar shows while loading and
                // on error.
                Glide.with(mContext).load(ApiConfig.IMAGGE_DOWNLOAD_URL + user.getHeadshot())
                        .dontAnimate()
                        .placeholder(R.drawable.default_avatar_circle)
                        .error(R.drawable.default_avatar_circle)
                        .transform(new BitmapTransformation[]{new GlideCircleTransform(this)})
                        .into(iv_avatar);
            }
        }

        TextView tv_title = (TextView) header.findViewById(R.id.tv_title);
        // Example: with 10 of 10 opened, loot_all shows "10". With 3 of 10 opened, the creator
        // sees both counts plus the opened and total amounts, while everyone else sees the counts
        // and only the total amount.
        if (detail.getOpenedCount() == detail.getTotalCount()) {
            tv_title.setText(getString(R.string.red_packet_detail_loot_all,
                    String.valueOf(detail.getTotalCount())));
        } else {
            if (bean.creator_id.equals(user.getId())) {
                tv_title.setText(getString(R.string.red_packet_detail_title_creator,
                        String.valueOf(detail.getOpenedCount()),
                        String.valueOf(detail.getTotalCount()),
                        StringUtils.formatDoublePlaces(detail.getOpenedAmount()),
                        StringUtils.formatDoublePlaces(detail.getTotalAmount())));
            } else {
                tv_title.setText(getString(R.string.red_packet_detail_title,
                        String.valueOf(detail.getOpenedCount()),
                        String.valueOf(detail.getTotalCount()),
                        StringUtils.formatDoublePlaces(detail.getTotalAmount())));
            }
        }
        return header;
    }

    private View getFooterView() {
        // Inflated against the RecyclerView's parent like the header; no data is bound to the
        // footer.
        View footer = getLayoutInflater().inflate(R.layout.item_red_pocket_list_footer,
                (ViewGroup) mRecyclerView.getParent(), false);
        return footer;
    }
}
