/*
 * Defines the contract for the pay-type screen. Its presenter loads balance, user service data,
 * vouchers for a platform and game, and exchange vouchers. Its view shows these, reports errors,
 * and hands off to Alipay, WeChat or web payment, and receives real-name verification outcomes.
 * The Model adds nothing to the base.
 */
package com.dalsalor.pay.charge.submit.paytype;

import com.dalsalor.common.factory.mvp.BaseContract;
import com.dalsalor.guardian.mvp.model.entity.BaseEntity;
import com.dalsalor.pay.entity.PayBaseResult;
import com.dalsalor.pay.entity.ScoreVoucherResult;
import com.dalsalor.pay.entity.UserServiceResult;
import com.dalsalor.pay.entity.VoucherResult;
import com.dalsalor.pay.entity.WechatResult;

import java.util.List;

public class PayTypeContract implements BaseContract {


    /**
     * The nested interfaces have package access, so only code in this package can implement them.
     */
    interface Presenter extends BaseContract.Presenter {

        void getBanlance();

        void getUserService();

        /**
         * Both ids are passed through to the request; the view gets the result through
         * showVoucherList.
         */
        void getVoucherList(String platformId, String gameId);

        void getExchageVoucher();
    }

    interface Model extends BaseContract.Model {
    }


    interface View extends BaseContract.View<PayTypePresenter> {
        void showBanlance(String data);

        void showErrorMessage(String msg);
        void showPayResultMsg(String msg);
        void showVoucherList(List<VoucherResult.VoucherEntity> resultList);
        void showExchargeVoucherList(List<ScoreVoucherResult.ScoreVoucher> resultList);

        void showUserService(UserServiceResult.DataBean dataBean);

        void failure(String message);

        void toaliPay(PayBaseResult result);
        void toWxPay(WechatResult.Params params);
        void toWebPay(String params);

        void verifiedName(BaseEntity entity);

        void success(PayBaseResult result);

        void notVerifiedName();
    }

}
