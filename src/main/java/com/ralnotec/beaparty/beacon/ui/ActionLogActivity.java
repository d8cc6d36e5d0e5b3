/*
 * Screen that lists every action log returned by ActionLogDao and closes when the back view is
 * tapped.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.beacon.adapter.ActionLogAdapter;
import com.ralnotec.beaparty.beacon.domains.ActionLog;
import com.ralnotec.beaparty.beacon.repositorys.dao.ActionLogDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 行为日志界面
 *
 */
public class ActionLogActivity extends BaseActivity {
    /**
     * Left non-private so the generated ButterKnife binder can assign it.
     */
    @Bind(R.id.lv_result)
    ListView lvlist;//listView组件
    private ActionLogAdapter adapter;//listView适配器

    @Override
    protected int getContentViewId() {
        return R.layout.activity_action_log;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<ActionLog> allAction = ActionLogDao.getInstance().getAllActions();
        // A null result from the DAO is replaced with an empty list, so the adapter always
        // receives a list.
        if (allAction == null) {
            allAction = new ArrayList<>();
        }
        //日志显示适配器，使数据内容可以显示到listview中
        adapter = new ActionLogAdapter(lvlist, allAction);
        lvlist.setAdapter(adapter);
    }

    /**
     * 点击事件，关闭Activity
     */
    @OnClick(R.id.ll_back)
    public void onClick(View view) {
        finish();
    }
}
