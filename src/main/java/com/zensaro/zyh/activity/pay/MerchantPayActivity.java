/*
 * Loads the cash-desk summary for the order number passed in the launching Intent, shows its price
 * and score balance, and lets the user pick one of three payment methods before posting the order
 * to the pay endpoint. The server's "payment" string is then handed to the WeChat SDK, or to
 * Alipay on a worker thread, or, for score, taken as paid at once. Every success path posts
 * MerchantPayEvent and MyNickNameEvent and closes the screen. The Alipay result returns through
 * mPayHandler, and the WeChat result comes back as a WxPayEvent delivered by EventBus. The
 * EventBus registration made in initView is undone in onDestroy.
 */
package com.zensaro.zyh.activity.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.model.HttpParams;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zensaro.zyh.R;
import com.zensaro.zyh.base.BaseActivity;
import com.zensaro.zyh.base.okgo.HttpStringCallBack;
import com.zensaro.zyh.base.okgo.OkGoUtils;
import com.zensaro.zyh.bean.MerchantPayBean;
import com.zensaro.zyh.event.MerchantPayEvent;
import com.zensaro.zyh.event.MyNickNameEvent;
import com.zensaro.zyh.event.WxPayEvent;
import com.zensaro.zyh.util.ToastTools;
import com.zensaro.zyh.util.Utils;
import com.zensaro.zyh.wxapi.WXPayEntryActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class MerchantPayActivity extends BaseActivity {

    private TextView toolbar_title, toolbar_back;
    private String order_no;
    private TextView tv_price, tv_integral, tv_pay;
    private CheckBox check_integral, check_wx, check_ali;
    /**
     * Cash-desk summary stored by getPayData; it stays null until that request returns code 1, and
     * pay and setPay both read it.
     */
    private MerchantPayBean.DataBean data;
    /**
     * Sent to the server as the pay "type" and chosen on in setPay's switch; the three check box
     * listeners keep it matched to the checked box, and it starts as score so paying without any
     * tap uses score.
     */
    private String type = "score";//支付方式 微信wechat 支付宝alipay score积分

    /**
     * Set as msg.what on the Alipay result message; handleMessage never checks it, so every
     * message it receives is treated as an Alipay result.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Built during activity construction, so it is bound to the main thread's Looper and lets the
     * Alipay worker thread hand its result back for the toast and finish.
     */
    private Handler mPayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            Map<String, String> result = (Map<String, String>) msg.obj;
            // The map comes from PayTask.payV2; any other status shows the failure toast and
            // leaves the screen open so the user can try again.
            String resultStatus = result.get("resultStatus");
            // resultStatus 为"9000"代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                showToast("支付宝支付成功！");
                // The same pair of events is posted on each success path before finish.
                EventBus.getDefault().post(new MerchantPayEvent());
                EventBus.getDefault().post(new MyNickNameEvent());
                finish();
            } else {
                showToast("支付宝支付失败！");
            }
        }
    };

    @Override
    protected int layout() {
        return R.layout.activity_merchant_pay;
    }

    @Override
    protected void initView() {
        // Without extras order_no stays null, and getPayData still sends it.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            order_no = bundle.getString("order_no");
        }
        // EventBus throws if a subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText("立即支付");
        toolbar_back = findViewById(R.id.toolbar_back);
        tv_price = findViewById(R.id.tv_price);
        tv_integral = findViewById(R.id.tv_integral);
        tv_pay = findViewById(R.id.tv_pay);
        check_integral = findViewById(R.id.check_integral);
        check_wx = findViewById(R.id.check_wx);
        check_ali = findViewById(R.id.check_ali);
    }

    @Override
    protected void initData() {
        getPayData();
    }

    /**
     * Requests the summary by order_no; on code 1 the whole response is parsed with Gson into
     * MerchantPayBean and data is stored, otherwise the server msg is shown and data stays null,
     * which leaves the pay button inert.
     */
    private void getPayData() {
        HttpParams params = new HttpParams();
        params.put("order_no", order_no);
        OkGoUtils.init(this)
                .url("https://api.example/api/order/cashDesk")
                .doGetBody(params, new HttpStringCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            int code = object.optInt("code");
                            String msg = object.optString("msg");
                            if (code == 1) {
                                MerchantPayBean bean = new Gson().fromJson(response, MerchantPayBean.class);
                                data = bean.getData();

                                // pay_price is shown as sent; setPay later parses the same text as
                                // a float.
                                tv_price.setText(data.getPay_price());
                                tv_integral.setText("余额：" + data.getUser_score());
                            } else ToastTools.show(msg);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        showToast(msg);
                    }
                });
    }

    /**
     * Posts the server's order number and the current type; on code 1 it pulls data.payment and
     * hands it to setPay.
     */
    private void pay() {
        showLoading();
        // Shadows the field on purpose of reading the order number returned by cashDesk rather
        // than the Intent extra.
        String order_no = data.getOrder_no();
        Map<String, Object> params = new HashMap<>();
        params.put("order_no", order_no);
        params.put("type", type);
        OkGoUtils.init(this)
                .url("https://api.example/api/order/pay")
                .doPostBody(params, new HttpStringCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            int code = object.optInt("code");
                            String msg = object.optString("msg");
                            // Hidden before the code check so the spinner clears on both branches;
                            // onFailure hides it too.
                            hideLoading();
                            if (code == 1) {
                                JSONObject obj = object.optJSONObject("data");
                                String payment = obj.optString("payment");
                                setPay(payment);
                            } else ToastTools.show(msg);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        hideLoading();
                        showToast(msg);
                    }
                });
    }

    private void setPay(final String payment) {
        // A zero price forces score whatever box is checked, so no third-party payment starts,
        // e.g. pay_price "0.00" parses to 0.0 and takes the score case; type stays changed
        // afterwards.
        if (Float.valueOf(data.getPay_price()) == 0) type = "score";
        // A type other than the three cases does nothing.
        switch (type) {
            case "wechat":
                IWXAPI wxapi = WXAPIFactory.createWXAPI(Utils.getContext(), WXPayEntryActivity.wxPayAppId);
                wxapi.registerApp(WXPayEntryActivity.wxPayAppId);
                if (wxapi == null) {
                    ToastUtils.show("微信支付失败！");
                } else {
                    if (!wxapi.isWXAppInstalled()) {
                        ToastUtils.show("未安装微信客户端，请安装微信再进行支付！");
                    } else {
                        // payment must be a JSON object; the "" + prefix turns a missing key into
                        // the text "null" rather than a null field.
                        com.alibaba.fastjson.JSONObject json = JSON.parseObject(payment);
                        PayReq req = new PayReq();
                        req.appId = "" + json.getString("appid");
                        req.partnerId = "" + json.get("partnerid");
                        req.prepayId = "" + json.get("prepayid");
                        req.packageValue = "" + json.get("package");
                        req.nonceStr = "" + json.get("noncestr");
                        req.timeStamp = "" + json.get("timestamp");
                        req.sign = "" + json.get("sign");
                        // sendReq only launches the WeChat client; the outcome arrives later as a
                        // WxPayEvent in onMessageEvent.
                        boolean sent = wxapi.sendReq(req);
                        if (!sent) ToastUtils.show("微信支付失败！");
                    }
                }
                break;
            case "alipay":
                // payV2 blocks until Alipay finishes, so it runs on a new thread and posts its
                // result map to mPayHandler.
                final Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(context);
                        Map<String, String> result = alipay.payV2(payment, true);
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mPayHandler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
                break;
            case "score":
                // The server has already accepted the pay call, so score payment is reported as
                // done with no further step.
                EventBus.getDefault().post(new MerchantPayEvent());
                EventBus.getDefault().post(new MyNickNameEvent());
                ToastTools.show("支付成功");
                finish();
                break;
        }
    }

    @Override
    protected void initListener() {
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        check_integral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An Is_score of 0 means the order refuses score payment. The box is unchecked and
                // type keeps its previous value. Before the summary has loaded, score is taken.
                if (data != null && data.getIs_score() == 0) {
                    showToast("此订单不支持积分支付");
                    check_integral.setChecked(false);
                } else {
                    type = "score";
                    check_integral.setChecked(true);
                    check_wx.setChecked(false);
                    check_ali.setChecked(false);
                }
            }
        });
        check_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the score box, the WeChat and Alipay boxes are always accepted.
                type = "wechat";
                check_integral.setChecked(false);
                check_wx.setChecked(true);
                check_ali.setChecked(false);
            }
        });
        check_ali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "alipay";
                check_integral.setChecked(false);
                check_wx.setChecked(false);
                check_ali.setChecked(true);
            }
        });
        tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pay() reads data, so it runs only once getPayData has succeeded.
                if (data != null) pay();
            }
        });
    }

    /**
     * 微信平台回调
     */
    @Subscribe
    public void onMessageEvent(WxPayEvent event) {
        if (null != event) {
            // Success, user cancel and a failed request; any other code is ignored.
            int errCode = event.getType();
            // On success the same events are posted as for Alipay and score.
            if (errCode == BaseResp.ErrCode.ERR_OK) {
                EventBus.getDefault().post(new MerchantPayEvent());
                EventBus.getDefault().post(new MyNickNameEvent());
                finish();
            } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                showToast("用户取消！");
            } else if (errCode == BaseResp.ErrCode.ERR_COMM) {
                showToast("请求失败，请重新下单！");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register in initView; without it EventBus would keep delivering to, and
        // holding, the finished activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
