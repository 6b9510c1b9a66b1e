/*
 * Runs the order screen for buying game goods: it reads the goods data from the launching Intent,
 * pre-fills a form (account, password, server, role, remark, contact), lets the user pick a
 * quantity, a voucher and a payment method, and turns the form into a GamePayMessage for the
 * presenter. The fields price, voucherMoney, paytype and the amount in mAmountView are shared
 * state; showMoneyData recomputes the total from them after each change and switches to
 * platform-coin payment when nothing is left to pay. The presenter answers asynchronously through
 * the contract callbacks: showBanlance, showVoucher, isHideLogin, toWxPay, toWebPay, toaliPay,
 * toDetail and the real-name callbacks. initData must run initIntent before initUi and
 * initRecycler before any presenter reply. onResume re-checks login and reloads vouchers each time
 * the screen returns to the front.
 */
package com.dalsalor.pay.charge.goods;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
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
import android.widget.Toast;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.dalsalor.common.factory.base.BasePresenterActivity;
import com.dalsalor.common.monitor.ReportManager;
import com.dalsalor.common.okhttp.RequestCenter;
import com.dalsalor.common.okhttp.listener.DisposeDataListener;
import com.dalsalor.common.utils.AppParamsUtils;
import com.dalsalor.common.utils.ConvertUtils;
import com.dalsalor.common.utils.LogUtils;
import com.dalsalor.common.utils.PermissionUtil;
import com.dalsalor.common.utils.ScreenTools;
import com.dalsalor.common.utils.StringUtil;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.app.utils.BackgroundAlphaUtils;
import com.dalsalor.guardian.app.utils.ToastUtils;
import com.dalsalor.guardian.mvp.model.entity.BaseEntity;
import com.dalsalor.integration.mvp.ui.activity.IntegralShopActivity;
import com.dalsalor.pay.adapter.VoucherAdapter;
import com.dalsalor.pay.entity.BaseResult;
import com.dalsalor.pay.entity.GamePayMessage;
import com.dalsalor.pay.entity.PayBaseResult;
import com.dalsalor.pay.entity.PayResult;
import com.dalsalor.pay.entity.VoucherResult;
import com.dalsalor.pay.entity.WechatResult;
import com.dalsalor.pay.widget.AmountView;
import com.dalsalor.pay.widget.LoginDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.heepay.plugin.api.HeepayPlugin;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One onClick switch handles every tappable view. As GoodsChargeContract.View, the class receives
 * the presenter's results, which update the form and can start the third-party payment flows.
 */
public class GoodsChargeActivity extends BasePresenterActivity<GoodsChargePresenter> implements View.OnClickListener, GoodsChargeContract.View {

    /**
     * A two-column voucher grid. When collapsed its height is pinned to voucherHeight, one row,
     * and tv_charge_voucher_more expands it.
     */
    @BindView(R.id.rcv_voucher)
    RecyclerView mVoucherRecycler;

    /**
     * Only the tv_charge_voucher_more click flips this flag; false means the grid is held at
     * voucherHeight.
     */
    private boolean isExpand = false;//标记发放区域是否展开
    private TextView mVoucherMore;
    TextView mTitleTv;
    ImageView mBackImg;
    TextView mHistoryTv;
    @BindView(R.id.amount_view)
    AmountView mAmountView;
    private TextView mTvAccount;
    /**
     * One grid row's height, scaled from a 1920-pixel design: a 1920 px window gives 1920 * 218 /
     * 1920 = 218 px, and a 1280 px window gives 145 px after integer division.
     */
    private int voucherHeight;
    /**
     * Parsed from showBanlance. It keeps its previous value, starting at 0, if the text is not a
     * number, and it bounds platform-coin payment.
     */
    private float mBanlance;
    private TextView mBtnPay;
    /**
     * The time of the last accepted pay tap, used for the 5000 ms debounce in onClick.
     */
    private long lastClick;
    private AutoRelativeLayout mAutoRelativeLayoutGroup;

    private String pfgamename = "";// 游戏名字
    /**
     * initIntent overwrites this with the "pid" extra, which may be null if the extra is absent.
     * The value is then used for the voucher request and for the pay message.
     */
    private String platformid = "100";//平台ID
    private String platformName;
    /**
     * Never reassigned in this class, so "0" is what getVoucherList and the pay message receive.
     */
    private String gameid = "0";//游戏编号
    private String channel = "";//渠道码
    private String channelname = "";//渠道来源
    private String account = "";//账号
    /**
     * Never reassigned here; onClick sends it as the account, or "1" if it is empty.
     */
    private String inputaccount = "1";//注册账号
    private String chargeTips = "";//账户实际资金Tips
    private String payamount = "";//支付金额
    private String goodsid = "";//商品ID
    /**
     * Never updated here; the quantity actually sent comes from mAmountView.
     */
    private int goodsnumber = 1;//商品数量
    private String goodsname = "";//商品名称
    /**
     * Parsed from the "goodsmoney" extra. Every total, the coin count and the pay amount are
     * derived from it.
     */
    private float price = 0f;//商品单价 （代充商品字段）
    /**
     * Parsed from the "stock" extra; initUi passes it to mAmountView as the quantity limit.
     */
    private int stock = 0;//库存
    /**
     * This and exchangeRatio default to 1 when the extra is missing; together they convert the
     * price into a count of unit in showMoneyData.
     */
    private int exchageMoney = 0;
    private int exchangeRatio = 0;
    private String unit = "";
    @BindView(R.id.ll_container)
    AutoLinearLayout mContentLayout;
    @BindView(R.id.tv_goods_name_final)
    TextView mTvGoodsNameFinal;
    @BindView(R.id.tv_goods_number_final)
    TextView mTvGoodsNumberFinal;
    @BindView(R.id.tv_goods_coin_number_final)
    TextView mTvGoodsCoinNumberFinal;
    @BindView(R.id.et_goods_qq)
    EditText mEtQQ;

    @BindView(R.id.et_goods_rolename)
    EditText mEtRolename;

    @BindView(R.id.et_goods_remark)
    EditText mEtUserRemark;
    @BindView(R.id.et_goods_service)
    EditText mEtServer;
    @BindView(R.id.et_goods_name2)
    EditText mEtGoodsName;

    @BindView(R.id.et_goods_name)
    EditText mEtGoodsGame;
    @BindView(R.id.et_goods_account)
    EditText mEtGoodsAccount;
    @BindView(R.id.et_goods_password)
    EditText mEtGoodsPassword;
    // 代充商品的内容的修改界面
    @BindView(R.id.tv_goods_tips)
    TextView mTvGoodsTips;
    @BindView(R.id.tv_goods_price_final)
    TextView mTvGoodsPriceFinal;
    @BindView(R.id.tv_goods_sum_final)
    TextView mTvGoodsSumFinal;
    /**
     * Subtracted from price * amount. It is reset to 0 when the chosen voucher is tapped again or
     * a new voucher list arrives.
     */
    public int voucherMoney = 0;//优惠券金额
    public String voucherCode = "";//可不使用优惠券（如果选择了优惠券就用优惠券，如果不选就传空或者null）
    /**
     * Starts as Alipay. showMoneyData forces it to 3 whenever the total drops to zero, and the
     * payment-row clicks set it otherwise.
     */
    private int paytype = 2;//支付方式 1 微信支付 2 支付宝支付 3 平台币支付
    private ImageView mIvPtbCheck;
    private RelativeLayout mRlPtb;
    AutoRelativeLayout mRlSetPassword;
    private ImageView mivWxCheck;
    private RelativeLayout mRlwx;
    private ImageView mIvZfbCheck;
    private RelativeLayout mRlZfb;
    private TextView mQuestionTv;
    /**
     * Set only by isHideLogin; when true, onClick requires both the account and the password
     * fields.
     */
    private boolean isNeedAccount = false;
    private VoucherAdapter mVoucherAdapter;
    private LoginDialog mLoginDialog;
    EditText mEtSecretPassword;
    /**
     * Holds the order string from the presenter that is handed to the Alipay PayTask.
     */
    private String orderid = "";//支付宝订单号
    private TextView mtvToTask;
    private String qq;
    private String rolename;
    private String userremark;
    private String password;
    private String server;
    private String platformIcon;
    private String gameicon;
    private float discount;

    @Override
    protected GoodsChargePresenter initPresenter() {
        // Builds the presenter with this activity as its view; the second argument is null.
        return new GoodsChargePresenter(this, null);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.pay_activity_goods;
    }

    @Override
    protected void initData() {
        // Order matters: initUi copies the fields that initIntent fills into the form, and
        // showMoneyData needs price and stock. The adapter made in initRecycler must exist before
        // showVoucher can be called back.
        initIntent();
        initUi();
        initRecycler();
        mPresenter.getBanlance();
        // Uses the goodsid read from the Intent; the answer arrives later in isHideLogin.
        mPresenter.getGameisPost(goodsid);//获取是否需要登录用户账号密码
        checkToken();
    }

    private void initRecycler() {
        mVoucherRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        mVoucherAdapter = new VoucherAdapter(this, R.layout.rcv_voucher_item, new ArrayList<VoucherResult.VoucherEntity>());
        mVoucherRecycler.setAdapter(mVoucherAdapter);
        mVoucherAdapter.bindToRecyclerView(mVoucherRecycler);
        mVoucherRecycler.setNestedScrollingEnabled(false);
        mVoucherAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                int size = mVoucherAdapter.getData().size();
                for (int i = 0; i < size; i++) {
                    if (i == position) {
                        if (mVoucherAdapter.getData().get(i).isCheck()) {
                            voucherCode = "";
                            voucherMoney = 0;
                            mVoucherAdapter.getData().get(i).setCheck(false);
                        } else {
                            mVoucherAdapter.getData().get(i).setCheck(true);
                            voucherCode = mVoucherAdapter.getData().get(i).getVoucher_code();
                            try {
                                // The voucher money must parse as a whole number of yuan, since
                                // voucherMoney is an int.
                                voucherMoney = Integer.valueOf(mVoucherAdapter.getData().get(i).getMoney());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Runs only for the tapped position, after voucherMoney has changed, so
                        // the total and the forced payment type reflect the new choice.
                        showMoneyData();
                    } else {
                        mVoucherAdapter.getData().get(i).setCheck(false);
                    }
                }
                // The full refresh redraws both the newly checked item and any item that was just
                // unchecked.
                mVoucherAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Runs only when the app believes the user is logged in. Any non-zero code from the server
     * opens the login screen, and a network failure is ignored.
     */
    private void checkToken() {
        if (AppParamsUtils.isLogin()) {
            RequestCenter.checkToken(new DisposeDataListener<BaseResult>() {
                @Override
                public void onSuccess(BaseResult baseResult) {
                    if (baseResult.getCode() != 0) {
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
     * 初始化页面数据
     */
    private void initIntent() {
        // All reads share one try block. If a conversion throws, for example Integer.valueOf on a
        // missing "stock" extra, every assignment after it is skipped and those fields keep their
        // defaults.
        try {
            Intent intent = getIntent();
            platformid = intent.getStringExtra("pid");
            goodsid = intent.getStringExtra("goodsId");
            pfgamename = intent.getStringExtra("gameName");
            platformName = intent.getStringExtra("platformName");
            stock = Integer.valueOf(intent.getStringExtra("stock"));
            price = Float.valueOf(intent.getStringExtra("goodsmoney"));
            server = intent.getStringExtra("server");
            // getIntExtra returns 1 when the key is absent, so the coin line in showMoneyData
            // stays visible by default.
            exchageMoney = intent.getIntExtra("exchange_money", 1);
            exchangeRatio = intent.getIntExtra("exchange_ratio", 1);
            unit = intent.getStringExtra("exchange_unit");
            account = intent.getStringExtra("account");
            qq = intent.getStringExtra("qq");
            rolename = intent.getStringExtra("rolename");
            userremark = intent.getStringExtra("user_remark");
            goodsname = intent.getStringExtra("goodsname");
            // An empty goods name falls back to the platform name, but only when a platform name
            // is present.
            if (!TextUtils.isEmpty(platformName) && TextUtils.isEmpty(goodsname)) {
                goodsname = platformName;
            }
            intent.getIntExtra("chargeFrom", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Runs again after the login, register and set-password screens, so login state, vouchers
        // and the pay-password UI are refreshed here rather than once in initData.
        super.onResume();
        initLogin();
        mPresenter.getVoucherList(platformid, gameid);
        // Only platform-coin payment needs the password: the input appears if a pay password is
        // set, otherwise the set-password row appears.
        if (paytype == 3) {
            if (AppParamsUtils.isSetPayPwd()) {
                mEtSecretPassword.setVisibility(View.VISIBLE);
                mRlSetPassword.setVisibility(View.GONE);
            } else {
                mRlSetPassword.setVisibility(View.VISIBLE);
                mEtSecretPassword.setVisibility(View.GONE);
            }
        }
    }

    /**
     * When logged out, any visible login dialog is dismissed before a new one is created, so two
     * never stack. Confirming opens registration; any other close opens login.
     */
    private void initLogin() {
        if (!AppParamsUtils.isLogin()) {
            if (mLoginDialog != null && mLoginDialog.isShowing()) {
                mLoginDialog.dismiss();
            }
            mLoginDialog = new LoginDialog(this, R.style.dialog_custom1, new LoginDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        Intent intent = new Intent();
                        intent.setClassName(getPackageName(),"com.dalsalor.guardian.mvp.ui.activity.RegisterActivity");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClassName(getPackageName(),"com.dalsalor.guardian.mvp.ui.activity.LoginActivity");
                        startActivity(intent);
                    }
                }
            });
            mLoginDialog.setOnKeyListener(keylistener);
            mLoginDialog.show();
        } else {
            ScreenTools.hideIputKeyboard(this);
        }
    }

    /**
     * A first BACK press (repeat count 0) dismisses the login dialog and finishes the activity, so
     * the form cannot be used while logged out. Other keys return true and are consumed by the
     * dialog.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                mLoginDialog.dismiss();
                finish();
                return false;
            }
            return true;
        }
    };

    /**
     * 初始化UI
     */
    private void initUi() {
        mTitleTv = (TextView) findViewById(R.id.top_title_tv);
        mBackImg = (ImageView) findViewById(R.id.top_back_btn);
        mHistoryTv = (TextView) findViewById(R.id.tv_right_title);
        mHistoryTv.setVisibility(View.VISIBLE);
        mBackImg.setOnClickListener(this);
        mHistoryTv.setOnClickListener(this);
        mTitleTv.setText("充值");
        mHistoryTv.setText("充值历史");

        // Integer math multiplies before dividing, so small windows still keep a row height rather
        // than rounding to zero.
        voucherHeight = ScreenTools.getWindowsHeight(this) * 218 / 1920;

        mIvPtbCheck = (ImageView) findViewById(R.id.iv_ptb_check);
        mRlPtb = (RelativeLayout) findViewById(R.id.rl_ptb);
        mivWxCheck = (ImageView) findViewById(R.id.iv_wx_check);
        mRlwx = (RelativeLayout) findViewById(R.id.rl_wx);
        mIvZfbCheck = (ImageView) findViewById(R.id.iv_zfb_check);
        mRlZfb = (RelativeLayout) findViewById(R.id.rl_zfb);
        mQuestionTv = (TextView) findViewById(R.id.tv_question);
        mEtSecretPassword = (EditText) findViewById(R.id.et_secret_password);
        mRlSetPassword = (AutoRelativeLayout) findViewById(R.id.rl_set_secure);
        mtvToTask = (TextView) findViewById(R.id.tv_to_task);

        mAutoRelativeLayoutGroup = (AutoRelativeLayout) findViewById(R.id.rl_layout);
        mVoucherMore = (TextView) findViewById(R.id.tv_charge_voucher_more);
        mTvAccount = (TextView) findViewById(R.id.tv_account);

        mBtnPay = (TextView) findViewById(R.id.btn_pay);
        mBtnPay.setOnClickListener(this);
        mVoucherMore.setOnClickListener(this);
        mtvToTask.setOnClickListener(this);
        mRlPtb.setOnClickListener(this);
        mRlwx.setOnClickListener(this);
        mRlSetPassword.setOnClickListener(this);
        mRlZfb.setOnClickListener(this);
        mQuestionTv.setOnClickListener(this);

        // Pre-fills the form with the Intent values; onClick reads these fields back, so the
        // user's edits replace them.
        mEtGoodsName.setText(goodsname);
        mEtGoodsGame.setText(pfgamename);
        mEtRolename.setText(rolename);
        mEtUserRemark.setText(userremark);
        mEtQQ.setText(qq);
        mEtServer.setText(server);
        mEtGoodsAccount.setText(account);

        // Computes the first total before any voucher or quantity change; the listener below
        // repeats it on each quantity change.
        showMoneyData();
        mAmountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount) {
                showMoneyData();
            }
        });
        // Caps the selectable quantity at the stock read from the Intent.
        mAmountView.setGoods_storage(stock);
        mTvGoodsTips.setText("库存数量为：" + (TextUtils.isEmpty(stock + "") ? "0" : stock + ""));

        mTvGoodsPriceFinal.setText(price + "");

        // Each field below reports its own analytics tag only when it gains focus, not when it
        // loses it.
        mEtGoodsPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ReportManager.sendAppEvent(statistics.setHasFrom("recharge", "enterpw"));
                }
            }
        });

        mEtServer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ReportManager.sendAppEvent(statistics.setHasFrom("recharge", "enterserver"));
                }
            }
        });
        mEtUserRemark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ReportManager.sendAppEvent(statistics.setHasFrom("recharge", "enterremark"));

                }
            }
        });
        mEtQQ.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ReportManager.sendAppEvent(statistics.setHasFrom("recharge", "enterqqwx"));
                }
            }
        });
        mEtRolename.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ReportManager.sendAppEvent(statistics.setHasFrom("recharge", "enterrole"));
                }
            }
        });
    }

    /**
     * 更新修改后的金额和数量
     */
    private void showMoneyData() {
        int amount = mAmountView.getAmount();
        mTvGoodsNumberFinal.setText(amount + "");

        float temp = price * amount - voucherMoney;
        Log.d("-----AppLogUtil------", "temp===" + temp);
        // The 0.001 margin treats float leftovers such as 0.0004 as zero, so a fully covered order
        // is shown as free.
        if (temp - 0.001 < 0) {
            temp = 0f;
            paytype = 3;
            mIvPtbCheck.setVisibility(View.VISIBLE);
            mIvZfbCheck.setVisibility(View.INVISIBLE);
            mivWxCheck.setVisibility(View.INVISIBLE);
            mRlZfb.setVisibility(View.GONE);
            mRlwx.setVisibility(View.GONE);
            if (AppParamsUtils.isSetPayPwd()) {
                mEtSecretPassword.setVisibility(View.VISIBLE);
                mRlSetPassword.setVisibility(View.GONE);
            } else {
                mRlSetPassword.setVisibility(View.VISIBLE);
                mEtSecretPassword.setVisibility(View.GONE);
            }
        } else {
            mRlZfb.setVisibility(View.VISIBLE);
            mRlwx.setVisibility(View.VISIBLE);
        }
        mTvGoodsNumberFinal.setText(amount + "");
        // The displayed total is formatted by ConvertUtils.Float2ToString and is never negative
        // after the clamp above.
        mTvGoodsSumFinal.setText(ConvertUtils.Float2ToString(temp) + "元");
        if (isShowRadio()) {
            try {
                // Float division comes first, and the product is then truncated. Example: price
                // 10, exchageMoney 1, ratio 100, amount 3 gives 3000; price 0.5, money 1, ratio 3,
                // amount 1 gives 1.5, shown as 1. isShowRadio keeps the divisor above zero.
                int dealMoney = (int) (price / exchageMoney * exchangeRatio * amount);
                String dealString = "  ( " + unit + "数量：" + dealMoney + " ) ";
                mTvGoodsCoinNumberFinal.setText(dealString);
                mTvGoodsCoinNumberFinal.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mTvGoodsCoinNumberFinal.setVisibility(View.INVISIBLE);
        }
        mTvGoodsNameFinal.setText(goodsname);
    }

    /**
     * 是否显示金额和代币CB的转换比例
     */
    private boolean isShowRadio() {
        // Both exchange values must be positive; with the defaults of 1 this returns true.
        return exchageMoney > 0 && exchangeRatio > 0;
    }

    /**
     * 判断该充值游戏，是否需要用户账户密码
     *
     * @param account
     */
    @Override
    public void isHideLogin(String account) {
        if (account.equals("2")) {
            isNeedAccount = true;
            mEtGoodsAccount.setVisibility(View.VISIBLE);
            mEtGoodsPassword.setVisibility(View.VISIBLE);
        } else {
            isNeedAccount = false;
            mEtGoodsAccount.setVisibility(View.GONE);
            mEtGoodsPassword.setVisibility(View.GONE);
        }
    }

    @Override
    public void showVoucher(List<VoucherResult.VoucherEntity> voucherList) {
        // Shows the voucher area only for a non-empty list. With up to two vouchers the whole grid
        // fits, so the expand toggle is hidden. With more, the grid starts collapsed to
        // voucherHeight and the toggle is shown. The new list has nothing checked, so any earlier
        // selection is cleared.
        if (voucherList != null && voucherList.size() > 0) {
            mAutoRelativeLayoutGroup.setVisibility(View.VISIBLE);
            voucherCode = "";
            voucherMoney = 0;
            showMoneyData();
            mVoucherAdapter.setNewData(voucherList);
            if (voucherList.size() <= 2) {
                mVoucherMore.setVisibility(View.GONE);
            } else {
                mVoucherMore.setVisibility(View.VISIBLE);
                // The collapsed height is applied only when there are more than two vouchers; with
                // two or fewer the grid keeps its current height.
                ViewGroup.LayoutParams layoutParams = mVoucherRecycler.getLayoutParams();
                layoutParams.height = voucherHeight;
                mVoucherRecycler.setLayoutParams(layoutParams);
            }
        } else {
            mAutoRelativeLayoutGroup.setVisibility(View.GONE);
            mVoucherMore.setVisibility(View.GONE);
            voucherCode = "";
            voucherMoney = 0;
        }
    }

    /**
     * 显示个人余额
     *
     * @param message
     */
    @Override
    public void showBanlance(String message) {
        try {
            mTvAccount.setText(message);
            mBanlance = Float.valueOf(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The payment page opens only if WeChat is installed; docString becomes the "url" extra of the
     * web screen.
     */
    @Override
    public void toWebPay(String docString) {
        if (PermissionUtil.isWeixinAvilible(getApplicationContext())) {
            Intent intent = new Intent();
            intent.setClassName(getPackageName(),"com.dalsalor.guardian.mvp.ui.activity.WebFullActivity");
            intent.putExtra("url",docString);
            startActivity(intent);
        } else {
            Toast.makeText(getApplicationContext(), "请先安装手机微信", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requires WeChat to be installed and READ_PHONE_STATE to be granted. The plugin receives
     * token id, agent id and order id joined by commas, followed by ",30".
     */
    @Override
    public void toWxPay(WechatResult.Params params) {
        if (PermissionUtil.isWeixinAvilible(getApplicationContext())) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                HeepayPlugin.pay(this, params.getTokenId() + "," + params.getAgentId() + "," + params.getOrderId() + ",30");
            } else {
                Toasty.info(this, "请前往应用设置APP权限").show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "请先安装手机微信", Toast.LENGTH_SHORT).show();
        }
    }

    //支付宝支付
    @Override
    public void toaliPay(final PayBaseResult data) {
        if (data != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    orderid = data.getData();
                    PayTask alipay = new PayTask(GoodsChargeActivity.this);
                    Map<String, String> result = alipay.payV2(orderid, true);
                    Message msg = new Message();
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            }).start();
        }
    }

    /**
     * The message is not used; the order history opens with "select" set to 1.
     */
    @Override
    public void toDetail(String mMessage) {
        Intent intent = new Intent();
        intent.setClassName(getPackageName(),"com.dalsalor.guardian.mvp.ui.activity.OrderHistoryActivity");
        intent.putExtra("select",1);
        startActivity(intent);
    }

    //支付宝返回值
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);

            String resultInfo = payResult.getResult();

            String resultStatus = payResult.getResultStatus();

            LogUtils.e("----", resultStatus);

            if (TextUtils.equals(resultStatus, "9000")) {
                Intent intent = new Intent();
                intent.setClassName(getPackageName(),"com.dalsalor.guardian.mvp.ui.activity.OrderHistoryActivity");
                intent.putExtra("select",1);
                startActivity(intent);

                Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();

            } else {

                Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:
                ReportManager.sendAppEvent(statistics.setHasFrom("recharge", "clickcharge"));
                long now = System.currentTimeMillis();
                // lastClick is set before validation, so a tap within 5000 ms of an accepted one
                // is ignored even if that earlier tap only showed a validation message. Example: a
                // tap at t=0 stops on an empty server; a second tap at t=3 s does nothing.
                if (now - lastClick > 5000) {
                    lastClick = now;
                    // Platform-coin payment with no pay password set opens the set-password popup
                    // instead of validating the form.
                    if (paytype == 3 && !AppParamsUtils.isSetPayPwd()) {
                        showSetPasswordPopup();
                    } else {
                        // Reads the current form values back into the fields, so whatever the user
                        // typed replaces the Intent values.
                        account = mEtGoodsAccount.getText().toString();
                        password = mEtGoodsPassword.getText().toString();
                        server = mEtServer.getText().toString();
                        rolename = mEtRolename.getText().toString();
                        userremark = mEtUserRemark.getText().toString();
                        qq = mEtQQ.getText().toString();

                        // Checks run in a fixed order and only the first missing field is
                        // reported; break leaves the whole switch, so nothing is sent.
                        if (isNeedAccount) {
                            if (TextUtils.isEmpty(account)) {
                                showInfo("请输入账号");
                                break;
                            }
                            if (TextUtils.isEmpty(password)) {
                                showInfo("请输入密码");
                                break;
                            }
                        }
                        if (TextUtils.isEmpty(server)) {
                            showInfo("请输入区服");
                            break;
                        }
                        if (TextUtils.isEmpty(rolename)) {
                            showInfo("请输入角色名");
                            break;
                        }
                        if (TextUtils.isEmpty(userremark)) {
                            showInfo("请输入备注");
                            break;
                        }
                        if (TextUtils.isEmpty(qq)) {
                            showInfo("请输入QQ或者微信");
                            break;
                        }
                        if (mAmountView.isEmpty() || mAmountView.getAmount() < 1) {
                            showInfo("请输入正确的数量");
                            break;
                        }
                        GamePayMessage payMessage = new GamePayMessage();
                        payMessage.setPid(platformid);//平台id
                        payMessage.setGameid(gameid);//游戏编号
                        payMessage.setGamename(pfgamename);//游戏名称
                        // Empty accounts are sent as "1" on both account fields.
                        payMessage.setAccount(TextUtils.isEmpty(inputaccount) ? "1" : inputaccount);//如果没有就传1
                        payMessage.setPackageAccount(TextUtils.isEmpty(account) ? "1" : account);//如果没有 就传1
                        payMessage.setPackageChannel(channel);
                        payMessage.setPackageChannelName(channelname);
                        // The amount is price times quantity before any voucher. The voucher
                        // travels separately as voucherCode and voucherMoney. Example: 12.5 * 2 is
                        // sent as "25.0".
                        payMessage.setAmount(price * mAmountView.getAmount() + "");
                        payMessage.setGameType("2");
                        payMessage.setGoodsid(goodsid);//商品标识

                        payMessage.setVoucherCode(voucherCode);
                        payMessage.setVoucherMoney(voucherMoney);
                        payMessage.setGoodsname(goodsname);
                        payMessage.setServer(server);
                        payMessage.setPassword(password);
                        payMessage.setUserremark(userremark);
                        payMessage.setRolename(rolename);
                        payMessage.setQq(qq);
                        payMessage.setGoodsNumber(mAmountView.getAmount());

                        if (paytype == 1) {
                            mPresenter.wechatPay(payMessage);
                        } else if (paytype == 2) {
                            mPresenter.zfbPay(payMessage);
                        } else if (paytype == 3) {
                            // Rounds the net total to cents before comparing it with the balance.
                            // Example: 12.5 * 3 - 10 = 27.5 becomes 2750 / 100 = 27.5, so a
                            // balance of 27.5 passes because the difference is not above 0.001.
                            float temp = Math.round((price * mAmountView.getAmount() - voucherMoney) * 100) / 100f;
                            if (temp - mBanlance > 0.001) {
                                showInfo("余额不足");
                                break;
                            }
                            // The pay password typed in mEtSecretPassword goes to the presenter
                            // separately from the pay message.
                            mPresenter.ptbPay(payMessage, mEtSecretPassword.getText().toString());
                        } else {
                            showInfo("请选择支付方式");
                            break;
                        }
                    }
                }
                break;
            // Selecting a payment row sets paytype and moves the check mark. Only the
            // platform-coin row shows password UI; the other two hide both the input and the
            // set-password row.
            case R.id.rl_ptb:
                paytype = 3;
                mIvPtbCheck.setVisibility(View.VISIBLE);
                mIvZfbCheck.setVisibility(View.INVISIBLE);
                mivWxCheck.setVisibility(View.INVISIBLE);
                if (AppParamsUtils.isSetPayPwd()) {
                    mEtSecretPassword.setVisibility(View.VISIBLE);
                    mRlSetPassword.setVisibility(View.GONE);
                } else {
                    mRlSetPassword.setVisibility(View.VISIBLE);
                    mEtSecretPassword.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_wx:
                paytype = 1;
                mIvPtbCheck.setVisibility(View.INVISIBLE);
                mIvZfbCheck.setVisibility(View.INVISIBLE);
                mivWxCheck.setVisibility(View.VISIBLE);
                mEtSecretPassword.setVisibility(View.GONE);
                mRlSetPassword.setVisibility(View.GONE);
                break;
            case R.id.rl_zfb:
                paytype = 2;
                mIvPtbCheck.setVisibility(View.INVISIBLE);
                mivWxCheck.setVisibility(View.INVISIBLE);
                mIvZfbCheck.setVisibility(View.VISIBLE);
                mEtSecretPassword.setVisibility(View.GONE);
                mRlSetPassword.setVisibility(View.GONE);
                break;
            case R.id.top_back_btn:
                finish();
                break;
            // Expanded height is voucherHeight times round(size / 2.0). Example: 5 vouchers give
            // 2.5, rounded to 3 rows; 3 vouchers give 1.5, rounded to 2. Collapsing returns to one
            // row. setBounds is needed because setCompoundDrawables draws at the given bounds.
            case R.id.tv_charge_voucher_more:
                if (mVoucherAdapter.getData().size() > 2) {
                    if (isExpand) {
                        Drawable drawable = getResources().getDrawable(R.drawable.user_bottom);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mVoucherMore.setCompoundDrawables(null, null, drawable, null);
                        ViewGroup.LayoutParams layoutParams = mVoucherRecycler.getLayoutParams();
                        layoutParams.height = voucherHeight;
                        mVoucherRecycler.setLayoutParams(layoutParams);
                    } else {
                        Drawable drawable = getResources().getDrawable(R.drawable.user_top);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mVoucherMore.setCompoundDrawables(null, null, drawable, null);
                        ViewGroup.LayoutParams layoutParams = mVoucherRecycler.getLayoutParams();
                        layoutParams.height = (int) (voucherHeight * Math.round(mVoucherAdapter.getData().size() / 2.0));
                        mVoucherRecycler.setLayoutParams(layoutParams);
                    }
                    isExpand = !isExpand;
                }
                break;
            case R.id.tv_right_title:
                Intent intent = new Intent();
                intent.setClassName(getPackageName(),"com.dalsalor.guardian.mvp.ui.activity.OrderHistoryActivity");
                startActivity(intent);
                break;
            case R.id.tv_question:
                Intent intent1 = new Intent();
                intent1.setClassName(getPackageName(),"com.dalsalor.guardian.mvp.ui.activity.WebActivity");
                intent1.putExtra("url", "http://hybrid.example/#/question");
                startActivity(intent1);
                break;
            case R.id.tv_to_task:
                Intent intent2 = new Intent();
                intent2.setClass(this, IntegralShopActivity.class);
                startActivity(intent2);
                break;
            case R.id.rl_set_secure:
                showSetPasswordPopup();
                break;
            default:
                break;
        }
    }

    /**
     * Shows a modal popup 80% of the window wide and dims the activity to 0.5 alpha. The dismiss
     * listener restores full alpha. Its button opens the set-password screen and closes the popup;
     * onResume then shows the password input once a password exists.
     */
    public void showSetPasswordPopup() {
        View mCustomDeleteDialogView = LayoutInflater.from(this).inflate(R.layout.pay_popup_set_pwd, null);
        TextView mTvSetPwd = (TextView) mCustomDeleteDialogView.findViewById(R.id.btn_set_pwd);
        final PopupWindow mNoneDownload = new PopupWindow(mCustomDeleteDialogView, (int) (ScreenTools.getWindowsWidth(this) * 0.8),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mNoneDownload.setTouchable(true);
        mNoneDownload.setOutsideTouchable(true);
        mNoneDownload.setFocusable(true);
        mNoneDownload.setBackgroundDrawable(new BitmapDrawable());
        ScreenTools.setBackgroundAlpha(GoodsChargeActivity.this, 0.5f);
        mNoneDownload.showAtLocation(mContentLayout, Gravity.CENTER, 0, 0);
        mNoneDownload.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                ScreenTools.setBackgroundAlpha(GoodsChargeActivity.this, 1f);
            }
        });
        mTvSetPwd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClassName(getPackageName(),"com.dalsalor.guardian.mvp.ui.activity.SetPayPwdActivity");
                startActivity(intent);
                mNoneDownload.dismiss();
            }
        });
    }

    /**
     * The presenter's real-name result closes the form if it was shown and displays the server
     * message whether or not it succeeded.
     */
    @Override
    public void verifiedName(BaseEntity baseEntity) {
        if (verifiedNamePop != null)
            verifiedNamePop.dismiss();
        Toasty.info(this, baseEntity.getMessage()).show();
    }

    @Override
    public void showErrorMessage(String message) {
        Toasty.info(this, message).show();
    }

    /**
     * The presenter reports that real-name verification is missing, so the form is shown.
     */
    @Override
    public void notVerifiedName() {
        showVerifiedNamePop();
    }

    /**
     * The popup, its view and both arrow drawables are created on first use and reused by later
     * calls.
     */
    PopupWindow verifiedNamePop;
    View verifiedNamePopView;
    Drawable drawable_up;
    Drawable drawable_down;

    /**
     * The view and drawables are built once. Click listeners are set again on each call and
     * replace the earlier ones. The popup is created on the first call, 88% of the window wide,
     * does not close on outside touches, and is only re-shown on later calls.
     */
    public void showVerifiedNamePop() {
        if (verifiedNamePopView == null)
            verifiedNamePopView = LayoutInflater.from(this).inflate(R.layout.pop_verified_name, null);

        if (drawable_up == null) {
            drawable_up = getResources().getDrawable(R.drawable.arrow_up_blue);
            // Bounds must be set because setCompoundDrawables draws the drawable at exactly these
            // bounds.
            drawable_up.setBounds(0, 0, drawable_up.getMinimumWidth(), drawable_up.getMinimumHeight());
        }
        if (drawable_down == null) {
            drawable_down = getResources().getDrawable(R.drawable.arrow_down_blue);
            drawable_down.setBounds(0, 0, drawable_down.getMinimumWidth(), drawable_down.getMinimumHeight());
        }

        final EditText etName = (EditText) verifiedNamePopView.findViewById(R.id.et_name);
        final EditText etCard = (EditText) verifiedNamePopView.findViewById(R.id.et_card);
        TextView btnCancel = (TextView) verifiedNamePopView.findViewById(R.id.btn_cancel);
        Button btnConfirm = (Button) verifiedNamePopView.findViewById(R.id.btn_confirm);
        final LinearLayout llTip = (LinearLayout) verifiedNamePopView.findViewById(R.id.ll_tip);
        final TextView tv_tip_close = (TextView) verifiedNamePopView.findViewById(R.id.tv_tip_close);
        // Toggles the detail section between shown and hidden, swapping the label and the up or
        // down arrow to match.
        tv_tip_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llTip.getVisibility() == View.VISIBLE) {
                    llTip.setVisibility(View.GONE);
                    tv_tip_close.setText("查看详情");
                    tv_tip_close.setCompoundDrawables(null, null, drawable_down, null);
                } else if (llTip.getVisibility() == View.GONE) {
                    llTip.setVisibility(View.VISIBLE);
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
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name must have at least 2 characters and the ID number at least 18. Only
                // then is the request sent; its result returns through verifiedName, which closes
                // the popup.
                if (StringUtil.isEmpty(etCard.getText().toString()) || StringUtil.isEmpty(etName.getText().toString())) {
                    ToastUtils.show(GoodsChargeActivity.this, "请输入姓名和身份证号");
                } else if (etName.getText().toString().length() < 2) {
                    ToastUtils.show(GoodsChargeActivity.this, "请输入您的真实姓名");
                } else if (etCard.getText().toString().length() < 18) {
                    ToastUtils.show(GoodsChargeActivity.this, "请输入正确的身份证号");
                } else {
                    mPresenter.verifiedName(etName.getText().toString(), etCard.getText().toString());
                }
            }
        });

        // The dimming is applied both before and after showing, and the dismiss listener set below
        // brings alpha back to 1.
        BackgroundAlphaUtils.setBackgroundAlpha(this, 0.5f);
        if (verifiedNamePop != null)
            verifiedNamePop.showAtLocation(mTitleTv, Gravity.CENTER, 0, 0);
        else {
            verifiedNamePop = new PopupWindow(verifiedNamePopView, (int) (ScreenTools.getWindowsWidth(this) * .88), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            verifiedNamePop.setAnimationStyle(R.style.Animation);
            verifiedNamePop.setTouchable(true);
            verifiedNamePop.setOutsideTouchable(false);
            verifiedNamePop.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            verifiedNamePop.showAtLocation(mTitleTv, Gravity.CENTER, 0, 0);
        }

        BackgroundAlphaUtils.setBackgroundAlpha(this, 0.5f);

        // Set after show, which works because it only matters when the popup closes; each call
        // replaces the earlier listener.
        verifiedNamePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                BackgroundAlphaUtils.setBackgroundAlpha(GoodsChargeActivity.this, 1f);
            }
        });
    }
}
