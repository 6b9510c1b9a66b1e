/*
 * Static, stateless helpers along two paths. Search: toSearch stores the caller's class name under
 * EXTRA_HOST, the search screen calls answerSearch with the picked game to bring that host back on
 * top, and the host reads the game with gameOf. Pay: amountError, then limitError, then showPrice,
 * whose returned payable goes into payParams and on through toSubmit. Both popups dim the window
 * when shown and restore it from their dismiss listener.
 */
package com.dalsalor.pay.charge;

import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalsalor.common.utils.ConvertUtils;
import com.dalsalor.common.utils.ScreenTools;
import com.dalsalor.common.utils.StringUtil;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.app.utils.BackgroundAlphaUtils;
import com.dalsalor.guardian.app.utils.ToastUtils;
import com.dalsalor.pay.adapter.AccountAdapter;
import com.dalsalor.pay.charge.submit.SubmitActivity;
import com.dalsalor.pay.entity.ChargeAccountResult;
import com.dalsalor.pay.entity.GamePayMessage;
import com.dalsalor.pay.fragment.PayPresenter;
import com.dalsalor.pay.search.PaySearchActiviy1;

import java.util.List;

/**
 * Code shared by the charge screens (PostChargeFragment, DiscountChargeActivity): order history,
 * the game search and its answer, the amount checks, the minimum and pricing, the real-name popup,
 * the account picker, and the pay step with its "payparams" bundle.
 */
public final class ChargeNavigator {

    /** The chosen game, a GamePayMessage. */
    public static final String EXTRA_GAME = "game";
    /** Class name of the screen the search answers to. */
    public static final String EXTRA_HOST = "host";

    private ChargeNavigator() {
    }

    public static void toOrderHistory(Activity activity) {
        Intent intent = new Intent();
        // The target is named by a string, so a renamed or moved OrderHistoryActivity is not
        // caught at compile time and only fails when startActivity throws
        // ActivityNotFoundException.
        intent.setClassName(activity.getPackageName(), "com.dalsalor.guardian.mvp.ui.activity.OrderHistoryActivity");
        activity.startActivity(intent);
    }

    /** Opens the game search, which answers to the calling screen. */
    public static void toSearch(Activity activity) {
        Intent intent = new Intent(activity, PaySearchActiviy1.class);
        // The caller's runtime class name is stored, so answerSearch reopens exactly that class, a
        // subclass included.
        intent.putExtra(EXTRA_HOST, activity.getClass().getName());
        activity.startActivity(intent);
    }

    /** The pay button's amount checks: the message to show, or null when the amount passes. */
    public static String amountError(String amount) {
        // Null or empty is caught first, so the parse below never sees it; Integer.valueOf throws
        // NumberFormatException on anything but an int, e.g. "12.5" or "3000000000". Examples: "0"
        // or "-5" gives the wrong-amount message, while "5" gives null.
        if (TextUtils.isEmpty(amount)) {
            return "请输入提单金额";
        } else if (Integer.valueOf(amount) < 1) {
            return "输入的金额有误，请重新输入";
        }
        return null;
    }

    /** The hint names the minimum amount (initLimit) only when it is positive. */
    public static void showLimit(EditText amountEt, int limit) {
        // A limit of 0 or less keeps the field's current hint; a limit of 50 makes the hint name
        // 50.
        if (limit > 0) {
            amountEt.setHint("请输入提单金额(大于等于" + limit + ")");
        }
    }

    /** The pay button's minimum check, after amountError passed: the message, or null. */
    public static String limitError(String amount, int minCharge) {
        // Call only after amountError returned null, since an empty or non-numeric amount would
        // throw here. The bound is inclusive: with minCharge 50, "49" gets the message and "50"
        // gets null.
        return Integer.valueOf(amount) < minCharge ? "提单金额需要大于等于" + minCharge : null;
    }

    /** Shows the payable (amount × discount) and the saving; returns the payable. */
    public static String showPrice(int amount, float discount, String chargeTips, TextView amountTv, TextView coinTv) {
        // Example: amount 100 and discount 0.95 give pay 95.0, shown as the payable, and 100 −
        // 95.0 = 5.0 as the saving. Both are float results, so the digits shown depend on
        // Float2ToString's formatting.
        float pay = amount * discount;
        String payamount = ConvertUtils.Float2ToString(pay);
        amountTv.setText("¥" + payamount + "(" + chargeTips + ")");
        coinTv.setText("¥" + ConvertUtils.Float2ToString(amount - pay));
        return payamount;
    }

    /** Brings the host screen (PostChargeActivity unless named) back to the top with the game. */
    public static void answerSearch(Activity search, GamePayMessage game) {
        // A missing host extra, as when the search was not opened through toSearch, falls back to
        // PostChargeActivity.
        String host = search.getIntent().getStringExtra(EXTRA_HOST);
        Intent intent = new Intent();
        intent.setClassName(search, host != null ? host : PostChargeActivity.class.getName());
        // With CLEAR_TOP and SINGLE_TOP, an existing host instance has the screens above it
        // finished and receives this intent through onNewIntent rather than being recreated, so
        // the host must read the game there as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // gameOf reads this back with getSerializableExtra under the same key, so writer and
        // reader must keep matching.
        intent.putExtra(EXTRA_GAME, game);
        search.startActivity(intent);
        // The search finishes itself explicitly, so it leaves the stack even when no host instance
        // sat below it and a new one was started.
        search.finish();
    }

    public static GamePayMessage gameOf(Intent intent) {
        // A null intent and an absent extra both give null, so callers must check the result.
        return intent == null ? null : (GamePayMessage) intent.getSerializableExtra(EXTRA_GAME);
    }

    /**
     * Copies the game's fields under fixed string keys that the bundle's reader must use
     * unchanged; goodsnumber is always "0", and score, chargeTips and payamount come from the
     * caller, not from the game.
     */
    public static Bundle payParams(GamePayMessage m, int score, String chargeTips, String payamount) {
        Bundle bundle = new Bundle();
        bundle.putString("channel", m.getPackageChannel());
        bundle.putString("platformid", m.getPid());
        bundle.putString("pfgamename", m.getGamename());
        bundle.putString("pfgameid", m.getGameid());
        bundle.putString("channelname", m.getPackageChannelName());
        bundle.putString("account", m.getAccount());
        bundle.putInt("score", score);
        bundle.putString("inputaccount", m.getInput_account());
        bundle.putString("password", m.getPassword());
        bundle.putString("server", m.getServer());
        bundle.putString("qq", m.getQq());
        bundle.putString("userremark", m.getUserremark());
        bundle.putString("rolename", m.getRolename());
        bundle.putString("goodsid", m.getGoodsid());
        bundle.putString("goodsnumber", "0");
        bundle.putString("amount", m.getAmount());
        bundle.putString("chargetips", chargeTips);
        bundle.putString("payamount", payamount);
        return bundle;
    }

    public static void toSubmit(Activity activity, Bundle payParams) {
        Intent intent = new Intent(activity, SubmitActivity.class);
        // The pay data travels as one nested Bundle extra under PAY_BUNDLE_NAME, not as top-level
        // extras.
        intent.putExtra(SubmitActivity.PAY_BUNDLE_NAME, payParams);
        activity.startActivity(intent);
    }

    /**
     * Shows the real-name popup over the anchor's window; a confirmed name and ID card number go to
     * the presenter's verifiedName. Pass back the popup an earlier call returned: it is then shown
     * again rather than built anew.
     */
    public static PopupWindow showVerifiedNamePop(final Activity activity, View anchor, PopupWindow pop,
                                                  final PayPresenter presenter) {
        final PopupWindow verifiedNamePop;
        // Reusing the popup keeps its content view, so text already typed into the name and card
        // fields is still there.
        if (pop != null) {
            verifiedNamePop = pop;
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.pop_verified_name, null);
            // Width is 88% of the window width, cut to int: 1080 becomes 950 from 950.4. The last
            // argument makes the popup focusable, which the EditTexts need to take keyboard input.
            verifiedNamePop = new PopupWindow(view, (int) (ScreenTools.getWindowsWidth(activity) * 0.88), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            verifiedNamePop.setAnimationStyle(R.style.Animation);
            verifiedNamePop.setTouchable(true);
            verifiedNamePop.setOutsideTouchable(false);
            verifiedNamePop.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        }
        // The listeners below are reattached on every call. setCompoundDrawables draws nothing
        // without bounds, so the bounds are set from the minimum size.
        View verifiedNamePopView = verifiedNamePop.getContentView();
        final Drawable drawable_up = activity.getResources().getDrawable(R.drawable.arrow_up_blue);
        drawable_up.setBounds(0, 0, drawable_up.getMinimumWidth(), drawable_up.getMinimumHeight());
        final Drawable drawable_down = activity.getResources().getDrawable(R.drawable.arrow_down_blue);
        drawable_down.setBounds(0, 0, drawable_down.getMinimumWidth(), drawable_down.getMinimumHeight());
        final EditText etName = verifiedNamePopView.findViewById(R.id.et_name);
        final EditText etCard = verifiedNamePopView.findViewById(R.id.et_card);
        TextView btn_cancel = verifiedNamePopView.findViewById(R.id.btn_cancel);
        final LinearLayout ll_tip = verifiedNamePopView.findViewById(R.id.ll_tip);
        final TextView tv_tip_close = verifiedNamePopView.findViewById(R.id.tv_tip_close);
        Button btn_confirm = verifiedNamePopView.findViewById(R.id.btn_confirm);
        // The toggle keys off the tip block's visibility: VISIBLE collapses it with the down arrow
        // and GONE expands it with the up arrow, while INVISIBLE matches neither branch, so the
        // tap does nothing.
        tv_tip_close.setOnClickListener(new View.OnClickListener() {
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
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifiedNamePop.dismiss();
            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: both fields non-empty, name at least 2 characters, card
                // number at least 18 characters; a 17-character number gets the ID-card toast.
                // This listener does not dismiss the popup after calling verifiedName.
                if (!StringUtil.isEmpty(etCard.getText().toString()) && !StringUtil.isEmpty(etName.getText().toString())) {
                    if (etName.getText().toString().length() < 2) {
                        ToastUtils.show(activity, "请输入您的真实姓名");
                    } else if (etCard.getText().toString().length() < 18) {
                        ToastUtils.show(activity, "请输入正确的身份证号");
                    } else {
                        presenter.verifiedName(etName.getText().toString(), etCard.getText().toString());
                    }
                } else {
                    ToastUtils.show(activity, "请输入姓名和身份证号");
                }
            }
        });
        // The dim is applied before showing; the dismiss listener set just after restores alpha 1,
        // so cancel and any dismiss() call undo it.
        BackgroundAlphaUtils.setBackgroundAlpha(activity, 0.5f);
        verifiedNamePop.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        //消失
        verifiedNamePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                BackgroundAlphaUtils.setBackgroundAlpha(activity, 1f);
            }
        });
        return verifiedNamePop;
    }

    /** Takes the account picked in the account picker. */
    public interface OnAccountPicked {
        void onAccountPicked(ChargeAccountResult.Account account);
    }

    /** The account picker (the account check's answer when it holds several): a bottom popup. */
    public static void showAccountPicker(final Activity activity, View anchor, List<ChargeAccountResult.Account> list,
                                         final OnAccountPicked listener) {
        // Cancel or a pick dismisses it, and its dismiss listener undoes the background dim.
        View popupView = LayoutInflater.from(activity).inflate(R.layout.charge_account_popup, null);
        RecyclerView rcv_popup = popupView.findViewById(R.id.rcv_account_popup);
        TextView btn_cancel = popupView.findViewById(R.id.btn_account_cancel);
        // Picks are read from adapter.getData() at the tapped position, so the callback gets the
        // item as the adapter holds it.
        AccountAdapter accountAdapter = new AccountAdapter(activity, R.layout.pay_rcv_account_item, list);
        rcv_popup.setAdapter(accountAdapter);
        rcv_popup.setLayoutManager(new LinearLayoutManager(activity));
        final PopupWindow mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        accountAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The pick is delivered before dismiss, while the popup is still showing; listener
                // must be non-null or this tap throws NullPointerException.
                listener.onAccountPicked((ChargeAccountResult.Account) adapter.getData().get(position));
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow.setAnimationStyle(R.style.Animation);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(false);
        // This picker dims through ScreenTools while the real-name popup uses
        // BackgroundAlphaUtils; the dismiss listener below resets alpha to 1f with the same
        // helper.
        ScreenTools.setBackgroundAlpha(activity, 0.5f);
        //消失监听
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ScreenTools.setBackgroundAlpha(activity, 1f);
            }
        });

        // Nothing is returned, so the caller cannot dismiss this popup; the cancel button and a
        // pick do.
        mPopupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
