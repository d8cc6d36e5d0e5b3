/*
 * Pairs a transaction list view, which shows loading, empty, failure or a list of transactions,
 * with a controller that starts, reloads and is torn down with the screen.
 */
package com.ralnotec.beaparty.balance.ui_interface;

import com.ralnotec.beaparty.balance.domains.Transaction;

import java.util.List;

public interface TransactionListContract {


    interface View {
        void showLoading();

        void hideLoading();

        void showEmptyUI();

        void showFailUI();

        void showDatas(List<Transaction> datas);

    }

    interface Controller {
        void onStart();

        void onDestroy();

        void reLoadData();

    }
}
