/*
 * Builds and drives a game recharge form: it shows the chosen game and platform, collects account,
 * password, server, role, contact, remark and amount, and asks the presenter for the discount,
 * score tips, minimum charge and whether the game needs an account check. Order data arrives
 * through setData, as a GamePayMessage inside a Message, or through initData when the activity is
 * created, and both refresh the UI and send the same requests. Presenter callbacks write shared
 * fields (discount, chargeTips, payamount, score, account, channel), and goNextPage reads them
 * when it builds the bundle for the submit screen. Payment runs through local checks, then
 * real-name verification, then an optional account check, and only then goNextPage. Amount and
 * account edits are debounced through Handlers before they trigger requests.
 */
package com.dalsalor.pay.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsalor.common.db.entity.Platform;
import com.dalsalor.common.db.manager.PlatformManager;
import com.dalsalor.common.loader.UpingLoader;
import com.dalsalor.common.monitor.ReportManager;
import com.dalsalor.common.okhttp.RequestCenter;
import com.dalsalor.common.okhttp.listener.DisposeDataListener;
import com.dalsalor.common.utils.AppParamsUtils;
import com.dalsalor.common.utils.ConvertUtils;
import com.dalsalor.common.utils.LogUtils;
import com.dalsalor.common.utils.ScreenTools;
import com.dalsalor.common.utils.SpUtils;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.mvp.model.entity.BaseEntity;
import com.dalsalor.pay.adapter.GamePlatformAdapter;
import com.dalsalor.pay.charge.ChargeNavigator;
import com.dalsalor.pay.entity.AccountDiscountResult;
import com.dalsalor.pay.entity.BaseResult;
import com.dalsalor.pay.entity.ChargeAccountResult;
import com.dalsalor.pay.entity.DownloadRecordBean;
import com.dalsalor.pay.entity.GameAccountResult;
import com.dalsalor.pay.entity.GamePayMessage;
import com.dalsalor.pay.entity.GamePlatformResult;
import com.dalsalor.pay.entity.GetPayAccountResult;
import com.dalsalor.pay.entity.PayAccountResult;
import com.dalsalor.pay.entity.ScoreResult;
import com.dalsalor.pay.entity.UserServiceResult;
import com.dalsalor.pay.service.IPlatform;
import com.dalsalor.pay.service.PlatformFactory;
import com.dalsalor.pay.widget.ChargeTipsDialog;
import com.dalsalor.pay.widget.GetGiftDialog;
import com.dalsalor.pay.widget.NetWorkDialog;
import com.dalsalor.pay.widget.NoneDownloadDialog;
import com.dalsalor.pay.widget.PopupUtils;
import com.dalsalor.pay.widget.RoundImageView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;

import es.dmoral.toasty.Toasty;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * A single onClick serves every view registered in initView and switches on the view id.
 * mPresenter, statistics, mPlatformMap and initPlatform are not declared here, so they are
 * inherited.
 */
public class PostChargeFragment extends PayBaseFragment implements View.OnClickListener {

    ImageView mGameIcon;
    TextView mTvGamename, mTvPlatformName;
    EditText mTvAccount, mEtPassword, mEtServer, mEtRole, mEtQQ, mEtRemark, mEtAmount;
    TextView mTvDiscount, mTvGameCoinTips, mTvGameCoin, mTvAmount, mTvScoreTips, mBtnPay;
    RoundImageView mPlatformIcon;
    ImageView mBtnToSearch, iv_close, mTopBackBtn;
    TextView mTipsTv;
    //顶部layout
    TextView mHistoryTv, mTitleTv;
    RelativeLayout mCheckGameLayout, rl_verified_tip, mGameInfoLayout;
    LinearLayout mTipesLaytout;
    private Activity mActivity;
    private UserServiceResult.DataBean mDataBean;
    private ChargeTipsDialog chargeTipsDialog;
    GetGiftDialog giftDialog;
    NoneDownloadDialog noneDownloadDialog;

    /**
     * Smallest allowed amount, set by showLimit and passed to ChargeNavigator.limitError when pay
     * is clicked. It stays 0 until the limit response arrives.
     */
    private int mMinCharge;

    private static final String TAG = "PostChargeFragment";
    boolean flat = false;
    PopupWindow verifiedNamePop;
    private PopupWindow mGamePlatformPop;
    /**
     * Discount multiplier parsed in showDiscount, so 0.45 means the user pays 45% of the face
     * amount. It is 0 until the first discount response, and a later empty discount string leaves
     * the previous value in place.
     */
    private float discount;
    /**
     * Score reward from the last non-null showScoreTips call, passed to payParams. It stays 0 if
     * no tip ever arrives.
     */
    private int score = 0;

    private IPlatform mService;

    private String pfgamename = ""; //游戏名
    private String platformid = ""; //平台ID
    private String gameid = "";    //游戏ID
    private String gameicon;
    private String channel = "";
    private String channelname = "";
    private String account = "";   //游戏账号
    private String input_account = "";
    private String server = "";
    private String qq = "";
    private String user_remark = "";
    private String rolename = "";
    private String goodsid = "";
    private String platformname = "";
    private String platformicon = "";

    /**
     * Tag appended to the payable label and sent with the order. showDiscount sets it to the
     * first-charge tag when isFirst is 1 and to the repeat-charge tag otherwise.
     */
    private String chargeTips = "首充";
    /**
     * Payable amount as text. It is written by the amount watcher through showPrice and by
     * showDiscount, and read by the pay button, where "0.00" forces a fresh discount request, and
     * by payParams.
     */
    private String payamount = "0";
    /**
     * Analytics key picked by showAccountErrPop from the account type ("popA", "popB" or "popC").
     * The popup's button handler reuses it as a prefix, as in "popB_download".
     */
    private String reportTag = "";
    private View mGamePlatformView;
    private PlatformManager platformManager;
    private List<Platform> platforms;
    GamePayMessage gamePayMessage;

    /**
     * Set only by showGameIsCheck. When true, losing account focus and passing verification both
     * call checkAccountToPay before the order can continue.
     */
    private boolean isCheckAccount = false;
    /**
     * Pattern "0" prints a float with no decimals. showGamePlatformList uses it for the rebate
     * percentage, so a rebate of 0.12 becomes "12".
     */
    DecimalFormat myformat = new DecimalFormat("0");
    GamePlatformAdapter gamePlatformAdapter;

    Handler handler = new Handler();
    /**
     * Posted 500 ms after setData so the new order fields are in place before the UI and requests
     * are refreshed. gameIsCheck is sent only from here, so on the initData-only path
     * isCheckAccount stays false.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            initUi();
            initDiscount(false);
            initService();
            mPresenter.gameIsCheck(platformid);
            //获取是否有积分奖励
            mPresenter.getScoreTips(platformid, gameid, "", pfgamename, account, channel);
        }
    };

    /**
     * Two Handlers keep the account debounce and the amount debounce separate, so removing one
     * pending task never cancels the other.
     */
    private Handler edAcountHandler = new Handler();
    private Handler edHandler = new Handler();
    /**
     * Runs 800 ms after the last amount edit. It sends "0" when the field is empty and reads the
     * account from the text field rather than the account field, so the tip matches what is
     * currently typed.
     */
    private Runnable edRunnable = new Runnable() {
        @Override
        public void run() {
            String amount = "0";
            if (!TextUtils.isEmpty(mEtAmount.getText().toString())) {
                amount = mEtAmount.getText().toString();
            }
            mPresenter.getScoreTips(platformid, gameid, amount, pfgamename, mTvAccount.getText().toString(), channel);
        }
    };
    /**
     * 输入账号焦点监听，
     */
    private Runnable edAcountRunnable = new Runnable() {
        @Override
        public void run() {
            String acc = mTvAccount.getText().toString();
            if (!TextUtils.isEmpty(acc)
                    && !TextUtils.isEmpty(platformid)
                    && !TextUtils.isEmpty(gameid)
                    && mPresenter != null) {
                if (isCheckAccount) {
                    mPresenter.checkAccountToPay(acc, platformid, gameid, false);
                }
                mPresenter.getDiscount(platformid, gameid, acc, channel, false);
                LogUtils.d(TAG, "mTvAccount  setOnFocusChangeListener==========");
            }
        }
    };

    public PostChargeFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's XML layout params are not resolved against
        // the container.
        View rootView = inflater.inflate(R.layout.pay_activity_post, null);
        initView(rootView);
        return rootView;
    }

    /**
     * Binds views by id and registers this fragment as the click listener for the six ids that
     * onClick switches on.
     */
    private void initView(View rootView) {
        mTopBackBtn = rootView.findViewById(R.id.top_back_btn);
        mTitleTv = rootView.findViewById(R.id.top_title_tv);
        mHistoryTv = rootView.findViewById(R.id.tv_right_title);

        mTvGamename = rootView.findViewById(R.id.tv_game_name);
        mTvPlatformName = rootView.findViewById(R.id.pop_platform_name_tv);
        //账号布局
        mTvAccount = rootView.findViewById(R.id.tv_account);
        //游戏Icon
        mGameIcon = rootView.findViewById(R.id.imv_game_icon);
        mPlatformIcon = rootView.findViewById(R.id.rimv_platform_icon);
        mEtPassword = rootView.findViewById(R.id.et_password);
        mEtServer = rootView.findViewById(R.id.et_server);
        mEtRole = rootView.findViewById(R.id.et_role);
        mEtQQ = rootView.findViewById(R.id.et_qq);
        mEtRemark = rootView.findViewById(R.id.et_remark);
        mTvDiscount = rootView.findViewById(R.id.tv_check_discount);
        //充值金额
        mEtAmount = rootView.findViewById(R.id.et_amount);

        //游戏币提示
        mTvGameCoinTips = rootView.findViewById(R.id.tv_gamecoin_tips);
        //游戏币
        mTvGameCoin = rootView.findViewById(R.id.tv_gamecoin);
        //充值金额
        mTvAmount = rootView.findViewById(R.id.tv_pay_amount);
        //积分提示
        mTvScoreTips = rootView.findViewById(R.id.tv_score_tips);

        mBtnPay = rootView.findViewById(R.id.btn_pay);
        mBtnToSearch = rootView.findViewById(R.id.btn_to_search);
        mCheckGameLayout = rootView.findViewById(R.id.rl_check_game);

        rl_verified_tip = rootView.findViewById(R.id.rl_verified_tip);
        iv_close = rootView.findViewById(R.id.iv_close);
        mCheckGameLayout.setOnClickListener(this);
        mTopBackBtn.setOnClickListener(this);
        mHistoryTv.setOnClickListener(this);
        mBtnToSearch.setOnClickListener(this);
        mBtnPay.setOnClickListener(this);

        iv_close.setOnClickListener(this);
    }

    /**
     * initData runs here, after onCreateView, so the views initUi touches are already bound.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }


    /**
     * The limit reply arrives in showLimit, which stores mMinCharge and applies the limit to the
     * amount field.
     */
    private void initService() {
        //获取购买游戏币数量阀值
        mPresenter.initLimit();
    }


    /**
     * The reply comes back through showDiscount. With topay true, showDiscount goes on to
     * goNextPage after recomputing the payable.
     */
    private void initDiscount(boolean topay) {
        LogUtils.d(TAG, "initDiscount==");
        mPresenter.getDiscount(platformid, gameid, account, channel, topay);
    }

    @Override
    public void setData(Message msg) {

        if (mPlatformMap == null) {
            initPlatform();
        }

        // msg.obj must be a GamePayMessage, or the cast throws ClassCastException.
        gamePayMessage = (GamePayMessage) msg.obj;
        pfgamename = gamePayMessage.getGamename();
        platformid = gamePayMessage.getPid();
        gameid = gamePayMessage.getGameid();
        gameicon = gamePayMessage.getGameIcon();
        channel = gamePayMessage.getPackageChannel();
        channelname = gamePayMessage.getPackageChannelName();
        account = gamePayMessage.getAccount();
        input_account = gamePayMessage.getInput_account();
        goodsid = gamePayMessage.getGoodsid();
        qq = gamePayMessage.getQq();
        rolename = gamePayMessage.getRolename();
        user_remark = gamePayMessage.getUserremark();
        server = gamePayMessage.getServer();
        platformname = gamePayMessage.getPlatformname();
        platformicon = gamePayMessage.getPlatformicon();
        // platformid must parse as an int here. A null or non-numeric id makes Integer.valueOf
        // throw before the token check and the refresh are scheduled.
        mService = PlatformFactory.getPlatformService(Integer.valueOf(platformid));

        if (mService != null && !TextUtils.isEmpty(platformid) && !TextUtils.isEmpty(gameid)
                && TextUtils.isEmpty(account)) {
        }
        checkToken();
        // Delays the refresh by 500 ms. The posted runnable then repeats the initData sequence
        // with the fields just copied.
        handler.postDelayed(runnable, 500);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtils.d("", "onAttach========");
        this.mActivity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.mActivity = null;
    }


    /**
     * Called from onActivityCreated. It loads cached platforms, registers for EventBus events, and
     * sends the first discount, limit and score requests with whatever order fields are currently
     * held, which are the empty defaults unless setData ran first.
     */
    public void initData() {
        initPlatform();

        platformManager = new PlatformManager();
        platforms = platformManager.loadAll();
        // loadAll must return a non-null list. An empty cache triggers a server fetch, and its
        // result is appended through insertPlatform.
        if (platforms.size() == 0) {
            mPresenter.getPlatforms();
        } else {
            LogUtils.e("----", platforms.size());
        }
        initUi();
        initDiscount(false);
        initService();
        EventBus.getDefault().register(this);
        mPresenter.getScoreTips(platformid, gameid, "", pfgamename, account, channel);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void initUi() {
        //是否显示 实名认证提示
        if (SpUtils.getBoolean(getActivity(), "recharge_verified_tip", false)) {
            rl_verified_tip.setVisibility(View.GONE);
        } else {
            rl_verified_tip.setVisibility(View.VISIBLE);
        }
        if (getActivity() != null) {
            if (!TextUtils.isEmpty(gameicon)) {
                Glide.with(getActivity()).load(gameicon).into(mGameIcon);
            } else {
                mGameIcon.setImageResource(R.mipmap.icon_game_default);
            }
            if (!TextUtils.isEmpty(platformicon) && null != platformicon) {
                Glide.with(getActivity()).load(platformicon).into(mPlatformIcon);
            } else {
                // Falls back to the cached platform list by id. getPlatformIcon returns "" when
                // nothing matches.
                String icon = getPlatformIcon(platformid);
                Glide.with(getActivity()).load(icon).into(mPlatformIcon);
            }
        } else {
            mGameIcon.setImageResource(R.mipmap.icon_game_default);
            mPlatformIcon.setImageResource(R.mipmap.icon_game_default);
        }
        mHistoryTv.setVisibility(View.VISIBLE);
        mTitleTv.setText("充值");
        mHistoryTv.setText("充值历史");
        mTvGamename.setText(pfgamename);
        mTvPlatformName.setText(platformname);
        // The field shows input_account, the raw text the user typed earlier, not the resolved
        // account. The cursor is then moved to the end.
        mTvAccount.setText(input_account);
        if (!TextUtils.isEmpty(input_account)) {
            mTvAccount.setSelection(input_account.length());
        }
        mEtAmount.addTextChangedListener(mAmountListener);
        if (!TextUtils.isEmpty(server)) {
            mEtServer.setText(server);
        }

        if (!TextUtils.isEmpty(rolename)) {
            mEtRole.setText(rolename);
        }
        if (!TextUtils.isEmpty(user_remark)) {
            mEtRemark.setText(user_remark);
        }
        if (!TextUtils.isEmpty(qq)) {
            mEtQQ.setText(qq);
        }

        // Each touch listener sends one analytics event on ACTION_UP and returns false, so the
        // EditText still handles focus and the keyboard.
        mEtPassword.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ReportManager.sendAppEvent(statistics.setHasFrom("recharge", "enterpw"));
                }
                return false;
            }
        });

        mEtServer.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ReportManager.sendAppEvent(statistics.setHasFrom("recharge", "enterserver"));
                }
                return false;
            }
        });

        mEtRemark.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ReportManager.sendAppEvent(statistics.setHasFrom("recharge", "enterremark"));
                }
                return false;
            }
        });

        mEtQQ.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ReportManager.sendAppEvent(statistics.setHasFrom("recharge", "enterqqwx"));
                }
                return false;
            }
        });

        mEtAmount.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ReportManager.sendAppEvent(statistics.setHasFrom("recharge", "entermoney"));
                }
                return false;
            }
        });

        mEtRole.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ReportManager.sendAppEvent(statistics.setHasFrom("recharge", "enterrole"));
                }
                return false;
            }
        });
        /**
         * 账号选择 获得焦点，失去焦点，监听，请求数据
         */
        mTvAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus schedules the account check and discount fetch one second later.
                // Gaining focus clears the amount, which makes the amount watcher clear both price
                // labels.
                if (!hasFocus) {
                    edAcountHandler.postDelayed(edAcountRunnable, 1000);
                } else {
                    mEtAmount.setText("");
                }

            }
        });


    }


    @Subscriber(mode = ThreadMode.MAIN, tag = "voucher_check")
    public void voucher(int money) {
        try {
            float mamount = Integer.valueOf(mEtAmount.getText().toString()) * discount - money;
            if (mamount < (0.001)) {
                mamount = 0;
            }
            String str = ConvertUtils.Float2ToString(mamount);
            mTvAmount.setText("¥" + str + "(" + chargeTips + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkToken() {

        // Checks the token only while logged in. A response code other than 0 opens the login
        // activity by class name, and a failure is ignored.
        if (AppParamsUtils.isLogin()) {
            RequestCenter.checkToken(new DisposeDataListener<BaseResult>() {
                @Override
                public void onSuccess(BaseResult baseResult) {
                    if (baseResult.getCode() != 0) {
                        Intent intent = new Intent();
                        intent.setClassName(getActivity().getPackageName(), "com.dalsalor.guardian.mvp.ui.activity.LoginActivity");
                        startActivity(intent);
                    }
                }

                @Override
                public void onFailure(Object reasonObj) {

                }
            }, BaseResult.class);
        }
    }

    @Override
    public void showLimit(int limit, int amount) {
        // The limit is stored for the pay-button check as well as applied to the amount field.
        this.mMinCharge = limit;
        ChargeNavigator.showLimit(mEtAmount, limit);
    }

    private TextWatcher mAmountListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Cancels any pending score request before posting a new one, so a burst of keystrokes
            // within 800 ms sends only one request.
            if (edRunnable != null) {
                edHandler.removeCallbacks(edRunnable);
            }
            if (!TextUtils.isEmpty(s.toString())) {
                try {
                    // Text that is not a whole number within int range makes Integer.valueOf
                    // throw. The catch then leaves both labels and payamount as they were.
                    // showPrice sets both labels: the payable, and on the game-coin label the saving,
                    // face amount minus payable: 100 − 45 = 55.
                    payamount = ChargeNavigator.showPrice(Integer.valueOf(s.toString()), discount, chargeTips, mTvAmount, mTvGameCoin);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // An empty amount clears both labels, but payamount keeps its last value.
                mTvGameCoin.setText("");
                mTvAmount.setText("");
            }
            edHandler.postDelayed(edRunnable, 800);

        }
    };

    /**
     * 获取平台ICON
     */
    private String getPlatformIcon(String platformId) {
        if (platforms != null) {
            for (int i = 0; i < platforms.size(); i++) {
                if (platforms.get(i).getId() != null && platforms.get(i).getId().equals(platformId)) {
                    return platforms.get(i).getIcon();
                }
            }
        }
        return "";
    }

    @Override
    public void showDiscount(AccountDiscountResult.Data discount, boolean topay) {
        if (discount != null) {
            // isFirst equal to 1 selects the first-charge tag. Any other value, including missing,
            // selects the repeat-charge tag.
            if (discount.getIsFirst() == 1) {
                chargeTips = "首充";
            } else {
                chargeTips = "续充";
            }
            try {
                if (!TextUtils.isEmpty(discount.getDiscount())) {
                    this.discount = Float.valueOf(discount.getDiscount());
                    // The label shows the multiplier times ten: a discount of "0.45" gives 4.5,
                    // followed by the discount suffix.
                    mTvDiscount.setText(chargeTips + ConvertUtils.FloatToString(Float.valueOf(this.discount * 10)) + "折");
                } else {
                    showInfo("获取折扣信息失败！");
                }
                //实际需要支付的金额
                String em = mEtAmount.getText().toString().trim();
                if (!TextUtils.isEmpty(em)) {
                    // Recomputes the payable from the typed amount: 100 × 0.45 = 45. A non-numeric
                    // amount throws and lands in the catch, which skips goNextPage.
                    float mamount = Integer.valueOf(em) * this.discount;
                    payamount = ConvertUtils.Float2ToString(mamount);
                    mTvAmount.setText("¥" + payamount + "(" + chargeTips + ")");
                }
                if (topay) {
                    goNextPage();
                }
                // Stops the loader that the pay button started before its topay discount request.
                if (UpingLoader.isLoading()) {
                    UpingLoader.stopLoading();
                }

            } catch (Exception e) {
                // On any parse failure the discount label is cleared and an error message is
                // shown. A null response is ignored entirely, and any loader that is running keeps
                // running.
                e.printStackTrace();
                mTvDiscount.setText("");
                showInfo("获取折扣信息失败！");
            }
        }
    }

    @Override
    public void hindScoreTips() {
        mTvScoreTips.setVisibility(View.GONE);
    }

    @Override
    public void showScoreTips(ScoreResult.Score score) {
        if (score != null) {
            mTvScoreTips.setVisibility(View.VISIBLE);
            // A null score leaves both the tip and the stored score unchanged.
            mTvScoreTips.setText(score.getMsg());
            this.score = score.getScore();
        }
    }

    @Override
    public void insertPlatform(List<Platform> platformList) {
        // Appends to the list loaded in initData; the presenter has stored the same entries, so
        // the next start reads them locally.
        platforms.addAll(platformList);
    }

    @Override
    public void showError(@NonNull String message) {
        Toasty.warning(getActivity().getApplicationContext(), message).show();
    }

    @Override
    public void showInfo(@NonNull String message) {
        Toasty.warning(getActivity().getApplicationContext(), message).show();
    }

    @Override
    public void showAccountToPay(List<ChargeAccountResult.Account> list, boolean topay) {
        // Stops the loader and then resolves the account. Exactly one match is adopted straight
        // away. Any other count, including zero, goes to the picker popup. A null list throws.
        checkEnd();
        if (list.size() == 1) {
            channel = list.get(0).getChannel();
            account = list.get(0).getAccount();
            channelname = list.get(0).getChannelname();
            if (topay) {
                goNextPage();
            }
        } else {
            showPopup(list, topay);
        }
    }

    @Override
    public void showGetAccount() {
        checkEnd();
        // The account could not be used for payment, so while logged in this asks the server what
        // kind of account it is and shows the matching popup.
        if (!AppParamsUtils.isLogin()) {
            Toasty.warning(getActivity().getApplicationContext(), "请先登录").show();
        } else {
            RequestCenter.getPayAccount(platformid, gameid, new DisposeDataListener<GetPayAccountResult>() {
                @Override
                public void onSuccess(final GetPayAccountResult getPayAccountResult) {
                    if (getPayAccountResult.getCode() == 0) {
                        // The popup is built inside runOnUiThread. A non-zero code shows the
                        // server message instead, and a request failure is ignored.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showAccountErrPop(getPayAccountResult.getData().getShow_download(),
                                        getPayAccountResult.getData().getType(),
                                        getPayAccountResult.getData().getAccount(),
                                        getPayAccountResult.getData().getPassword());
                            }
                        });
                    } else {
                        showInfo(getPayAccountResult.getMsg());
                    }
                }

                @Override
                public void onFailure(Object reasonObj) {

                }
            }, GetPayAccountResult.class);
        }
    }

    @Override
    public void checkEnd() {
        UpingLoader.stopLoading();
    }

    @Override
    public void checkStart() {
        UpingLoader.showLoading(getActivity());
    }

    @Override
    public void showPayGameaccount(PayAccountResult.Data data, String pfgameid) {
        if (!AppParamsUtils.isLogin()) {
            Toasty.warning(getActivity(), "请先登录").show();
        } else {
            if (data != null) {
                // Requests the game account for the returned gaid. The reply arrives in
                // showGameAccount, which opens the claim page.
                mPresenter.getGameAccount(pfgameid, "" + data.getGaid());
            }
        }
    }

    @Override
    public void showGetAccountError() {
        Toasty.error(getActivity().getApplicationContext(), "暂无折扣号领取").show();

    }

    /**
     * 获取折扣号成功后打开领取页面
     *
     * @param account
     */
    @Override
    public void showGameAccount(GameAccountResult.Account account) {
        if (account != null) {
            // Hands the claimed account and password to getDisCountAccount, which opens them in a
            // web page.
            getDisCountAccount(account.getAccount(), account.getPassword());

        }
    }

    @Override
    public void showGamePlatformList(final List<GamePlatformResult.DataBean> info) {
        // Dismisses any popup that is still open before building a new one, so only one list is
        // shown at a time.
        if (mGamePlatformPop != null && mGamePlatformPop.isShowing()) {
            mGamePlatformPop.dismiss();
        }
        if (info != null && info.size() > 0) {
            mGamePlatformView = LayoutInflater.from(getActivity()).inflate(R.layout.pay_pop_rcv, null);
            final RecyclerView rcv_popup = mGamePlatformView.findViewById(R.id.rcv_game_popup);
            gamePlatformAdapter = new GamePlatformAdapter(getActivity(), R.layout.pay_pop_rcv_game_item, info, gameid, gameicon);
            RelativeLayout rl_download_tips = mGamePlatformView.findViewById(R.id.rl_download_tips);
            rl_download_tips.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams pms = rcv_popup.getLayoutParams();
            // Lists with more than five rows get a fixed height of 400 dp. Shorter lists keep
            // their layout height.
            if (info.size() > 5) {
                pms.height = ScreenTools.dip2px(getActivity(), 400);
                rcv_popup.setLayoutParams(pms);
            }

            gamePlatformAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()) {
                        case R.id.btn_item_account:
                            GamePlatformResult.DataBean dataBean = gamePlatformAdapter.getData().get(position);
                            // Requests the account for the row's pfgameid and gaid. The reply
                            // arrives in showGameAccount.
                            mPresenter.getGameAccount("" + dataBean.getPfgameid(), "" + dataBean.getGaid());
                            if (mGamePlatformPop.isShowing()) {
                                mGamePlatformPop.dismiss();
                            }
                            break;
                        case R.id.btn_item_download:
                            // The download button reacts only to rows with status 2, which close
                            // the list and open the no-download dialog. Other statuses do nothing
                            // here.
                            if (info.get(position).getStatus() == 2) {
                                if (mGamePlatformPop.isShowing()) {
                                    mGamePlatformPop.dismiss();
                                }
                                showNoneDowloadDialog();
                            }
                            break;
                        case R.id.layout_download_activity:
                            try {
                                // Converts the rebate to a whole percent: "0.12" × 100 = 12. That
                                // value and the game name go into the url extra for WebActivity,
                                // and a rebate that fails to parse is only logged.
                                float rebate = Float.valueOf(info.get(position).getRebate()) * 100;
                                String value = myformat.format(rebate);
                                Intent intent = new Intent();
                                intent.setClassName(getActivity(), "com.dalsalor.guardian.mvp.ui.activity.WebActivity");
                                intent.putExtra("url", "https://app.example/Index/index/activity?gamename=" + pfgamename + "&profit=" + value);
                                startActivity(intent);
                            } catch (Exception e) {
                                LogUtils.d("", "获取比例异常");
                            }
                            break;
                    }

                }
            });

            rcv_popup.setAdapter(gamePlatformAdapter);
            rcv_popup.setLayoutManager(new LinearLayoutManager(getActivity()));

            // Passing focusable true together with a background drawable lets a touch outside the
            // popup or the back key dismiss it.
            mGamePlatformPop = new PopupWindow(mGamePlatformView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mGamePlatformPop.setAnimationStyle(R.style.Animation);
            mGamePlatformPop.setTouchable(true);
            mGamePlatformPop.setOutsideTouchable(true);
            mGamePlatformPop.setBackgroundDrawable(new BitmapDrawable());
            mGamePlatformPop.showAtLocation(mCheckGameLayout, Gravity.BOTTOM, 0, 0);
            // Dims the host window while the list is showing. The dismiss listener restores full
            // opacity.
            ScreenTools.setBackgroundAlpha(getActivity(), 0.5f);
            //消失监听
            mGamePlatformPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (gamePlatformAdapter != null && rcv_popup != null) {
                    }
                    ScreenTools.setBackgroundAlpha(getActivity(), 1f);
                }
            });

        } else {
            // A null or empty list shows only a message, and no popup is opened.
            showInfo("暂无下载，请联系客服");
        }

    }

    @Override
    public void showErrorMessage(String msg) {
        Toasty.error(getActivity().getApplicationContext(), msg).show();

    }

    @Override
    public void showUserService(UserServiceResult.DataBean data) {
        // Cached for the no-download dialog, which shows this data or asks for it again when it is
        // missing.
        this.mDataBean = data;
    }

    @Override
    public void showCheckGameGift(int code, final String msg) {
        if (giftDialog != null && giftDialog.isShowing()) {
            giftDialog.dismiss();
        }
        // Code 0 shows nothing. Any other code replaces a gift dialog that is already open.
        if (code != 0) {
            giftDialog = new GetGiftDialog(getActivity(), R.style.dialog_custom1, gameid,
                    platformid, gameicon, pfgamename, msg, new GetGiftDialog.OnCloseListener() {

                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    giftDialog.dismiss();
                }
            });
            giftDialog.show();
        }
    }

    @Override
    public void showGameIsCheck(String isCheck) {
        // Only the exact string "1" turns the account check on. null and every other value turn it
        // off.
        if (isCheck != null && isCheck.equals("1")) {
            this.isCheckAccount = true;
        } else {
            isCheckAccount = false;
        }
    }

    @Override
    public void verifiedName(BaseEntity baseEntity) {
        // Closes the verification popup, if one was created, and shows the server message.
        if (verifiedNamePop != null) {
            verifiedNamePop.dismiss();
        }
        Toasty.info(getActivity(), baseEntity.getMessage()).show();
    }

    @Override
    public void checkVerified(BaseEntity baseEntity) {
        //实名认证通过，
        if (baseEntity.getCode() == 0) {
            if (isCheckAccount) {
                mPresenter.checkAccountToPay(account, platformid, gameid, true);
            } else {
                goNextPage();
            }
        } else if (baseEntity.getCode() == 1) {
            Toasty.error(getActivity(), baseEntity.getMessage()).show();
        } else {
            showVerifiedNamePop();
        }
    }

    public void showVerifiedNamePop() {
        // The current popup is passed in and the returned one is stored, so verifiedName can
        // dismiss whichever popup is open.
        verifiedNamePop = ChargeNavigator.showVerifiedNamePop(getActivity(), mTitleTv, verifiedNamePop, mPresenter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                rl_verified_tip.setVisibility(View.GONE);
                // Stores the flag so that initUi keeps the verification tip hidden from now on.
                SpUtils.putBoolean(getActivity(), "recharge_verified_tip", true);
                break;
            case R.id.top_back_btn:
                getActivity().finish();
                break;
            case R.id.btn_to_search:
            case R.id.rl_check_game:
                ChargeNavigator.toSearch(getActivity());
                break;
            case R.id.tv_right_title:
                ChargeNavigator.toOrderHistory(getActivity());
                break;

            case R.id.btn_pay:
                // The account field is reloaded from the typed text here. A later account picker
                // or single-match result can replace it before goNextPage.
                account = mTvAccount.getText().toString().trim();
                ReportManager.sendAppEvent(statistics.setHasFrom("recharge", "clickcharge"));

                // Checks run in a fixed order: amount format, password, server, role, then the
                // minimum limit. Only the first message that fails is shown.
                String amountError = ChargeNavigator.amountError(mEtAmount.getText().toString());
                if (amountError != null) {
                    showInfo(amountError);
                } else if (TextUtils.isEmpty(mEtPassword.getText().toString())) {
                    showInfo("请输入密码");
                } else if (TextUtils.isEmpty(mEtServer.getText().toString())) {
                    showInfo("请输入区服");
                } else if (TextUtils.isEmpty(mEtRole.getText().toString())) {
                    showInfo("请输入角色名");
                } else if ((amountError = ChargeNavigator.limitError(mEtAmount.getText().toString(), mMinCharge)) != null) {
                    showInfo(amountError);
                } else {
                    // "0.00" means the discount did not yield a payable. The discount is fetched
                    // again with topay true, so showDiscount recomputes the payable and moves on
                    // to goNextPage.
                    if ("0.00".equals(payamount)) {
                        UpingLoader.showLoading(getActivity());
                        initDiscount(true);
                    } else {
                        //是否开启实名认证监测
                        mPresenter.checkVerified();
                    }
                }
                break;
        }
    }

    private void goNextPage() {
        // SubmitActivity reads the "payparams" bundle (ChargeNavigator.payParams). account is the
        // chosen or typed account, while inputaccount is the raw field text. goodsnumber is "0".
        GamePayMessage m = new GamePayMessage();
        m.setPackageChannel(channel);
        m.setPid(platformid);
        m.setGamename(pfgamename);
        m.setGameid(gameid);
        m.setPackageChannelName(channelname);
        m.setAccount(account);
        m.setInput_account(mTvAccount.getText().toString());
        m.setPassword(mEtPassword.getText().toString());
        m.setServer(mEtServer.getText().toString());
        m.setQq(mEtQQ.getText().toString());
        m.setUserremark(mEtRemark.getText().toString());
        m.setRolename(mEtRole.getText().toString());
        m.setGoodsid(goodsid);
        m.setAmount(mEtAmount.getText().toString());
        ChargeNavigator.toSubmit(getActivity(), ChargeNavigator.payParams(m, score, chargeTips, payamount));
    }

    /**
     * 获取帐号
     */
    public void showPopup(final List<ChargeAccountResult.Account> list, final boolean topay) {
        // The picker's callback stores the chosen account and channel. The field is updated on the
        // UI thread, and with topay true the order goes on to goNextPage.
        ChargeNavigator.showAccountPicker(getActivity(), mCheckGameLayout, list, new ChargeNavigator.OnAccountPicked() {
            @Override
            public void onAccountPicked(ChargeAccountResult.Account picked) {
                account = picked.getAccount();
                channel = picked.getChannel();
                channelname = picked.getChannelname();

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTvAccount.setText(account);

                    }
                });
                if (topay) {
                    goNextPage();
                }
            }
        });
    }

    /**
     * 账号不是折扣号时的提示弹窗
     *
     * @param showDownload 是否显示下载(1是，0否)
     * @param type         账号类型(1:真实账号(这个账号是真实的游戏账号非折扣号) 2:折扣号/需要拿单 3:虚拟账号(不需要拿单手游大厅下载折扣号的游戏))
     * @param gameAccount  开始游戏的账号
     * @param password     开始游戏的密码
     */
    private void showAccountErrPop(int showDownload, final int type, final String gameAccount, final String password) {
        View mNoneDownloadView = LayoutInflater.from(getActivity()).inflate(R.layout.pay_popup_get_account_copy, null);
        final TextView btn_get_account = (TextView) mNoneDownloadView.findViewById(R.id.btn_get_account);
        TextView btn_import_account = mNoneDownloadView.findViewById(R.id.btn_import_account);
        //提示信息
        TextView tv_tips = (TextView) mNoneDownloadView.findViewById(R.id.btn_account_tips);
        TextView tv_tips3 = (TextView) mNoneDownloadView.findViewById(R.id.btn_account_tips3);
        TextView tv_tips2 = (TextView) mNoneDownloadView.findViewById(R.id.btn_account_tips2);
        LinearLayout ll_get = (LinearLayout) mNoneDownloadView.findViewById(R.id.ll_get_account);

        String tips = "此账号不是折扣号，请确认所填的游戏、平台、账号是否正确。";
        // Platforms "8" and "11" add a 30-minute registration wait to the message, and "13" adds a
        // two-hour wait. Other or empty ids keep the plain message.
        if (!TextUtils.isEmpty(platformid)) {
            switch (platformid) {
                case "8":
                case "11":
                    tips = "此账号不是折扣号或注册未满30分钟，请确认所填的游戏、平台、账号是否正确和账号注册已满30分钟。";
                    break;
                case "13":
                    tips = "此账号不是折扣号或注册未满2小时，请确认所填的游戏、平台、账号是否正确和账号注册已满2小时。";
                    break;
                default:
                    tips = "此账号不是折扣号，请确认所填的游戏、平台、账号是否正确。";
                    break;
            }

        }
        String tips2 = "";

        // Type 1 offers the previously claimed account. Type 3 offers a game download, or hides
        // the action row when showDownload is not 1. Any other type, including 2, keeps the
        // layout's default button and leaves the second tip empty.
        switch (type) {
            case 1:
                reportTag = "popA";
                tv_tips2.setVisibility(View.GONE);
                tips2 = "您之前已经领取了折扣号 “" + gameAccount + "”\n请问是否为此账号充值？";
                tv_tips3.setVisibility(View.VISIBLE);
                btn_get_account.setText("使用折扣号");
                break;
            case 3:
                reportTag = "popB";
                tv_tips2.setVisibility(View.GONE);
                tv_tips3.setVisibility(View.VISIBLE);
                if (showDownload == 1) {
                    tips2 = "或下载折扣平台的游戏包，使用游戏中注册的账号。";
                    btn_get_account.setText("下载游戏");
                } else {
                    ll_get.setVisibility(View.GONE);
                    tips2 = "";
                }
                break;
            default:
                reportTag = "popC";
                break;
        }
        // Sends one analytics event per popup, keyed by the type just chosen.
        ReportManager.sendAppEvent(statistics.setHasFrom("recharge", reportTag));

        tv_tips.setText(tips);
        tv_tips3.setText(tips2);

        // The popup is 90% of the window width and centred over the form, with the window dimmed
        // until it is dismissed.
        final PopupWindow mNoneDownload = new PopupWindow(mNoneDownloadView, (int) (ScreenTools.getWindowsWidth(getActivity()) * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mNoneDownload.setTouchable(true);
        mNoneDownload.setOutsideTouchable(true);
        mNoneDownload.setFocusable(true);
        mNoneDownload.setBackgroundDrawable(new BitmapDrawable());
        ScreenTools.setBackgroundAlpha(getActivity(), 0.5f);
        mNoneDownload.showAtLocation(mCheckGameLayout, Gravity.CENTER, 0, 0);
        mNoneDownload.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ScreenTools.setBackgroundAlpha(getActivity(), 1f);
            }
        });

        btn_get_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportManager.sendAppEvent(statistics.setHasFrom("recharge", "getacc"));

                mNoneDownload.dismiss();
                // Type 1 fills in the claimed account only when both its account and password are
                // non-empty. Otherwise the popup simply closes.
                if (type == 1) {
                    if (!TextUtils.isEmpty(gameAccount) && !TextUtils.isEmpty(password)) {
                        mTvAccount.setText(gameAccount);
                        ReportManager.sendAppEvent(statistics.setHasFrom("recharge", reportTag + "_reenter"));
                    }
                } else if (type == 2) {
                    ReportManager.sendAppEvent(statistics.setHasFrom("recharge", reportTag + "_neednum"));

                    if (!AppParamsUtils.isLogin()) {
                        showInfo("获取用户ID失败，请重新登录！");
                    } else {
                        mPresenter.getPayGameaccount(platformid, gameid);
                    }
                } else if (type == 3) {
                    ReportManager.sendAppEvent(statistics.setHasFrom("recharge", reportTag + "_download"));

                    mPresenter.getGamePlatformList("", platformid, gameid);
                }

            }
        });
        btn_import_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportManager.sendAppEvent(statistics.setHasFrom("recharge", "popA_reenter"));
                mNoneDownload.dismiss();
                // Clears the field and both stored account values, so the next account check or
                // payment starts from scratch.
                if (mTvAccount != null) {
                    mTvAccount.setText("");
                    account = "";
                    input_account = "";
                }

            }
        });

    }

    public void showNoneDowloadDialog() {
        if (noneDownloadDialog != null && noneDownloadDialog.isShowing()) {
            noneDownloadDialog.dismiss();
        }
        noneDownloadDialog = new NoneDownloadDialog(getActivity(), com.jess.arms.R.style.Theme_AppCompat_Dialog,
                new NoneDownloadDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        // With cached service data the contact popup opens. Without it, the data
                        // is requested and a failure toast is shown; a later tap can succeed once
                        // showUserService has stored the data.
                        if (mDataBean != null) {
                            PopupUtils.getInstance().show(getActivity(), mDataBean);
                        } else {
                            mPresenter.getUserService();
                            Toast.makeText(getActivity().getApplicationContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        noneDownloadDialog.show();
    }

    private void getDisCountAccount(String account, String password) {
        try {
            // Packs account and password into a JSON string passed as the "account" extra of
            // WebActivity. A JSONException is only printed, and the page is then not opened.
            JSONObject json = new JSONObject();
            json.put("account", account); //游戏账号
            json.put("password", password);// 游戏密码
            String accountStr = json.toString();
            LogUtils.d("getDisCountAccount:===", account);
            Intent intent = new Intent();
            intent.setClassName(getActivity(), "com.dalsalor.guardian.mvp.ui.activity.WebActivity");
            intent.putExtra("url", "https://h5.example/#/draw/account/discount");
            intent.putExtra("account", accountStr);
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Subscriber(mode = ThreadMode.MAIN, tag = "get_game_gift")
    public void getGameGift(final DownloadRecordBean downloadRecordBean) {
        //第一次安装
        if (!SpUtils.getBoolean(getActivity(), "first_download")) {
            SpUtils.putBoolean(getActivity(), "first_download", true);
            chargeTipsDialog = new ChargeTipsDialog(getActivity(), R.style.dialog_custom1, new ChargeTipsDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    chargeTipsDialog.dismiss();
                    if (mPresenter != null) {
                        // Confirming sends the gift check for the downloaded game. The result
                        // arrives in showCheckGameGift.
                        mPresenter.checkGameGift("" + downloadRecordBean.getGameid(), downloadRecordBean.getPlatformid());
                    }
                }
            });
            chargeTipsDialog.show();
        }
    }


    /**
     * 显示网络异常提示dialog
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "network_close_dialog")
    public void closeGameLoading(final String msg) {
        LogUtils.d("", "closeGameLoading===========");
        // The dialog is shown through runOnUiThread, inside a subscriber that already runs on the
        // main thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NetWorkDialog.showDialog(getActivity(), msg);
            }
        });
    }
}
