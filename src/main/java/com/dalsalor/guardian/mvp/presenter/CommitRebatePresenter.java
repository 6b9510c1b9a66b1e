/*
 * Drives a welfare application form. It loads the welfare detail, runs server checks on the charge
 * account, the amount, the entered info and the open-server time, uploads images, and submits or
 * claims the welfare. Each request goes through the model on the io scheduler with callbacks on
 * the main thread, and each subscription is passed to addDispose. Two user ids recur: the app
 * user's id, taken from GuardianApplication or AppParamsUtils, and ApkInstallUtils.getUserId().
 * Open-server times go out as the millisecond value from TimeUtils.string2Millis3 divided by 1000,
 * in String form. Submit, detail and claim show a message when a request throws; the check and
 * upload calls show the user nothing on error.
 */
package com.dalsalor.guardian.mvp.presenter;

import android.app.Application;
import android.text.TextUtils;

import com.dalsalor.common.utils.AppParamsUtils;
import com.dalsalor.common.utils.LogUtils;
import com.dalsalor.common.utils.StringUtil;
import com.dalsalor.common.utils.TimeUtils;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.app.utils.ApkInstallUtils;
import com.dalsalor.guardian.mvp.contract.commitrebate.CommitRebateModel;
import com.dalsalor.guardian.mvp.contract.CommitRebateContract.CommitRebateView;
import com.dalsalor.guardian.mvp.model.entity.BaseResult2;
import com.dalsalor.guardian.mvp.model.entity.ChargeAccountResult;
import com.dalsalor.guardian.mvp.model.entity.CheckApplyInfoResult;
import com.dalsalor.guardian.mvp.model.entity.CheckOpenServerTimeResult;
import com.dalsalor.guardian.mvp.model.entity.UploadResult;
import com.dalsalor.guardian.mvp.model.entity.WelfareDetailResult;
import com.dalsalor.guardian.mvp.model.entity.WelfareValidateAmountResult;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

public class CommitRebatePresenter extends BasePresenter<CommitRebateModel, CommitRebateView> {

    /**
     * Held from construction and released in onDestroy.
     */
    private RxErrorHandler errorHandler;
    private Application application;
    private ImageLoader imageLoader;
    private AppManager appManager;

    public CommitRebatePresenter(CommitRebateModel model, CommitRebateView view,
                                 RxErrorHandler errorHandler, Application application, ImageLoader imageLoader, AppManager appManager) {
        super(model, view);
        this.errorHandler = errorHandler;
        this.application = application;
        this.imageLoader = imageLoader;
        this.appManager = appManager;
    }

    /**
     * 申请福利
     *
     * @param welfareId   福利id
     * @param gameId      游戏id
     */
    public void submitRebate(int welfareId, int gameId, int activityType, String phoneAccount, String account,
                             String roleName, String playerRemark, String server, String joinActivity, int isApplyAgain, boolean isFromWelfare, int imageId, String openServerTime) {
        // A guest is stopped here without any message or redirect.
        if (!GuardianApplication.isLogin()) {
            return;
        }

        // A zero id means the id was never loaded, so the user is told to reopen the page.
        if(welfareId == 0){
            mRootView.showMessage("获取福利id异常,请重新进入该页面");
            return;
        }

        if(gameId == 0){
            mRootView.showMessage("获取游戏id异常,请重新进入该页面");
            return;
        }

        // Account, role name and server are required, in that order, and the first empty one stops
        // the submission. phoneAccount, playerRemark and joinActivity are sent as given without a
        // check.
        if (TextUtils.isEmpty(account)) {
            mRootView.showMessage("请输入游戏账号");
            return;
        }
        if (TextUtils.isEmpty(roleName)) {
            mRootView.showMessage("请输入完整的角色名称");
            return;
        }
        if (TextUtils.isEmpty(server)) {
            mRootView.showMessage("请输入所在游戏区服");
            return;
        }

        // Safe to dereference only because isLogin() passed at the top of this method.
        String userId = GuardianApplication.getUserData().getId();
        Map<String, Object> map = new HashMap<>();
        map.put("welfareId", welfareId);
        // The game id is sent under the key classifygameId.
        map.put("classifygameId", gameId);
        map.put("activityType", activityType);
        map.put("phoneAccount", phoneAccount);
        map.put("account", account);
        map.put("roleName", roleName);
        // appUserId carries the logged-in app user's id, while the key userId carries
        // ApkInstallUtils.getUserId().
        map.put("appUserId", userId);
        map.put("userId", ApkInstallUtils.getUserId());
        map.put("server", server);
        map.put("platformId", 6);
        map.put("playerRemark",playerRemark);
        map.put("joinActivity", joinActivity);
        // The key is left out entirely when no open-server time is given. checkOpenServerTime
        // behaves differently and sends an empty string instead.
        if(!StringUtil.isEmpty(openServerTime)){
            map.put("openserverTime",TimeUtils.string2Millis3(openServerTime) / 1000 + "");
        }
        // An imageId of 0 means no uploaded image, so the key is omitted.
        if (imageId != 0) {
            map.put("imageId", imageId);
        }

        // isFromWelfare selects applySrc 5; any other entry point sends 2.
        if(isFromWelfare){
            map.put("applySrc",5);
        }else{
            map.put("applySrc",2);
        }
        map.put("isApplyAgain", isApplyAgain);
        // The whole map is turned into one request body by ApkInstallUtils.toRequestBody before it
        // reaches the model.
        addDispose(mModel.applyWelfare(ApkInstallUtils.toRequestBody(map))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResult2>() {
                    @Override
                    public void accept(BaseResult2 baseResult) throws Exception {
                        // On success the view gets the returned data first and then the server's
                        // message; on failure it gets only the message.
                        if(baseResult.getCode() == 0){
                            mRootView.onApplySuccess(baseResult.getData());
                            mRootView.showMessage(baseResult.getMessage());
                        }else{
                            mRootView.showMessage(baseResult.getMessage());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mRootView != null){
                            mRootView.showMessage("网络异常");
                        }
                    }
                }));
    }

    /**
     * 检查充值账号
     */
    public void checkChargeAccount(String account) {
        // A guest is sent as "0". Login state here comes from AppParamsUtils rather than
        // GuardianApplication.
        String userId = "0";
        if (AppParamsUtils.isLogin()) {
            userId = AppParamsUtils.getAppUserid();
        }

        addDispose(mModel.checkChargeAccount(account, ApkInstallUtils.getUserId(), userId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChargeAccountResult>() {
                    @Override
                    public void accept(ChargeAccountResult accountResult) throws Exception {
                        // The whole result is passed on whatever its code, so the view has to
                        // check the code itself.
                        mRootView.onChargeAccountResult(accountResult);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only printed, and the view is not told.
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * 检查数量
     */
    public void validateWelfareAmount (int classifyGameId,int activityType,String account,String chargeDate,int welfareId,String activityEndTime,String openServerTime){

        // The model receives welfareId, ApkInstallUtils.getUserId(), account, chargeDate and the
        // open-server seconds, in that order. An empty string is sent when no open-server time is
        // given.
        addDispose(mModel.validateWelfareAmount(welfareId,ApkInstallUtils.getUserId(),account,chargeDate, StringUtil.isEmpty(openServerTime) ? "" : TimeUtils.string2Millis3(openServerTime) / 1000 + "")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WelfareValidateAmountResult>() {
                    @Override
                    public void accept(WelfareValidateAmountResult result) throws Exception {
                        // Only a success with non-null data reaches the view. Other codes and all
                        // errors leave the view unchanged.
                        if(result.getCode() == 0 && result.getData() != null){
                            mRootView.onValidateAmount(result.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
    }

    /**
     * 校验当前信息
     */
    public void checkApplyInfo(int welfareId,String account,String chargeDate,String openServerTime){

        // There is no guest fallback here, so this check requires a logged-in user.
        String userId = GuardianApplication.getUserData().getId();

        // RetryWithDelay(2, 0) resubscribes the whole chain up to two more times with no delay. A
        // failing check is therefore sent at most three times before the error consumer runs.
        addDispose(mModel.checkApplyInfo(account, welfareId, ApkInstallUtils.getUserId(),userId,chargeDate, StringUtil.isEmpty(openServerTime) ? "" : TimeUtils.string2Millis3(openServerTime) / 1000 + "")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryWithDelay(2, 0))
                .subscribe(new Consumer<CheckApplyInfoResult>() {
                    @Override
                    public void accept(CheckApplyInfoResult result) throws Exception {
                        // Non-zero codes are dropped without a message.
                        if(result.getCode() == 0){
                            mRootView.onCheckApplyInfo(result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * 加载福利详情
     */
    public void loadWelfareDetail(int welfareId, int gameId) {
        // The user id falls back to "0" for guests, so the detail can load without a login.
        String userId = "0";
        if (AppParamsUtils.isLogin()) {
            userId = AppParamsUtils.getAppUserid();
        }
        addDispose(mModel.getWelfareDetail(welfareId, gameId, ApkInstallUtils.getUserId(), userId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WelfareDetailResult>() {
                    @Override
                    public void accept(WelfareDetailResult welfareDetailResult) throws Exception {
                        // Code 0 with null data is treated like a failure and shows the server's
                        // message.
                        if (welfareDetailResult.getCode() == 0 && welfareDetailResult.getData() != null) {
                            mRootView.onWelfareDetail(welfareDetailResult.getData());
                        } else {
                            mRootView.showMessage(welfareDetailResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Shown only while the view is still attached.
                        if (mRootView != null){
                            mRootView.showMessage("网络异常");
                        }
                    }
                }));
    }

    /**
     * 弹窗申领
     */
    public void claimWelfare(int welfareId,String account) {

        // The server's message, or a network error, is shown as a tip. The model takes account
        // first, then welfareId.
        addDispose(mModel.claimWelfare(account, welfareId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryWithDelay(2, 0))
                .subscribe(new Consumer<BaseResult2>() {
                    @Override
                    public void accept(BaseResult2 result) throws Exception {
                        mRootView.showMessage(result.getMessage());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Because of the retry above, this message appears only after the third
                        // failed attempt.
                        if (mRootView != null){
                            mRootView.showMessage("网络异常");
                        }
                    }
                }));
    }

    /**
     * 上传图片
     */
    public void uploadImages(List<String> imagePaths) {
        // Paths are turned into multipart parts by ApkInstallUtils.toMultipartParts(imagePaths,
        // 4). The upload is retried like the other requests.
        addDispose(mModel.uploadImages(ApkInstallUtils.toMultipartParts(imagePaths, 4))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryWithDelay(2, 0))
                .subscribe(new Consumer<UploadResult>() {
                    @Override
                    public void accept(UploadResult uploadResult) throws Exception {
                        // On success the whole UploadResult goes to the view, which reads what it
                        // needs from it; otherwise the server's message is shown.
                        if (uploadResult.getCode() == 0) {
                            mRootView.onUploadResult(uploadResult);
                        } else {
                            mRootView.showMessage(uploadResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only logged under the tag "updataImg", and the user is not
                        // told.
                        LogUtils.e("updataImg",throwable.getMessage());
                    }
                }));
    }

    /**
     * 检查开服时间
     */
    public void checkOpenServerTime(int welfareId,String openServerTime) {
        // Unlike submitRebate, this map always carries openserverTime, as an empty string when no
        // time is given. It is converted with toRequestParams rather than toRequestBody.
        Map<String, Object> map = new HashMap<>();
        map.put("welfareId", welfareId);
        map.put("openserverTime", StringUtil.isEmpty(openServerTime) ? "" : TimeUtils.string2Millis3(openServerTime) / 1000 + "");
        // Dereferenced without a guest fallback, so a logged-in user is required.
        String userId = GuardianApplication.getUserData().getId();
        map.put("appUserId", userId);
        addDispose(mModel.checkOpenServerTime(ApkInstallUtils.toRequestParams(map))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryWithDelay(2, 0))
                .subscribe(new Consumer<CheckOpenServerTimeResult>() {
                    @Override
                    public void accept(CheckOpenServerTimeResult openServerTimeResult) throws Exception {
                        // The result is passed on whatever its code.
                        mRootView.onOpenServerTimeResult(openServerTimeResult);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only logged at debug level.
                        LogUtils.d("checkOpenServerTime",throwable.getMessage());
                    }
                }));
    }

    @Override
    public void onDestroy() {
        // The base presenter is torn down first, then the collaborator references are cleared.
        super.onDestroy();
        this.errorHandler = null;
        this.appManager = null;
        this.imageLoader = null;
        this.application = null;
    }
}
