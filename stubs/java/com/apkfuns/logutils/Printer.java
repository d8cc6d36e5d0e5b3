/**
 * Stand-in for apkfuns LogUtils' Printer: logs under the tag given to LogUtils.tag.
 */
package com.apkfuns.logutils;

public interface Printer {

    void d(String msg, Object... args);
}
