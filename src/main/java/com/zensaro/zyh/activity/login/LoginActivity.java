/*
 * A login screen that also sets up app-wide libraries. initData configures toasts, update
 * checking, the OkGo HTTP client and LoadSir, then prefills the account and password saved by
 * SessionUtils. Tapping login checks the fields and the privacy checkbox, posts the credentials,
 * and on a reply with code 1 turns the returned userinfo into a MemberEntity. setLoginSession
 * stores it, copies its token and user id into static fields of the two header interceptors, and
 * opens MainActivity. Other taps lead to registration, password reset or the privacy policy.
 */
package com.zensaro.zyh.activity.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kingja.loadsir.core.LoadSir;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.SPCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.utils.UpdateUtils;
import com.zensaro.zyh.R;
import com.zensaro.zyh.activity.MainActivity;
import com.zensaro.zyh.activity.MyPolicyContentActivity;
import com.zensaro.zyh.base.BaseActivity;
import com.zensaro.zyh.base.LottieLoadingCallback;
import com.zensaro.zyh.base.okgo.HttpStringCallBack;
import com.zensaro.zyh.base.okgo.OkGoUtils;
import com.zensaro.zyh.bean.MemberEntity;
import com.zensaro.zyh.update.http.OKHttpUpdateHttpService;
import com.zensaro.zyh.util.SessionUtils;
import com.zensaro.zyh.util.StringUtils;
import com.zensaro.zyh.util.ToastTools;
import com.zensaro.zyh.util.Utils;
import com.zensaro.zyh.util.interceptor.CommonInterceptor;
import com.zensaro.zyh.util.interceptor.HeaderInterceptor;
import com.zensaro.zyh.widget.ClearEditText;
import com.zensaro.zyh.widget.PasswordEditText;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    ClearEditText text_number;
    PasswordEditText text_password;
    TextView btn_login;
    TextView text_register;
    CheckBox check_login;
    TextView tv_privacy;//隐私政策
    TextView tv_forgot_password;

    @Override
    protected int layout() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        text_number = findViewById(R.id.login_number);
        text_password = findViewById(R.id.login_password);
        btn_login = findViewById(R.id.btn_login);
        check_login = findViewById(R.id.check_login);
        // All four clickable views route to this activity's onClick, so initListener has nothing
        // to add.
        btn_login.setOnClickListener(this);
        text_register = findViewById(R.id.tv_register);
        tv_privacy = findViewById(R.id.tv_privacy);
        tv_forgot_password = findViewById(R.id.tv_forgot_password);
        text_register.setOnClickListener(this);
        tv_privacy.setOnClickListener(this);
        tv_forgot_password.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // This runs every time this screen is created, before any request can be made, because
        // login goes through OkGoUtils and the client configured below.
        initSDk();
        MemberEntity mMemberEntity = SessionUtils.getFromSp();
        if (mMemberEntity != null) {

            // The fields are filled only when a saved member exists, and null or empty saved
            // values are shown as empty text.
            text_number.setText(StringUtils.isEmpty(mMemberEntity.getMobile()) ? "" : mMemberEntity.getMobile());
            text_password.setText(StringUtils.isEmpty(mMemberEntity.getPassWord()) ? "" : mMemberEntity.getPassWord());
        }

    }

    /**
     * ToastTools is set up first, because the update failure listener and the login errors show
     * their messages through it.
     */
    private void initSDk() {
        //初始化吐丝
        ToastTools.init(getApplication(), false);
        //初始化升级
        initXUpdate();
        //初始化okGo
        initOkGo();
        //初始化LoadSir
        initLoadSir();
    }

    /**
     * description:初始化okGo
     */
    private void initOkGo() {
        //必须调用初始化
        OkGo.getInstance().init(getApplication());
        // OkGo has already been initialized with its defaults by the call above. If building the
        // custom client throws, the exception is printed and requests still go through that
        // default setup.
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Logs full request and response bodies under the "OkGo" tag.
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
            //log打印级别，决定了log显示的详细程度
            loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
            //log颜色级别，决定了log在控制台显示的颜色
            loggingInterceptor.setColorLevel(Level.INFO);
            // The logger is added before the two custom interceptors. OkHttp runs interceptors in
            // the order they were added, so the logger sees each request before those two act on
            // it.
            builder.addInterceptor(loggingInterceptor);
            //全局的读取超时时间
            builder.readTimeout(10000, TimeUnit.MILLISECONDS);
            //全局的写入超时时间
            builder.writeTimeout(10000, TimeUnit.MILLISECONDS);
            //全局的连接超时时间
            builder.connectTimeout(10000, TimeUnit.MILLISECONDS);

            //使用SharedPreferences保存cookie
            builder.cookieJar(new CookieJarImpl(new SPCookieStore(this)));
            //登录后的token和用户id
            builder.addInterceptor(new HeaderInterceptor());
            builder.addInterceptor(new CommonInterceptor());
            // The timeouts above are 10000 ms, which is 10 seconds each for read, write and
            // connect. With a retry count of 0, a timed-out request is not retried.
            OkGo.getInstance()//
                    .setOkHttpClient(builder.build())
                    .setCacheMode(CacheMode.NO_CACHE)//不使用缓存
                    .setCacheTime(-1)//缓存时间为永久
                    .setRetryCount(0)               //超时重连接次数
                    .init(getApplication());                         //必须调用初始化
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * description:初始化loadSir
     */
    private void initLoadSir() {
        // Registers the Lottie loading callback and makes it the default state that LoadSir shows.
        LoadSir.beginBuilder()
                .addCallback(new LottieLoadingCallback())//加载动画
                .setDefaultCallback(LottieLoadingCallback.class)//设置默认的显示类
                .commit();
    }

    /**
     * description:初始化升级版本检查
     */
    private void initXUpdate() {
        // Update checks run only on Wi-Fi, use GET, and send versionCode and the package name as
        // appKey with every check. OKHttpUpdateHttpService performs the actual requests.
        XUpdate.get()
                .debug(true)
                .isWifiOnly(true)                                               //默认设置只在wifi下检查更新
                .isGet(true)                                                    //默认设置使用get请求检查版本
                .isAutoMode(false)
                .param("versionCode", UpdateUtils.getVersionCode(this))       //设置默认公共请求参数
                .param("appKey", getPackageName())
                .setOnUpdateFailureListener(new OnUpdateFailureListener() {   //设置版本更新出错的监听
                    @Override
                    public void onFailure(UpdateError error) {
                        // Every update failure is shown as a toast except code 2004, which is
                        // ignored silently.
                        if (error.getCode() != 2004) {          //对不同错误进行处理
                            ToastTools.show(error.toString());
                        }
                    }
                })
                .supportSilentInstall(true) //支持静默安装
                .setIUpdateHttpService(new OKHttpUpdateHttpService())           //这个必须设置！实现网络请求功能。
                .init(getApplication());

    }

    /**
     * description: 用户登录
     */
    private void login(String mNumber, String mPassword) {
        showLoading();
        Map<String, Object> map = new HashMap<>();
        // The credentials are sent as account and password. The account text is also what
        // setLoginSession later stores as the member's mobile.
        map.put("account", mNumber);
        map.put("password", mPassword);
        OkGoUtils.init(getApplication())
                .url("https://api.example/api/user/login")
                .doPostBody(map, new HttpStringCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            int code = obj.optInt("code");
                            String msg = obj.optString("msg");
                            if (code == 1) {
                                // If data or userinfo is absent, optJSONObject returns null. The
                                // NullPointerException that follows is caught below and shows the
                                // generic failure toast.
                                JSONObject data = obj.optJSONObject("data");
                                JSONObject userinfo = data.optJSONObject("userinfo");
                                MemberEntity mMemberEntity = new Gson().fromJson(userinfo.toString(), MemberEntity.class);
                                //生成SESSION
                                setLoginSession(mMemberEntity, mNumber);
                            } else {
                                ToastTools.show(msg);
                            }
                            // On success this runs after setLoginSession has already started
                            // MainActivity and finished this screen.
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
     * description: 记录用户登录信息
     */
    private void setLoginSession(MemberEntity mMemberEntity, String mNumber) {
        //生成SESSION
        mMemberEntity.setMobile(mNumber);
        // The mobile is set before SessionUtils.init, so the stored member carries the typed
        // account, which initData later prefills.
        SessionUtils.init(mMemberEntity);
        //用户标识
        HeaderInterceptor.MK_TOKEN = mMemberEntity.getToken();
        // Concatenating with an empty string turns the id into text. Both statics are set before
        // MainActivity opens, so its first requests already carry them.
        CommonInterceptor.MK_UID = mMemberEntity.getUser_id() + "";
        //跳转到首页
        toMainActivity();
    }

    /**
     * description:跳转到首页
     */
    private void toMainActivity() {
        openActivity(MainActivity.class);
        finish();
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                String number = text_number.getText().toString();
                String password = text_password.getText().toString();
                // The checks run in the order account, password, privacy checkbox. The first one
                // that fails shows its toast and stops the login.
                if (TextUtils.isEmpty(number)) {
                    ToastTools.show("请输入登录账号！");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastTools.show("请输入登录密码！");
                    return;
                }
                if (!check_login.isChecked()) {
                    showToast("请选择隐私政策");
                    return;
                }
                login(number, password);
                break;
            case R.id.tv_forgot_password:
                // A tap is ignored when Utils.isFastClick reports it as a quick repeat.
                if (Utils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(context, ForgotPasswordActivity.class);
                // The extra becomes the reset screen's toolbar title, and this screen stays open
                // beneath it.
                intent.putExtra("Forgot", "忘记密码");
                startActivity(intent);
                break;

            case R.id.tv_register:
                openActivity(RegisterActivity.class);
                // Registration replaces this screen, whereas the privacy page below opens on top
                // of it.
                finish();
                break;
            case R.id.tv_privacy:
                openActivity(MyPolicyContentActivity.class);
                break;
        }


    }
}
