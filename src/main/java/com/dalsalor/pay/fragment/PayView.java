/*
 * Every method has an empty default body, so an implementor overrides only the callbacks it needs
 * and the rest do nothing when PayPresenter calls them.
 */
package com.dalsalor.pay.fragment;

import android.support.annotation.NonNull;

import com.dalsalor.common.db.entity.Platform;
import com.dalsalor.guardian.mvp.model.entity.BaseEntity;
import com.dalsalor.pay.entity.AccountDiscountResult;
import com.dalsalor.pay.entity.ChargeAccountResult;
import com.dalsalor.pay.entity.GameAccountResult;
import com.dalsalor.pay.entity.GamePlatformResult;
import com.dalsalor.pay.entity.PayAccountResult;
import com.dalsalor.pay.entity.ScoreResult;
import com.dalsalor.pay.entity.UserServiceResult;

import java.util.List;

/**
 * The callbacks PayPresenter answers through. The charge form (PayBaseFragment) takes them all;
 * the discount charge and the game search take those of the requests they send, and the others
 * do nothing.
 */
public interface PayView {

    default void showLimit(int limit, int amount) {
    }

    default void showDiscount(AccountDiscountResult.Data discount, boolean topay) {
    }

    /**
     * Called when score tips are not to be shown: on a non-zero code, on null data or on a failed
     * request.
     */
    default void hindScoreTips() {
    }

    default void showScoreTips(ScoreResult.Score score) {
    }

    default void insertPlatform(List<Platform> platformList) {
    }

    /**
     * PayPresenter passes its fixed network-error text here after a failed request, right after
     * checkEnd.
     */
    default void showError(@NonNull String message) {
    }

    /**
     * PayPresenter wraps the server message in String.valueOf, so a null msg arrives as the text
     * "null" rather than null.
     */
    default void showInfo(@NonNull String message) {
    }

    default void showAccountToPay(List<ChargeAccountResult.Account> list, boolean topay) {
    }

    default void showGetAccount() {
    }

    default void checkEnd() {
    }

    /**
     * checkStart precedes the account check; checkEnd follows its answer or its failure.
     */
    default void checkStart() {
    }

    default void showPayGameaccount(PayAccountResult.Data data, String pfgameid) {
    }

    default void showGetAccountError() {
    }

    default void showGameAccount(GameAccountResult.Account account) {
    }

    default void showGamePlatformList(List<GamePlatformResult.DataBean> info) {
    }

    default void showErrorMessage(String msg) {
    }

    default void showUserService(UserServiceResult.DataBean data) {
    }

    default void showCheckGameGift(int code, String msg) {
    }

    /**
     * Gets the answer's data for code 0 and null for any other code.
     */
    default void showGameIsCheck(String isCheck) {
    }

    default void verifiedName(BaseEntity baseEntity) {
    }

    default void checkVerified(BaseEntity baseEntity) {
    }
}
