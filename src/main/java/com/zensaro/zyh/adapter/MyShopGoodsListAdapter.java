/*
 * Binds the nested GoodsBean entries of a MyShopListBean item to rows showing a picture, a name,
 * the unit price and the count. Each row is filled only from its GoodsBean and has no click
 * handling. The context kept from the constructor is used for Glide.
 */
package com.zensaro.zyh.adapter;

import android.content.Context;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zensaro.zyh.R;
import com.zensaro.zyh.bean.MyShopListBean;
import com.zensaro.zyh.util.Utils;
import com.zensaro.zyh.widget.RoundImageView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class MyShopGoodsListAdapter extends
        CommonAdapter<MyShopListBean.DataBeanX.DataBean.GoodsBean> {
    /**
     * Held only for callers through getTextView and setTextView; convert does not touch it.
     */
    private TextView textView=null;
    private Context context;
    public MyShopGoodsListAdapter(Context context, int layoutId,
                      List<MyShopListBean.DataBeanX.DataBean.GoodsBean> datas) {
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
    protected void convert(ViewHolder holder, MyShopListBean.DataBeanX.DataBean.GoodsBean goodsBean, final int position) {
        RoundImageView img_shop=(RoundImageView) holder.getView(R.id.img_shop);
        TextView tv_title=(TextView)holder.getView(R.id.tv_title);
        TextView tv_price=(TextView)holder.getView(R.id.tv_price);
        TextView tv_number=(TextView)holder.getView(R.id.tv_number);


        // The goods_image field goes through Utils.setImageUrl, and a failed load shows the
        // font_999999 colour resource in place of the picture.
        Glide.with(context).load(Utils.setImageUrl(goodsBean.getGoods_image())).error(R.color.font_999999).into(img_shop);
        tv_title.setText(goodsBean.getGoods_name());
        // Adds the fullwidth yen sign before the price and the multiplication sign before the
        // count. Example: price "12.50" and num 3 show as "￥12.50" and "×3".
        tv_price.setText("￥"+goodsBean.getPrice());
        tv_number.setText("×"+goodsBean.getNum());

    }
}
