/*
 * Lets a user reset a password by phone. The countdown button requests an SMS code for the typed
 * number, and the submit button sends the number, the new password and the code to the reset
 * endpoint. onClick checks the inputs and shakes the row of the first bad field before either
 * request runs. Both requests read a JSON reply whose integer "code" of 1 means success, and they
 * show a loading indicator that is hidden on every path. The toolbar title comes from the "Forgot"
 * intent extra.
 */
package com.zensaro.zyh.activity.login;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensaro.zyh.R;
import com.zensaro.zyh.base.BaseActivity;
import com.zensaro.zyh.base.okgo.HttpStringCallBack;
import com.zensaro.zyh.base.okgo.OkGoUtils;
import com.zensaro.zyh.util.KeyBoardUtils;
import com.zensaro.zyh.util.SessionUtils;
import com.zensaro.zyh.util.ToastTools;
import com.zensaro.zyh.widget.ClearEditText;
import com.zensaro.zyh.widget.CountdownView;
import com.zensaro.zyh.widget.PasswordEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener {

    private TextView toolbar_back;
    private TextView toolbar_title;
    private CountdownView cv_countdown;
    private ClearEditText text_mobile;//手机号
    private ClearEditText text_code;//验证码
    private PasswordEditText text_password;
    private LinearLayout llPhone;
    private LinearLayout ll_pass_word;
    private LinearLayout ll_code;
    private TextView btn_register;
    /**
     * Read from the "Forgot" extra, which LoginActivity fills with the forgot-password label, and
     * shown as the toolbar title in initData.
     */
    private String title;

    @Override
    protected void initView() {
        title = getIntent().getStringExtra("Forgot");
        cv_countdown = (CountdownView) findViewById(R.id.cv_register_countdown);
        // The activity handles clicks for the countdown and submit buttons itself; the back arrow
        // gets its own listener in initListener.
        cv_countdown.setOnClickListener(this);
        //手机号
        text_mobile = (ClearEditText) findViewById(R.id.text_mobile);
        //密码
        text_password = (PasswordEditText) findViewById(R.id.text_password);
        //验证码
        text_code = (ClearEditText) findViewById(R.id.text_code);
        //注册按钮
        btn_register = (TextView) findViewById(R.id.btn_register);
        btn_register.setOnClickListener(this);

        llPhone = (LinearLayout) findViewById(R.id.llPhone);

        ll_pass_word = (LinearLayout) findViewById(R.id.ll_pass_word);
        ll_code = (LinearLayout) findViewById(R.id.ll_code);
        toolbar_back = (TextView) findViewById(R.id.toolbar_back);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
    }

    @Override
    protected void initData() {
        toolbar_title.setText(title);
    }

    /**
     * 获取验证码
     */
    private void registerCode() {
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", text_mobile.getText().toString());
        // The event value tells the SMS endpoint what purpose the code is for, and this screen
        // always sends "resetpwd".
        map.put("event", "resetpwd");//验证码类型
        OkGoUtils.init(getApplication())
                .url("http://api.example/api/sms/send")
                .doPostBody(map, new HttpStringCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            // optInt yields 0 when code is missing or is not a number. Such
                            // replies fall to the else branch and show the server's msg.
                            int code = obj.optInt("code");
                            String msg = obj.optString("msg");
                            if (code == 1) {
                                ToastTools.show("验证码发送成功");
                                // The countdown starts only after the server accepts the request,
                                // so a failed send leaves the button ready for another try.
                                cv_countdown.start();

                            } else {
                                showToast(msg);
                            }
                            hideLoading();
                        } catch (Exception e) {
                            hideLoading();
                            showToast("请求失败");
                        }
                    }

                    @Override
                    public void onFailure(int status, String error) {
                        hideLoading();
                        showToast(error);
                    }
                });

    }


    /**
     * 忘记密码
     */
    private void forgotPassword() {
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", text_mobile.getText().toString());
        map.put("newpassword", text_password.getText().toString());
        map.put("captcha", text_code.getText().toString());
        OkGoUtils.init(getApplication())
                .url("https://api.example/api/user/resetpwd")
                .doPostBody(map, new HttpStringCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            int code = obj.optInt("code");
                            String msg = obj.optString("msg");
                            if (code == 1) {
                                // On success the server message is shown and
                                // SessionUtils.closeAllToLogin is called with an empty string.
                                // hideLoading still runs after that.
                                ToastTools.show(msg);
                                SessionUtils.closeAllToLogin("");
                            } else {
                                showToast(msg);
                            }
                            hideLoading();
                        } catch (Exception e) {
                            hideLoading();
                            showToast("请求失败");
                        }
                    }

                    @Override
                    public void onFailure(int status, String error) {
                        hideLoading();
                        showToast(error);
                    }
                });

    }


    @Override
    protected void initListener() {
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cv_register_countdown:
                // A code request needs a non-empty number of exactly 11 characters. Only the
                // length is checked: a 10-character entry is rejected, and any 11-character entry
                // passes.
                if (TextUtils.isEmpty(text_mobile.getText().toString())) {
                    ToastTools.show("请输入注册手机号！");
                    llPhone.startAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.shake_anim));
                    return;
                }
                if (text_mobile.getText().toString().length() != 11) {
                    ToastTools.show("手机号输入不正确！");
                    llPhone.startAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.shake_anim));
                    return;
                }
                // The keyboard is closed only once both checks have passed, right before the
                // request starts.
                KeyBoardUtils.hide(getWindow().getDecorView());
                registerCode();
                break;
            case R.id.btn_register:

                // Submit checks the number, the password and the code for emptiness, in that
                // order, and stops at the first empty one. Unlike the code request, this path does
                // not check the number's length.
                if (TextUtils.isEmpty(text_mobile.getText().toString())) {
                    ToastTools.show("请输入注册手机号！");
                    llPhone.startAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.shake_anim));
                    return;
                }
                if (TextUtils.isEmpty(text_password.getText().toString())) {
                    ToastTools.show("请输入数字加字母组合的密码！");
                    ll_pass_word.startAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.shake_anim));
                    return;
                }
                if (TextUtils.isEmpty(text_code.getText().toString())) {
                    ToastTools.show("请输入验证码！");
                    ll_code.startAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.shake_anim));
                    return;
                }
                forgotPassword();
                break;
        }
    }

    @Override
    protected int layout() {
        return R.layout.activity_forgot_password;
    }
}
