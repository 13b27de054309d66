/*
 * Lets the player pick a recharge amount and hands it to PayActivity. Six radio buttons are split
 * across two RadioGroups, and the listeners in initAmountListeners make the two groups act as one.
 * Checking a button in either row clears the other row and stores its amount as a string in
 * selectedAmount. The other-amount button instead opens InputeRechargeAmountActivity for a result,
 * and onActivityResult stores and shows the typed amount. The recharge button refuses to continue
 * while no amount is set; otherwise it opens PayActivity with PAY_CHANNEL "0".
 */
package com.telrevo.ui.pay;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telrevo.ui.BaseActivity;
import com.telrevo.user.BasePresenter;

public class GameRechargeActivity extends BaseActivity implements View.OnClickListener {

    //控件
    private RadioGroup lineOneGroup, lineTwoGroup;
    private RadioButton tenRadio, fiftyRadio, oneHundredRadio, fiveHundredRadio, oneThousandRadio, otherAmountRadio;
    private Button rechargeButton;
    private TextView amountText;
    private ImageView closeImage;

    //参数
    private String selectedAmount = "";

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected String getLayoutName() {
        return "kxyx_activity_game_recharge";
    }

    @Override
    protected void initViews() {
        lineOneGroup = (RadioGroup)findViewByName("rg_charge_line_one");
        lineTwoGroup = (RadioGroup)findViewByName("rg_charge_line_two");

        tenRadio = (RadioButton)findViewByName("rb_rmb_ten");
        fiftyRadio = (RadioButton)findViewByName("rb_rmb_fifty");
        oneHundredRadio = (RadioButton)findViewByName("rb_rmb_one_hundred");
        fiveHundredRadio = (RadioButton)findViewByName("rb_rmb_five_hundred");
        oneThousandRadio = (RadioButton)findViewByName("rb_rmb_one_thousand");
        otherAmountRadio = (RadioButton)findViewByName("rb_rmb_another");

        amountText = (TextView)findViewByName("tv_amount");
        rechargeButton = (Button)findViewByName("btn_immediate_recharge");

        closeImage = (ImageView)findViewByName("img_close");

        rechargeButton.setOnClickListener(this);
        otherAmountRadio.setOnClickListener(this);
        closeImage.setOnClickListener(this);

        initAmountListeners();
    }

    @Override
    public void onClick(View v) {
        //立即充值
        if (v == rechargeButton) {
            // selectedAmount stays empty until a preset or a returned custom amount sets it.
            if (selectedAmount.isEmpty()) {
                showToast("请先选择充值金额");
                return;
            }
            finish();
            overridePushExitAnim();
            // The amount goes as the bare string, e.g. "50", not the formatted label; PayActivity
            // treats channel "0" as a plain recharge.
            Intent payIntent = new Intent(this, PayActivity.class).putExtra("PAY_CHANNEL", "0").putExtra("amount", selectedAmount);
            startActivity(payIntent);
            overridePushEnterAnim();

            //其他金额
        } else if (v == otherAmountRadio) {
            // onActivityResult filters on the result code 333 that InputeRechargeAmountActivity
            // sets, not on this request code.
            Intent amountIntent = new Intent(this, InputeRechargeAmountActivity.class);
            startActivityForResult(amountIntent, 333);

            //关闭
        } else if (v == closeImage) {
            finish();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode,data);
        // Closing the input screen returns no data, leaving the amount as it was.
        if (data == null)
            return;
        if (resultCode == 333) {
            selectedAmount = data.getStringExtra("INTENT_RECHARGE_AMOUNT");
            // "25" shows as "￥25.00", while text that already holds a point is shown as typed.
            if(!selectedAmount.contains(".")){
                amountText.setText("￥" + selectedAmount + ".00");

            }else {
                amountText.setText("￥" + selectedAmount);
            }
        }
    }

    private void initAmountListeners() {
        //第一行选中状态改变监听
        lineOneGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // clearCheck on the other row fires that row's listener first, which only rewrites
                // the label with the old amount; this call then sets the new one. Switching from
                // 500 to 10: the nested call writes "￥500.00", then this one sets "10" and writes
                // "￥10.00".
                if (  tenRadio.isChecked()|| fiftyRadio.isChecked() || oneHundredRadio.isChecked()) {
                    lineTwoGroup.clearCheck();
                }
                if ( tenRadio.isChecked()) {
                    selectedAmount = "10";
                }
                if (fiftyRadio.isChecked()) {
                    selectedAmount = "50";
                }
                if (oneHundredRadio.isChecked()) {
                    selectedAmount = "100";
                }
                // This is hit when choosing the other amount clears this row; the label then waits
                // for onActivityResult.
                if (otherAmountRadio.isChecked())
                    return;
                amountText.setText("￥" + selectedAmount + ".00");
            }
        });

        //第二行选中状态改变监听
        lineTwoGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The other-amount button sits in this row, so choosing it also clears row one but
                // sets no amount here.
                if (fiveHundredRadio.isChecked() || oneThousandRadio.isChecked() || otherAmountRadio.isChecked()) {
                    lineOneGroup.clearCheck();
                }
                if (fiveHundredRadio.isChecked()) {
                    selectedAmount = "500";
                }
                if (oneThousandRadio.isChecked()) {
                    selectedAmount = "1000";
                }
               if (otherAmountRadio.isChecked())
                    return;
                amountText.setText("￥" + selectedAmount + ".00");
            }
        });
    }
}
