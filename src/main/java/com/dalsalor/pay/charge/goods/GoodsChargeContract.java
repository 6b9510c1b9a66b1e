/*
 * Declares the MVP contract for goods charging: an empty model, an empty presenter interface, and
 * a view that GoodsChargePresenter drives with callbacks for vouchers, balance, the web, WeChat
 * and Alipay payment hand-offs, order detail, and real-name verification results and errors.
 */
package com.dalsalor.pay.charge.goods;

import com.dalsalor.common.factory.mvp.BaseContract;
import com.dalsalor.guardian.mvp.model.entity.BaseEntity;
import com.dalsalor.pay.entity.PayBaseResult;
import com.dalsalor.pay.entity.VoucherResult;
import com.dalsalor.pay.entity.WechatResult;

import java.util.List;

public class GoodsChargeContract implements BaseContract {

    interface Model extends BaseContract.Model {
    }

    interface View extends BaseContract.View<GoodsChargePresenter> {
        void showVoucher(List<VoucherResult.VoucherEntity> data);

        void showBanlance(String data);

        void toWebPay(String data);

        void toWxPay(WechatResult.Params params);

        void isHideLogin(String isHideChangeAccount);

        void toaliPay(PayBaseResult result);

        void toDetail(String orderid);

        void notVerifiedName();

        void verifiedName(BaseEntity data);

        void showErrorMessage(String message);
    }

    interface Presenter extends BaseContract.Presenter {

    }
}
