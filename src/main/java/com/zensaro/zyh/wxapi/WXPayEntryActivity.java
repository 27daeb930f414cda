/*
 * The activity that the WeChat SDK opens with a payment result. It passes the intent to the SDK,
 * which calls back onReq or onResp. Each response closes the activity, and pay responses are first
 * posted on the default EventBus as a WxPayEvent carrying the error code.
 */
package com.zensaro.zyh.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zensaro.zyh.event.WxPayEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果回调：把支付结果作为WxPayEvent发出
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    public static String wxPayAppId = "YOUR_WX_APP_ID";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent reads the SDK data in the intent and calls this activity's onReq or onResp.
        api = WXAPIFactory.createWXAPI(this, wxPayAppId);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent when the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are forwarded. Other response types just close the activity.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new WxPayEvent(resp.errCode));
        }
        // The activity finishes on every response, so the user returns to the screen that started
        // the payment.
        finish();
    }
}
