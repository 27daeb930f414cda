/*
 * Shows the cart lines of a ShopDetailsBean list, each with name, quantity, price, pay-type labels
 * and first image. The plus and minus buttons only pass the goods id to listeners the host
 * registers, and this adapter changes no quantity itself. After an item's num changes, the host
 * calls setPrice, which stores price × num as that item's toPrice and rebinds every row. The row
 * then shows that line total in place of the unit price.
 */
package com.zensaro.zyh.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zensaro.zyh.R;
import com.zensaro.zyh.bean.ShopDetailsBean;
import com.zensaro.zyh.util.DecimalUtils;
import com.zensaro.zyh.util.Utils;
import com.zensaro.zyh.widget.RoundImageView;

import java.math.BigDecimal;
import java.util.List;

public class ShopCartAdapter extends RecyclerView.Adapter {

    /**
     * The list is held by reference, so changes the host makes to it show after the next notify
     * call.
     */
    private List<ShopDetailsBean.DataBean> dataList;
    //上下文
    private Context context;
    /**
     * Both listeners are null until set; the button handlers check before calling.
     */
    private OnItemAddClickListener itemAddClickListener;
    private OnItemMinusClickListener itemMinusClickListener;
    /**
     * Holds the price view of the most recently bound row.
     */
    private TextView tv_price;

    private static final int ITEM_TYPE_NORMAL = 1000;

    public void setItemAddClickListener(OnItemAddClickListener itemAddClickListener) {
        this.itemAddClickListener = itemAddClickListener;
    }

    public void setItemMinusClickListener(OnItemMinusClickListener itemMinusClickListener) {
        this.itemMinusClickListener = itemMinusClickListener;
    }

    public ShopCartAdapter(Context context, List<ShopDetailsBean.DataBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }


    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_merchant_details_goods, parent, false);

        ListViewHolder holder = new ListViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        ListViewHolder listHolder = (ListViewHolder) holder;
        final ShopDetailsBean.DataBean bean = dataList.get(position);
        listHolder.tv_title.setText(bean.getGoods_name());
        listHolder.tv_number.setText("" + bean.getNum());

        tv_price=listHolder.tv_price;
        // toPrice must be non-null; while it is empty the unit price shows, and once setPrice has
        // run the line total does.
        if (bean.getToPrice().equals("")) {
            listHolder.tv_price.setText(bean.getPrice());
        } else {
            listHolder.tv_price.setText(bean.getToPrice());
        }

        // Type 1 shows the cash-price label and type 2 adds the score label; any other type leaves
        // both labels as the layout or an earlier bind left them.
        switch (bean.getPay_type()){
            case 1:
                listHolder.tv_type_price.setVisibility(View.VISIBLE);
                break;
            case 2:
                listHolder.tv_type_price.setVisibility(View.VISIBLE);
                listHolder.tv_type_score_price.setVisibility(View.VISIBLE);
                break;
        }

        // Only the first image is shown, and the list is indexed without a check, so each item
        // needs at least one.
        Glide.with(context)
                .load(Utils.setImageUrl(bean.getImages().get(0)))
                .error( R.color.font_999999)
                .into(listHolder.img_shop);

        // The listener gets the goods id, not the row position, so it still names the right item
        // after the list changes.
        listHolder.img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemAddClickListener != null) {
                    itemAddClickListener.onItemAddClick(bean.getId());
                }
            }
        });

        listHolder.img_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemMinusClickListener != null) {
                    itemMinusClickListener.onItemMinusClick(bean.getId());
                }
            }
        });
    }

    /**
     * The line total is price × num, scaled to two places. For example, price "12.5" and num 3
     * give 37.50, kept as the item's toPrice, which its row shows when every row is rebound.
     */
    public void setPrice(ShopDetailsBean.DataBean dataBean){
        int num=dataBean.getNum();
        Log.e("----num",""+num);
        BigDecimal dbMul = DecimalUtils.multiply(DecimalUtils.toBigDecimal(dataBean.getPrice()),
                DecimalUtils.toBigDecimal(num));
        String mulResult = DecimalUtils.scaleTwoToString(dbMul);
        dataBean.setToPrice(mulResult);
        // The item's position is not known here, so every row is rebound, which is what makes the
        // new toPrice appear.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change when items move.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the one layout, so onCreateViewHolder ignores viewType.
        return ITEM_TYPE_NORMAL;
    }

    /**
     * Receives the goods id of the row whose plus button was tapped.
     */
    public interface OnItemAddClickListener {
        void onItemAddClick(int id);// 声明添加按钮点击事件抽象方法
    }

    /**
     * Receives the goods id of the row whose minus button was tapped.
     */
    public interface OnItemMinusClickListener {
        void onItemMinusClick(int id);// 声明减少商品数量点击事件抽象方法
    }


    /**
     * Looks up the row's views once per inflated layout so later binds reuse them.
     */
    class ListViewHolder extends RecyclerView.ViewHolder {
        RoundImageView img_shop;
        TextView tv_title;
        TextView tv_price;
        TextView tv_number;
        ImageView img_minus;
        ImageView img_add;
        TextView tv_type_price;
        TextView tv_type_score_price;

        ListViewHolder(View itemView) {
            super(itemView);
            img_shop = (RoundImageView) itemView.findViewById(R.id.img_shop);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);

            tv_number = (TextView) itemView.findViewById(R.id.tv_number);
            img_minus=(ImageView)itemView.findViewById(R.id.img_minus);
            img_add=(ImageView)itemView.findViewById(R.id.img_add);
            tv_type_price=(TextView)itemView.findViewById(R.id.tv_type_price);
            tv_type_score_price=(TextView)itemView.findViewById(R.id.tv_type_score_price);
        }
    }

}
