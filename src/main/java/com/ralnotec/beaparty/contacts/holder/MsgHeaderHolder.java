package com.ralnotec.beaparty.contacts.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.contacts.repositorys.dao.InviteMessgeDao;
import com.ralnotec.beaparty.utils.UIUtils;

/**
 * Header of the message list with entries for new friends, events and nearby rooms, each with an
 * unread badge.
 */
public class MsgHeaderHolder extends BaseHolder {

    @Bind(R.id.tv_new_friends_num)
    TextView tv_new_friends_num;
    @Bind(R.id.tv_event_num)
    TextView tv_event_num;
    @Bind(R.id.tv_near_field_room_num)
    TextView tv_near_field_room_num;

    private OnButtonClickListener listener;

    /**
     * Uses the no-argument parent constructor, so no parent view is passed when the holder is
     * created.
     */
    public MsgHeaderHolder(OnButtonClickListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    protected View initView(ViewGroup parentView) {
        View rootView = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_msg_header, parentView, false);
        return rootView;
    }

    @Override
    protected void refreshUI(Object data) {

        //初始化动态Item显示
        tv_near_field_room_num.setVisibility(View.GONE);
        // Event and nearby-room badges are always hidden on refresh; only the new-friend badge can
        // show a count.
        tv_event_num.setVisibility(View.GONE);
        // The count is read again from the invite-message store on every refresh.
        int userAddMessagesCount = InviteMessgeDao.getInstance().getUnreadMessagesCount();
        if(userAddMessagesCount != 0){
            tv_new_friends_num.setVisibility(View.VISIBLE);
            setUnReadNum(tv_new_friends_num,userAddMessagesCount);
        }else{
            tv_new_friends_num.setVisibility(View.GONE);
            setUnReadNum(tv_new_friends_num,0);
        }
    }

    /**
     * 99 and above show "99+", so 99 itself shows "99+"; zero or a negative count hides the badge.
     */
    private void setUnReadNum(TextView tv_unReadNum, int unReadMessagesCount) {
        if (unReadMessagesCount > 0) {
            String str_num = "";
            if (unReadMessagesCount >= 99) {
                str_num = "99+";
            } else {
                str_num = "" + unReadMessagesCount;
            }
            tv_unReadNum.setText(str_num);
            tv_unReadNum.setVisibility(View.VISIBLE);
        } else {
            tv_unReadNum.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.rl_new_friends_msg, R.id.rl_event_msg, R.id.rl_near_field_room_msg, R.id.near_fidle_item})
    public void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.rl_new_friends_msg: {
                // Hiding the badge does not change the stored unread count, so the next refresh
                // shows it again if the count is still above zero.
                tv_new_friends_num.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onNewFriendBtnClick();
                }
            }
            break;
            case R.id.rl_event_msg: {
                tv_event_num.setVisibility(View.GONE);
            }
            break;
            // Both room entries share one handler.
            case R.id.rl_near_field_room_msg:
            case R.id.near_fidle_item: {
                tv_near_field_room_num.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onNearbyFieldRoomClick();
                }
            }
            break;
            default: {

            }

        }
    }

    public interface OnButtonClickListener {
        void onNewFriendBtnClick();

        void onNearbyFieldRoomClick();


    }
}
