/** Stand-in for Xiaomi push's MiPushMessage: a pass-through message; the app reads none of it. */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
}
