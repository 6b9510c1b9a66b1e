/*
 * Gift screen view and model types, adding no methods to IView or IModel.
 */
package com.dalsalor.guardian.mvp.contract;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

public interface GiftContract {

    interface View extends IView {
    }

    interface Model extends IModel {
    }
}
