/*
 * Lists merchant goods categories as a column of text tabs and reports taps by adapter position
 * through OnItemClickListener. Which tab looks selected comes only from each CateBean's isSelect
 * flag at bind time. This adapter never sets that flag: a tap repaints the tapped row and then
 * rebinds every row from the beans as they stand.
 */
package com.zensaro.zyh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensaro.zyh.R;
import com.zensaro.zyh.bean.MerchantDetailsTitleBean;

import java.util.ArrayList;
import java.util.List;

public class MerchantDetailsTitleAdapter extends RecyclerView.Adapter implements View.OnClickListener  {
    private static final int ITEM_TYPE_NORMAL=1000;
    private Context context;
    private List<MerchantDetailsTitleBean.DataBean.CateBean> dataList;
    private List<Integer> listStr = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private OnItemClickTwoListener itemClickTwoListener;
    private int positionIndex=-1;
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    public void setItemTwoClickListener(OnItemClickTwoListener itemClickTwoListener) {
        this.itemClickTwoListener = itemClickTwoListener;
    }
    public MerchantDetailsTitleAdapter(Context context, List<MerchantDetailsTitleBean.DataBean.CateBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_merchant_details_title, parent, false);
        ListViewHolder viewHolder = new ListViewHolder(view);
        return  viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        holder.itemView.setTag(position);
        final ListViewHolder vh = (ListViewHolder) holder;
        final MerchantDetailsTitleBean.DataBean.CateBean dataBean = dataList.get(position);
        vh.tv.setText(dataList.get(position).getName());
        vh.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition is read at tap time, so the reported position follows any
                // moves since bind; it is -1 (RecyclerView.NO_POSITION) if the row is being
                // removed.
                int clickItemPosition = holder.getAdapterPosition();
                positionIndex=clickItemPosition;

                // The tapped row is painted in the unselected colours at once;
                // notifyDataSetChanged then rebinds all rows, and the isSelect check below sets
                // their final colours.
                vh.tv.setTextColor(context.getResources().getColor(R.color.font_3333));
                vh.tv.setBackgroundColor(context.getResources().getColor(R.color.font_f6f6));

                // The listener is called after the rebind is requested, and the rebind runs on a
                // later layout pass, so bean changes made inside onItemClick are shown by that
                // pass.
                notifyDataSetChanged();

                if(itemClickListener!=null){
                    itemClickListener.onItemClick(clickItemPosition);
                }

            }
        });
        // Selected tabs use the primary colour on white and the rest use dark text on the light
        // grey background; both branches set both colours, so a recycled row does not keep the
        // previous row's styling.
        if (dataBean.getIsSelect()){
            vh.tv.setTextColor(context.getResources().getColor(R.color.common_primary_color));
            vh.tv.setBackgroundColor(context.getResources().getColor(R.color.white));
        }else {
            vh.tv.setTextColor(context.getResources().getColor(R.color.font_3333));
            vh.tv.setBackgroundColor(context.getResources().getColor(R.color.font_f6f6));
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Reads the Integer position put in the item view's tag during bind and forwards it to the
     * same listener.
     */
    @Override
    public void onClick(View view) {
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

        ListViewHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv);
        }
    }

    //点击部分
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    //相邻点击部分
    public interface OnItemClickTwoListener {
        void onItemTwoClick(int position);
    }
}
