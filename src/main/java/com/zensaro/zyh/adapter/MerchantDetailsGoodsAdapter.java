/*
 * Shows a merchant's goods as rows with picture, name, price, quantity and add/minus buttons, and
 * reports button taps to the owning screen through two listener interfaces. The adapter does not
 * change quantities itself: it only passes the row position to onItemAddClick or onItemMinusClick.
 * It reads getNum only at bind time, so a new count appears only after the bean's num is changed
 * and the adapter is notified. Tapping the picture opens the goods detail screen with the goods
 * id, and every row uses one layout and one view type.
 */
package com.zensaro.zyh.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zensaro.zyh.R;
import com.zensaro.zyh.activity.shop.ShopDetailsActivity;
import com.zensaro.zyh.bean.MerchantGoodsBean;
import com.zensaro.zyh.util.Utils;
import com.zensaro.zyh.widget.RoundImageView;

import java.util.List;

public class MerchantDetailsGoodsAdapter extends RecyclerView.Adapter {
    /**
     * Single fixed view type returned for every position.
     */
    private static final int ITEM_TYPE_NORMAL=1000;
    private Context context;
    private List<MerchantGoodsBean.DataBean> dataList;
    /**
     * Both listeners are optional; a tap on add or minus with no listener set does nothing.
     */
    private OnItemAddClickListener itemAddClickListener;
    private OnItemMinusClickListener itemMinusClickListener;
    public void setItemAddClickListener(OnItemAddClickListener itemAddClickListener) {
        this.itemAddClickListener = itemAddClickListener;
    }
    public void setItemMinusClickListener(OnItemMinusClickListener itemMinusClickListener) {
        this.itemMinusClickListener = itemMinusClickListener;
    }
    public MerchantDetailsGoodsAdapter(Context context, List<MerchantGoodsBean.DataBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_merchant_details_goods, parent, false);
        ListViewHolder viewHolder = new ListViewHolder(view);
        return  viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        final ListViewHolder vh = (ListViewHolder) holder;
        final MerchantGoodsBean.DataBean dataBean = dataList.get(position);
        vh.tv_title.setText(dataBean.getGoods_name());

        // Num is turned into text by string concatenation, because setText with a bare int would
        // be taken as a string resource id.
        vh.tv_number.setText(dataBean.getNum()+"");
        vh.tv_price.setText(dataBean.getPrice());

        // Pay type 1 shows only the cash price label and 2 shows both cash and score labels; any
        // other value leaves both labels with the visibility they already had, which on a recycled
        // holder is the previous row's.
        if (dataBean.getPay_type()==1){
            //仅现金
            vh.tv_type_price.setVisibility(View.VISIBLE);
            vh.tv_type_score_price.setVisibility(View.INVISIBLE);
        }else if (dataBean.getPay_type()==2){
           //现金队+分数对
            vh.tv_type_price.setVisibility(View.VISIBLE);
            vh.tv_type_score_price.setVisibility(View.VISIBLE);
        }
        // The image field goes through Utils.setImageUrl before loading, and a failed load shows
        // the font_999999 colour resource instead.
        Glide.with(context).load(Utils.setImageUrl(dataBean.getImage())).
                error(R.color.font_999999).into(vh.img_shop);

        // The listeners receive the position captured at this bind; it is not re-read from the
        // holder when the tap happens.
        vh.img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(itemAddClickListener!=null){
                    itemAddClickListener.onItemAddClick(position);
                }
            }
        });
        vh.img_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(itemMinusClickListener!=null){
                    itemMinusClickListener.onItemMinusClick(position);
                }
            }
        });
        vh.img_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //防抖
                if (Utils.isFastClick()) {
                    return;
                }
                // goods_id carries the bean's id to the detail screen.
                Intent intent=new Intent(context,ShopDetailsActivity.class);
                intent.putExtra("goods_id",dataBean.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_TYPE_NORMAL;
    }
    class ListViewHolder extends RecyclerView.ViewHolder {
        RoundImageView img_shop;
        ImageView img_minus, img_add;
        TextView tv_title, tv_price, tv_number, tv_type_price, tv_type_score_price;

        ListViewHolder(View itemView) {
            super(itemView);
            img_shop = itemView.findViewById(R.id.img_shop);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_number = itemView.findViewById(R.id.tv_number);
            img_minus = itemView.findViewById(R.id.img_minus);
            img_add = itemView.findViewById(R.id.img_add);
            tv_type_price = itemView.findViewById(R.id.tv_type_price);
            tv_type_score_price = itemView.findViewById(R.id.tv_type_score_price);
        }
    }
    public interface OnItemAddClickListener {
        void onItemAddClick(int position);
    }
    public interface OnItemMinusClickListener {
        void onItemMinusClick(int position);
    }
}
