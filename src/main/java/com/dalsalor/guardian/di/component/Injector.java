package com.dalsalor.guardian.di.component;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.mvp.IPresenter;

import java.lang.reflect.Field;

/**
 * Puts a presenter into BaseActivity's protected field mPresenter, as a generated component's inject would.
 */
public final class Injector {

    private Injector() {
    }

    public static void inject(BaseActivity<?> activity, IPresenter presenter) {
        try {
            Field field = BaseActivity.class.getDeclaredField("mPresenter");
            field.setAccessible(true);
            field.set(activity, presenter);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
