/*
 * Shows one large picture in a list. initView builds a plain ImageView with a fixed pixel size
 * worked out from dp. refreshUI has Glide load the image named by data, under
 * ApiConfig.IMAGGE_DOWNLOAD_URL, into it with a placeholder and a cross-fade.
 */
package com.ralnotec.beaparty.groupfinds.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.utils.DisplayUtil;
import com.ralnotec.beaparty.utils.UIUtils;

public class GroupFindBigImagesHolder extends
		BaseHolder<String> {

	private ImageView convertView;

	@Override
	protected View initView(ViewGroup parent) {
		convertView = new ImageView(UIUtils.getContext());
		// dip2px turns the 522 by 150 dp size into pixels for the current screen density, so every
		// cell has the same fixed size.
		int widthPixels = DisplayUtil.dip2px(UIUtils.getContext(), 522.0F);
		int heightPixels = DisplayUtil.dip2px(UIUtils.getContext(), 150.0F);
		// CENTER draws the image at its own size and crops or pads it instead of scaling it.
		convertView.setScaleType(ImageView.ScaleType.CENTER);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				widthPixels, heightPixels);
		convertView.setLayoutParams(params);
		return convertView;
	}

	@Override
	protected void refreshUI(String data) {
		// data is appended to the base URL by plain concatenation, so it must be only the path
		// part.
		Glide.with(UIUtils.getContext())
				.load(ApiConfig.IMAGGE_DOWNLOAD_URL + data)
				.placeholder(R.drawable.defaultpic)
				.crossFade()
				.into(convertView);
	}

}
