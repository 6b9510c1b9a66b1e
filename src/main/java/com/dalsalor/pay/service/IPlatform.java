package com.dalsalor.pay.service;

/**
 * A charge platform the pay screens can take orders for.
 */
public interface IPlatform {
    int getPlatformId();
}
