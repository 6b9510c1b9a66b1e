/*
 * Declares the app's HTTP endpoints as Retrofit methods, each a POST returning an RxJava
 * Observable of the parsed answer type. Three body styles are used. Form-encoded calls turn each
 * @Field value into a form field, multipart calls mix file parts with named text parts, and @Body
 * calls send a prebuilt RequestBody as is. The model classes and presenters reach this interface
 * through IRepositoryManager.obtainRetrofitService and subscribe themselves. A request is only
 * sent on subscription, and a failed connection or an HTTP error arrives in the subscriber's error
 * path rather than as an answer object.
 */
package com.dalsalor.guardian.mvp.model.api.service;

import com.dalsalor.guardian.mvp.model.entity.AllGameCommentResult;
import com.dalsalor.guardian.mvp.model.entity.BaseEntity;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.dalsalor.guardian.mvp.model.entity.BaseResult2;
import com.dalsalor.guardian.mvp.model.entity.ChargeAccountResult;
import com.dalsalor.guardian.mvp.model.entity.CheckApplyInfoResult;
import com.dalsalor.guardian.mvp.model.entity.CheckOpenServerTimeResult;
import com.dalsalor.guardian.mvp.model.entity.FriendDefaultGameResult;
import com.dalsalor.guardian.mvp.model.entity.GameCommentResult;
import com.dalsalor.guardian.mvp.model.entity.SearchGameResult;
import com.dalsalor.guardian.mvp.model.entity.UploadResult;
import com.dalsalor.guardian.mvp.model.entity.WelfareDetailResult;
import com.dalsalor.guardian.mvp.model.entity.WelfareValidateAmountResult;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The guardian endpoints, relative to Constant.BASE_URL. Multipart calls take the files as parts
 * named "file" and their text fields as RequestBody parts.
 */
public interface CommonService {

    // Real-name verification; params is a FormBody of name and idcard.
    @POST("api/verifiedName")
    Observable<BaseEntity> verifiedName(@Body RequestBody params);

    @FormUrlEncoded
    @POST("api/reportChannel")
    Observable<BaseEntity> reportChannel(@Field("channelId") String channelId, @Field("userId") String userId);

    // The answer's data is the stored avatar url.
    @Multipart
    @POST("api/uploadAvatar")
    Observable<BaseEntity> uploadAvatar(@Part List<MultipartBody.Part> files, @Part("userId") RequestBody userId);

    /**
     * Form-encoded call with the user id and the new nickname; the answer has the plain BaseEntity
     * shape.
     */
    @FormUrlEncoded
    @POST("api/updateNickName")
    Observable<BaseEntity> updateNickName(@Field("userId") String userId, @Field("nickname") String nickname);

    /**
     * Answers with one DefaultGame, the same game type that searchGames returns in a list.
     */
    @FormUrlEncoded
    @POST("api/requestDefaultGame")
    Observable<FriendDefaultGameResult> requestDefaultGame(@Field("userId") String userId);

    /**
     * The unnamed file list carries the images. Each text value, including amount and uploadType,
     * must be wrapped as its own RequestBody part.
     */
    @Multipart
    @POST("api/uploadFriends")
    Observable<BaseEntity> uploadFriends(@Part List<MultipartBody.Part> files,
                                         @Part("userId") RequestBody userId,
                                         @Part("gameName") RequestBody gameName,
                                         @Part("gameId") RequestBody gameId,
                                         @Part("content") RequestBody content,
                                         @Part("uploadType") RequestBody uploadType,
                                         @Part("amount") RequestBody amount);

    /**
     * Same multipart layout as uploadFriends, but with only the user id, game id and content as
     * text parts.
     */
    @Multipart
    @POST("api/vipError")
    Observable<BaseEntity> vipError(@Part List<MultipartBody.Part> files,
                                    @Part("userId") RequestBody userId,
                                    @Part("gameId") RequestBody gameId,
                                    @Part("content") RequestBody content);

    /**
     * Sends the typed keyword as one form field; matches arrive as a list of DefaultGame entries.
     */
    @FormUrlEncoded
    @POST("api/searchGames")
    Observable<SearchGameResult> searchGames(@Field("keyword") String keyword);

    // imageKeys is the comma-joined list of uploaded image keys.
    @FormUrlEncoded
    @POST("api/submitComment")
    Observable<BaseResult> submitComment(@Field("userId") String userId,
                                         @Field("gameId") String gameId,
                                         @Field("apkUserId") String apkUserId,
                                         @Field("gameName") String gameName,
                                         @Field("star") String star,
                                         @Field("content") String content,
                                         @Field("iscr") String iscr,
                                         @Field("ls") String ls,
                                         @Field("gh") String gh,
                                         @Field("fmd") String fmd,
                                         @Field("gg") String gg,
                                         @Field("zy") String zy,
                                         @Field("imageKeys") String imageKeys);

    /**
     * page and sortId are strings here, so any number must be turned into text before the call.
     */
    @FormUrlEncoded
    @POST("api/getComments")
    Observable<AllGameCommentResult> getComments(@Field("gameId") String gameId,
                                                 @Field("userId") String userId,
                                                 @Field("sortId") String sortId,
                                                 @Field("page") String page,
                                                 @Field("fifth") String fifth);

    /**
     * Takes only the liking user and the comment id, and answers with a BaseResult.
     */
    @FormUrlEncoded
    @POST("api/likeComment")
    Observable<BaseResult> likeComment(@Field("userId") String userId, @Field("commentId") String commentId);

    /**
     * Unlike getComments, this takes no page or sort, and its answer holds the comment list
     * directly in data.
     */
    @FormUrlEncoded
    @POST("api/getGameComments")
    Observable<GameCommentResult> getGameComments(@Field("gameId") String gameId, @Field("userId") String userId);

    // body is the JSON built by ApkInstallUtils.toRequestBody.
    @POST("api/applyWelfare")
    Observable<BaseResult2> applyWelfare(@Body RequestBody body);

    /**
     * apkUserId is an int field, sent as its decimal text next to the string appUserId.
     */
    @FormUrlEncoded
    @POST("api/checkChargeAccount")
    Observable<ChargeAccountResult> checkChargeAccount(@Field("account") String account,
                                                       @Field("apkUserId") int apkUserId,
                                                       @Field("appUserId") String appUserId);

    /**
     * The dates go as plain strings; the answer tells whether the activity date applies and
     * whether the amount is reached.
     */
    @FormUrlEncoded
    @POST("api/validateWelfareAmount")
    Observable<WelfareValidateAmountResult> validateWelfareAmount(@Field("welfareId") int welfareId,
                                                                  @Field("apkUserId") int apkUserId,
                                                                  @Field("account") String account,
                                                                  @Field("chargeDate") String chargeDate,
                                                                  @Field("openserverTime") String openserverTime);

    /**
     * Takes the same account, ids and dates as validateWelfareAmount plus appUserId; the answer
     * flags earlier applications.
     */
    @FormUrlEncoded
    @POST("api/checkApplyInfo")
    Observable<CheckApplyInfoResult> checkApplyInfo(@Field("account") String account,
                                                    @Field("welfareId") int welfareId,
                                                    @Field("apkUserId") int apkUserId,
                                                    @Field("appUserId") String appUserId,
                                                    @Field("chargeDate") String chargeDate,
                                                    @Field("openserverTime") String openserverTime);

    /**
     * Identifies the welfare by welfareId and gameId, both ints, together with the same two user
     * ids as the other welfare calls.
     */
    @FormUrlEncoded
    @POST("api/getWelfareDetail")
    Observable<WelfareDetailResult> getWelfareDetail(@Field("welfareId") int welfareId,
                                                     @Field("gameId") int gameId,
                                                     @Field("apkUserId") int apkUserId,
                                                     @Field("appUserId") String appUserId);

    /**
     * Only the account and welfare id are sent; the answer is a BaseResult2, whose data is an int.
     */
    @FormUrlEncoded
    @POST("api/claimWelfare")
    Observable<BaseResult2> claimWelfare(@Field("account") String account, @Field("welfareId") int welfareId);

    /**
     * A multipart call with files only and no text parts; the answer's dataList holds the stored
     * images' ids as Integers.
     */
    @Multipart
    @POST("api/uploadImages")
    Observable<UploadResult> uploadImages(@Part List<MultipartBody.Part> files);

    // params is a FormBody of welfareId, openserverTime and appUserId.
    @POST("api/checkOpenServerTime")
    Observable<CheckOpenServerTimeResult> checkOpenServerTime(@Body RequestBody params);
}
