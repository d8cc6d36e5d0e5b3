/*
 * Declares the contract for a red-packet detail screen. The view renders a RedPacketDetail
 * together with its GroupFindBean and the current User in one showData call. It offers an error
 * view with reLoadData for retrying, and a progress dialog for actions such as the sign-up button.
 * killMySelfWithOK closes the screen and hands back a result Intent.
 */
package com.ralnotec.beaparty.groupfinds.ui_interface;

import android.content.Intent;

import com.ralnotec.beaparty.groupfinds.domains.GroupFindBean;
import com.ralnotec.beaparty.groupfinds.domains.OpenPacket;
import com.ralnotec.beaparty.groupfinds.domains.RedPacketDetail;
import com.ralnotec.beaparty.me.domains.User;

public interface RedPacketDetailContract {
    interface View {
        void showLoading();

        void showData(RedPacketDetail redPacketDetail, GroupFindBean groupFindBean, User selfUserInfo);

        void showProgressDialog();

        void dismissProgressDialog();

        void killMySelfWithOK(Intent intent);

        void showErrorView();
    }

    interface Controller {
        void onDestroy();

        void onStart(Intent data);

        void onClickLoseLocation();

        void onClickItem(OpenPacket item);

        void reLoadData();

        void onClickSignUpBtn();//点击的报名或者是抢红包

    }
}
