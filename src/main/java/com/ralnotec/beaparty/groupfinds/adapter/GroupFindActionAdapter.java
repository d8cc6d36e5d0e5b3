/*
 * Lists the beacon actions of a group find, and a long press on a row opens a menu to change or
 * delete that action. Edits go through a BeaconActionController that registers this adapter as its
 * listener, and its success callbacks update mDatas and redraw the list. The holder reports
 * isExecute toggles back here, and every stored action with the toggled action's objectId and
 * group find creation time gets the same flag written through the controller. The long-pressed
 * index is kept in currentPosition for the later delete callback, and listener hears when the last
 * row is gone.
 */
package com.ralnotec.beaparty.groupfinds.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.apkfuns.logutils.LogUtils;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.base.SuperBaseAdapter;
import com.ralnotec.beaparty.beacon.domains.BeaconActionBean;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconActionDao;
import com.ralnotec.beaparty.contacts.controllers.BeaconActionController;
import com.ralnotec.beaparty.groupfinds.holder.GroupFindActionHolder;
import com.ralnotec.beaparty.utils.StringUtils;
import com.ralnotec.beaparty.utils.UIUtils;
import com.ralnotec.beaparty.view.BealinksDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 动作
 */
public class GroupFindActionAdapter extends SuperBaseAdapter<BeaconActionBean> implements BeaconActionController.BeaconActionControllerListener , GroupFindActionHolder.ActionIsExecuteChangeListener{

    private BaseActivity activity;

    /**
     * Index of the row last long-pressed; onDeleteActionSucceed removes exactly this index, so it
     * must still name the deleted row when the delete callback arrives.
     */
    private int currentPosition;
    private BeaconActionController mController;
    private OnActionNoOneListener listener;

    /**
     * CHANGE_ACTION and DELETE_ACTION are item positions in R.array.beacon_menu, so the order of
     * that array must match these values.
     */
    public static final int CHANGE_ACTION = 0;
    public static final int DELETE_ACTION = 1;


    public GroupFindActionAdapter(AbsListView listView, List<BeaconActionBean> datas, BaseActivity activity,OnActionNoOneListener listener) {
        super(listView, datas);
        this.activity = activity;
        this.listener = listener;
        mController = new BeaconActionController(activity);
        // Registering here routes the controller's update and delete success callbacks into this
        // adapter.
        mController.setListener(this);

    }


    @Override
    protected BaseHolder<BeaconActionBean> getHolder(int position, ViewGroup parent) {
        return new GroupFindActionHolder(parent,this);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored before the dialog opens because the delete result comes back later without a
        // position.
        currentPosition = position;
        showDialog(position);
        // Returning true consumes the long press.
        return true;
    }

    //==============改变动作是否执行了的回调=============

    @Override
    public void onActionIsExecuteChangeListener(BeaconActionBean actionBean) {
        //更新数据库
        List<BeaconActionBean> currentActions = BeaconActionDao.getInstance().getActionsForGroupFind(actionBean.getObjectId(),actionBean.getGroupFindCreateTime());
        // A null list from the DAO means nothing is written; an empty list also writes nothing.
        if(currentActions!=null){
            for(BeaconActionBean b:currentActions){
                b.setIsExecute(actionBean.getIsExecute());
                LogUtils.d("更新群找动作："+b);
                mController.updateAction(b);
            }

        }
    }

    //======================动作控制器 回调=================

    @Override
    public void onUpdateActionSucceed(BeaconActionBean actionBean) {
        // Copies the flag onto the first displayed action with the same id; if none matches, the
        // list is only redrawn.
        for(BeaconActionBean b:this.mDatas){
            if(b.getId() == actionBean.getId()){
                b.setIsExecute(actionBean.getIsExecute());
                break;
            }
        }
        //重新刷新一下
        notifyDataSetChanged();
    }

    @Override
    public void onDeleteActionSucceed() {
        // Removes from a copy and hands it to setDatas; for example, with three rows and a long
        // press on row 1, rows 0 and 2 remain.
        List<BeaconActionBean> newDatas = new ArrayList<>(mDatas);
        newDatas.remove(currentPosition);
        setDatas(newDatas);
        // Fires only when the deleted action was the last one and a listener was given.
        if (newDatas.size() == 0 && listener != null) {
            listener.onActionNoOne();
        }
    }

    // ==============================弹出菜单=============================
    private void showDialog(final int p) {


        final BealinksDialog menuDialog = new BealinksDialog(activity);
        menuDialog.setTitle(UIUtils.getString(R.string.beacon_action));

        String[] menu = StringUtils.getArray(R.array.beacon_menu);

        // The action is taken when the menu opens, so both menu choices act on the row that was
        // long-pressed.
        final BeaconActionBean actionBean = mDatas.get(p);
        menuDialog.setListViewItem(menu, new BealinksDialog.onMyItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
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
                                // Only the confirm button deletes; the cancel button has a null
                                // listener and just closes the dialog.
                                mController.deleteAction(actionBean.getId());

                            }
                        }).setNegativeButton(UIUtils.getString(R.string.cancel), null);

                        AlertDialog deleteAlert = builder.create();
                        deleteAlert.show();
                        break;
                }
            }
        });
        menuDialog.setOnDialogCancelListener(UIUtils.getString(R.string.cancel),
                null);

        menuDialog.dialogShow();

    }


    /**
     * 动作删除没了的回掉
     */
    public interface  OnActionNoOneListener{
        void  onActionNoOne();
    }
}
