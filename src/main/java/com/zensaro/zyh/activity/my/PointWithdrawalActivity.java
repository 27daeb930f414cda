/*
 * Lets the user apply to withdraw points. initData sets the title and loads the withdrawal rule
 * text into tv_explain. The save button checks that the account, name and amount are non-empty
 * after trimming, and only then calls withdraw, which posts them to the apply endpoint behind a
 * loading indicator. A code 1 reply posts PointWithdrawalEvent and MyNickNameEvent on the default
 * EventBus for any subscribers and closes the screen. The customer-service text copies a fixed
 * contact string to the clipboard.
 */
package com.zensaro.zyh.activity.my;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zensaro.zyh.R;
import com.zensaro.zyh.base.BaseActivity;
import com.zensaro.zyh.base.okgo.HttpStringCallBack;
import com.zensaro.zyh.base.okgo.OkGoUtils;
import com.zensaro.zyh.event.MyNickNameEvent;
import com.zensaro.zyh.event.PointWithdrawalEvent;
import com.zensaro.zyh.util.AppUtils;
import com.zensaro.zyh.util.ToastTools;
import com.zensaro.zyh.widget.ClearEditText;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 积分提现
 */

public class PointWithdrawalActivity extends BaseActivity {

    private TextView toolbar_title;
    private TextView toolbar_back;
    private ClearEditText ed_ali_code;
    private ClearEditText ed_ali_name;
    private ClearEditText ed_price;
    private Button btn_save;
    private TextView tv_explain;
    private TextView tv_kefu;

    @Override
    protected void initView() {
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_back = findViewById(R.id.toolbar_back);
        ed_ali_code = findViewById(R.id.ed_ali_code);
        ed_ali_name = findViewById(R.id.ed_ali_name);
        ed_price = findViewById(R.id.ed_price);
        btn_save = findViewById(R.id.btn_save);
        tv_explain = findViewById(R.id.tv_explain);
        tv_kefu = findViewById(R.id.tv_kefu);
    }

    @Override
    protected void initData() {
        toolbar_title.setText("积分提现");
        getWithdrawalRule();
    }

    //提现规则
    private void getWithdrawalRule() {
        // On code 1 the rule string under data.rule fills tv_explain. Any other code shows the
        // server msg, and a network failure shows the callback msg.
        OkGoUtils.init(this).url("https://api.example/api/withdrawal/rule").doGet(new HttpStringCallBack() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 1){
                        JSONObject data = jsonObject.optJSONObject("data");
                        String rule = data.optString("rule");
                        tv_explain.setText(rule);
                    }else {
                        showToast(msg);
                    }
                }catch (Exception e){

                }
            }

            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * Sends the trimmed name, account and amount as ali_name, ali_account and number; the amount
     * goes as the entered text, not a parsed number. The showLoading call is matched by
     * hideLoading on every path below: after either code branch, in the catch, and in onFailure.
     */
    private void withdraw() {
        showLoading();
        Map<String,Object> param = new HashMap<>();
        param.put("ali_name",ed_ali_name.getText().toString().trim());
        param.put("ali_account",ed_ali_code.getText().toString().trim());
        param.put("number",ed_price.getText().toString().trim());

        OkGoUtils.init(context).url("https://api.example/api/withdrawal/apply").doPostBody(param, new HttpStringCallBack() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 1){
                        ToastTools.show(msg);
                        // Neither event carries data; each only signals its subscribers that the
                        // withdrawal was accepted.
                        EventBus.getDefault().post(new PointWithdrawalEvent());
                        EventBus.getDefault().post(new MyNickNameEvent());
                        finish();
                    }else {
                        ToastTools.show(msg);
                    }
                    // This runs after finish on the success branch as well, so the indicator is
                    // hidden in both code branches.
                    hideLoading();
                }catch (Exception e){
                    hideLoading();
                }
            }
            @Override
            public void onFailure(int code, String msg) {
                // A failed request only hides the loading indicator. Unlike the rule request, it
                // shows no toast.
                hideLoading();
            }
        });
    }


    @Override
    protected void initListener() {
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The checks run in the order account, name, amount. The first empty field shows its
        // prompt and returns, so withdraw is reached only when all three trimmed fields have text.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(ed_ali_code.getText().toString().trim())){
                    ToastTools.show("请输入支付宝账户！");
                    return;
                }
                if (TextUtils.isEmpty(ed_ali_name.getText().toString().trim())){
                    ToastTools.show("请输入支付宝姓名！");
                    return;
                }
                if (TextUtils.isEmpty(ed_price.getText().toString().trim())){
                    ToastTools.show("请输入提现金额！");
                    return;
                }
                withdraw();
            }
        });
        // Copies a fixed support contact and toasts only when AppUtils.toCopy reports success.
        tv_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.toCopy(context,"support@service.example")){
                    showToast("客服联系方式复制成功");
                }
            }
        });
    }

    @Override
    protected int layout() {
        return R.layout.activity_point_withdrawal;
    }
}
