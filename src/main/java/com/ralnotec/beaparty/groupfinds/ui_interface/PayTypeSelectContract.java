/*
 * Declares the contract for a payment-method screen: the view reports the chosen PayType and shows
 * the amount, balance and loading state. The controller handles the pay button and closes the
 * screen through killMySelfWithOK.
 */
package com.ralnotec.beaparty.groupfinds.ui_interface;

import android.content.Intent;

import com.ralnotec.beaparty.groupfinds.domains.PayType;

public interface PayTypeSelectContract {
    interface View {
        PayType getPayType();

        void showPayMoney( double iMoney);

        void showLoading();

        void hideLoading();

        void killMySelfWithOK();

        void showBalance(double iBalance);
    }

    interface Controller {
        void onClickPaymentBtn();

        void onDestroy();

        void onStart(Intent intent);
    }
}
