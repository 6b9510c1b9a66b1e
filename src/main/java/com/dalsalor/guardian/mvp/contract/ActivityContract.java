/*
 * Declares the about screen's view type, which adds nothing to IView.
 */
package com.dalsalor.guardian.mvp.contract;

import com.jess.arms.mvp.IView;

public interface ActivityContract {

    interface ContractView extends IView {
    }
}
