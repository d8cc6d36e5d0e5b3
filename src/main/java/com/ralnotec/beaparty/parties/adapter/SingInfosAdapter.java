/*
 * Lists SignInfoBean entries, giving every row a SingInfoHolder built with the event classify id
 * passed to the constructor.
 */
package com.ralnotec.beaparty.parties.adapter;

import android.view.ViewGroup;
import android.widget.AbsListView;

import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.base.SuperBaseAdapter;
import com.ralnotec.beaparty.parties.domains.SignInfoBean;
import com.ralnotec.beaparty.parties.holder.SingInfoHolder;

import java.util.List;

public class SingInfosAdapter extends SuperBaseAdapter<SignInfoBean> {
    /**
     * Set once in the constructor, so every holder this adapter creates receives the same classify
     * id.
     */
    private int mEventClassifyId;

    public SingInfosAdapter(AbsListView absListView, List<SignInfoBean> data, int eventClassifyId) {
        super(absListView, data);
        mEventClassifyId = eventClassifyId;
    }

    @Override
    protected BaseHolder<SignInfoBean> getHolder(int position, ViewGroup parent) {
        return new SingInfoHolder(mEventClassifyId);
    }
}
