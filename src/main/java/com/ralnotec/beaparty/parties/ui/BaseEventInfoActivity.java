/*
 * Abstract base for event detail screens that declares the listener interfaces of the apply,
 * comment, info, beacon, group chat and sign-in holders, leaving their methods to subclasses. It
 * also holds intent extra keys, such as the event id, that those screens share.
 */
package com.ralnotec.beaparty.parties.ui;

import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.parties.holder.EventApplyInfoHolder;
import com.ralnotec.beaparty.parties.holder.EventBeaconInfoHolder;
import com.ralnotec.beaparty.parties.holder.EventCommentInfoHolder;
import com.ralnotec.beaparty.parties.holder.EventInfoHolder;
import com.ralnotec.beaparty.parties.holder.EventJumpGroupChatHolder;
import com.ralnotec.beaparty.parties.holder.EventSignInfoHolder;

/**
 * 属性,实现接口
 * 
 */
public abstract class BaseEventInfoActivity extends BaseActivity implements EventApplyInfoHolder.EventApplyInfoHolderListener,
		EventCommentInfoHolder.EventCommentInfoHolderListener, EventInfoHolder.EventInfoHolderListener,
		EventBeaconInfoHolder.EventBeaconInfoHolderListener,
		EventJumpGroupChatHolder.EventJumpGroupChatListener, EventSignInfoHolder.EventBeaconSignHolderListener {

	public static final String EVENT_ISATTEND = "isAttendee";

	// 需要传递的参数,事件的ID
	public static final String EVENT_ID = "eventId";
}
