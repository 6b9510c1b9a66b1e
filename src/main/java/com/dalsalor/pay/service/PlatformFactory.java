/*
 * Creates each platform object lazily on its first request and stores it in a static sparse array,
 * so every later request for the same id returns that same instance.
 */
package com.dalsalor.pay.service;

import android.util.SparseArray;

/**
 * Hands out one IPlatform per platform id; ids below 1 name no platform.
 */
public class PlatformFactory {

    private static final SparseArray<IPlatform> PLATFORMS = new SparseArray<>();

    /**
     * Synchronized on the class, so two threads asking for an unseen id cannot both build and
     * store an object.
     */
    public static synchronized IPlatform getPlatformService(int platformId) {
        if (platformId < 1) {
            return null;
        }
        IPlatform platform = PLATFORMS.get(platformId);
        if (platform == null) {
            final int id = platformId;
            platform = new IPlatform() {
                @Override
                public int getPlatformId() {
                    return id;
                }
            };
            PLATFORMS.put(platformId, platform);
        }
        return platform;
    }
}
