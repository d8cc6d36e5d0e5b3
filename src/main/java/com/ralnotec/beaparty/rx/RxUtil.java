package com.ralnotec.beaparty.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Rx的工具类
 */
public class RxUtil {

    /**
     * 子线程执行, 主线程回调
     */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Returns a new CompositeDisposable when the given one is null or already disposed, because
     * a disposed one drops everything added to it.
     */
    public static CompositeDisposable getNewCompositeSubIfUnsubscribed(CompositeDisposable subscription) {
        if (subscription == null || subscription.isDisposed()) {
            return new CompositeDisposable();
        }
        return subscription;
    }

    /**
     * 取消所有订阅
     */
    public static void unsubscribeIfNotNull(CompositeDisposable subscription) {
        if (subscription != null) {
            subscription.dispose();
        }
    }
}
