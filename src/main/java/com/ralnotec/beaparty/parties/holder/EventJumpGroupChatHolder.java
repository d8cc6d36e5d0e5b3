/*
 * Shows an entry into an event's group chat only to attendees of events whose chat room has an id.
 * Taps on it are passed to an EventJumpGroupChatListener set from outside through
 * setEventJumpGroupChatListener.
 */
package com.ralnotec.beaparty.parties.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.parties.domains.EventBean;
import com.ralnotec.beaparty.utils.UIUtils;

public class EventJumpGroupChatHolder extends BaseHolder<EventBean> {

    @Bind(R.id.ll_root_view)
    LinearLayout ll_root_view;

    public EventJumpGroupChatListener listener;

    public  EventJumpGroupChatHolder(ViewGroup parent){
        super(parent);

    }

    @Override
    protected View initView(ViewGroup parent) {
        View view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_jump_event_group_chat, parent, false);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    protected void refreshUI(EventBean data) {

        // All four checks must pass to show the row: non-null data, a mucRoom, is_attended equal
        // to 1, and a room id that is neither null nor empty. For example, an attendee of an event
        // whose room id is "" still sees nothing. Short-circuit order keeps mucRoom.id from being
        // read when mucRoom is null.
        if(data != null && data.mucRoom != null && data.is_attended == 1 && !TextUtils.isEmpty(data.mucRoom.id)){
            ll_root_view.setVisibility(View.VISIBLE);
        }else{
            ll_root_view.setVisibility(View.GONE);
        }


    }

    @OnClick(R.id.tv_group_chat)
    public void jumpGroupChat(View view){
        // The listener is called directly, so setEventJumpGroupChatListener must run before the
        // row can be tapped.
        listener.jumpGroupChat();
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void setEventJumpGroupChatListener(EventJumpGroupChatListener listener){
        this.listener = listener;
    }


    public interface EventJumpGroupChatListener{
        void jumpGroupChat();
    }


}
