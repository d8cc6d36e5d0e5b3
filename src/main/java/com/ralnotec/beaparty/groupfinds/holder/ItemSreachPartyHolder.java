/*
 * Renders one party (EventBean) search result. The row shows the creator's avatar, the title
 * passed through the search-term helper, a start time and a thumbnail strip. initView inflates the
 * row and binds the fields, and refreshUI fills them. Each thumbnail opens ImageDetailsActivity at
 * its own index, with the whole list of image paths.
 */
package com.ralnotec.beaparty.groupfinds.holder;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.imag.ImageDetailsActivity;
import com.ralnotec.beaparty.parties.domains.EventBean;
import com.ralnotec.beaparty.utils.DisplayUtil;
import com.ralnotec.beaparty.utils.StringUtils;
import com.ralnotec.beaparty.utils.TimeUtils;
import com.ralnotec.beaparty.utils.UIUtils;

import java.util.ArrayList;

/**
 * 搜索页面的聚会的Holder
 */
public class ItemSreachPartyHolder extends BaseHolder<EventBean> {


    @Bind(R.id.avatar_img)
    ImageView mAvatarImgView;
    @Bind(R.id.tv_title)
    TextView mTitle;
    @Bind(R.id.tv_time)
    TextView mTime;
    @Bind(R.id.ll_imgs)
    LinearLayout mImgs;

    public ItemSreachPartyHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected View initView(ViewGroup parent) {

        // The row is inflated against parent without being attached, so the parent's layout params
        // apply.
        View view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_search_party, parent, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void refreshUI(final EventBean data) {

        if (data == null)
            return;

       // The avatar is resolved from creator_id by EaseUserUtils, not loaded from a URL on the
       // bean.
       EaseUserUtils.setUserAvatar(UIUtils.getContext(),data.creator_id,mAvatarImgView);

        mTitle.setText(StringUtils.sameStrColorChanging(data.title, data.searchContent));
        // start_time is multiplied by 1000L, so it is treated as seconds and converted to
        // milliseconds in long arithmetic before formatting.
        mTime.setText(UIUtils.getString(R.string.event_start_time_string, TimeUtils.f_long_2_str(data.start_time * 1000L)));

        // The strip is hidden for a null or empty list. Otherwise it is made visible and rebuilt
        // from scratch.
        if (data.images == null || data.images.size() == 0) {
            mImgs.setVisibility(View.GONE);
        } else {
            mImgs.setVisibility(View.VISIBLE);

            // Removing the old thumbnails stops a later refresh from adding them a second time.
            mImgs.removeAllViews();
            for ( int i = 0; i < data.images.size(); i++) {
                ImageView imageView = new ImageView(UIUtils.getContext());
                // Thumbnails are 78 by 58 dp in pixels, with a 10 dp end margin, and
                // center-cropped.
                int width = DisplayUtil.dip2px(UIUtils.getContext(), 78);
                int height = DisplayUtil.dip2px(UIUtils.getContext(), 58);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                layoutParams.setMarginEnd(DisplayUtil.dip2px(UIUtils.getContext(), 10));
                imageView.setLayoutParams(layoutParams);

                // The final copy of i gives each anonymous listener its own index.
                final int finalI = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent data2 = new Intent(UIUtils.getContext(), ImageDetailsActivity.class);
                        data2.putExtra("image_position", finalI);
                        // The cast needs images to be an ArrayList at runtime, or the tap throws
                        // ClassCastException.
                        data2.putStringArrayListExtra("image_datas", (ArrayList<String>) data.images);
                        UIUtils.startActivity(data2);
                    }
                });

                mImgs.addView(imageView);
                // defaultpic is set first. Glide's avatar_normal placeholder then replaces it as
                // soon as the request starts, and this load sets no disk cache strategy.
                imageView.setImageResource(R.drawable.defaultpic);
                Glide.with(UIUtils.getContext()).load(ApiConfig.IMAGGE_DOWNLOAD_URL + data.images.get(i))
                        .placeholder(R.drawable.avatar_normal).into(imageView);

            }
        }
    }

}
