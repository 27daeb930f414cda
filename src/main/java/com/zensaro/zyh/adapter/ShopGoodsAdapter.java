/*
 * Binds goods to square cards showing image, name, price and pay-type labels, and opens
 * ShopDetailsActivity with the goods id when a card is tapped. Each bind sizes the image to half
 * the screen width minus 22.5 dp, for both width and height, before Glide loads into it.
 */
package com.zensaro.zyh.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zensaro.zyh.R;
import com.zensaro.zyh.activity.shop.ShopDetailsActivity;
import com.zensaro.zyh.bean.ShopGoodsBean;
import com.zensaro.zyh.util.AppUtils;
import com.zensaro.zyh.util.Utils;
import com.zensaro.zyh.widget.RoundImageView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ShopGoodsAdapter extends CommonAdapter<ShopGoodsBean.DataBeanX.DataBean> {

    private TextView textView = null;

    private Context context;

    public ShopGoodsAdapter(Context context, int layoutId, List<ShopGoodsBean.DataBeanX.DataBean> datas) {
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
    protected void convert(ViewHolder holder, ShopGoodsBean.DataBeanX.DataBean dataBean, int position) {
        RoundImageView image=(RoundImageView)holder.getView(R.id.image);
        TextView tvTitle=(TextView)holder.getView(R.id.tv_title);
        TextView tvPrice=(TextView)holder.getView(R.id.tv_price);
        TextView tv_type_score_price=(TextView)holder.getView(R.id.tv_type_score_price);
        TextView tv_type_price=(TextView)holder.getView(R.id.tv_type_price);
        
        tvTitle.setText(dataBean.getGoods_name());
        tvPrice.setText(dataBean.getPrice());

        // Type 1 hides the score label with INVISIBLE, which keeps its space in the layout; type 2
        // shows both labels; other types leave them as they were.
        switch (dataBean.getPay_type()){
            case 1:
                tv_type_price.setVisibility(View.VISIBLE);
                tv_type_score_price.setVisibility(View.INVISIBLE);
                break;
            case 2:
                tv_type_price.setVisibility(View.VISIBLE);
                tv_type_score_price.setVisibility(View.VISIBLE);
                break;
        }


        // With a 1080 px screen and dip2px giving 68 px for 22.5 dp, the side is 540 − 68 = 472
        // px; the padding uses Utils.getContext() rather than the adapter's context.
        int screenWidth = ScreenUtils.getScreenWidth()/2; //获取屏幕宽度的一半
        int padding= AppUtils.dip2px(Utils.getContext(),22.5f);
        int imageWidth = screenWidth-padding;//通过计算获取该规格的宽度


        //设置图片宽高属性
        ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
        layoutParams.width =  imageWidth;
        layoutParams.height = imageWidth;



        image.setLayoutParams(layoutParams);

        Glide.with(context)
                .load(Utils.setImageUrl(dataBean.getImage()))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.mipmap.icon_logo)
                .into(image);

        holder.getView(R.id.linear_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps for which Utils.isFastClick returns true are dropped before the details
                // screen starts.
                if (Utils.isFastClick()) {
                    return;
                }
                Intent intent=new Intent(context, ShopDetailsActivity.class);
                // The details screen receives the goods id under the key goods_id.
                intent.putExtra("goods_id",dataBean.getId());
                context.startActivity(intent);
            }
        });

}

}
