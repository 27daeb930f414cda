/*
 * Binds merchants to a grid of cells, each with a square picture and a name, and hands the
 * merchant id of a tapped cell to OnItemClickListener. The picture side is derived from half the
 * screen width.
 */
package com.zensaro.zyh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.zensaro.zyh.R;
import com.zensaro.zyh.bean.MerchantListBean;
import com.zensaro.zyh.util.AppUtils;
import com.zensaro.zyh.util.Utils;
import com.zensaro.zyh.widget.RoundImageView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class MerchantListsAdapter extends
        CommonAdapter<MerchantListBean.DataBeanX.DataBean> {
    private TextView textView=null;
    /**
     * Set through setItemClickListener and read only at tap time, so it may be set after rows are
     * already bound.
     */
    private OnItemClickListener itemClickListener;
    private Context context;
    public MerchantListsAdapter(Context context, int layoutId,
                             List<MerchantListBean.DataBeanX.DataBean> datas) {
        super(context, layoutId, datas);
        this.context = context;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void convert(ViewHolder holder, final MerchantListBean.DataBeanX.DataBean dataBean, final int position) {
        RoundImageView image=(RoundImageView) holder.getView(R.id.image);
        TextView tv_title=(TextView)holder.getView(R.id.tv_title);
        LinearLayout linear=holder.getView(R.id.linear);

        tv_title.setText(dataBean.getName());

        // Half the screen width less the dip2px padding gives the side; for a 1080 px screen and a
        // padding of 67 px this is 540 - 67 = 473 px.
        int widths= ScreenUtils.getScreenWidth()/2;
        int padding= AppUtils.dip2px(Utils.getContext(),22.5f);

        int widthImage=widths-padding;
        ViewGroup.LayoutParams layoutParams=image.getLayoutParams();
        layoutParams.width=widthImage;
        layoutParams.height=widthImage;
        image.setLayoutParams(layoutParams);

        // A failed image load shows the app logo instead.
        Glide.with(context).load(Utils.setImageUrl(dataBean.getImage())).error(R.mipmap.icon_logo).into(image);
        linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener gets the merchant id, not the adapter position, and a tap before
                // any listener is set does nothing.
                if(itemClickListener!=null){
                    itemClickListener.onItemClick(dataBean.getId());
                }
            }
        });
    }

    //点击部分
    public interface OnItemClickListener {
        void onItemClick(int merchant_id);
    }
}
