/*
 * Declares the view and controller pair for a group-find details screen. The controller receives
 * lifecycle calls, menu and button clicks, and activity results. It drives the view through
 * loading, error, detail, popup-menu, red-packet, deletion and beacon-distance methods. The view
 * exposes startActivityForResult so the controller can launch other screens, whose results come
 * back through Controller.onActivityResult.
 */
package com.ralnotec.beaparty.groupfinds.ui_interface;

import android.content.Intent;

import com.ralnotec.beaparty.constant.GroupFindBtn;
import com.ralnotec.beaparty.groupfinds.domains.GroupFindBean;
import com.ralnotec.beaparty.groupfinds.domains.GroupFindSimple;

import java.util.List;

public interface GroupFindContract {
    interface View {
        void showLoadingView();

        void showErrorView();//发生错误的时候;

        void onLoadGroupFindDetailsSucceed(GroupFindBean groupFindBean, boolean bHasRed);

        void showMorePopupWindow(List<GroupFindBtn> btnArrayList);//显示弹出菜单;

        void refreshUIWithGroupFindSimple(GroupFindSimple groupFindSimple);

        void showRedPocketDialog();

        void showRedPacketBtn();//显示红包入口;

        void showGroupFindDeleteView();

        void killMySafe();

        void startActivityForResult(Intent intent, int requestCode);

        void refreshBeaconDistance(String strText);

        void hindBeaconDistance();

        void showBeaconDistance();
    }

    interface Controller {
        /**
         * Receives the Intent that started the screen; it is the only controller method here that
         * carries the launch Intent.
         */
        void onStart(Intent intent);

        void startLoadGroupFindDetails();

        void onDestroy();

        void onClickGroupChat();

        void onClickGotoLostLocation();

        void showGroupFindMenu();

        void onClickCancelFavorite();//取消收藏;

        void onClickFavorite();

        void onClickGotoTrail();

        void onClickRegistration();

        void onClickGotoNotice();

        void onClickCancelRegistration();//取消报名;

        void onClickDelete();

        void onClickFinded();

        void onClickRedPacketBtn();

        void onClickShare();

        void onClickGotoBinding();

        void onClickOver();

        /**
         * Counterpart of View.startActivityForResult: requestCode lets the controller tell which
         * launched screen is returning.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onClickSendRedPacket();
    }
}
