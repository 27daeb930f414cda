/*
 * Lists merchants in a two-column grid filtered by city, search keyword and category, with a
 * five-column category row above it. onCreateView registers on the EventBus, binds the views and
 * calls initData, which reads the city from the session's MemberEntity, loads the categories and
 * requests the first merchant page. getMerchantLists sends city, keyword, cate_id and pageno with
 * each request. The search button, the clear button, category taps, pull-down refresh and a
 * SelectCityEvent each change a filter or reset paging and reload from page 1, while pull-up loads
 * the next page. pageno keeps advancing until it equals the totalPage in the reply.
 */
package com.zensaro.zyh.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zensaro.zyh.R;
import com.zensaro.zyh.activity.SelectCityActivity;
import com.zensaro.zyh.activity.merchant.MerchantDetailsActivity;
import com.zensaro.zyh.adapter.MerchantListsAdapter;
import com.zensaro.zyh.adapter.MerchantTitleAdapter;
import com.zensaro.zyh.base.BaseFragment;
import com.zensaro.zyh.base.okgo.HttpStringCallBack;
import com.zensaro.zyh.base.okgo.OkGoUtils;
import com.zensaro.zyh.bean.MemberEntity;
import com.zensaro.zyh.bean.MerchantListBean;
import com.zensaro.zyh.bean.MerchantTitleBean;
import com.zensaro.zyh.event.SelectCityEvent;
import com.zensaro.zyh.util.SessionUtils;
import com.zensaro.zyh.util.ToastTools;
import com.zensaro.zyh.util.Utils;
import com.zensaro.zyh.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 商家
 */
public class MerchantFragment extends BaseFragment {
    private RecyclerView recyclerTitle;
    private RecyclerView recyclerSecondLevel;
    private MerchantTitleAdapter cateAdapter;
    private MerchantListsAdapter merchantListsAdapter;
    private TextView tv_location, tv_search;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Next page to request; reset to 1 on every refresh and incremented after each reply whose
     * totalPage differs from it.
     */
    private int pageno = 1;
    /**
     * Category filter sent as cate_id; it starts at 0 and changes only when a category is tapped.
     */
    private int cate_id = 0;
    private boolean isPageEnd = false;
    /**
     * Search text sent as keyword; the search button sets it and the clear button resets it.
     */
    private String keyword = "";
    private ClearEditText et_search;
    private List<MerchantListBean.DataBeanX.DataBean> secondLevelList = new ArrayList<>();
    /**
     * Read from SessionUtils once, when the fragment instance is built; onMessageEvent writes the
     * chosen city back into it.
     */
    public MemberEntity mMemberEntity = SessionUtils.getSessionInfo();
    /**
     * City filter; initData seeds it from mMemberEntity and a SelectCityEvent replaces it.
     */
    private String city = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_merchant, null);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.mSmartRefreshLayout);
        recyclerTitle = (RecyclerView) view.findViewById(R.id.recycler_title);
        recyclerSecondLevel = (RecyclerView) view.findViewById(R.id.recycler_second_level);
        tv_location = (TextView) view.findViewById(R.id.tv_location);
        tv_search = (TextView) view.findViewById(R.id.tv_search);
        et_search = (ClearEditText) view.findViewById(R.id.et_search);

        initData();
        addListener();
        return view;
    }

    private void initData() {
        // Categories are laid out five per row; merchants below them are laid out two per row.
        GridLayoutManager manager = new GridLayoutManager(context, 5, RecyclerView.VERTICAL, false);
        recyclerTitle.setLayoutManager(manager);

        GridLayoutManager managerData = new GridLayoutManager(context, 2, RecyclerView.VERTICAL, false);
        recyclerSecondLevel.setLayoutManager(managerData);

        merchantListsAdapter = new MerchantListsAdapter(context, R.layout.item_merchant_second_level, secondLevelList);
        recyclerSecondLevel.setAdapter(merchantListsAdapter);

        // city has to be set before getMerchantLists(true) below, because that request sends it.
        city = mMemberEntity.getCity();
        tv_location.setText(city);

        // The two requests run independently: the merchant list does not wait for categories, and
        // cate_id is still 0 for this first page.
        getMerchantCate();
        getMerchantLists(true);
    }


    @Override
    protected void lazyload() {

    }

    private void getMerchantLists(boolean isRefresh) {
        canErrorLayout();
        // A refresh empties the list and notifies the adapter before the request, and turns
        // load-more back on after a previous last page switched it off.
        if (isRefresh) {
            pageno = 1;
            isPageEnd = false;
            secondLevelList.clear();
            merchantListsAdapter.notifyDataSetChanged();
            mSmartRefreshLayout.setNoMoreData(false);
        }

        // Each page carries the current filters. Every filter change also triggers a refresh, so
        // later pages match the filters of page 1.
        HttpParams params = new HttpParams();
        params.put("city", city);
        params.put("keyword", keyword);
        params.put("cate_id", cate_id);
        params.put("page", pageno);

        OkGoUtils.init(getContext()).url("http://app.example/api/business/lists").doGetBody(params, new HttpStringCallBack() {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject object = new JSONObject(t);
                    int code = object.optInt("code");
                    String msg = object.optString("msg");

                    JSONObject dataObject = object.optJSONObject("data");

                    // An error reply without a data object ends paging at this page. A missing
                    // totalPage throws, and the catch then only stops the spinners.
                    int totalPage = dataObject == null ? pageno : dataObject.getInt("totalPage");

                    if (code == 1) {
                        MerchantListBean bean = new Gson().fromJson(t, MerchantListBean.class);

                        List<MerchantListBean.DataBeanX.DataBean> data = bean.getData().getData();
                        // An empty page shows the error layout, and rows from earlier pages stay
                        // in secondLevelList.
                        if (data.size() > 0) {
                            secondLevelList.addAll(data);
                            merchantListsAdapter.notifyDataSetChanged();
                        } else {
                            createErrorLayout(mSmartRefreshLayout);
                        }
                    } else {
                        // A reply whose code is not 1 shows the error layout and also toasts the
                        // server message.
                        createErrorLayout(mSmartRefreshLayout);
                        ToastTools.show(msg);
                    }

                    // Worked example with totalPage 2: the first reply moves pageno from 1 to 2,
                    // and the second matches and switches off load-more until the next refresh.
                    if (totalPage == pageno) {
                        isPageEnd = true;
                        mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                        return;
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
            public void onFailure(int code, String error){
                // On a failed request pageno is left unchanged, so the next pull-up asks for the
                // same page again.
                showToast(error);
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadMore();
            }
        });
    }


    /**
     * 商家分类
     */
    private void getMerchantCate() {
        // Categories are requested once, from initData. A failed request, a code other than 1 or a
        // parse error leaves recyclerTitle without an adapter, and parse errors give no message.
        OkGoUtils.init(getContext()).url("http://app.example/api/business/cate").doGet(new HttpStringCallBack() {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject object = new JSONObject(t);
                    int code = object.optInt("code");
                    if (code == 1) {
                        MerchantTitleBean bean = new Gson().fromJson(t, MerchantTitleBean.class);
                        List<MerchantTitleBean.DataBean> data = bean.getData();

                        setMerchantCateList(data);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int code, String error){
                showToast(error);
            }
        });
    }

    private void setMerchantCateList(List<MerchantTitleBean.DataBean> data) {
        // Each successful reply builds a new adapter. Its click listener puts the tapped category
        // id into cate_id and reloads from page 1, keeping the current keyword and city.
        cateAdapter = new MerchantTitleAdapter(getContext(), data);
        recyclerTitle.setAdapter(cateAdapter);
        cateAdapter.setItemClickListener(new MerchantTitleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int cateId) {
                cate_id = cateId;
                getMerchantLists(true);
            }
        });
    }


    private void addListener() {
        et_search.setOnClearListener(new ClearEditText.OnClearListener() {
            @Override
            public void onClear() {
                // Clearing drops the keyword and reloads, so the list shows every merchant in the
                // current city and category.
                et_search.setText("");
                keyword = "";
                getMerchantLists(true);
            }
        });
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getMerchantLists(true);
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getMerchantLists(false);
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input shows a prompt and keeps the previous keyword. TextUtils.isEmpty
                // does not trim, so text made only of spaces still counts as a search.
                if (TextUtils.isEmpty(et_search.getText().toString())) {
                    ToastTools.show("请输入店铺名称 ");
                    return;
                }
                keyword = et_search.getText().toString();
                getMerchantLists(true);
            }
        });
        merchantListsAdapter.setItemClickListener(new MerchantListsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int merchant_id) {
                // A tap for which Utils.isFastClick() returns true is ignored and opens nothing.
                if (Utils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(context, MerchantDetailsActivity.class);
                // The id is passed as a String extra under business_id; for example, 42 becomes
                // "42".
                intent.putExtra("business_id", merchant_id + "");
                context.startActivity(intent);
            }
        });
        tv_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the city picker. This fragment changes city only through SelectCityEvent.
                openActivity(SelectCityActivity.class);
            }
        });
    }


    /**
     * 选择城市后在这里保存城市并刷新列表
     */
    @Subscribe
    public void onMessageEvent(SelectCityEvent event) {
        // A null event is ignored. Otherwise the new city goes into the field, the session entity
        // and the label, and the list reloads from page 1 with the current keyword and category.
        if (null != event) {

            city = event.getCity();

            mMemberEntity.setCity(city);

            tv_location.setText(city);

            getMerchantLists(true);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreateView, so the bus stops delivering city events to
        // this fragment once it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
