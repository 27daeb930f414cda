/*
 * Shows one product's details and lets the user buy it as a single-item order. The goods_id from
 * the launching intent drives a GET request, and the reply fills the banner, the HTML description
 * in the WebView, the title, the price and the purchase button. Tapping that button fetches the
 * default address and then opens a bottom popup. The popup holds the cart, quantity controls and
 * the chosen address, and its checkout posts the order and opens payment with the returned
 * order_no. The cart list, both address beans and addressId are fields shared by these callbacks.
 * An address picked on the address screen comes back as a ShopAddressEvent, which rebuilds the
 * popup.
 */
package com.zensaro.zyh.activity.shop;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.listener.OnPageChangeListener;
import com.zensaro.zyh.R;
import com.zensaro.zyh.activity.my.DeliveryAddressActivity;
import com.zensaro.zyh.activity.pay.MerchantPayActivity;
import com.zensaro.zyh.adapter.GoodSearchAdapter;
import com.zensaro.zyh.adapter.ShopCartAdapter;
import com.zensaro.zyh.base.BaseActivity;
import com.zensaro.zyh.base.okgo.HttpStringCallBack;
import com.zensaro.zyh.base.okgo.OkGoUtils;
import com.zensaro.zyh.bean.DeliveryAddressBean;
import com.zensaro.zyh.bean.MerchantGoodsBean;
import com.zensaro.zyh.bean.ShopAddressBean;
import com.zensaro.zyh.bean.ShopDetailsBean;
import com.zensaro.zyh.event.ShopAddressEvent;
import com.zensaro.zyh.popwindow.CommonPopupWindow;
import com.zensaro.zyh.util.AppUtils;
import com.zensaro.zyh.util.CornerTransform;
import com.zensaro.zyh.util.DecimalUtils;
import com.zensaro.zyh.util.HtmlUtil;
import com.zensaro.zyh.util.ToastTools;
import com.zensaro.zyh.util.Utils;
import com.zensaro.zyh.widget.tag.FlowTagView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class ShopDetailsActivity extends BaseActivity {
    private Banner v_banner;
    private TextView bannerNumber;
    private TextView tv_type_price;
    private TextView tv_type_score_price;
    private TextView tv_price;
    private TextView tv_title;
    private WebView web_view;
    private TextView btn_login;
    private ImageView img_cancel;

    /**
     * Replaced by a new instance on every shopCartPop call; the click handlers read this field
     * when clicked, so dismiss always targets the most recently shown popup.
     */
    private CommonPopupWindow shopPop;

    /** 商品id */
    private int goods_id = 0;

    /** 默认地址 **/
    private ShopAddressBean.DataBean addressBean = null;

    /** 其他地址 **/
    private DeliveryAddressBean.DataBean deliveryAddressBean = null;

    /** 地址id */
    private int addressId = 0;

    /** 商品集合 */
    private List<ShopDetailsBean.DataBean> shopCartList = new ArrayList<>();

    /**
     * Layout inflated by BaseActivity for this screen; it must contain every view id looked up in
     * initView.
     */
    @Override
    protected int layout() {
        return R.layout.activity_shop_details;
    }

    /** 初始化 控件 **/
    @Override
    protected void initView() {
        // Defaults to 0 when the extra is missing, and 0 is then sent as the goods_id query
        // parameter.
        goods_id = getIntent().getIntExtra("goods_id", 0);
        // EventBus throws if the same subscriber registers twice, so the check makes repeated
        // calls harmless; onDestroy undoes this.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        v_banner = findViewById(R.id.v_banner);
        bannerNumber = findViewById(R.id.bannerNumber);
        tv_type_price = findViewById(R.id.tv_type_price);
        tv_type_score_price = findViewById(R.id.tv_type_score_price);
        tv_price = findViewById(R.id.tv_price);
        tv_title = findViewById(R.id.tv_title);
        web_view = findViewById(R.id.web_view);
        btn_login = findViewById(R.id.btn_login);
        img_cancel = findViewById(R.id.img_cancel);
    }

    @Override
    protected void initData() {
        getDetail();
    }

    /**
     * GET detail request; only a reply whose "code" is 1 is parsed with Gson and rendered.
     */
    private void getDetail() {
        HttpParams params = new HttpParams();
        params.put("goods_id", goods_id);
        OkGoUtils.init(this).url("http://shop.example/api/goods/detail").doGetBody(params, new HttpStringCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject base = new JSONObject(result);
                    int code = base.optInt("code");
                    // Cleared before the code check, so a reply with any other code leaves the
                    // cart empty; a JSON or parse exception is swallowed, leaving the screen
                    // unfilled with no message.
                    shopCartList.clear();
                    if (code == 1) {
                        ShopDetailsBean detailsBean = new Gson().fromJson(result, ShopDetailsBean.class);
                        setDetails(detailsBean.getData());
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onFailure(int code, String info) {
                showToast(info);
            }
        });
    }

    /**
     * Called only from the detail reply right after the list was cleared, so the cart ends up
     * holding exactly this one item with a count of 1.
     */
    private void setDetails(ShopDetailsBean.DataBean data) {
        setBanner(data.getImages());
        // The raw description is passed through HtmlUtil first; a null base URL means relative
        // links in it are not resolved against any site.
        String newContent = HtmlUtil.getNewData(context, data.getContent());
        web_view.loadDataWithBaseURL(null, newContent, "text/html", "utf-8", null);
        shopCartList.add(data);
        for (int i = 0; i < shopCartList.size(); i++) {
            shopCartList.get(i).setNum(1);
        }
        // Pay type 1 hides the score price with INVISIBLE, which keeps its space in the layout;
        // any other pay type shows both price views.
        if (data.getPay_type() == 1) {
            tv_type_price.setVisibility(View.VISIBLE);
            tv_type_score_price.setVisibility(View.INVISIBLE);
        } else {
            tv_type_price.setVisibility(View.VISIBLE);
            tv_type_score_price.setVisibility(View.VISIBLE);
        }
        tv_title.setText(data.getGoods_name());
        tv_price.setText(data.getPrice());
        // When is_business is 1 the purchase button is hidden, so the popup and checkout cannot be
        // reached from this screen.
        if (data.getIs_business() == 1) {
            btn_login.setVisibility(View.GONE);
        } else {
            btn_login.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each page is a full-size ImageView stretched with FIT_XY and loaded by Glide through the
     * app's image URL helper; the same color serves as placeholder and error image.
     */
    private void setBanner(List<String> list) {
        v_banner.setAdapter(new BannerImageAdapter<String>(list) {
            @Override
            public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
                ImageView imageView = new ImageView(parent.getContext());
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                return new BannerImageHolder(imageView);
            }

            @Override
            public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                // Corner radius is 20dp converted to pixels for the current screen density.
                CornerTransform transformation = new CornerTransform(ShopDetailsActivity.this, AppUtils.dip2px(ShopDetailsActivity.this, 20));
                transformation.setNeedCorner(false, false, true, true);
                RequestOptions options = new RequestOptions().placeholder(R.color.font_999999).transform(transformation);
                Glide.with(context).asBitmap().load(Utils.setImageUrl(data))
                        .apply(options)
                        .error(R.color.font_999999)
                        .into(holder.imageView);
            }
        });
        // Counter starts at page 1 before any scroll, e.g. "1/4" for four images.
        bannerNumber.setText("1/" + list.size());
        v_banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position is zero-based, so selecting the third of four pages shows "3/4".
                bannerNumber.setText((position+1)+"/"+list.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /** 默认地址 **/
    private void getDefaultAddress() {
        // The popup opens whether or not a default address exists; only a network failure (toast)
        // or an unparseable reply (silently ignored) keeps it closed.
        OkGoUtils.init(this).url("http://shop.example/api/address/defaultAddress").doGet(new HttpStringCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject base = new JSONObject(result);
                    int code = base.optInt("code");
                    if (code == 1){
                        ShopAddressBean bean = new Gson().fromJson(result, ShopAddressBean.class);
                        addressBean = bean.getData();
                        shopCartPop();
                    }else {
                        shopCartPop();
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onFailure(int code, String info) {
                showToast(info);
            }
        });
    }

    /** 选择购物车 **/
    private void shopCartPop() {
        // Builds a fresh popup each time, matching screen width and wrapping its content height.
        // The background is dimmed to 0.6, and a touch outside dismisses it.
        shopPop = new CommonPopupWindow.Builder(context)
                .setView(R.layout.pop_shop_cart_window)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.6f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View views, int layoutResId) {
                        if (layoutResId == R.layout.pop_shop_cart_window) {
                            // Tags for the specification flow view; filled after the adapter is
                            // attached, then refreshed through notifyDataSetChanged.
                            List<String> list = new ArrayList<>();
                            RelativeLayout relativeAddress = views.findViewById(R.id.relative_address);
                            RelativeLayout relative_no_address = views.findViewById(R.id.relative_no_address);
                            TextView addressName = views.findViewById(R.id.address_name);
                            TextView tvAddress = views.findViewById(R.id.tv_address);
                            TextView addressPhone = views.findViewById(R.id.address_phone);
                            TextView tvAccounts = views.findViewById(R.id.tv_accounts);
                            RecyclerView recyclerShopping = views.findViewById(R.id.recycler_shopping);
                            FlowTagView ftvSpecification = views.findViewById(R.id.ftv_specification);
                            GoodSearchAdapter searchAdapter = new GoodSearchAdapter(context, list);
                            ftvSpecification.setAdapter(searchAdapter);
                            recyclerShopping.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                            // The cart adapter shows shopCartList, and the add and minus handlers
                            // below change its items before refreshing it.
                            ShopCartAdapter shopAdapter = new ShopCartAdapter(context, shopCartList);
                            recyclerShopping.setAdapter(shopAdapter);

                            list.add("零");
                            searchAdapter.notifyDataSetChanged();

                            /** 收货地址显示 **/
                            if (deliveryAddressBean != null ) {
                                addressId = deliveryAddressBean.getId();
                                relativeAddress.setVisibility(View.VISIBLE);
                                relative_no_address.setVisibility(View.GONE);
                                addressName.setText(deliveryAddressBean.getName());
                                addressPhone.setText(deliveryAddressBean.getMobile());
                                tvAddress.setText(deliveryAddressBean.getRegion() + " " + deliveryAddressBean.getAddress());
                            }else if (addressBean != null){
                                addressId = addressBean.getId();
                                relativeAddress.setVisibility(View.VISIBLE);
                                relative_no_address.setVisibility(View.GONE);
                                addressName.setText(addressBean.getName());
                                addressPhone.setText(addressBean.getMobile());
                                tvAddress.setText(addressBean.getRegion() + " " + addressBean.getAddress());
                            }else {
                                relative_no_address.setVisibility(View.VISIBLE);
                                relativeAddress.setVisibility(View.GONE);
                            }

                            // Both address panels open the address screen and close the popup;
                            // picking an address there posts a ShopAddressEvent, which reopens the
                            // popup through onMessageEvent.
                            relative_no_address.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openActivity(DeliveryAddressActivity.class);
                                    shopPop.dismiss();
                                }
                            });

                            relativeAddress.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openActivity(DeliveryAddressActivity.class);
                                    shopPop.dismiss();
                                }
                            });

                            tvAccounts.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 0 means no address was ever set, so checkout stops here with
                                    // a prompt instead of submitting.
                                    if (addressId == 0){
                                        ToastTools.show("请选择地址");
                                        return;
                                    }
                                    shopPop.dismiss();
                                    submitOrder(addressId);
                                }
                            });

                            // Only the first cart item is checked, which matches the single item
                            // setDetails adds. The count rises only when the clicked id matches.
                            // The line total is then recomputed as price times count, scaled to
                            // two places, e.g. a price of 12.5 and a count of 3 give 37.5 at two
                            // places.
                            shopAdapter.setItemAddClickListener(new ShopCartAdapter.OnItemAddClickListener() {
                                @Override
                                public void onItemAddClick(int id) {
                                    ShopDetailsBean.DataBean dataBean = shopCartList.get(0);
                                    int num = dataBean.getNum();
                                    if (dataBean.getId() == id){
                                        num ++;
                                        dataBean.setNum(num);
                                    }
                                    int number = dataBean.getNum();
                                    dataBean.setToPrice( DecimalUtils.scale(DecimalUtils.multiply(DecimalUtils.toBigDecimal(dataBean.getPrice()), DecimalUtils.toBigDecimal(number)),2) + "");
                                    shopAdapter.notifyDataSetChanged();
                                }
                            });

                            // The count never drops below 1: at 1 the click leaves it unchanged,
                            // though the total is still recomputed and the list refreshed.
                            shopAdapter.setItemMinusClickListener(new ShopCartAdapter.OnItemMinusClickListener() {
                                @Override
                                public void onItemMinusClick(int id) {
                                    ShopDetailsBean.DataBean dataBean = shopCartList.get(0);
                                    int num = dataBean.getNum();
                                    if (dataBean.getId() == id && num > 1){
                                        num --;
                                        dataBean.setNum(num);
                                    }
                                    int number = dataBean.getNum();
                                    dataBean.setToPrice( DecimalUtils.scale(DecimalUtils.multiply(DecimalUtils.toBigDecimal(dataBean.getPrice()), DecimalUtils.toBigDecimal(number)),2) + "");
                                    shopAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                })
                .setOutsideTouchable(true)
                .create();
        // Anchored to the purchase button's window, so it appears at the bottom of the screen.
        shopPop.showAtLocation(btn_login, Gravity.BOTTOM, 0, 0);
    }

    /** 下单 每提交一次就是一个订单 **/
    private void submitOrder(int addressId) {
        // Posts one new order per call. Every cart item becomes a MerchantGoodsBean, and the list
        // is serialized with fastjson into the "goods" string field; business_id 1 and
        // delivery_type 0 are sent unchanged every time.
        showLoading();
        Map<String, Object> map = new HashMap<>();
        List<MerchantGoodsBean.DataBean> beanList = new ArrayList<>();
        for (int i = 0; i < shopCartList.size(); i++) {
            ShopDetailsBean.DataBean dataBean = shopCartList.get(i);
            // Takes the first image as the item picture, so each cart item needs a non-empty image
            // list or this line throws before the request is sent.
            MerchantGoodsBean.DataBean bean = new MerchantGoodsBean.DataBean(dataBean.getId(), dataBean.getGoods_name(), dataBean.getImages().get(0), dataBean.getPay_type(), dataBean.getPrice(), "0", dataBean.getNum());
            beanList.add(bean);
        }
        map.put("goods", JSON.toJSONString(beanList));
        map.put("business_id", 1);
        map.put("address_id", addressId);
        map.put("delivery_type", 0);
        OkGoUtils.init(this).url("http://shop.example/api/order/submitOrder").doPostBody(map, new HttpStringCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject base = new JSONObject(result);
                    int code = base.optInt("code");
                    String msg = base.optString("msg");
                    // On code 1 the order number from "data" is handed to the payment screen in a
                    // Bundle; any other code shows the server's "msg" and stays on this screen.
                    if (code == 1){
                        JSONObject jsonObject = base.optJSONObject("data");
                        String order_no = jsonObject.optString("order_no");
                        Bundle bundle = new Bundle();
                        bundle.putString("order_no", order_no);
                        shopPop.dismiss();
                        openActivity(MerchantPayActivity.class, bundle);
                    }else {
                        ToastTools.show(msg);
                    }
                    hideLoading();
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onFailure(int code, String info) {
                // Clears the loading indicator started before the request, then shows the failure
                // text.
                hideLoading();
                showToast(info);
            }
        });
    }

    @Override
    protected void initListener() {
        // Close button ends this screen.
        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Purchase does not open the popup directly; it waits for the default-address reply so the
        // popup can show an address.
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDefaultAddress();
            }
        });
    }

    /** 选择的收货地址 **/
    @Subscribe
    public void onMessageEvent(ShopAddressEvent event) {
        // A null event keeps the previously chosen address, but the popup is still rebuilt and
        // shown so the user returns to the cart.
        if (event != null){
            deliveryAddressBean = event.getBean();
        }
        shopCartPop();
    }

    /** 注销 EventBus **/
    @Override
    public void onDestroy() {
        // Unregistering stops address events from reaching, and reopening a popup on, a destroyed
        // screen.
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
