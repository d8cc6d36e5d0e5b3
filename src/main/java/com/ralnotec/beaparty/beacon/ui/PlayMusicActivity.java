/*
 * A screen that edits a music-playing beacon action. It reads a BeaconActionBean and a source flag
 * from the launching Intent, fills the views from them, and writes every user change straight back
 * into that same bean. The once/unlimited radio group sets isDisposable and shows or hides the
 * interval section. The range bar maps its right thumb index to one of seven intervals in seconds.
 * Music is picked in SelectMusicActivity and returned through onActivityResult, and confirming
 * marks the action as type 1 and hands it with the source flag to BeaconActionController.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.edmodo.rangebar.RangeBar;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.beacon.domains.BeaconActionBean;
import com.ralnotec.beaparty.beacon.domains.BeaconForGroupFind;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.domains.MusicBean;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconForGroupFindDao;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconForUserDao;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconInfoDao;
import com.ralnotec.beaparty.contacts.controllers.BeaconActionController;
import com.ralnotec.beaparty.contacts.domains.Friend;
import com.ralnotec.beaparty.contacts.repositorys.dao.FriendDao;
import com.ralnotec.beaparty.utils.Check;
import com.ralnotec.beaparty.utils.FileUtils;
import com.ralnotec.beaparty.utils.UIUtils;

/**
 * The activity is its own radio group listener; onCheckedChanged is registered in initData, after
 * initView has set the starting state.
 */
public class PlayMusicActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @Bind(R.id.tv_activity_title)
    TextView tv_tilte;
    @Bind(R.id.tv_music_name) TextView tv_music_name;
    @Bind(R.id.tv_action_title) TextView tv_action_title;
    @Bind(R.id.rg_action_times) RadioGroup rg_action_times;
    @Bind(R.id.rb_action_onece_times) RadioButton rb_action_onece_times;
    @Bind(R.id.rb_action_unlimited_times) RadioButton rb_action_unlimited_times;
    @Bind(R.id.ll_intervalTimeOfExecution) LinearLayout ll_intervalTimeOfExecution;
    /**
     * The bar is read through its right thumb only, at steps 0 to 6; refreshRangeBar always keeps
     * the left thumb at 0.
     */
    @Bind(R.id.rangebar) com.edmodo.rangebar.RangeBar rangebar;
    /**
     * These seven labels form the visible scale, and the range bar listener colours them to show
     * how far the thumb has moved.
     */
    @Bind(R.id.tv_thirty_s) TextView tv_thirty_s;
    @Bind(R.id.tv_one_min) TextView tv_one_min;
    @Bind(R.id.tv_two_min) TextView tv_two_min;
    @Bind(R.id.tv_fifteen_min) TextView tv_fifteen_min;
    @Bind(R.id.tv_thirty_min) TextView tv_thirty_min;
    @Bind(R.id.tv_one_h) TextView tv_one_h;
    @Bind(R.id.tv_two_h) TextView tv_two_h;


    /**
     * Extra key under which the picker's result Intent carries the chosen MusicBean;
     * onActivityResult reads it.
     */
    public static final String SELECT_MUSIC_DATA = "selectMusicData" ;
    /**
     * Request code for the music picker, checked in onActivityResult only when the result is
     * RESULT_OK.
     */
    public static final int SELECT_MUSIC_REQUEST_CODE = 0;


    /**
     * Every handler mutates this one bean in place, and sure uploads it, so the screen keeps no
     * separate copy of the settings.
     */
    private BeaconActionBean action;  //当前的action
    /**
     * A value of 1 keeps the bean's isDisposable and checks the matching radio button. Any other
     * value resets isDisposable to 0 in initView, including the default 0 used when the extra is
     * absent. The value is also passed to uploadAction.
     */
    private int isWhereJump; //从哪里跳转过来的

    @Override
    protected int getContentViewId() {
        return R.layout.activity_play_music;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null){
            action = (BeaconActionBean) getIntent().getSerializableExtra("beaconActionBean");
            isWhereJump = getIntent().getIntExtra("isWhereJump", 0);
        }
        // initView runs before initData attaches the radio listener, so the setChecked calls in
        // initView do not reach onCheckedChanged and do not change isDisposable a second time.
        initView();
        initData();
    }


    private void initData() {
        rg_action_times.setOnCheckedChangeListener(this);

    }

    /**
     * 初始化足部
     */
    private void initRangeBar() {
        //监听rangeBar滑动变化
        rangebar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            // Only the right thumb index counts. Indices 0 to 5 map to 30, 60, 120, 900, 1800 and
            // 3600 seconds, and any other index maps to 7200. Each label up to and including the
            // chosen step turns action_blue and the rest turn action_normal. For example, index 3
            // stores 900 and colours the first four labels blue.
            @Override
            public void onIndexChangeListener(com.edmodo.rangebar.RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
                //默认是从左边开始的，也就是进入此界面，rangeBar的阶段指数是 0-rightThumbIndex
                switch (rightThumbIndex){
                    case 0:
                        action.setIntervalTimeOfExecution(30);
                        tv_thirty_s.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_one_min.setTextColor(UIUtils.getColor(R.color.action_normal));
                        tv_two_min.setTextColor(UIUtils.getColor(R.color.action_normal));
                        tv_fifteen_min.setTextColor(UIUtils.getColor(R.color.action_normal));
                        tv_thirty_min.setTextColor(UIUtils.getColor(R.color.action_normal));
                        tv_one_h.setTextColor(UIUtils.getColor(R.color.action_normal));
                        tv_two_h.setTextColor(UIUtils.getColor(R.color.action_normal));
                        break;
                    case 1:
                        action.setIntervalTimeOfExecution(60);
                        tv_thirty_s.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_one_min.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_two_min.setTextColor(UIUtils.getColor(R.color.action_normal));
                        tv_fifteen_min.setTextColor(UIUtils.getColor(R.color.action_normal));
                        tv_thirty_min.setTextColor(UIUtils.getColor(R.color.action_normal));
                        tv_one_h.setTextColor(UIUtils.getColor(R.color.action_normal));
                        tv_two_h.setTextColor(UIUtils.getColor(R.color.action_normal));

                        break;
                    case 2:
                        action.setIntervalTimeOfExecution(120);
                        tv_thirty_s.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_one_min.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_two_min.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_fifteen_min.setTextColor(UIUtils.getColor(R.color.action_normal));
                        tv_thirty_min.setTextColor(UIUtils.getColor(R.color.action_normal));
                        tv_one_h.setTextColor(UIUtils.getColor(R.color.action_normal));
                        tv_two_h.setTextColor(UIUtils.getColor(R.color.action_normal));
                        break;
                    case 3:
                        action.setIntervalTimeOfExecution(900);
                        tv_thirty_s.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_one_min.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_two_min.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_fifteen_min.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_thirty_min.setTextColor(UIUtils.getColor(R.color.action_normal));
                        tv_one_h.setTextColor(UIUtils.getColor(R.color.action_normal));
                        tv_two_h.setTextColor(UIUtils.getColor(R.color.action_normal));
                        break;
                    case 4:
                        action.setIntervalTimeOfExecution(1800);
                        tv_thirty_s.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_one_min.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_two_min.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_fifteen_min.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_thirty_min.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_one_h.setTextColor(UIUtils.getColor(R.color.action_normal));
                        tv_two_h.setTextColor(UIUtils.getColor(R.color.action_normal));
                        break;
                    case 5:
                        action.setIntervalTimeOfExecution(3600);
                        tv_thirty_s.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_one_min.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_two_min.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_fifteen_min.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_thirty_min.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_one_h.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_two_h.setTextColor(UIUtils.getColor(R.color.action_normal));
                        break;
                    // Index 6 lands here, as does any index the bar reports outside 0 to 5, so the
                    // stored value falls back to 7200.
                    default:
                        action.setIntervalTimeOfExecution(7200);
                        tv_thirty_s.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_one_min.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_two_min.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_fifteen_min.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_thirty_min.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_one_h.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_two_h.setTextColor(UIUtils.getColor(R.color.action_blue));
                        break;
                }
            }
        });
        //刷新足部显示level
        refreshRangeBar(action.getIntervalTimeOfExecution());
    }


    /**
     * 根据传入的值刷新足部显示的数值
     * @param intervalTimeOfExecution
     */
    private void refreshRangeBar(int intervalTimeOfExecution) {
        //最大值
        int maxValueIndex = 6;

        // This is the inverse of the listener's table. Any value not listed, including 0, puts the
        // thumb at 6. For example, 45 shows as 7200 on the bar, and the listener stores 7200.
        switch (intervalTimeOfExecution){
            case 30:
                maxValueIndex = 0;
                break;
            case 60:
                maxValueIndex = 1;
                break;
            case 120:
                maxValueIndex = 2;
                break;
            case 900:
                maxValueIndex = 3;
                break;
            case 1800:
                maxValueIndex = 4;
                break;
            case 3600:
                maxValueIndex = 5;
                break;
            default:
                maxValueIndex = 6;
                break;
        }
        // initRangeBar calls this after attaching the listener, so positioning the thumbs writes
        // into action and recolours the labels.
        rangebar.setThumbIndices(0, maxValueIndex);
    }


    /**
     * Order matters. The disposable mode is settled first, so the visibility check below reads its
     * final value. The range bar is set up last, and its listener writes the interval into action
     * as soon as the thumbs are placed.
     */
    private void initView() {
        tv_tilte.setText(R.string.beacon_play_music);

        //设置播放形式的选择
        if (isWhereJump == 1){
            // A stored isDisposable of 1 checks "once"; any other value checks "unlimited".
            if (action.getIsDisposable() == 1){
                rb_action_onece_times.setChecked(true);
                rb_action_unlimited_times.setChecked(false);
            }else {
                rb_action_onece_times.setChecked(false);
                rb_action_unlimited_times.setChecked(true);
            }
        }else {
            // From any other source the action starts as unlimited, and the radio buttons are left
            // as the layout sets them.
            action.setIsDisposable(0);
        }

        //设置音乐名称
        if (!TextUtils.isEmpty(action.getActionContent()) && action.getActionType() == 1){
            // The content is looked up as a music path only when actionType is 1; otherwise the
            // name view keeps its layout text.
            tv_music_name.setText(getMusicName(action.getActionContent()));
        }

        //时间间隔
        if (action.getIsDisposable() == 1){
            // A one-time action has no repeat interval, so the interval section is hidden. The
            // stored interval is not cleared.
            ll_intervalTimeOfExecution.setVisibility(View.GONE);
        }else{
            ll_intervalTimeOfExecution.setVisibility(View.VISIBLE);
        }

        //显示beacon标题用户或者团队的名字
        if (action != null){
            String name = "";
            // Category 0 uses the nickname of the friend bound to this beacon, 2 uses the
            // group-find title, and all others use the beacon's own name. A missing lookup result
            // leaves the name empty.
            switch (action.getOwnerCategory()){
                // The friend is found in two steps: the beacon's uuid, major and minor give a user
                // id, and that id gives the friend.
                case 0:
                    //查找用户的名字
                    Friend friend = FriendDao.getInstance()
                            .getFriend(BeaconForUserDao.getInstance().getUserId(action.getBeaconUuid(), action.getBeaconMajor(), action.getBeaconMinor()));
                    if (friend != null) {
                        name = friend.getNickName();
                    }
                    break;
                case 2:
                    //查找团队名
                    BeaconForGroupFind groupFind = BeaconForGroupFindDao.getInstance().getGroupFindFromId(action.getObjectId());
                    if (groupFind != null) {
                        name = groupFind.getGroupFindTitle();
                    }
                    break;
                default:
                    BeaconInfo beaconInfo = BeaconInfoDao.getInstance().getBeaconInfoWithUser(action.getBeaconUuid(),action.getBeaconMajor(),action.getBeaconMinor());
                    if (beaconInfo != null) {
                        name = beaconInfo.beaconName;
                    }
                    break;
            }

            //添加在动作中
            String s = "";
            // actionTrigger 1 picks the in-range text and any other value the out-of-range text.
            // Both format actionRadius into the string, which follows the owner name and a space.
            if (action.getActionTrigger() == 1){
                //范围内
                s = name + " " + UIUtils.getString(R.string.action_content_in, action.getActionRadius());
            }else {
                //范围外
                s = name + " " + UIUtils.getString(R.string.action_content_out, action.getActionRadius());
            }
            tv_action_title.setText(s);
        }

        //初始化足部
        initRangeBar();
    }

    //通过传入的路径来扫描出音乐的名字
    private String getMusicName(String musicPath) {
        // Scans each audio row on external storage, in TITLE_KEY order, and compares the row's
        // DATA path with musicPath; the first match gives TITLE. DATA and TITLE are the shared
        // MediaStore column names, so the Video constants read the same columns of the audio
        // table.
        String name = null;
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.TITLE_KEY);
        // A null cursor or an empty result skips the scan, leaves name null and falls through to
        // the file-name fallback.
        if(cursor!=null&&cursor.getCount()>0){
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                if (musicPath.equals(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA)))) {
                    name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
                    break;
                }
                cursor.moveToNext();
            }
        }
        // break only leaves the loop, so the cursor is closed here on both the match and no-match
        // paths.
        if (cursor != null) {
            cursor.close();
        }
        //如果找不到就把文件的名字转换
        if (Check.isEmpty(name)){
            // This branch handles both no match and a matched empty title. A path that MediaStore
            // does not index therefore shows the name FileUtils.getFileName derives from the path.
            name = FileUtils.getFileName(musicPath);
        }
        return name;
    }

    @OnClick(R.id.ll_back)
    public void goBack(View v){
        // The screen finishes without calling uploadAction, so the edits made here are not
        // uploaded.
        finish();
    }


    @OnClick(R.id.rl_select_music)
    public void selectMusic(View v){
        // When action is set, the current name text and the stored path go to the picker as
        // musicData. Without an action the picker opens with no extra.
        Intent intent = new Intent(this, SelectMusicActivity.class);
        if (action != null){
            MusicBean musicBean = new MusicBean();
            musicBean.musicName = tv_music_name.getText().toString();
            musicBean.musicPath = action.getActionContent();
            // The cast selects the Parcelable overload of putExtra, so MusicBean has to implement
            // Parcelable. The picker's answer comes back under a different key, SELECT_MUSIC_DATA.
            intent.putExtra("musicData", (Parcelable) musicBean);
        }
        startActivityForResult(intent, SELECT_MUSIC_REQUEST_CODE);
    }


    /**
     * Keeps isDisposable and the interval section in step: "once" sets 1 and hides the section,
     * and "unlimited" sets 0 and shows it. Any other id changes nothing, and hiding the section
     * leaves the stored interval as it was.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        //需要根据切换来进行显示与隐藏，还有action.setIsDisposable();
        switch (checkedId){
            case R.id.rb_action_onece_times:
                //一次性
                action.setIsDisposable(1);
                ll_intervalTimeOfExecution.setVisibility(View.GONE);
                break;
            case R.id.rb_action_unlimited_times:
                //无限次
                action.setIsDisposable(0);
                ll_intervalTimeOfExecution.setVisibility(View.VISIBLE);
                break;
        }
    }


    //返回音乐地址等
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or any other request code leaves the name view and the bean
        // unchanged.
        if (resultCode == RESULT_OK){
            if (requestCode == SELECT_MUSIC_REQUEST_CODE ){
                // The result is read as Serializable even though the outgoing extra was put as
                // Parcelable. The music name is stored on the bean as well as shown in the view.
                MusicBean musicBean = (MusicBean) data.getSerializableExtra(SELECT_MUSIC_DATA);
                tv_music_name.setText(musicBean.musicName);
                action.setActionContent(musicBean.musicPath);
                action.setMusicName(musicBean.musicName);
            }
        }
    }

    @OnClick(R.id.btn_sure)
    public void sure(View v){
        // A music path is the only input checked. Without one, a toast is shown and the method
        // returns before the type is set or anything is uploaded.
        if (TextUtils.isEmpty(action.getActionContent())){
            UIUtils.showToastSafe(getString(R.string.please_select_music));
            return;
        }
        //上传action
        action.setActionType(1);

        // The controller receives the whole edited bean together with isWhereJump, so the source
        // flag read in onCreate also reaches the upload.
        BeaconActionController controller = new BeaconActionController(this);
        controller.uploadAction(action, isWhereJump);
    }


}
