package com.ralnotec.beaparty.beacon.controllers;

import android.app.Activity;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;

import com.ralnotec.beaparty.beacon.domains.MusicBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's audio for SelectMusicActivity, keeps the chosen one and plays it as a
 * preview.
 */
public class PlayMusicController {

    private Activity mActivity;

    /**
     * The current choice; at first the one passed in, which may be null.
     */
    private MusicBean mMusicBean;

    private MediaPlayer mMediaPlayer;

    /**
     * Path of the track being previewed, null when nothing plays.
     */
    private String mPlayingPath;

    public PlayMusicController(Activity activity, MusicBean select) {
        this.mActivity = activity;
        this.mMusicBean = select;
    }

    /**
     * 扫描手机里的音乐, in the same order as the media store's title key.
     */
    public List<MusicBean> getMultiData() {
        List<MusicBean> datas = new ArrayList<>();
        Cursor cursor = mActivity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.TITLE_KEY);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MusicBean bean = new MusicBean();
                bean.musicPath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                bean.musicName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                bean.duration = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                datas.add(bean);
            }
            cursor.close();
        }
        return datas;
    }

    public MusicBean getMusicBean() {
        return mMusicBean;
    }

    /**
     * Selects the clicked track and previews it. A click on the track already playing stops it.
     */
    public void onPlayMusicClick(MusicBean select) {
        mMusicBean = select;
        if (select.musicPath.equals(mPlayingPath)) {
            stopMusic();
            return;
        }
        stopMusic();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopMusic();
            }
        });
        try {
            mMediaPlayer.setDataSource(mActivity, Uri.parse(select.musicPath));
            mPlayingPath = select.musicPath;
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            // An unreadable file plays nothing, but stays selected.
            e.printStackTrace();
            stopMusic();
        }
    }

    private void stopMusic() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPlayingPath = null;
    }

    public void onDestroy() {
        stopMusic();
        mActivity = null;
    }
}
