/*
 * Builds two preselected music alerts for the beacon received in the launch extras, shows them
 * through the view, and on confirmation saves the ones still selected and opens the beacon detail
 * screen. onStart must run first, because it sets mBeacon, which createAction and
 * gotoBeaconDetails both read.
 */
package com.ralnotec.beaparty.beacon.controllers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralnotec.beaparty.beacon.domains.BeaconActionSelect;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconActionDao;
import com.ralnotec.beaparty.beacon.ui.MyDeviceDetailsActivity;
import com.ralnotec.beaparty.beacon.ui_interface.CreateDefaultActionContract;
import com.ralnotec.beaparty.utils.FileUtils;
import com.ralnotec.beaparty.utils.UIUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CreateDefaultActionController implements CreateDefaultActionContract.Controller {

    private CreateDefaultActionContract.View mView;
    private List<BeaconActionSelect> mDefaultActions;
    private BeaconInfo mBeacon;
    private Context mContext;

    public CreateDefaultActionController(CreateDefaultActionContract.View view) {
        mView = view;
        // The view must itself be a Context, or this cast throws ClassCastException; mContext is
        // later used to start the detail screen.
        mContext = (Context) mView;
    }

    @Override
    public void onStart(Bundle extras) {
        // The extras must hold a parcelable under "beaconData"; if it is missing, null is stored
        // and getDefaultActions throws when it reads the id.
        mBeacon = extras.getParcelable("beaconData");
        mDefaultActions = getDefaultActions(mBeacon);
        mView.setDefaultActions(mDefaultActions);
    }

    /**
     * Both actions copy the beacon's id, uuid, major and minor and the default music path, and
     * differ only in radius, 30 versus 50.
     */
    private List<BeaconActionSelect> getDefaultActions(BeaconInfo beaconInfo) {
        List<BeaconActionSelect> defaultActions = new ArrayList<>();
        String defaultMusicPath = FileUtils.getDefaultMusicPath();
        // 默认提醒，半径30，使用默认音乐
        BeaconActionSelect inAction = new BeaconActionSelect();
        inAction.setObjectId(String.valueOf(beaconInfo.id));
        inAction.setBeaconUuid(beaconInfo.uuid);
        inAction.setBeaconMajor(beaconInfo.majorId);
        inAction.setBeaconMinor(beaconInfo.minorId);
        inAction.setOwnerCategory(1);
        inAction.setActionTrigger(0);
        inAction.setIsExecute(1);
        inAction.setActionRadius(30);
        inAction.setIsDisposable(1);
        inAction.setActionContent(defaultMusicPath);
        inAction.setActionType(1);
        inAction.setSelect(true);
        defaultActions.add(inAction);
        // 默认提醒，半径50，使用默认音乐
        BeaconActionSelect outAction = new BeaconActionSelect();
        outAction.setObjectId(String.valueOf(beaconInfo.id));
        outAction.setBeaconUuid(beaconInfo.uuid);
        outAction.setBeaconMajor(beaconInfo.majorId);
        outAction.setBeaconMinor(beaconInfo.minorId);
        outAction.setOwnerCategory(1);
        outAction.setActionTrigger(0);
        outAction.setIsExecute(1);
        outAction.setActionRadius(50);
        outAction.setIsDisposable(1);
        outAction.setActionContent(defaultMusicPath);
        outAction.setActionType(1);
        outAction.setSelect(true);
        defaultActions.add(outAction);
        return defaultActions;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void gotoBeaconDetails() {
        // 重置距离和名称后进入信标详情
        mBeacon.distance = "-1";
        mBeacon.beaconName = null;
        Intent intent = new Intent(UIUtils.getContext(), MyDeviceDetailsActivity.class);
        intent.putExtra(MyDeviceDetailsActivity.BEACONINFO, (Serializable) mBeacon);
        mContext.startActivity(intent);
        mView.killMySafe();
    }

    @Override
    public void createAction() {
        // The list is read back from the view so the user's deselections count; a null list saves
        // nothing, but navigation still happens below.
        List<BeaconActionSelect> beaconActions = mView.getDefaultActions();
        if (beaconActions != null) {
            for (BeaconActionSelect action : beaconActions) {
                if (action.isSelect()) {
                    BeaconActionDao.getInstance().createOrUpdateAction(action);
                }
            }
        }
        gotoBeaconDetails();
    }
}
