/*
 * Pairs a CompositeDisposable, which gathers Rx subscriptions so they can be disposed together,
 * with one subscriber's registration on the default EventBus, and posts events through that bus.
 * The constructor must run first, because add dereferences the composite without a null check.
 * clear disposes the subscriptions and unregisters the subscriber, after which isUndisposed
 * reports false.
 */
package com.ralnotec.beaparty.rx;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.simple.eventbus.EventBus;

/**
 * Rx的管理者
 */
public class RxManager {

    private EventBus mRxBus = EventBus.getDefault();

    private CompositeDisposable mCompositeSubscription;


    /**
     * 构造方法 订阅者注册
     *
     * @param subscriber
     */
    public RxManager(Object subscriber) {
        mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
        mRxBus.register(subscriber);
    }

    public void add(Disposable m) {
        mCompositeSubscription.add(m);
    }

    public boolean isUndisposed() {
        // True only while the bus is still held and the composite exists and is not disposed;
        // after clear the composite field is null, so this returns false.
        return mRxBus != null && mCompositeSubscription != null && !mCompositeSubscription.isDisposed();
    }

    /**
     * 单个取消订阅
     *
     * @param m
     */
    public void remove(Disposable m) {
        if (null != mCompositeSubscription)
            mCompositeSubscription.remove(m);
    }

    /**
     * 清空所有(包括事件事件)
     */
    public void clear(Object subscriber) {
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
        mCompositeSubscription = null;
        // The bus is unregistered and released only when a subscriber is given; with a null
        // subscriber the registration stays in place.
        if (null != mRxBus && null != subscriber) {
            mRxBus.unregister(subscriber);
            mRxBus = null;
        }
    }

    /**
     * 发送事件post
     */
    public void post(Object tag) {
        // A null tag becomes a fresh Object, so the bus always receives a non-null event.
        if (null == tag) {
            tag = new Object();
        }
        mRxBus.post(tag);
    }

    /**
     * 发送事件post
     */
    public void post(String eventName,Object tag) {
        if (null == tag) {
            tag = new Object();
        }
        // eventName goes to the bus as its tag argument, next to the event object.
        mRxBus.post(tag,eventName);
    }

}
