// Stands in for MVPArms' Preconditions.
package com.jess.arms.c;

public final class e {
    private e() {
    }

    // checkNotNull
    public static <T> T a(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
