/*
 * Lets the user pick one friend for the caller. The friends from FriendDao are filtered to those
 * for whom BeaconForUserDao holds a beacon and are shown through IMEaseContactAdapter. A tap
 * returns RESULT_OK with that friend's id and closes the screen. Leaving through the back control
 * sets no result, so the caller gets no data.
 */
package com.ralnotec.beaparty.chats.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconForUserDao;
import com.ralnotec.beaparty.contacts.adapter.IMEaseContactAdapter;
import com.ralnotec.beaparty.contacts.domains.Friend;
import com.ralnotec.beaparty.contacts.repositorys.dao.FriendDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择一个好友(无勾选框). The picked friend's id goes back under "username"; only friends with
 * a beacon are listed, since the caller rebinds an action to that friend's beacon.
 */
public class PickContactNoCheckboxActivity extends BaseActivity {

    /**
     * Holds only the filtered friends. The adapter and the click handler use this same list, so a
     * tapped position maps straight to its friend.
     */
    private List<Friend> contactList;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pick_contact_no_checkbox;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_activity_title)).setText(R.string.pick_contact_title);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 获取有beacon的好友
        contactList = new ArrayList<>();
        // Rows follow the iteration order of the contact map's values. A friend with no beacon is
        // skipped, so with none the list is empty.
        for (Friend friend : FriendDao.getInstance().getContactList().values()) {
            if (BeaconForUserDao.getInstance().getBeacon(friend.getId()) != null) {
                contactList.add(friend);
            }
        }

        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(new IMEaseContactAdapter(this, R.layout.row_contact, contactList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the friend's id travels back, under "username".
                setResult(RESULT_OK, new Intent().putExtra("username", contactList.get(position).getId()));
                finish();
            }
        });
    }
}
