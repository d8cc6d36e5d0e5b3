/*
 * Builds a share sheet pinned to the bottom of the screen and shows it from the constructor, so
 * the sheet is already visible when the caller attaches listeners through the two setters. The
 * grid gets one cell per entry of ITEM_TEXTS, each with the same icon and its label. Closing the
 * sheet is up to the caller through dismiss.
 */
package com.ralnotec.beaparty.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.ralnotec.beaparty.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Share sheet, shown as soon as it is built. Each grid item is a HashMap whose "ItemText" is the
 * target's label; callers tell the targets apart by that text and do the sharing themselves.
 */
public class ShareDialog {

    /**
     * 分享目标的文字，顺序即显示顺序
     */
    private static final int[] ITEM_TEXTS = {R.string.wechat, R.string.wechatmoments, R.string.qq,
            R.string.qzone, R.string.facebook, R.string.whatsapp, R.string.app_name,
            R.string.group_find_joiner_more};

    /**
     * Kept in fields so the setters and dismiss can reach the dialog and its views after the
     * constructor has returned.
     */
    private Dialog mDialog;
    private GridView mGridView;
    private View mCancelButton;

    public ShareDialog(Activity activity) {
        mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View content = View.inflate(activity, R.layout.view_share_dialog, null);
        mDialog.setContentView(content);
        mGridView = (GridView) content.findViewById(R.id.share_dialog_grid);
        mCancelButton = content.findViewById(R.id.share_dialog_cancel);

        // The keys "ItemImage" and "ItemText" must match the from array given to SimpleAdapter
        // below, or the cells stay blank; eight entries in ITEM_TEXTS give eight cells.
        ArrayList<HashMap<String, Object>> items = new ArrayList<>();
        for (int text : ITEM_TEXTS) {
            HashMap<String, Object> item = new HashMap<>();
            item.put("ItemImage", R.drawable.view_ic_share);
            item.put("ItemText", activity.getString(text));
            items.add(item);
        }
        // SimpleAdapter pairs the from keys with the view ids by position: ItemImage goes to
        // share_item_image and ItemText to share_item_text.
        mGridView.setAdapter(new SimpleAdapter(activity, items, R.layout.view_share_item,
                new String[]{"ItemImage", "ItemText"}, new int[]{R.id.share_item_image, R.id.share_item_text}));

        Window window = mDialog.getWindow();
        // Bottom gravity with a MATCH_PARENT width makes the sheet span the screen along its
        // bottom edge, as high as its content.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.show();
    }

    /**
     * Tapping cancel does not close the sheet by itself; the listener has to call dismiss.
     */
    public void setCancelButtonOnClickListener(View.OnClickListener listener) {
        mCancelButton.setOnClickListener(listener);
    }

    /**
     * parent.getItemAtPosition(position) in the listener gives the item's HashMap.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mGridView.setOnItemClickListener(listener);
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
