/*
 * Binds each fan entry to a row with a circular avatar, a nickname and a phone number. The avatar
 * field goes through Utils.setImageUrl and falls back to the app logo if loading fails. The mobile
 * number is shown only after it passes through Utils.mobileEncrypt. The textView field is only
 * held for callers through its getter and setter.
 */
package com.zensaro.zyh.adapter;

import android.content.Context;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zensaro.zyh.R;
import com.zensaro.zyh.bean.FansBean;
import com.zensaro.zyh.util.Utils;
import com.zensaro.zyh.widget.CircleImageView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class MyFansAdapter extends
        CommonAdapter<FansBean.DataBeanX.DataBean> {
    private TextView textView=null;
    private Context context;
    public MyFansAdapter(Context context, int layoutId,
                      List<FansBean.DataBeanX.DataBean> datas) {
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
    protected void convert(ViewHolder holder, FansBean.DataBeanX.DataBean dataBean, final int position) {
        CircleImageView img_avatar=(CircleImageView) holder.getView(R.id.img_avatar);
        TextView tv_name=(TextView)holder.getView(R.id.tv_name);
        TextView tv_phone=(TextView)holder.getView(R.id.tv_phone);
        Glide.with(context).load(Utils.setImageUrl(dataBean.getAvatar())).error(R.mipmap.icon_logo).into(img_avatar);
        // The raw mobile value from the bean is not put on screen directly.
        tv_phone.setText(Utils.mobileEncrypt(dataBean.getMobile()));
        tv_name.setText(dataBean.getNickname());
    }
}
