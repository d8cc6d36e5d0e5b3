/*
 * Runs sign-up and attendee listing for a party or a group find on behalf of a hosting activity.
 * Sign-up posts the form map as JSON to the attendees URL. A party's returned beacons are stored
 * with the event's time window, and the activity is then finished with a locally built attendee
 * record. A group find's beacons are stored and kept in mBeacons, and the user may first be sent
 * to create a beacon action. That action comes back through applyActivityForResult, which the host
 * forwards from its own result handling, and is copied onto every kept beacon before the activity
 * finishes. Attendee lists are fetched 20 at a time and reported to the listener.
 */
package com.ralnotec.beaparty.groupfinds.controllers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.beacon.domains.BeaconActionBean;
import com.ralnotec.beaparty.beacon.domains.BeaconForGroupFind;
import com.ralnotec.beaparty.beacon.domains.BeaconForParty;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconActionDao;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconForGroupFindDao;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconForPartyDao;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconInfoDao;
import com.ralnotec.beaparty.beacon.ui.CreateActionActivity;
import com.ralnotec.beaparty.beaprty.domains.EventApplyDetailsBean;
import com.ralnotec.beaparty.beaprty.domains.EventApplyDetatils;
import com.ralnotec.beaparty.beaprty.domains.EventBindBeaconBean;
import com.ralnotec.beaparty.callback.JsonCallback;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.me.domains.User;
import com.ralnotec.beaparty.me.repositorys.dao.UserDao;
import com.ralnotec.beaparty.utils.ProgressDialogUtil;
import com.ralnotec.beaparty.utils.UIUtils;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class EventApplyController {

    /**
     * Request code for the action editor opened by showAlertDialog; applyActivityForResult reacts
     * only to this code.
     */
    public static final int GROUPFINDEVNET=1;
    /**
     * Tags every request, hosts the dialogs and is finished with a result once sign-up completes.
     */
    private Activity activity;
    /**
     * Id of the party or group find, placed in every request URL. Sign-up and the party loader
     * stop with a toast when it is empty; the group-find loader does not check it.
     */
    private String partyId;
    /**
     * Stored as the group-find title on each beacon saved by groupFindEventApply.
     */
    private String title;
    public static final String EVENT_BIND_ROOM_DATA = "eventBindRoomData";
    /**
     * Extra key under which the attendee record is returned to the calling screen.
     */
    public static String EVENTAPPLYDETAILS="eventapplydetails";
    private ProgressDialog progressDialog;
    /**
     * Set from each successful sign-up response. applyActivityForResult reuses it to build the
     * returned record, and it is null before any sign-up succeeds.
     */
    private String attendeeId;
    /**
     * Set only by the listener constructor. Both list loaders call it without a check, so they
     * need an instance built that way.
     */
    private EventApplyControllerListener controllerListener;
    /**
     * Beacons saved by the last group-find sign-up whose response had beacons; saveAction copies
     * the action onto each of them. It stays null, or keeps its older value, when a response has
     * none.
     */
    private List<BeaconForGroupFind> mBeacons;
    /**
     * Template action handed to the action editor; it is rebuilt by each showAlertDialog call.
     */
    private BeaconActionBean bean;
    private String openEventInfo;

    /**
     * Constructor without a listener, enough for sign-up but not for the list loaders.
     */
    public EventApplyController(Activity activity, String partyId, String title,String openEventInfo) {
        this.openEventInfo=openEventInfo;
        this.partyId = partyId;
        this.activity = activity;
        this.title=title;
        progressDialog = ProgressDialogUtil.init(activity, null, activity.getString(R.string.please_wait));
    }

    /**
     * Listener constructor, required before loadApplyDetails, loadGroupfindApplyDetails or load
     * are used.
     */
    public EventApplyController(Activity activity, String partyId, String title, EventApplyControllerListener controllerListener) {
        this.controllerListener = controllerListener;
        this.partyId = partyId;
        this.activity = activity;
        this.title=title;
        progressDialog = ProgressDialogUtil.init(activity, null, activity.getString(R.string.please_wait));
    }

    /**
    *@Description: 活动报名
    */
    public void eventApply(Map<String,String> map, final long startTime, final long endTime){
        // An empty id would build a URL with no party in it, so the method stops with a toast and
        // no request is sent.
        if (TextUtils.isEmpty(partyId)){
            UIUtils.showToastSafe("活动参数不正确");
            return;
        }
        // The request is tagged with the activity, so requests can be grouped by that tag. The
        // progress dialog shown in onBefore is dismissed in both onResponse and onError.
        OkHttpUtils
                .post(ApiConfig.PARTY_APPLY_URL + partyId + "/attendees")
                .tag(activity)
                .postJson(JSON.toJSONString(map))
                .execute(new JsonCallback<EventBindBeaconBean>(EventBindBeaconBean.class) {

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        ProgressDialogUtil.show(progressDialog);
                    }

                    @Override
                    public void onResponse(boolean isFromCache, EventBindBeaconBean bean, Request request, @Nullable Response response) {

                        if(progressDialog!=null){
                            ProgressDialogUtil.dismiss(progressDialog);
                        }
                        // A null bean keeps the activity open with a toast, and nothing is stored.
                        if (bean == null) {
                            UIUtils.showToastSafe("网络连接错误，请重试");
                            return;
                        }
                        List<BeaconInfo> beacons = bean.beacons;
                        if (beacons != null && beacons.size() > 0) {
                            // Each returned beacon is stored with this party's id and the start
                            // and end times the caller passed in, tying it to the event window.
                            for (BeaconInfo beaconInfo : beacons) {
                                BeaconForParty beaconForParty = new BeaconForParty();
                                beaconForParty.setPartyId(partyId);
                                beaconForParty.setStartTime(startTime);
                                beaconForParty.setEndTime(endTime);
                                beaconForParty.setUuid(beaconInfo.uuid);
                                beaconForParty.setMajorId(beaconInfo.majorId);
                                beaconForParty.setMinorId(beaconInfo.minorId);
                                BeaconForPartyDao.getInstance().createOrUpdateData(beaconForParty);
                            }
                        }
                        attendeeId=bean.attendee_id;
                        // Party sign-up finishes the activity straight away, with no action
                        // prompt.
                        goToOrdinaryEventInfo(attendeeId);
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        if(progressDialog!=null){
                            ProgressDialogUtil.dismiss(progressDialog);
                        }
                    }
                });
    }
    /**
    *@Description: 使用群找功能活动报名
    */
    public void groupFindEventApply(Map<String,String> map, final String attendee_id){
        // Same guard as eventApply, with a group-find message.
        if (TextUtils.isEmpty(partyId)){
            UIUtils.showToastSafe("群找参数不正确");
            return;
        }
        OkHttpUtils
                .post(ApiConfig.GROUP_FIND_APPLY + partyId + "/attendees")
                .tag(activity)
                .postJson(JSON.toJSONString(map))
                .execute(new JsonCallback<EventBindBeaconBean>(EventBindBeaconBean.class) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        ProgressDialogUtil.show(progressDialog);
                    }

                    @Override
                    public void onResponse(boolean isFromCache, EventBindBeaconBean bean, Request request, @Nullable Response response) {
                        if(progressDialog!=null){
                            ProgressDialogUtil.dismiss(progressDialog);
                        }
                        if (bean == null)
                        {
                            UIUtils.showToastSafe("网络连接错误，请重试");
                            return;
                        }
                        //保存群找对应的Beacon，编辑动作后保存时要用到
                        List<BeaconInfo> beacons = bean.beacons;
                        if (beacons != null && beacons.size() > 0)
                        {
                            // The list is rebuilt only when the response carries beacons, so
                            // saveAction later works on exactly this sign-up's beacons.
                            mBeacons = new ArrayList<>();
                            for (BeaconInfo beaconInfo : beacons)
                            {
                                BeaconForGroupFind beaconForGroupFind = new BeaconForGroupFind();
                                // Group-find beacons carry the id and title but no time window,
                                // unlike party beacons.
                                beaconForGroupFind.setGroupFindId(partyId);
                                beaconForGroupFind.setGroupFindTitle(title);

                                beaconForGroupFind.setUuid(beaconInfo.uuid);
                                beaconForGroupFind.setMajorId(beaconInfo.majorId);
                                beaconForGroupFind.setMinorId(beaconInfo.minorId);
                                BeaconForGroupFindDao.getInstance().createOrUpdateData(beaconForGroupFind);
                                mBeacons.add(beaconForGroupFind);
                            }
                        }
                        attendeeId=bean.attendee_id;
                        // attendeeId is set before the prompt, because the action-editor round
                        // trip reads it back in applyActivityForResult.
                        signUpFindEventSucceed(bean);
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        if(progressDialog!=null){
                            ProgressDialogUtil.dismiss(progressDialog);
                        }
                    }
                });
    }

    /**
     * With beacons, the method marks each one as type 1, stores them all and asks whether to set
     * up an action. The dialog cannot be cancelled, so one of its buttons decides what happens
     * next. Without beacons, the activity finishes at once with the attendee record.
     */
    private void signUpFindEventSucceed(final EventBindBeaconBean loadData){
        if (loadData.beacons != null && loadData.beacons.size() > 0) {
            for (BeaconInfo beaconInfo : loadData.beacons) {
                beaconInfo.beacon_type = 1;
            }
            //保存Beacon信息
            BeaconInfoDao.getInstance().createOrUpdateDatas(loadData.beacons);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(R.string.event_prompt).setMessage(R.string.setting_prompt).setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    goToGroupFindEventInfo(loadData.attendee_id);
                }
            }).setPositiveButton(activity.getString(R.string.sure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    showAlertDialog(loadData);
                }
            }).setNegativeButton(UIUtils.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    goToGroupFindEventInfo(loadData.attendee_id);
                }
            });

            builder.setCancelable(false);
            builder.create().show();
        } else {
            goToGroupFindEventInfo(loadData.attendee_id);
        }
    }
    /**
     * Builds the template action with owner category 2, state 1 and the group-find id as object,
     * keyed to the first beacon, then opens the action editor with isWhereJump 3. It is reached
     * only from the beacon branch of signUpFindEventSucceed, so get(0) is in range. The parameter
     * bean is the response, while this.bean is the action.
     */
    private void showAlertDialog(EventBindBeaconBean bean) {
        this.bean=new BeaconActionBean();
        this.bean.setOwnerCategory(2);
        this.bean.setState(1);
        this.bean.setObjectId(partyId);
        //取第一个Beacon的uuid等信息作为Action的，用于获取此Beacon对应的Action
        BeaconInfo beaconInfo = bean.beacons.get(0);
        this.bean.setBeaconUuid(beaconInfo.uuid);
        this.bean.setBeaconMajor(beaconInfo.majorId);
        this.bean.setBeaconMinor(beaconInfo.minorId);
        Intent intent = new Intent(UIUtils.getContext(), CreateActionActivity.class);
        intent.putExtra("beaconActionBean", this.bean);
        intent.putExtra("isWhereJump", 3);
        activity.startActivityForResult(intent, GROUPFINDEVNET);
    }
    /**
    *@Description: 加载审请的好友
    *@Param: row     当前行
     *        isRefresh     是刷新还是加载更多
    */
    public void loadApplyDetails(int row,final boolean isRefresh){
        if (TextUtils.isEmpty(partyId)){
            UIUtils.showToastSafe("活动参数不正确");
            return;
        }
        OkHttpUtils.get(ApiConfig.PARTY_APPLY_URL + partyId + "/attendees")
                .tag(activity)
                .params("row",String.valueOf(isRefresh?0:row))
                .params("limit",String.valueOf(20))
                .execute(new JsonCallback<EventApplyDetailsBean>(EventApplyDetailsBean.class) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        ProgressDialogUtil.show(progressDialog);
                    }

                    @Override
                    public void onResponse(boolean isFromCache, EventApplyDetailsBean bean, Request request, @Nullable Response response) {
                        if(progressDialog!=null){
                            ProgressDialogUtil.dismiss(progressDialog);
                        }

                        // A null response or an empty page never reaches loadData. On refresh the
                        // listener gets reFreshUI(true); otherwise it shows a no-more-data toast
                        // and calls reFreshUI(false).
                        if(bean==null||bean.getAttendees()==null||bean.getAttendees().size()<=0){
                            if(isRefresh){
                                controllerListener.reFreshUI(true);
                            }else{
                                UIUtils.showToastSafe("没有更多数据");
                                controllerListener.reFreshUI(false);
                            }
                            return;
                        }
                        controllerListener.loadData(bean,isRefresh);
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // Errors here only dismiss the progress dialog, and the listener is not
                        // told.
                        super.onError(isFromCache, call, response, e);
                        if(progressDialog!=null){
                            ProgressDialogUtil.dismiss(progressDialog);
                        }
                    }
                });
    }
    /**
    *@Description: 加载群找申请人
    */
    public void loadGroupfindApplyDetails(int row, final boolean isRefresh){
        // Same paging and empty-page handling as loadApplyDetails, but against the group-find URL.
        OkHttpUtils.get(ApiConfig.GROUP_FIND_APPLY+partyId+"/attendees")
                .params("row",String.valueOf(isRefresh?0:row))
                .params("limit",String.valueOf(20))
                .tag(activity)
                .execute(new JsonCallback<EventApplyDetailsBean>(EventApplyDetailsBean.class) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        ProgressDialogUtil.show(progressDialog);
                    }

                    @Override
                    public void onResponse(boolean isFromCache, EventApplyDetailsBean bean, Request request, @Nullable Response response) {
                        if(progressDialog!=null){
                            ProgressDialogUtil.dismiss(progressDialog);
                        }
                        if(bean==null||bean.getAttendees()==null||bean.getAttendees().size()<=0){
                            if(isRefresh){
                                controllerListener.reFreshUI(true);
                            }else{
                                UIUtils.showToastSafe("没有更多数据");
                                controllerListener.reFreshUI(false);
                            }
                            return;
                        }
                        controllerListener.loadData(bean,isRefresh);
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        if(progressDialog!=null){
                            ProgressDialogUtil.dismiss(progressDialog);
                        }
                        // Unlike the party loader, an error also calls reFreshUI(false), so the
                        // listener hears of the failure.
                        controllerListener.reFreshUI(false);
                    }
                });
    }

    /**
     * Shows the progress dialog and then loads party attendees; onBefore shows the same dialog
     * again, and the response or error dismisses it.
     */
    public void load(int row,final boolean isRefresh){
        ProgressDialogUtil.show(progressDialog);
        loadApplyDetails(row,isRefresh);
    }
    
    /**
     * Must be called from the host's result handling. For the editor's request code, an OK
     * result's "actionData" is saved across the kept beacons. Any result, including cancel, then
     * finishes the activity with the attendee record.
     */
    public void applyActivityForResult(int requestCode, int resultCode, Intent data){
        if (requestCode == this.GROUPFINDEVNET)
        {
            if (resultCode == activity.RESULT_OK)
            {
                // data is read only on RESULT_OK, so a cancelled editor with null data does not
                // reach it.
                BeaconActionBean beaconAction = (BeaconActionBean) data.getSerializableExtra(
                        "actionData");
                saveAction(beaconAction);
            }
            goToGroupFindEventInfo(attendeeId);
        }
    }
    /**
     * Clones the action once per kept beacon and swaps in that beacon's uuid, major and minor. For
     * example, three kept beacons give three stored actions that differ only in their beacon ids.
     * It does nothing when there is no action or no kept beacons.
     */
    private void saveAction(BeaconActionBean beaconAction)
    {
        if (beaconAction == null || mBeacons == null || mBeacons.size() == 0)
        {
            return;
        }
        for (BeaconForGroupFind beacon : mBeacons)
        {
            BeaconActionBean clone = (BeaconActionBean) beaconAction.clone();
            clone.setBeaconUuid(beacon.getUuid());
            clone.setBeaconMajor(beacon.getMajorId());
            clone.setBeaconMinor(beacon.getMinorId());

            BeaconActionDao.getInstance().createOrUpdateAction(clone);
        }
    }
    /**
    *@Description: 返回普通活动的报名数据并关闭页面
    */
    private void goToOrdinaryEventInfo(String attendeeId){
        Intent intent=new Intent();
        //返回报名的数据
        EventApplyDetatils bean=getEventCommentDetails(attendeeId);
        intent.putExtra(EventApplyController.EVENTAPPLYDETAILS,bean);
        activity.setResult(activity.RESULT_OK,intent);
        activity.finish();
    }
    /**
    *@Description: 返回群找的报名数据并关闭页面
    */
    private void goToGroupFindEventInfo( final String attendeeId){
        Intent intent=new Intent();
        //返回报名的数据
        EventApplyDetatils bean=getEventCommentDetails(attendeeId);
        intent.putExtra(EventApplyController.EVENTAPPLYDETAILS,bean);
        activity.setResult(activity.RESULT_OK,intent);
        activity.finish();
    }

    /**
     * Builds the attendee record locally rather than from the server. It combines the attendee id
     * from the response with the stored user's id and nickname. The register time is in seconds,
     * so 1,700,000,000,123 ms becomes 1,700,000,000.
     */
    private EventApplyDetatils getEventCommentDetails(String attendee_id){
        // The stored user is dereferenced directly, so a user must already be saved.
        User user= UserDao.getInstance().getUser();
        EventApplyDetatils eventApplyDetatils=new EventApplyDetatils();
        eventApplyDetatils.attendee_id=attendee_id;
        eventApplyDetatils.user_id=user.getId();
        eventApplyDetatils.user_name=user.getNickname();
        eventApplyDetatils.register_time=System.currentTimeMillis()/1000L;
        return eventApplyDetatils;
    }


    /**
     * Receives list results: loadData gets a non-empty page and the refresh flag. reFreshUI is
     * called when a page comes back empty or null (true on refresh), and for group finds also on
     * error.
     */
    public interface EventApplyControllerListener{
        void loadData(EventApplyDetailsBean bean,boolean isRefresh);
        void reFreshUI(Boolean isRefresh);
    }

}
