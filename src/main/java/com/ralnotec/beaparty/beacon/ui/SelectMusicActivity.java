/*
 * Lets the user pick one track from the list PlayMusicController provides and returns it to the
 * calling activity. The previously chosen MusicBean arrives as the "musicData" extra and is given
 * to the controller. If its path matches a listed track, that row is shown as checked. Tapping a
 * row hands it to the controller and checks it. save returns the controller's current choice as
 * "selectMusicData" with RESULT_OK.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.beacon.adapter.PlayMusicAdapter;
import com.ralnotec.beaparty.beacon.controllers.PlayMusicController;
import com.ralnotec.beaparty.beacon.domains.MusicBean;
import com.ralnotec.beaparty.utils.Check;

import java.util.List;

public class SelectMusicActivity extends BaseActivity implements PlayMusicAdapter.OnPlayMusicListener {
    @Bind(R.id.lv_show_music)
    ListView lv_show_music;
    private PlayMusicController mController;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_select_music;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        MusicBean select = null;
        if (getIntent() != null) select = getIntent().getParcelableExtra("musicData");
        mController = new PlayMusicController(this, select);
        List<MusicBean> datas = mController.getMultiData();
        PlayMusicAdapter adapter = new PlayMusicAdapter(lv_show_music, datas, this);
        lv_show_music.setAdapter(adapter);
        // Matching is by exact musicPath string equality, so the preselection is shown only when
        // the passed path equals a listed track's path.
        if (null != select && !Check.isEmpty(datas)) {
            String selectPath = select.musicPath;
            for (int i = 0; i < datas.size(); i++) {
                MusicBean bean = datas.get(i);
                if (bean.musicPath.equals(selectPath)) {
                    lv_show_music.setItemChecked(i, true);
                }
            }
        }
    }

    @OnClick(R.id.ll_back)
    public void goBack(View view) {
        finish();
    }

    @OnClick(R.id.stv_save)
    public void save(View view) {
        Intent intent = new Intent();
        // The returned track is whatever the controller holds, not the checked row, so the two
        // stay in step only through onPlayMusicClick.
        MusicBean selectData = mController.getMusicBean();
        intent.putExtra("selectMusicData", (Parcelable) selectData);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (mController != null) {
            // Calls the controller's own onDestroy so it ends with the screen, then drops the
            // reference.
            mController.onDestroy();
            mController = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPlayMusicClick(int position, MusicBean select) {
        // The controller is told first and the row checked after, keeping the visible check
        // aligned with the choice that save later returns.
        mController.onPlayMusicClick(select);
        lv_show_music.setItemChecked(position, true);
    }
}
