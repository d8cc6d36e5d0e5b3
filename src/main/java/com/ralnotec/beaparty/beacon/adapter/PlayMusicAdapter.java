/*
 * Shows MusicBean entries via SuperBaseAdapter with a PlayMusicHolder per row and reports taps to
 * an optional OnPlayMusicListener. The listener gets both the position and the bean, so it can
 * track which row is playing.
 */
package com.ralnotec.beaparty.beacon.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.base.SuperBaseAdapter;
import com.ralnotec.beaparty.beacon.domains.MusicBean;
import com.ralnotec.beaparty.beacon.holder.PlayMusicHolder;

import java.util.List;

public class PlayMusicAdapter extends SuperBaseAdapter<MusicBean> {
    /**
     * Optional; with null, taps do nothing beyond what the base class does.
     */
    private OnPlayMusicListener listener;

    public PlayMusicAdapter(AbsListView absListView, List<MusicBean> dataLists, OnPlayMusicListener l) {
        super(absListView, dataLists);
        this.listener = l;
    }

    @Override
    protected BaseHolder<MusicBean> getHolder(int position, ViewGroup parent) {
        // Holder is created without the parent view.
        return new PlayMusicHolder();
    }

    @Override
    protected void onInnerItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        if (listener != null) {
            // Passes the position along with the item, taken from the base class's mDatas.
            listener.onPlayMusicClick(position, mDatas.get(position));
        }
    }

    /**
     * Implemented by the host screen to act on the tapped track.
     */
    public interface OnPlayMusicListener {
        void onPlayMusicClick(int position, MusicBean music);
    }
}
