/*
 * Shows each withdrawal record's status text, creation time and number exactly as the bean
 * supplies them. It then colours the status text according to the numeric status. CommonAdapter
 * builds each row from layoutId and calls convert once per item.
 */
package com.zensaro.zyh.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.zensaro.zyh.R;
import com.zensaro.zyh.bean.WithdrawalRecordBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class WithdrawalRecordAdapter extends CommonAdapter<WithdrawalRecordBean.DataBeanX.DataBean> {

    private TextView textView = null;
    private Context context;

    public WithdrawalRecordAdapter(Context context, int layoutId, List<WithdrawalRecordBean.DataBeanX.DataBean> datas) {
        super(context, layoutId, datas);
        this.context = context;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(ViewHolder holder, WithdrawalRecordBean.DataBeanX.DataBean dataBean, int position) {
        TextView tv_notes = holder.getView(R.id.tv_notes);
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_score = holder.getView(R.id.tv_score);
        tv_notes.setText(dataBean.getStatus_text());
        tv_time.setText(dataBean.getCreate_time());
        tv_score.setText(dataBean.getNumber());

        // Statuses 0, 1 and 2 map to font_999999, font_score and font_price. Any other value sets
        // no colour, so a recycled row keeps the colour left by the record it showed before.
        switch (dataBean.getStatus()) {
            case 0:
                tv_notes.setTextColor(context.getResources().getColor(R.color.font_999999));
                break;
            case 1:
                tv_notes.setTextColor(context.getResources().getColor(R.color.font_score));
                break;
            case 2:
                tv_notes.setTextColor(context.getResources().getColor(R.color.font_price));
                break;
        }
    }
}
