/*
 * Keeps the count in the amount field but lets the text field drive it. Button clicks and the
 * stock cap only rewrite the text. afterTextChanged then parses the text, caps it and notifies the
 * listener. An emptied field sets the count to 0 without correcting the text, so isEmpty lets
 * callers tell that case apart.
 */
package com.dalsalor.pay.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalsalor.guardian.R;

/**
 * Quantity picker of the goods screen: minus, count, plus. The count stays between 1 and the
 * stock set with setGoods_storage, and every change is reported to the listener.
 */
public class AmountView extends LinearLayout implements View.OnClickListener, TextWatcher {

    private int amount = 1;
    /**
     * Stays at Integer.MAX_VALUE until setGoods_storage is called, so before then the plus button
     * has no upper bound.
     */
    private int goods_storage = Integer.MAX_VALUE;
    private OnAmountChangeListener mListener;
    private final EditText etAmount;

    public AmountView(Context context) {
        this(context, null);
    }

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.pay_amount_view, this);
        etAmount = findViewById(R.id.et_amount_count);
        findViewById(R.id.btn_amount_minus).setOnClickListener(this);
        findViewById(R.id.btn_amount_plus).setOnClickListener(this);
        // Set before the watcher is attached, so the initial "1" reaches no listener.
        etAmount.setText(String.valueOf(amount));
        etAmount.addTextChangedListener(this);
    }

    public int getAmount() {
        return amount;
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(etAmount.getText());
    }

    /** Caps the count at the stock; a count above it is lowered to it. */
    public void setGoods_storage(int goods_storage) {
        this.goods_storage = goods_storage;
        if (amount > goods_storage) {
            // The rewrite goes through afterTextChanged, which stores the lowered count and
            // notifies the listener.
            etAmount.setText(String.valueOf(goods_storage));
        }
    }

    public void setOnAmountChangeListener(OnAmountChangeListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the text is changed here; the count itself is updated by afterTextChanged.
        if (id == R.id.btn_amount_minus && amount > 1) {
            etAmount.setText(String.valueOf(amount - 1));
        } else if (id == R.id.btn_amount_plus && amount < goods_storage) {
            etAmount.setText(String.valueOf(amount + 1));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 0) {
            // The text stays empty at 0. Minus is then inert because amount > 1 fails, while plus
            // still raises the count to 1.
            amount = 0;
        } else {
            try {
                amount = Integer.parseInt(s.toString());
            } catch (NumberFormatException e) {
                // Text that is not an int, such as 99999999999, which overflows int, counts as the
                // full stock.
                amount = goods_storage;
            }
            if (amount > goods_storage) {
                // The rewrite re-enters afterTextChanged with the capped text, and that nested
                // call notifies the listener. Returning here avoids also reporting the over-stock
                // value. Example: with stock 5, typing 12 becomes "5" and the listener gets 5
                // once.
                etAmount.setText(String.valueOf(goods_storage));
                // Puts the cursor back at the end after the programmatic rewrite.
                etAmount.setSelection(etAmount.length());
                return;
            }
        }
        if (mListener != null) {
            mListener.onAmountChange(this, amount);
        }
    }

    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount);
    }
}
