/*
 * Shows the bind-beacon row of a group find only to its creator and only when the find has
 * beacons. It forwards taps on tv_bind to a GroupFindBeaconBindHolderListener. The current user is
 * read once in initView and reused on every refreshUI, so it must be available before the first
 * refresh.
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

public class GroupFindBeaconBindHolder extends BaseHolder<GroupFindBean> {
    /**
     * Must be set through setGroupFindBeaconBindListener before a tap, because bindBeacon calls it
     * without a null check.
     */
    public GroupFindBeaconBindHolderListener listener;
    private User user;

    public GroupFindBeaconBindHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected View initView(ViewGroup parent) {
        View convertView = LayoutInflater.from(UIUtils.getContext()).inflate(
                R.layout.item_group_find_beacon_bind, parent, false);
        // Cached once per holder; later values in UserDao are not picked up.
        user = UserDao.getInstance().getUser();
        return convertView;
    }

    @Override
    protected void refreshUI(GroupFindBean data) {
        // creator_id must be non-null. This method hides the root or makes it visible again on
        // every refresh.
        if (data.beacons == null || data.beacons.size() == 0 || !data.creator_id.equals(user.getId())) {
            mRootView.setVisibility(View.GONE);
        } else {
            mRootView.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.tv_bind)
    public void bindBeacon(View view) {
        listener.bindBeacon();
    }

    public void setGroupFindBeaconBindListener(GroupFindBeaconBindHolderListener listener) {
        this.listener = listener;
    }

    public interface GroupFindBeaconBindHolderListener {
        void bindBeacon();
    }

}
