/*
 * Shows merchant goods rows in a RecyclerView. Each row is inflated from item_merchant_account.
 * onCreateViewHolder inflates a row and keeps its four views in a ListViewHolder, then
 * onBindViewHolder fills those views from the item at the bound position. Every position reports
 * the same view type, so all rows share one pool of holders.
 */
package com.zensaro.zyh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zensaro.zyh.R;
import com.zensaro.zyh.bean.MerchantGoodsBean;
import com.zensaro.zyh.util.Utils;
import com.zensaro.zyh.widget.RoundImageView;

import java.util.List;

public class AccountAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Kept by reference, so changes the caller makes to this list appear only after the adapter is
     * notified.
     */
    private List<MerchantGoodsBean.DataBean> dataList;

    private static final int ITEM_TYPE_NORMAL = 1000;

    //构造方法，参数是上下文
    public AccountAdapter(Context mContext, List<MerchantGoodsBean.DataBean> dataList) {
        this.context = mContext;
        this.dataList = dataList;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_merchant_account, parent, false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        holder.itemView.setTag(position);
        // The cast holds because onCreateViewHolder only ever creates ListViewHolder.
        final ListViewHolder viewHolder = (ListViewHolder) holder;
        final MerchantGoodsBean.DataBean bean = dataList.get(position);
        viewHolder.tv_title.setText(bean.getGoods_name());
        // The quantity gets a multiplication-sign prefix, so a num of 3 displays as ×3.
        viewHolder.tv_number.setText("×"+bean.getNum());
        viewHolder.tv_price.setText(bean.getPrice());
        // If the image fails to load, the view shows the font_999999 colour instead.
        Glide.with(context).load(Utils.setImageUrl(bean.getImage())).error(R.color.font_999999).into(viewHolder.img_shop);
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it follows the row's place in the list rather than the
        // goods item.
        return position;
    }

    class ListViewHolder extends RecyclerView.ViewHolder {
        RoundImageView img_shop;
        TextView tv_title,tv_price,tv_number;
        ListViewHolder(View itemView) {
            super(itemView);
            img_shop = itemView.findViewById(R.id.img_shop);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_number = itemView.findViewById(R.id.tv_number);
        }
    }
}
