/*
 * Binds coupon-code history rows, each showing notes, creation time and an amount coloured by its
 * sign; CommonAdapter calls convert for each row.
 */
package com.zensaro.zyh.adapter;

import android.content.Context;
import android.widget.TextView;

import com.zensaro.zyh.R;
import com.zensaro.zyh.bean.CouponCodeBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class CouponCodeAdapter extends CommonAdapter<CouponCodeBean.DataBeanX.DataBean> {

    private Context context;

    private TextView textView = null;

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    //构造方法，参数是上下文以及数据源
    public CouponCodeAdapter(Context context, int layoutId, List<CouponCodeBean.DataBeanX.DataBean> datas) {
        super(context, layoutId, datas);
        // The context is kept for the colour lookups in convert.
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, final CouponCodeBean.DataBeanX.DataBean dataBean, final int position) {
        final TextView tv_notes = holder.getView(R.id.tv_notes);
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_score = holder.getView(R.id.tv_score);
        tv_notes.setText(dataBean.getNotes());
        tv_time.setText(dataBean.getCreatetime());
        // A '-' anywhere in num marks a deduction. "-5" is shown as is in font_score colour, while
        // "5" becomes "+5" in font_price colour. Both branches set the colour, so a recycled row
        // never keeps the other row's colour.
        if (dataBean.getNum().contains("-")){
            tv_score.setText(dataBean.getNum());
            tv_score.setTextColor(context.getResources().getColor(R.color.font_score));
        }else {
            tv_score.setText("+"+dataBean.getNum());
            tv_score.setTextColor(context.getResources().getColor(R.color.font_price));
        }
    }
}
