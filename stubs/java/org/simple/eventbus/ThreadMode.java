/**
 * Stand-in for AndroidEventBus' ThreadMode: where a subscriber method runs. MAIN on the main
 * thread, POST on the thread that posts, ASYNC on a background thread.
 */
package org.simple.eventbus;

public enum ThreadMode {
    MAIN, POST, ASYNC
}
