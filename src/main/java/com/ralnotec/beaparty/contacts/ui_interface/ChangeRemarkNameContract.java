/*
 * Defines the two sides of the remark name screen: the Controller is driven by an Intent at start,
 * a save request and destroy, and in turn drives the View's loading, error, success and close, and
 * reads or sets its remark name text.
 */
package com.ralnotec.beaparty.contacts.ui_interface;

import android.content.Intent;

import com.ralnotec.beaparty.contacts.domains.Friend;

public interface ChangeRemarkNameContract {

    interface Controller {

        void onStart(Intent intent);
        void onSaveRemarkName();
        void onDestroy();

    }

    interface View {
        void showLoadingView();
        void onChangeSucceed(Friend friend);
        void killMySelf();
        void showErrorView();
        void setRemarkName(String remakrName);

        String getRemarkName();
    }
}
