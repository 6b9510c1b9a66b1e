/*
 * Declares the welfare screen's requests, each answered through an RxJava Observable of its own
 * result type: applying, the account, amount, apply-info and open-server-time checks, the welfare
 * detail, claiming, and a multipart image upload. CommitRebateModule builds the implementation
 * over the repository manager.
 */
package com.dalsalor.guardian.mvp.contract.commitrebate;

import com.dalsalor.guardian.mvp.model.entity.BaseResult2;
import com.dalsalor.guardian.mvp.model.entity.ChargeAccountResult;
import com.dalsalor.guardian.mvp.model.entity.CheckApplyInfoResult;
import com.dalsalor.guardian.mvp.model.entity.CheckOpenServerTimeResult;
import com.dalsalor.guardian.mvp.model.entity.UploadResult;
import com.dalsalor.guardian.mvp.model.entity.WelfareDetailResult;
import com.dalsalor.guardian.mvp.model.entity.WelfareValidateAmountResult;
import com.jess.arms.mvp.IModel;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Welfare requests. Parameters are named by the values the presenter passes.
 */
public interface CommitRebateModel extends IModel {
    /**
     * applyWelfare and checkOpenServerTime take a ready RequestBody, so the caller chooses its
     * encoding; every other request takes plain values.
     */
    Observable<BaseResult2> applyWelfare(RequestBody body);

    Observable<ChargeAccountResult> checkChargeAccount(String account, int apkUserId, String appUserId);

    Observable<WelfareValidateAmountResult> validateWelfareAmount(int welfareId, int apkUserId, String account,
                                                                  String chargeDate, String openserverTime);

    Observable<CheckApplyInfoResult> checkApplyInfo(String account, int welfareId, int apkUserId, String appUserId,
                                                    String chargeDate, String openserverTime);

    Observable<WelfareDetailResult> getWelfareDetail(int welfareId, int gameId, int apkUserId, String appUserId);

    Observable<BaseResult2> claimWelfare(String account, int welfareId);

    /**
     * All parts go out in one multipart request, and UploadResult carries the stored ids back.
     */
    Observable<UploadResult> uploadImages(List<MultipartBody.Part> parts);

    Observable<CheckOpenServerTimeResult> checkOpenServerTime(RequestBody params);
}
