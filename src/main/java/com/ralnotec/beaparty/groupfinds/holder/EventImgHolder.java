/*
 * Shows one image in a list cell. initView inflates item_event_img, and refreshUI puts either a
 * fixed add-button drawable or a bitmap read from a path into the bound convertView ImageView.
 */
package com.ralnotec.beaparty.groupfinds.holder;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.utils.ImageUtils;
import com.ralnotec.beaparty.utils.UIUtils;

public class EventImgHolder extends BaseHolder<String> {

    /**
     * Set by the matching binder from img_pic and cleared on unbind; refreshUI draws into it.
     */
    @Bind(R.id.img_pic)
    ImageView convertView;


    public EventImgHolder() {
    }

    @Override
    protected View initView(ViewGroup parent) {
        View convertView = LayoutInflater.from(UIUtils.getContext()).inflate(
                R.layout.item_event_img, parent, false);
        return convertView;
    }

    @Override
    protected void refreshUI(String data) {

        // Null or empty data returns early and leaves the previous image in place, so a reused
        // cell can still show old content.
        if (TextUtils.isEmpty(data))
            return;
        // The LAST_ICON marker picks the add-button drawable instead of reading a file.
        if ("LAST_ICON".equals(data))
            convertView.setImageResource(R.drawable.smiley_add_btn);
        else
            displayImage(data, convertView);


    }

    /**
     * Decodes through ImageUtils.getSmallBitmap and sets the result at once, on the calling
     * thread.
     */
    public void displayImage(String url, ImageView img_pic) {
        Bitmap bitmap = ImageUtils.getSmallBitmap(url);
        img_pic.setImageBitmap(bitmap);
    }
}
