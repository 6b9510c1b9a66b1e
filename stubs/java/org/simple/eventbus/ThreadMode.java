// Stands in for AndroidEventBus' ThreadMode: where a subscriber method runs.
package org.simple.eventbus;

public enum ThreadMode {
    // on the main thread
    MAIN,
    // on the posting thread
    POST,
    // on a background thread
    ASYNC
}
