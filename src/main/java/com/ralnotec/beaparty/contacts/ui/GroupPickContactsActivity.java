/*
 * Lets the user tick contacts for a group chat, either to create a new group or, when a groupId
 * extra is given, to add to that group, whose current members are shown checked with a gray box
 * and cannot be unticked. Contacts come from IMHelper's contact map, minus placeholder entries,
 * sorted by initial letter, and the checked state lives in PickContactAdapter's isCheckedArray,
 * indexed like the sorted list. save gathers the checked ids that are not already members. With
 * requestAddInvite it returns them to the caller as the newmembers result; otherwise it asks for a
 * group name, creates a public group on a background thread and opens its chat.
 */
package com.ralnotec.beaparty.contacts.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMGroupOptions;
import com.hyphenate.easeui.widget.EaseSidebar;
import com.hyphenate.exceptions.HyphenateException;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.chats.ui.ChatActivity;
import com.ralnotec.beaparty.contacts.adapter.IMEaseContactAdapter;
import com.ralnotec.beaparty.contacts.domains.Friend;
import com.ralnotec.beaparty.utils.Check;
import com.ralnotec.beaparty.utils.SystemUtil;
import com.ralnotec.beaparty.utils.UIUtils;
import com.ralnotec.beaparty.xmpp.IMHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 群聊选人界面
 */
public class GroupPickContactsActivity extends BaseActivity {
    private ListView listView;
    private PickContactAdapter contactAdapter;
    /**
     * Ids already in the group, never null after onCreate; checked rows with these ids are left
     * out of the result.
     */
    private List<String> exitingMembers;
    private boolean isSignleChecked;// 是否只能选择一个成员
    /**
     * True when no groupId extra was given.
     */
    protected boolean isCreatingNewGroup;
    private ProgressDialog progressDialog;
    /**
     * Set from the requestAddInvite extra; when true, save returns the picked ids instead of
     * creating a group.
     */
    private boolean addEventInvite = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取已在群组或聊天室的成员，需要在这些成员中排除
        String groupId = getIntent().getStringExtra("groupId");
        if (groupId == null) {// 创建群聊
            isCreatingNewGroup = true;
        } else {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(groupId);
            exitingMembers = group.getMembers();
        }
        addEventInvite = getIntent().getBooleanExtra("requestAddInvite", false);

        // For a new group the list is empty, so the contains checks in the adapter and in
        // getToBeAddMembers need no null test.
        if (exitingMembers == null)
            exitingMembers = new ArrayList<String>();

        // 获取好友列表
        final List<Friend> alluserList = new ArrayList<Friend>();
        // Skips null entries and the fixed ids of list header items, which are not real contacts.
        for (Friend user : IMHelper.getInstance().getContactsMap().values()) {
            if (user != null
                    && !user.getId().equals("item_new_friends")
                    && !user.getId().equals("item_groups")
                    && !user.getId().equals("item_chatroom")
                    && !user.getId().equals("item_robots"))
                alluserList.add(user);
        }

        // 对list进行排序

        Collections.sort(alluserList, new Comparator<Friend>() {


            // Order: non-empty initial letters alphabetically, with '#' after all other letters,
            // then entries without a letter; ties on the letter are broken by nickname. For
            // letters B, #, A and an empty one the result is A, B, #, empty.
            @Override
            public int compare(Friend lhs, Friend rhs) {
                if (Check.isEmpty(lhs.getInitialLetter()) || rhs == null || Check.isEmpty(rhs.getInitialLetter())) {
                    if (rhs == null) {
                        return 1;
                    }
                    boolean lhsEmpty = Check.isEmpty(lhs.getInitialLetter());
                    boolean rhsEmpty = Check.isEmpty(rhs.getInitialLetter());
                    // When either letter is empty, the empty one sorts last and two empty ones
                    // compare equal.
                    return lhsEmpty == rhsEmpty ? 0 : (lhsEmpty ? 1 : -1);
                } else {
                    if (lhs.getInitialLetter().equals(rhs.getInitialLetter())) {
                        return lhs.getNickName().compareTo(rhs.getNickName());
                    } else {
                        if ("#".equals(lhs.getInitialLetter())) {
                            return 1;
                        } else if ("#".equals(rhs.getInitialLetter())) {
                            return -1;
                        }
                        return lhs.getInitialLetter().compareTo(rhs.getInitialLetter());
                    }
                }

            }
        });


        listView = (ListView) findViewById(R.id.list);

        contactAdapter = new PickContactAdapter(this, R.layout.row_contact_with_checkbox, alluserList);
        listView.setAdapter(contactAdapter);
        final EaseSidebar sidebar = (EaseSidebar) findViewById(R.id.sidebar);
        sidebar.setListView(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row toggles its checkbox, and the checkbox's change listener in
                // PickContactAdapter records the new state.
                CheckBox checkBox = ((CheckBox) view.findViewById(R.id.checkbox));
                checkBox.toggle();

            }
        });
    }


    public void save(View view) {
        List<String> toBeAddMembers = getToBeAddMembers();
        // With nothing new ticked only a toast is shown; existing members never count, since
        // getToBeAddMembers excludes them.
        if (toBeAddMembers == null || toBeAddMembers.size() == 0) {
            UIUtils.showToastSafe(getString(R.string.please_select_friend));
            return;
        }

        if (addEventInvite) {
            // Returns the ids as a String array under newmembers and closes without creating
            // anything.
            setResult(RESULT_OK, new Intent().putExtra("newmembers", getToBeAddMembers().toArray(new String[0])));
            finish();
        } else {
            showGroupChatDialog(toBeAddMembers);
        }

    }

    /**
     * 创建群聊
     *
     * @param groomName   群组名称
     * @param memberArray 群人员
     */
    private void createGroupChat(final String groomName, final List<String> memberArray) {
        String st1 = getResources().getString(R.string.Is_to_create_a_group_chat);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(st1);
        // The dialog cannot be dismissed by touching outside it; it stays up until the background
        // work reports success or failure.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        final String st2 = getResources().getString(R.string.Failed_to_create_groups);
        // Group creation goes through EMClient's group manager on a new thread and reports back
        // with runOnUiThread, because the dialog and navigation have to be handled on the UI
        // thread.
        new Thread(new Runnable() {
            public void run() {
                final String groupName = groomName;
                final String[] members = memberArray.toArray(new String[0]);
                try {
                    EMGroupOptions option = new EMGroupOptions();
                    // Up to 200 members, public and open to join; the invitation reason is the
                    // current user id, the invite text and the group name joined without
                    // separators.
                    option.maxUsers = 200;
                    String desc = getString(R.string.invite_join_group);
                    String reason = EMClient.getInstance().getCurrentUser() + desc + groupName;
                    option.style = EMGroupManager.EMGroupStyle.EMGroupStylePublicOpenJoin;//创建公开群
                    final EMGroup group = EMClient.getInstance().groupManager().createGroup(groupName, "群聊", members, reason, option);
                    // The conversation is created locally, then ChatActivity opens with chatType 2
                    // and the new group id, and this screen finishes.
                    IMHelper.getInstance().createConversation(group.getGroupId(), EMConversation.EMConversationType.GroupChat);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            //跳转群聊天界面
                            Intent intent = new Intent(GroupPickContactsActivity.this, ChatActivity.class);
                            intent.putExtra("chatType", 2);
                            intent.putExtra("userId", group.getGroupId());
                            startActivity(intent);
                            finish();
                        }
                    });
                } catch (final HyphenateException e) {
                    // On failure the dialog closes and the failure text is shown followed by the
                    // exception's message; the screen stays open so the user can try again.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(GroupPickContactsActivity.this, st2 + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 点击创建群聊后，弹出输入群名对话框
     *
     * @param members
     */
    private void showGroupChatDialog(final List<String> members) {
        final EditText editText = new EditText(this);
        editText.setMaxLines(2);
        editText.setLines(2);
        // The name field is limited to 20 characters and two lines.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        editText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 20));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.input_group_chat_room_name)
                .setView(editText)
                .setPositiveButton(getString(R.string.sure),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //隐藏键盘
                                SystemUtil.hideSoftKeyborad(GroupPickContactsActivity.this);
                                String groupName = editText.getText().toString().trim();
                                // An empty or whitespace-only name shows a hint and opens a fresh
                                // dialog with the same members.
                                if (TextUtils.isEmpty(groupName)) {
                                    UIUtils.showToastSafe(R.string.input_group_chat_room_name);
                                    showGroupChatDialog(members);
                                } else {
                                    // createGroupChat works asynchronously, so the dialog is
                                    // dismissed without waiting for the group to exist.
                                    createGroupChat(groupName, members);
                                    dialog.dismiss();
                                }
                            }
                        }).setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Walks isCheckedArray, whose index i matches getItem(i) because both come from the same list,
     * and keeps the ticked ids not already in the group. Example: rows X, Y and Z with Y an
     * existing member and all three ticked give [X, Z].
     */
    private List<String> getToBeAddMembers() {
        List<String> members = new ArrayList<>();
        int length = contactAdapter.isCheckedArray.length;
        for (int i = 0; i < length; i++) {
            String useranme = contactAdapter.getItem(i).getId();
            if (contactAdapter.isCheckedArray[i] && !exitingMembers.contains(useranme)) {
                members.add(useranme);
            }
        }
        return members;
    }

    public void back(View view) {
        finish();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_group_pick_contacts;
    }

    /**
     * Contact adapter that adds checkboxes; isCheckedArray holds one flag per row and is sized
     * once at construction, so the list passed in must not change size afterwards.
     */
    private class PickContactAdapter extends IMEaseContactAdapter {

        private boolean[] isCheckedArray;

        public PickContactAdapter(Context context, int resource, List<Friend> users) {
            super(context, resource, users);
            isCheckedArray = new boolean[users.size()];
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Row views are recycled, so every call resets the drawable, replaces the listener and
            // then sets the checked state for this position.
            View view = super.getView(position, convertView, parent);
            final String username = getItem(position).getId();
            final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
            TextView nicknameTv = (TextView) view.findViewById(R.id.name);
            if (checkBox != null) {
                // Existing members get the gray checkbox drawable and everyone else the normal
                // one.
                if (exitingMembers != null && exitingMembers.contains(username)) {
                    checkBox.setButtonDrawable(R.drawable.checkbox_bg_gray_selector);
                } else {
                    checkBox.setButtonDrawable(R.drawable.checkbox_bg_selector);
                }
                // The listener is replaced before setChecked below, so the change that call
                // triggers is written to this row's slot and not to the slot of the row the
                // recycled view showed before.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Unticking an existing member is undone and recorded as checked.
                        if (exitingMembers.contains(username)) {//如果要选择的成员已经存在群中，则不改变原来的选中状态
                            checkBox.setChecked(true);
                            isChecked = true;
                        }
                        isCheckedArray[position] = isChecked;
                        //如果只能选择一个，则更新其余被选中的为false
                        if (isSignleChecked && isChecked) {
                            // With single selection, every other flag is cleared and the list
                            // redrawn so the other boxes update.
                            for (int i = 0; i < isCheckedArray.length; i++) {
                                if (i != position) {
                                    isCheckedArray[i] = false;
                                }
                            }
                            contactAdapter.notifyDataSetChanged();
                        }
                    }
                });
                // Existing members are always shown and recorded as checked; other rows show their
                // stored flag, which starts false.
                if (exitingMembers.contains(username)) {
                    checkBox.setChecked(true);
                    isCheckedArray[position] = true;
                } else {
                    checkBox.setChecked(isCheckedArray[position]);
                }
            }
            return view;
        }

    }

}
