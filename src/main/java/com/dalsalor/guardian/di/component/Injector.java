package com.dalsalor.guardian.di.component;

import com.jess.arms.base.b_2;
import com.jess.arms.mvp.IPresenter;

import java.lang.reflect.Field;

/**
 * Puts a presenter into b_2's protected field w, as a generated component's inject would.
 */
public final class Injector {

    private Injector() {
    }

    public static void inject(b_2<?> activity, IPresenter presenter) {
        try {
            Field field = b_2.class.getDeclaredField("w");
            field.setAccessible(true);
            field.set(activity, presenter);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
