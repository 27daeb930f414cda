/*
 * Shows the details of one shop order. The order number arrives as the intent extra "order_no" and
 * initData sends it to the order details endpoint. A reply with code 1 is mapped with Gson onto
 * MyShopListDetailsBean, and setDetails writes its data into the views and the goods list.
 * Optional rows (pay, delivery, receipt, express, refund and return) appear only when their text
 * is non-empty, and the refund and return rows are also gated by order status. The order and
 * express numbers from the reply are kept in fields for the two copy buttons, and initView must
 * have found every view before initListener or setDetails touch them.
 */
package com.zensaro.zyh.activity.my;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.zensaro.zyh.R;
import com.zensaro.zyh.adapter.MyShopListDetailsAdapter;
import com.zensaro.zyh.base.BaseActivity;
import com.zensaro.zyh.base.okgo.HttpStringCallBack;
import com.zensaro.zyh.base.okgo.OkGoUtils;
import com.zensaro.zyh.bean.MyShopListDetailsBean;
import com.zensaro.zyh.util.AppUtils;

import java.util.List;

import org.json.JSONObject;

public class MyShopListDetailsActivity extends BaseActivity {

    private TextView toolbar_back;
    private TextView toolbar_title;
    private TextView tv_shop_name;
    private RecyclerView recycler;
    private TextView tv_total_price;
    private TextView tv_coupon_price;
    private TextView tv_pay_price;
    private TextView tv_name;
    private TextView tv_address;
    private TextView tv_copy;
    private TextView tv_order_no;
    private TextView tv_create_time;
    private TextView tv_pay_time;

    /**
     * Order number read from the launching intent and used only as the request parameter. The copy
     * button uses order_no1 instead, which holds the number the server returned.
     */
    private String order_no;
    private String order_no1 = "";
    /**
     * Express number from the last reply, copied by tv_express_copy. Like order_no1, it keeps its
     * initial value until setDetails runs.
     */
    private String express_no = "";
    private RelativeLayout relative_pay_time;
    private RelativeLayout relative_delivery_time;
    private TextView tv_delivery_time;



    private RelativeLayout relative_receipt_time;
    private TextView tv_receipt_time;
    private RelativeLayout relative_refund_time;
    private RelativeLayout relative_refund_reason;
    private RelativeLayout relative_refund_mark;
    private TextView tv_refund_time;
    private TextView tv_refund_reason;
    private TextView tv_refund_mark;
    private RelativeLayout relative_express;
    private TextView tv_express_no;
    private TextView tv_method;
    private RelativeLayout relative_return_time;
    private RelativeLayout relative_return_reason;
    private RelativeLayout relative_return_mark;
    private TextView tv_return_time;
    private TextView tv_return_reason;
    private TextView tv_return_mark;

    @Override
    protected void initView() {
        order_no = getIntent().getStringExtra("order_no");
        toolbar_back = findViewById(R.id.toolbar_back);
        toolbar_title = findViewById(R.id.toolbar_title);
        tv_shop_name = findViewById(R.id.tv_shop_name);
        recycler = findViewById(R.id.recycler);
        tv_total_price = findViewById(R.id.tv_total_price);
        tv_coupon_price = findViewById(R.id.tv_coupon_price);
        tv_pay_price = findViewById(R.id.tv_pay_price);
        tv_name = findViewById(R.id.tv_name);
        tv_address = findViewById(R.id.tv_address);
        tv_copy = findViewById(R.id.tv_copy);
        tv_order_no = findViewById(R.id.tv_order_no);
        tv_create_time = findViewById(R.id.tv_create_time);
        relative_pay_time = findViewById(R.id.relative_pay_time);
        tv_pay_time = findViewById(R.id.tv_pay_time);
        relative_delivery_time = findViewById(R.id.relative_delivery_time);
        tv_delivery_time = findViewById(R.id.tv_delivery_time);
        relative_receipt_time = findViewById(R.id.relative_receipt_time);
        tv_receipt_time = findViewById(R.id.tv_receipt_time);
        relative_express = findViewById(R.id.relative_express);
        tv_express_copy = findViewById(R.id.tv_express_copy);
        tv_express_no = findViewById(R.id.tv_express_no);
        tv_method = findViewById(R.id.tv_method);
        relative_refund_time = findViewById(R.id.relative_refund_time);
        tv_refund_time = findViewById(R.id.tv_refund_time);
        relative_refund_reason = findViewById(R.id.relative_refund_reason);
        tv_refund_reason = findViewById(R.id.tv_refund_reason);
        relative_refund_mark = findViewById(R.id.relative_refund_mark);
        tv_refund_mark = findViewById(R.id.tv_refund_mark);
        relative_return_time = findViewById(R.id.relative_return_time);
        tv_return_time = findViewById(R.id.tv_return_time);
        relative_return_reason = findViewById(R.id.relative_return_reason);
        tv_return_reason = findViewById(R.id.tv_return_reason);
        relative_return_mark = findViewById(R.id.relative_return_mark);
        tv_return_mark = findViewById(R.id.tv_return_mark);


        // A span count of 1 in vertical orientation makes the grid a single column, with one goods
        // item per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context,1, LinearLayoutManager.VERTICAL,false);
        recycler.setLayoutManager(gridLayoutManager);
    }

    @Override
    protected void initData() {
        getDetails();
    }

    /**
     * Only a reply whose code is 1 reaches setDetails. Other codes show nothing, a parse exception
     * is caught silently, and a transport failure shows the callback's msg as a toast.
     */
    private void getDetails() {

        HttpParams httpParams = new HttpParams();
        httpParams.put("order_no",order_no);
        OkGoUtils.init(context).url("https://api.example/api/order/details").doGetBody(httpParams, new HttpStringCallBack() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 1){
                        // The full reply is mapped onto MyShopListDetailsBean, and only its data
                        // part is passed on.
                        MyShopListDetailsBean.DataBean data = new Gson().fromJson(s, MyShopListDetailsBean.class).getData();
                        setDetails(data);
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

    /**
     * Fills every view from the order and stores the order and express numbers for the copy
     * buttons. Each optional row follows one pattern: a string with length() above 0 makes its
     * RelativeLayout VISIBLE and fills the text, otherwise the row is GONE. The strings are
     * dereferenced directly, so the getters must return non-null values.
     */
    private void setDetails(MyShopListDetailsBean.DataBean data) {
        order_no1 = data.getOrder_no();
        express_no = data.getExpress_no();
        toolbar_title.setText(data.getStatus_text());
        // Each price is shown as returned with a yuan sign in front, e.g. a total_price of 99.5
        // renders as ￥99.5.
        tv_total_price.setText("￥"+data.getTotal_price());
        tv_coupon_price.setText("￥"+data.getCoupon_price());
        tv_pay_price.setText("￥"+data.getPay_price());
        // Name and mobile are joined with a comma, e.g. name A and mobile 123 give A,123;
        // getAddress must return an object here.
        tv_name.setText(data.getAddress().getName()+","+data.getAddress().getMobile());
        tv_address.setText(data.getAddress().getAddress());
        tv_order_no.setText(data.getOrder_no());
        tv_create_time.setText(data.getCreate_time());
        if (data.getPay_time().length() > 0){
            relative_pay_time.setVisibility(View.VISIBLE);
            tv_pay_time.setText(data.getPay_time());
        }else {
            relative_pay_time.setVisibility(View.GONE);
        }
        if (data.getDelivery_time().length() > 0){
            relative_delivery_time.setVisibility(View.VISIBLE);
            tv_delivery_time.setText(data.getDelivery_time());
        }else {
            relative_delivery_time.setVisibility(View.GONE);
        }
        if (data.getReceipt_time().length() > 0){
            relative_receipt_time.setVisibility(View.VISIBLE);
            tv_receipt_time.setText(data.getReceipt_time());
        }else {
            relative_receipt_time.setVisibility(View.GONE);
        }
        // The return rows are updated only when order_status is 26, 27 or 28. For any other status
        // this block leaves them as the layout set them.
        if (data.getOrder_status() == 26 || data.getOrder_status() == 27 || data.getOrder_status() == 28){
            if (data.getReturn_time().length() > 0){
                relative_return_time.setVisibility(View.VISIBLE);
                tv_return_time.setText(data.getReturn_time());
            }else {
                relative_return_time.setVisibility(View.GONE);
            }
            if (data.getReturn_reason().length() > 0){
                relative_return_reason.setVisibility(View.VISIBLE);
                tv_return_reason.setText(data.getReturn_reason());
            }else {
                relative_return_reason.setVisibility(View.GONE);
            }
            if (data.getReturn_mark().length() > 0){
                relative_return_mark.setVisibility(View.VISIBLE);
                tv_return_mark.setText(data.getReturn_mark());
            }else {
                relative_return_mark.setVisibility(View.GONE);
            }
        }
        // The refund rows are likewise updated only for statuses 23, 24 or 25. The two status sets
        // share no value, so at most one of these two blocks runs for an order.
        if (data.getOrder_status() == 23 || data.getOrder_status() == 24 || data.getOrder_status() == 25){
            if (data.getRefund_time().length() > 0){
                relative_refund_time.setVisibility(View.VISIBLE);
                tv_refund_time.setText(data.getRefund_time());
            }else {
                relative_refund_time.setVisibility(View.GONE);
            }
            if (data.getRefund_reason().length() > 0){
                relative_refund_reason.setVisibility(View.VISIBLE);
                tv_refund_reason.setText(data.getRefund_reason());
            }else {
                relative_refund_reason.setVisibility(View.GONE);
            }
            if (data.getRefund_mark().length() > 0){
                relative_refund_mark.setVisibility(View.VISIBLE);
                tv_refund_mark.setText(data.getRefund_mark());
            }else {
                relative_refund_mark.setVisibility(View.GONE);
            }

        }
        // express_no was already stored above; here its length only decides whether the express
        // row is shown.
        if (data.getExpress_no().length() > 0){
            relative_express.setVisibility(View.VISIBLE);
            tv_express_no.setText(data.getExpress_no());
        }else {
            relative_express.setVisibility(View.GONE);
        }
        // Maps payment method codes 0 through 4 to fixed labels. A code outside that range matches
        // no case and leaves tv_method unchanged.
        switch (data.getMethod()){
            case 0:
                tv_method.setText("未支付");
                break;
            case 1:
                tv_method.setText("积分");
                break;
            case 2:
                tv_method.setText("微信");
                break;
            case 3:
                tv_method.setText("支付宝");
                break;
            case 4:
                tv_method.setText("0元支付");
                break;
        }

        // Each reply builds a new adapter that replaces any previous one on the recycler, and
        // every goods entry is bound with the item_shop_list_details row layout.
        List<MyShopListDetailsBean.DataBean.GoodsBean> goods = data.getGoods();
        MyShopListDetailsAdapter adapter = new MyShopListDetailsAdapter(context, R.layout.item_shop_list_details,goods);
        recycler.setAdapter(adapter);
    }

    /**
     * Declared here but assigned in initView like the other views, and initListener depends on
     * that assignment.
     */
    private TextView tv_express_copy;

    /**
     * Back closes the screen. Each copy button passes its stored number to AppUtils.toCopy and
     * shows a toast only when the copy returns true.
     */
    @Override
    protected void initListener() {
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.toCopy(context,order_no1)){
                    showToast("订单编号复制成功");
                }
            }
        });
        tv_express_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.toCopy(context,express_no)){
                    showToast("快递单号复制成功");
                }
            }
        });
    }

    @Override
    protected int layout() {
        return R.layout.activity_my_shop_list_details;
    }
}
