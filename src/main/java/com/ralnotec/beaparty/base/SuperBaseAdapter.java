/*
 * Generic list and grid adapter that registers itself as the list's click, long-click and scroll
 * listener. It builds rows from BaseHolder subclasses supplied by getHolder and reuses them
 * through the view tag. Clicks are shifted by the ListView header count before they reach the
 * onInnerItemClick and onInnerItemLongClick hooks, which subclasses override. setDatas and
 * addDatas post their changes to the main thread before notifying the list, and scrolling pauses
 * Glide requests until the list comes to rest.
 */
package com.ralnotec.beaparty.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.ralnotec.beaparty.utils.UIUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public abstract class SuperBaseAdapter<T> extends BaseAdapter implements
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * getCount and getItem treat a null list as empty.
     */
    protected List<T> mDatas;
    protected AbsListView mListView;

    /**
     * Remembers the view from the latest addFootView call so remoceFootView can remove it.
     */
    private View footView;

    /**
     * Registering here replaces any click, long-click or scroll listeners already set on the list.
     */
    public SuperBaseAdapter(AbsListView listView, List<T> datas) {
        this.mDatas = datas;
        this.mListView = listView;
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        mListView.setOnScrollListener(this);
    }

    @Override
    public int getCount() {
        if (mDatas != null)
            return mDatas.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (mDatas != null)
            return mDatas.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseHolder<T> holder;
        View rootView;

        // A new row gets a fresh holder and is scaled once by AutoUtils. Recycled rows were
        // already scaled when they were first created.
        if (convertView == null) {
            holder = getHolder(position, parent);

            rootView = holder.getRootView();
            AutoUtils.autoSize(rootView);
        } else {
            rootView = convertView;
            // The tag was set in the BaseHolder constructor, so any row this adapter created
            // carries its holder.
            holder = (BaseHolder<T>) rootView.getTag();
        }

        // setData calls refreshUI each time, for new and recycled rows alike.
        holder.setData(mDatas.get(position));
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        //父类加上headerView, view会错层.
        int hearderCount=0;
        // Header rows shift ListView positions. For example, with 2 headers, a tap at position 5
        // reaches onInnerItemClick as 3, which matches the index in mDatas.
        if(mListView != null ){
            if(mListView instanceof ListView){
                hearderCount = ((ListView) mListView).getHeaderViewsCount();
            }
        }
        onInnerItemClick(parent, view, mListView != null&&mListView instanceof ListView  ? position - hearderCount
                : position, id);
    }

    protected void onInnerItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        //父类加上headerView, view会错层.
        int hearderCount=0;
        if(mListView != null ){
            if(mListView instanceof ListView){
                hearderCount = ((ListView) mListView).getHeaderViewsCount();
            }
        }

        onInnerItemLongClick(parent, view,
                mListView != null&&mListView instanceof ListView ? position - hearderCount
                : position, id);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

    protected void onInnerItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
    }

    protected abstract BaseHolder<T> getHolder(int position, ViewGroup parent);

    /**
     * The list is replaced, scrolled to the top and refreshed on the main thread. Null or empty
     * data skips the scroll.
     */
    public synchronized void setDatas(final List<T> datas) {
        // The synchronized lock covers only posting the Runnable; the assignment and refresh
        // happen later on the main thread.
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                mDatas = datas;
                if (mDatas != null && mListView != null && mDatas.size() > 0)
                    mListView.setSelection(0);
                notifyDataSetChanged();
            }
        });
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public void addDatas(final List<T> datas) {
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                // This appends to the current list object itself, so the list that was passed to
                // setDatas or the constructor changes as well.
                mDatas.addAll(datas);
                notifyDataSetChanged();
            }
        });

    }

    /**
     * 给gridviewItem添加单击事件
     */
    public void setOnItemClick() {
        mListView.setOnItemClickListener(this);
    }

    /**
     * listview手动添加一个footview
     *
     * @param id footview的布局id
     */
    public void addFootView(int id) {
        if (mListView != null && mListView instanceof ListView) {
            ListView listView = (ListView) mListView;
            // footView is replaced on each call, so only the most recently added footer can later
            // be removed through remoceFootView.
            footView = LayoutInflater.from(UIUtils.getContext()).inflate(id, null,
                    true);
            listView.addFooterView(footView);
        }
    }

    /**
     * 移除footView
     */
    public void remoceFootView(int id) {
        // Removes the footer remembered from the latest addFootView call.
        if (mListView != null && mListView instanceof ListView)
            ((ListView) mListView).removeFooterView(footView);
    }

    public int getFootViewCount() {
        // Lists that are not a ListView have no footers, so the count is 0.
        if (mListView != null && mListView instanceof ListView) {
            ListView listView = (ListView) mListView;
            return ((ListView) mListView).getFooterViewsCount();
        }
        return 0;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Touch scrolling and flinging pause Glide requests made through the application-context
        // request manager, and reaching idle resumes them.
        switch (scrollState) {
        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:// 当用户由于之前划动屏幕并抬起手指，屏幕产生惯性滑动时
            Glide.with(UIUtils.getContext()).pauseRequests();
            break;
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            Glide.with(UIUtils.getContext()).resumeRequests();
            break;
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }
}
