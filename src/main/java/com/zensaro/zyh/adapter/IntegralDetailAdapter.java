/*
 * Binds points-history rows, each showing notes, creation time and a score whose sign chooses its
 * prefix and colour; CommonAdapter calls convert for each row.
 */
package com.zensaro.zyh.adapter;

import android.content.Context;
import android.widget.TextView;

import com.zensaro.zyh.R;
import com.zensaro.zyh.bean.IntegralDetailBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class IntegralDetailAdapter extends CommonAdapter<IntegralDetailBean.DataBeanX.DataBean> {

    private Context context;

    private TextView textView = null;

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    //构造方法，参数是上下文以及数据源
    public IntegralDetailAdapter(Context context, int layoutId, List<IntegralDetailBean.DataBeanX.DataBean> datas) {
        super(context, layoutId, datas);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, final IntegralDetailBean.DataBeanX.DataBean dataBean, final int position) {
        final TextView tv_notes = holder.getView(R.id.tv_notes);
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_score = holder.getView(R.id.tv_score);
        tv_notes.setText(dataBean.getNotes());
        tv_time.setText(dataBean.getCreatetime());
        // A '-' anywhere in the score marks a deduction. "-10" shows unchanged in font_score
        // colour, while "10" shows as "+10" in font_price colour. Both branches set the colour, so
        // a recycled row never keeps the previous row's colour.
        if (dataBean.getScore().contains("-")){
            tv_score.setText(dataBean.getScore());
            tv_score.setTextColor(context.getResources().getColor(R.color.font_score));
        }else {
            tv_score.setText("+"+dataBean.getScore());
            tv_score.setTextColor(context.getResources().getColor(R.color.font_price));
        }
    }
}
