/*
 * Lists the user's stored beacon actions in sections, one per owner: a friend, a group find or
 * another user's beacon. setData rebuilds the list by calling loadData, which reads every action
 * from BeaconActionDao and resolves its section with getItemType. loadData drops actions whose
 * owner can no longer be found and skips duplicates via compareBeaconActionBean; setData then
 * switches between the empty view and the content and refreshes the adapter. The list is rebuilt
 * on onResume, on the action-executed broadcast and after each controller callback. A long press
 * on an action opens a menu to change or delete it through a BeaconActionController.
 */
package com.ralnotec.beaparty.me.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.apkfuns.logutils.LogUtils;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.beacon.adapter.SimpleSectionsAdapter;
import com.ralnotec.beaparty.beacon.domains.BeaconActionBean;
import com.ralnotec.beaparty.beacon.domains.BeaconActionItem;
import com.ralnotec.beaparty.beacon.domains.BeaconForGroupFind;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.domains.ItemType;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconActionDao;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconForGroupFindDao;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconInfoDao;
import com.ralnotec.beaparty.beacon.ui.ActionLogActivity;
import com.ralnotec.beaparty.broadcast.ActionBeanBroadcastUtils;
import com.ralnotec.beaparty.contacts.controllers.BeaconActionController;
import com.ralnotec.beaparty.contacts.domains.Friend;
import com.ralnotec.beaparty.contacts.repositorys.dao.FriendDao;
import com.ralnotec.beaparty.utils.Check;
import com.ralnotec.beaparty.utils.StringUtils;
import com.ralnotec.beaparty.utils.UIUtils;
import com.ralnotec.beaparty.view.BealinksDialog;
import com.ralnotec.beaparty.view.LoadProgressLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的信标动作 Activity
 */
public class MyBeaconActionsActivity extends BaseActivity implements SimpleSectionsAdapter.BeaconActionItemClickListner, BeaconActionController.BeaconActionControllerListener {
    /**
     * Menu positions in R.array.beacon_menu: the first entry (0) changes the action and the second
     * (1) deletes it; showDialog switches on these.
     */
    public static final int CHANGE_ACTION = 0;
    public static final int DELETE_ACTION = 1;
    @Bind(R.id.list)
    ListView list;
    SimpleSectionsAdapter mAdapter;
    @Bind(R.id.progress_layout)
    LoadProgressLayout mLoadProgressLayout;
    @Bind(R.id.tv_empty_des)
    TextView tv_empty_des;
    @Bind(R.id.btn_empty)
    TextView btn_empty;
    private List<BeaconActionItem> actionItems;
    private BeaconActionBean mBean;//长按选中的信标动作

    //信标动作动作执行广播
    private BroadcastReceiver mActionExecutedBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only this action string triggers a reload; any other intent that passes the
            // registered filter is ignored.
            if (action.equals("com.ralnotec.beaparty.action.action_executed.update")) {
                setData();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        IntentFilter updateActionFilter = ActionBeanBroadcastUtils.getUpdateActionFilter();
        // Registered for the activity's whole lifetime rather than only while resumed, so an
        // executed action reloads the list even when another screen is in front.
        registerReceiver(mActionExecutedBroadcastReceiver,updateActionFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made elsewhere before the user sees the list
        // again.
        setData();
    }

    @Override
    protected void onDestroy() {
        // Unregistering the same receiver twice would throw, so the field is nulled after the
        // first unregister and checked here.
        if(mActionExecutedBroadcastReceiver!= null){
            unregisterReceiver(mActionExecutedBroadcastReceiver);
            mActionExecutedBroadcastReceiver = null;
        }
        super.onDestroy();

    }

    private void initView() {
        actionItems = new ArrayList<>();
        // The adapter is built on actionItems, the same list object that setData clears and
        // refills on every reload.
        mAdapter = new SimpleSectionsAdapter(list,R.layout.item_group_find_head,R.layout.item_my_action,actionItems);
        mAdapter.setBeaconActionItemClickListener(this);
        list.setAdapter(mAdapter);
        tv_empty_des.setText(getString(R.string.no_action));
        btn_empty.setVisibility(View.GONE);
    }

    /**
     * Synchronized on the activity because it is reached from resume, the broadcast receiver and
     * controller callbacks. Clearing first makes each reload start from nothing, so removed
     * actions disappear.
     */
    private synchronized void setData() {
        actionItems.clear();
        Map<ItemType,List<BeaconActionBean>> map = loadData();
        if(map.size()> 0){
            // 将map转换成ActionItem
            for (Map.Entry<ItemType, List<BeaconActionBean>> entry : map.entrySet()) {
                // Each map entry becomes one section; HashMap iteration order is unspecified, so
                // section order can differ between reloads.
                BeaconActionItem item = new BeaconActionItem(entry.getKey(),entry.getValue());
                actionItems.add(item);
            }
        }
        // actionItems is created in initView and never reassigned, so the null test never fires;
        // an empty result shows the empty view with the no-action text.
        onCompleted(actionItems==null||actionItems.size() == 0);
        mAdapter.refreshData(actionItems);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 加载数据并将数据存储成Map
     */
    private synchronized Map<ItemType,List<BeaconActionBean>> loadData() {
        // A HashMap does the grouping, so actions share a section only when their ItemType keys
        // are equal under ItemType's own equals and hashCode.
        Map<ItemType,List<BeaconActionBean>> map = new HashMap<>();
        List<BeaconActionBean> actions = BeaconActionDao.getInstance().getAllActions();
        for(BeaconActionBean bean : actions){
            ItemType itemType = getItemType(bean);
            // A null type means the friend, group find or beacon behind the action is missing from
            // the local database, and the action is left out of the list.
            if(itemType != null){
                if(map.containsKey(itemType)){
                    //判断在List中是否存在？
                    List<BeaconActionBean> beans = map.get(itemType);
                    // Linear duplicate scan within the section: the new bean is added only if no
                    // bean already there compares equal, so the first stored copy wins.
                    boolean contain = false;
                    for(BeaconActionBean action: beans){
                        contain = compareBeaconActionBean(action,bean);
                        if(contain){
                            break;
                        }
                    }
                    if(!contain){
                        map.get(itemType).add(bean);
                    }
                }else{
                    ArrayList<BeaconActionBean> beanList = new ArrayList<>();
                    beanList.add(bean);
                    map.put(itemType,beanList);
                }
            }
        }
        return map;
    }

    /**
     * 比较 BeaconActionBean
     */
    private boolean compareBeaconActionBean(BeaconActionBean action1, BeaconActionBean action2) {
        if(action1 == action2){
            return true;
        }
        // For a group-find action, another with the same object id and group-find create time
        // matches regardless of every other field. All actions of one group find therefore
        // collapse into a single row, the same set the delete branch later removes together.
        if(action1.getOwnerCategory()==2){
            if(action1.getObjectId().equals(action2.getObjectId())&&(action1.getGroupFindCreateTime()==action2.getGroupFindCreateTime())){
                return true;
            }
        }

        // Otherwise every field checked below must match and the first mismatch returns false; for
        // example, two actions equal in all fields except radius are both kept.
        if(action1.getIsDisposable() != action2.getIsDisposable()){
            return false;
        }

        if(action1.getActionTrigger() != action2.getActionTrigger()){
            return false;
        }

        if(action1.getActionType() != action2.getActionType()){
            return false;
        }

        if(action1.getIntervalTimeOfExecution() != action2.getIntervalTimeOfExecution()){
            return false;
        }

        if(action1.getActionRadius()!=action2.getActionRadius()){
            return false;
        }
        // Null-aware string comparison: two null contents count as equal, while null against any
        // non-null value does not.
        if(action1.getActionContent()!=null){
            if(!action1.getActionContent().equals(action2.getActionContent())){
                return false;
            }
        }else{
            if(action2.getActionContent()!=null){
                return false;
            }
        }
        if(action1.getGroupFindCreateTime()!=action2.getGroupFindCreateTime()){
            return false;
        }
        // Telephone is compared the same null-aware way.
        if(action1.getTelephone()!=null){
            if(!action1.getTelephone().equals(action2.getTelephone())){
                return false;
            }
        }else{
            if(action2.getTelephone()!=null){
                return false;
            }
        }
        return true;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_actions;
    }

    /**
     * 获取成ItemType
     */
    private ItemType getItemType(BeaconActionBean bean) {
        // Owner category 0 is a friend, 2 a group find and 1 another user's beacon; any other
        // value gets no section.
        switch(bean.getOwnerCategory()){
            case 0:
                Friend friend = FriendDao.getInstance().getFriend(bean.getObjectId());
                if(friend != null){
                    ItemType itemType = new ItemType(0);
                    itemType.objectId = friend.getId();
                    // A non-empty remark name is preferred over the nickname as the section title.
                    if(!Check.isEmpty(friend.getRemarkName())){
                        itemType.itemName = friend.getRemarkName();
                    }else{
                        itemType.itemName = friend.getNickName();
                    }
                    return itemType;
                }else{
                    return null;
                }
            case 2:
                //当前beacon行为属于群找，判断该群找是否存在数据库中
                List<BeaconForGroupFind> groupFinds = BeaconForGroupFindDao.getInstance().getBeacons(bean.getObjectId());
                // Needs at least one stored record and a non-empty title on the first one, which
                // becomes the section name.
                if(groupFinds!= null&& groupFinds.size()>0&&!Check.isEmpty(groupFinds.get(0).getGroupFindTitle())){
                    ItemType itemType = new ItemType(2);
                    itemType.itemName = groupFinds.get(0).getGroupFindTitle();
                    itemType.objectId = bean.getObjectId();
                    return itemType;
                }else{
                    return null;
                }
            case 1:
                //若是他人信标
                BeaconInfo beaconInfo = BeaconInfoDao.getInstance().getBeaconInfoWithUser(bean.getBeaconUuid(),bean.getBeaconMajor(),bean.getBeaconMinor());
                if(beaconInfo!= null){
                    //当前BeaconActionBean 所对应的信标属于他人的信标 判断该信标在数据库中是否存在
                    ItemType itemType = new ItemType(1);
                    itemType.itemName = beaconInfo.beaconName;
                    return itemType;
                }else{
                    return null;
                }
            default:
                return null;
        }
    }


    @Override
    public void onBeaconActionItemClick(BeaconActionBean bean) {
    }

    /**
     * Only long presses open the menu; onBeaconActionItemClick leaves plain taps with no effect.
     */
    @Override
    public void onBeaconActionItemLongClick(BeaconActionBean bean) {
        showDialog(bean);
    }

    private void showDialog(final BeaconActionBean actionBean){
        mBean = actionBean;
        final BealinksDialog dialog = new BealinksDialog(this);
        dialog.setTitle(UIUtils.getString(R.string.beacon_action));

        final String[] menuItemArray = StringUtils.getArray(R.array.beacon_menu);
        // A new controller is made for each menu, with this activity as listener, so its update
        // and delete callbacks rebuild the list.
        final BeaconActionController controller = new BeaconActionController(this);
        controller.setListener(this);

        dialog.setListViewItem(menuItemArray,new BealinksDialog.onMyItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch(position){
                    case CHANGE_ACTION:
                        controller.onChangeAction(actionBean);
                        break;
                    case DELETE_ACTION:
                        // Deletion needs a second confirmation; the negative button has no
                        // listener and just closes the dialog.
                        AlertDialog.Builder builder = new AlertDialog.Builder(MyBeaconActionsActivity.this);
                        builder.setTitle(UIUtils.getString(R.string.delete_action));
                        builder.setMessage(UIUtils.getString(R.string.confirm_delete_action));
                        builder.setPositiveButton(UIUtils.getString(R.string.sure), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // A group-find row stands for every action sharing its object id
                                // and create time (see compareBeaconActionBean), so all of them
                                // are fetched and deleted one by one by id. Other rows delete just
                                // their own action.
                                if(actionBean.getOwnerCategory() == 2){
                                    //若是群找
                                    List<BeaconActionBean> actionsForGroupFind = BeaconActionDao.getInstance().getActionsForGroupFind(actionBean.getObjectId(), actionBean.getGroupFindCreateTime());
                                    if(actionsForGroupFind!=null) {
                                        for(BeaconActionBean bean:actionsForGroupFind){
                                            controller.deleteAction(bean.getId());
                                        }
                                    }
                                }else {
                                    controller.deleteAction(actionBean.getId());
                                }
                            }
                        }).setNegativeButton(UIUtils.getString(R.string.cancel),null);
                        builder.create().show();
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.setOnDialogCancelListener(UIUtils.getString(R.string.cancel),null);
        dialog.dialogShow();
    }

    /**
     * Both controller callbacks simply rebuild the whole list from the database.
     */
    @Override
    public void onUpdateActionSucceed(BeaconActionBean actionBean) {
        setData();
    }

    @Override
    public void onDeleteActionSucceed() {
        setData();
    }

    @Override
    public void onActionIsExecuteChangeListener(BeaconActionBean actionBean) {
        //设置动作有效无效，更新数据库中所有该权限下的所有动作
        if(actionBean.getOwnerCategory() == 2){
            //若是群找，则需要将群找权限下的所有动作一并更新
            List<BeaconActionBean> list = BeaconActionDao.getInstance().getActionsForGroupFind(actionBean.getObjectId(),actionBean.getGroupFindCreateTime());
            // Each stored action of the group find takes the new execute flag and is saved,
            // keeping the whole collapsed row consistent; other owners save only the passed bean.
            if(list != null){
                for(BeaconActionBean bean : list){
                    bean.setIsExecute(actionBean.getIsExecute());
                    LogUtils.d("更新群找动作："+bean);
                    BeaconActionDao.getInstance().createOrUpdateAction(bean);
                }
            }
        }else{
            BeaconActionDao.getInstance().createOrUpdateAction(actionBean);
        }
        // Reload so the row shows the saved flag.
        setData();
    }

    /**
     * Returning true marks the long press on tv_test as consumed after opening the action log
     * screen.
     */
    @OnLongClick(R.id.tv_test)
    public boolean onClickLog(){
        Intent intent = new Intent(this, ActionLogActivity.class);
        startActivity(intent);
        return true;
    }
    @OnClick(R.id.ll_back)
    public void onClick() {
        finish();
    }

    /**
     * 空数据时的显示
     */
    public void onCompleted(boolean isEmptyOfFriend) {
        // Shows the empty view when the flag is true and the content otherwise; does nothing if
        // the progress layout is not bound.
        if(mLoadProgressLayout != null){
            if(isEmptyOfFriend){
                mLoadProgressLayout.showEmptyView();
            }else{
                mLoadProgressLayout.showContentView();
            }
        }
    }
}
