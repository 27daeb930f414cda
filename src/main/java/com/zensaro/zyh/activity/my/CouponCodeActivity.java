/*
 * Shows a paged history of the user's coupon points with pull-to-refresh and load-more. Each
 * request sends the current page number. Successful items are appended to the list the adapter
 * holds, and the reply's totalPage decides whether pageno moves on or no-more-data is shown. A
 * refresh resets the page to 1, clears the list and re-enables load-more first. Every reply path
 * that returns normally ends the refresh and load-more animations.
 */
package com.zensaro.zyh.activity.my;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zensaro.zyh.R;
import com.zensaro.zyh.adapter.CouponCodeAdapter;
import com.zensaro.zyh.base.BaseActivity;
import com.zensaro.zyh.base.okgo.HttpStringCallBack;
import com.zensaro.zyh.base.okgo.OkGoUtils;
import com.zensaro.zyh.bean.CouponCodeBean;
import com.zensaro.zyh.util.ToastTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CouponCodeActivity extends BaseActivity {


    private TextView toolbar_back;
    private TextView toolbar_title;
    private RecyclerView recycler;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Shared with the adapter by reference. Items are appended page by page and cleared only on
     * refresh.
     */
    private List<CouponCodeBean.DataBeanX.DataBean> indexList = new ArrayList<>();
    private CouponCodeAdapter couponCodeAdapter;


    /**
     * Page to ask for next. It starts at 1 and is incremented only after a page arrives with more
     * pages remaining.
     */
    private int pageno = 1;
    private boolean isPageEnd = false;

    @Override
    protected int layout() {
        return R.layout.activity_coupon_code;
    }

    @Override
    protected void initView() {
        toolbar_back = findViewById(R.id.toolbar_back);
        toolbar_title = findViewById(R.id.toolbar_title);
        recycler = findViewById(R.id.recycler);
        mSmartRefreshLayout = findViewById(R.id.mSmartRefreshLayout);
    }

    @Override
    protected void initData() {
        toolbar_title.setText("券分明细");

        GridLayoutManager layoutManager = new GridLayoutManager(context, 1, LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(layoutManager);
        //设置适配器
        couponCodeAdapter = new CouponCodeAdapter(context, R.layout.item_integral_detail, indexList);
        recycler.setAdapter(couponCodeAdapter);
        getUserCoin(true);
    }

    //获取券码
    private void getUserCoin(boolean refresh) {
        //设置错误页面
        canErrorLayout();
        // A refresh restarts from page 1. The list is emptied and the adapter notified before the
        // request, so old rows do not stay under new ones.
        if (refresh) {
            pageno = 1;
            isPageEnd = false;
            indexList.clear();
            couponCodeAdapter.notifyDataSetChanged();
            // Undoes an earlier no-more-data state so load-more works again after a refresh.
            mSmartRefreshLayout.setNoMoreData(false);
        }
        HttpParams params = new HttpParams();
        params.put("page", pageno);
        OkGoUtils.init(context)
                .url("https://shop-api.example/api/user/coin")
                .doGetBody(params, new HttpStringCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                            // Read before the code check, but used only on the success path below.
                            JSONObject dataObjOne = jsonObject.optJSONObject("data");
                            if (code == 1) {
                                CouponCodeBean couponCodeBean = new Gson().fromJson(result, CouponCodeBean.class);
                                if (couponCodeBean != null) {
                                    // Items sit two levels deep: the reply's data object holds its
                                    // own data array.
                                    List<CouponCodeBean.DataBeanX.DataBean> list = couponCodeBean.getData().getData();
                                    // An empty page shows the error layout over the refresh
                                    // layout, even on a later page.
                                    if (list.size() > 0) {
                                        indexList.addAll(list);
                                        couponCodeAdapter.notifyDataSetChanged();
                                    } else {
                                        createErrorLayout(mSmartRefreshLayout);
                                    }
                                } else {
                                    createErrorLayout(mSmartRefreshLayout);
                                }
                            } else {
                                // An error reply may carry no data object; the page stays.
                                ToastTools.show(msg);
                                mSmartRefreshLayout.finishRefresh();
                                mSmartRefreshLayout.finishLoadMore();
                                return;
                            }
                            // Compares the page just loaded against the total. With totalPage 3,
                            // loading page 1 moves pageno to 2 and allows more loading. Loading
                            // page 3 matches, so load-more switches to no-more-data.
                            int totalPage = dataObjOne.getInt("totalPage");
                            if (totalPage == pageno) {
                                isPageEnd = true;
                                mSmartRefreshLayout.finishRefresh();
                                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                pageno++;
                                mSmartRefreshLayout.finishRefresh();
                                mSmartRefreshLayout.finishLoadMore();
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        showToast(msg);
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                    }
                });
    }


    @Override
    protected void initListener() {
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Pull-down reloads from the first page.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getUserCoin(true);
            }
        });
        // Pull-up asks for pageno, which already points at the next unloaded page.
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getUserCoin(false);
            }
        });
    }
}
