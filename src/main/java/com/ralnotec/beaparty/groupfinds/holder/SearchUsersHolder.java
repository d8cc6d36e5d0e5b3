/*
 * Shows up to three matching users in an embedded ListView, plus a "more" link. initView inflates
 * the row, binds the fields and attaches one adapter. Each refreshUI call hands the adapter a
 * trimmed copy of the list. The link opens SearchMoreUsersActivity with the full list and the
 * search text. setSearchContent has to be called before the tap, or the activity receives null for
 * searchContent.
 */
package com.ralnotec.beaparty.groupfinds.holder;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.groupfinds.adapter.SearchUserAdapter;
import com.ralnotec.beaparty.groupfinds.domains.SearchUser;
import com.ralnotec.beaparty.groupfinds.ui.SearchMoreUsersActivity;
import com.ralnotec.beaparty.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面的用户的Holder
 */
public class SearchUsersHolder extends BaseHolder<List<SearchUser>> {

    @Bind(R.id.listitem)
    ListView mListView;
    @Bind(R.id.tv_load_more)
    TextView tv_load_more;
    private SearchUserAdapter mAdapter;
    private String searchContent;

    public SearchUsersHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected View initView(ViewGroup parent) {

        View view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_search, parent, false);
        ButterKnife.bind(this, view);

        // The adapter starts with no data. refreshUI supplies the rows through setDatas.
        mAdapter = new SearchUserAdapter(mListView, null);
        mListView.setAdapter(mAdapter);

        return view;
    }

    @Override
    protected void refreshUI(List<SearchUser> searchUsers) {
        // A null list hides the whole row. An empty list keeps the row visible, with no entries
        // and no link.
        if (searchUsers == null) {
            getRootView().setVisibility(View.GONE);
            return;
        }

        getRootView().setVisibility(View.VISIBLE);

        List<SearchUser> showSearchUsers = new ArrayList<SearchUser>();
        // Copies at most the first three users. For example, with five users the copy holds users
        // 0 to 2, and with two users the loop breaks at i = 2.
        for (int i = 0; i < 3; i++) {

            if (i < searchUsers.size())
                showSearchUsers.add(searchUsers.get(i));
            else
                break;
        }
        mAdapter.setDatas(showSearchUsers);

        // The link shows when there are three or more users, so exactly three users also shows it.
        // Two users hide it.
        if (searchUsers.size() < 3) {
            tv_load_more.setVisibility(View.GONE);
        } else {
            tv_load_more.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 查看更多
     */
    @OnClick(R.id.tv_load_more)
    public void onClickBtn(View view) {
        Intent intent = new Intent(UIUtils.getContext(), SearchMoreUsersActivity.class);
        // mData is inherited from BaseHolder. The cast requires it to be an ArrayList at runtime,
        // so that it can travel as a Serializable extra.
        intent.putExtra("moreData", (ArrayList<SearchUser>) mData);
        intent.putExtra("searchContent", searchContent);
        UIUtils.startActivity(intent);
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }
}
