/*
 * Shows one category's shop goods in a two-column grid and loads them from the goods endpoint one
 * page at a time, filtered by a search keyword. onCreateView registers for events, reads the
 * category from the arguments, builds the grid and sends the first request through initData, and
 * then connects pull-to-refresh and load-more to getIndexGoods. Every request shares pageno and
 * indexGoodsList. A parsed reply either moves pageno to the next page or marks the last page. A
 * ShopGoodsEvent replaces the keyword and reloads from page 1. The EventBus registration made in
 * onCreateView is removed in onDestroy.
 */
package com.zensaro.zyh.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.zensaro.zyh.adapter.ShopGoodsAdapter;
import com.zensaro.zyh.base.BaseFragment;
import com.zensaro.zyh.base.okgo.HttpStringCallBack;
import com.zensaro.zyh.base.okgo.OkGoUtils;
import com.zensaro.zyh.bean.ShopGoodsBean;
import com.zensaro.zyh.event.ShopGoodsEvent;
import com.zensaro.zyh.util.ToastTools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class ShopListFragment extends BaseFragment {
    private RecyclerView recycler_shop;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Sent as cate_id. It stays 0 unless setServiceType or the arguments set it.
     */
    private int serviceType = 0;
    private ShopGoodsAdapter shopGoodsAdapter;
    private List<ShopGoodsBean.DataBeanX.DataBean> indexGoodsList = new ArrayList<>();
    /**
     * Sent with every request. It is empty until a ShopGoodsEvent supplies a name.
     */
    private String keyword = "";
    /**
     * Page the next request asks for. A refresh resets it to 1, and each reply that is not the
     * last page adds one to it.
     */
    private int pageno=1;
    private boolean isPageEnd=false;

    public ShopListFragment() {
    }

    /**
     * Returns this so calls can be chained. Call it before onCreateView, because the first request
     * is sent from there and reads serviceType as cate_id. It is kept in the arguments too, so a
     * fragment the system restores keeps its category.
     */
    public ShopListFragment setServiceType(int serviceType) {
        this.serviceType = serviceType;
        Bundle bundle = new Bundle();
        bundle.putInt("serviceType", serviceType);
        setArguments(bundle);
        return this;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_list, null);
        // onCreateView can run again on the same instance while the registration lasts until
        // onDestroy, and EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Arguments take precedence over the field, so a fragment the system re-creates through
        // the empty constructor still gets its category.
        if (getArguments() != null) {
            serviceType = getArguments().getInt("serviceType");
        }
        recycler_shop = view.findViewById(R.id.recycler_shop);
        mSmartRefreshLayout = view.findViewById(R.id.mSmartRefreshLayout);
        // initData sends the first request, so both views must be found before it runs.
        initData();
        addListener();
        return view;
    }

    @Override
    protected void lazyload() {
    }

    private void initData() {
        // Two columns, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false);
        recycler_shop.setLayoutManager(gridLayoutManager);
        // The adapter is built around this same list object, so rows are added to it with addAll
        // and never by replacing the list.
        shopGoodsAdapter = new ShopGoodsAdapter(context, R.layout.item_home_indexgoods, indexGoodsList);
        recycler_shop.setAdapter(shopGoodsAdapter);
        getIndexGoods(true);
    }

    /**
     * With isRefresh true it starts over from page 1 with an empty list. With false it requests the
     * page that pageno already points at.
     */
    private void getIndexGoods(boolean isRefresh) {
        canErrorLayout();
        if (isRefresh) {
            pageno = 1;
            isPageEnd = false;
            indexGoodsList.clear();
            // The grid empties at once instead of waiting for the reply, and load-more is turned
            // back on after an earlier last page.
            shopGoodsAdapter.notifyDataSetChanged();
            mSmartRefreshLayout.setNoMoreData(false);
        }
        HttpParams params = new HttpParams();
        params.put("cate_id", serviceType);
        params.put("keyword", keyword);
        params.put("page", pageno);
        OkGoUtils.init(getContext()).url("https://shop.example/api/goods/shopGoods").doGetBody(params, new HttpStringCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    JSONObject data = jsonObject.optJSONObject("data");
                    // An error reply without a data object ends paging at this page. A missing
                    // totalPage throws, and the catch then only stops the spinners.
                    int totalPage = data == null ? pageno : data.getInt("totalPage");
                    // When code is not 1, only msg is shown. The paging check below still runs.
                    if (code == 1) {
                        ShopGoodsBean indexGoodsBean = new Gson().fromJson(result, ShopGoodsBean.class);
                        if (indexGoodsBean != null) {
                            List<ShopGoodsBean.DataBeanX.DataBean> listData = indexGoodsBean.getData().getData();
                            // An empty page shows the error layout even on a later page, and rows
                            // that are already loaded stay in the list.
                            if (listData != null && listData.size() > 0) {
                                indexGoodsList.addAll(listData);
                                shopGoodsAdapter.notifyDataSetChanged();
                            } else {
                                createErrorLayout(mSmartRefreshLayout);
                            }
                        } else {
                            createErrorLayout(mSmartRefreshLayout);
                        }
                    } else {
                        ToastTools.show(msg);
                    }
                    // With totalPage 3, the replies for pages 1 and 2 move pageno to 2 and then 3,
                    // and the reply for page 3 stops load-more. With totalPage 0, pageno 1 does
                    // not match it, so pageno becomes 2.
                    if (totalPage == pageno) {
                        isPageEnd = true;
                        mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        pageno++;
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                    }
                } catch (Exception e) {
                    mSmartRefreshLayout.finishRefresh();
                    mSmartRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFailure(int code, String errorContent) {
                // pageno is left unchanged here as well, so pulling again retries the page that
                // failed.
                showToast(errorContent);
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadMore();
            }
        });
    }

    private void addListener() {
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getIndexGoods(true);
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getIndexGoods(false);
            }
        });
    }

    @Subscribe
    public void onMessageEvent(ShopGoodsEvent shopGoodsEvent) {
        if (shopGoodsEvent != null) {
            keyword = shopGoodsEvent.getName();
            // A new keyword means a new result set, so the list starts again from page 1.
            getIndexGoods(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
