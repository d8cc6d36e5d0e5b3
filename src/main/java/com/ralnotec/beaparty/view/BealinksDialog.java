package com.ralnotec.beaparty.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnotec.beaparty.R;

/**
 * Action sheet at the bottom of the screen: an optional title, a list of items and an optional
 * cancel button. Tapping an item or the cancel button closes the sheet before the listener runs,
 * so callers do not dismiss it themselves.
 */
public class BealinksDialog {

    private Dialog mDialog;
    private TextView mTitleText;
    private ListView mListView;
    private TextView mCancelText;

    public BealinksDialog(Activity activity) {
        mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View content = View.inflate(activity, R.layout.view_bealinks_dialog, null);
        mDialog.setContentView(content);
        mTitleText = (TextView) content.findViewById(R.id.bealinks_dialog_title);
        mListView = (ListView) content.findViewById(R.id.bealinks_dialog_list);
        mCancelText = (TextView) content.findViewById(R.id.bealinks_dialog_cancel);
        Window window = mDialog.getWindow();
        // The white boxes are drawn by the layout, so the window itself is transparent.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Without a title the title row stays hidden.
     */
    public void setTitle(String title) {
        mTitleText.setText(title);
        mTitleText.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the list. The position given to the listener is the item's index in the array.
     */
    public void setListViewItem(String[] items, final onMyItemClickListener listener) {
        mListView.setAdapter(new ArrayAdapter<>(mDialog.getContext(), R.layout.view_bealinks_dialog_item, items));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDialog.dismiss();
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
            }
        });
    }

    /**
     * Shows the cancel button with the given text. The listener may be null, in which case the
     * button only closes the sheet.
     */
    public void setOnDialogCancelListener(String text, final View.OnClickListener listener) {
        mCancelText.setText(text);
        mCancelText.setVisibility(View.VISIBLE);
        mCancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public void dialogShow() {
        mDialog.show();
    }

    public interface onMyItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }
}
