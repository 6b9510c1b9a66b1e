/*
 * Presenter for the payment-type screen: it loads vouchers, exchangeable vouchers, balance and
 * user-service data for the view, checks a GamePayMessage and starts Alipay, platform-coin or
 * WeChat payment, and runs the real-name request. Each RequestCenter call reports back through a
 * DisposeDataListener, and every callback here that touches the view first checks mView for null,
 * so replies that arrive after the view is gone are dropped. Alipay and WeChat go either through a
 * server request or through a web page, chosen by Constant.ALIPAY_TYPE and Constant.WECHAT_TYPE.
 * In the server-request callbacks, code 0 opens the payment, code 3 calls notVerifiedName, and any
 * other code passes the server message to failure. The real-name call is an RxJava subscription
 * kept in mVerifyDisposable and disposed in detach.
 */
package com.dalsalor.pay.charge.submit.paytype;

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
import com.dalsalor.pay.entity.ScoreVoucherResult;
import com.dalsalor.pay.entity.UserServiceResult;
import com.dalsalor.pay.entity.VoucherResult;
import com.dalsalor.pay.entity.WechatResult;
import com.jess.arms.base.App;
import com.jess.arms.di.component.AppComponent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

public class PayTypePresenter extends BasePresenter<PayTypeModel, PayTypeContract.View> implements PayTypeContract.Presenter{

    private AppComponent mAppComponent;
    /**
     * The real-name request in flight, disposed when the screen goes away.
     */
    private Disposable mVerifyDisposable;

    public PayTypePresenter(PayTypeContract.View view, PayTypeModel model) {
        super(view, model);

        // The application object must be an App, or this cast throws ClassCastException when the
        // presenter is built. The component it yields is used later only by verifiedName.
        mAppComponent = ((App) AppParamsUtils.getApplication()).getAppComponent();
    }

    @Override
    public void getVoucherList(String platformId, String gameId) {
        // Shows the voucher data without checking the result code; a failed request leaves the
        // view unchanged.
        RequestCenter.getVoucherList(platformId, gameId, new DisposeDataListener<VoucherResult>() {
            @Override
            public void onSuccess(VoucherResult voucherResult) {
                if (mView != null) {
                    mView.showVoucherList(voucherResult.getData());
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        }, VoucherResult.class);
    }

    @Override
    public void getExchageVoucher() {
        RequestCenter.getExchargeVoucherList(new DisposeDataListener<ScoreVoucherResult>() {
            @Override
            public void onSuccess(ScoreVoucherResult scoreVoucherResult) {
                if (mView != null) {
                    // Code 0 means the list is usable; any other code shows the server message as
                    // info, while a transport failure shows a fixed network error.
                    if (scoreVoucherResult.getCode() == 0) {
                        mView.showExchargeVoucherList(scoreVoucherResult.getData());
                    } else {
                        mView.showInfo(scoreVoucherResult.getMsg());
                    }
                }

            }

            @Override
            public void onFailure(Object reasonObj) {
                if (mView != null) {
                    mView.showError("网络异常");
                }
            }
        }, ScoreVoucherResult.class);
    }

    @Override
    public void getBanlance() {
        RequestCenter.getBanlance(new DisposeDataListener<BaseResult>() {
            @Override
            public void onSuccess(BaseResult baseResult) {
                if (mView != null) {
                    // Non-zero codes are ignored. On code 0 the cached user object, when present,
                    // gets the new balance and is written back under the "user" key as its
                    // toString form so later reads see it; the view is updated even when no user
                    // is cached.
                    if (baseResult.getCode() == 0) {
                        UserDataBean userData = AppParamsUtils.getUserData();
                        if (userData != null) {
                            userData.setBalance(baseResult.getData());
                            SpUtils.putString(AppParamsUtils.getApplication(), "user", userData.toString());
                        }
                        mView.showBanlance(baseResult.getData());
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        }, BaseResult.class);
    }

    @Override
    public void getUserService() {
        RequestCenter.getUserService(new DisposeDataListener<UserServiceResult>() {
            @Override
            public void onSuccess(UserServiceResult userServiceResult) {
                // Both a non-zero code and a failed request leave the view unchanged.
                if (mView != null && userServiceResult.getCode() == 0) {
                    mView.showUserService(userServiceResult.getData());
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        },UserServiceResult.class);
    }

    /***** 充值 ******/
    public void zfbPay(GamePayMessage gameMessage) {
        // Checks run in order and stop at the first empty field, each showing its own message;
        // mView is used here without a null check, so this must only be called while the view is
        // attached.
        if (TextUtils.isEmpty(gameMessage.getPid())) {
            mView.showInfo("平台id不能为空");
            return;
        }
        if  (TextUtils.isEmpty(gameMessage.getAccount())) {
            mView.showInfo("请输入正确的账号");
            return;
        }
        if (TextUtils.isEmpty(gameMessage.getAmount())) {
            mView.showInfo("请输入正确的金额");
            return;
        }
        if (TextUtils.isEmpty(gameMessage.getGameid())) {
            mView.showInfo("请选择游戏");
            return;
        }
        // With ALIPAY_TYPE 1 the server creates the order and its reply drives the app payment;
        // any other value builds a signed page URL locally and opens it in the web view.
        if (Constant.ALIPAY_TYPE == 1) {
            // The goods number is turned into text by concatenation, and the empty string sits in
            // the position before the voucher code where the WeChat web path passes "1"; the
            // failure callback is empty, so a network error shows nothing.
            RequestCenter.aliPay(gameMessage.getPid(), gameMessage.getPackageAccount(), gameMessage.getAmount(), gameMessage.getGameid(), gameMessage.getPackageChannel(), gameMessage.getPackageChannelName(), gameMessage.getGamename(), gameMessage.getPassword(), gameMessage.getServer(), gameMessage.getRolename(), gameMessage.getUserremark(), gameMessage.getAccount(), gameMessage.getQq(),gameMessage.getGoodsNumber()+"",gameMessage.getGoodsid(), "",gameMessage.getVoucherCode(), new DisposeDataListener<PayBaseResult>() {
                @Override
                public void onSuccess(PayBaseResult payResult) {
                    if (mView != null) {
                        if (payResult.getCode()==0) {
                            mView.toaliPay(payResult);
                        } else if (payResult.getCode() == 3) {
                            mView.notVerifiedName();
                        } else {
                            mView.failure(payResult.getMsg());
                        }
                    }
                }

                @Override
                public void onFailure(Object reasonObj) {

                }
            }, PayBaseResult.class);
        } else {
            if (mView != null) {
                // Game type "1" takes the recharge URL; any other type takes the goods URL
                // carrying quantity and goods id. getGameType must be non-null here or equals
                // throws.
                if (gameMessage.getGameType().equals("1")) {
                    mView.toWebPay(getZfbPayUrl(gameMessage));
                } else {
                    mView.toWebPay(getZfbGoodsPayUrl(gameMessage));
                }
            }
        }
    }

    //充值
    private String getZfbPayUrl(GamePayMessage gameMessage) {
        // Returns an empty string when any step throws, for example a NullPointerException when
        // getUserData returns null, and the caller still passes that string to toWebPay.
        String Url = "";
        try {
            //timestamp 秒计算
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            // TreeMap keeps keys in natural order, so the text given to Esswww.convert always
            // lists amount, appuserid, cid, os, pfgameid, phone, pid, timestamp in that order
            // whatever the put order.
            TreeMap map = new TreeMap<String, String>();
            map.put("cid", AppParamsUtils.getCid() + "");
            map.put("phone", AppParamsUtils.getPhone());
            map.put("appuserid", AppParamsUtils.getAppUserid());
            map.put("amount", gameMessage.getAmount());
            map.put("pid", gameMessage.getPid());
            map.put("pfgameid", gameMessage.getGameid());
            map.put("timestamp", timestamp);
            map.put("os", "1");
            String str = Esswww.convert(map);
            // The converted text and the application go to Esswww.stringFromJNI, and its result is
            // appended unencoded as the sign parameter; only these eight fields feed it, the other
            // query fields are not part of the signed text.
            String sign = Esswww.stringFromJNI(AppParamsUtils.getApplication(), str);
            String appUserid = AppParamsUtils.getUserData().getId();
            // Each field value goes through encodeParam so characters such as & or spaces cannot
            // break the query; timestamp and sign are appended as they are.
            Url = "https://pay.example/index/recharge/rechargeali?pid=" + encodeParam(gameMessage.getPid()) + "&cid=" + encodeParam(AppParamsUtils.getCid()) + "&os=1&appuserid=" + encodeParam(appUserid) +
                    "&account=" + encodeParam(gameMessage.getPackageAccount()) + "&amount=" + encodeParam(gameMessage.getAmount()) + "&pfgameid=" + encodeParam(gameMessage.getGameid()) + "&channel=" + encodeParam(gameMessage.getPackageChannel()) + "&channelName=" + encodeParam(gameMessage.getPackageChannelName()) + "&pfgamename=" + encodeParam(gameMessage.getGamename()) + "&password=" + encodeParam(gameMessage.getPassword()) +
                    "&server=" + encodeParam(gameMessage.getServer()) + "&rolename=" + encodeParam(gameMessage.getRolename()) + "&userremark=" + encodeParam(gameMessage.getUserremark()) + "&inputaccount=" + encodeParam(gameMessage.getAccount()) + "" + "&wap=1&voucher_code=" + encodeParam(gameMessage.getVoucherCode()) + "&timestamp=" + timestamp + "&sign=" + sign;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Url;
    }


    //购买
    private String getZfbGoodsPayUrl(GamePayMessage gameMessage) {
        // Signs the same eight keys as getZfbPayUrl; the query differs by taking account from
        // getAccount, fixing pfgameid to 0 with empty channel fields, and adding qq, goodsnumber
        // and goodsid.
        String Url = "";
        try {
            //timestamp 秒计算
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            TreeMap map = new TreeMap<String, String>();
            map.put("cid", AppParamsUtils.getCid() + "");
            map.put("phone", AppParamsUtils.getPhone());
            map.put("appuserid", AppParamsUtils.getAppUserid());
            map.put("amount", gameMessage.getAmount());
            map.put("pid", gameMessage.getPid());
            map.put("pfgameid", gameMessage.getGameid());
            map.put("timestamp", timestamp);
            map.put("os", "1");
            String str = Esswww.convert(map);
            String sign = Esswww.stringFromJNI(AppParamsUtils.getApplication(), str);
            String appUserid = AppParamsUtils.getUserData().getId();
            Url = "https://pay.example/index/recharge/rechargeali?pid=" + encodeParam(gameMessage.getPid()) + "&cid=" + encodeParam(AppParamsUtils.getCid()) + "&os=1&appuserid=" + encodeParam(appUserid) +
                    "&account=" + encodeParam(gameMessage.getAccount()) + "&amount=" + encodeParam(gameMessage.getAmount()) + "&pfgameid=0&channel=&channelName=&pfgamename=" + encodeParam(gameMessage.getGamename()) + "&password=" + encodeParam(gameMessage.getPassword()) +
                    "&server=" + encodeParam(gameMessage.getServer()) + "&rolename=" + encodeParam(gameMessage.getRolename()) + "&userremark=" + encodeParam(gameMessage.getUserremark()) + "&inputaccount=" + encodeParam(gameMessage.getAccount()) + "" + "&qq=" + encodeParam(gameMessage.getQq()) +
                    "&goodsnumber=" + encodeParam(gameMessage.getGoodsNumber()) + "&goodsid=" + encodeParam(gameMessage.getGoodsid()) + "&wap=1&voucher_code=" + encodeParam(gameMessage.getVoucherCode()) + "&timestamp=" + timestamp + "&sign=" + sign;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Url;
    }


    /**
     * String.valueOf turns null into the text "null" and numbers into their digits before
     * encoding; URLEncoder then escapes reserved characters and turns spaces into +, so "a b&c"
     * becomes "a+b%26c". UTF-8 is always available in Java, so the fallback that returns the raw
     * text is not expected to run.
     */
    private static String encodeParam(Object value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }


    //平台币支付
    public void ptbPay(GamePayMessage gameMessage, String safePWd, DisposeDataListener listener,Class<?> cls) {
        // Adds to the Alipay checks a game name, a non-empty safety password and, for game types
        // other than "1", a goods id; like zfbPay it uses mView without a null check.
        if (TextUtils.isEmpty(gameMessage.getPid())) {
            mView.showInfo("平台id不能为空");
            return;
        }
        if  (TextUtils.isEmpty(gameMessage.getAccount())) {
            mView.showInfo("请输入正确的账号");
            return;
        }
        if (TextUtils.isEmpty(gameMessage.getAmount())) {
            mView.showInfo("请输入正确的金额");
            return;
        }
        if (TextUtils.isEmpty(gameMessage.getGameid())) {
            mView.showInfo("请选择游戏");
            return;
        }
        if (TextUtils.isEmpty(gameMessage.getGamename())) {
            mView.showInfo("请选择游戏");
            return;
        }
        if (TextUtils.isEmpty(safePWd)) {
            mView.showInfo("请输入安全密码");
            return;
        }
        if (!gameMessage.getGameType().equals("1")) {
            if (TextUtils.isEmpty(gameMessage.getGoodsid())) {
                mView.showInfo("商品id异常");
                return;
            }
        }
        // The safety password is passed as its own argument after the game password, and all
        // handling of the reply belongs to the caller's listener and result class.
        RequestCenter.ptbPay(gameMessage.getPid(), gameMessage.getPackageAccount(), gameMessage.getAmount(), gameMessage.getGameid(), gameMessage.getPackageChannel(), gameMessage.getPackageChannelName(), gameMessage.getGamename(), gameMessage.getPassword(), safePWd, gameMessage.getServer(), gameMessage.getRolename(), gameMessage.getUserremark(), gameMessage.getAccount(), gameMessage.getQq(),gameMessage.getGoodsNumber()+"",gameMessage.getGoodsid(),"",gameMessage.getVoucherCode(), listener, cls);
    }


    //微信支付
    public void wechatPay(GamePayMessage gameMessage) {
        // Validation stops at the first empty field.
        if (TextUtils.isEmpty(gameMessage.getPid())) {
            mView.showInfo("平台id不能为空");
            return;
        }
        if (TextUtils.isEmpty(gameMessage.getAmount())) {
            mView.showInfo("请输入正确的金额");
            return;
        }
        if (TextUtils.isEmpty(gameMessage.getGameid())) {
            mView.showInfo("请选择游戏");
            return;
        }
        if (TextUtils.isEmpty(gameMessage.getGamename())) {
            mView.showInfo("请选择游戏");
            return;
        }

        if (TextUtils.isEmpty(gameMessage.getAccount())) {
            mView.showInfo("请输入账号");
            return;
        }

        // Goods purchases, meaning game types other than "1", need a goods id before any request
        // is sent.
        if (!gameMessage.getGameType().equals("1")) {
            if (TextUtils.isEmpty(gameMessage.getGoodsid())) {
                mView.showInfo("商品id异常");
                return;
            }
        }

        // WECHAT_TYPE 1 expects a WechatResult whose data goes to toWxPay for the app payment;
        // other values send the same request with "1" in the slot before the voucher code and read
        // a BaseResult whose data is opened by toWebPay.
        if (Constant.WECHAT_TYPE == 1) {
            RequestCenter.wechatPay(gameMessage.getPid(), gameMessage.getPackageAccount(), gameMessage.getAmount(), gameMessage.getGameid(), gameMessage.getPackageChannel(), gameMessage.getPackageChannelName(), gameMessage.getGamename(), gameMessage.getPassword(), gameMessage.getServer(), gameMessage.getRolename(), gameMessage.getUserremark(), gameMessage.getAccount(), gameMessage.getQq(),gameMessage.getGoodsNumber()+"",gameMessage.getGoodsid(),"",gameMessage.getVoucherCode(), new DisposeDataListener<WechatResult>() {
                @Override
                public void onSuccess(WechatResult wechatResult) {
                    if (mView != null) {
                        if (wechatResult.getCode()==0) {
                            mView.toWxPay(wechatResult.getData());
                        } else if (wechatResult.getCode() == 3) {
                            mView.notVerifiedName();
                        }  else {
                            mView.failure(wechatResult.getMsg());
                        }
                    }

                }

                @Override
                public void onFailure(Object reasonObj) {
                    if (mView != null) {
                        mView.failure("网络异常");
                    }
                }
            }, WechatResult.class);
        } else {
            RequestCenter.wechatPay(gameMessage.getPid(), gameMessage.getPackageAccount(), gameMessage.getAmount(), gameMessage.getGameid(), gameMessage.getPackageChannel(), gameMessage.getPackageChannelName(), gameMessage.getGamename(), gameMessage.getPassword(), gameMessage.getServer(), gameMessage.getRolename(), gameMessage.getUserremark(), gameMessage.getAccount(), gameMessage.getQq(),gameMessage.getGoodsNumber()+"",gameMessage.getGoodsid(),"1",gameMessage.getVoucherCode(), new DisposeDataListener<BaseResult>() {
                @Override
                public void onSuccess(BaseResult baseResult) {
                    if (mView != null) {
                        // A code 0 reply with null data falls through to the last branch and
                        // reports the server message as a failure.
                        if (baseResult.getCode() == 0 && baseResult.getData() != null) {
                            mView.toWebPay(baseResult.getData());
                        } else if (baseResult.getCode() == 3) {
                            mView.notVerifiedName();
                        } else {
                            mView.failure(baseResult.getMsg());
                        }
                    }
                }

                @Override
                public void onFailure(Object reasonObj) {
                    if (mView != null) {
                        mView.failure("网络异常");
                    }
                }
            }, BaseResult.class);
        }
    }

    public void verifiedName(String name, String certNo) {
        // The keys name and idcard are what ApkInstallUtils.toRequestParams receives; the values
        // are put in as given.
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("idcard", certNo);
        // Runs the request on the IO scheduler and delivers results on the Android main thread so
        // the view can be touched; RetryWithDelay(2, 0) resubscribes after an error up to two more
        // times with no wait, so the error consumer sees only the third failure. A second call
        // replaces the stored Disposable, so detach disposes only the latest request.
        mVerifyDisposable = mAppComponent.repositoryManager().obtainRetrofitService(CommonService.class).verifiedName(ApkInstallUtils.toRequestParams(params))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .retryWhen(new RetryWithDelay(2, 0))
                .subscribe(new Consumer<BaseEntity>() {
                    @Override
                    public void accept(BaseEntity baseEntity) throws Exception {
                        if (mView == null) {
                            return;
                        }
                        // Code 0 hands the whole entity to the view; any other code shows the
                        // server's message.
                        if (baseEntity.getCode() == 0) {
                            mView.verifiedName(baseEntity);
                        } else {
                            mView.showErrorMessage(baseEntity.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mView != null) {
                            mView.showErrorMessage("网络异常");
                        }
                    }
                });
    }

    @Override
    public void detach() {
        // Disposing first stops a pending real-name reply from reaching the view before the base
        // class detaches; the null check covers screens where verifiedName was never called.
        if (mVerifyDisposable != null) {
            mVerifyDisposable.dispose();
        }
        super.detach();
    }
}
