/*
 * Drives the screen where a red packet for a group find is paid, either from the account balance
 * or through the WeChat SDK. onStart reads the group find id and the RedPacketRequest from the
 * launching intent, shows the total and fetches the balance. onClickPaymentBtn then routes on the
 * view's selected pay type. A balance payment goes straight to the success screen. A WeChat
 * payment hands the server-prepared order to the WeChat app, and its outcome comes back through
 * methods annotated for the paymentSucceed, paymentCancel and paymentFail event tags. On success
 * the server is polled for the pay status once a second until a PayStatus arrives. Every HTTP
 * request is tagged with this controller so that onDestroy can cancel them, and callbacks that
 * touch the view return early once onDestroy has nulled mView.
 */
package com.ralnotec.beaparty.groupfinds.controllers;

import android.content.Intent;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.callback.HttpResultError;
import com.ralnotec.beaparty.callback.JsonCallback;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.groupfinds.domains.PayStatus;
import com.ralnotec.beaparty.groupfinds.domains.RedPacketRequest;
import com.ralnotec.beaparty.groupfinds.domains.WXPayRequest;
import com.ralnotec.beaparty.groupfinds.ui.PaySuccessActivity;
import com.ralnotec.beaparty.groupfinds.ui_interface.PayTypeSelectContract;
import com.ralnotec.beaparty.rx.RxManager;
import com.ralnotec.beaparty.rx.RxUtil;
import com.ralnotec.beaparty.utils.UIUtils;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.BaseRequest;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.Request;
import okhttp3.Response;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class PayTypeSelectController implements PayTypeSelectContract.Controller {

    /**
     * Holds the subscription of a pending one-second retry wait, so that onDestroy can drop it
     * with clear(this).
     */
    private final RxManager mRxManager = new RxManager(this);
    private PayTypeSelectContract.View mView;
    //check pay status
    private Disposable mCheckDisposable;
    /**
     * Taken from the intent in onStart and substituted for {id} in the balance-pay, WeChat-pay and
     * pay-status URLs.
     */
    private String mGroupFindId;
    /**
     * Carries the amount and count chosen on the previous screen; it is posted as the JSON body of
     * both payment requests and supplies the total that is shown.
     */
    private RedPacketRequest mRedPacketRequest;

    public PayTypeSelectController(PayTypeSelectContract.View mView) {
        this.mView = mView;
    }

    /**
     * Rather than finishing on the app-side result alone, this asks the server for the pay status,
     * which leads either to the success screen or to the retry loop. Events that arrive after
     * onDestroy are ignored because mView is null.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "paymentSucceed")
    private void onWXPaySucceed(Object o) {
        if (null != mView) {
            mView.hideLoading();
            checkWXPayState();
        }
    }

    /**
     * A cancel only hides the loading indicator, leaving the user on this screen to pick a method
     * again.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "paymentCancel")
    private void onWXPayCancel(Object o) {
        if (null != mView) {
            mView.hideLoading();
        }
    }

    /**
     * The event payload is the failure text, shown as a toast.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "paymentFail")
    private void onWXPayFail(String description) {
        if (null != mView) {
            mView.hideLoading();
            UIUtils.showToastSafe(description);
        }
    }

    /**
     * Must run before onClickPaymentBtn, because both payment paths build their URL and body from
     * the two fields set here.
     */
    @Override
    public void onStart(Intent intent) {
        if (intent != null) {
            mGroupFindId = intent.getStringExtra("groupfindId");
            mRedPacketRequest = intent.getParcelableExtra("red_packet_request_data");
        }
        mView.showPayMoney(mRedPacketRequest.getTotalAmount());
        startLoadMyBalance();
    }

    /**
     * Fetches the balance as a plain response body that is parsed as a number, so a body of "12.5"
     * shows a balance of 12.5.
     */
    private void startLoadMyBalance() {
        OkHttpUtils.get(ApiConfig.BALANCE_URL).tag(this)
                .execute(new JsonCallback<String>(String.class) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        if (null == mView) return;
                        mView.showLoading();
                    }

                    @Override
                    public void onResponse(boolean isFromCache, String responseBody, Request request, @Nullable Response response) {
                        if (null == mView) return;
                        mView.hideLoading();
                        double balance = Double.parseDouble(responseBody);
                        mView.showBalance(balance);
                    }

                    @Override
                    public void onError(@Nullable int responseCode, @NonNull Exception exception) {
                        if (null == mView) return;
                        mView.hideLoading();
                        UIUtils.showToastSafe(exception.getMessage());
                    }

                    @Override
                    public void onNewTreatyError(HttpResultError error) {
                        if (null == mView) return;
                        mView.hideLoading();
                        UIUtils.showToastSafe(error.getDescription());
                    }
                });
    }

    /**
     * The retry subscription is removed from mRxManager before it is disposed. Tagged requests are
     * then cancelled so that no further network callbacks run. Finally the view is nulled so that
     * any callback already in flight returns early.
     */
    @Override
    public void onDestroy() {
        if (null != mCheckDisposable) {
            mRxManager.remove(mCheckDisposable);
            if (!mCheckDisposable.isDisposed()) {
                mCheckDisposable.dispose();
            }
            mCheckDisposable = null;
        }
        mRxManager.clear(this);
        OkHttpUtils.getInstance().cancelTag(this);
        mView = null;
    }

    /**
     * Only PAY_WX and PAY_BALANCE start a payment; any other type does nothing.
     */
    @Override
    public void onClickPaymentBtn() {
        switch (mView.getPayType()) {
            case PAY_WX:
                startPayWithWX();
                break;
            case PAY_BALANCE:
                startPayWithBalance();
                break;
            default:
                break;
        }
    }

    /**
     * Posts the RedPacketRequest JSON to the balance-pay URL. The response body is not read: a
     * successful call is taken as paid, and the PayStatus for the success screen is built locally.
     */
    private void startPayWithBalance() {
        OkHttpUtils.post(ApiConfig.PAY_BALANCE_URL.replace("{id}", mGroupFindId)).tag(this)
                .postJson(JSON.toJSONString(mRedPacketRequest))
                .execute(new JsonCallback<String>(String.class) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        if (null == mView) return;
                        mView.showLoading();
                    }

                    @Override
                    public void onResponse(boolean isFromCache, String responseBody, Request request, @Nullable Response response) {
                        if (null == mView) return;
                        PayStatus payStatus = new PayStatus();
                        // Converts the time to seconds by integer division, for example 5_000 ms
                        // becomes 5.
                        payStatus.setPayTime(System.currentTimeMillis() / 1000L);
                        payStatus.setTotalAmount(mRedPacketRequest.getTotalAmount());
                        paySuccess(payStatus);
                    }

                    @Override
                    public void onError(@Nullable int responseCode, @NonNull Exception exception) {
                        if (null == mView) return;
                        mView.hideLoading();
                        UIUtils.showToastSafe(exception.getMessage());
                    }

                    @Override
                    public void onNewTreatyError(HttpResultError error) {
                        if (null == mView) return;
                        mView.hideLoading();
                        // A code of 0 gets the generic pay-failure string, while any other code
                        // shows the server's own description.
                        if (error.getCode() != 0) {
                            UIUtils.showToastSafe(error.getDescription());
                        } else {
                            UIUtils.showToastSafe(UIUtils.getString(R.string.pay_type_pay_failure_tip));
                        }
                    }
                });
    }

    /**
     * The server answers with a prepared WeChat order, whose fields are copied into a PayReq and
     * sent to the WeChat app. The loading indicator shown in onBefore stays up until one of the
     * payment event handlers hides it.
     */
    private void startPayWithWX() {
        OkHttpUtils.post(ApiConfig.PAY_WX_URL.replace("{id}", mGroupFindId)).tag(this)
                .postJson(JSON.toJSONString(mRedPacketRequest))
                .execute(new JsonCallback<WXPayRequest>(WXPayRequest.class) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        if (null == mView) return;
                        mView.showLoading();
                    }

                    @Override
                    public void onResponse(boolean isFromCache, final WXPayRequest data, Request request, @Nullable Response response) {
                        // The request is sent from a new thread; it does not touch the view, which
                        // is why there is no mView check here.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The same app id string is used both to create the API object and
                                // as the request's appId.
                                IWXAPI api = WXAPIFactory.createWXAPI(UIUtils.getContext(), "YOUR_WECHAT_APP_ID");
                                PayReq payReq = new PayReq();
                                payReq.appId = "YOUR_WECHAT_APP_ID";
                                payReq.partnerId = data.getPartnerid();
                                payReq.prepayId = data.getPrepayid();
                                payReq.nonceStr = data.getNoncestr();
                                payReq.timeStamp = data.getTimestamp();
                                payReq.packageValue = data.getPackage1();
                                payReq.sign = data.getSign();
                                api.sendReq(payReq);
                            }
                        }).start();
                    }

                    @Override
                    public void onError(@Nullable int responseCode, @NonNull Exception exception) {
                        if (null == mView) return;
                        mView.hideLoading();
                        UIUtils.showToastSafe(exception.getMessage());
                    }

                    @Override
                    public void onNewTreatyError(HttpResultError error) {
                        if (null == mView) return;
                        mView.hideLoading();
                        UIUtils.showToastSafe(error.getDescription());
                    }
                });
    }

    /**
     * Waits one second and then re-runs checkWXPayState. Because checkWXPayState calls back here
     * on every failure, polling repeats while the status request keeps failing and the view is
     * still attached.
     */
    private void tryAgain() {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                SystemClock.sleep(1000L);
                e.onNext(1);
                e.onComplete();
            }
        }).compose(RxUtil.<Integer>applySchedulers())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // This is overwritten on each retry, so only the latest wait can be
                        // cancelled from onDestroy.
                        mCheckDisposable = d;
                        mRxManager.add(mCheckDisposable);
                    }

                    @Override
                    public void onNext(Integer integer) {
                        // The next status request is started from onNext, before onComplete clears
                        // the stored disposable.
                        checkWXPayState();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same release as in onComplete and onDestroy, so that a later onDestroy
                        // finds nothing left to dispose.
                        if (null != mCheckDisposable) {
                            mRxManager.remove(mCheckDisposable);
                            if (!mCheckDisposable.isDisposed()) {
                                mCheckDisposable.dispose();
                            }
                            mCheckDisposable = null;
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (null != mCheckDisposable) {
                            mRxManager.remove(mCheckDisposable);
                            if (!mCheckDisposable.isDisposed()) {
                                mCheckDisposable.dispose();
                            }
                            mCheckDisposable = null;
                        }
                    }
                });
    }

    /**
     * Also called directly from onWXPaySucceed. A parsed PayStatus counts as confirmed payment,
     * and either error path schedules another attempt through tryAgain.
     */
    private void checkWXPayState() {
        OkHttpUtils.get(ApiConfig.PAY_STATUS_URL.replace("{id}", mGroupFindId)).tag(this)
                .execute(new JsonCallback<PayStatus>(PayStatus.class) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        if (null == mView) return;
                        mView.showLoading();
                    }

                    @Override
                    public void onResponse(boolean isFromCache, PayStatus payStatus, Request request, @Nullable Response response) {
                        if (null == mView) return;
                        mView.hideLoading();
                        paySuccess(payStatus);
                    }

                    @Override
                    public void onError(@Nullable int responseCode, @NonNull Exception exception) {
                        if (null == mView) return;
                        // Any failure here is treated as the payment not yet being confirmed, so
                        // the check is retried.
                        tryAgain();
                    }

                    @Override
                    public void onNewTreatyError(HttpResultError error) {
                        if (null == mView) return;
                        tryAgain();
                    }
                });
    }

    /**
     * Callers check mView first, since it is used here. The PayStatus travels to
     * PaySuccessActivity under the "payStatusData" extra, and then this screen is closed through
     * the view.
     */
    private void paySuccess(PayStatus payStatus) {
        Intent intent = new Intent(UIUtils.getContext(), PaySuccessActivity.class);
        intent.putExtra("payStatusData", payStatus);
        UIUtils.startActivity(intent);
        mView.killMySelfWithOK();
    }
}
