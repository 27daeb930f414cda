/*
 * Binds each goods line of an order's details to a row: its image, which Glide loads from the
 * address Utils.setImageUrl builds and replaces with a grey color resource if loading fails, then
 * its name, its unit price after a yuan sign, and its quantity after a multiplication sign.
 */
package com.zensaro.zyh.adapter;

import android.content.Context;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zensaro.zyh.R;
import com.zensaro.zyh.bean.MyShopListDetailsBean;
import com.zensaro.zyh.util.Utils;
import com.zensaro.zyh.widget.RoundImageView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class MyShopListDetailsAdapter extends CommonAdapter<MyShopListDetailsBean.DataBean.GoodsBean> {

    private TextView textView = null;

    private Context context;

    public MyShopListDetailsAdapter(Context context, int layoutId, List<MyShopListDetailsBean.DataBean.GoodsBean> datas) {
        super(context, layoutId, datas);
        this.context = context;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    @Override
    protected void convert(ViewHolder holder, MyShopListDetailsBean.DataBean.GoodsBean goodsBean, int position) {
        RoundImageView img_shop=(RoundImageView)holder.getView(R.id.img_shop);
        TextView tvTitle=(TextView)holder.getView(R.id.tv_title);
        TextView tvPrice=(TextView)holder.getView(R.id.tv_price);
        TextView tvNumber=(TextView)holder.getView(R.id.tv_number);

        // Glide ties the request to the context's lifecycle and clears any earlier load into the
        // same recycled view before starting this one.
        Glide.with(context)
                .load(Utils.setImageUrl(goodsBean.getGoods_image()))
                .error( R.color.font_999999)
                .into(img_shop);

        tvTitle.setText(goodsBean.getGoods_name());
        // For price "9.90" and num 2 the row reads "￥9.90" and "×2"; the price string is shown as
        // delivered, without rounding.
        tvPrice.setText("￥"+goodsBean.getPrice());
        tvNumber.setText("×"+goodsBean.getNum());

}


}
