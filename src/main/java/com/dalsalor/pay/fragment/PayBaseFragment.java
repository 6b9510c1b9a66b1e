package com.dalsalor.pay.fragment;

import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.dalsalor.common.db.entity.Platform;
import com.dalsalor.common.db.manager.PlatformManager;
import com.dalsalor.common.statistice.StatisticsInfo;
import com.dalsalor.guardian.mvp.model.entity.BaseEntity;
import com.dalsalor.pay.entity.AccountDiscountResult;
import com.dalsalor.pay.entity.ChargeAccountResult;
import com.dalsalor.pay.entity.GameAccountResult;
import com.dalsalor.pay.entity.GamePlatformResult;
import com.dalsalor.pay.entity.PayAccountResult;
import com.dalsalor.pay.entity.ScoreResult;
import com.dalsalor.pay.entity.UserServiceResult;

import org.simple.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the charge form: owns the presenter, the platform map and the statistics bean, and
 * declares the callbacks PayPresenter answers through. Subclasses register with EventBus and
 * load their own data; this base unregisters in onDestroy.
 */
public abstract class PayBaseFragment extends Fragment {

    protected PayPresenter mPresenter = new PayPresenter(this);
    /** Locally stored platforms by id. */
    protected Map<String, Platform> mPlatformMap;
    protected StatisticsInfo.StatisticsBean statistics = new StatisticsInfo.StatisticsBean();

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mPresenter.detach();
    }

    public void initPlatform() {
        mPlatformMap = new HashMap<>();
        for (Platform platform : new PlatformManager().loadAll()) {
            mPlatformMap.put(platform.getId(), platform);
        }
    }

    /** Receives the chosen game: msg.obj is a GamePayMessage. */
    public abstract void setData(Message msg);

    public abstract void showLimit(int limit, int amount);

    public abstract void showDiscount(AccountDiscountResult.Data discount, boolean topay);

    public abstract void hindScoreTips();

    public abstract void showScoreTips(ScoreResult.Score score);

    public abstract void insertPlatform(List<Platform> platformList);

    public abstract void showError(@NonNull String message);

    public abstract void showInfo(@NonNull String message);

    public abstract void showAccountToPay(List<ChargeAccountResult.Account> list, boolean topay);

    public abstract void showGetAccount();

    public abstract void checkEnd();

    public abstract void checkStart();

    public abstract void showPayGameaccount(PayAccountResult.Data data, String pfgameid);

    public abstract void showGetAccountError();

    public abstract void showGameAccount(GameAccountResult.Account account);

    public abstract void showGamePlatformList(List<GamePlatformResult.DataBean> info);

    public abstract void showErrorMessage(String msg);

    public abstract void showUserService(UserServiceResult.DataBean data);

    public abstract void showCheckGameGift(int code, String msg);

    public abstract void showGameIsCheck(String isCheck);

    public abstract void verifiedName(BaseEntity baseEntity);

    public abstract void checkVerified(BaseEntity baseEntity);
}
