/*
 * Fills one row of the sign-in list with the user's name, a labelled sign-in time and the avatar.
 * The label depends on the event classify id given at construction. The avatar loads
 * asynchronously with a tag check, so a reused row shows only its own picture.
 */
package com.ralnotec.beaparty.parties.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.parties.domains.SignInfoBean;
import com.ralnotec.beaparty.utils.TimeUtils;
import com.ralnotec.beaparty.utils.UIUtils;

public class SingInfoHolder extends BaseHolder<SignInfoBean> {
    @Bind(R.id.avatar_img)
    ImageView avatar_img;
    @Bind(R.id.tv_nick_name)
    TextView tv_nick_name;
    @Bind(R.id.tv_time)
    TextView tv_time;

    /**
     * Fixed for each holder. The value 7 selects the "found time" label, and any other value
     * selects the sign time label.
     */
    private int mEventClassifyId;

    public SingInfoHolder(int event_classify_id) {
        mEventClassifyId = event_classify_id;
    }

    @Override
    protected View initView(ViewGroup parent) {
        return LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_sign_info_list, parent, false);
    }

    @Override
    protected void refreshUI(SignInfoBean item) {
        if (item == null) return;

        tv_nick_name.setText(item.user_name);

        if (mEventClassifyId == 7) {
            // signin_time is in seconds; multiplying by 1000L converts it to milliseconds in long
            // arithmetic before formatting.
            tv_time.setText(UIUtils.getString(R.string.finded_time) + TimeUtils.f_long_2_str(item.signin_time * 1000L));
        } else {
            tv_time.setText(UIUtils.getString(R.string.sign_time) + TimeUtils.f_long_2_str(item.signin_time * 1000L));
        }

        final String avatarUrl = ApiConfig.IMAGGE_DOWNLOAD_URL + item.headshot;
        // The tag records which URL this view currently wants. It is set before the load starts so
        // the callback can compare against it.
        avatar_img.setTag(R.id.imageloader_uri, avatarUrl);
        if (!TextUtils.isEmpty(item.headshot)) {
            Glide.with(UIUtils.getContext())
                    .load(avatarUrl)
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            // If the row was rebound to another item while loading, its tag holds
                            // a different URL and this late result is dropped.
                            if (!avatarUrl.equals(avatar_img.getTag(R.id.imageloader_uri))) {
                                return;
                            }
                            avatar_img.setImageDrawable(resource);
                        }
                    });
        }
    }
}
