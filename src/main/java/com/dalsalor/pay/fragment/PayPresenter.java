/*
 * Each public method sends one request and hands the parsed answer to the PayView given at
 * construction, choosing the callback from the answer's code and data. Most requests go through
 * RequestCenter.post with an Answer listener, which drops answers once detach has cleared the view
 * and by default ends the loader and shows a network error on failure. verifiedName instead uses a
 * Retrofit service with RxJava and checks the view itself; requestDiscount is static and hands its
 * answer to the caller's listener unchanged.
 */
package com.dalsalor.pay.fragment;

import com.dalsalor.common.db.manager.PlatformManager;
import com.dalsalor.common.okhttp.RequestCenter;
import com.dalsalor.common.okhttp.listener.DisposeDataListener;
import com.dalsalor.common.utils.AppParamsUtils;
import com.dalsalor.guardian.app.utils.ApkInstallUtils;
import com.dalsalor.guardian.mvp.model.api.service.CommonService;
import com.dalsalor.guardian.mvp.model.entity.BaseEntity;
import com.dalsalor.pay.entity.AccountDiscountResult;
import com.dalsalor.pay.entity.BaseResult;
import com.dalsalor.pay.entity.ChargeAccountResult;
import com.dalsalor.pay.entity.GameAccountResult;
import com.dalsalor.pay.entity.GamePlatformResult;
import com.dalsalor.pay.entity.LimitResult;
import com.dalsalor.pay.entity.PayAccountResult;
import com.dalsalor.pay.entity.PlatformResult;
import com.dalsalor.pay.entity.ScoreResult;
import com.dalsalor.pay.entity.UserServiceResult;
import com.jess.arms.base.App;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Requests of the charge screens (the form, the discount charge, the game search). Each answer
 * goes back to the screen's PayView methods while it is attached.
 */
public class PayPresenter {

    /**
     * Message for failed requests, used both by Answer.onError and by verifiedName's error
     * consumer.
     */
    private static final String NET_ERROR = "网络异常";

    /**
     * Set at construction and cleared only by detach; callbacks read it when the answer arrives,
     * not when the request was sent.
     */
    private PayView mView;

    public PayPresenter(PayView view) {
        this.mView = view;
    }

    /** Stops callbacks once the screen is gone. */
    public void detach() {
        mView = null;
    }

    public void gameIsCheck(String platformid) {
        RequestCenter.post("gameIsCheck", RequestCenter.fields("platformid", platformid), BaseResult.class,
                new Answer<BaseResult>() {
                    @Override
                    void onAnswer(BaseResult r) {
                        // Any non-zero code reaches the view as null; a failed request takes the
                        // default loader-ending error path.
                        mView.showGameIsCheck(r.getCode() == 0 ? r.getData() : null);
                    }
                });
    }

    public void getScoreTips(String platformid, String gameid, String amount, String pfgamename,
                             String account, String channel) {
        RequestCenter.post("getScoreTips", RequestCenter.fields("platformid", platformid, "gameid", gameid,
                "amount", amount, "pfgamename", pfgamename, "account", account, "channel", channel),
                ScoreResult.class, new Answer<ScoreResult>() {
                    @Override
                    void onAnswer(ScoreResult r) {
                        // Tips need both code 0 and data; otherwise they are hidden, just as after
                        // a failure.
                        if (r.getCode() == 0 && r.getData() != null) {
                            mView.showScoreTips(r.getData());
                        } else {
                            mView.hindScoreTips();
                        }
                    }

                    // Overridden so a failed tip request only hides the tips, without the error
                    // message or checkEnd of the default.
                    @Override
                    void onError() {
                        mView.hindScoreTips();
                    }
                });
    }

    public void checkAccountToPay(String account, String platformid, String gameid, final boolean topay) {
        // Starts the loader before sending; the answer calls checkEnd first, and a failure ends it
        // through Answer.onError.
        mView.checkStart();
        RequestCenter.post("checkAccountToPay", RequestCenter.fields("account", account, "platformid", platformid,
                "gameid", gameid), ChargeAccountResult.class, new Answer<ChargeAccountResult>() {
                    @Override
                    void onAnswer(ChargeAccountResult r) {
                        mView.checkEnd();
                        // An empty account list is treated like no list and leads to
                        // showGetAccount; topay is passed through unchanged.
                        if (r.getCode() == 0 && r.getData() != null && !r.getData().isEmpty()) {
                            mView.showAccountToPay(r.getData(), topay);
                        } else {
                            mView.showGetAccount();
                        }
                    }
                });
    }

    /** The discount request itself, shared with DiscountChargeActivity. */
    public static void requestDiscount(String platformid, String gameid, String account, String channel,
                                       DisposeDataListener<AccountDiscountResult> listener) {
        // Static and without a view, so answers reach the given listener directly, without the
        // attach check Answer adds.
        RequestCenter.post("getDiscount", RequestCenter.fields("platformid", platformid, "gameid", gameid,
                "account", account, "channel", channel), AccountDiscountResult.class, listener);
    }

    public void getDiscount(String platformid, String gameid, String account, String channel, final boolean topay) {
        requestDiscount(platformid, gameid, account, channel, new Answer<AccountDiscountResult>() {
                    @Override
                    void onAnswer(AccountDiscountResult r) {
                        // On code 0 data is passed as is and checkEnd is not called here; only the
                        // error branch ends the loader.
                        if (r.getCode() == 0) {
                            mView.showDiscount(r.getData(), topay);
                        } else {
                            mView.checkEnd();
                            // String.valueOf turns a null msg into the text "null", keeping
                            // showInfo's argument non-null.
                            mView.showInfo(String.valueOf(r.getMsg()));
                        }
                    }
                });
    }

    public void initLimit() {
        RequestCenter.post("initLimit", RequestCenter.fields(), LimitResult.class, new Answer<LimitResult>() {
            @Override
            void onAnswer(LimitResult r) {
                // A non-zero code or missing data leaves the view untouched.
                if (r.getCode() == 0 && r.getData() != null) {
                    mView.showLimit(r.getData().getLimit(), r.getData().getAmount());
                }
            }
        });
    }

    /** Fetches the platforms and stores them, so later screens read them locally. */
    public void getPlatforms() {
        RequestCenter.post("getPlatforms", RequestCenter.fields(), PlatformResult.class, new Answer<PlatformResult>() {
            @Override
            void onAnswer(PlatformResult r) {
                if (r.getCode() == 0 && r.getData() != null) {
                    // Saved before the view is told, so a view that reloads platforms from
                    // PlatformManager in insertPlatform, as the search screen does, sees the new
                    // rows.
                    new PlatformManager().insertList(r.getData());
                    mView.insertPlatform(r.getData());
                }
            }
        });
    }

    public void getGameAccount(String pfgameid, String gaid) {
        RequestCenter.post("getGameAccount", RequestCenter.fields("pfgameid", pfgameid, "gaid", gaid),
                GameAccountResult.class, new Answer<GameAccountResult>() {
                    @Override
                    void onAnswer(GameAccountResult r) {
                        if (r.getCode() == 0 && r.getData() != null) {
                            mView.showGameAccount(r.getData());
                        } else {
                            // Both a non-zero code and a null account lead to showGetAccountError.
                            mView.showGetAccountError();
                        }
                    }
                });
    }

    public void getUserService() {
        // Unlike post, this call takes the listener first and the result class second.
        RequestCenter.getUserService(new Answer<UserServiceResult>() {
            @Override
            void onAnswer(UserServiceResult r) {
                if (r.getCode() == 0) {
                    // Any non-zero code is ignored; with code 0 the data may still be null.
                    mView.showUserService(r.getData());
                }
            }
        }, UserServiceResult.class);
    }

    public void checkGameGift(String gameid, String platformid) {
        RequestCenter.post("checkGameGift", RequestCenter.fields("gameid", gameid, "platformid", platformid),
                BaseResult.class, new Answer<BaseResult>() {
                    @Override
                    void onAnswer(BaseResult r) {
                        // Code and message are passed on raw, leaving the view to interpret them.
                        mView.showCheckGameGift(r.getCode(), r.getMsg());
                    }
                });
    }

    public void verifiedName(String name, String idCard) {
        // This request bypasses RequestCenter: the map goes through the Retrofit CommonService,
        // the call runs on an io thread and the result is observed on the main thread.
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("idcard", idCard);
        ((App) AppParamsUtils.getApplication()).getAppComponent().repositoryManager().obtainRetrofitService(CommonService.class)
                .verifiedName(ApkInstallUtils.toRequestParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseEntity>() {
                    @Override
                    public void accept(BaseEntity entity) {
                        // Not an Answer, so the detach check is made here.
                        if (mView == null) {
                            return;
                        }
                        if (entity.getCode() == 0) {
                            mView.verifiedName(entity);
                        } else {
                            // A non-zero code shows the server's own message instead of NET_ERROR.
                            mView.showErrorMessage(entity.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (mView != null) {
                            mView.showErrorMessage(NET_ERROR);
                        }
                    }
                });
    }

    public void checkVerified() {
        RequestCenter.post("checkVerified", RequestCenter.fields(), BaseEntity.class, new Answer<BaseEntity>() {
            @Override
            void onAnswer(BaseEntity r) {
                // The whole entity is passed on whatever its code.
                mView.checkVerified(r);
            }
        });
    }

    public void getPayGameaccount(String platformid, String gameid) {
        RequestCenter.post("getPayGameaccount", RequestCenter.fields("platformid", platformid, "gameid", gameid),
                PayAccountResult.class, new Answer<PayAccountResult>() {
                    @Override
                    void onAnswer(PayAccountResult r) {
                        if (r.getCode() == 0) {
                            // pfgameid is read out of data and passed again beside it, or null
                            // when data is null.
                            mView.showPayGameaccount(r.getData(), r.getData() == null ? null : r.getData().getPfgameid());
                        } else {
                            mView.showInfo(String.valueOf(r.getMsg()));
                        }
                    }
                });
    }

    /** The first argument is "" at every call site and is not part of the request. */
    public void getGamePlatformList(String unused, String platformid, String gameid) {
        RequestCenter.post("getGamePlatformList", RequestCenter.fields("platformid", platformid, "gameid", gameid),
                GamePlatformResult.class, new Answer<GamePlatformResult>() {
                    @Override
                    void onAnswer(GamePlatformResult r) {
                        if (r.getCode() == 0) {
                            // Code 0 passes the list as is, which may be null.
                            mView.showGamePlatformList(r.getData());
                        } else {
                            mView.showInfo(String.valueOf(r.getMsg()));
                        }
                    }
                });
    }

    /** Delivers an answer only while the view is attached; a failed request ends the loader. */
    private abstract class Answer<T> implements DisposeDataListener<T> {
        /**
         * Runs only while a view is attached.
         */
        abstract void onAnswer(T result);

        /**
         * Default failure path; subclasses may override it, as getScoreTips does.
         */
        void onError() {
            mView.checkEnd();
            mView.showError(NET_ERROR);
        }

        @Override
        public void onSuccess(T result) {
            // After detach mView is null and the answer is dropped.
            if (mView != null) {
                onAnswer(result);
            }
        }

        @Override
        public void onFailure(Object reasonObj) {
            if (mView != null) {
                onError();
            }
        }
    }
}
