/*
 * Shows an agreement text fetched from the server in a WebView and lets the user accept it with a
 * button. initData starts a GET for the text. On code 1, its data field goes through HtmlUtil and
 * is loaded into the WebView as HTML. The button posts the sign request. On code 1 the screen
 * shows the reply message and closes; otherwise it shows the message and stays open, so the user
 * can tap again.
 */
package com.zensaro.zyh.activity.my;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensaro.zyh.R;
import com.zensaro.zyh.base.BaseActivity;
import com.zensaro.zyh.base.okgo.HttpStringCallBack;
import com.zensaro.zyh.base.okgo.OkGoUtils;
import com.zensaro.zyh.util.HtmlUtil;

import org.json.JSONObject;

/**
 * 销售协议
 */
public class SignAContractActivity extends BaseActivity {

    private TextView toolbar_back, toolbar_title;
    private WebView wv_view;
    private RelativeLayout layout;
    private TextView btn;

    @Override
    protected int layout() {
        return R.layout.activity_sign_acontract;
    }

    @Override
    protected void initView() {
        wv_view = (WebView) findViewById(R.id.wv_view);
        toolbar_back = (TextView) findViewById(R.id.toolbar_back);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        btn = (TextView) findViewById(R.id.btn);
        layout = (RelativeLayout) findViewById(R.id.layout);
    }

    @Override
    protected void initData() {
        toolbar_title.setText("销售协议");
        // Alpha byte 0x00 makes this colour fully transparent, so whatever lies behind the layout
        // shows through.
        layout.setBackgroundColor(0x00FFFFFF);
        getPolicy();
    }

    private void getPolicy() {
        OkGoUtils.init(context)
                .url("https://app.example/api/user/policy")
                .doGet(new HttpStringCallBack() {
                    @Override
                    public void onSuccess(String body) {
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // optInt gives 0 when "code" is missing. Any non-1 code leaves the
                            // WebView empty and shows nothing, unlike getSign, which always shows
                            // msg.
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                            if (code == 1) {
                                String data = jsonObject.optString("data");
                                // With a null base URL, the WebView treats the page as
                                // about:blank, so relative links in the HTML have no server to
                                // resolve against; the text is decoded as UTF-8.
                                wv_view.loadDataWithBaseURL(null, HtmlUtil.getNewData(context,data), "text/html", "utf-8", null);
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

    private void getSign() {
        OkGoUtils.init(context)
                .url("https://app.example/api/user/sign")
                .doPost(new HttpStringCallBack() {
                    @Override
                    public void onSuccess(String body) {
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                            if (code == 1) {
                                showToast(msg);
                                // Closes only after a successful sign, so a failed attempt keeps
                                // the agreement visible for another try.
                                finish();
                            }else {
                                showToast(msg);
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

    @Override
    protected void initListener() {
        toolbar_back.setOnClickListener((view) -> {
            finish();
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSign();
            }
        });
    }
}
