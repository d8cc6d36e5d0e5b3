/*
 * Declares the contract for creating a red packet: on send, the controller reads the count and
 * amount from the view as raw strings, can launch another screen for a result, and finishes the
 * view with killMySelfWithOK.
 */
package com.ralnotec.beaparty.groupfinds.ui_interface;

import android.content.Intent;

public interface RedPacketAddContract {
    interface View {
        void killMySelfWithOK();

        String getTotalCountStr();

        String getTotalAmountStr();

        void startActivityForResult(Intent intent, int requestCode);
    }

    interface Controller {
        void onClickSendBtn();

        void onStart(Intent data);

        void onDestroy();

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
