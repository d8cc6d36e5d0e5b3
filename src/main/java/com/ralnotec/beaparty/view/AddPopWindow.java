/*
 * Offers a drop-down menu of create and search entries. Choosing one dismisses the popup and
 * starts the matching activity through UIUtils.startActivity, using the context from
 * UIUtils.getContext. showPopupWindow toggles the popup: it opens below the anchor when closed and
 * closes it when open. The activity chosen depends only on the clicked view's id; no listener is
 * involved.
 */
package com.ralnotec.beaparty.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.beacon.ui.AddNewBeacon;
import com.ralnotec.beaparty.contacts.ui.AddFriendActivity;
import com.ralnotec.beaparty.contacts.ui.GroupPickContactsActivity;
import com.ralnotec.beaparty.groupfinds.ui.GroupFindEventActivity;
import com.ralnotec.beaparty.nearfieldchats.ui.SelectDevicesActivity;
import com.ralnotec.beaparty.parties.ui.AddEventActivity;
import com.ralnotec.beaparty.utils.UIUtils;

public class AddPopWindow extends PopupWindow {

    public AddPopWindow(Activity context) {

        // The layout is inflated with no parent because the PopupWindow supplies the container.
        // Width and height then wrap the layout's content.
        View inflate = View.inflate(context, R.layout.add_popup_dialog, null);
        setContentView(inflate);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // An empty background drawable lets outside touches dismiss the window, together with
        // setOutsideTouchable.
        setBackgroundDrawable(new ColorDrawable());
        setAnimationStyle(R.style.AnimationPreview);
        ButterKnife.bind(this, inflate);
    }

    @OnClick({R.id.tv_add_friend, R.id.tv_add_decive, R.id.tv_add_event, R.id.tv_add_general_group_chat, R.id.tv_add_near_group_chat, R.id.tv_global_search})
    public void showMenuList(View view) {
        dismiss();
        // Each of the six registered ids assigns intent. The switch has no default, so the ids
        // handled here must match the @OnClick list.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.tv_add_friend:
                intent = new Intent(UIUtils.getContext(), AddFriendActivity.class);
                break;
            case R.id.tv_add_decive:
                intent = new Intent(UIUtils.getContext(), AddNewBeacon.class);
                break;
            case R.id.tv_add_event:
                intent = new Intent(UIUtils.getContext(), AddEventActivity.class);
                break;
            case R.id.tv_add_general_group_chat:
                intent = new Intent(UIUtils.getContext(), GroupPickContactsActivity.class);
                break;
            case R.id.tv_add_near_group_chat:
                intent = new Intent(UIUtils.getContext(), SelectDevicesActivity.class);
                break;
            case R.id.tv_global_search:
                intent = new Intent(UIUtils.getContext(), GroupFindEventActivity.class);
                break;
        }
        // The activity is started after dismiss, so the popup is already closing as the new screen
        // opens.
        UIUtils.startActivity(intent);
    }

    public void showPopupWindow(View view) {
        if (!isShowing()) {
            // No offset is given, so the popup's top-left corner sits at the anchor's bottom-left
            // corner.
            showAsDropDown(view);
        } else {
            dismiss();
        }
    }
}
