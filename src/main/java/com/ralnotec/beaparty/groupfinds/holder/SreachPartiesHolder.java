/*
 * Shows a preview of party search results: the inflated row holds a list, fed by a
 * SearchPartiesAdapter, with at most three events, plus a load-more view that opens
 * SearchMorePartyActivity. refreshUI fills the preview, and the click handler passes the full
 * list. setSearchContent must run before a tap for the search text to go along with the list.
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
import com.ralnotec.beaparty.groupfinds.adapter.SearchPartiesAdapter;
import com.ralnotec.beaparty.groupfinds.ui.SearchMorePartyActivity;
import com.ralnotec.beaparty.parties.domains.EventBean;
import com.ralnotec.beaparty.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class SreachPartiesHolder extends BaseHolder<List<EventBean>> {
    @Bind(R.id.listitem)
    ListView mListView;
    @Bind(R.id.tv_load_more)
    TextView tv_load_more;

    private SearchPartiesAdapter mAdapter;
    private String searchContent;

    public SreachPartiesHolder(ViewGroup container) {
        super(container);
    }

    @Override
    protected View initView(ViewGroup container) {
        View view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_search, container, false);
        ButterKnife.bind(this, view);
        // The adapter starts with no data; refreshUI supplies each list through setDatas.
        mAdapter = new SearchPartiesAdapter(mListView, null);
        mListView.setAdapter(mAdapter);
        return view;
    }


    @Override
    protected void refreshUI(List<EventBean> data) {
        // A null list hides the whole row instead of showing an empty preview.
        if (data == null) {
            getRootView().setVisibility(View.GONE);
            return;
        }
        getRootView().setVisibility(View.VISIBLE);
        List<EventBean> showData = new ArrayList<>();
        // Copies at most the first three events, e.g. four results give events 0 to 2, while one
        // result gives just that one.
        for (int i = 0; i < 3; i++) {
            if (i < data.size()) {
                showData.add(data.get(i));
            }
        }
        mAdapter.setDatas(showData);
        // Load-more shows at three or more results, so exactly three results show it even though
        // all of them are already listed.
        if (data.size() < 3) {
            tv_load_more.setVisibility(View.GONE);
        } else {
            tv_load_more.setVisibility(View.VISIBLE);
        }
    }


    @OnClick(R.id.tv_load_more)
    public void onClickBtn(View view) {
        Intent intent = new Intent(UIUtils.getContext(), SearchMorePartyActivity.class);
        // Sends mData rather than the three-item preview, together with the search text, which is
        // null if setSearchContent was never called.
        intent.putExtra("moreData", (ArrayList) mData);
        intent.putExtra("searchContent", searchContent);
        UIUtils.startActivity(intent);
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }
}
