/*
 * Pairs a balance screen's view callbacks for loading, a balance amount, empty and failure states
 * with the controller calls that start loading and follow the screen's lifecycle.
 */
package com.ralnotec.beaparty.balance.ui_interface;

public interface BalanceContract {


    interface View {
        void showLoading();

        void hideLoading();

        void showBalance(double balance);

        void showEmptyUI();

        void showFailUI();
    }

    interface Controller {
        void startLoadData();

        void onStart();

        void onDestroy();


    }
}
