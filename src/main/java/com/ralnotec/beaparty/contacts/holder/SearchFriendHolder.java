package com.ralnotec.beaparty.contacts.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.contacts.domains.Friend;
import com.ralnotec.beaparty.contacts.repositorys.dao.FriendDao;
import com.ralnotec.beaparty.utils.UIUtils;

/**
 * Search result row with an avatar built from the image base URL plus the headshot path, and a
 * nickname.
 */
public class SearchFriendHolder extends BaseHolder<Friend> {

    @Bind(R.id.iv_icon)
    ImageView mIconImageView;
    @Bind(R.id.tv_nickname)
    TextView mNicknameTextView;

    public SearchFriendHolder(ViewGroup parently) {
        super(parently);
    }

    @Override
    protected View initView(ViewGroup parentView) {
        View rootView = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_search_friends_holder, parentView, false);
        return rootView;
    }

    @Override
    protected void refreshUI(Friend data) {
        // Null data leaves the previous avatar and name showing.
        if (data == null) {
            return;
        }
        // The default avatar shows until the image has loaded.
        Glide.with(UIUtils.getContext()).load(ApiConfig.IMAGGE_DOWNLOAD_URL + data.getHeadshot())
                .placeholder(R.drawable.default_avatar)
                .into(mIconImageView);
        // A locally stored friend with a non-empty nickname wins over the nickname in the search
        // result.
        Friend friend = FriendDao.getInstance().getFriend(data.getId());
        if(friend != null&&!TextUtils.isEmpty(friend.getNickName())){
            mNicknameTextView.setText(friend.getNickName());
        }else{
            mNicknameTextView.setText(data.getNickName());
        }
    }
}
