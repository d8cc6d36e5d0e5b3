package com.ralnotec.beaparty.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ralnotec.beaparty.rx.RxManager;

/**
 * Fragment twin of BaseActivity: onCreateView inflates getContentViewId(), binds the views, then
 * calls initView() and setUpView() in that order.
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;

    /**
     * Created on first use, so fragments that never call getRxManager() are not put on the event
     * bus by the base class.
     */
    private RxManager mRxManager;

    /**
     * Layout resource that each subclass supplies and onCreateView inflates.
     */
    protected abstract int getContentViewId();

    /**
     * 初始化控件
     */
    protected abstract void initView();

    /**
     * 设置控件
     */
    protected abstract void setUpView();

    /**
     * 加载数据. The pager adapters call it when the page is selected; the default does nothing.
     */
    public void loadData() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getContentViewId(), container, false);
        // ButterKnife binds before initView because the subclasses use the bound views there.
        ButterKnife.bind(this, view);
        initView();
        setUpView();
        return view;
    }

    protected RxManager getRxManager() {
        if (mRxManager == null) {
            mRxManager = new RxManager(this);
        }
        return mRxManager;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        if (mRxManager != null) {
            mRxManager.clear(this);
            mRxManager = null;
        }
        super.onDestroy();
    }
}
