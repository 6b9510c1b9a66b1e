package com.dalsalor.common.factory.mvp;

/**
 * Base MVP contract of the pay screens.
 */
public interface BaseContract {

    interface Model {
    }

    interface Presenter {
    }

    interface View<P> {
        void showInfo(String message);

        void showError(String message);
    }
}
