/*
 * Binds each LifeServiceBean to a cell of a shortcut grid. It sizes a square icon to a fifth of
 * the screen width, picks a bundled image by the bean's string id, and on a tap starts the
 * activity that matches the same id. The id switch in convert and the one in the click listener
 * must stay in step, because one chooses the picture and the other the destination. The context
 * given to the constructor is kept for Glide and for startActivity, and the textView field is only
 * stored and returned through its accessor pair.
 */
package com.zensaro.zyh.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.zensaro.zyh.R;
import com.zensaro.zyh.activity.ShareActivity;
import com.zensaro.zyh.activity.my.MyFansActivity;
import com.zensaro.zyh.activity.my.MyIntegralActivity;
import com.zensaro.zyh.activity.my.MyShopActivity;
import com.zensaro.zyh.activity.prefecture.YearPrefectureActivity;
import com.zensaro.zyh.bean.LifeServiceBean;
import com.zensaro.zyh.util.AppUtils;
import com.zensaro.zyh.util.Utils;
import com.zensaro.zyh.widget.RoundImageView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class LifeServiceAdapter extends
        CommonAdapter<LifeServiceBean> {
    private TextView textView=null;
    private Context context;
    public LifeServiceAdapter(Context context, int layoutId,
                              List<LifeServiceBean> datas) {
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
    protected void convert(ViewHolder holder, final LifeServiceBean bean, final int position) {
        RoundImageView image=(RoundImageView) holder.getView(R.id.image);
        LinearLayout linear_item=holder.getView(R.id.linear_item);

        TextView tv_title=(TextView)holder.getView(R.id.tv_title);
        tv_title.setText(bean.getTitle());

        // The cell is a fifth of the screen width, and the icon is that width less the padding
        // from dip2px; for a 1080 px screen and a padding of 90 px the icon is 216 - 90 = 126 px
        // on each side.
        int widths= ScreenUtils.getScreenWidth()/5;
        int padding= AppUtils.dip2px(Utils.getContext(),30f);
        int widthImage=widths-padding;
        // Width and height get the same value so the icon stays square, and the params are set
        // back on the view so it lays out with the new size.
        ViewGroup.LayoutParams layoutParams=image.getLayoutParams();
        layoutParams.width=widthImage;
        layoutParams.height=widthImage;
        image.setLayoutParams(layoutParams);

        // An id outside "0" to "4" matches no case, so nothing new is loaded and the recycled view
        // keeps whatever image it last showed.
        switch (bean.getId()){
            case "0":
                //积分
                Glide.with(context).load(R.mipmap.home_jifen).into(image);
                break;
            case "1":
                //全部订单
                Glide.with(context).load(R.mipmap.home_order).into(image);
                break;
            case "2":
                //任务
                Glide.with(context).load(R.mipmap.home_task).into(image);
                break;
            case "3":
                //我的粉丝
                Glide.with(context).load(R.mipmap.home_fens).into(image);
                break;
            case "4":
                //1+1添加好友
                Glide.with(context).load(R.mipmap.hoem_friend).into(image);
                break;
        }

        linear_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //防抖
                if (Utils.isFastClick()) {
                    return;
                }

                // The bean is captured when the cell is bound, so a tap uses the id of the item
                // shown at bind time; an unknown id starts nothing.
                switch (bean.getId()){
                    case "0":
                        //积分
                        context.startActivity(new Intent(context, MyIntegralActivity.class));
                        break;
                    case "1":
                        //全部订单
                        Intent intent = new Intent(context, MyShopActivity.class);
                        // The order list screen receives service_type "payment" as an extra.
                        intent.putExtra("service_type", "payment");
                        context.startActivity(intent);
                        break;
                    case "2":
                        //任务
                        context.startActivity(new Intent(context, YearPrefectureActivity.class));
                        break;
                    case "3":
                        //我的粉丝
                        context.startActivity(new Intent(context, MyFansActivity.class));
                        break;
                    case "4":
                        //1+1添加好友
                        context.startActivity(new Intent(context, ShareActivity.class));
                        break;
                }
            }
        });
    }
}
