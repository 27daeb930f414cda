/*
 * Shows the user's withdrawal records in a single column and loads them from the withdrawal-list
 * endpoint one page at a time. onCreateView registers for events, builds the list and sends the
 * first request through initData, and then connects pull-to-refresh and load-more to
 * getWithdrawalLists. Every request shares pageno and indexList. A parsed reply either moves
 * pageno forward or marks the last page, while a failure leaves pageno unchanged so the same page
 * can be retried. A PointWithdrawalEvent reloads the records from page 1. The EventBus
 * registration is removed in onDestroy.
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
import com.zensaro.zyh.adapter.WithdrawalRecordAdapter;
import com.zensaro.zyh.base.BaseFragment;
import com.zensaro.zyh.base.okgo.HttpStringCallBack;
import com.zensaro.zyh.base.okgo.OkGoUtils;
import com.zensaro.zyh.bean.WithdrawalRecordBean;
import com.zensaro.zyh.event.PointWithdrawalEvent;
import com.zensaro.zyh.util.ToastTools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class WithdrawalRecordFragment extends BaseFragment {
    private RecyclerView recycler;
    private SmartRefreshLayout mSmartRefreshLayout;
    private WithdrawalRecordAdapter withdrawalRecordAdapter;
    /**
     * Page the next request asks for. A refresh resets it to 1, and each reply that is not the
     * last page adds one to it.
     */
    private int pageno=1;
    private boolean isPageEnd=false;

    /**
     * The adapter is handed this same list object in initData, so it must be cleared and filled in
     * place and never replaced.
     */
    private List<WithdrawalRecordBean.DataBeanX.DataBean> indexList = new ArrayList<>();

    public WithdrawalRecordFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_withdrawal_record, null);
        // EventBus throws if the same subscriber registers twice, and onCreateView can run again
        // before onDestroy removes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        recycler = view.findViewById(R.id.recycler);
        mSmartRefreshLayout = view.findViewById(R.id.mSmartRefreshLayout);
        // The first request goes out here, so both views must be found before this call.
        initData();
        addListener();
        return view;
    }

    @Override
    protected void lazyload() {
    }

    private void initData() {
        // A grid with one span lays the records out as a plain vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1, LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(gridLayoutManager);
        withdrawalRecordAdapter = new WithdrawalRecordAdapter(context, R.layout.item_withdrawal_record, indexList);
        recycler.setAdapter(withdrawalRecordAdapter);
        getWithdrawalLists(true);
    }

    /**
     * With isRefresh true it starts over from page 1 with an empty list. With false it fetches the
     * page pageno already holds.
     */
    private void getWithdrawalLists(boolean isRefresh) {
        canErrorLayout();
        if (isRefresh) {
            pageno = 1;
            isPageEnd = false;
            indexList.clear();
            withdrawalRecordAdapter.notifyDataSetChanged();
            // Clears an earlier no-more-data state so load-more works again after a refresh.
            mSmartRefreshLayout.setNoMoreData(false);
        }
        HttpParams params=new HttpParams();
        // Page is the only parameter sent, so the reply depends on pageno alone.
        params.put("page",pageno);
        OkGoUtils.init(getContext()).url("https://shop.example/api/withdrawal/lists").doGetBody(params,new HttpStringCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    int code=jsonObject.optInt("code");
                    String msg=jsonObject.optString("msg");
                    JSONObject data=jsonObject.optJSONObject("data");
                    // An error reply may come without data; it then ends paging like the last page.
                    // If totalPage is missing, this throws, and the catch below ends the spinners.
                    int totalPage=data==null?pageno:data.getInt("totalPage");
                    // When code is not 1, only the message is shown, but the paging check below
                    // still runs.
                    if(code==1){
                        WithdrawalRecordBean withdrawalRecordBean =new Gson().fromJson(result, WithdrawalRecordBean.class);
                        if(withdrawalRecordBean !=null){
                            List<WithdrawalRecordBean.DataBeanX.DataBean> listData= withdrawalRecordBean.getData().getData();
                            // A null list shows the empty layout like an empty one.
                            if(listData!=null&&listData.size()>0){
                                indexList.addAll(listData);
                                withdrawalRecordAdapter.notifyDataSetChanged();
                            }else{
                                createErrorLayout(mSmartRefreshLayout);
                            }
                        }else{
                            createErrorLayout(mSmartRefreshLayout);
                        }
                    }else{
                        ToastTools.show(msg);
                    }
                    // With totalPage 2, the page 1 reply moves pageno to 2, and the page 2 reply
                    // stops load-more. With totalPage 0, pageno 1 does not match it, so pageno
                    // becomes 2.
                    if(totalPage==pageno){
                        isPageEnd=true;
                        mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }else {
                        pageno++;
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                    }
                }catch (Exception e){
                    mSmartRefreshLayout.finishRefresh();
                    mSmartRefreshLayout.finishLoadMore();
                }
            }
            @Override
            public void onFailure(int code, String errorContent) {
                // The spinners stop and pageno stays the same, so the next pull retries the page
                // that failed.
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
                getWithdrawalLists(true);
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getWithdrawalLists(false);
            }
        });
    }
    @Subscribe
    public void onMessageEvent(PointWithdrawalEvent pointWithdrawalEvent) {
        // The event's content is not used. It only makes the records reload from page 1.
        getWithdrawalLists(true);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters here instead of in onDestroyView, so the fragment keeps receiving events
        // while its view is torn down and rebuilt.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
