/*
 * Shows merchant categories as icon-and-name cells and keeps one highlighted choice in
 * positionIndex. A tap stores the row's adapter position and calls notifyDataSetChanged so every
 * row rebinds. The bind step then colours only the row whose position equals positionIndex, and
 * the tap also passes the category id to OnItemClickListener. Until the first tap positionIndex is
 * -1, so no row is highlighted.
 */
package com.zensaro.zyh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zensaro.zyh.R;
import com.zensaro.zyh.bean.MerchantTitleBean;
import com.zensaro.zyh.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class MerchantTitleAdapter extends RecyclerView.Adapter implements View.OnClickListener  {
    private static final int ITEM_TYPE_NORMAL=1000;
    private Context context;
    private List<MerchantTitleBean.DataBean> dataList;
    private List<Integer> listStr = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private OnItemClickTwoListener itemClickTwoListener;
    /**
     * Adapter position of the highlighted row, or -1 for none; it is not cleared when the data
     * list changes, so after a reload the same index stays highlighted.
     */
    private int positionIndex=-1;
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    public void setItemTwoClickListener(OnItemClickTwoListener itemClickTwoListener) {
        this.itemClickTwoListener = itemClickTwoListener;
    }
    public MerchantTitleAdapter(Context context, List<MerchantTitleBean.DataBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_scene_goods_category, parent, false);
        ListViewHolder viewHolder = new ListViewHolder(view);
        return  viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        holder.itemView.setTag(position);
        final ListViewHolder vh = (ListViewHolder) holder;
        vh.tv.setText(dataList.get(position).getName());
        final MerchantTitleBean.DataBean dataBean = dataList.get(position);
        // The image field goes through Utils.setImageUrl, and no error placeholder is set for a
        // failed load.
        Glide.with(context).load(Utils.setImageUrl(dataList.get(position).getImage())).into(vh.image);
        vh.linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time rather than captured, so it reflects any moves
                // since binding.
                int clickItemPosition = holder.getAdapterPosition();
                positionIndex=clickItemPosition;

                // This immediate colour change is replaced when the rebind below runs the
                // positionIndex check.
                vh.tv.setTextColor(context.getResources().getColor(R.color.font_3333));

                notifyDataSetChanged();

                if(itemClickListener!=null){
                    // The listener receives the category id from the bean captured at bind time,
                    // not the position.
                    itemClickListener.onItemClick(dataBean.getId());
                }

            }
        });

        if (position==positionIndex){
            vh.tv.setTextColor(context.getResources().getColor(R.color.common_primary_color));
        }else {
            vh.tv.setTextColor(context.getResources().getColor(R.color.font_3333));
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onClick(View view) {
        // Forwards the Integer position stored as the item view's tag.
        if(itemClickListener!=null){
            itemClickListener.onItemClick((Integer) view.getTag());
        }
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_TYPE_NORMAL;
    }

    class ListViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        LinearLayout linear;
        ImageView image;

        ListViewHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv);
            linear = itemView.findViewById(R.id.linear);
            image = itemView.findViewById(R.id.image);
        }
    }

    //点击部分
    public interface OnItemClickListener {
        void onItemClick(int cateId);
    }
    //相邻点击部分
    public interface OnItemClickTwoListener {
        void onItemTwoClick(int position);
    }
}
