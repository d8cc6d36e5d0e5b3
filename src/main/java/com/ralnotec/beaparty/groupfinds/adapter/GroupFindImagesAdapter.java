/*
 * Shows a group find's image paths through GroupFindImagesHolder, and a tap opens
 * ImageDetailsActivity with the tapped index and the whole list so the detail view can start at
 * that image.
 */
package com.ralnotec.beaparty.groupfinds.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.base.SuperBaseAdapter;
import com.ralnotec.beaparty.groupfinds.holder.GroupFindImagesHolder;
import com.ralnotec.beaparty.imag.ImageDetailsActivity;
import com.ralnotec.beaparty.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 群找详情图片集合
 */
public class GroupFindImagesAdapter extends SuperBaseAdapter<String> {

    public GroupFindImagesAdapter(AbsListView listView, List<String> datas) {
        super(listView, datas);
    }

    @Override
    protected BaseHolder<String> getHolder(int position, ViewGroup parent) {
        return new GroupFindImagesHolder();
    }

    @Override
    protected void onInnerItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(UIUtils.getContext(), ImageDetailsActivity.class);
        // Zero-based index of the tapped image; tapping the third image sends 2.
        intent.putExtra("image_position", position);
        // mDatas is cast to ArrayList, so the list given to this adapter must be an ArrayList or
        // the cast throws ClassCastException.
        intent.putStringArrayListExtra("image_datas", (ArrayList<String>)mDatas);
        UIUtils.startActivity(intent);
    }
}
