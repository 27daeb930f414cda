/*
 * Account-cancellation screen. Both the back button and the "not now" button simply finish. The
 * confirm button opens a popup that asks again; only its send button calls Logout, which posts to
 * the log-off endpoint. When the response has code 1, SessionUtils.closeAllToLogin ends the
 * session; any other code shows the server's message.
 */
package com.zensaro.zyh.activity.my;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zensaro.zyh.R;
import com.zensaro.zyh.base.BaseActivity;
import com.zensaro.zyh.base.BaseFragment;
import com.zensaro.zyh.base.okgo.HttpStringCallBack;
import com.zensaro.zyh.base.okgo.OkGoUtils;
import com.zensaro.zyh.popwindow.CommonPopupWindow;
import com.zensaro.zyh.util.SessionUtils;
import com.zensaro.zyh.util.ToastTools;

import org.json.JSONObject;

/**
 * @ClassName LogOutActivity
 * @Description 账号注销页面
 */
public class LogOutActivity extends BaseActivity {

    private TextView toolbar_back,toolbar_title,tv_ok_loginout,tv_no_loginout;

    //账号注销
    private CommonPopupWindow loginoutPop;

    @Override
    protected void initView() {
        toolbar_back = findViewById(R.id.toolbar_back);
        toolbar_title = findViewById(R.id.toolbar_title);
        tv_ok_loginout = findViewById(R.id.tv_ok_loginout);
        tv_no_loginout = findViewById(R.id.tv_no_loginout);
    }

    @Override
    protected void initData() {
        toolbar_title.setText("账号注销");
    }

    @Override
    protected void initListener() {
        //返回
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //暂不注销
        tv_no_loginout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    finish();
            }
        });

        //确定注销
        tv_ok_loginout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on every tap and replaces loginoutPop. Its width is four
                // fifths of BaseFragment.width, for example 1080 gives 864, its height wraps the
                // content, and the window behind it is dimmed to level 0.6.
                loginoutPop = new CommonPopupWindow.Builder(context)
                        .setView(R.layout.pop_outlogin_window)
                        .setWidthAndHeight(BaseFragment.width * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setBackGroundLevel(0.6f)
                        .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                            @Override
                            public void getChildView(View view, int layoutResId) {
                                // Listeners are bound only when the inflated view is the log-off
                                // layout, because getChildView receives the layout id along with
                                // the view.
                                if (layoutResId == R.layout.pop_outlogin_window) {
                                    //确定
                                    view.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Logout is asynchronous, so the popup is dismissed
                                            // right away and the result arrives later in the
                                            // request callbacks.
                                            Logout();
                                            loginoutPop.dismiss();
                                        }
                                    });
                                    //取消
                                    view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            loginoutPop.dismiss();
                                        }
                                    });
                                }
                            }
                        }).setOutsideTouchable(true)
                        .create();
                // toolbar_title only supplies a window to attach to; Gravity.CENTER with zero
                // offsets centres the popup on the screen.
                loginoutPop.showAtLocation(toolbar_title, Gravity.CENTER, 0, 0);
            }
        });
    }

    private void Logout() {
        // doPost sends the request without a body.
        OkGoUtils.init(this).url("http://shop.example/api/user/logOff").doPost(new HttpStringCallBack() {
            @Override
            public void onSuccess(String s) {
                try{
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    // Only code 1 means the account was cancelled; closeAllToLogin is called with
                    // an empty string.
                    if(code==1){
                        SessionUtils.closeAllToLogin("");
                    }else{
                        ToastTools.show(msg);
                    }
                }catch(Exception e){
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                showToast(errorMsg);
            }
        });
    }

    @Override
    protected int layout() {
        return R.layout.activity_log_out;
    }
}
