/*
 * Shows the user's coupons in a single-column list. On open it requests the coupon endpoint once,
 * parses a successful reply with Gson into CouponsListBean, and appends the items to the list the
 * adapter already holds. An error code, a null bean or an empty list shows the error layout over
 * the RecyclerView instead.
 */
package com.zensaro.zyh.activity.my;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zensaro.zyh.R;
import com.zensaro.zyh.adapter.CouponListAdapter;
import com.zensaro.zyh.base.BaseActivity;
import com.zensaro.zyh.base.okgo.HttpStringCallBack;
import com.zensaro.zyh.base.okgo.OkGoUtils;
import com.zensaro.zyh.bean.CouponsListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CouponActivity extends BaseActivity {


    private TextView toolbar_back;
    private TextView toolbar_title;
    private RecyclerView recycler;
    /**
     * This same list instance is given to the adapter, so adding to it and then notifying the
     * adapter is how new items appear.
     */
    private List<CouponsListBean.DataBean> couponsList = new ArrayList<>();
    private CouponListAdapter couponListAdapter;

    @Override
    protected int layout() {
        return R.layout.activity_coupon;
    }

    @Override
    protected void initView() {
        toolbar_back = findViewById(R.id.toolbar_back);
        toolbar_title = findViewById(R.id.toolbar_title);
        recycler = findViewById(R.id.recycler);
    }

    @Override
    protected void initData() {
        toolbar_title.setText("优惠券");
        // A grid with one column, laid out vertically, behaves like a plain vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 1, LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(layoutManager);
        //设置适配器
        couponListAdapter = new CouponListAdapter(context, R.layout.item_coupon_list, couponsList);
        recycler.setAdapter(couponListAdapter);
        getCoupons();
    }

    private void getCoupons() {
        //设置错误页面
        canErrorLayout();
        OkGoUtils.init(this)
                .url("https://shop-api.example/api/user/coupons")
                .doGet(new HttpStringCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                            if (code == 1) {
                                // The reply is parsed twice: once with JSONObject to read code,
                                // then with Gson into the full bean.
                                CouponsListBean couponsListBean = new Gson().fromJson(result, CouponsListBean.class);
                                setCouponList(couponsListBean);
                            } else {
                                createErrorLayout(recycler);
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

    /**
     * Appends rather than replaces. This matches the single call from initData, where the list
     * starts empty.
     */
    private void setCouponList(CouponsListBean couponsListBean) {
        if (couponsListBean != null) {
            List<CouponsListBean.DataBean> couponsLists = couponsListBean.getData();
            if (couponsLists != null && couponsLists.size() > 0) {
                couponsList.addAll(couponsLists);
                couponListAdapter.notifyDataSetChanged();
            } else {
                createErrorLayout(recycler);
            }
        } else {
            createErrorLayout(recycler);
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
    }
}
