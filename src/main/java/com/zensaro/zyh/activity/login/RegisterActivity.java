/*
 * Handles sign-up by phone number, with password, SMS verification code and invite code. Tapping
 * the countdown view checks the number and posts it to the SMS endpoint. Tapping the register
 * button checks the fields and the privacy checkbox, then posts all four inputs to the register
 * endpoint. The countdown runs only after a successful SMS reply. A successful registration opens
 * LoginActivity and closes this screen. Both requests share one pattern: show the loading
 * indicator, treat "code" 1 in the JSON reply as success, and show "msg" otherwise.
 */
package com.zensaro.zyh.activity.login;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensaro.zyh.R;
import com.zensaro.zyh.activity.MyPolicyContentActivity;
import com.zensaro.zyh.base.BaseActivity;
import com.zensaro.zyh.base.okgo.HttpStringCallBack;
import com.zensaro.zyh.base.okgo.OkGoUtils;
import com.zensaro.zyh.util.KeyBoardUtils;
import com.zensaro.zyh.util.ToastTools;
import com.zensaro.zyh.widget.ClearEditText;
import com.zensaro.zyh.widget.CountdownView;
import com.zensaro.zyh.widget.PasswordEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Takes the click events itself: the countdown view, the register button and the privacy link all
 * route to onClick, which picks the branch by view id.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {


    private CountdownView cv_countdown;
    private ClearEditText text_mobile;
    private PasswordEditText text_password;
    private ClearEditText text_invitecode;
    private ClearEditText text_code;
    private TextView btn_register;
    /**
     * Row containers wrapped around the phone, password and code inputs; a failed check shakes the
     * matching row.
     */
    private LinearLayout llPhone,ll_pass_word,ll_code;
    private TextView tv_privacy;
    /**
     * Agreement box for the privacy policy; it must be checked before register() is called.
     */
    private CheckBox check_login;

    @Override
    protected int layout() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        cv_countdown=findViewById(R.id.cv_register_countdown);
        cv_countdown.setOnClickListener(this);
        text_mobile=findViewById(R.id.text_mobile);
        text_password=findViewById(R.id.text_password);
        text_invitecode=findViewById(R.id.text_invitecode);
        text_code=findViewById(R.id.text_code);
        btn_register=findViewById(R.id.btn_register);
        btn_register.setOnClickListener(this);
        llPhone=findViewById(R.id.llPhone);
        ll_pass_word=findViewById(R.id.ll_pass_word);
        ll_code=findViewById(R.id.ll_code);
        tv_privacy=findViewById(R.id.tv_privacy);
        check_login=findViewById(R.id.check_login);
        tv_privacy.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * Posts the phone number with event "register" so the server sends an SMS code. The countdown
     * starts only when the reply's code is 1. Any other code shows the server's msg and leaves the
     * countdown view tappable again.
     */
    private void registerCode(){
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("mobile",text_mobile.getText().toString());
        map.put("event","register");
        OkGoUtils.init(getApplication())
                .url("https://shop-api.example/api/sms/send")
                .doPostBody(map,new HttpStringCallBack(){
                    @Override
                    public void onSuccess(String result) {
                        try {
                            // A reply that is not valid JSON throws here, and the catch hides the
                            // loader and shows a generic failure toast.
                            JSONObject jsonObject=new JSONObject(result);
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                            if(code == 1){
                                ToastTools.show("验证码发送成功");
                                cv_countdown.start();
                            }else{
                                showToast(msg);
                            }
                            // Runs after either branch so the loader closes whether or not the
                            // send succeeded.
                            hideLoading();
                        }catch (Exception e){
                            hideLoading();
                            showToast("请求失败");
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        hideLoading();
                        showToast(msg);
                    }
                });
    }

    /**
     * Sends the form fields under the server's names. The SMS code goes out as "captcha", and the
     * invite code goes out as "code". The invite code is sent even when empty, since onClick does
     * not check it.
     */
    private void register(){
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("mobile",text_mobile.getText().toString());
        map.put("password",text_password.getText().toString());
        map.put("captcha",text_code.getText().toString());
        map.put("code",text_invitecode.getText().toString());
        OkGoUtils.init(getApplication())
                .url("https://shop-api.example/api/user/register")
                .doPostBody(map,new HttpStringCallBack(){
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject=new JSONObject(result);
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                            if(code == 1){
                                ToastTools.show("注册成功");
                                // On success the user moves to the login screen, and finish()
                                // removes registration from the back stack so Back does not return
                                // here.
                                openActivity(LoginActivity.class);
                                finish();
                            }else{
                                showToast(msg);
                            }
                            hideLoading();
                        }catch (Exception e){
                            hideLoading();
                            showToast("请求失败");
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        hideLoading();
                        showToast(msg);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.cv_register_countdown:{
                if(TextUtils.isEmpty(text_mobile.getText().toString())){
                    ToastTools.show("请输入注册手机号！");
                    llPhone.startAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.shake_anim));
                    return;
                }
                // Only the length is checked, so any 11 characters pass, for example
                // "13800000000". A 10-digit entry is rejected here and the phone row shakes.
                if(text_mobile.getText().toString().length()!=11){
                    ToastTools.show("手机号输入不正确！");
                    llPhone.startAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.shake_anim));
                    return;
                }
                // The countdown starts only once the server reports the code sent.
                KeyBoardUtils.hide(getWindow().getDecorView());
                registerCode();
            }
            break;
            case R.id.btn_register:{
                // Checks run in order phone, password, SMS code. Only the first empty field is
                // reported, and the method returns before any request is sent.
                if(TextUtils.isEmpty(text_mobile.getText().toString())){
                    ToastTools.show("请输入注册手机号！");
                    llPhone.startAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.shake_anim));
                    return;
                }else if(TextUtils.isEmpty(text_password.getText().toString())){
                    ToastTools.show("请输入数字加字母组合的密码！");
                    ll_pass_word.startAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.shake_anim));
                    return;
                }else if(TextUtils.isEmpty(text_code.getText().toString())){
                    ToastTools.show("请输入验证码！");
                    ll_code.startAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.shake_anim));
                    return;
                }else{
                    // All fields are filled at this point, but the request is still blocked until
                    // the privacy box is ticked.
                    if(check_login.isChecked()){
                        register();
                    }else {
                        showToast("请选择隐私政策");
                    }

                }

            }
            break;
            case R.id.tv_privacy:
                openActivity(MyPolicyContentActivity.class);
                break;
        }
    }
}
