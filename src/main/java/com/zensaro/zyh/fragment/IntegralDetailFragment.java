/*
 * Shows the points detail records as a paged list that grows with pull-up loading and resets on
 * pull-down refresh or on a PointWithdrawalEvent from the EventBus. onCreateView registers for
 * events, binds the views, builds the adapter over indexList and starts the first page load, and
 * onDestroy unregisters. Every load goes through getIntegralDetail, which keeps pageno and
 * indexList between calls: a refresh resets both before the request, and each successful reply
 * appends rows and then either moves pageno forward or marks the end of paging.
 */
package com.zensaro.zyh.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zensaro.zyh.R;
import com.zensaro.zyh.adapter.IntegralDetailAdapter;
import com.zensaro.zyh.base.BaseFragment;
import com.zensaro.zyh.base.okgo.HttpStringCallBack;
import com.zensaro.zyh.base.okgo.OkGoUtils;
import com.zensaro.zyh.bean.IntegralDetailBean;
import com.zensaro.zyh.event.PointWithdrawalEvent;
import com.zensaro.zyh.util.ToastTools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 积分明细
 */
public class IntegralDetailFragment extends BaseFragment {

    private RecyclerView recycler;
    private SmartRefreshLayout mSmartRefreshLayout;
    private IntegralDetailAdapter integralDetailAdapter;
    /**
     * Page to request next, starting at 1; it is incremented after each reply whose totalPage
     * differs from it and is reset to 1 by a refresh.
     */
    private int pageno = 1;
    private boolean isPageEnd = false;
    /**
     * Rows shown by the adapter; in this class they are only appended page by page and are cleared
     * on refresh.
     */
    private List<IntegralDetailBean.DataBeanX.DataBean> indexList = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_integral_detail, null);

        // The isRegistered guard keeps a second onCreateView on the same instance from registering
        // twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        recycler = (RecyclerView) view.findViewById(R.id.recycler);
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.mSmartRefreshLayout);

        initData();
        addListener();
        return view;
    }

    private void initData() {
        // A grid with one column and vertical orientation, so rows stack like a plain list.
        GridLayoutManager manager = new GridLayoutManager(context, 1, RecyclerView.VERTICAL, false);
        recycler.setLayoutManager(manager);

        integralDetailAdapter = new IntegralDetailAdapter(context, R.layout.item_integral_detail, indexList);
        recycler.setAdapter(integralDetailAdapter);

        // The first load runs as a refresh, so paging starts from page 1 with an empty list.
        getIntegralDetail(true);
    }


    @Override
    protected void lazyload() {

    }


    /**
     * 获取积分明细
     */
    private void getIntegralDetail(boolean isRefresh) {
        canErrorLayout();
        // A refresh empties the list and notifies the adapter before the request goes out, and
        // turns load-more back on after an earlier last page turned it off with
        // finishLoadMoreWithNoMoreData.
        if (isRefresh) {
            pageno = 1;
            isPageEnd = false;
            indexList.clear();
            integralDetailAdapter.notifyDataSetChanged();
            mSmartRefreshLayout.setNoMoreData(false);
        }

        HttpParams params = new HttpParams();
        params.put("page", pageno);

        OkGoUtils.init(getContext()).url("http://app.example/api/user/score").doGetBody(params, new HttpStringCallBack() {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject object = new JSONObject(t);
                    int code = object.optInt("code");
                    String msg = object.optString("msg");

                    JSONObject dataObject = object.optJSONObject("data");

                    // totalPage is read before code is checked. An error reply without data ends
                    // paging like the last page. A missing totalPage throws; the catch ends the
                    // spinners.
                    int totalPage = dataObject == null ? pageno : dataObject.getInt("totalPage");

                    if (code == 1) {
                        IntegralDetailBean bean = new Gson().fromJson(t, IntegralDetailBean.class);
                        if (null != bean) {
                            List<IntegralDetailBean.DataBeanX.DataBean> data = bean.getData().getData();
                            // An empty or null page shows the error layout instead of adding rows,
                            // and rows from earlier pages stay in indexList.
                            if (data != null && data.size() > 0) {
                                indexList.addAll(data);
                                integralDetailAdapter.notifyDataSetChanged();
                            } else {
                                createErrorLayout(mSmartRefreshLayout);
                            }
                        } else {
                            createErrorLayout(mSmartRefreshLayout);
                        }
                    } else {
                        ToastTools.show(msg);
                    }

                    // Worked example with totalPage 3: the first reply moves pageno from 1 to 2,
                    // the second from 2 to 3, and the third matches and switches off load-more. A
                    // refresh sets pageno back to 1 and the cycle starts again.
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


    private void addListener() {
        // Pull-down reloads from page 1, and pull-up requests the current pageno and appends its
        // rows.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getIntegralDetail(true);
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getIntegralDetail(false);
            }
        });
    }


    /**
     * 积分提现后通过这里刷新数据
     */
    @Subscribe
    public void onMessageEvent(PointWithdrawalEvent event) {
        // The event's contents are not read; any PointWithdrawalEvent reloads from page 1 and
        // drops the rows already shown.
        getIntegralDetail(true);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreateView, so the bus stops delivering events to this
        // fragment once it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
