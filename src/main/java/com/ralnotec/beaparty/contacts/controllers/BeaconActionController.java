/*
 * Routes beacon action edits between screens and storage. onChangeAction opens the device editing
 * screen with the action attached, and uploadAction either hands the action back to the calling
 * screen or saves it through the DAO, then closes the activity. updateAction and deleteAction
 * write through the BeaconActionDao singleton and then report to the listener registered with
 * setListener. updateAction calls the listener unconditionally, so one must be set first;
 * deleteAction simply skips the report when none is set.
 */
package com.ralnotec.beaparty.contacts.controllers;

import android.app.Activity;
import android.content.Intent;

import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.beacon.domains.BeaconActionBean;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconActionDao;
import com.ralnotec.beaparty.beacon.ui.ModifyDeviceActivity;

public class BeaconActionController {
    private BaseActivity mActivity;
    private BeaconActionControllerListener listener;

    public BeaconActionController(BaseActivity activity) {
        mActivity = activity;
    }

    /**
     * Passes the bean under the "actionData" key. Any result the editing screen returns goes to
     * mActivity, not to this controller.
     */
    public void onChangeAction(BeaconActionBean actionData) {
        Intent intent = new Intent(mActivity, ModifyDeviceActivity.class);
        intent.putExtra("actionData", actionData);
        mActivity.startActivity(intent);
    }

    public void setListener(BeaconActionControllerListener listener) {
        this.listener = listener;
    }

    /**
     * isExecute chooses the result. For 1 and 3 the bean is returned under "actionData", and for 2
     * under "beaconActionBean". Any other value, such as 0, saves the bean through the DAO and
     * returns RESULT_OK with no data.
     */
    public void uploadAction(BeaconActionBean actionBean, int isExecute) {
        Intent intent = new Intent();
        switch (isExecute) {
            case 1:
                intent.putExtra("actionData", actionBean);
                mActivity.setResult(Activity.RESULT_OK, intent);
                break;
            case 2:
                intent.putExtra("beaconActionBean", actionBean);
                mActivity.setResult(Activity.RESULT_OK, intent);
                break;
            case 3:
                intent.putExtra("actionData", actionBean);
                mActivity.setResult(Activity.RESULT_OK, intent);

                break;
            default:
                BeaconActionDao.getInstance().createOrUpdateAction(actionBean);
                mActivity.setResult(Activity.RESULT_OK);
        }
        // Runs after every branch, so the caller always gets the result set above.
        mActivity.finish();
    }

    public void updateAction(BeaconActionBean actionData) {
        BeaconActionDao.getInstance().createOrUpdateAction(actionData);
        listener.onUpdateActionSucceed(actionData);
    }

    /**
     * The DAO delete finishes before the listener is told.
     */
    public void deleteAction(int id) {

        BeaconActionDao.getInstance().deleteAction(id);
        if (listener != null) {
            listener.onDeleteActionSucceed();
        }
    }


    public void onActionIsExecuteChangeListener(int isExecute) {


    }

    public interface BeaconActionControllerListener {
        void onDeleteActionSucceed();

        void onUpdateActionSucceed(BeaconActionBean actionData);
    }
}
