/*
 * Abstract base that bundles the listener interfaces of five group-find holder types. A concrete
 * subclass must implement all of their callbacks. It also holds the intent extra keys.
 */
package com.ralnotec.beaparty.groupfinds.ui;

import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.groupfinds.holder.GroupFindBeaconBindHolder;
import com.ralnotec.beaparty.groupfinds.holder.GroupFindBeaconNoticeHolder;
import com.ralnotec.beaparty.groupfinds.holder.GroupFindBeaconTrajectoryHolder;
import com.ralnotec.beaparty.groupfinds.holder.GroupFindJoinerHolder;
import com.ralnotec.beaparty.groupfinds.holder.GroupFindPublisherHolder;

public abstract class BaseGroupFindInfoActivity extends BaseActivity
        implements GroupFindBeaconBindHolder.GroupFindBeaconBindHolderListener,
        GroupFindBeaconNoticeHolder.GroupFindBeaconNoticeHolderListener,
        GroupFindBeaconTrajectoryHolder.GroupFindBeaconTrajectoryHolderListener,
        GroupFindJoinerHolder.GroupFindJoinerHolderListener,
        GroupFindPublisherHolder.GroupFindPublisherHolderListener {

    /**
     * This is the same literal that the report activities read with getStringExtra.
     */
    public static final String EVENT_ID       = "eventId";
    public static final String EVENT_ISATTEND = "isAttendee";
}
