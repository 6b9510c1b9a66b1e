package com.dalsalor.pay.charge.discount;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalsalor.common.okhttp.listener.DisposeDataListener;
import com.dalsalor.common.utils.ConvertUtils;
import com.dalsalor.guardian.R;
import com.dalsalor.pay.charge.ChargeNavigator;
import com.dalsalor.pay.entity.AccountDiscountResult;
import com.dalsalor.pay.entity.GamePayMessage;
import com.dalsalor.pay.fragment.PayPresenter;
import com.dalsalor.pay.widget.RoundImageView;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import es.dmoral.toasty.Toasty;

/**
 * Charge of a discount account: the game and account arrive as extra "game" (a GamePayMessage,
 * also from the game search); the amount is priced with the account's discount and paid in
 * SubmitActivity like the charge form.
 */
public class DiscountChargeActivity extends AppCompatActivity {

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
    private GamePayMessage mGame;
    private float discount;
    private String chargeTips = "首充";
    private String payamount = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity_discount);
        mUnbinder = ButterKnife.bind(this);
        mTitleTv.setText("充值");
        mHistoryTv.setVisibility(View.VISIBLE);
        mHistoryTv.setText("充值历史");
        mEtAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showPrice();
            }
        });
        showGame(ChargeNavigator.gameOf(getIntent()));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showGame(ChargeNavigator.gameOf(intent));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUnbinder.unbind();
    }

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
                String amountError = ChargeNavigator.amountError(mEtAmount.getText().toString());
                if (amountError != null) {
                    showInfo(amountError);
                } else if (mGame == null) {
                    showInfo("请选择游戏");
                } else if (discount <= 0) {
                    // Not priced yet: price first, then go on.
                    loadDiscount(true);
                } else {
                    toPay();
                }
                break;
            default:
                break;
        }
    }

    private void showGame(GamePayMessage game) {
        if (game == null) {
            return;
        }
        mGame = game;
        discount = 0;
        mTvGamename.setText(game.getGamename());
        mTvPlatformName.setText(game.getPlatformname());
        mTvAccount.setText(TextUtils.isEmpty(game.getInput_account()) ? game.getAccount() : game.getInput_account());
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
        loadDiscount(false);
    }

    private void loadDiscount(final boolean topay) {
        PayPresenter.requestDiscount(mGame.getPid(), mGame.getGameid(), mTvAccount.getText().toString().trim(),
                mGame.getPackageChannel(), new DisposeDataListener<AccountDiscountResult>() {
                    @Override
                    public void onSuccess(AccountDiscountResult result) {
                        AccountDiscountResult.Data data = result.getData();
                        if (result.getCode() != 0 || data == null || TextUtils.isEmpty(data.getDiscount())) {
                            showInfo("获取折扣信息失败！");
                            return;
                        }
                        chargeTips = data.getIsFirst() == 1 ? "首充" : "续充";
                        discount = Float.valueOf(data.getDiscount());
                        mTvDiscount.setText(chargeTips + ConvertUtils.FloatToString(Float.valueOf(discount * 10)) + "折");
                        showPrice();
                        if (topay) {
                            toPay();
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

    private void toPay() {
        String account = mTvAccount.getText().toString().trim();
        mGame.setAccount(account);
        mGame.setInput_account(account);
        mGame.setAmount(mEtAmount.getText().toString());
        ChargeNavigator.toSubmit(this, ChargeNavigator.payParams(mGame, 0, chargeTips, payamount));
    }

    private void showInfo(String message) {
        Toasty.warning(getApplicationContext(), message).show();
    }
}
