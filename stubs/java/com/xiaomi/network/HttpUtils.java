/** Stand-in for the Xiaomi push jar's HttpUtils: only the type of a field the app never uses. */
package com.xiaomi.network;

public class HttpUtils {
}
