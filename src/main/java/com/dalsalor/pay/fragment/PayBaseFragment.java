package com.dalsalor.pay.fragment;

import android.os.Message;
import android.support.v4.app.Fragment;

import com.dalsalor.common.db.entity.Platform;
import com.dalsalor.common.db.manager.PlatformManager;
import com.dalsalor.common.statistice.StatisticsInfo;

import org.simple.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the charge form: owns the presenter, the platform map and the statistics bean; the form
 * takes the presenter's answers (PayView). Subclasses register with EventBus and load their own
 * data; this base unregisters in onDestroy.
 */
public abstract class PayBaseFragment extends Fragment implements PayView {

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
}
