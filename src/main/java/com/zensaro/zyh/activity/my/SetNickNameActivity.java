/*
 * Edits the user's nickname. The input is pre-filled from the session's nickname, and the
 * toolbar's right-hand text becomes a save action. A non-empty entry is posted to the profile
 * endpoint. On code 1 the stored member entity gets the new nickname and is saved, MyNickNameEvent
 * is posted, and the screen closes.
 */
package com.zensaro.zyh.activity.my;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zensaro.zyh.R;
import com.zensaro.zyh.base.BaseActivity;
import com.zensaro.zyh.base.okgo.HttpStringCallBack;
import com.zensaro.zyh.base.okgo.OkGoUtils;
import com.zensaro.zyh.bean.MemberEntity;
import com.zensaro.zyh.event.MyNickNameEvent;
import com.zensaro.zyh.util.SessionUtils;
import com.zensaro.zyh.util.ToastTools;
import com.zensaro.zyh.widget.ClearEditText;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 设置昵称
 */

public class SetNickNameActivity extends BaseActivity {
    private TextView toolbar_back;
    private TextView toolbar_title;
    private TextView tv_bar_right;
    private ClearEditText ed_name;

    @Override
    protected void initView() {
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_back = findViewById(R.id.toolbar_back);
        tv_bar_right = findViewById(R.id.tv_bar_right);
        ed_name = findViewById(R.id.ed_name);
    }

    @Override
    protected void initData() {
        tv_bar_right.setVisibility(View.VISIBLE);
        tv_bar_right.setText("保存");
        toolbar_title.setText("修改昵称");
        // Pre-filling assumes SessionUtils.getSessionInfo returns a member entity when this screen
        // opens.
        ed_name.setText(SessionUtils.getSessionInfo().getNickname());
    }

    /**
     * Sends the text exactly as typed, without trimming, which matches the untrimmed check in the
     * save listener.
     */
    private void setNickName() {
        Map<String,Object> param = new HashMap<>();
        param.put("nickname",ed_name.getText().toString());
        OkGoUtils.init(this).url("https://api.example/api/user/profile").doPostBody(param, new HttpStringCallBack() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 1){
                        // The cached entity is updated only when getFromSp returns one. If it
                        // returns null, nothing is saved locally, but the event, the toast and
                        // finish still follow.
                        MemberEntity fromSp = SessionUtils.getFromSp();
                        if (fromSp != null){
                            fromSp.setNickname(ed_name.getText().toString());
                            SessionUtils.saveToSp();
                        }
                        // Subscribers to MyNickNameEvent are notified only after the local copy
                        // has been updated.
                        EventBus.getDefault().post(new MyNickNameEvent());
                        ToastTools.show(msg);
                        finish();
                    }else {
                        ToastTools.show(msg);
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

    @Override
    protected void initListener() {
        tv_bar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a completely empty field is rejected here, so text made only of spaces
                // passes and is sent.
                if (TextUtils.isEmpty(ed_name.getText().toString())){
                    ToastTools.show("请输入要修改的用户昵称！");
                    return;
                }
                setNickName();
            }
        });
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int layout() {
        return R.layout.activity_set_nick_name;
    }
}
