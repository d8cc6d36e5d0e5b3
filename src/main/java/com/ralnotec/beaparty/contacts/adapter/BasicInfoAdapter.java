/*
 * Shows the actions of a friend or device as rows, each drawn by a BasicInfoHolder, and hands
 * every change to a BeaconActionController built in the constructor. A long press records the row
 * in currentPosition and opens a two-item menu: one item passes the action to the controller to
 * change it, the other asks for confirmation and then deletes it by id. The controller reports
 * back through onUpdateActionSucceed and onDeleteActionSucceed, which bring mDatas in line and
 * redraw. Toggling the executed flag in a holder reaches onActionIsExecuteChangeListener, which
 * asks the controller to write the change.
 */
package com.ralnotec.beaparty.contacts.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.base.SuperBaseAdapter;
import com.ralnotec.beaparty.beacon.domains.BeaconActionBean;
import com.ralnotec.beaparty.contacts.controllers.BeaconActionController;
import com.ralnotec.beaparty.contacts.holder.BasicInfoHolder;
import com.ralnotec.beaparty.utils.StringUtils;
import com.ralnotec.beaparty.utils.UIUtils;
import com.ralnotec.beaparty.view.BealinksDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友/设备详情中的动作列表
 */
public class BasicInfoAdapter extends SuperBaseAdapter<BeaconActionBean> implements BeaconActionController.BeaconActionControllerListener, BasicInfoHolder.ActionIsExecuteChangeListener {

    private BaseActivity activity;

    /**
     * Index of the last long-pressed row, 0 until the first long press. onDeleteActionSucceed
     * removes this index, so it must still point at the deleted action when the controller calls
     * back.
     */
    private int currentPosition;
    private BeaconActionController mController;
    private OnActionNoOneListener listener;

    /**
     * Positions in R.array.beacon_menu, matched against the tapped index in showDialog.
     */
    public static final int CHANGE_ACTION = 0;
    public static final int DELETE_ACTION = 1;

    /**
     * The controller is built here and reports update and delete results back to this adapter.
     */
    public BasicInfoAdapter(AbsListView listView, List<BeaconActionBean> datas, BaseActivity activity, OnActionNoOneListener listener) {
        super(listView, datas);
        this.activity = activity;
        this.listener = listener;
        mController = new BeaconActionController(activity);
        mController.setListener(this);
    }

    @Override
    protected BaseHolder<BeaconActionBean> getHolder(int position, ViewGroup parent) {
        // The holder gets this adapter as its ActionIsExecuteChangeListener, which is how a toggle
        // in a row reaches the controller.
        return new BasicInfoHolder(parent, this);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The long-pressed row is kept so that onDeleteActionSucceed knows which row to drop.
        currentPosition = position;
        showDialog(position);
        // Returning true marks the long press as consumed, so the list does not also treat it as a
        // plain click.
        return true;
    }

    //==============改变动作是否执行了的回调=============

    @Override
    public void onActionIsExecuteChangeListener(BeaconActionBean actionBean) {
        //更新数据库
        mController.updateAction(actionBean);
    }

    //======================动作控制器 回调=================

    @Override
    public void onUpdateActionSucceed(BeaconActionBean actionBean) {
        // The callback carries only the bean, so the row is found by id rather than by position,
        // and only isExecute is copied onto the first match. If no row matches, nothing changes
        // but the list is still redrawn.
        for (BeaconActionBean b : this.mDatas) {
            if (b.getId() == actionBean.getId()) {
                b.setIsExecute(actionBean.getIsExecute());
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onDeleteActionSucceed() {
        // A copy is edited so that setDatas gets a new list. When the last row goes, the listener
        // is told there are no actions left.
        List<BeaconActionBean> newDatas = new ArrayList<>(mDatas);
        // remove(int) drops by index. For rows [A, B, C] with B long-pressed, currentPosition is 1
        // and the new list is [A, C].
        newDatas.remove(currentPosition);
        setDatas(newDatas);
        if (newDatas.size() == 0 && listener != null) {
            listener.onActionNoOne();
        }
    }

    // ==============================弹出菜单=============================
    private void showDialog(final int p) {
        final BealinksDialog menuDialog = new BealinksDialog(activity);
        menuDialog.setTitle(UIUtils.getString(R.string.beacon_action));

        String[] menu = StringUtils.getArray(R.array.beacon_menu);

        // The bean is read once, when the menu opens, so both menu choices act on the row that was
        // pressed.
        final BeaconActionBean actionBean = mDatas.get(p);
        menuDialog.setListViewItem(menu, new BealinksDialog.onMyItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Item 0 of R.array.beacon_menu changes the action, item 1 deletes it.
                switch (position) {
                    case CHANGE_ACTION:
                        mController.onChangeAction(actionBean);
                        break;
                    case DELETE_ACTION:
                        // 删除动作
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(UIUtils.getString(R.string.delete_action));
                        builder.setMessage(UIUtils.getString(R.string.confirm_delete_action));
                        builder.setPositiveButton(UIUtils.getString(R.string.sure), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The delete request is sent only from the confirm button. Its
                                // result comes back through onDeleteActionSucceed, which uses
                                // currentPosition and not this id.
                                mController.deleteAction(actionBean.getId());
                            }
                        }).setNegativeButton(UIUtils.getString(R.string.cancel), null);
                        builder.create().show();
                        break;
                }
            }
        });
        menuDialog.setOnDialogCancelListener(UIUtils.getString(R.string.cancel), null);
        menuDialog.dialogShow();
    }

    /**
     * 动作删除没了的回调
     */
    public interface OnActionNoOneListener {
        /**
         * Called only from onDeleteActionSucceed, when a delete leaves the list empty.
         */
        void onActionNoOne();
    }
}
