/*
 * Shows one user in a search result list: the avatar, or the default image when there is no
 * headshot, and the nickname shaped by the search text through StringUtils.sameStrColorChanging.
 * initView inflates the row and binds both view fields at once, so they are ready before refreshUI
 * runs.
 */
package com.ralnotec.beaparty.groupfinds.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.groupfinds.domains.SearchUser;
import com.ralnotec.beaparty.utils.Check;
import com.ralnotec.beaparty.utils.StringUtils;
import com.ralnotec.beaparty.utils.UIUtils;

public class ItemSearchUserHolder extends BaseHolder<SearchUser> {

    @Bind(R.id.avatar_img)
    ImageView mAvatarImgView;

    @Bind(R.id.nick_name_tv)
    TextView nick_name_tv;

    public ItemSearchUserHolder(ViewGroup itemView) {
        super(itemView);
    }

    @Override
    protected View initView(ViewGroup parent) {

        View view=LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_search_user, parent, false);

        // Runs the companion ViewBinder on this holder, so mAvatarImgView and nick_name_tv are
        // filled before the view is returned.
        ButterKnife.bind(this,view);

        return view;
    }

    @Override
    protected void refreshUI(SearchUser searchUser) {

        if(searchUser==null){
            return;
        }

        // The default image also goes through Glide rather than a direct setImageResource. That
        // way the new request replaces any load still pending on this recycled view.
        if(Check.isEmpty(searchUser.headshot)){
            Glide.with(UIUtils.getContext())
                    .load(R.drawable.default_avatar)
                    .into(mAvatarImgView);
        }else{
            Glide.with(UIUtils.getContext())
                    .load(ApiConfig.IMAGGE_DOWNLOAD_URL+searchUser.headshot)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.default_avatar)
                    .into(mAvatarImgView);
        }

        nick_name_tv.setText(StringUtils.sameStrColorChanging(searchUser.nickname, searchUser.searchContent));

    }
}
