/*
 * Carries the welfare rebate screen's requests to CommonService. These cover looking up charge
 * accounts, reading a welfare's details, checking earlier applications, the charged amount and the
 * open-server date, uploading images, applying and claiming. Every method is a one-line
 * pass-through via service(), so the returned Observable is Retrofit's own and nothing is sent
 * until the caller subscribes. No state is kept besides the repository manager.
 */
package com.dalsalor.guardian.mvp.model;

import com.dalsalor.guardian.mvp.contract.commitrebate.CommitRebateModel;
import com.dalsalor.guardian.mvp.model.api.service.CommonService;
import com.dalsalor.guardian.mvp.model.entity.BaseResult2;
import com.dalsalor.guardian.mvp.model.entity.ChargeAccountResult;
import com.dalsalor.guardian.mvp.model.entity.CheckApplyInfoResult;
import com.dalsalor.guardian.mvp.model.entity.CheckOpenServerTimeResult;
import com.dalsalor.guardian.mvp.model.entity.UploadResult;
import com.dalsalor.guardian.mvp.model.entity.WelfareDetailResult;
import com.dalsalor.guardian.mvp.model.entity.WelfareValidateAmountResult;
import com.jess.arms.integration.IRepositoryManager;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class CommitRebateModelImpl implements CommitRebateModel {
    private final IRepositoryManager repositoryManager;

    public CommitRebateModelImpl(IRepositoryManager repositoryManager) {
        this.repositoryManager = repositoryManager;
    }

    /**
     * Gets the service from the repository manager on each call instead of keeping it in a field.
     */
    private CommonService service() {
        return repositoryManager.obtainRetrofitService(CommonService.class);
    }

    @Override
    public Observable<BaseResult2> applyWelfare(RequestBody body) {
        return service().applyWelfare(body);
    }

    /**
     * apkUserId travels as an int while appUserId stays a string, the same split that
     * checkApplyInfo and getWelfareDetail use.
     */
    @Override
    public Observable<ChargeAccountResult> checkChargeAccount(String account, int apkUserId, String appUserId) {
        return service().checkChargeAccount(account, apkUserId, appUserId);
    }

    /**
     * chargeDate and openserverTime are forwarded as given, so their format is set by the caller.
     */
    @Override
    public Observable<WelfareValidateAmountResult> validateWelfareAmount(int welfareId, int apkUserId, String account,
                                                                         String chargeDate, String openserverTime) {
        return service().validateWelfareAmount(welfareId, apkUserId, account, chargeDate, openserverTime);
    }

    @Override
    public Observable<CheckApplyInfoResult> checkApplyInfo(String account, int welfareId, int apkUserId, String appUserId,
                                                           String chargeDate, String openserverTime) {
        return service().checkApplyInfo(account, welfareId, apkUserId, appUserId, chargeDate, openserverTime);
    }

    @Override
    public Observable<WelfareDetailResult> getWelfareDetail(int welfareId, int gameId, int apkUserId, String appUserId) {
        return service().getWelfareDetail(welfareId, gameId, apkUserId, appUserId);
    }

    @Override
    public Observable<BaseResult2> claimWelfare(String account, int welfareId) {
        return service().claimWelfare(account, welfareId);
    }

    /**
     * The parts must already be built as multipart file parts; the answer lists the stored image
     * ids.
     */
    @Override
    public Observable<UploadResult> uploadImages(List<MultipartBody.Part> parts) {
        return service().uploadImages(parts);
    }

    @Override
    public Observable<CheckOpenServerTimeResult> checkOpenServerTime(RequestBody params) {
        return service().checkOpenServerTime(params);
    }
}
