/*
 * Declares the callbacks through which the welfare screen's presenter hands each answer to the
 * view: image upload, open-server time, account check, apply result id, welfare detail, amount
 * validation and apply info, plus an error message.
 */
package com.dalsalor.guardian.mvp.contract;

import com.dalsalor.guardian.mvp.model.entity.ChargeAccountResult;
import com.dalsalor.guardian.mvp.model.entity.CheckApplyInfoResult;
import com.dalsalor.guardian.mvp.model.entity.CheckOpenServerTimeResult;
import com.dalsalor.guardian.mvp.model.entity.UploadResult;
import com.dalsalor.guardian.mvp.model.entity.WelfareDetailResult;
import com.dalsalor.guardian.mvp.model.entity.WelfareValidateAmountResult;
import com.jess.arms.mvp.IView;

public interface CommitRebateContract {

    interface CommitRebateView extends IView {
        void onUploadResult(UploadResult result);

        void onOpenServerTimeResult(CheckOpenServerTimeResult result);

        void showError(String message);

        void onChargeAccountResult(ChargeAccountResult result);

        void onApplySuccess(int applyResultId);

        /**
         * These two take only the inner DataBean, while the other answers arrive as whole result
         * objects.
         */
        void onWelfareDetail(WelfareDetailResult.DataBean welfareDetail);

        void onValidateAmount(WelfareValidateAmountResult.DataBean data);

        void onCheckApplyInfo(CheckApplyInfoResult result);
    }
}
