/**
 * Stand-in for AndroidEventBus' EventBus. register() finds the @Subscriber methods of the object's
 * class and its superclasses. post(event, tag) calls every registered method whose tag equals the
 * tag and whose parameter type accepts the event, on the thread its mode names. A method still
 * waiting for the main thread is skipped if its object was unregistered meanwhile.
 */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * There are no sticky events here. AndroidEventBus's postSticky and registerSticky have no
 * counterpart in this stub.
 */
public final class EventBus {

    public static final String DEFAULT_TAG = "default_tag";

    private static EventBus sDefault;

    private final List<Subscription> mSubscriptions = new CopyOnWriteArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService mAsync = Executors.newCachedThreadPool();

    public static synchronized EventBus getDefault() {
        if (sDefault == null) sDefault = new EventBus();
        return sDefault;
    }

    public synchronized void register(Object subscriber) {
        if (subscriber == null || isRegistered(subscriber)) return;
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.startsWith("java.") || name.startsWith("android.")) break;
            for (Method method : c.getDeclaredMethods()) {
                Subscriber annotation = method.getAnnotation(Subscriber.class);
                if (annotation == null || method.getParameterTypes().length != 1) continue;
                method.setAccessible(true);
                mSubscriptions.add(new Subscription(subscriber, method, annotation));
            }
        }
    }

    public synchronized void unregister(Object subscriber) {
        for (Subscription s : mSubscriptions) {
            if (s.subscriber == subscriber) mSubscriptions.remove(s);
        }
    }

    public void post(Object event) {
        post(event, DEFAULT_TAG);
    }

    public void post(Object event, String tag) {
        for (final Subscription s : mSubscriptions) {
            if (!s.accepts(event, tag)) continue;
            final Object e = event;
            switch (s.mode) {
                case POST:
                    s.invoke(e);
                    break;
                case ASYNC:
                    mAsync.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (mSubscriptions.contains(s)) s.invoke(e);
                        }
                    });
                    break;
                default:
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        s.invoke(e);
                    } else {
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mSubscriptions.contains(s)) s.invoke(e);
                            }
                        });
                    }
                    break;
            }
        }
    }

    private boolean isRegistered(Object subscriber) {
        for (Subscription s : mSubscriptions) {
            if (s.subscriber == subscriber) return true;
        }
        return false;
    }

    private static final class Subscription {
        /**
         * The subscriber is held strongly until unregister is called, whereas AndroidEventBus
         * keeps it through a weak reference.
         */
        final Object subscriber;
        final Method method;
        final String tag;
        final ThreadMode mode;
        final Class<?> type;

        Subscription(Object subscriber, Method method, Subscriber annotation) {
            this.subscriber = subscriber;
            this.method = method;
            this.tag = annotation.tag();
            this.mode = annotation.mode();
            this.type = box(method.getParameterTypes()[0]);
        }

        boolean accepts(Object event, String postTag) {
            return tag.equals(postTag) && type.isInstance(event);
        }

        void invoke(Object event) {
            try {
                method.invoke(subscriber, event);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                // A subscriber's own exception is rethrown to the posting thread or the pool
                // thread, unlike AndroidEventBus, which catches invocation failures and prints
                // their stack trace.
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                if (cause instanceof Error) throw (Error) cause;
                throw new RuntimeException(cause);
            }
        }

        private static Class<?> box(Class<?> c) {
            if (!c.isPrimitive()) return c;
            if (c == int.class) return Integer.class;
            if (c == long.class) return Long.class;
            if (c == boolean.class) return Boolean.class;
            if (c == double.class) return Double.class;
            if (c == float.class) return Float.class;
            if (c == short.class) return Short.class;
            if (c == byte.class) return Byte.class;
            return Character.class;
        }
    }
}
