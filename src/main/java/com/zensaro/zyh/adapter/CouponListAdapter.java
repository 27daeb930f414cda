/*
 * Lists coupons, and the button on each row acts according to the coupon type. Type 1 loads the
 * coupon's own image and opens the merchant details screen. Type 2 shows a bundled logo and opens
 * an external app through its URI scheme. Type 3 shows another logo and opens a product page in a
 * second external app through a deep link. Both external launches first check that the package is
 * installed, and otherwise show a toast. CommonAdapter calls convert for each bound row.
 */
package com.zensaro.zyh.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zensaro.zyh.R;
import com.zensaro.zyh.activity.merchant.MerchantDetailsActivity;
import com.zensaro.zyh.bean.CouponsListBean;
import com.zensaro.zyh.util.ToastTools;
import com.zensaro.zyh.util.Utils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class CouponListAdapter extends CommonAdapter<CouponsListBean.DataBean> {

    private Context context;

    private TextView textView = null;

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    //构造方法，参数是上下文以及数据源
    public CouponListAdapter(Context context, int layoutId, List<CouponsListBean.DataBean> datas) {
        super(context, layoutId, datas);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, final CouponsListBean.DataBean dataBean, final int position) {
        ImageView img_shop = holder.getView(R.id.img_shop);
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_price = holder.getView(R.id.tv_price);
        TextView tv_btn = holder.getView(R.id.tv_btn);
        tv_name.setText(dataBean.getName());
        // Appending an empty string turns the amount into text, so the call uses setText with a
        // CharSequence rather than the int overload that expects a resource id.
        tv_price.setText(dataBean.getAmount() + "");
        // Captured as final so the click listener, which is created on each bind, acts according
        // to this row's type.
        final int type = dataBean.getType();
        //1本地商家，2抖音，3京东
        switch (type) {
            // A type other than 1 to 3 leaves img_shop as the recycled row last had it, and makes
            // the button do nothing.
            case 1:
                Glide.with(context).load(Utils.setImageUrl(dataBean.getImage())).error(R.color.font_999999).into(img_shop);
                break;
            case 2:
                Glide.with(context).load(R.mipmap.logo_dy).error(R.color.font_999999).into(img_shop);
                break;
            case 3:
                Glide.with(context).load(R.mipmap.logo_jd).error(R.color.font_999999).into(img_shop);
                break;
        }
        tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (type) {
                    case 1: {
                        // Skips the launch whenever Utils.isFastClick() reports true.
                        if (Utils.isFastClick()) {
                            return;
                        }
                        final int business_id = dataBean.getBusiness_id();
                        Intent intent = new Intent(context, MerchantDetailsActivity.class);
                        // The id is sent as a String extra, so 42 arrives as "42" and must be read
                        // with getStringExtra.
                        intent.putExtra("business_id", business_id + "");
                        context.startActivity(intent);
                        break;
                    }
                    case 2:
                        if (Utils.checkAppInstalled(context, "com.ss.android.ugc.aweme")) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            // FLAG_ACTIVITY_NEW_TASK lets the launch work even when context is not
                            // an Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(Uri.parse("snssdk1128" + "://"));
                            context.startActivity(intent);
                        } else {
                            ToastTools.show("请先安装抖音App");
                        }
                        break;
                    case 3:
                        if (Utils.checkAppInstalled(context, "com.jingdong.app.mall")) {
                            // substring(20) drops the 20-character URL prefix and leaves the
                            // trailing "231023" as the sku id.
                            String skuId = "https://item.jd.com/231023".substring(20);
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            // The sku id is spliced into a params value that is already
                            // percent-encoded, so it must contain no characters that would need
                            // escaping.
                            intent.setData(Uri.parse("openapp.jdmobile://virtual?params=%7B%22sourceValue%22:" +
                                    "%220_productDetail_97%22,%22des%22:%22productDetail%22,%22skuId%22:" +
                                    "%22" + skuId + "%22,%22category%22:%22jump%22,%22sourceType%22:%22" +
                                    "PCUBE_CHANNEL%22%7D"));
                            // setFlags replaces any existing flags instead of adding to them; on a
                            // fresh Intent this gives the same result as addFlags.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else {
                            ToastTools.show("请先安装京东App");
                        }
                        break;
                }

            }
        });
    }
}
