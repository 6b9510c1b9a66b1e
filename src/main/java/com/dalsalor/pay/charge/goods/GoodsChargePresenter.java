/*
 * Drives the goods and game charge screen by validating a GamePayMessage, sending payment requests
 * through RequestCenter or building a signed web URL, and reporting each outcome to the view. The
 * three routes are Alipay, platform coin with a security password, and WeChat. The Alipay and
 * WeChat routes each switch on a Constant flag between a server request and a web page. A reply
 * code of 0 moves on to payment or order detail, code 3 calls notVerifiedName, and other codes
 * show the server message. verifiedName submits real-name data through a Retrofit service, and
 * getBanlance refreshes the cached balance, including after a coin payment.
 */
package com.dalsalor.pay.charge.goods;

import android.text.TextUtils;

import com.dalsalor.common.db.entity.UserDataBean;
import com.dalsalor.common.factory.mvp.BasePresenter;
import com.dalsalor.common.okhttp.RequestCenter;
import com.dalsalor.common.okhttp.listener.DisposeDataListener;
import com.dalsalor.common.utils.AppParamsUtils;
import com.dalsalor.common.utils.Constant;
import com.dalsalor.common.utils.Esswww;
import com.dalsalor.common.utils.SpUtils;
import com.dalsalor.guardian.app.utils.ApkInstallUtils;
import com.dalsalor.guardian.mvp.model.api.service.CommonService;
import com.dalsalor.guardian.mvp.model.entity.BaseEntity;
import com.dalsalor.pay.entity.BaseResult;
import com.dalsalor.pay.entity.GamePayMessage;
import com.dalsalor.pay.entity.PayBaseResult;
import com.dalsalor.pay.entity.VoucherResult;
import com.dalsalor.pay.entity.WechatResult;
import com.jess.arms.base.App;
import com.jess.arms.di.component.AppComponent;

import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

/**
 * 道具充值
 */

public class GoodsChargePresenter extends BasePresenter<GoodsChargeModel, GoodsChargeContract.View> implements GoodsChargeContract.Presenter {

    /**
     * Read once when the presenter is built. The cast throws ClassCastException if the application
     * is not an App. Only verifiedName uses it.
     */
    private AppComponent mAppComponent = ((App) AppParamsUtils.getApplication()).getAppComponent();

    public GoodsChargePresenter(GoodsChargeContract.View view, GoodsChargeModel goodsChargeModel) {
        super(view, goodsChargeModel);
    }

    /**
     * Asks the server about login for gameId; on code 0 the returned data string goes to
     * isHideLogin, any other code shows the message, and a failed request leaves the view
     * unchanged.
     */
    public void getGameisPost(String gameId) {
        RequestCenter.checkGameIsLogin(gameId, new DisposeDataListener<BaseResult>() {
            @Override
            public void onSuccess(BaseResult response) {
                if (response.getCode() == 0) {
                    mView.isHideLogin(response.getData());
                } else {
                    mView.showInfo(response.getMsg());
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        }, BaseResult.class);
    }

    public void getVoucherList(String platformId, String gameId) {
        RequestCenter.getVoucherList(platformId, gameId, new DisposeDataListener<VoucherResult>() {
            @Override
            public void onSuccess(VoucherResult response) {
                // The list is passed on as returned, with no code check, so a non-zero reply still
                // reaches showVoucher with whatever data it carried.
                mView.showVoucher(response.getData());
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        }, VoucherResult.class);
    }

    public void getBanlance() {
        // Skipped entirely for a logged-out user, so neither the cached user nor the view changes.
        if (AppParamsUtils.isLogin()) {
            RequestCenter.getBanlance(new DisposeDataListener<BaseResult>() {
                @Override
                public void onSuccess(BaseResult response) {
                    if (response.getCode() == 0) {
                        // The cached user record takes the new balance and is written back under
                        // the "user" key in its toString form; without a cached user, only the
                        // view is updated.
                        UserDataBean userDataBean = AppParamsUtils.getUserData();
                        if (userDataBean != null) {
                            userDataBean.setBalance(response.getData());
                            SpUtils.putString(AppParamsUtils.getApplication(), "user", userDataBean.toString());
                        }
                        mView.showBanlance(response.getData());
                    }
                }

                @Override
                public void onFailure(Object reasonObj) {

                }
            }, BaseResult.class);
        }
    }

    /**
     * 支付宝支付
     */
    public void zfbPay(GamePayMessage gamePayMessage) {
        // Checks run in the order pid, account, amount, game id; TextUtils.isEmpty treats null and
        // the empty string alike, and only the first failure is shown before returning.
        if (TextUtils.isEmpty(gamePayMessage.getPid())) {
            mView.showInfo("平台id不能为空");
            return;
        }

        if (TextUtils.isEmpty(gamePayMessage.getAccount())) {
            mView.showInfo("请输入正确的账号");
            return;
        }

        if (TextUtils.isEmpty(gamePayMessage.getAmount())) {
            mView.showInfo("请输入正确的金额");
            return;
        }

        if (TextUtils.isEmpty(gamePayMessage.getGameid())) {
            mView.showInfo("请选择游戏");
            return;
        }

        // With ALIPAY_TYPE 1 the server creates the order and the view gets the whole result for
        // toaliPay; otherwise no request is made here and a URL is built for a web page instead.
        if (Constant.ALIPAY_TYPE == 1) {
            // The argument order must match RequestCenter.aliPay's parameter list, because a swap
            // of two same-typed arguments would still compile; the empty string fills the slot
            // just before the voucher code.
            RequestCenter.aliPay(gamePayMessage.getPid(), // 平台ID
                    gamePayMessage.getPackageAccount(), //搜索时输入的账号
                    gamePayMessage.getAmount(), // 充值金额
                    gamePayMessage.getGameid(), // 游戏ID
                    gamePayMessage.getPackageChannel(), // 渠道值
                    gamePayMessage.getPackageChannelName(), // 渠道名
                    gamePayMessage.getGamename(), //游戏名
                    gamePayMessage.getPassword(),
                    gamePayMessage.getServer(), //区服
                    gamePayMessage.getRolename(), //角色名
                    gamePayMessage.getUserremark(), //描述
                    gamePayMessage.getAccount(), //充值账号
                    gamePayMessage.getQq(), //qq
                    gamePayMessage.getGoodsNumber() + "",//商品数量
                    gamePayMessage.getGoodsid(),//商品ID
                    "",
                    gamePayMessage.getVoucherCode(),//优惠券
                    new DisposeDataListener<PayBaseResult>() {
                        @Override
                        public void onSuccess(PayBaseResult response) {
                            if (response.getCode() == 0) {
                                mView.toaliPay(response);
                            } else if (response.getCode() == 3) {
                                mView.notVerifiedName();
                            } else {
                                mView.showInfo(response.getMsg());
                            }
                        }

                        @Override
                        public void onFailure(Object reasonObj) {

                        }
                    }, PayBaseResult.class);
        } else {
            // Game type "1" uses the plain recharge URL, and every other type uses the goods URL
            // with quantity and goods id; getGameType() must be non-null here or equals throws.
            if (gamePayMessage.getGameType().equals("1")) {
                mView.toWebPay(getZfbPayUrl(gamePayMessage));
            } else {
                mView.toWebPay(getZfbGoodsPayUrl(gamePayMessage));
            }
        }
    }

    /**
     * 支付宝URL
     */
    private String getZfbPayUrl(GamePayMessage gamePayMessage) {
        // Starts empty and stays empty if any step below throws, in which case the caller opens
        // toWebPay with an empty string.
        String zfbUrl = "";
        try {
            // Unix seconds: 1,234,567 ms since the epoch becomes "1234". The signed value and the
            // sent value both come from this one variable, so they always match.
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            // TreeMap keeps its keys sorted, so the signed string sees them as amount, appuserid,
            // cid, os, pfgameid, phone, pid, timestamp, whatever the insertion order.
            TreeMap<String, String> paramsMap = new TreeMap<>();
            paramsMap.put("cid", AppParamsUtils.getCid() + "");
            paramsMap.put("phone", AppParamsUtils.getPhone());
            paramsMap.put("appuserid", AppParamsUtils.getAppUserid());
            paramsMap.put("amount", gamePayMessage.getAmount());
            paramsMap.put("pid", gamePayMessage.getPid());
            paramsMap.put("pfgameid", gamePayMessage.getGameid());
            paramsMap.put("timestamp", timestamp);
            paramsMap.put("os", "1");

            String temp = Esswww.convert(paramsMap);
            // The sign covers only these eight map entries; the other query parameters below are
            // sent but are not part of it.
            String sign = Esswww.stringFromJNI(AppParamsUtils.getApplication(), temp);

            // If getUserData() returns null this line throws, and the catch below turns that into
            // the empty result.
            String userId = AppParamsUtils.getUserData().getId();

            // The appuserid sent here is the cached user's id, while the signed appuserid comes
            // from getAppUserid; account carries the searched package account and inputaccount
            // carries the account typed for charging.
            zfbUrl = "https://app.recharge.example/index/recharge/rechargeali?"
                    + "pid=" + gamePayMessage.getPid()
                    + "&cid=" + AppParamsUtils.getCid()
                    + "&os=1"
                    + "&appuserid=" + encodeParam(userId)
                    + "&account=" + encodeParam(gamePayMessage.getPackageAccount())
                    + "&amount=" + encodeParam(gamePayMessage.getAmount())
                    + "&pfgameid=" + encodeParam(gamePayMessage.getGameid())
                    + "&channel=" + encodeParam(gamePayMessage.getPackageChannel())
                    + "&channelName=" + encodeParam(gamePayMessage.getPackageChannelName())
                    + "&pfgamename=" + encodeParam(gamePayMessage.getGamename())
                    + "&password=" + encodeParam(gamePayMessage.getPassword())
                    + "&server=" + encodeParam(gamePayMessage.getServer())
                    + "&rolename=" + encodeParam(gamePayMessage.getRolename())
                    + "&userremark=" + encodeParam(gamePayMessage.getUserremark())
                    + "&inputaccount=" + encodeParam(gamePayMessage.getAccount())
                    + "&wap=1"
                    + "&voucher_code=" + encodeParam(gamePayMessage.getVoucherCode())
                    + "&timestamp=" + timestamp
                    + "&sign=" + sign;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return zfbUrl;
    }

    /**
     * 构造支付宝充值的url(道具)
     */
    private String getZfbGoodsPayUrl(GamePayMessage gamePayMessage) {
        // Signs the same eight sorted fields as getZfbPayUrl; the URL differs by sending the typed
        // account as account, a fixed pfgameid of 0 and empty channel values, and by adding qq,
        // goodsnumber and goodsid.
        String zfbUrl = "";
        try {
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            TreeMap<String, String> paramsMap = new TreeMap<>();
            paramsMap.put("cid", AppParamsUtils.getCid() + "");
            paramsMap.put("phone", AppParamsUtils.getPhone());
            paramsMap.put("appuserid", AppParamsUtils.getAppUserid());
            paramsMap.put("amount", gamePayMessage.getAmount());
            paramsMap.put("pid", gamePayMessage.getPid());
            paramsMap.put("pfgameid", gamePayMessage.getGameid());
            paramsMap.put("timestamp", timestamp);
            paramsMap.put("os", "1");

            String temp = Esswww.convert(paramsMap);
            String sign = Esswww.stringFromJNI(AppParamsUtils.getApplication(), temp);

            String userId = AppParamsUtils.getUserData().getId();

            zfbUrl = "https://app.recharge.example/index/recharge/rechargeali?"
                    + "pid=" + gamePayMessage.getPid()
                    + "&cid=" + AppParamsUtils.getCid()
                    + "&os=1"
                    + "&appuserid=" + encodeParam(userId)
                    + "&account=" + encodeParam(gamePayMessage.getAccount())
                    + "&amount=" + encodeParam(gamePayMessage.getAmount())
                    + "&pfgameid=0"
                    + "&channel="
                    + "&channelName="
                    + "&pfgamename=" + encodeParam(gamePayMessage.getGamename())
                    + "&password=" + encodeParam(gamePayMessage.getPassword())
                    + "&server=" + encodeParam(gamePayMessage.getServer())
                    + "&rolename=" + encodeParam(gamePayMessage.getRolename())
                    + "&userremark=" + encodeParam(gamePayMessage.getUserremark())
                    + "&inputaccount=" + encodeParam(gamePayMessage.getAccount())
                    + "&qq=" + encodeParam(gamePayMessage.getQq())
                    + "&goodsnumber=" + encodeParam(gamePayMessage.getGoodsNumber())
                    + "&goodsid=" + encodeParam(gamePayMessage.getGoodsid())
                    + "&wap=1"
                    + "&voucher_code=" + encodeParam(gamePayMessage.getVoucherCode())
                    + "&timestamp=" + timestamp
                    + "&sign=" + sign;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return zfbUrl;
    }

    /**
     * String.valueOf turns null into the text "null" before encoding, and URLEncoder applies form
     * encoding, so "a b&c" becomes "a+b%26c"; the checked exception comes from naming UTF-8 as a
     * string, and both URL builders catch it.
     */
    private static String encodeParam(Object value) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    /**
     * 平台币支付
     */
    public void ptbPay(GamePayMessage gamePayMessage, String payPassWord) {
        // Runs the same first four checks as zfbPay, then checks the game name, the security
        // password, and, for any game type other than "1", the goods id.
        if (TextUtils.isEmpty(gamePayMessage.getPid())) {
            mView.showInfo("平台id不能为空");
            return;
        }

        if (TextUtils.isEmpty(gamePayMessage.getAccount())) {
            mView.showInfo("请输入正确的账号");
            return;
        }

        if (TextUtils.isEmpty(gamePayMessage.getAmount())) {
            mView.showInfo("请输入正确的金额");
            return;
        }

        if (TextUtils.isEmpty(gamePayMessage.getGameid())) {
            mView.showInfo("请选择游戏");
            return;
        }

        if (TextUtils.isEmpty(gamePayMessage.getGamename())) {
            mView.showInfo("请选择游戏");
            return;
        }

        if (TextUtils.isEmpty(payPassWord)) {
            mView.showInfo("请输入安全密码");
            return;
        }

        if (!gamePayMessage.getGameType().equals("1") && TextUtils.isEmpty(gamePayMessage.getGoodsid())) {
            mView.showInfo("商品id异常");
            return;
        }

        // No Constant switch exists for this route, so valid input always leads to a request; the
        // security password goes right after the account password.
        RequestCenter.ptbPay(gamePayMessage.getPid(), // 平台ID
                gamePayMessage.getPackageAccount(), //搜索时输入的账号
                gamePayMessage.getAmount(), // 充值金额
                gamePayMessage.getGameid(), // 游戏ID
                gamePayMessage.getPackageChannel(), // 渠道值
                gamePayMessage.getPackageChannelName(), // 渠道名
                gamePayMessage.getGamename(), //游戏名
                gamePayMessage.getPassword(),
                payPassWord, //安全密码
                gamePayMessage.getServer(), //区服
                gamePayMessage.getRolename(), //角色名
                gamePayMessage.getUserremark(), //描述
                gamePayMessage.getAccount(), //充值账号
                gamePayMessage.getQq(), //qq
                gamePayMessage.getGoodsNumber() + "",//商品数量
                gamePayMessage.getGoodsid(),//商品ID
                "",
                gamePayMessage.getVoucherCode(),//优惠券
                new DisposeDataListener<PayBaseResult>() {
                    @Override
                    public void onSuccess(PayBaseResult response) {
                        // mView may be null by the time the reply arrives, in which case the
                        // result is dropped.
                        if (mView == null) {
                            return;
                        }
                        if (response.getCode() == 0) {
                            // On code 0 the data string is shown as a message, order detail opens
                            // by order id, and the balance is fetched again, which also rewrites
                            // the cached user.
                            mView.showInfo(response.getData());
                            mView.toDetail(response.getOrderid());
                            getBanlance();
                        } else if (response.getCode() == 3) {
                            mView.notVerifiedName();
                        } else {
                            mView.showInfo(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        if (mView != null) {
                            mView.showInfo("支付失败");
                        }
                    }
                }, PayBaseResult.class);
    }

    /**
     * 微信支付
     */
    public void wechatPay(GamePayMessage gamePayMessage) {
        // The validation order differs from zfbPay: the account is checked last among the fields
        // with its own prompt, followed by the goods id check for game types other than "1".
        if (TextUtils.isEmpty(gamePayMessage.getPid())) {
            mView.showInfo("平台id不能为空");
            return;
        }

        if (TextUtils.isEmpty(gamePayMessage.getAmount())) {
            mView.showInfo("请输入正确的金额");
            return;
        }

        if (TextUtils.isEmpty(gamePayMessage.getGameid())) {
            mView.showInfo("请选择游戏");
            return;
        }

        if (TextUtils.isEmpty(gamePayMessage.getGamename())) {
            mView.showInfo("请选择游戏");
            return;
        }

        if (TextUtils.isEmpty(gamePayMessage.getAccount())) {
            mView.showInfo("请输入账号");
            return;
        }

        if (!gamePayMessage.getGameType().equals("1") && TextUtils.isEmpty(gamePayMessage.getGoodsid())) {
            mView.showInfo("商品id异常");
            return;
        }

        // WECHAT_TYPE 1 expects WechatResult params for toWxPay and passes "" in the slot before
        // the voucher code; otherwise "1" goes in that slot and a non-null data string in the
        // reply is handed to toWebPay.
        if (Constant.WECHAT_TYPE == 1) {
            RequestCenter.wechatPay(gamePayMessage.getPid(), // 平台ID
                    gamePayMessage.getPackageAccount(), //搜索时输入的账号
                    gamePayMessage.getAmount(), // 充值金额
                    gamePayMessage.getGameid(), // 游戏ID
                    gamePayMessage.getPackageChannel(), // 渠道值
                    gamePayMessage.getPackageChannelName(), // 渠道名
                    gamePayMessage.getGamename(), //游戏名
                    gamePayMessage.getPassword(),
                    gamePayMessage.getServer(), //区服
                    gamePayMessage.getRolename(), //角色名
                    gamePayMessage.getUserremark(), //描述
                    gamePayMessage.getAccount(), //充值账号
                    gamePayMessage.getQq(), //qq
                    gamePayMessage.getGoodsNumber() + "",//商品数量
                    gamePayMessage.getGoodsid(),//商品ID
                    "",
                    gamePayMessage.getVoucherCode(),//优惠券
                    new DisposeDataListener<WechatResult>() {
                        @Override
                        public void onSuccess(WechatResult response) {
                            if (response.getCode() == 0) {
                                mView.toWxPay(response.getData());
                            } else if (response.getCode() == 3) {
                                mView.notVerifiedName();
                            } else {
                                // Server rejections use showError on this route, while network
                                // failures below use showInfo.
                                mView.showError(response.getMsg());
                            }
                        }

                        @Override
                        public void onFailure(Object reasonObj) {
                            if (mView != null) {
                                mView.showInfo("网络异常");
                            }
                        }
                    }, WechatResult.class);
        } else {
            RequestCenter.wechatPay(gamePayMessage.getPid(), // 平台ID
                    gamePayMessage.getPackageAccount(), //搜索时输入的账号
                    gamePayMessage.getAmount(), // 充值金额
                    gamePayMessage.getGameid(), // 游戏ID
                    gamePayMessage.getPackageChannel(), // 渠道值
                    gamePayMessage.getPackageChannelName(), // 渠道名
                    gamePayMessage.getGamename(), //游戏名
                    gamePayMessage.getPassword(),
                    gamePayMessage.getServer(), //区服
                    gamePayMessage.getRolename(), //角色名
                    gamePayMessage.getUserremark(), //描述
                    gamePayMessage.getAccount(), //充值账号
                    gamePayMessage.getQq(), //qq
                    gamePayMessage.getGoodsNumber() + "",//商品数量
                    gamePayMessage.getGoodsid(),//商品ID
                    "1",
                    gamePayMessage.getVoucherCode(),//优惠券
                    new DisposeDataListener<BaseResult>() {
                        @Override
                        public void onSuccess(BaseResult response) {
                            // A code 0 reply with null data is not opened; it falls through to the
                            // last branch and shows the server message.
                            if (response.getCode() == 0 && response.getData() != null) {
                                mView.toWebPay(response.getData());
                            } else if (response.getCode() == 3) {
                                mView.notVerifiedName();
                            } else {
                                mView.showError(response.getMsg());
                            }
                        }

                        @Override
                        public void onFailure(Object reasonObj) {
                            if (mView != null) {
                                mView.showInfo("网络异常");
                            }
                        }
                    }, BaseResult.class);
        }
    }

    /**
     * 实名认证提交
     */
    public void verifiedName(String name, String idCard) {
        // The name and id card number are keyed name and idcard and passed through
        // ApkInstallUtils.encodeParams before the call.
        Map<String, Object> map = new HashMap<>();
        map.put("name", name);
        map.put("idcard", idCard);
        // The call runs on the IO scheduler and delivers its result on the main thread, so the
        // view calls below run on the UI thread; RetryWithDelay(2, 0) resubscribes up to two more
        // times with no wait before an error reaches the error consumer.
        mAppComponent.repositoryManager().obtainRetrofitService(CommonService.class)
                .verifiedName(ApkInstallUtils.encodeParams(map))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .retryWhen(new RetryWithDelay(2, 0))
                .subscribe(new Consumer<BaseEntity>() {
                    @Override
                    public void accept(BaseEntity entity) throws Exception {
                        // Code 0 passes the whole entity to the view; any other code shows the
                        // entity's message.
                        if (entity.getCode() == 0) {
                            mView.verifiedName(entity);
                        } else {
                            mView.showErrorMessage(entity.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Errors reach this point only after the retries are used up, and a
                        // generic network message replaces the throwable's detail.
                        if (mView != null) {
                            mView.showErrorMessage("网络异常");
                        }
                    }
                });
    }
}
