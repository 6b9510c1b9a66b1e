/*
 * Adds one callback, taking the message of a successful submit.
 */
package com.dalsalor.guardian.mvp.contract;

import com.jess.arms.mvp.IView;

public interface VipErrorContract {

    interface View extends IView {
        void onSubmitSuccess(String message);
    }
}
