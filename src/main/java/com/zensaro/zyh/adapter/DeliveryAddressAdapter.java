/*
 * Shows the user's delivery addresses and turns taps into callbacks or screen launches. Each bind
 * fills in the name, the phone, and the region joined with the address, and ticks the checkbox for
 * the default address. It then wires four taps: edit opens AddressManagementActivity in update
 * mode with the whole bean, delete and set-default report the address id to their listeners, and a
 * row tap reports its position. All three listener fields are optional, and a tap is dropped while
 * its listener is null.
 */
package com.zensaro.zyh.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensaro.zyh.R;
import com.zensaro.zyh.activity.my.AddressManagementActivity;
import com.zensaro.zyh.bean.DeliveryAddressBean;
import com.zensaro.zyh.util.Utils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class DeliveryAddressAdapter extends CommonAdapter<DeliveryAddressBean.DataBean> {

    private Context context;
    ItemOnClickListener itemOnClickListener;

    public void setItemOnClickListener(ItemOnClickListener itemOnClickListener) {
        this.itemOnClickListener = itemOnClickListener;
    }

    OnCheckItemClickListener onCheckItemClickListener;

    public void setOnCheckItemClickListener(OnCheckItemClickListener onCheckItemClickListener) {
        this.onCheckItemClickListener = onCheckItemClickListener;
    }

    OnDeleItemClickListener onDeleItemClickListener;

    public void setOnDeleItemClickListener(OnDeleItemClickListener onDeleItemClickListener) {
        this.onDeleItemClickListener = onDeleItemClickListener;
    }

    private TextView textView = null;

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    //构造方法，参数是上下文以及数据源
    public DeliveryAddressAdapter(Context context, int layoutId, List<DeliveryAddressBean.DataBean> datas) {
        super(context, layoutId, datas);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, final DeliveryAddressBean.DataBean dataBean, final int position) {
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_phone = holder.getView(R.id.tv_phone);
        TextView tv_address = holder.getView(R.id.tv_address);
        final CheckBox check_ad = holder.getView(R.id.check_ad);
        ImageView img_edit = holder.getView(R.id.img_edit);
        final ImageView img_dele = holder.getView(R.id.img_dele);
        tv_name.setText(dataBean.getName());
        tv_phone.setText(dataBean.getMobile());
        // Region and address are joined with no separator, so region "A" and address "B" give
        // "AB".
        tv_address.setText(dataBean.getRegion() + dataBean.getAddress());
        final int is_default = dataBean.getIs_default();//是否默认地址 0否,1是
        // Both branches are needed because rows are recycled; without the else, a reused row could
        // keep a stale tick.
        if (is_default==1){
            check_ad.setChecked(true);
        }else {
            check_ad.setChecked(false);
        }
        img_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastClick()){
                    return;
                }
                Intent intent = new Intent(context, AddressManagementActivity.class);
                intent.putExtra("type", "DO_UPDATE");
                // The whole bean goes in as an extra, which compiles only because
                // DeliveryAddressBean.DataBean fits a Serializable or Parcelable overload of
                // putExtra.
                intent.putExtra("dataBean", dataBean);
                context.startActivity(intent);
            }
        });
        img_dele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleItemClickListener != null){
                    // Passes the address id rather than the row position.
                    onDeleItemClickListener.onDeleItem(dataBean.getId());
                }
            }
        });
        check_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a non-default address triggers the callback, so tapping the address already
                // marked default sends nothing. This listener only ever passes true.
                if (is_default == 0){
                    if (onCheckItemClickListener != null){
                        //true表示请求后台设置默认地址
                        onCheckItemClickListener.onCheckItem(dataBean.getId(),true);
                    }
                }
            }
        });
        holder.getView(R.id.linear_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemOnClickListener != null){
                    // position is the value captured when this row was bound.
                    itemOnClickListener.itemOnClick(position);
                }
            }
        });
    }

    /**
     * Called with the id of the address whose delete icon was tapped.
     */
    public interface OnDeleItemClickListener{
        void onDeleItem(int address_id);
    }

    public interface OnCheckItemClickListener{
        //第一个参数是地址id，第二个参数true设置为默认，false取消默认地址
        void onCheckItem(int address_id,boolean isCheck);
    }

    public interface ItemOnClickListener{
        void itemOnClick(int position);
    }
}
