/*
 * Shows the beacon notice row of a group find to an attendee while the find has beacons and
 * group_find_state is 0. It forwards taps on tv_beacon_notice_set to a
 * GroupFindBeaconNoticeHolderListener. Visibility is worked out again from the GroupFindBean on
 * each refreshUI. The listener is supplied through setGroupFindBeaconNoticeListener.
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

public class GroupFindBeaconNoticeHolder extends BaseHolder<GroupFindBean> {
    public GroupFindBeaconNoticeHolderListener listener;
    private User user;

    public GroupFindBeaconNoticeHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected View initView(ViewGroup parent) {
        View convertView = LayoutInflater.from(UIUtils.getContext()).inflate(
                R.layout.item_group_find_beacon_notice, parent, false);

        user = UserDao.getInstance().getUser();

        return convertView;
    }

    @Override
    protected void refreshUI(GroupFindBean data) {
        // Hidden when there are no beacons or is_attendee is 0. Shown only for attendee 1 with
        // group_find_state 0. Any other mix hides it.
        if (data.beacons == null || data.beacons.size() == 0 || data.is_attendee == 0) {
            mRootView.setVisibility(View.GONE);
        } else if (data.is_attendee == 1 && data.group_find_state == 0) {
            mRootView.setVisibility(View.VISIBLE);
        } else {
            mRootView.setVisibility(View.GONE);
        }
    }


    @OnClick(R.id.tv_beacon_notice_set)
    public void beaconNotice(View view) {

        // Requires a listener set beforehand, since it is called without a null check.
        listener.beaconNotice();
    }

    public void setGroupFindBeaconNoticeListener(GroupFindBeaconNoticeHolderListener listener) {
        this.listener = listener;
    }

    public interface GroupFindBeaconNoticeHolderListener {
        void beaconNotice();
    }
}
