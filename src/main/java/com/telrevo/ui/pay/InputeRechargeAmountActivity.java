/*
 * Collects a custom recharge amount and returns it to the screen that started it. The confirm
 * button checks the trimmed text and, if it is a positive whole number, returns it with result
 * code 333 under INTENT_RECHARGE_AMOUNT; the close icon finishes with no result.
 */
package com.telrevo.ui.pay;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.telrevo.ui.BaseActivity;
import com.telrevo.user.BasePresenter;

public class InputeRechargeAmountActivity extends BaseActivity implements View.OnClickListener{

    //控件
    private EditText amountInput;
    private Button confirmButton;
    private ImageView closeImage;



    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected String getLayoutName() {
        return "kxyx_activity_inpute_recharge_amount";
    }

    @Override
    protected void initViews() {
        amountInput = (EditText)findViewByName("edit_recharge_amount");
        confirmButton = (Button)findViewByName("btn_confirm");
        closeImage = (ImageView)findViewByName("img_close");

        confirmButton.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        //确定
        if (v == confirmButton) {
            String amount = amountInput.getText().toString().trim();
            if (amount.isEmpty()) {
                showToast("请输入充值金额");
                return;
            }
            // Must be a whole number; text like "12.5" or a value beyond int range is refused.
            int realAmount;
            try {
                realAmount = Integer.parseInt(amount);
            } catch (NumberFormatException e) {
                showToast("请输入正确的充值金额");
                return;
            }
            // Zero and negatives parse but are refused, e.g. "-5" or "0".
            if (realAmount <= 0) {
                showToast("充值金额要大于0元");
                return;
            }
            // The trimmed text is returned, not the parsed number, so "050" passes as 50 but
            // arrives as "050"; GameRechargeActivity matches on this result code 333.
            setResult(333, new Intent().putExtra("INTENT_RECHARGE_AMOUNT", amount));
            finish();

            //关闭
        } else if (v == closeImage) {
            finish();
        }
    }


}
