/*
 * Builds the settings screen and routes each row to its action. initView must run before initData
 * and initListener, since both use the view fields it assigns. initData shows the title and the
 * current cache size. Most rows just open another screen. The logout row first asks for
 * confirmation in an XPopup dialog, then posts the logout request. The cache row clears
 * application data and then reads the size again. Server replies are JSON with an integer code,
 * where 1 means success and any other value shows the returned msg.
 */
package com.zensaro.zyh.activity.my;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.zensaro.zyh.R;
import com.zensaro.zyh.activity.login.ForgotPasswordActivity;
import com.zensaro.zyh.base.BaseActivity;
import com.zensaro.zyh.base.okgo.HttpStringCallBack;
import com.zensaro.zyh.base.okgo.OkGoUtils;
import com.zensaro.zyh.util.DataCleanManager;
import com.zensaro.zyh.util.SessionUtils;
import com.zensaro.zyh.util.ToastTools;
import com.zensaro.zyh.util.Utils;

import org.json.JSONObject;

public class SettingsActivity extends BaseActivity {


    private TextView toolbar_back;
    private TextView toolbar_title;
    /**
     * Clickable row containers; initListener gives each one its own handler, and linear_account
     * opens a separate screen rather than logging out in place.
     */
    private LinearLayout linear_message, linear_address, linear_about,linear_cache,linear_forgot_password, linear_account;
    private TextView tv_login;
    private TextView tv_cache;

    @Override
    protected int layout() {
        return R.layout.activity_settings;
    }


    @Override
    protected void initView() {
        linear_message = (LinearLayout) findViewById(R.id.linear_message);
        linear_address = (LinearLayout) findViewById(R.id.linear_address);
        linear_about = (LinearLayout) findViewById(R.id.linear_about);
        linear_cache=(LinearLayout) findViewById(R.id.linear_cache);
        tv_login = (TextView) findViewById(R.id.tv_login);
        toolbar_back = (TextView) findViewById(R.id.toolbar_back);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        tv_cache = (TextView) findViewById(R.id.tv_cache);
        linear_forgot_password=(LinearLayout) findViewById(R.id.linear_forgot_password);
        linear_account=(LinearLayout) findViewById(R.id.linear_account);
    }

    @Override
    protected void initData() {
        toolbar_title.setText("设置");
        // Shows the size string exactly as DataCleanManager returns it; toClearCache makes the
        // same call after clearing, so both places show the same format.
        tv_cache.setText(DataCleanManager.getTotalCacheSize(Utils.getContext()));
    }

    private void toLoginOut() {
        // isDestroyOnDismiss(true) drops the dialog once it closes, so each tap on tv_login builds
        // a new one; the cancel listener is null, so cancelling only dismisses.
        new XPopup.Builder(this).isDestroyOnDismiss(true)
                .asConfirm("提示", "确定要退出当前账号？", "取消", "确定", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        Logout();
                    }
                }, null, false)
                .show();
    }

    /**
     * 退出登录
     */
    private void Logout() {
        // Posts with no body parameters. A code of 1 sends the app back to login through
        // SessionUtils; any other code leaves the user signed in and shows msg, and transport
        // errors go to onFailure instead.
        OkGoUtils.init(SettingsActivity.this)
                .url("https://app.example/api/user/logout")
                .doPost(new HttpStringCallBack() {
                    @Override
                    public void onSuccess(String body) {
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // optInt yields 0 when "code" is absent, so a reply without it takes
                            // the failure branch and shows msg.
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                            if (code == 1) {
                                SessionUtils.closeAllToLogin("");
                            } else {
                                ToastTools.show(msg);
                            }
                        } catch (Exception e) {

                        }

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        showToast(msg);
                    }
                });
    }

    private void toClearCache() {
        // The clean runs before the size is read again, so the label reflects what is left after
        // clearing rather than the old value.
        DataCleanManager.cleanApplicationData(Utils.getContext());
        tv_cache.setText(DataCleanManager.getTotalCacheSize(Utils.getContext()));
        ToastTools.show("清除缓存成功！");
    }

    @Override
    protected void initListener() {
        linear_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //消息列表
                openActivity(MessageActivity.class);
            }
        });


        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Logout is never sent straight from the tap; toLoginOut asks first, and only the confirm
        // button reaches Logout.
        tv_login.setOnClickListener((view) -> {
            toLoginOut();
        });

        linear_cache.setOnClickListener((view) -> {
            toClearCache();
        });
        linear_address.setOnClickListener((view) -> {
            openActivity(DeliveryAddressActivity.class);
        });

        linear_forgot_password
                .setOnClickListener((view) -> {
                    // Started here rather than through openActivity, so it checks for double taps
                    // itself and a quick second tap does not open two password screens.
                    if (Utils.isFastClick()) return;

                    Intent intent=new Intent(context, ForgotPasswordActivity.class);
                    // The "Forgot" key and its label are passed to ForgotPasswordActivity, and the
                    // key must match the one that screen reads.
                    intent.putExtra("Forgot","修改密码");
                    startActivity(intent);
                });

        linear_about
                .setOnClickListener((view) -> {
                    openActivity(AboutUsActivity.class);
                });
        linear_account
                .setOnClickListener((view) -> {
                    // Opens a separate screen for the account; unlike tv_login, this row does not
                    // end the session here.
                    openActivity(LogOutActivity.class);
                });
    }
}
