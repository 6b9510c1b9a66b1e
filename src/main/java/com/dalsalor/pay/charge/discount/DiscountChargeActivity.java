/*
 * Screen for charging a discount account, where the price is the amount times the account's
 * discount. Setting a game through showGame resets the discount to 0, fetches a new price and asks
 * for the score tip. Edits to the amount reprice at once and ask for the tip after a pause. Pay
 * runs in a fixed order: amount format, minimum, game, a price (fetched first if missing),
 * real-name check, and a channel lookup when the game has none. The game is then handed to
 * SubmitActivity. The presenter answers through the PayView callbacks.
 */
package com.dalsalor.pay.charge.discount;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalsalor.common.loader.UpingLoader;
import com.dalsalor.common.okhttp.listener.DisposeDataListener;
import com.dalsalor.common.utils.ConvertUtils;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.mvp.model.entity.BaseEntity;
import com.dalsalor.pay.charge.ChargeNavigator;
import com.dalsalor.pay.entity.AccountDiscountResult;
import com.dalsalor.pay.entity.ChargeAccountResult;
import com.dalsalor.pay.entity.GamePayMessage;
import com.dalsalor.pay.entity.ScoreResult;
import com.dalsalor.pay.fragment.PayPresenter;
import com.dalsalor.pay.fragment.PayView;
import com.dalsalor.pay.widget.RoundImageView;

import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import es.dmoral.toasty.Toasty;

/**
 * Charge of a discount account: the game and account arrive as extra "game" (a GamePayMessage;
 * a game from the game search keeps the account shown). The amount is priced with the account's
 * discount, and pay runs the charge form's checks (minimum, real name, the account's channel)
 * before SubmitActivity.
 */
public class DiscountChargeActivity extends AppCompatActivity implements PayView {

    /**
     * The view fields are filled by ButterKnife.bind in onCreate and released by mUnbinder in
     * onDestroy.
     */
    TextView mTitleTv;
    ImageView mBackImg;
    TextView mHistoryTv;
    TextView mTvGamename;
    TextView mTvPlatformName;
    ImageView mGameIcon;
    RoundImageView mPlatformIcon;
    TextView mTvDiscount;
    TextView mTvAccount;
    EditText mEtAmount;
    TextView mTvScoreTips;
    TextView mTvGameCoinTips;
    TextView mTvGameCoin;
    TextView mTvAmount;
    ImageView mBtnToSearch;
    TextView mBtnToPay;
    TextView tvTips1;
    TextView tvTips2;
    TextView tvTips3;
    LinearLayout mTipesLaytout;

    private Unbinder mUnbinder;
    /**
     * Null until showGame receives a game; the score runnable and every pay step read it.
     */
    private GamePayMessage mGame;
    /**
     * A value of 0 means "not priced"; it is reset in showGame and set only by a successful
     * loadDiscount, and pay fetches a price first while it is still 0 or below.
     */
    private float discount;
    /**
     * Label put in front of the discount and passed on to submit; it becomes the first-charge or
     * repeat-charge label from the answer's isFirst flag.
     */
    private String chargeTips = "首充";
    /**
     * Payable amount as returned by ChargeNavigator.showPrice; it is sent to submit unchanged.
     */
    private String payamount = "0";
    /**
     * Minimum amount from showLimit; it stays 0 until initLimit gets an answer.
     */
    private int mMinCharge;
    /**
     * Score from the last non-null score tip; it goes into the pay parameters.
     */
    private int score;
    private PopupWindow verifiedNamePop;
    private final PayPresenter mPresenter = new PayPresenter(this);
    /**
     * Handler on the main thread that delays the score request.
     */
    private final Handler mHandler = new Handler();
    /**
     * Reads mGame without a null check, so it is posted only once a game is set, and showGame sets
     * mGame before running it.
     */
    private final Runnable mScoreRunnable = new Runnable() {
        @Override
        public void run() {
            // As the charge form: an empty amount asks with "0", which answers the rate.
            String amount = mEtAmount.getText().toString();
            mPresenter.getScoreTips(mGame.getPid(), mGame.getGameid(), TextUtils.isEmpty(amount) ? "0" : amount,
                    mGame.getGamename(), mTvAccount.getText().toString().trim(), mGame.getPackageChannel());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity_discount);
        mUnbinder = ButterKnife.bind(this);
        mTitleTv.setText("充值");
        mHistoryTv.setVisibility(View.VISIBLE);
        mHistoryTv.setText("充值历史");
        // Only afterTextChanged does work; the other two callbacks are required by TextWatcher.
        mEtAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The price is redrawn on every edit, without waiting for the delay.
                showPrice();
                // The score tip follows 800 ms after the last edit.
                mHandler.removeCallbacks(mScoreRunnable);
                if (mGame != null) {
                    mHandler.postDelayed(mScoreRunnable, 800);
                }
            }
        });
        // The minimum is requested before the first game is shown; its answer arrives in
        // showLimit.
        mPresenter.initLimit();
        showGame(ChargeNavigator.gameOf(getIntent()));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newer intent from now on.
        setIntent(intent);
        showGame(ChargeNavigator.gameOf(intent));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending score request is removed before unbind, because it reads mEtAmount and
        // mTvAccount.
        mHandler.removeCallbacks(mScoreRunnable);
        mPresenter.detach();
        mUnbinder.unbind();
    }

    /**
     * Dispatches by view id.
     */
    void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_back_btn:
                finish();
                break;
            case R.id.tv_right_title:
                ChargeNavigator.toOrderHistory(this);
                break;
            case R.id.btn_to_search:
                ChargeNavigator.toSearch(this);
                break;
            case R.id.btn_to_pay:
                String amount = mEtAmount.getText().toString();
                // The minimum is checked only when the amount passes the format check, and the
                // first message found is the one shown.
                String amountError = ChargeNavigator.amountError(amount);
                if (amountError == null) {
                    amountError = ChargeNavigator.limitError(amount, mMinCharge);
                }
                if (amountError != null) {
                    showInfo(amountError);
                } else if (mGame == null) {
                    showInfo("请选择游戏");
                } else if (discount <= 0) {
                    // Not priced yet: price first, then go on.
                    loadDiscount(true);
                } else {
                    // The answer arrives in checkVerified, which continues to toPay.
                    mPresenter.checkVerified();
                }
                break;
            default:
                break;
        }
    }

    /**
     * A null game returns at once and leaves the screen and mGame as they were.
     */
    private void showGame(GamePayMessage game) {
        if (game == null) {
            return;
        }
        mGame = game;
        // The discount is cleared so that pay cannot use the previous game's price before the new
        // one arrives.
        discount = 0;
        mTvGamename.setText(game.getGamename());
        mTvPlatformName.setText(game.getPlatformname());
        // The search answers with the game alone: the account shown stays.
        if (!TextUtils.isEmpty(game.getAccount()) || !TextUtils.isEmpty(game.getInput_account())) {
            // The typed input_account wins over account when both are set.
            mTvAccount.setText(TextUtils.isEmpty(game.getInput_account()) ? game.getAccount() : game.getInput_account());
        }
        if (!TextUtils.isEmpty(game.getGameIcon())) {
            Glide.with(this).load(game.getGameIcon()).into(mGameIcon);
        } else {
            mGameIcon.setImageResource(R.mipmap.icon_game_default);
        }
        if (!TextUtils.isEmpty(game.getPlatformicon())) {
            Glide.with(this).load(game.getPlatformicon()).into(mPlatformIcon);
        } else {
            mPlatformIcon.setImageResource(R.mipmap.icon_game_default);
        }
        // Fetches the price without continuing to pay, then asks for the score tip at once instead
        // of after the 800 ms delay.
        loadDiscount(false);
        mScoreRunnable.run();
    }

    /**
     * With topay true, a successful answer goes on to checkVerified; this is how pay resumes after
     * it had to wait for a price.
     */
    private void loadDiscount(final boolean topay) {
        // Sends the account as it is shown at call time, so a later change of account needs a new
        // request.
        PayPresenter.requestDiscount(mGame.getPid(), mGame.getGameid(), mTvAccount.getText().toString().trim(),
                mGame.getPackageChannel(), new DisposeDataListener<AccountDiscountResult>() {
                    @Override
                    public void onSuccess(AccountDiscountResult result) {
                        AccountDiscountResult.Data data = result.getData();
                        // A nonzero code, missing data or an empty discount is treated as a
                        // failure, and discount stays 0, so the next pay tries again.
                        if (result.getCode() != 0 || data == null || TextUtils.isEmpty(data.getDiscount())) {
                            showInfo("获取折扣信息失败！");
                            return;
                        }
                        chargeTips = data.getIsFirst() == 1 ? "首充" : "续充";
                        discount = Float.valueOf(data.getDiscount());
                        // The label shows the discount times ten: a factor of 0.45 is shown as 4.5
                        // after the first-charge or repeat-charge label.
                        mTvDiscount.setText(chargeTips + ConvertUtils.FloatToString(Float.valueOf(discount * 10)) + "折");
                        showPrice();
                        if (topay) {
                            mPresenter.checkVerified();
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        showInfo("获取折扣信息失败！");
                    }
                });
    }

    /** Payable = amount × discount; the game-coin line shows what the discount saves. */
    private void showPrice() {
        // An empty amount clears both the price and the coin line and leaves payamount as it was.
        String text = mEtAmount.getText().toString();
        if (TextUtils.isEmpty(text)) {
            mTvAmount.setText("");
            mTvGameCoin.setText("");
            return;
        }
        try {
            payamount = ChargeNavigator.showPrice(Integer.valueOf(text), discount, chargeTips, mTvAmount, mTvGameCoin);
        } catch (NumberFormatException e) {
            mTvAmount.setText("");
        }
    }

    /**
     * Runs once all the checks have passed; the shown account goes into both account and
     * input_account, and the amount is sent as the raw text.
     */
    private void toPay() {
        String account = mTvAccount.getText().toString().trim();
        mGame.setAccount(account);
        mGame.setInput_account(account);
        mGame.setAmount(mEtAmount.getText().toString());
        ChargeNavigator.toSubmit(this, ChargeNavigator.payParams(mGame, score, chargeTips, payamount));
    }

    @Override
    public void showLimit(int limit, int amount) {
        mMinCharge = limit;
        // ChargeNavigator applies the limit to the amount field; the amount parameter is not used
        // here.
        ChargeNavigator.showLimit(mEtAmount, limit);
    }

    @Override
    public void showScoreTips(ScoreResult.Score score) {
        // A null answer changes nothing, so the visibility and the last score stay as they were.
        if (score != null) {
            mTvScoreTips.setVisibility(View.VISIBLE);
            mTvScoreTips.setText(score.getMsg());
            this.score = score.getScore();
        }
    }

    @Override
    public void hindScoreTips() {
        // Hides the tip only; the last score is still passed to submit.
        mTvScoreTips.setVisibility(View.GONE);
    }

    @Override
    public void checkVerified(BaseEntity baseEntity) {
        // As the charge form: code 0 is verified, 1 a refusal, anything else asks for the real
        // name. Verified, a game without a channel (one from the search) takes the account's
        // channel on it from the account check.
        if (baseEntity.getCode() == 0) {
            if (TextUtils.isEmpty(mGame.getPackageChannel())) {
                // The true flag is passed back to showAccountToPay as topay.
                mPresenter.checkAccountToPay(mTvAccount.getText().toString().trim(), mGame.getPid(), mGame.getGameid(), true);
            } else {
                toPay();
            }
        } else if (baseEntity.getCode() == 1) {
            Toasty.error(this, baseEntity.getMessage()).show();
        } else {
            // The previous popup is passed in and the returned one is kept, so verifiedName can
            // dismiss whichever popup is showing.
            verifiedNamePop = ChargeNavigator.showVerifiedNamePop(this, mTitleTv, verifiedNamePop, mPresenter);
        }
    }

    @Override
    public void verifiedName(BaseEntity baseEntity) {
        // The popup may never have been created when this answer arrives.
        if (verifiedNamePop != null) {
            verifiedNamePop.dismiss();
        }
        Toasty.info(this, baseEntity.getMessage()).show();
    }

    /**
     * A list with one entry pays straight away; any other size, zero included, opens the picker.
     */
    @Override
    public void showAccountToPay(List<ChargeAccountResult.Account> list, boolean topay) {
        // One account is taken as it is; several are offered in the account picker.
        if (list.size() == 1) {
            payWith(list.get(0));
        } else {
            ChargeNavigator.showAccountPicker(this, mTitleTv, list, new ChargeNavigator.OnAccountPicked() {
                @Override
                public void onAccountPicked(ChargeAccountResult.Account account) {
                    payWith(account);
                }
            });
        }
    }

    /**
     * Channel and channel name go on the game before toPay, and the chosen account replaces the
     * one shown, so toPay submits it.
     */
    private void payWith(ChargeAccountResult.Account account) {
        mGame.setPackageChannel(account.getChannel());
        mGame.setPackageChannelName(account.getChannelname());
        mTvAccount.setText(account.getAccount());
        toPay();
    }

    @Override
    public void showGetAccount() {
        showInfo("此账号不是折扣号，请确认所填的游戏、平台、账号是否正确。");
    }

    @Override
    public void checkStart() {
        // Paired with checkEnd, which stops the same loader.
        UpingLoader.showLoading(this);
    }

    @Override
    public void checkEnd() {
        UpingLoader.stopLoading();
    }

    @Override
    public void showErrorMessage(String msg) {
        // Toasts use the application context, so they do not depend on this activity still being
        // alive.
        Toasty.error(getApplicationContext(), msg).show();
    }

    @Override
    public void showError(String message) {
        // Routes server error text to the same warning toast as local messages.
        showInfo(message);
    }

    @Override
    public void showInfo(String message) {
        Toasty.warning(getApplicationContext(), message).show();
    }
}
