/*
 * Builds a full-width popup menu from a list of button kinds. Each kind becomes a tappable text
 * row, and two switches over the same enum give each row its label and its callback; a fixed
 * cancel row follows. A row tap dismisses the popup before dispatching, and the dismiss listener
 * passes every close to the caller's listener, so that listener must not be null.
 */
package com.ralnotec.beaparty.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.constant.GroupFindBtn;

import java.util.List;

/**
 * The group find's "more" menu, one row per button in the order given, and a cancel row. A row
 * click closes the popup and then calls the matching listener method. Every way of closing ends
 * in onPopupWindowDismiss.
 */
public class GroupFindPopWindow extends PopupWindow {

    private GroupFindPopWindowListener listener;

    /**
     * btns decides both which rows exist and their order. An empty list leaves only the cancel
     * row, and a repeated kind gives repeated rows.
     */
    public GroupFindPopWindow(Activity context, List<GroupFindBtn> btns, GroupFindPopWindowListener popWindowListener) {
        this.listener = popWindowListener;
        View inflate = View.inflate(context, R.layout.view_group_find_pop, null);
        LinearLayout items = (LinearLayout) inflate.findViewById(R.id.group_find_pop_items);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (final GroupFindBtn btn : btns) {
            // Inflating against items without attaching gives the row LinearLayout params from its
            // layout file. That layout's root has to be a TextView for the cast to succeed.
            TextView row = (TextView) inflater.inflate(R.layout.view_bealinks_dialog_item, items, false);
            row.setText(getText(btn));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss comes first, so the popup is already gone, and onPopupWindowDismiss
                    // has already been called, when the button's own callback runs.
                    dismiss();
                    onBtnClick(btn);
                }
            });
            items.addView(row);
        }
        // The cancel row only closes the popup, so the caller hears of it through
        // onPopupWindowDismiss alone.
        inflate.findViewById(R.id.group_find_pop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(inflate);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable lets the popup take key events, so the back key closes it too.
        setFocusable(true);
        setOutsideTouchable(true);
        // Without a background, touching outside the popup would not dismiss it on older platform
        // versions.
        setBackgroundDrawable(new ColorDrawable());
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.onPopupWindowDismiss();
            }
        });
    }

    /**
     * Maps a kind to the string resource of its label. Any kind without its own case, RED_PACKET
     * among them, gets the red packet label.
     */
    private int getText(GroupFindBtn btn) {
        switch (btn) {
            case CHAT:
                return R.string.view_group_find_chat;
            case SHARE:
                return R.string.view_group_find_share;
            case CANCEL_REGISTRATION:
                return R.string.view_group_find_cancel_registration;
            case DELETE:
                return R.string.view_group_find_delete;
            case FINDED:
                return R.string.view_group_find_finded;
            case OVER:
                return R.string.view_group_find_over;
            case FAVORITE:
                return R.string.view_group_find_favorite;
            case CANCEL_FAVORITE:
                return R.string.view_group_find_cancel_favorite;
            default:
                return R.string.view_group_find_red_packet;
        }
    }

    /**
     * Dispatches on the same kinds as getText. A kind that matches no case here gives a row whose
     * tap only closes the popup.
     */
    private void onBtnClick(GroupFindBtn btn) {
        switch (btn) {
            case CHAT:
                listener.onClickGroupChat();
                break;
            case SHARE:
                listener.onClickShare();
                break;
            case CANCEL_REGISTRATION:
                listener.onClickCancelRegistration();
                break;
            case DELETE:
                listener.onClickDelete();
                break;
            case FINDED:
                listener.onClickFinded();
                break;
            case OVER:
                listener.onClickOver();
                break;
            case FAVORITE:
                listener.onClickFavorite();
                break;
            case CANCEL_FAVORITE:
                listener.onClickCancelFavorite();
                break;
            case RED_PACKET:
                listener.onClickSendRedPacket();
                break;
        }
    }

    /**
     * One callback per menu button, each called after the popup has closed, and one for the
     * close itself.
     */
    public interface GroupFindPopWindowListener {
        void onClickGroupChat();
        void onClickShare();
        void onClickCancelRegistration();
        void onClickDelete();
        void onClickFinded();
        void onClickOver();
        void onClickFavorite();
        void onClickCancelFavorite();
        void onClickSendRedPacket();
        void onPopupWindowDismiss();
    }
}
