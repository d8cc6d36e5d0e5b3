/*
 * Renders one group-find search result. The row shows an avatar, the title run through the
 * search-term helper, an optional reward, an expiry time and a horizontal strip of thumbnails.
 * initView inflates the row and binds the annotated fields. refreshUI then fills them from a
 * GroupFindBean. Tapping a thumbnail opens ImageDetailsActivity with the full image list and the
 * tapped index.
 */
package com.ralnotec.beaparty.groupfinds.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.groupfinds.domains.GroupFindBean;
import com.ralnotec.beaparty.imag.ImageDetailsActivity;
import com.ralnotec.beaparty.utils.DisplayUtil;
import com.ralnotec.beaparty.utils.StringUtils;
import com.ralnotec.beaparty.utils.TimeUtils;
import com.ralnotec.beaparty.utils.UIUtils;

import java.util.ArrayList;

/**
 * 搜索页面的组队的Holder
 */
public class ItemSreachGroupFindHolder extends BaseHolder<GroupFindBean> {

    @Bind(R.id.avatar_img)
    ImageView mAvatarImgView;
    @Bind(R.id.tv_title)
    TextView mTitle;
    @Bind(R.id.tv_reward)
    TextView mReward;
    @Bind(R.id.tv_lose_time)
    TextView mLoseTime;
    @Bind(R.id.ll_imgs)
    LinearLayout mImgs;

    public ItemSreachGroupFindHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected View initView(ViewGroup parent) {

        // Passing parent with attachToRoot false lets the parent's layout params apply to the row,
        // while leaving it to the caller to attach the view.
        View view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_search_group_find, parent, false);
        // Binding has to follow inflation, because refreshUI reads every annotated field.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void refreshUI(final GroupFindBean data) {

        if (data == null)
            return;

        // The avatar URL is the download base followed by headshot. DiskCacheStrategy.ALL keeps
        // both the downloaded and the resized image on disk, and default_avatar shows until the
        // load finishes.
        Glide.with(UIUtils.getContext())
                .load(ApiConfig.IMAGGE_DOWNLOAD_URL + data.headshot)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_avatar)
                .into(mAvatarImgView);

        mTitle.setText(StringUtils.sameStrColorChanging(data.title, data.searchContent));

        // A null or empty reward removes the view from the layout with GONE. The else branch sets
        // VISIBLE again so that a reward hidden for an earlier bean reappears.
        if (TextUtils.isEmpty(data.reward)) {
            mReward.setVisibility(View.GONE);
        }else {
            mReward.setVisibility(View.VISIBLE);
            mReward.setText(UIUtils.getString(R.string.offer_reward_mark)+data.reward);
        }

        // lose_time is multiplied by 1000 before formatting, so the field is treated as seconds.
        // The long literal makes the product a long, which avoids int overflow for values such as
        // 1,500,000,000.
        mLoseTime.setText(UIUtils.getString(R.string.group_find_list_lost_time, TimeUtils.f_long_2_str(data.lose_time * 1000L)));

        // Both a null list and an empty list hide the strip.
        if (data.images == null || data.images.size() == 0) {
            mImgs.setVisibility(View.GONE);
        } else {
            mImgs.setVisibility(View.VISIBLE);

            // Clearing the strip first means a second refreshUI on this holder replaces the
            // thumbnails instead of appending to them.
            mImgs.removeAllViews();
            for (int i = 0; i < data.images.size(); i++) {
                ImageView imageView = new ImageView(UIUtils.getContext());
                // Each thumbnail is 78 by 58 dp, converted to pixels for the current screen
                // density, with a 10 dp gap after it.
                int width = DisplayUtil.dip2px(UIUtils.getContext(), 78);
                int height = DisplayUtil.dip2px(UIUtils.getContext(), 58);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                layoutParams.setMarginEnd(DisplayUtil.dip2px(UIUtils.getContext(), 10));
                imageView.setLayoutParams(layoutParams);

                // The anonymous listener can only capture a final local, so the loop index is
                // copied here. Each thumbnail then reports its own position.
                final int finalI = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent data2 = new Intent(UIUtils.getContext(), ImageDetailsActivity.class);
                        data2.putExtra("image_position", finalI);
                        // The cast only succeeds when images really is an ArrayList at runtime.
                        // Any other List type would throw ClassCastException on the tap.
                        data2.putStringArrayListExtra("image_datas", (ArrayList<String>) data.images);
                        UIUtils.startActivity(data2);
                    }
                });
                mImgs.addView(imageView);
                // defaultpic fills the thumbnail until Glide delivers the downloaded image.
                imageView.setImageResource(R.drawable.defaultpic);
                Glide.with(UIUtils.getContext()).load(ApiConfig.IMAGGE_DOWNLOAD_URL + data.images.get(i))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);

            }
        }
    }

}
