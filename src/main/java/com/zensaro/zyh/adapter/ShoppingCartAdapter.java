/*
 * Shows a MerchantGoodsBean list with the same row layout and button callbacks as the other cart
 * adapter. It always shows the unit price, loads a single image field, and has no line-total step.
 * Plus and minus only report the goods id to listeners the host sets, and this adapter changes no
 * quantity itself.
 */
package com.zensaro.zyh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zensaro.zyh.R;
import com.zensaro.zyh.bean.MerchantGoodsBean;
import com.zensaro.zyh.util.Utils;
import com.zensaro.zyh.widget.RoundImageView;

import java.util.List;

public class ShoppingCartAdapter extends RecyclerView.Adapter {

    /**
     * The list is held by reference, so host changes show after the next notify call.
     */
    private List<MerchantGoodsBean.DataBean> dataList;
    //上下文
    private Context context;
    /**
     * Both listeners are null until set; the handlers below check before calling.
     */
    private OnItemAddClickListener itemAddClickListener;
    private OnItemMinusClickListener itemMinusClickListener;

    private static final int ITEM_TYPE_NORMAL = 1000;

    public void setItemAddClickListener(OnItemAddClickListener itemAddClickListener) {
        this.itemAddClickListener = itemAddClickListener;
    }

    public void setItemMinusClickListener(OnItemMinusClickListener itemMinusClickListener) {
        this.itemMinusClickListener = itemMinusClickListener;
    }

    public ShoppingCartAdapter(Context context, List<MerchantGoodsBean.DataBean> dataList) {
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
        // Rows are bound straight from the held list, so the position must lie within its current
        // size.
        final MerchantGoodsBean.DataBean bean = dataList.get(position);
        listHolder.tv_title.setText(bean.getGoods_name());
        listHolder.tv_number.setText("" + bean.getNum());
        // The price string is shown as delivered; no total is computed here.
        listHolder.tv_price.setText(bean.getPrice());

        // The score label is reset to the layout's hidden state, and pay type 2 turns it on.
        listHolder.tv_type_score_price.setVisibility(View.INVISIBLE);
        // Only the score label is reset first, so types other than 1 and 2 leave the cash-price
        // label as the layout or an earlier bind set it.
        switch (bean.getPay_type()){
            case 1:
                listHolder.tv_type_price.setVisibility(View.VISIBLE);
                break;
            case 2:
                listHolder.tv_type_price.setVisibility(View.VISIBLE);
                listHolder.tv_type_score_price.setVisibility(View.VISIBLE);
                break;
        }

        // A failed load shows the grey color resource in place of the image.
        Glide.with(context)
                .load(Utils.setImageUrl(bean.getImage()))
                .error( R.color.font_999999)
                .into(listHolder.img_shop);

        // The goods id, not the position, goes to the listener, so it names the item even after
        // the list changes.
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

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions and change when items move.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // One layout serves every row, so onCreateViewHolder ignores viewType.
        return ITEM_TYPE_NORMAL;
    }

    public interface OnItemAddClickListener {
        /**
         * Receives the goods id of the row whose plus button was tapped.
         */
        void onItemAddClick(int id);// 声明添加按钮点击事件抽象方法
    }

    public interface OnItemMinusClickListener {
        /**
         * Receives the goods id of the row whose minus button was tapped.
         */
        void onItemMinusClick(int id);// 声明减少商品数量点击事件抽象方法
    }


    /**
     * Finds the row's views once per inflated layout so later binds reuse them.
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
