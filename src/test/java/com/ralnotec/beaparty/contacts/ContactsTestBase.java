package com.ralnotec.beaparty.contacts;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hyphenate.chat.EMChatServer;
import com.ralnotec.beaparty.AppTest;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.contacts.domains.Friend;
import com.ralnotec.beaparty.contacts.repositorys.dao.FriendDao;
import com.ralnotec.beaparty.contacts.ui.BasicInfoActivity;

import beaparty.server.SmsGateway;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Helpers of the contact and chat job tests: the other users live on the backend and the chat server. */
abstract class ContactsTestBase extends AppTest {

    private static final OkHttpClient HTTP = new OkHttpClient();

    static RequestBody json(String body) {
        return RequestBody.create(MediaType.parse("application/json"), body);
    }

    /** Another account, signed up through the backend's SMS login and given a nickname; its id. */
    static String otherUser(String telephone, String nickname) throws Exception {
        HTTP.newCall(new Request.Builder().url(ApiConfig.SMS_SEND_URL + "?zone=852&telephone=" + telephone)
                .build()).execute().close();
        Response login = HTTP.newCall(new Request.Builder().url(ApiConfig.SMS_LOGIN_URL).post(json("{\"telephone\":\""
                + telephone + "\",\"verificationCode\":\"" + SmsGateway.lastCode(telephone) + "\",\"zone\":\"852\"}"))
                .build()).execute();
        String cookie = login.header("Set-Cookie").split(";")[0];
        String id = JSON.parseObject(login.body().string()).getString("id");
        HTTP.newCall(new Request.Builder().url(ApiConfig.EDIT_USERINFO_URL).header("Cookie", cookie)
                .put(json("{\"nickname\":\"" + nickname + "\"}")).build()).execute().close();
        return id;
    }

    /** The profile screen of a user, once loaded. */
    static BasicInfoActivity profile(String userId) throws Exception {
        final BasicInfoActivity screen = start(BasicInfoActivity.class,
                new Intent(app(), BasicInfoActivity.class).putExtra("userId", userId));
        waitUntil(() -> ((TextView) screen.findViewById(R.id.tv_remark_name)).length() > 0);
        return screen;
    }

    /** other accepts my friend request on the chat server; the app learns it through its listener. */
    static Friend befriend(String me, final String other) throws Exception {
        EMChatServer.getInstance().addContact(me, other, "hi");
        EMChatServer.getInstance().acceptInvitation(other, me);
        waitUntil(() -> FriendDao.getInstance().getFriend(other) != null);
        return FriendDao.getInstance().getFriend(other);
    }
}
