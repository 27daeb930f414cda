/*
 * Binds task boxes through CommonAdapter, which supplies the layout and calls convert once for
 * each bound row. convert sets the name and status text and picks a background image from the box
 * id. It also reports taps on the row background to the BoxesOnClick registered through
 * setBoxesOnClick.
 */
package com.zensaro.zyh.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensaro.zyh.R;
import com.zensaro.zyh.bean.HomeBoxesBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class BoxesAdapter extends CommonAdapter<HomeBoxesBean.DataBean.AdBoxsBean> {

    private Context context;

    /**
     * Optional; taps are dropped while this is null.
     */
    BoxesOnClick boxesOnClick;

    public void setBoxesOnClick(BoxesOnClick boxesOnClick) {
        this.boxesOnClick = boxesOnClick;
    }

    private TextView textView = null;

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    //构造方法，参数是上下文以及数据源
    public BoxesAdapter(Context context, int layoutId, List<HomeBoxesBean.DataBean.AdBoxsBean> datas) {
        super(context, layoutId, datas);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, HomeBoxesBean.DataBean.AdBoxsBean adBoxsBean, final int position) {
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_status = holder.getView(R.id.tv_status);
        RelativeLayout relative_bg = holder.getView(R.id.relative_bg);
        ImageView image_bg = holder.getView(R.id.image_bg);
        tv_title.setText(adBoxsBean.getName());
        tv_status.setText(adBoxsBean.getBox_status_text());
        // Ids 1 to 4 each map to their own mipmap. Any other id leaves image_bg untouched, so a
        // recycled row keeps the image it last showed.
        switch (adBoxsBean.getId()){
            case 1:
                image_bg.setImageDrawable(context.getResources().getDrawable(R.mipmap.home_task_one));
                break;
            case 2:
                image_bg.setImageDrawable(context.getResources().getDrawable(R.mipmap.home_task_two));
                break;
            case 3:
                image_bg.setImageDrawable(context.getResources().getDrawable(R.mipmap.home_task_three));
                break;
            case 4:
                image_bg.setImageDrawable(context.getResources().getDrawable(R.mipmap.home_task_four));
                break;
        }
        // A new listener is attached on every bind and replaces the old one, so the captured
        // position always matches the current binding.
        relative_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (boxesOnClick != null){
                    boxesOnClick.setItemBoxes(position);
                }
            }
        });
    }

    /**
     * Receives the adapter position of the tapped box.
     */
    public interface BoxesOnClick{
        void setItemBoxes(int position);
    }
}
