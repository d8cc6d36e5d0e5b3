package com.ralnotec.beaparty.callback;

import com.lzy.okhttputils.callback.AbsCallback;

/**
 * Common parent of the typed callbacks. Requests go out exactly as the caller built them: nothing
 * is signed or encrypted here, and the subclass parses the plain body.
 */
public abstract class EncryptCallback<T> extends AbsCallback<T> {

}
