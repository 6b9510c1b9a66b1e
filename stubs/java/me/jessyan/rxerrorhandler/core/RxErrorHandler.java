// Stands in for RxErrorHandler's RxErrorHandler, which the app only passes around as a type.
package me.jessyan.rxerrorhandler.core;

public class RxErrorHandler {
    public RxErrorHandler() {
    }
}
