/*
 * Provides the trajectory row of a group find, which passes taps on tv_trajectory to a
 * GroupFindBeaconTrajectoryHolderListener. refreshUI changes nothing, so the row looks the same
 * for every GroupFindBean.
 */
package com.ralnotec.beaparty.groupfinds.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.groupfinds.domains.GroupFindBean;
import com.ralnotec.beaparty.me.domains.User;
import com.ralnotec.beaparty.me.repositorys.dao.UserDao;
import com.ralnotec.beaparty.utils.UIUtils;

public class GroupFindBeaconTrajectoryHolder extends BaseHolder<GroupFindBean> {
    public GroupFindBeaconTrajectoryHolderListener listener;
    private User user;

    public GroupFindBeaconTrajectoryHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected View initView(ViewGroup parent) {
        View convertView = LayoutInflater.from(UIUtils.getContext()).inflate(
                R.layout.item_group_find_beacon_trajectory_info, parent, false);

        user = UserDao.getInstance().getUser();
        return convertView;
    }

    @Override
    protected void refreshUI(GroupFindBean data) {

    }

    @OnClick(R.id.tv_trajectory)
    public void moveTrajectory(View view) {
        // The listener must be set through setGroupFindBeaconTrajectoryListener first, because it
        // is called here without a null check.
        listener.moveTrajectory();
    }

    public void setGroupFindBeaconTrajectoryListener(GroupFindBeaconTrajectoryHolderListener listener) {
        this.listener = listener;
    }

    /**
     * moveTrajectory takes no arguments, so the receiver must already hold the group find it
     * concerns.
     */
    public interface GroupFindBeaconTrajectoryHolderListener {
        void moveTrajectory();
    }

}
