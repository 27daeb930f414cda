/*
 * Shows the user's profile tab. onCreateView inflates the layout, binds every view, then starts
 * the profile request and wires the click and refresh listeners. getUserInfo is the single data
 * path: it runs on creation, on pull-to-refresh and whenever a MyNickNameEvent arrives. On a
 * response with code 1 it fills the name, score, coin, avatar, level badge and agent badge, may
 * open the contract popup, and copies some of those fields into the MemberEntity from
 * SessionUtils. Every callback path calls finishRefresh, and the EventBus registration made in
 * onCreateView is undone in onDestroy.
 */
package com.zensaro.zyh.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zensaro.zyh.R;
import com.zensaro.zyh.activity.ShareActivity;
import com.zensaro.zyh.activity.my.AboutUsActivity;
import com.zensaro.zyh.activity.my.CouponActivity;
import com.zensaro.zyh.activity.my.CouponCodeActivity;
import com.zensaro.zyh.activity.my.CustomerServiceActivity;
import com.zensaro.zyh.activity.my.MessageActivity;
import com.zensaro.zyh.activity.my.MyFansActivity;
import com.zensaro.zyh.activity.my.MyIntegralActivity;
import com.zensaro.zyh.activity.my.MyShopActivity;
import com.zensaro.zyh.activity.my.SettingsActivity;
import com.zensaro.zyh.activity.my.SignAContractActivity;
import com.zensaro.zyh.activity.my.ToDayTaskActivity;
import com.zensaro.zyh.base.BaseFragment;
import com.zensaro.zyh.base.okgo.HttpStringCallBack;
import com.zensaro.zyh.base.okgo.OkGoUtils;
import com.zensaro.zyh.bean.MemberEntity;
import com.zensaro.zyh.bean.MyUserInfoBean;
import com.zensaro.zyh.event.MyNickNameEvent;
import com.zensaro.zyh.popwindow.CommonPopupWindow;
import com.zensaro.zyh.util.SessionUtils;
import com.zensaro.zyh.util.StringUtils;
import com.zensaro.zyh.util.Utils;
import com.zensaro.zyh.widget.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class MyFragment extends BaseFragment {
    private CircleImageView cir_img_shop;
    private TextView tv_name;
    private TextView tv_integral;
    private TextView tv_coupon_code;
    private LinearLayout linear_share;
    private LinearLayout linear_settings;
    private LinearLayout linear_about;
    private LinearLayout linear_coupon;
    private LinearLayout linear_integral;
    private LinearLayout lin_shop_pay;
    private LinearLayout lin_shop_send;
    private LinearLayout lin_shop_receiv;
    private LinearLayout lin_shop_all;
    private LinearLayout lin_shop_refund;
    private LinearLayout linear_vermicelli;
    private LinearLayout linear_coupon_code;
    private LinearLayout linear_task;
    private LinearLayout linear_customer_service;
    /**
     * Assigned anew by each signAContract call; the tv_send click handler reads this field to
     * dismiss the popup, and create() assigns it before the popup is shown.
     */
    private CommonPopupWindow signPopupWindow;
    private ImageView img_shop;
    private ImageView img_level;
    private ImageView img_agency;
    /**
     * Serves both as the pull-to-refresh container and as the anchor view passed to showAtLocation
     * for the contract popup.
     */
    private SmartRefreshLayout mSmartRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, null);
        // unregister only happens in onDestroy, so onCreateView can run again on the same
        // registered instance when its view is recreated; EventBus rejects a second register of
        // the same subscriber with an exception, which this check avoids.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        cir_img_shop = view.findViewById(R.id.cir_img_shop);
        tv_name = view.findViewById(R.id.tv_name);
        tv_integral = view.findViewById(R.id.tv_integral);
        tv_coupon_code = view.findViewById(R.id.tv_coupon_code);
        linear_share = view.findViewById(R.id.linear_share);
        linear_settings = view.findViewById(R.id.linear_settings);
        linear_about = view.findViewById(R.id.linear_about);
        linear_coupon = view.findViewById(R.id.linear_coupon);
        linear_integral = view.findViewById(R.id.linear_integral);
        lin_shop_pay = view.findViewById(R.id.lin_shop_pay);
        lin_shop_send = view.findViewById(R.id.lin_shop_send);
        lin_shop_receiv = view.findViewById(R.id.lin_shop_receiv);
        lin_shop_all = view.findViewById(R.id.lin_shop_all);
        lin_shop_refund = view.findViewById(R.id.lin_shop_refund);
        linear_vermicelli = view.findViewById(R.id.linear_vermicelli);
        linear_coupon_code = view.findViewById(R.id.linear_coupon_code);
        linear_task = view.findViewById(R.id.linear_task);
        linear_customer_service = view.findViewById(R.id.linear_customer_service);
        img_shop = view.findViewById(R.id.img_shop);
        img_level = view.findViewById(R.id.img_level);
        img_agency = view.findViewById(R.id.img_agency);
        mSmartRefreshLayout = view.findViewById(R.id.mSmartRefreshLayout);
        // initData only issues the request; its result arrives through the callbacks in
        // getUserInfo, which use only the views bound above.
        initData();
        addListener();
        return view;
    }

    /**
     * Startup loading is just the profile request, the same one used by refresh and by nickname
     * events.
     */
    private void initData() {
        getUserInfo();

    }

    /**
     * Issues a GET for the user's profile and writes the outcome into the views. A response code
     * other than 1 updates nothing. An exception while parsing or binding is caught, which can
     * leave the views only partly updated.
     */
    private void getUserInfo() {
        OkGoUtils.init(getContext())
                .url("https://shop.example/api/user/info")
                .doGet(new HttpStringCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optInt yields 0 when "code" is missing or not numeric, so such a
                            // response takes the no-update branch.
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                            if (code == 1) {
                                // The whole response is parsed a second time into MyUserInfoBean,
                                // and the profile fields come from its data object.
                                MyUserInfoBean bean = new Gson().fromJson(response, MyUserInfoBean.class);
                                MyUserInfoBean.DataBean userData = bean.getData();
                                tv_name.setText(userData.getNickname());
                                String strAgent = userData.getAgent();
                                // The agency badge is shown for any agent string that
                                // StringUtils.isEmpty rejects as empty, and hidden otherwise.
                                if (StringUtils.isEmpty(strAgent)) {
                                    img_agency.setVisibility(View.GONE);
                                } else {
                                    img_agency.setVisibility(View.VISIBLE);
                                }
                                tv_integral.setText(userData.getScore());
                                tv_coupon_code.setText(userData.getCoin());
                                // If the image cannot be loaded, the avatar view shows
                                // R.mipmap.icon_logo instead.
                                Glide.with(context).load(Utils.setImageUrl(userData.getAvatar())).error(R.mipmap.icon_logo).into(cir_img_shop);
                                int userLevel = userData.getLevel();
                                // Only the exact values 0, 10, 20 and 30 are handled. For example,
                                // 20 shows the badge with level_2 and 0 hides it. A value such as
                                // 15 or 40 matches no case and leaves img_level with whatever
                                // visibility and image it already had.
                                switch (userLevel) {
                                    case 0:
                                        img_level.setVisibility(View.GONE);
                                        break;
                                    case 10:
                                        img_level.setVisibility(View.VISIBLE);
                                        img_level.setImageResource(R.mipmap.level_1);
                                        break;
                                    case 20:
                                        img_level.setVisibility(View.VISIBLE);
                                        img_level.setImageResource(R.mipmap.level_2);
                                        break;
                                    case 30:
                                        img_level.setVisibility(View.VISIBLE);
                                        img_level.setImageResource(R.mipmap.level_3);
                                        break;
                                }
                                // This runs on each successful response where need_sign is 1,
                                // including refreshes and nickname events, and each run builds and
                                // shows a new popup.
                                int need_sign = userData.getNeed_sign();
                                if (need_sign == 1) {
                                    signAContract();
                                }

                                // When SessionUtils returns a MemberEntity, its avatar, nickname,
                                // score and agent are overwritten with the fresh values and
                                // saveToSp is called. On null nothing is written. Level and coin
                                // are not copied.
                                MemberEntity memberEntity = SessionUtils.getFromSp();
                                if (null != memberEntity) {
                                    memberEntity.setAvatar(userData.getAvatar());
                                    memberEntity.setNickname(userData.getNickname());
                                    memberEntity.setScore(userData.getScore());
                                    memberEntity.setAgent(userData.getAgent());
                                    SessionUtils.saveToSp();
                                }
                            }
                            // Stops the pull-to-refresh indicator whether or not code was 1.
                            mSmartRefreshLayout.finishRefresh();
                        } catch (Exception e) {
                            // Covers malformed JSON and any exception thrown while binding, so the
                            // refresh indicator still stops.
                            mSmartRefreshLayout.finishRefresh();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // On a server or network failure the callback's message is shown as a
                        // toast, and the views keep their previous contents.
                        showToast(msg);
                        mSmartRefreshLayout.finishRefresh();
                    }
                });

    }

    @Override
    protected void lazyload() {

    }

    /**
     * Pull-to-refresh reruns the same request as the initial load, so both paths bind the views
     * identically.
     */
    private void smartRefresh() {
        getUserInfo();
    }

    /**
     * 签署协议弹窗
     */
    private void signAContract() {
        // Builds a full-screen popup with a background level of 0.6 that outside touches do not
        // dismiss. The tv_send handler below closes it after opening SignAContractActivity.
        signPopupWindow = new CommonPopupWindow.Builder(context)
                .setView(R.layout.pop_sign_contract_window) // 设置PopupWindow布局
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) // 设置宽高参数
                .setBackGroundLevel(0.6f) // 设置背景透明度
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        // getChildView receives the inflated popup layout; the id check makes sure
                        // tv_send is looked up only in pop_sign_contract_window.
                        if (layoutResId == R.layout.pop_sign_contract_window) {
                            View tv_send = view.findViewById(R.id.tv_send);
                            tv_send.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openActivity(SignAContractActivity.class);
                                    // Dismissal follows the activity start, and the field read
                                    // here is already set because create() returned before the
                                    // popup was shown.
                                    signPopupWindow.dismiss();
                                }
                            });
                        }
                    }
                })
                .setOutsideTouchable(false) // 设置外部是否可点击
                .create();
        // mSmartRefreshLayout only supplies the window to attach to; Gravity.CENTER with zero
        // offsets centres the popup in that window.
        signPopupWindow.showAtLocation(mSmartRefreshLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * Opens MyShopActivity with a service_type extra that names the order group to show. When
     * Utils.isFastClick returns true, the tap is dropped and nothing opens.
     */
    private void toMyShopActivity(String service_type) {
        if (Utils.isFastClick()) {
            return;
        }
        Intent intent = new Intent(context, MyShopActivity.class);
        intent.putExtra("service_type", service_type);
        startActivity(intent);
    }

    private void addListener() {
        // Each pull calls getUserInfo, whose callbacks call finishRefresh to end the gesture.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                smartRefresh();
            }
        });
        linear_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(SettingsActivity.class);
            }
        });
        cir_img_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(MessageActivity.class);
            }
        });
        linear_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(ShareActivity.class);
            }
        });
        linear_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(AboutUsActivity.class);
            }
        });
        linear_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(CouponActivity.class);
            }
        });
        linear_integral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(MyIntegralActivity.class);
            }
        });
        // The shop image and the payment row both open the "payment" group.
        img_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMyShopActivity("payment");
            }
        });
        lin_shop_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMyShopActivity("payment");
            }
        });
        lin_shop_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMyShopActivity("delivery");
            }
        });
        lin_shop_receiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMyShopActivity("received");
            }
        });
        lin_shop_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lin_shop_all row requests the "finish" group.
                toMyShopActivity("finish");
            }
        });
        lin_shop_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMyShopActivity("refund");
            }
        });
        linear_vermicelli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(MyFansActivity.class);
            }
        });
        linear_coupon_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(CouponCodeActivity.class);
            }
        });
        linear_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(ToDayTaskActivity.class);
            }
        });
        linear_customer_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(CustomerServiceActivity.class);
            }
        });
    }

    /**
     * Any MyNickNameEvent reloads the whole profile from the server; nothing is read from the
     * event itself beyond the null check.
     */
    @Subscribe
    public void onMessageEvent(MyNickNameEvent event) {
        if (event != null) {
            getUserInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreateView and skips unregister when this instance
        // is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
