/*
 * Fills a grid of home-page goods cards. Each card shows a title, a price, price lines that depend
 * on the pay type, and a square image sized from the screen width. Tapping a card opens
 * ShopDetailsActivity for that goods id. CommonAdapter supplies the row layout and calls convert
 * for each bound card.
 */
package com.zensaro.zyh.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.zensaro.zyh.R;
import com.zensaro.zyh.activity.shop.ShopDetailsActivity;
import com.zensaro.zyh.bean.HomeIndexGoodsBean;
import com.zensaro.zyh.util.AppUtils;
import com.zensaro.zyh.util.Utils;
import com.zensaro.zyh.widget.RoundImageView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class IndexGoodsAdapter extends CommonAdapter<HomeIndexGoodsBean.DataBean> {

    private Context context;

    private TextView textView = null;

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    //构造方法，参数是上下文以及数据源
    public IndexGoodsAdapter(Context context, int layoutId, List<HomeIndexGoodsBean.DataBean> datas) {
        super(context, layoutId, datas);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, final HomeIndexGoodsBean.DataBean dataBean, final int position) {
        RoundImageView img_goods = holder.getView(R.id.image);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_price = holder.getView(R.id.tv_price);
        TextView tv_type_score_price = holder.getView(R.id.tv_type_score_price);
        TextView tv_type_price = holder.getView(R.id.tv_type_price);
        tv_title.setText(dataBean.getGoods_name());
        tv_price.setText(dataBean.getPrice());
        int pay_type = dataBean.getPay_type();
        //1现金，2现金+积分
        switch (pay_type) {
            case 1:
                //如果是现金，积分价格空着
                tv_type_price.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the line's space, so cards of both pay types
                // stay the same height.
                tv_type_score_price.setVisibility(View.INVISIBLE);
                break;
            // Cash plus points shows both price lines. A pay_type other than 1 or 2 leaves both
            // visibilities as a recycled card last had them.
            case 2:
                tv_type_price.setVisibility(View.VISIBLE);
                tv_type_score_price.setVisibility(View.VISIBLE);
                break;
        }
        int width = ScreenUtils.getScreenWidth();
        // The image size is half the screen width minus 22.5dp. On a 1080px screen at density 3,
        // 22.5dp is about 67.5px, so the image is about 472px across.
        int width_image = width / 2 - AppUtils.dip2px(Utils.getContext(), 22.5f);
        ViewGroup.LayoutParams layoutParams = img_goods.getLayoutParams();
        layoutParams.width = width_image;
        // Height is set equal to width, so the image is always square.
        layoutParams.height = width_image;
        img_goods.setLayoutParams(layoutParams);
        Glide.with(context).load(Utils.setImageUrl(dataBean.getImage())).error(R.mipmap.icon_logo).into(img_goods);
        holder.getView(R.id.linear_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastClick()){
                    return;
                }
                Intent intent = new Intent(context, ShopDetailsActivity.class);
                intent.putExtra("goods_id", dataBean.getId());
                context.startActivity(intent);
            }
        });
    }
}
