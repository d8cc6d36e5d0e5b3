/*
 * Runs the red packet detail screen for a group find taken from the "groupfindData" extra. onStart
 * loads the detail and hands it to the view together with the group find and the current user,
 * while a failure shows an error view that reLoadData can retry. Two map views open either the
 * Google or the Baidu map activity, according to the location helper. Tapping an opened packet
 * shows its location, but only for the group find's creator, and the lose-location action shows
 * the group find's lose location. The sign-up action posts the user's telephone, saves every
 * returned beacon locally and returns the response to the caller.
 */
package com.ralnotec.beaparty.groupfinds.controllers;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.beacon.domains.BeaconForGroupFind;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconForGroupFindDao;
import com.ralnotec.beaparty.beaprty.domains.EventBindBeaconBean;
import com.ralnotec.beaparty.callback.HttpResultError;
import com.ralnotec.beaparty.callback.JsonCallback;
import com.ralnotec.beaparty.chats.ui.BaiduMapActivity;
import com.ralnotec.beaparty.chats.ui.GoogleMapActivity;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.groupfinds.domains.GroupFindBean;
import com.ralnotec.beaparty.groupfinds.domains.LocationBean;
import com.ralnotec.beaparty.groupfinds.domains.OpenPacket;
import com.ralnotec.beaparty.groupfinds.domains.RedPacketDetail;
import com.ralnotec.beaparty.groupfinds.ui_interface.RedPacketDetailContract;
import com.ralnotec.beaparty.me.repositorys.dao.UserDao;
import com.ralnotec.beaparty.utils.UIUtils;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.BaseRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RedPacketDetailController implements RedPacketDetailContract.Controller {

    private RedPacketDetailContract.View mView;
    /**
     * Set in onStart; every other method reads its id, title, creator_id or lose_location.
     */
    private GroupFindBean mGroupFind;

    public RedPacketDetailController(RedPacketDetailContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void onStart(Intent intent) {
        if (intent != null) {
            mGroupFind = (GroupFindBean) intent.getSerializableExtra("groupfindData");
        }
        startLoadData();
    }

    /**
     * Cancels requests tagged with this controller and nulls the view, so any callback still
     * arriving returns early.
     */
    @Override
    public void onDestroy() {
        OkHttpUtils.getInstance().cancelTag(this);
        mView = null;
    }

    /**
     * Only the creator can open a packet's location: if the current user's id differs from
     * creator_id, the tap is ignored.
     */
    @Override
    public void onClickItem(OpenPacket data) {
        if (!mGroupFind.creator_id.equals(UserDao.getInstance().getUser().getId())) {
            return;
        }
        Intent intent;
        // Both map activities receive the same three extras: latitude, longitude and address.
        if (UIUtils.getContext().getBdLocationHelper().isUseGoogleMap()) {
            intent = new Intent(UIUtils.getContext(), GoogleMapActivity.class);
        } else {
            intent = new Intent(UIUtils.getContext(), BaiduMapActivity.class);
        }
        LocationBean location = data.getLocation();
        intent.putExtra("latitude", location.latitude);
        intent.putExtra("longitude", location.longitude);
        intent.putExtra("address", location.name);
        UIUtils.startActivity(intent);
    }

    @Override
    public void reLoadData() {
        startLoadData();
    }

    /**
     * The URL is built by concatenation, so an id of "42" gives GROUP_FIND_APPLY followed by
     * "42/attendees". The body is a JSON object whose only key is telephone.
     */
    @Override
    public void onClickSignUpBtn() {
        Map<String, Object> params = new HashMap<>();
        params.put("telephone", UserDao.getInstance().getUser().getTelephone());
        OkHttpUtils.post(ApiConfig.GROUP_FIND_APPLY + mGroupFind.id + "/attendees").tag(this)
                .postJson(JSON.toJSONString(params))
                .execute(new JsonCallback<EventBindBeaconBean>(EventBindBeaconBean.class) {

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        if (null == mView) return;
                        mView.showProgressDialog();
                    }

                    @Override
                    public void onResponse(boolean isFromCache, EventBindBeaconBean responseBody, Request request, @Nullable Response response) {
                        if (null == mView) return;
                        mView.dismissProgressDialog();
                        // A null body shows the network-error toast and keeps the screen open.
                        if (responseBody == null) {
                            UIUtils.showToastSafe(R.string.net_exception);
                            return;
                        }
                        List<BeaconInfo> beacons = responseBody.beacons;
                        if (beacons != null && beacons.size() > 0) {
                            // Each returned beacon is saved with this group find's id and title
                            // through createOrUpdateData, tying it to the group find.
                            for (BeaconInfo beacon : beacons) {
                                BeaconForGroupFind mBeaconForGroupFind = new BeaconForGroupFind();
                                mBeaconForGroupFind.setGroupFindId(mGroupFind.id);
                                mBeaconForGroupFind.setGroupFindTitle(mGroupFind.title);
                                mBeaconForGroupFind.setUuid(beacon.uuid);
                                mBeaconForGroupFind.setMajorId(beacon.majorId);
                                mBeaconForGroupFind.setMinorId(beacon.minorId);
                                BeaconForGroupFindDao.getInstance().createOrUpdateData(mBeaconForGroupFind);
                            }
                        }
                        // The whole response goes back to the caller under the
                        // "group_find_bind_beacon" extra.
                        Intent intent = new Intent();
                        intent.putExtra("group_find_bind_beacon", responseBody);
                        mView.killMySelfWithOK(intent);
                    }

                    // This overrides a different onError signature from the one in startLoadData.
                    // The super call runs first, and only the progress dialog is dismissed here.
                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        if (null == mView) return;
                        mView.dismissProgressDialog();
                    }
                });
    }

    @Override
    public void onClickLoseLocation() {
        Intent intent;
        if (UIUtils.getContext().getBdLocationHelper().isUseGoogleMap()) {
            intent = new Intent(UIUtils.getContext(), GoogleMapActivity.class);
        } else {
            intent = new Intent(UIUtils.getContext(), BaiduMapActivity.class);
        }
        // Unlike onClickItem, there is no creator check here, so any user can view the lose
        // location.
        LocationBean location = mGroupFind.lose_location;
        intent.putExtra("latitude", location.latitude);
        intent.putExtra("longitude", location.longitude);
        intent.putExtra("address", location.name);
        UIUtils.startActivity(intent);
    }

    /**
     * Loads the packet detail from the URL with {id} replaced by the group find id; it is called
     * both from onStart and from reLoadData.
     */
    private void startLoadData() {
        OkHttpUtils.get(ApiConfig.GET_RED_PACKET_URL.replace("{id}", mGroupFind.id)).tag(this)
                .execute(new JsonCallback<RedPacketDetail>(RedPacketDetail.class) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        if (null == mView) return;
                        mView.showLoading();
                    }

                    @Override
                    public void onResponse(boolean isFromCache, RedPacketDetail responseBody, Request request, @Nullable Response response) {
                        if (null == mView) return;
                        // The logged-in user from UserDao is passed along with the detail and the
                        // group find.
                        mView.showData(responseBody, mGroupFind, UserDao.getInstance().getUser());
                    }

                    // Both error paths lead to the same error view, from which reLoadData repeats
                    // the request.
                    @Override
                    public void onError(@Nullable int responseCode, @NonNull Exception e) {
                        if (null == mView) return;
                        mView.showErrorView();
                    }

                    @Override
                    public void onNewTreatyError(HttpResultError error) {
                        if (null == mView) return;
                        mView.showErrorView();
                    }
                });
    }
}
