/*
 * Runs the payment-submit screen. It reads the pay bundle from the launching intent and shows a
 * pay-type fragment in a container. It then hands off to Alipay, a Heepay WeChat payment, a web
 * page or a score exchange screen, as the fragment and contract callbacks ask. Fragments share one
 * back stack. Back presses and rl_submit clicks pop one level while more than one entry remains;
 * otherwise they offer a give-up popup. Alipay runs on a worker thread and posts its result map to
 * mHandler on the main thread, which picks the next screen from platformId and orderid. Heepay
 * results come back through onActivityResult.
 */
package com.dalsalor.pay.charge.submit;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.dalsalor.common.factory.base.BasePresenterActivity;
import com.dalsalor.common.okhttp.RequestCenter;
import com.dalsalor.common.okhttp.listener.DisposeDataListener;
import com.dalsalor.common.utils.AppParamsUtils;
import com.dalsalor.common.utils.LogUtils;
import com.dalsalor.common.utils.PermissionUtil;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.mvp.ui.popup.OrderGiveUpPayPopup;
import com.dalsalor.pay.charge.submit.paytype.PayTypeFragment;
import com.dalsalor.pay.charge.submit.voucher.VoucherFragment;
import com.dalsalor.pay.complete.OrderStatusActivity;
import com.dalsalor.pay.entity.BaseResult;
import com.dalsalor.pay.entity.PayBaseResult;
import com.dalsalor.pay.entity.PayResult;
import com.dalsalor.pay.entity.ScoreVoucherResult;
import com.dalsalor.pay.entity.WechatResult;
import com.heepay.plugin.api.HeepayPlugin;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SubmitActivity extends BasePresenterActivity<SubmitPresenter> implements SubmitContract.View,
        PayTypeFragment.Action, VoucherFragment.BackAction {

    /**
     * Both fragments are added into this container, and hide and show only toggle its visibility,
     * so fragments inside keep their state.
     */
    @BindView(R.id.fl_container)
    FrameLayout mFrameLayout;
    /**
     * Assigned only in initPayType, which runs only when a pay bundle exists; every back-stack
     * check below reads it.
     */
    private FragmentManager mFragmentManager;
    private PayTypeFragment mPayTypeFragment;
    private VoucherFragment mVoucherFragment;
    /**
     * Key of the Bundle extra the launching intent must carry; without it initData shows an error
     * and finishes.
     */
    public static final String PAY_BUNDLE_NAME = "payparams";

    private Bundle mBundle;

    /**
     * Filled from the bundle's "platformid" and compared with the literal "200" in mHandler.
     * Calling equals on the literal means a null or empty value takes the order status branch.
     */
    private String platformId = "";

    /**
     * A Handler built without a Looper binds to the thread that constructs the activity, the main
     * thread, so handleMessage can start activities and show toasts. Each message is expected to
     * carry the Alipay result map posted from toAliPay.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            @SuppressWarnings("unchecked")
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            LogUtils.e("----",resultStatus);
            // Only status "9000" takes the success path; any other status, including null, which
            // TextUtils.equals accepts, shows the failure toast.
            if (TextUtils.equals(resultStatus, "9000")) {
                /**
                 * 判断是 在充值后 调到 是 充值记录还是 到订单详情界面
                 */
                Intent intent = new Intent();
                if("200".equals(platformId)){
                    intent.setClassName(getPackageName(),"com.dalsalor.guardian.mvp.ui.activity.OrderHistoryActivity");
                    intent.putExtra("select",1);
                }else {
                    intent.setClass(SubmitActivity.this, OrderStatusActivity.class);
                    // orderid is set in toAliPay before the pay thread starts, so it names the
                    // order just paid.
                    intent.putExtra("order",orderid);
                }
                startActivity(intent);
                Toast.makeText(getApplicationContext(),"支付成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(),"支付失败", Toast.LENGTH_SHORT).show();

            }
        }
    };

    private String orderid = "";


    @Override
    protected SubmitPresenter initPresenter() {
        return new SubmitPresenter(this, null);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.pay_activity_submit;
    }

    @Override
    protected void initData() {
        // OnePlus 机型的布局适配
        if (Build.MODEL.contains("ONEPLUS")){
            // Build.MODEL.contains is case-sensitive, so only model strings containing the
            // upper-case text get the layout workaround.
            AndroidBug54971Workaround.assistActivity(findViewById(R.id.rl_submit));
        }

        Intent intent = getIntent();

        if (intent != null) {
            mBundle = intent.getBundleExtra(PAY_BUNDLE_NAME);
            if (mBundle != null) {
                platformId = mBundle.getString("platformid");
                LogUtils.e("plat",platformId);
            }
        }
        // With no intent or no bundle extra, neither the fragment nor the token check is set up,
        // and the screen closes after the error.
        if (mBundle == null) {
            showError("参数异常");
            finish();
        } else {
            initPayType();
            checkToken();
        }
    }

    /**
     * 初始化支付方式
     */
    private void initPayType() {
        mPayTypeFragment = new PayTypeFragment();
        // The whole pay bundle becomes the fragment's arguments, so the fragment reads the same
        // keys the caller put in.
        mPayTypeFragment.setArguments(mBundle);
        mFragmentManager = getSupportFragmentManager();

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.add(R.id.fl_container, mPayTypeFragment, "pay");
        // Putting the base fragment on the back stack makes the count 1 at rest. The back handlers
        // pop only above 1, so this fragment is never popped and the container never goes empty.
        transaction.addToBackStack("pay");
        // Commits even if the activity state has already been saved, at the cost of losing the
        // transaction on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 检查登录有效性
     */
    private void checkToken() {
        // The check runs only for a logged-in user. A non-zero code opens the login screen on top
        // of this one, and a failed request is ignored.
        if (AppParamsUtils.isLogin()) {
            RequestCenter.checkToken(new DisposeDataListener<BaseResult>() {
                @Override
                public void onSuccess(BaseResult baseEntity) {
                    if (baseEntity.getCode() != 0) {
                        Intent intent = new Intent();
                        intent.setClassName(getPackageName(),"com.dalsalor.guardian.mvp.ui.activity.LoginActivity");
                        startActivity(intent);
                    }
                }

                @Override
                public void onFailure(Object reasonObj) {
                }
            }, BaseResult.class);
        }
    }

    /**
     * Built lazily on first use and reused afterwards, so the message and listener are set only
     * once.
     */
    OrderGiveUpPayPopup orderGiveUpPayPopWin;

    public void showLeftPopup() {
        if (orderGiveUpPayPopWin == null) {
            orderGiveUpPayPopWin = new OrderGiveUpPayPopup(this, listener, "游戏的充值折扣随时可能变化，请及时完成支付哦~");
        }
        orderGiveUpPayPopWin.showAtLocation(mFrameLayout, Gravity.CENTER, 0, 0);

    }

    /**
     * Only tv_cancel is handled: it closes the popup and the activity; any other click leaves the
     * popup open.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_cancel:
                    orderGiveUpPayPopWin.dismiss();
                    finish();
                    break;
            }
        }
    };


    @OnClick(R.id.rl_submit)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_submit:
                // For example, after toVoucher the count is 2, so this pops back to the pay-type
                // fragment; at 1 the give-up popup appears instead.
                if (mFragmentManager.getBackStackEntryCount() > 1) {
                    mFragmentManager.popBackStackImmediate();
                } else {
                    showLeftPopup();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returns true for back, so the default back handling, which would finish the activity,
        // never runs. Every other key goes on to the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (mFragmentManager.getBackStackEntryCount() > 1) {
                mFragmentManager.popBackStackImmediate();
            } else {
                showLeftPopup();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void toVoucher(List<ScoreVoucherResult.ScoreVoucher> list) {
        mVoucherFragment = new VoucherFragment();
        Bundle bundle = new Bundle();
        // The cast requires the list to be an ArrayList whose items are Parcelable; any other List
        // type throws ClassCastException here.
        bundle.putParcelableArrayList("list",(ArrayList<? extends Parcelable>) list);
        mVoucherFragment.setArguments(bundle);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.add(R.id.fl_container, mVoucherFragment, "voucher");
        transaction.addToBackStack("voucher");
        // The pay-type fragment is hidden, not removed, in the same recorded transaction, so
        // popping "voucher" removes the voucher fragment and shows the pay-type fragment again
        // with its state.
        transaction.hide(mPayTypeFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void toWebPay(String url) {
        // The web payment opens only when WeChat is installed; otherwise just a toast appears and
        // the url is dropped.
        if (PermissionUtil.isWeixinAvilible(getApplicationContext())) {
            Intent intent = new Intent();
            intent.setClassName(getPackageName(),"com.dalsalor.guardian.mvp.ui.activity.WebFullActivity");
            intent.putExtra("url",url);
            startActivity(intent);
        }else {
            Toast.makeText(getApplicationContext(), "请先安装手机微信", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void toWxPay(WechatResult.Params params) {
        if (PermissionUtil.isWeixinAvilible(getApplicationContext())) {
            // The permission is only checked, never requested here; without it the user is told to
            // grant it in settings and no payment starts.
            if (ContextCompat.checkSelfPermission(SubmitActivity.this, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                // Token id, agent id and order id are joined with commas and followed by the fixed
                // "30" field.
                HeepayPlugin.pay(SubmitActivity.this, params.getTokenId() + "," + params.getAgentId() + "," + params.getOrderId() + "," + "30");
            } else {
                Toasty.info(SubmitActivity.this,"请前往应用设置APP权限").show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "请先安装手机微信", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void toAliPay(final PayBaseResult data) {
        // A null result is dropped silently and orderid keeps its previous value.
        if (data != null) {

            orderid = data.getOrderid();

            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(SubmitActivity.this);
                    // payV2 blocks until the Alipay flow ends, which is why it runs on this worker
                    // thread and not on the main thread.
                    Map<String, String> result = alipay.payV2(data.getData(), true);

                    // The result map travels in msg.obj; handleMessage casts it back to
                    // Map<String, String>.
                    Message msg = new Message();
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            // 在子线程中发起支付
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    @Override
    public void hide() {
        mFrameLayout.setVisibility(View.GONE);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void show() {
        mFrameLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void back() {
        // Unlike the back key, this never shows the give-up popup; with only the base fragment
        // left it does nothing.
        if (mFragmentManager.getBackStackEntryCount() > 1) {
            mFragmentManager.popBackStackImmediate();
        }
    }

    @Override
    public void toScore(String goodsId, int goodsType) {
        Intent intent = new Intent();
        intent.setClassName(getPackageName(),"com.dalsalor.integration.mvp.ui.activity.ExchangeActivity");
        intent.putExtra("goodsId",goodsId);
        intent.putExtra("goodsType",goodsType);
        // isCharge marks the exchange screen as opened from this charge flow.
        intent.putExtra("isCharge",true);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 0x1020 is handled; any other result code is ignored after the base
        // call.
        if (resultCode == 0x1020) {
            String respCode = data.getExtras().getString("respCode");
            data.getExtras().getString("respMessage");
            // An empty or missing respCode returns silently. Among non-empty codes only "01", "00"
            // and "-1" show a toast; others show nothing.
            if (TextUtils.isEmpty(respCode)) {
                return;
            }
            if ("01".equals(respCode)) {
                Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
            }
            if ("00".equals(respCode)) {
                Toast.makeText(getApplicationContext(), "处理中...", Toast.LENGTH_SHORT).show();
            }
            if ("-1".equals(respCode)) {
                Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
