/*
 * Shows one MusicBean as a row with its music name and a selector image, using a private
 * FrameLayout wrapper as the root view instead of ButterKnife-bound fields. The wrapper implements
 * Checkable, so a list that tracks checked items can mark it, and it stores the checked state as
 * the selector image's selected flag. The holder's refreshUI casts the root view to the wrapper
 * and forwards the data to it.
 */
package com.ralnotec.beaparty.beacon.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.beacon.domains.MusicBean;
import com.ralnotec.beaparty.utils.UIUtils;

public class PlayMusicHolder extends BaseHolder<MusicBean> {


    @Override
    protected View initView(ViewGroup parent) {
        // The wrapper inflates and looks up its own child views, so no view binder is involved for
        // this holder.
        View view = new PlayMusicLinearLayout(UIUtils.getContext(), parent);
        return view;
    }

    @Override
    protected void refreshUI(MusicBean data) {
        ((PlayMusicLinearLayout)mRootView).refreshUI(data);
    }

    /**
     * Wraps the inflated item_play_music layout in a FrameLayout so that Checkable can be added.
     * The two child views are looked up once in the constructor and kept in fields.
     */
    private class PlayMusicLinearLayout extends FrameLayout implements Checkable {
        TextView tv_music_name;
        ImageView iv_selector;

        public PlayMusicLinearLayout(Context context, ViewGroup parent ) {
            super(context);
            // attachToRoot is false and the view is added with addView, so it becomes a child of
            // this wrapper rather than of the list parent. The parent still supplies the layout
            // params.
            View itemLayout = LayoutInflater.from(context).inflate(R.layout.item_play_music, parent, false);
            addView(itemLayout);
            tv_music_name = (TextView) findViewById(R.id.tv_music_name);
            iv_selector = (ImageView) findViewById(R.id.iv_selector);
        }

        @Override
        public void setChecked(boolean checked) {
            // The checked state lives only in the selector's selected flag, and isChecked reads
            // that same flag. The reported state and the drawn image therefore always agree.
            iv_selector.setSelected(checked);
        }

        @Override
        public boolean isChecked() {
            return iv_selector.isSelected();
        }

        @Override
        public void toggle() {

        }

        public void refreshUI(MusicBean data) {
            // Null data, or a null or empty music name, returns without changing anything, so the
            // previous name stays shown.
            if (data == null) {
                return;
            }
            //音乐文件名
            if (!TextUtils.isEmpty(data.musicName)) {
                tv_music_name.setText(data.musicName );
            }
        }

    }


}
