/*
 * Shows coupons in a RecyclerView, one row per item from item_merchant_coupon, with the coupon's
 * name and amount and a shop image that Glide loads from the single imgUrl given to the
 * constructor. A tap on a row stores that row's adapter position in positionIndex. It then rebinds
 * every row with notifyDataSetChanged and passes the position to the optional OnItemClickListener.
 * During binding, only the row whose position equals positionIndex shows img_select, so at most
 * one coupon appears selected. While positionIndex is still -1, no row shows it.
 */
package com.zensaro.zyh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zensaro.zyh.R;
import com.zensaro.zyh.bean.CouponsBean;
import com.zensaro.zyh.util.Utils;
import com.zensaro.zyh.widget.RoundImageView;

import java.util.List;

public class ShoppingCouponAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<CouponsBean.DataBean> dataList;
    private String imgUrl;
    private final static int ITEM_TYPE_NORMAL = 1000;
    private OnItemClickListener itemClickListener;
    private float finalTotalPricel;
    /**
     * The value -1 means no row has been chosen. No list position can equal it, so no indicator
     * shows until the first tap.
     */
    private int positionIndex = -1;


    public ShoppingCouponAdapter(Context context, List<CouponsBean.DataBean> dataList, String imgUrl, float finalTotalPricel) {
        this.context = context;
        this.dataList = dataList;
        this.imgUrl = imgUrl;
        this.finalTotalPricel = finalTotalPricel;
    }


    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_merchant_coupon, parent, false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        final ListViewHolder vh = (ListViewHolder) holder;
        CouponsBean.DataBean dataBean = dataList.get(position);
        // Parses the amount text. A value that is not a float number makes Float.valueOf throw
        // NumberFormatException, which ends this bind.
        float conditions = Float.valueOf(dataBean.getAmount());
        vh.tv_name.setText(dataBean.getName());
        vh.tv_price.setText(dataBean.getAmount());
        Glide.with(context).load(Utils.setImageUrl(imgUrl)).error(R.color.font_999999).into(vh.img_shop);
        vh.relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's position when the tap happens, not the position captured at
                // bind time, because rows can move after binding. It is RecyclerView.NO_POSITION
                // (-1) if the holder is no longer laid out.
                int position = holder.getAdapterPosition();
                positionIndex = position;
                vh.img_select.setVisibility(View.INVISIBLE);
                // Rebinding all rows is what moves the indicator, since each bind compares its own
                // position with positionIndex. For example, after a tap on row 2, row 2 turns
                // VISIBLE and a row 0 that was selected before turns INVISIBLE.
                notifyDataSetChanged();

                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);

                }
            }
        });


        // Both branches are needed because holders are recycled. A holder last bound to the
        // selected row would otherwise keep showing the indicator on another coupon.
        if (position == positionIndex) {
            vh.img_select.setVisibility(View.VISIBLE);
        } else {

            vh.img_select.setVisibility(View.INVISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an id follows the list order, not the coupon.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the same type, so RecyclerView can reuse any holder for any row.
        return ITEM_TYPE_NORMAL;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Looks up the row's child views once, when the holder is created, so that each bind reuses
     * them.
     */
    class ListViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_name, tv_price;
        private RelativeLayout relative;
        private ImageView img_select;
        private RoundImageView img_shop;


        ListViewHolder(final View itemView) {
            super(itemView);
            img_shop = itemView.findViewById(R.id.img_shop);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_price = itemView.findViewById(R.id.tv_price);
            relative = itemView.findViewById(R.id.relative);
            img_select = itemView.findViewById(R.id.img_select);
        }
    }
}
