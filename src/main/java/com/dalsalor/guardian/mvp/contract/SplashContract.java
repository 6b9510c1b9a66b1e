/*
 * Extends IView with a single extra callback, showError.
 */
package com.dalsalor.guardian.mvp.contract;

import com.jess.arms.mvp.IView;

public interface SplashContract {

    interface SplashView extends IView {
        void showError(String msg);
    }
}
