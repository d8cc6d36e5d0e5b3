/*
 * Generic base adapter for a HorizontalListView. It holds the data list, builds rows from holders
 * that subclasses supply, and passes item clicks to onInnerItemClick, which subclasses can
 * override. The constructor registers the adapter as the list's click listener. setDatas and
 * addDatas notify the list from the main thread.
 */
package com.ralnotec.beaparty.groupfinds.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.utils.UIUtils;
import com.ralnotec.beaparty.view.HorizontalListView;

import java.util.List;

/**
 * 用HorListView 且是通用的
 */
public abstract class HorListViewBaseAdapter<T> extends BaseAdapter implements AdapterView.OnItemClickListener {


    protected HorizontalListView mListView;
    protected List<T> mDatas;

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return mDatas!=null?mDatas.size():0;
    }

    @Override
    public Object getItem(int position) {
        return mDatas!=null?mDatas.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parentView) {
        BaseHolder baseHolder = null;
        View holderView = null;
        // A new row gets its holder from the subclass; a recycled row reads its holder back from
        // the view's tag, so each holder's root view must carry the holder as its tag.
        if (convertView == null) {
            baseHolder = getHolder(position, parentView);
            holderView = baseHolder.getRootView();
        } else {
            baseHolder = (BaseHolder) convertView.getTag();
            holderView = convertView;
        }
        // Every call binds the holder to the item at this position, whether the row is new or
        // recycled.
        baseHolder.setData(mDatas.get(position));
        return holderView;
    }

    public HorListViewBaseAdapter(HorizontalListView hlv, List<T> datas) {
        mDatas = datas;
        mListView = hlv;
        mListView.setOnItemClickListener(this);
    }

    /**
     * 生成条目对应的Holder
     *
     * @param position
     * @param parent
     * @return
     */
    protected abstract BaseHolder<T> getHolder(int position, ViewGroup parent);

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onInnerItemClick(parent, view, position, id);
    }

    /**
     * 如果要监听内部所有条目，重写此方法即可
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    protected void onInnerItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * 设置数据
     *
     * @param datas
     */
    public void setDatas(List<T> datas) {
        // The list is replaced at once on the caller's thread, while the scroll reset and the
        // notify run later on the main thread.
        this.mDatas = datas;
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                // A non-empty new list scrolls the view back to its first item.
                if(mDatas!=null && mListView!=null && mDatas.size()>0){
                    mListView.setSelection(0);
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 增加数据
     */
    public void addDatas(final List<T> datas) {
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                // Prepends the new items: [c, d] plus [a, b] becomes [a, b, c, d], and mDatas must
                // be non-null when this runnable runs.
                mDatas.addAll(0, datas);
                notifyDataSetChanged();
            }
        });
    }

}
