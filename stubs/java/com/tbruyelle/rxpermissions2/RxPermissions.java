/**
 * Stand-in for RxPermissions (rxpermissions2). request() emits one Boolean, true only when every
 * permission is granted, then completes. Permissions not yet granted are asked for through a
 * headless support fragment added to the activity; the answer is emitted when the system replies.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RxPermissions {

    private static final String FRAGMENT_TAG = "RxPermissions";

    private final FragmentActivity mActivity;

    public RxPermissions(FragmentActivity activity) {
        mActivity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
                if (missing.isEmpty()) {
                    emitter.onNext(true);
                    emitter.onComplete();
                    return;
                }
                FragmentManager fm = mActivity.getSupportFragmentManager();
                PermissionsFragment fragment = (PermissionsFragment) fm.findFragmentByTag(FRAGMENT_TAG);
                if (fragment == null) {
                    fragment = new PermissionsFragment();
                    fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
                }
                fragment.ask(missing.toArray(new String[missing.size()]), emitter);
            }
        });
    }

    /** Asks for the permissions and hands the system's answer to the waiting emitter. */
    public static class PermissionsFragment extends Fragment {

        private static final int REQUEST_CODE = 42;

        private ObservableEmitter<Boolean> mPending;

        void ask(String[] permissions, ObservableEmitter<Boolean> emitter) {
            // A second request before the answer replaces the waiting emitter, so the first
            // subscriber never gets a value; the library instead keeps a subject per permission
            // and answers every caller.
            mPending = emitter;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || mPending == null) return;
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) granted = false;
            }
            ObservableEmitter<Boolean> emitter = mPending;
            mPending = null;
            emitter.onNext(granted);
            emitter.onComplete();
        }
    }
}
