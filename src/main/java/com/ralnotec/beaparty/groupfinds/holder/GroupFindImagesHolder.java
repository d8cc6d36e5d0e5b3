/*
 * Shows one picture per list row. initView inflates the image item layout without attaching it,
 * and refreshUI loads the given string as a path under the image download base URL into the bound
 * view. A default picture is shown while the image loads.
 */
package com.ralnotec.beaparty.groupfinds.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.utils.UIUtils;

public class GroupFindImagesHolder extends BaseHolder<String> {

    @Bind(R.id.img_pic)
    ImageView convertView;

    @Override
    protected View initView(ViewGroup parent) {
        return LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_event_img, parent,false);
    }

    @Override
    protected void refreshUI(String data) {
        Glide.with(UIUtils.getContext()).load(ApiConfig.IMAGGE_DOWNLOAD_URL+data).placeholder(R.drawable.defaultpic).into(convertView);
    }
}
