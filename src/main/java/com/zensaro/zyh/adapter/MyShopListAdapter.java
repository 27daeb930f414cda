/*
 * Binds each shop order to a row showing its shop name, status text, total, a nested single-column
 * list of its goods, and only the action buttons its status code allows. Tapping the row or any of
 * its goods opens MyShopListDetailsActivity with the order number, unless Utils.isFastClick
 * returns true. Each action button hands the order number to a callback the host registers through
 * the matching setter. The callback field is read at click time, so a setter called after binding
 * still takes effect, and an unset one makes the button do nothing.
 */
package com.zensaro.zyh.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensaro.zyh.R;
import com.zensaro.zyh.activity.my.MyShopListDetailsActivity;
import com.zensaro.zyh.bean.MyShopListBean;
import com.zensaro.zyh.util.Utils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class MyShopListAdapter extends CommonAdapter<MyShopListBean.DataBeanX.DataBean> {

    private TextView textView = null;

    private Context context;

    /**
     * The five callbacks start null and stay so until their setters run; every click handler in
     * convert checks for null before calling.
     */
    ItemCancelOrderOnclick itemCancelOrderOnclick;

    ItemPayOrderOnclick itemPayOrderOnclick;

    ItemRefundOrderOnclick itemRefundOrderOnclick;

    ItemReturnOrderOnclick itemReturnOrderOnclick;

    ItemReceiptOrderOnClick itemReceiptOrderOnClick;

    /**
     * The context is kept to build the nested goods list and its layout manager, and to start the
     * details screen.
     */
    public MyShopListAdapter(Context context, int layoutId, List<MyShopListBean.DataBeanX.DataBean> datas) {
        super(context, layoutId, datas);
        this.context = context;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setItemCancelOrderOnclick(ItemCancelOrderOnclick itemCancelOrderOnclick) {
        this.itemCancelOrderOnclick = itemCancelOrderOnclick;
    }

    public void setItemPayOrderOnclick(ItemPayOrderOnclick itemPayOrderOnclick) {
        this.itemPayOrderOnclick = itemPayOrderOnclick;
    }

    public void setItemRefundOrderOnclick(ItemRefundOrderOnclick itemRefundOrderOnclick) {
        this.itemRefundOrderOnclick = itemRefundOrderOnclick;
    }

    public void setItemReturnOrderOnclick(ItemReturnOrderOnclick itemReturnOrderOnclick) {
        this.itemReturnOrderOnclick = itemReturnOrderOnclick;
    }

    public void setItemReceiptOrderOnClick(ItemReceiptOrderOnClick itemReceiptOrderOnClick) {
        this.itemReceiptOrderOnClick = itemReceiptOrderOnClick;
    }

    @Override
    protected void convert(ViewHolder holder, MyShopListBean.DataBeanX.DataBean dataBean, int position) {
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recycler);
        LinearLayout linearItem=(LinearLayout) holder.getView(R.id.linear_item);
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        TextView tvStatus = (TextView) holder.getView(R.id.tv_status);
        TextView tvPay = (TextView) holder.getView(R.id.tv_pay);
        TextView tvCancelOrder = (TextView) holder.getView(R.id.tv_cancel_order);
        TextView tvPayOrder = (TextView) holder.getView(R.id.tv_pay_order);
        TextView tvRefundOrder=(TextView)holder.getView(R.id.tv_refund_order);
        TextView tvSalesReturnOrder=(TextView)holder.getView(R.id.tv_sales_return_order);
        TextView tvReceiptOrder=(TextView)holder.getView(R.id.tv_receipt_order);

        // The business is read without a null check, so every order must carry one.
        tvName.setText(dataBean.getBusiness().getName());
        tvStatus.setText(dataBean.getStatus_text());
        // The pay price is shown as delivered, after the total label; "12.00" becomes "合计：12.00".
        tvPay.setText("合计："+dataBean.getPay_price());

        List<MyShopListBean.DataBeanX.DataBean.GoodsBean> goods=dataBean.getGoods();

        // A new layout manager and goods adapter are made on every bind, so a recycled row always
        // drops the previous order's goods; span count 1 puts one goods item per line.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false));
        MyShopGoodsListAdapter adapter=new MyShopGoodsListAdapter(context,R.layout.item_shop_goods_list,goods);
        recyclerView.setAdapter(adapter);

        // A goods tap opens the enclosing order, not the goods item; the inner position is
        // ignored.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // When Utils.isFastClick returns true the tap is dropped and no details screen
                // starts.
                if (Utils.isFastClick()) {
                return;
            }
                Intent intent=new Intent(context,MyShopListDetailsActivity.class);
                // The details screen gets the order number under the key order_no, the same key
                // the row tap below uses.
                intent.putExtra("order_no",dataBean.getOrder_no());
                context.startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });

        //10待付款 21待发货  22待签收
        switch (dataBean.getOrder_status()){
            // Only these three codes show buttons. Any other code hides them all, since a recycled
            // row may still show another order's.
            case 10:
                tvCancelOrder.setVisibility(View.VISIBLE);
                tvPayOrder.setVisibility(View.VISIBLE);
                tvRefundOrder.setVisibility(View.GONE);
                tvSalesReturnOrder.setVisibility(View.GONE);
                tvReceiptOrder.setVisibility(View.GONE);
                break;

                 // Code 21 leaves only the refund button, which reaches itemRefundOrderOnclick.
                 case 21:
                tvCancelOrder.setVisibility(View.GONE);
                tvPayOrder.setVisibility(View.GONE);
                tvRefundOrder.setVisibility(View.VISIBLE);
                tvSalesReturnOrder.setVisibility(View.GONE);
                tvReceiptOrder.setVisibility(View.GONE);
                break;

               // Code 22 offers return and receipt confirmation together.
               case 22:
                tvCancelOrder.setVisibility(View.GONE);
                tvPayOrder.setVisibility(View.GONE);
                tvRefundOrder.setVisibility(View.GONE);

                tvSalesReturnOrder.setVisibility(View.VISIBLE);
                tvReceiptOrder.setVisibility(View.VISIBLE);
                break;

            default:
                tvCancelOrder.setVisibility(View.GONE);
                tvPayOrder.setVisibility(View.GONE);
                tvRefundOrder.setVisibility(View.GONE);
                tvSalesReturnOrder.setVisibility(View.GONE);
                tvReceiptOrder.setVisibility(View.GONE);
                break;
        }

        // Listeners are set again on each bind so their closures capture this row's dataBean; a
        // recycled view would otherwise report the order it showed before.
        tvCancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays clickable with no callback set; the tap is then ignored.
                if (itemCancelOrderOnclick != null){
                    itemCancelOrderOnclick.getCanceOrderNo(dataBean.getOrder_no());
                }
            }
        });

        tvPayOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemPayOrderOnclick != null){
                    itemPayOrderOnclick.getPayOrderNo(dataBean.getOrder_no());
                }
            }
        });

        tvRefundOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemRefundOrderOnclick != null){
                    itemRefundOrderOnclick.getRefundOrderNo(dataBean.getOrder_no());
                }
            }
        });

        tvSalesReturnOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemReturnOrderOnclick != null){
                    itemReturnOrderOnclick.getReturnOrderOrderNo(dataBean.getOrder_no());
                }
            }
        });

        tvReceiptOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemReceiptOrderOnClick != null){
                    itemReceiptOrderOnClick.getReceiptOrderOrderNo(dataBean.getOrder_no());
                }
            }
        });

        // A tap on the row body acts like a tap on any of its goods, fast-click guard included.
        linearItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastClick()) {
                return;
            }
                Intent intent=new Intent(context,MyShopListDetailsActivity.class);
                intent.putExtra("order_no",dataBean.getOrder_no());
                context.startActivity(intent);
            }
        });
    }

    //取消订单回调
    public interface ItemCancelOrderOnclick {
        /**
         * Receives the order number from a cancel button, which is shown only for status 10.
         */
        void getCanceOrderNo(String orderno);
    }

    //支付订单回调
    public interface ItemPayOrderOnclick {
        /**
         * Receives the order number from a pay button, also shown only for status 10.
         */
        void getPayOrderNo(String orderno);
    }

    //退款回调
    public interface ItemRefundOrderOnclick {
        /**
         * Called from the refund button, visible only for status 21.
         */
        void getRefundOrderNo(String orderno);
    }

    //退货退款回调
    public interface ItemReturnOrderOnclick {
        /**
         * Called from the return button, visible only for status 22.
         */
        void getReturnOrderOrderNo(String orderno);
    }

    //确认收货回调
    public interface ItemReceiptOrderOnClick {
        /**
         * Called from the receipt button, shown beside the return button for status 22.
         */
        void getReceiptOrderOrderNo(String orderno);
    }

}
