/*
 * Runs the payment-method step of a game charge: it reads the order fields from its arguments,
 * shows the price after any selected voucher, and lets the user pay by WeChat, Alipay or account
 * balance. The pay button packs the fields into a GamePayMessage for the presenter, whose results
 * come back through the PayTypeContract.View callbacks and are handed to the host activity through
 * the Action interface. The voucher choice (voucherMoney, voucherCode), payType, remainAmount and
 * mBanlance are shared between the click handlers and those callbacks. Arguments are read in
 * initArgs before initData uses them, and onResume reloads the voucher list and the balance each
 * time the fragment resumes.
 */
package com.dalsalor.pay.charge.submit.paytype;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsalor.common.factory.base.BasePresenterFragment;
import com.dalsalor.common.monitor.ReportManager;
import com.dalsalor.common.okhttp.listener.DisposeDataListener;
import com.dalsalor.common.utils.AppParamsUtils;
import com.dalsalor.common.utils.ConvertUtils;
import com.dalsalor.common.utils.LogUtils;
import com.dalsalor.common.utils.ScreenTools;
import com.dalsalor.common.utils.StringUtil;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.app.utils.BackgroundAlphaUtils;
import com.dalsalor.guardian.app.utils.ToastUtils;
import com.dalsalor.guardian.mvp.model.entity.BaseEntity;
import com.dalsalor.pay.adapter.VoucherAdapter;
import com.dalsalor.pay.complete.OrderStatusActivity;
import com.dalsalor.pay.entity.GamePayMessage;
import com.dalsalor.pay.entity.PayBaseResult;
import com.dalsalor.pay.entity.ScoreVoucherResult;
import com.dalsalor.pay.entity.UserServiceResult;
import com.dalsalor.pay.entity.VoucherResult;
import com.dalsalor.pay.entity.WechatResult;
import com.dalsalor.pay.service.IPlatform;
import com.dalsalor.pay.service.PlatformFactory;
import com.dalsalor.pay.widget.PopupUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * The host activity must implement Action, because onAttach casts the context to it, and the
 * presenter is built around this fragment as its view.
 */
public class PayTypeFragment extends BasePresenterFragment<PayTypePresenter, PayTypeModel> implements PayTypeContract.View {
    @BindView(R.id.tv_gamecoin)
    TextView mTvGameCoin;
    @BindView(R.id.tv_pay_amount)
    TextView mTvPayAmount;
    @BindView(R.id.tv_score)
    TextView mTvScore;
    @BindView(R.id.rcv_voucher)
    RecyclerView mVoucherRecycler;
    @BindView(R.id.rl_wechat)
    RelativeLayout mRlWechat;
    @BindView(R.id.iv_wechat_check)
    ImageView mIvWechatCheck;
    @BindView(R.id.rl_ali)
    RelativeLayout mRlAli;
    @BindView(R.id.iv_ali_check)
    ImageView mIvAliCheck;
    @BindView(R.id.btn_pay)
    TextView mPayBtn;
    @BindView(R.id.tv_gamecoin_tips)
    TextView mTvGameCoinTips;
    @BindView(R.id.ll_container)
    LinearLayout mContainer;
    @BindView(R.id.rl_yue)
    RelativeLayout mRlYue;
    @BindView(R.id.iv_yue_check)
    ImageView mIvYueCheck;
    @BindView(R.id.tv_yue_show)
    TextView mTvYue;

    /**
     * Order fields filled once from the argument bundle in initArgs and copied unchanged into the
     * GamePayMessage when the pay button is clicked.
     */
    private String pfgamename;
    private String platformid;
    private String gameid;
    private String channel;
    private String channelname;
    private String account;
    private String inputAccount;
    private String amount;
    private String payAmount;
    private String chargeTips;
    private String qq;
    private String server;
    private String userremark;
    private String rolename;
    private String goodsid;
    private String password;
    /**
     * Code of the checked voucher, reset to the empty string whenever voucherMoney goes back to 0,
     * so the two always describe the same selection.
     */
    private String voucherCode = "";

    private VoucherAdapter mVoucherAdapter;

    /**
     * Payment method: 1 calls wechatPay, 2 calls zfbPay and 3 pays from balance behind a password
     * popup; hideOrShow forces 3 when the voucher covers the whole price.
     */
    private int payType = 1;
    /**
     * Set in onAttach and cleared in onDetach, which is why most callbacks check it for null
     * before forwarding to the host.
     */
    private Action mAction;
    /**
     * Whole-number value of the checked voucher, or 0 when none is checked; it is subtracted from
     * payAmount in changeAmountTips.
     */
    private int voucherMoney = 0;
    /**
     * Amount still to pay after the voucher, rounded to cents and clamped at 0; the balance path
     * compares it with mBanlance.
     */
    private float remainAmount;
    /**
     * Balance from the last showBanlance call, rounded to cents; it stays 0 until the presenter
     * answers.
     */
    private float mBanlance = 0;
    /**
     * Created on first use in showPayResultMsg and reused afterwards, with a fresh content view
     * each time.
     */
    private PopupWindow mPlatWindow;
    private int score = 0;
    private PopupWindow mPasswordWindow;
    /**
     * Time of the last accepted confirm click in the password popup, used for the three-second
     * repeat guard.
     */
    private long lastClick;
    private IPlatform mService;

    @Override
    public void onDetach() {
        super.onDetach();
        mAction = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mAction = (Action) context;
    }

    @Override
    protected PayTypePresenter initPresenter() {
        return new PayTypePresenter(this, null);
    }


    @Override
    protected void initArgs(Bundle bundle) {
        super.initArgs(bundle);
        pfgamename = bundle.getString("pfgamename");
        platformid = bundle.getString("platformid");
        gameid = bundle.getString("pfgameid");
        channel = bundle.getString("channel");
        channelname = bundle.getString("channelname");
        account = bundle.getString("account");
        inputAccount = bundle.getString("inputaccount");
        amount = bundle.getString("amount");
        chargeTips = bundle.getString("chargetips");
        payAmount = bundle.getString("payamount");
        score = bundle.getInt("score");
        qq = bundle.getString("qq");
        server = bundle.getString("server");
        userremark = bundle.getString("userremark");
        rolename = bundle.getString("rolename");
        goodsid = bundle.getString("goodsid");
        password = bundle.getString("password");
    }

    @Override
    protected void initData() {
        mService = PlatformFactory.getPlatformService(Integer.valueOf(platformid));
        if (mService != null) {
            try {
                // The coin line is amount minus payAmount, e.g. amount "100" and payAmount "95.5"
                // show ¥4.50 if Float2ToString formats to two places; a parse failure is only
                // logged and leaves the line as it was.
                if (!TextUtils.isEmpty(amount)) {
                    String game_coin = ConvertUtils.Float2ToString(Float.parseFloat(amount) - Float.parseFloat(payAmount));
                    mTvGameCoin.setText("¥" + game_coin);
                } else{
                    mTvGameCoinTips.setVisibility(View.GONE);
                    mTvGameCoin.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                LogUtils.e("===PayTypeFragment===", "initData==" + e.getMessage());
            }

            // This shows the raw payAmount, but initRecyclerView below calls changeAmountTips,
            // which rewrites the same text with the voucher-adjusted amount.
            mTvPayAmount.setText("¥" + payAmount + "(" + chargeTips + ")");

            initRecyclerView();

            if (score > 0) {
                mTvScore.setText("积分数：" + score);
                mTvScore.setVisibility(View.VISIBLE);
            } else {
                mTvScore.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.getVoucherList(platformid, gameid);
        mPresenter.getBanlance();
    }

    /**
     * Sets up a horizontal voucher strip that starts empty and is filled later by showVoucherList.
     */
    private void initRecyclerView() {
        mVoucherRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mVoucherAdapter = new VoucherAdapter(getActivity(), R.layout.rcv_voucher_item, new ArrayList<VoucherResult.VoucherEntity>());
        mVoucherRecycler.setAdapter(mVoucherAdapter);
        mVoucherAdapter.bindToRecyclerView(mVoucherRecycler);
        mVoucherRecycler.setNestedScrollingEnabled(false);

        // With voucherMoney still 0 this sets remainAmount to payAmount and shows the WeChat and
        // Alipay rows, unless payAmount is zero or below.
        changeAmountTips();

        mVoucherAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ReportManager.sendAppEvent(statistics.setHasFrom("recharge", "chsvoucher"));
                int count = mVoucherAdapter.getData().size();
                for (int i = 0; i < count; i++) {
                    if (i == position) {
                        if (mVoucherAdapter.getData().get(i).isCheck()) {
                            mVoucherAdapter.getData().get(i).setCheck(false);
                            voucherMoney = 0;
                            voucherCode = "";
                        } else {
                            mVoucherAdapter.getData().get(i).setCheck(true);
                            voucherMoney = Integer.valueOf(mVoucherAdapter.getData().get(i).getMoney());
                            voucherCode = mVoucherAdapter.getData().get(i).getVoucher_code();
                        }
                    } else {
                        mVoucherAdapter.getData().get(i).setCheck(false);
                    }
                }
                // The price is recomputed and the new voucher value is posted on the EventBus
                // under the tag voucher_check for any subscriber outside this fragment.
                mVoucherAdapter.notifyDataSetChanged();
                changeAmountTips();
                EventBus.getDefault().post(voucherMoney, "voucher_check");
            }
        });
        // Shown while the voucher list is empty; tapping it asks the presenter for vouchers that
        // can be exchanged, answered in showExchargeVoucherList.
        View topView = View.inflate(getContext(), R.layout.voucher_empty_view, null);
        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportManager.sendAppEvent(statistics.setHasFrom("recharge", "getvoucher"));
                mPresenter.getExchageVoucher();
            }
        });
        mVoucherAdapter.setEmptyView(topView);
    }

    @Override
    public void showPayResultMsg(String msg) {
        if (!msg.contains("平台游戏折扣调整")) {
            showInfo(msg);
        } else {
            if (getActivity() == null) {
                return;
            }
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            View view = layoutInflater.inflate(R.layout.pay_type_popup, null);
            TextView btnImportAccount = view.findViewById(R.id.btn_import_account);
            TextView btnGetAccount = view.findViewById(R.id.btn_get_account);
            TextView tvTips = view.findViewById(R.id.tv_tips);
            // Closes this popup and asks the presenter for the user service, whose answer opens
            // the PopupUtils popup in showUserService.
            btnGetAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPlatWindow != null && mPlatWindow.isShowing()) {
                        mPlatWindow.dismiss();
                    }
                    mPresenter.getUserService();
                }
            });

            if (null == mPlatWindow) {
                mPlatWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            } else {
                mPlatWindow.setContentView(view);
            }

            tvTips.setText(msg);
            mPlatWindow.setTouchable(true);
            mPlatWindow.setOutsideTouchable(true);
            mPlatWindow.setFocusable(true);
            // A background drawable is set because PopupWindow on older Android versions only
            // reacts to outside touches when it has one.
            mPlatWindow.setBackgroundDrawable(new BitmapDrawable());
            mPlatWindow.showAtLocation(getView().getRootView(), Gravity.CENTER, 0, 0);

            btnImportAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first runs the dismiss listener below, which shows the host again
                    // before it is finished.
                    mPlatWindow.dismiss();
                    if (mAction != null) {
                        mAction.finishActivity();
                    }
                }
            });

            // This runs after mPlatWindow is already showing, so the password popup's dismiss
            // listener sees it and does not show the host; the host stays hidden until mPlatWindow
            // itself closes.
            if (mPasswordWindow != null && mPasswordWindow.isShowing()) {
                mPasswordWindow.dismiss();
            }

            // The host is hidden while this popup is up. Both buttons either finish the host or go
            // on to the user-service popup; however the popup closes, the host is shown again.
            if (mAction != null) {
                mAction.hide();
            }
            mPlatWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (mAction != null) {
                        mAction.show();
                    }
                }
            });

        }
    }

    private void changeAmountTips() {
        // Rounds to cents through an int: payAmount "30.5" with a voucher of 5 gives
        // round(2550)/100 = 25.5, while "9.9" with a voucher of 10 gives -0.1, which is clamped to
        // 0 and switches to balance payment.
        try {
            remainAmount = Math.round((Float.valueOf(payAmount) - voucherMoney) * 100) / 100f;

            //实际支付金额小于等于0
            if (remainAmount < 0.001) {
                remainAmount = 0f;
                hideOrShow(true);
            } else {
                hideOrShow(false);
            }

            String money = ConvertUtils.Float2ToString(remainAmount);
            mTvPayAmount.setText("¥" + money + "(" + chargeTips + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The zero case selects balance and hides the other rows; the other case only shows the rows
     * again and does not restore payType or the check marks, so balance stays selected until the
     * user taps another method.
     */
    private void hideOrShow(boolean isZero) {
        if (isZero) {
            //选中余额支付并隐藏其他支付方式
            payType = 3;
            mIvWechatCheck.setVisibility(View.INVISIBLE);
            mIvAliCheck.setVisibility(View.INVISIBLE);
            mIvYueCheck.setVisibility(View.VISIBLE);

            mRlAli.setVisibility(View.GONE);
            mRlWechat.setVisibility(View.GONE);
        } else {
            mRlAli.setVisibility(View.VISIBLE);
            mRlWechat.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_pay_type;
    }

    @Override
    public void showVoucherList(List<VoucherResult.VoucherEntity> vouchers) {
        // The reloaded list has nothing checked, so an earlier selection is dropped with it.
        voucherMoney = 0;
        voucherCode = "";
        changeAmountTips();
        // An empty list brings back the empty view set in initRecyclerView.
        mVoucherAdapter.setNewData(vouchers);
    }

    @Override
    public void showExchargeVoucherList(List<ScoreVoucherResult.ScoreVoucher> scoreVouchers) {
        if (scoreVouchers == null || scoreVouchers.size() == 0) {
            showInfo("积分不足！");
        } else {
            if (mAction != null) {
                mAction.toVoucher(scoreVouchers);
            }
        }
    }

    @Override
    public void showBanlance(String score) {
        try {
            mBanlance = Math.round(Float.valueOf(score) * 100) / 100f;
            mTvYue.setText("余额支付(¥" + score + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void toWebPay(String url) {
        mPayBtn.setEnabled(true);
        if (mAction != null) {
            mAction.toWebPay(url);
        }
    }

    @Override
    public void toWxPay(WechatResult.Params wxPayInfo) {
        mPayBtn.setEnabled(true);
        if (mAction != null) {
            mAction.toWxPay(wxPayInfo);
        }
    }

    @Override
    public void toaliPay(PayBaseResult result) {
        mPayBtn.setEnabled(true);
        if (mAction != null) {
            mAction.toAliPay(result);
        }
    }

    @Override
    public void success(PayBaseResult result) {
        mPayBtn.setEnabled(true);
        showInfo(result.getData());
        mPresenter.getBanlance();
        Intent intent = new Intent();
        if ("200".equals(platformid)) {
            intent.setClassName(getActivity(), "com.dalsalor.guardian.mvp.ui.activity.OrderHistoryActivity");
            intent.putExtra("select", 1);
        } else {
            intent.setClass(getActivity(), OrderStatusActivity.class);
            intent.putExtra("order", result.getOrderid());
        }
        startActivity(intent);

        if (mAction != null) {
            mAction.finishActivity();
        }
    }

    @Override
    public void failure(String msg) {
        mPayBtn.setEnabled(true);
        showPayResultMsg(msg);
    }

    /**
     * Balance payment popup: with a password set it shows the input row and the cancel and confirm
     * buttons, otherwise only the row that leads to setting one. Nothing happens while the
     * fragment has no view.
     */
    public void showSetPasswordPopup(final GamePayMessage message, boolean isHasPwd) {
        if (getView() != null) {
            mAction.hide();

            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            final View view = layoutInflater.inflate(R.layout.pay_popup_set_pwd, null);
            TextView btnSetPwd = view.findViewById(R.id.btn_set_pwd);
            RelativeLayout rlSetPwd = view.findViewById(R.id.rl_set_pwd);
            RelativeLayout rlInputPwd = view.findViewById(R.id.rl_input_pwd);
            View line = view.findViewById(R.id.line);
            LinearLayout llOperater = view.findViewById(R.id.ll_operater);
            TextView btnCancel = view.findViewById(R.id.btn_cancel);
            TextView btnEnsure = view.findViewById(R.id.btn_ensure);
            final EditText mEtPaypwd = view.findViewById(R.id.btn_input_pwd);

            if (isHasPwd) {
                rlSetPwd.setVisibility(View.GONE);
                rlInputPwd.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                llOperater.setVisibility(View.VISIBLE);
            } else {
                rlSetPwd.setVisibility(View.VISIBLE);
                rlInputPwd.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                llOperater.setVisibility(View.GONE);
            }

            mEtPaypwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        ReportManager.sendAppEvent(statistics.setHasFrom("recharge", "enterpaypw"));

                    }
                }
            });

            if (null == mPasswordWindow) {
                // The popup is 80% of the window width, e.g. 864 px on a 1080 px wide screen, and
                // is reused across calls with a new content view.
                mPasswordWindow = new PopupWindow(view, (int) (ScreenTools.getWindowsWidth(getActivity()) * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            } else {
                mPasswordWindow.setContentView(view);
            }
            mPasswordWindow.setTouchable(true);
            // Taps outside do not close it, so it closes through cancel, the set-password button
            // or a payment result.
            mPasswordWindow.setOutsideTouchable(false);
            mPasswordWindow.setFocusable(true);
            mPasswordWindow.setBackgroundDrawable(new BitmapDrawable());
            mPasswordWindow.showAtLocation(getView().getRootView(), Gravity.CENTER, 0, 0);
            // When a failed payment has opened mPlatWindow, that popup now owns hiding and showing
            // the host, so this listener only shows the host when mPlatWindow is absent or closed.
            mPasswordWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (mPlatWindow == null || !mPlatWindow.isShowing()) {
                        if (mAction != null) {
                            mAction.show();
                        }
                    }
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPasswordWindow.dismiss();
                }
            });

            btnEnsure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //3秒之内重复点击不重复提交
                    if (System.currentTimeMillis() - lastClick > 3000) {
                        lastClick = System.currentTimeMillis();
                        ReportManager.sendAppEvent(statistics.setHasFrom("recharge", "clickfinish"));
                        if (TextUtils.isEmpty(mEtPaypwd.getText().toString())) {
                            showInfo("请输入支付密码");
                        } else {
                            mPresenter.ptbPay(message, mEtPaypwd.getText().toString(), new DisposeDataListener<PayBaseResult>() {
                                @Override
                                public void onSuccess(PayBaseResult response) {
                                    // Code 0 counts as paid; any other code clears the typed
                                    // password and passes the message to failure.
                                    if (response.getCode() == 0) {
                                        success(response);
                                    } else {
                                        mEtPaypwd.setText("");
                                        failure(response.getMsg());
                                    }
                                }

                                @Override
                                public void onFailure(Object reasonObj) {
                                    // A network failure leaves the popup open with the password
                                    // still typed, so the user can confirm again after three
                                    // seconds.
                                    showInfo("网络异常");
                                }
                            }, PayBaseResult.class);
                        }
                    }
                }
            });

            btnSetPwd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReportManager.sendAppEvent(statistics.setHasFrom("recharge", "setuppaypw"));
                    Intent intent = new Intent();
                    intent.setClassName(getContext().getPackageName(), "com.dalsalor.guardian.mvp.ui.activity.SetPayPwdActivity");
                    startActivity(intent);
                    mPasswordWindow.dismiss();
                    if (mAction != null) {
                        mAction.finishActivity();
                    }
                }
            });
        }
    }

    @OnClick({R.id.rl_wechat, R.id.rl_ali, R.id.btn_pay, R.id.rl_yue})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_wechat:
                ReportManager.sendAppEvent(statistics.setHasFrom("recharge", "chspaymethod"));
                payType = 1;
                mIvWechatCheck.setVisibility(View.VISIBLE);
                mIvAliCheck.setVisibility(View.INVISIBLE);
                mIvYueCheck.setVisibility(View.INVISIBLE);
                break;
            case R.id.rl_ali:
                ReportManager.sendAppEvent(statistics.setHasFrom("recharge", "chspaymethod"));
                payType = 2;
                mIvWechatCheck.setVisibility(View.INVISIBLE);
                mIvAliCheck.setVisibility(View.VISIBLE);
                mIvYueCheck.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_pay:
                GamePayMessage message = new GamePayMessage();
                message.setPid(platformid);
                message.setGameid(gameid);
                message.setGamename(pfgamename);
                message.setAccount(inputAccount);// 充值账号
                message.setPackageAccount(account);// 渠道包账号
                message.setPackageChannel(channel);// 渠道
                message.setPackageChannelName(channelname);// 渠道名
                // The message carries the original amount together with the voucher value and
                // code, not remainAmount.
                message.setAmount(amount);
                message.setGameType("1");
                message.setVoucherMoney(voucherMoney);
                message.setVoucherCode(voucherCode);
                message.setQq(qq);
                message.setServer(server);
                message.setUserremark(userremark);
                message.setRolename(rolename);
                message.setGoodsid(goodsid);
                message.setPassword(password);
                LogUtils.e("inputAccount",inputAccount);
                LogUtils.e("account",account);
                LogUtils.e("channel",channel);
                LogUtils.e("channelname",channelname);
                ReportManager.sendAppEvent(statistics.setHasFrom("recharge", "clickpay"));
                // Button disabling covers only the WeChat and Alipay paths; the balance path is
                // guarded by the popup's own three-second check.
                if (payType == 1) {
                    mPayBtn.setEnabled(false);
                    mPresenter.wechatPay(message);
                } else if (payType == 2) {
                    mPayBtn.setEnabled(false);
                    mPresenter.zfbPay(message);
                } else if (payType == 3) {
                    // For example, remainAmount 25.5 against a balance of 25.49 differs by 0.01,
                    // which is above 0.001, so payment stops with an insufficient-balance message.
                    if (remainAmount - mBanlance > 0.001) {
                        showInfo("余额不足");
                    } else {
                        showSetPasswordPopup(message, AppParamsUtils.isSetPayPwd());
                    }
                } else {
                    showInfo("请选择支付方式");
                }
                break;
            case R.id.rl_yue:
                ReportManager.sendAppEvent(statistics.setHasFrom("recharge", "chspaymethod"));
                payType = 3;
                mIvWechatCheck.setVisibility(View.INVISIBLE);
                mIvAliCheck.setVisibility(View.INVISIBLE);
                mIvYueCheck.setVisibility(View.VISIBLE);
                break;
        }

    }


    // 实名认证的 popup
    PopupWindow verifiedNamePop;
    View verifiedNamePopView;
    // drawable 上下 箭头
    Drawable drawable_up;
    Drawable drawable_down;

    @Override
    public void showUserService(UserServiceResult.DataBean dataBean) {
        if (dataBean != null) {
            dataBean.setHide(false);
            PopupUtils popupUtils = PopupUtils.getInstance();
            popupUtils.setDismissCallBack(new PopupUtils.DismissCallBack() {
                @Override
                public void dismiss() {
                    if (mAction != null) {
                        mAction.finishActivity();
                    }
                }
            });
            popupUtils.show(getActivity(), dataBean);
        }
    }

    @Override
    public void verifiedName(BaseEntity baseEntity) {
        if (verifiedNamePop != null) {
            verifiedNamePop.dismiss();
        }
        Toasty.info(getActivity(), baseEntity.getMessage()).show();
    }

    @Override
    public void showErrorMessage(String message) {
        Toasty.error(getActivity(), message).show();
    }

    @Override
    public void notVerifiedName() {
        showVerifiedNamePop();
    }

    /**
     * The popup view is inflated once, but the click listeners are set again on each call so they
     * use the current field references.
     */
    public void showVerifiedNamePop() {
        if (verifiedNamePopView == null) {
            verifiedNamePopView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_verified_name, null);
        }
        if (drawable_up == null) {
            drawable_up = getResources().getDrawable(R.drawable.arrow_up_blue);
            drawable_up.setBounds(0, 0, drawable_up.getMinimumWidth(), drawable_up.getMinimumHeight());
        }
        if (drawable_down == null) {
            drawable_down = getResources().getDrawable(R.drawable.arrow_down_blue);
            drawable_down.setBounds(0, 0, drawable_down.getMinimumWidth(), drawable_down.getMinimumHeight());
        }
        final EditText etName = verifiedNamePopView.findViewById(R.id.et_name);
        final EditText etCard = verifiedNamePopView.findViewById(R.id.et_card);
        TextView btnCancel = verifiedNamePopView.findViewById(R.id.btn_cancel);
        Button button = verifiedNamePopView.findViewById(R.id.btn_confirm);
        final LinearLayout ll_tip = verifiedNamePopView.findViewById(R.id.ll_tip);
        final TextView tv_tip_close = verifiedNamePopView.findViewById(R.id.tv_tip_close);
        tv_tip_close.setOnClickListener(new View.OnClickListener() {
            // Flips the tip block between visible and gone and swaps the label and arrow to match.
            @Override
            public void onClick(View v) {
                if (ll_tip.getVisibility() == View.VISIBLE) {
                    ll_tip.setVisibility(View.GONE);
                    tv_tip_close.setText("查看详情");
                    tv_tip_close.setCompoundDrawables(null, null, drawable_down, null);
                } else if (ll_tip.getVisibility() == View.GONE) {
                    ll_tip.setVisibility(View.VISIBLE);
                    tv_tip_close.setText("点击收起");
                    tv_tip_close.setCompoundDrawables(null, null, drawable_up, null);
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifiedNamePop.dismiss();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be filled, the name must be at least 2 characters and the card
                // number at least 18 before the presenter is called.
                if (StringUtil.isEmpty(etCard.getText().toString()) || StringUtil.isEmpty(etName.getText().toString())) {
                    ToastUtils.show(getActivity(), "请输入姓名和身份证号");
                    return;
                } else if (etName.getText().toString().length() < 2) {
                    ToastUtils.show(getActivity(), "请输入您的真实姓名");
                    return;
                } else if (etCard.getText().toString().length() < 18) {
                    ToastUtils.show(getActivity(), "请输入正确的身份证号");
                    return;
                }
                // 提交认证
                mPresenter.verifiedName(etName.getText().toString(), etCard.getText().toString());
            }
        });
        // The activity background is dimmed to 50% while the popup is up and set back to full
        // opacity by the dismiss listener below.
        BackgroundAlphaUtils.setBackgroundAlpha(getActivity(), 0.5f);
        if (verifiedNamePop != null) {
            verifiedNamePop.showAtLocation(mPayBtn, Gravity.CENTER, 0, 0);
        } else {
            //宽度为屏幕宽度的百分之88
            verifiedNamePop = new PopupWindow(verifiedNamePopView, (int) (ScreenTools.getWindowsWidth(getActivity()) * 0.88), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            verifiedNamePop.setAnimationStyle(R.style.Animation);
            verifiedNamePop.setTouchable(true);
            verifiedNamePop.setOutsideTouchable(false);
            verifiedNamePop.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            verifiedNamePop.showAtLocation(mPayBtn, Gravity.CENTER, 0, 0);
        }
        BackgroundAlphaUtils.setBackgroundAlpha(getActivity(), 0.5f);
        verifiedNamePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                BackgroundAlphaUtils.setBackgroundAlpha(getActivity(), 1f);
            }
        });
    }

    /**
     * Implemented by the host activity: the pay routes run the actual payment, show and hide
     * toggle the host's visibility around popups, finishActivity ends the flow, and toVoucher
     * receives the vouchers that can be exchanged.
     */
    public interface Action {
        void toWebPay(String html);

        void toWxPay(WechatResult.Params wxPayInfo);

        void toAliPay(PayBaseResult result);

        void finishActivity();

        void show();

        void hide();

        void toVoucher(List<ScoreVoucherResult.ScoreVoucher> scoreVoucherResult);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The popups are dismissed here, so a window still showing is not left attached to a
        // destroyed activity.
        if (mPasswordWindow != null) {
            mPasswordWindow.dismiss();
        }

        if (verifiedNamePop != null) {
            verifiedNamePop.dismiss();
        }

        if (mPlatWindow != null) {
            mPlatWindow.dismiss();
        }
    }
}
