/*
 * Shows the chat SDK's blacklist as a list of contact rows and lets the user remove an entry after
 * confirming in a dialog. onCreate turns each blacklisted name into a Friend for display. A tap
 * opens the dialog, and a confirmed removal runs the SDK call and the local beacon updates on a
 * background thread. The thread then returns to the UI thread to close the progress dialog and
 * remove the row through the adapter, or to show a failure toast.
 */
package com.ralnotec.beaparty.me.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.beacon.domains.BeaconActionBean;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconActionDao;
import com.ralnotec.beaparty.contacts.adapter.IMEaseContactAdapter;
import com.ralnotec.beaparty.contacts.domains.Friend;
import com.ralnotec.beaparty.contacts.domains.Stranger;
import com.ralnotec.beaparty.contacts.repositorys.dao.FriendDao;
import com.ralnotec.beaparty.contacts.repositorys.dao.StrangerDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单: the users blocked in the chat SDK; a tap offers to remove one.
 */
public class BlacklistActivity extends BaseActivity {

    @Bind(R.id.tv_activity_title)
    TextView tvActivityTitle;
    @Bind(R.id.lv_blacklist)
    ListView lvBlacklist;
    @Bind(R.id.tv_blacklist_empty)
    TextView tvBlacklistEmpty;

    /**
     * Holds one row per blacklisted name, in the order the SDK returns them.
     */
    private List<Friend> blackUsers = new ArrayList<>();
    private IMEaseContactAdapter adapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_blacklist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvActivityTitle.setText(R.string.blacklist_title);

        // 好友取本地资料, 其次陌生人, 都没有时只显示id
        for (String username : EMClient.getInstance().contactManager().getBlackListUsernames()) {
            Friend user = FriendDao.getInstance().getFriend(username);
            if (user == null) {
                Stranger stranger = StrangerDao.getInstance().getStranger(username);
                if (stranger != null) {
                    // A stranger record is converted so that every row handed to the adapter is a
                    // Friend.
                    user = Stranger.toFriend(stranger);
                } else {
                    // With no local record, a bare Friend is built whose nickname is its id. For
                    // example, id "u123" is shown as "u123".
                    user = new Friend();
                    user.setId(username);
                    user.setNickName(username);
                }
            }
            blackUsers.add(user);
        }

        adapter = new IMEaseContactAdapter(this, R.layout.row_contact, blackUsers);
        lvBlacklist.setAdapter(adapter);
        // The empty view appears when the adapter has no rows, for instance when the blacklist is
        // empty or the last entry has been removed.
        lvBlacklist.setEmptyView(tvBlacklistEmpty);
        lvBlacklist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item at the tapped position is passed on, so the dialog acts on
                // the row that was touched.
                showRemoveDialog(adapter.getItem(position));
            }
        });
    }

    @OnClick(R.id.ll_back)
    public void goBack(View view) {
        finish();
    }

    private void showRemoveDialog(final Friend user) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.prompt_title)
                .setMessage(R.string.remove_blacklist_prompt)
                .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        removeOutBlacklist(user);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), null).create().show();
    }

    /**
     * 移出黑名单. As on the profile screen, the friend's beacon actions are enabled again once the
     * chat server has accepted the removal.
     */
    private void removeOutBlacklist(final Friend user) {
        // Touches outside the dialog do not dismiss it while the removal runs.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.be_removing));
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        // removeUserFromBlackList is a synchronous SDK call that throws HyphenateException on
        // failure, so it runs off the UI thread. Views are touched only inside runOnUiThread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    EMClient.getInstance().contactManager().removeUserFromBlackList(user.getId());

                    // Only a friend with a beacon has actions to turn back on. The lookup uses the
                    // beacon's uuid, major id and minor id.
                    if (user.getBeacon() != null) {
                        List<BeaconActionBean> friendActions = BeaconActionDao.getInstance().
                                getActionsForUser(user.getBeacon().uuid, user.getBeacon().majorId, user.getBeacon().minorId);
                        if (friendActions != null) {
                            for (BeaconActionBean bean : friendActions) {
                                // Sets isExecute to 1 on each action and writes it back through
                                // the DAO.
                                bean.setIsExecute(1);
                                BeaconActionDao.getInstance().createOrUpdateAction(bean);
                            }
                        }
                    }

                    runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                            adapter.remove(user);
                        }
                    });
                } catch (HyphenateException e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                            Toast.makeText(getApplicationContext(), R.string.Removed_from_the_failure, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }
}
