/*
 * Shows the user's shop orders for one service type as a paged list, with actions on each order.
 * Pages come from the order-list endpoint and go into shopList, which is the same list the adapter
 * draws. Pull-to-refresh restarts at page 1, and load-more asks for the page held in pageno. Row
 * buttons in the adapter either open a confirm popup or the return form, which post the order
 * number and reload from page 1 when the server accepts, or open the pay screen. A
 * MerchantPayEvent also reloads from page 1. setServiceType must be called before the view is
 * created, because the first request is sent from onCreateView.
 */
package com.zensaro.zyh.fragment;

import android.app.ActionBar;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.zensaro.zyh.activity.pay.MerchantPayActivity;
import com.zensaro.zyh.adapter.MyShopListAdapter;
import com.zensaro.zyh.base.BaseFragment;
import com.zensaro.zyh.base.okgo.HttpStringCallBack;
import com.zensaro.zyh.base.okgo.OkGoUtils;
import com.zensaro.zyh.bean.MyShopListBean;
import com.zensaro.zyh.event.MerchantPayEvent;
import com.zensaro.zyh.popwindow.CommonPopupWindow;
import com.zensaro.zyh.util.ToastTools;
import com.zensaro.zyh.widget.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class MyShopListFragment extends BaseFragment {
    private RecyclerView recycler;
    /**
     * Sent as the "type" query parameter on every list request. It stays empty until
     * setServiceType is called.
     */
    private String serviceType = "";
    private MyShopListAdapter myShopListAdapter;
    /**
     * Each popup field is rebuilt every time its popup opens and is held so that click handlers
     * and server replies can dismiss it.
     */
    private CommonPopupWindow orderCancelPopWindow;//取消商家订单
    private CommonPopupWindow orderReceiptPopWindow;//收货
    private CommonPopupWindow orderReturnOrderPopWindow;//退换货物流单号
    /**
     * The 1-based page the next request asks for. It goes up only after a reply whose page is not
     * the last one.
     */
    private int pageno = 1;
    private boolean isPageEnd = false;
    /**
     * The adapter keeps this same instance, so the code edits the list in place and then calls
     * notifyDataSetChanged. The list is never reassigned.
     */
    private List<MyShopListBean.DataBeanX.DataBean> shopList = new ArrayList<>();
    private SmartRefreshLayout mSmartRefreshLayout;
    private CommonPopupWindow orderRefundPopWindow;//退款

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_shop_list, null);
        // The guard matters because EventBus throws if a subscriber registers twice. The view can
        // be created again while the fragment lives, and unregistering only happens in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        recycler = view.findViewById(R.id.recycler);
        mSmartRefreshLayout = view.findViewById(R.id.mSmartRefreshLayout);
        // initData must run before addListener, because addListener sets the row callbacks on the
        // adapter that initData creates.
        initData();
        addListener();
        return view;
    }


    @Override
    protected void lazyload() {

    }

    /**
     * Returns this so the call can be chained when the fragment is constructed. The value is only
     * read when a request is built.
     */
    public MyShopListFragment setServiceType(String serviceType) {
        this.serviceType = serviceType;
        return this;
    }

    private void initData() {
        // A grid with a span of 1 lays the orders out as a single vertical column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(gridLayoutManager);
        myShopListAdapter = new MyShopListAdapter(context, R.layout.item_my_shop_list, shopList);
        recycler.setAdapter(myShopListAdapter);
        // Starts the first load as a refresh, so paging begins at page 1 from a clean state.
        getShopLists(true);
    }

    /**
     * 获取我的商家订单列表
     */
    private void getShopLists(boolean isRefresh) {
        canErrorLayout();
        // A refresh clears the rows at once, before the reply arrives. setNoMoreData(false) turns
        // load-more back on after an earlier last page switched it off.
        if (isRefresh) {
            pageno = 1;
            isPageEnd = false;
            shopList.clear();
            myShopListAdapter.notifyDataSetChanged();
            mSmartRefreshLayout.setNoMoreData(false);
        }
        HttpParams params = new HttpParams();
        params.put("type", serviceType);
        // Example: a reply for page 1 of 3 moves pageno to 2, so the next load-more sends page=2.
        params.put("page", pageno);
        OkGoUtils.init(getContext()).url("https://shop-api.example/api/order/lists").doGetBody(params, new HttpStringCallBack() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    JSONObject data = jsonObject.optJSONObject("data");
                    // An error reply may come without data; it then ends paging like the last page.
                    // getInt throws if totalPage is missing, and the catch below ends the spinners.
                    int totalPage = data == null ? pageno : data.getInt("totalPage");
                    if (code == 1) {
                        // Gson parses the whole body again here. The two getData calls reach the
                        // order array that sits inside the data object.
                        List<MyShopListBean.DataBeanX.DataBean> orders = new Gson().fromJson(s, MyShopListBean.class).getData().getData();
                        // A null or empty first page clears the list and shows the empty/error
                        // layout over the recycler. An empty later page adds nothing.
                        if (pageno == 1 && (orders == null || orders.size() <= 0)) {
                            shopList.clear();
                            if (orders != null) {
                                shopList.addAll(orders);
                            }
                            myShopListAdapter.notifyDataSetChanged();
                            createErrorLayout(recycler);
                        } else {
                            // A non-empty first page replaces the rows, and any later page adds to
                            // them.
                            if (pageno == 1) {
                                shopList.clear();
                            }
                            shopList.addAll(orders);
                            myShopListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A code other than 1 shows the error layout and the server's message, and
                        // it leaves the existing rows in place.
                        createErrorLayout(recycler);
                        ToastTools.show(msg);
                    }
                    // Paging is decided for every parsed reply. With totalPage 3, a reply while
                    // pageno is 3 shows no more data, and a reply while pageno is 1 moves pageno
                    // to 2 and stops both spinners.
                    if (totalPage == pageno) {
                        isPageEnd = true;
                        mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        pageno += 1;
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                    }
                } catch (Exception e) {
                    // A parse or Gson failure keeps the current rows and pageno, so a retry asks
                    // for the same page.
                    mSmartRefreshLayout.finishRefresh();
                    mSmartRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // A transport failure shows the message and ends the spinners; pageno stays.
                showToast(msg);
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * 取消订单
     */
    private void orderCancelPop(String order_no) {
        orderCancelPopWindow = new CommonPopupWindow.Builder(context).setView(R.layout.pop_order_window)
                .setWidthAndHeight(width * 4 / 5, ActionBar.LayoutParams.WRAP_CONTENT)//设置宽高
                .setBackGroundLevel(0.6f)//设置背景暗度的程度
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        // The builder calls back with the inflated layout. The id check makes sure
                        // the views are looked up only in the confirm layout.
                        if (layoutResId == R.layout.pop_order_window) {
                            TextView tv_title = view.findViewById(R.id.tv_title);
                            tv_title.setText("是否取消订单");
                            view.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    setOrderCancel(order_no);
                                }
                            });
                            view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    orderCancelPopWindow.dismiss();
                                }
                            });
                        }
                    }
                }).setOutsideTouchable(true).create();
        // The refresh layout serves only as the anchor that supplies the window, and the popup is
        // placed in the centre.
        orderCancelPopWindow.showAtLocation(mSmartRefreshLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * 取消订单
     *
     * @param order_no
     */
    private void setOrderCancel(String order_no) {
        showLoadingDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("order_no", order_no);
        OkGoUtils.init(context).url("https://shop-api.example/api/order/cancel").doPostBody(map, new HttpStringCallBack() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 1) {
                        ToastTools.show(msg);
                        getShopLists(true);
                    } else {
                        ToastTools.show(msg);
                    }
                    // Runs for both success and rejection, after the message is shown.
                    orderCancelPopWindow.dismiss();
                    closeLoadingDialog();
                } catch (Exception e) {
                    closeLoadingDialog();
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                closeLoadingDialog();
                showToast(msg);
            }
        });
    }

    /**
     * 退款
     */
    private void OrderRefundPop(String order_no) {
        orderRefundPopWindow = new CommonPopupWindow.Builder(context).setView(R.layout.pop_order_window)
                .setWidthAndHeight(width * 4 / 5, ActionBar.LayoutParams.WRAP_CONTENT)//设置宽高
                .setBackGroundLevel(0.6f)//设置背景暗度的程度
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        if (layoutResId == R.layout.pop_order_window) {
                            TextView tv_title = view.findViewById(R.id.tv_title);
                            tv_title.setText("是否申请退款");
                            view.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    setOrderRefund(order_no);
                                }
                            });
                            view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    orderRefundPopWindow.dismiss();
                                }
                            });
                        }
                    }
                }).setOutsideTouchable(true).create();
        orderRefundPopWindow.showAtLocation(mSmartRefreshLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * 申请退款
     *
     * @param order_no
     */
    private void setOrderRefund(String order_no) {
        showLoadingDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("order_no", order_no);
        OkGoUtils.init(context).url("https://shop-api.example/api/order/refund").doPostBody(map, new HttpStringCallBack() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 1) {
                        ToastTools.show(msg);
                        getShopLists(true);
                    } else {
                        ToastTools.show(msg);
                    }
                    orderRefundPopWindow.dismiss();
                    closeLoadingDialog();
                } catch (Exception e) {
                    closeLoadingDialog();
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                closeLoadingDialog();
                showToast(msg);
            }
        });
    }

    /**
     * 退货
     */
    private void setOrderReturnOrder(String orderNo, String return_express_no, String return_reason) {
        showLoadingDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("order_no", orderNo);
        map.put("return_express_no", return_express_no);
        map.put("return_reason", return_reason);
        OkGoUtils.init(context).url("https://shop-api.example/api/order/returnOrder").doPostBody(map, new HttpStringCallBack() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 1) {
                        // Dismissing happens only in the success branch. A rejected reply shows
                        // the message and keeps the form open.
                        orderReturnOrderPopWindow.dismiss();
                        ToastTools.show(msg);
                        getShopLists(true);
                    } else {
                        ToastTools.show(msg);
                    }
                    closeLoadingDialog();
                } catch (Exception e) {
                    closeLoadingDialog();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                closeLoadingDialog();
                showToast(msg);
            }
        });
    }

    /**
     * 确认收货
     */
    private void OrderReceiptPop(String order_no) {
        orderReceiptPopWindow = new CommonPopupWindow.Builder(context).setView(R.layout.pop_order_window)
                .setWidthAndHeight(width * 4 / 5, ActionBar.LayoutParams.WRAP_CONTENT)//设置宽高
                .setBackGroundLevel(0.6f)//设置背景暗度的程度
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        if (layoutResId == R.layout.pop_order_window) {
                            TextView tv_title = view.findViewById(R.id.tv_title);
                            tv_title.setText("是否确认收货");
                            view.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    setOrderReceipt(order_no);
                                }
                            });
                            view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    orderReceiptPopWindow.dismiss();
                                }
                            });
                        }
                    }
                }).setOutsideTouchable(true).create();
        orderReceiptPopWindow.showAtLocation(mSmartRefreshLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * 确认收货
     *
     * @param order_no
     */
    private void setOrderReceipt(String order_no) {
        showLoadingDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("order_no", order_no);
        OkGoUtils.init(context).url("https://shop-api.example/api/order/receipt").doPostBody(map, new HttpStringCallBack() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 1) {
                        ToastTools.show(msg);
                        getShopLists(true);
                    } else {
                        ToastTools.show(msg);
                    }
                    orderReceiptPopWindow.dismiss();
                    closeLoadingDialog();
                } catch (Exception e) {
                    closeLoadingDialog();
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                closeLoadingDialog();
                showToast(msg);
            }
        });
    }

    /**
     * 退货
     */
    private void orderReturnOrderPopWindow(String order_no) {
        orderReturnOrderPopWindow = new CommonPopupWindow.Builder(context).setView(R.layout.pop_order_return_order)
                .setWidthAndHeight(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT)//设置宽高
                .setBackGroundLevel(0.6f)//设置背景暗度的程度
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        if (layoutResId == R.layout.pop_order_return_order) {
                            ImageView imgCancel = view.findViewById(R.id.img_cancel);
                            ClearEditText ed_order_no = view.findViewById(R.id.ed_order_no);
                            EditText ed_return_reason = view.findViewById(R.id.ed_return_reason);
                            Button button = view.findViewById(R.id.btn_save);
                            imgCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    orderReturnOrderPopWindow.dismiss();
                                }
                            });
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // ed_order_no holds the return express number. A check that
                                    // fails shows a toast and sends nothing, and the form stays
                                    // open.
                                    if (TextUtils.isEmpty(ed_order_no.getText().toString().trim())) {
                                        ToastTools.show("请输入快递单号");
                                        return;
                                    }
                                    if (TextUtils.isEmpty(ed_return_reason.getText().toString().trim())) {
                                        ToastTools.show("请输入退货原因");
                                        return;
                                    }
                                    // Both values are trimmed here as they were in the checks, so
                                    // the request never carries padding spaces.
                                    setOrderReturnOrder(order_no, ed_order_no.getText().toString().trim(),
                                            ed_return_reason.getText().toString().trim());
                                }
                            });

                        }
                    }
                }).setOutsideTouchable(true).create();
        orderReturnOrderPopWindow.showAtLocation(mSmartRefreshLayout, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Connects the refresh gestures to getShopLists and each adapter row action to its popup or
     * screen.
     */
    private void addListener() {
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getShopLists(true);
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more asks for whatever page pageno holds, which was moved on by the last
                // reply that was not the final page.
                getShopLists(false);
            }
        });
        myShopListAdapter.setItemCancelOrderOnclick(new MyShopListAdapter.ItemCancelOrderOnclick() {
            @Override
            public void getCanceOrderNo(String order_no) {
                orderCancelPop(order_no);
            }
        });
        myShopListAdapter.setItemPayOrderOnclick(new MyShopListAdapter.ItemPayOrderOnclick() {
            @Override
            public void getPayOrderNo(String order_no) {
                // The pay screen gets the order number under "order_no". The list does not reload
                // here; a MerchantPayEvent received below triggers the reload.
                Bundle bundle = new Bundle();
                bundle.putString("order_no", order_no);
                openActivity(MerchantPayActivity.class, bundle);
            }
        });
        myShopListAdapter.setItemRefundOrderOnclick(new MyShopListAdapter.ItemRefundOrderOnclick() {
            @Override
            public void getRefundOrderNo(String order_no) {
                OrderRefundPop(order_no);
            }
        });
        myShopListAdapter.setItemReturnOrderOnclick(new MyShopListAdapter.ItemReturnOrderOnclick() {
            @Override
            public void getReturnOrderOrderNo(String order_no) {
                orderReturnOrderPopWindow(order_no);
            }
        });
        myShopListAdapter.setItemReceiptOrderOnClick(new MyShopListAdapter.ItemReceiptOrderOnClick() {
            @Override
            public void getReceiptOrderOrderNo(String order_no) {
                OrderReceiptPop(order_no);
            }
        });
    }

    /**
     * Any non-null MerchantPayEvent reloads the list from page 1, and the event's contents are not
     * read.
     */
    @Subscribe
    public void onMessageEvent(MerchantPayEvent merchantPayEvent) {
        if (merchantPayEvent != null) {
            getShopLists(true);
        }
    }

    /**
     * Unregistering in onDestroy rather than when the view is destroyed keeps one registration for
     * the fragment's whole life, which matches the guard in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
