/*
 * Binds a list of event comments to a list view, using one EventCommentDetailHolder per row; all
 * other list behaviour comes from SuperBaseAdapter.
 */
package com.ralnotec.beaparty.parties.controllers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.base.SuperBaseAdapter;
import com.ralnotec.beaparty.parties.domains.EventCommentDetails;
import com.ralnotec.beaparty.parties.holder.EventCommentDetailHolder;

import java.util.List;

/**
 * Summary :活动详情评论Adapter
 */
public class EventCommentDetailsAdapter extends SuperBaseAdapter<EventCommentDetails> {

    /**
     * The list view and data are handed to the base adapter, which holds them.
     */
    public EventCommentDetailsAdapter(AbsListView absListView, List<EventCommentDetails> data) {
        super(absListView, data);
    }

    @Override
    protected void onInnerItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onInnerItemClick(parent, view, position, id);
    }

    @Override
    protected BaseHolder<EventCommentDetails> getHolder(int entryPosition, ViewGroup parent) {
        // Every row gets the same holder type; entryPosition does not affect the choice.
        return new EventCommentDetailHolder(parent);
    }


}
