/*
 * Binds each AdBoxsBean entry in a list built on CommonAdapter, which creates rows from layoutId
 * and calls convert for every item. Each row shows the entry's name and a button whose text and
 * background depend on getBox_status. A tap on the button passes the row position to the
 * BoxesOnClick set through setBoxesOnClick; if none is set, the tap does nothing. The textView
 * field is only stored and returned by its getter and setter.
 */
package com.zensaro.zyh.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zensaro.zyh.R;
import com.zensaro.zyh.bean.HomeBoxesBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ToDayTaskAdapter extends CommonAdapter<HomeBoxesBean.DataBean.AdBoxsBean> {

    private TextView textView = null;
    private Context context;
    BoxesOnClick boxesOnClick;

    public ToDayTaskAdapter(Context context, int layoutId, List<HomeBoxesBean.DataBean.AdBoxsBean> datas) {
        super(context, layoutId, datas);
        this.context = context;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }


    public void setBoxesOnClick(BoxesOnClick boxesOnClick) {
        this.boxesOnClick = boxesOnClick;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(ViewHolder holder, HomeBoxesBean.DataBean.AdBoxsBean adBoxsBean, final int position) {

        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_btn = holder.getView(R.id.tv_btn);
        tv_title.setText(adBoxsBean.getName());

        // Only status 0 gets the first label and the merchant_price_btn background. Any other
        // value, including a negative one, gets the second label and bg_d9d9d9.
        if (adBoxsBean.getBox_status() == 0) {
            tv_btn.setText("去完成");
            tv_btn.setBackgroundResource(R.drawable.merchant_price_btn);
        } else {
            tv_btn.setText("已完成");
            tv_btn.setBackgroundResource(R.drawable.bg_d9d9d9);
        }


        tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (boxesOnClick != null) {
                    // Passes the position captured at the last convert call for this row, not one
                    // read at tap time.
                    boxesOnClick.setItemBoxes(position);
                }

            }
        });

    }

    public interface BoxesOnClick {
        void setItemBoxes(int boxesPositionm);
    }

}
