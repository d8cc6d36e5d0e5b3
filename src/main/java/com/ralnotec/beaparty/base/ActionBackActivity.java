package com.ralnotec.beaparty.base;

import android.content.Context;
import android.os.Bundle;

/**
 * Sits between DefaultResourceActivity and BaseActivity. It keeps the activity as mContext and
 * tracks it on ActivityStack from onCreate to onDestroy, so ActivityStack.exit() can finish it.
 */
public abstract class ActionBackActivity extends DefaultResourceActivity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
