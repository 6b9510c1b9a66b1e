/*
 * Real-name screen callbacks: the submit answer as a BaseEntity, a request-finished notice, and a
 * toast message.
 */
package com.dalsalor.guardian.mvp.contract;

import com.dalsalor.guardian.mvp.model.entity.BaseEntity;
import com.jess.arms.mvp.IView;

public interface VerifiedContract {

    interface View extends IView {
        void onSubmitSuccess(BaseEntity baseEntity);

        void onRequestDone();

        void showToast(String message);
    }
}
