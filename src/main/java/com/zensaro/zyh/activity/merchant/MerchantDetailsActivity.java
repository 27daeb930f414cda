/*
 * Shows one shop's menu: a header with shop details, a category column, a goods list with plus and
 * minus buttons, an in-memory cart, and popups for the cart, checkout, coupon choice and order
 * check, ending in an order submission that opens the payment screen. initData reads business_id
 * and desk_name from the intent, binds both lists to their adapters and starts the detail, goods
 * and default-address requests. Goods rows and cart entries are the same bean objects, and
 * setChantPrice or setShoppingCart recompute the count badge and total from the cart after each
 * change. EventBus events reset the cart after payment and reopen checkout after an address is
 * picked.
 */
package com.zensaro.zyh.activity.merchant;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.xuexiang.xqrcode.XQRCode;
import com.xuexiang.xqrcode.util.QRCodeAnalyzeUtils;
import com.xuexiang.xutil.app.PathUtils;
import com.xuexiang.xutil.tip.ToastUtils;
import com.zensaro.zyh.R;
import com.zensaro.zyh.activity.MainActivity;
import com.zensaro.zyh.activity.my.DeliveryAddressActivity;
import com.zensaro.zyh.activity.pay.MerchantPayActivity;
import com.zensaro.zyh.adapter.AccountAdapter;
import com.zensaro.zyh.adapter.MerchantDetailsGoodsAdapter;
import com.zensaro.zyh.adapter.MerchantDetailsTitleAdapter;
import com.zensaro.zyh.adapter.ShoppingCartAdapter;
import com.zensaro.zyh.adapter.ShoppingCouponAdapter;
import com.zensaro.zyh.base.BaseActivity;
import com.zensaro.zyh.base.BaseFragment;
import com.zensaro.zyh.base.okgo.HttpStringCallBack;
import com.zensaro.zyh.base.okgo.OkGoUtils;
import com.zensaro.zyh.bean.CouponsBean;
import com.zensaro.zyh.bean.DeliveryAddressBean;
import com.zensaro.zyh.bean.MerchantDetailsTitleBean;
import com.zensaro.zyh.bean.MerchantGoodsBean;
import com.zensaro.zyh.bean.ShopAddressBean;
import com.zensaro.zyh.event.MerchantPayEvent;
import com.zensaro.zyh.event.ShopAddressEvent;
import com.zensaro.zyh.popwindow.CommonPopupWindow;
import com.zensaro.zyh.util.DecimalUtils;
import com.zensaro.zyh.util.StringUtils;
import com.zensaro.zyh.util.ToastTools;
import com.zensaro.zyh.util.Utils;
import com.zensaro.zyh.widget.CircleImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * initListener uses the adapters built in initData, so initData has to run first or the listener
 * setup would hit null adapters.
 */
public class MerchantDetailsActivity extends BaseActivity {
    /**
     * Sent with the detail, goods, coupon, order-check and submit requests; comes from the intent
     * and can be replaced by a scanned code in parseUrl.
     */
    private String business_id = "";
    /**
     * Shown as the table label in the checkout popup; it comes from the intent or from a scanned
     * code of this same shop.
     */
    private String desk_name = "";

    private CircleImageView imgShop;
    private ImageView img_code;

    private TextView tvShopName;
    private TextView tvPhone;
    private TextView tvLocation;
    private TextView tv_number;
    private TextView tv_price;
    private TextView tv_account;
    private TextView tv_shopping_cart;

    private RecyclerView recyclerTitle;
    private MerchantDetailsTitleAdapter merchantDetailsTitleAdapter;
    /**
     * Category id sent with every goods request. It starts at 0, and setDetails marks the category
     * whose id is 0 as selected, so the first load matches the highlighted row.
     */
    private int cate_id = 0;
    /**
     * The same list object the title adapter draws from; setDetails fills it and the item click
     * listener toggles the isSelect flags in place.
     */
    private List<MerchantDetailsTitleBean.DataBean.CateBean> cateList = new ArrayList<>();

    private RecyclerView recycler_goods;
    private MerchantDetailsGoodsAdapter goodsAdapter;
    /**
     * The same list object the goods adapter draws from; the add and minus listeners index it by
     * adapter position, so it must match what is on screen.
     */
    private List<MerchantGoodsBean.DataBean> goodsList = new ArrayList<>();
    /**
     * Cart entries are the same bean objects as in goodsList, added by reference from the add
     * listener and put back into a reloaded goodsList by setGoodsList. A setNum on either list
     * therefore shows in both.
     */
    private List<MerchantGoodsBean.DataBean> shoppingCartList = new ArrayList<>();

    /**
     * Every popup below is rebuilt from scratch on each open; the fields keep the latest instance
     * so listeners inside it can dismiss it.
     */
    private CommonPopupWindow shoppingCartPop;
    private CommonPopupWindow accountPopWindow;
    private CommonPopupWindow couponpopWindow;
    private CommonPopupWindow orderCheckPopWindow;
    /**
     * 0 means no coupon. The coupon list's item tap sets it, the checkout popup subtracts
     * couponAmount while it is non-zero, and every dismissal of the checkout popup sets it back to
     * 0.
     */
    private int couponId = 0;
    /**
     * Parsed with Float.parseFloat in accountPop, so it has to be numeric whenever couponId is
     * non-zero.
     */
    private String couponAmount = "";
    private String couponName = "";
    /**
     * Shop image path from the detail response, passed on to the coupon adapter.
     */
    private String image;
    /**
     * Default address from the default-address request; checkout uses it only when no address has
     * come in through ShopAddressEvent.
     */
    private ShopAddressBean.DataBean addressBean = null;
    /**
     * Address chosen on the address screen and delivered by ShopAddressEvent; checkout prefers it
     * over addressBean.
     */
    private DeliveryAddressBean.DataBean deliveryAddressBean = null;
    /**
     * Set only when the delivery option is chosen and an address is on hand; while it is 0 the
     * checkout button refuses delivery orders.
     */
    private int addressId = 0;
    //1到店 2外送
    private int delivery_type = 1;

    //二维码请求码
    public static final int REQUEST_CODE = 111;
    //从相册选择二维码图片
    public static final int REQUEST_IMAGE = 112;

    /**
     * Wires the category, goods, checkout, cart and scan controls. Each goods change ends in
     * de_Weight, a goods refresh and setChantPrice, so the bottom bar always follows the cart.
     */
    @Override
    protected void initListener() {
        // Tapping an unselected category selects only that one. For example, tapping position 2
        // sets it true and every other entry false. Tapping the already selected one skips the
        // flag loop, but cate_id is still set and goods reload.
        merchantDetailsTitleAdapter.setItemClickListener(new MerchantDetailsTitleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                MerchantDetailsTitleBean.DataBean.CateBean cateBean = cateList.get(position);
                cate_id = cateBean.getId();
                boolean isSelect = cateBean.getIsSelect();
                for (int i = 0; i < cateList.size(); i++) {
                    if (!isSelect) {
                        if (i == position) {
                            cateList.get(i).setIsSelect(!isSelect);
                        } else {
                            cateList.get(i).setIsSelect(isSelect);
                        }
                    }
                }
                merchantDetailsTitleAdapter.notifyDataSetChanged();

                getGoods();
            }
        });

        // The count is raised on the goods bean itself; when that bean is already in the cart, the
        // cart sees the new count through the shared reference.
        goodsAdapter.setItemAddClickListener(new MerchantDetailsGoodsAdapter.OnItemAddClickListener() {
            @Override
            public void onItemAddClick(int position) {
                MerchantGoodsBean.DataBean dataBean = goodsList.get(position);
                int id = dataBean.getId();
                int num = dataBean.getNum();
                num++;
                dataBean.setNum(num);
                // With cart [A] and B tapped, the loop appends B after A, reaches the new B and
                // sets its count. With cart [A, C], B is appended once per non-matching entry and
                // de_Weight then collapses the repeats to [A, C, B].
                if (shoppingCartList.size() > 0) {
                    de_Weight();
                    for (int i = 0; i < shoppingCartList.size(); i++) {
                        MerchantGoodsBean.DataBean shoppingCartBean = shoppingCartList.get(i);
                        if (shoppingCartBean.getId() == id) {
                            shoppingCartBean.setNum(num);
                        } else {
                            shoppingCartList.add(dataBean);
                        }
                    }
                } else {
                    shoppingCartList.add(dataBean);
                }

                // Collapses any repeated references the loop above appended, so each good appears
                // once in the cart.
                de_Weight();

                goodsAdapter.notifyDataSetChanged();

                setChantPrice();
            }
        });

        // A tap on a row already at 0 changes no count, but the cart is still cleaned and the
        // totals redrawn.
        goodsAdapter.setItemMinusClickListener(new MerchantDetailsGoodsAdapter.OnItemMinusClickListener() {
            @Override
            public void onItemMinusClick(int position) {
                MerchantGoodsBean.DataBean dataBean = goodsList.get(position);
                int num = dataBean.getNum();
                if (num > 0) {
                    num--;
                    dataBean.setNum(num);

                    for (int i = 0; i < shoppingCartList.size(); i++) {
                        MerchantGoodsBean.DataBean shoppingCartBean = shoppingCartList.get(i);
                        if (shoppingCartBean.getId() == dataBean.getId()) {
                            shoppingCartBean.setNum(num);
                        } else {
                            shoppingCartList.add(dataBean);
                        }

                    }
                }

                de_Weight();

                // Takes out the entry whose count has just reached 0, so a good tapped down to
                // zero leaves the cart and the badge.
                for (int i = 0; i < shoppingCartList.size(); i++) {
                    MerchantGoodsBean.DataBean shoppingCartBean = shoppingCartList.get(i);
                    if (shoppingCartBean.getNum() == 0) {
                        shoppingCartList.remove(shoppingCartBean);
                    }
                }

                de_Weight();

                goodsAdapter.notifyDataSetChanged();

                setChantPrice();
            }
        });

        // Counts cart entries with a positive count; checkout opens only if there is at least one,
        // so an empty cart does nothing here.
        tv_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Float> priceList = new ArrayList<>();
                int number = 0;
                for (int i = 0; i < shoppingCartList.size(); i++) {
                    MerchantGoodsBean.DataBean shoppingCartBean = shoppingCartList.get(i);
                    int num = shoppingCartBean.getNum();
                    if (num > 0) {
                        number++;
                        float v = Float.parseFloat(shoppingCartBean.getPrice());
                        priceList.add(v * num);
                    }
                }

                if (number > 0) {
                    accountPop();
                }
            }
        });

        // Same guard as the checkout button: the cart popup opens only when at least one entry has
        // a positive count.
        tv_shopping_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Float> priceList = new ArrayList<>();
                int number = 0;
                for (int i = 0; i < shoppingCartList.size(); i++) {
                    MerchantGoodsBean.DataBean shoppingCartBean = shoppingCartList.get(i);
                    int num = shoppingCartBean.getNum();
                    if (num > 0) {
                        number++;
                        float v = Float.parseFloat(shoppingCartBean.getPrice());
                        priceList.add(v * num);
                    }
                }

                if (number > 0) {
                    shoppingCartPop();
                }
            }
        });

        img_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startScan();
            }
        });
    }

    /**
     * Opens the XQRCode scanner for a result; the answer comes back through onActivityResult under
     * REQUEST_CODE.
     */
    private void startScan() {
        XQRCode.startScan(this, REQUEST_CODE);
    }

    /**
     * A scan needs RESULT_OK. An image pick is only checked for a null Intent, so a cancelled pick
     * with no data returns early.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            //处理扫描结果（在界面上显示）
            handleScanResult(data);
        } else if (requestCode == REQUEST_IMAGE) {
            if (data == null) {
                return;
            }
            getAnalyzeQRCodeResult(data.getData());
        }
    }

    /**
     * 处理二维码扫描结果
     * @param data
     */
    private void handleScanResult(Intent data) {
        // result_type 1 carries the decoded text under result_data, and 2 means decoding failed.
        // Any other value, a null Intent or missing extras are ignored.
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            if (bundle.getInt("result_type") == 1) {
                String result = bundle.getString("result_data");
                parseUrl(result);
            } else if (bundle.getInt("result_type") == 2) {
                ToastUtils.toast("解析二维码失败", Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * 解析二维码
     * @param url
     */
    private void parseUrl(String url) {
        // Reads business_id and desk_name from the scanned URL's parameters. A code of this shop
        // takes its desk_name (null when missing), reloads goods and opens the checkout popup at
        // once, keeping the header, categories and cart.
        Map<String , String> map = StringUtils.urlSplit(url);
        // Another shop's code opens that shop's own screen, as the home screen's scan does.
        if (map.get("business_id") != null && !map.get("business_id").equals(business_id)) {
            Intent intent = new Intent(context, MerchantDetailsActivity.class);
            intent.putExtra("business_id", map.get("business_id"));
            intent.putExtra("desk_name", map.get("desk_name"));
            startActivity(intent);
            finish();
            return;
        }
        business_id = map.get("business_id");
        desk_name = map.get("desk_name");

        // Sets the label of the checkout button on the main bar.
        tv_account.setText("去结算");

        // Reloads goods for the current cate_id; setGoodsList puts the cart beans back into the
        // new list.
        getGoods();

        // Opens checkout at once, before the goods reply arrives, so the popup's items and total
        // come from the cart as it is now.
        accountPop();
    }

    /**
     * 根据图片路解析二维码图片
     * @param uri
     */
    private void getAnalyzeQRCodeResult(Uri uri) {
        // Turns the content Uri into a file path and decodes the picture. The decoded text is only
        // shown in a toast.
        XQRCode.analyzeQRCode(PathUtils.getFilePathByUri(context, uri), new QRCodeAnalyzeUtils.AnalyzeCallback() {
            @Override
            public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                ToastUtils.toast("解析结果:" + result, Toast.LENGTH_LONG);
            }

            @Override
            public void onAnalyzeFailed() {
                ToastUtils.toast("解析二维码失败", Toast.LENGTH_LONG);
            }
        });
    }

    @Override
    protected int layout() {
        return R.layout.activity_merchant_details;
    }

    @Override
    protected void initView() {
        // EventBus throws when the same subscriber registers twice, so registration is guarded in
        // case initView runs again on this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        imgShop = findViewById(R.id.img_shop);
        img_code = findViewById(R.id.img_code);
        tvShopName = findViewById(R.id.tv_shop_name);
        tvPhone = findViewById(R.id.tv_phone);
        tvLocation = findViewById(R.id.tv_location);
        tv_number = findViewById(R.id.tv_number);
        tv_price = findViewById(R.id.tv_price);
        tv_account = findViewById(R.id.tv_account);
        tv_shopping_cart = findViewById(R.id.tv_shopping_cart);
        recyclerTitle = findViewById(R.id.recycler_title);
        recycler_goods = findViewById(R.id.recycler_goods);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();

        // Either extra can be null when the starting Intent does not supply it.
        business_id = intent.getStringExtra("business_id");
        desk_name = intent.getStringExtra("desk_name");

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerTitle.setLayoutManager(layoutManager);
        // Both adapters get the list objects held in the fields, so later in-place edits followed
        // by notifyDataSetChanged show up without new adapters.
        merchantDetailsTitleAdapter = new MerchantDetailsTitleAdapter(this, cateList);
        recyclerTitle.setAdapter(merchantDetailsTitleAdapter);

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recycler_goods.setLayoutManager(layoutManager1);
        goodsAdapter = new MerchantDetailsGoodsAdapter(this, goodsList);
        recycler_goods.setAdapter(goodsAdapter);

        // The three requests run independently, and their replies may arrive in any order; nothing
        // here waits for the header before goods load.
        getDetails();
        getGoods();
        getDefaultAddress();
    }

    /**
     * 收货地址
     */
    private void getDefaultAddress() {
        // Only code 1 stores the address. Other codes give no message, parse errors are swallowed,
        // and addressBean stays null.
        OkGoUtils.init(this).url("https://api.example/api/address/defaultAddress").doGet(new HttpStringCallBack() {
            @Override
            public void onSuccess(String success) {
                try {
                    JSONObject jsonObject = new JSONObject(success);
                    int code = jsonObject.optInt("code");
                    if (code == 1) {
                        Gson gson = new Gson();
                        ShopAddressBean shopAddressBean = gson.fromJson(success, ShopAddressBean.class);
                        addressBean = shopAddressBean.getData();
                    }
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onFailure(int code, String error) {
                showToast(error);
            }
        });
    }

    /**
     * 详情
     */
    private void getDetails() {
        // On code 1 the header and categories are filled; any other code shows the server message,
        // and a response that fails to parse is dropped silently.
        HttpParams httpParams = new HttpParams();
        httpParams.put("business_id", business_id);
        OkGoUtils.init(this).url("https://api.example/api/business/detail").doGetBody(httpParams, new HttpStringCallBack() {
            @Override
            public void onSuccess(String success) {
                try {
                    JSONObject jsonObject = new JSONObject(success);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 1) {
                        Gson gson = new Gson();
                        MerchantDetailsTitleBean merchantDetailsTitleBean = gson.fromJson(success, MerchantDetailsTitleBean.class);
                        MerchantDetailsTitleBean.DataBean data = merchantDetailsTitleBean.getData();
                        setDetails(data);
                    } else {
                        ToastTools.show(msg);
                    }
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onFailure(int code, String error) {
                showToast(error);
            }
        });
    }

    /**
     * Stores the image path for the coupon popup. Glide shows a plain colour if the image fails to
     * load. Categories are appended to cateList, not swapped in.
     */
    private void setDetails(MerchantDetailsTitleBean.DataBean dataBean) {
        MerchantDetailsTitleBean.DataBean.DetailBean detail = dataBean.getDetail();
        image = detail.getImage();

        Glide.with(context)
                .load(Utils.setImageUrl(detail.getImage()))
                .error(R.color.font_999999)
                .into(imgShop);

        tvShopName.setText(detail.getName());
        tvLocation.setText(detail.getFull_address());
        tvPhone.setText(detail.getMobile());
        // Marks any category whose id is 0 as selected, matching the cate_id of 0 used by the
        // first goods request.
        cateList.addAll(dataBean.getCate());
        for (int i = 0; i < cateList.size(); i++) {
            if (cateList.get(i).getId() == 0) {
                cateList.get(i).setIsSelect(true);
            }
        }
        merchantDetailsTitleAdapter.notifyDataSetChanged();
    }

    /**
     * 获取商品
     */
    private void getGoods() {
        // goodsList is emptied, and its rows taken away, before the request. setGoodsList clears it
        // again when the response arrives.
        canErrorLayout();
        goodsList.clear();
        goodsAdapter.notifyDataSetChanged();
        HttpParams httpParams = new HttpParams();
        httpParams.put("business_id", business_id);
        // The current category choice; 0 on the first load, as set in the field.
        httpParams.put("cate_id", cate_id);
        OkGoUtils.init(this).url("https://api.example/api/business/goods").doGetBody(httpParams, new HttpStringCallBack() {
            @Override
            public void onSuccess(String success) {
                try {
                    JSONObject jsonObject = new JSONObject(success);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 1) {
                        Gson gson = new Gson();
                        MerchantGoodsBean merchantGoodsBean = gson.fromJson(success, MerchantGoodsBean.class);
                        List<MerchantGoodsBean.DataBean> data = merchantGoodsBean.getData();
                        setGoodsList(data);
                    } else {
                        ToastTools.show(msg);
                    }
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onFailure(int code, String error) {
                showToast(error);
            }
        });
    }

    /**
     * The server returns new bean objects on every load, so goods already in the cart are
     * replaced by the cart's own beans, by id. Without this, reloading or switching category would
     * show 0 for them, and later changes in the cart popup would not reach the list. When the
     * result is null or empty, the error layout is shown and the price bar is left as it was.
     */
    private void setGoodsList(List<MerchantGoodsBean.DataBean> dataBeanList) {
        // An empty or null reply leaves goodsList empty, because it is cleared first and only
        // refilled on data.
        goodsList.clear();
        if (dataBeanList != null && dataBeanList.size() > 0) {
            goodsList.addAll(dataBeanList);

            //存在已存在购物车中的商品，保持数量一直
            if (shoppingCartList.size() > 0) {

                for (int i = 0; i < shoppingCartList.size(); i++) {
                    MerchantGoodsBean.DataBean shoppingCartBean = shoppingCartList.get(i);
                    int num = shoppingCartBean.getNum();
                    // Only cart entries with a positive count are put in. Goods with no matching
                    // cart entry keep whatever num the server sent.
                    if (num > 0) {
                        int id = shoppingCartBean.getId();

                        for (int j = 0; j < goodsList.size(); j++) {
                            MerchantGoodsBean.DataBean dataBean = goodsList.get(j);
                            if (id == dataBean.getId()) {
                                // Example: the cart holds id 7 with count 2 and the reply has id 7
                                // at index 3 with count 0; index 3 now holds the cart bean, so the
                                // row shows 2.
                                goodsList.set(j, shoppingCartBean);

                            }
                        }
                    }
                }
            }

            goodsAdapter.notifyDataSetChanged();

            // Recomputes the bottom bar, so after a reload the badge and price still reflect the
            // cart.
            setChantPrice();
        } else {
            // createErrorLayout gets the goods RecyclerView when the reply has no goods.
            createErrorLayout(recycler_goods);
        }
    }

    /**
     * Copying through a LinkedHashSet drops repeated entries and keeps the order of first
     * appearance; repeats are judged by the bean's equals and hashCode.
     */
    private void de_Weight() {
        LinkedHashSet<MerchantGoodsBean.DataBean> set = new LinkedHashSet<>();
        set.addAll(shoppingCartList);

        shoppingCartList.clear();

        shoppingCartList.addAll(set);
    }

    /**
     * number counts distinct cart entries with a positive count, not units. Example: 2 of A at
     * 12.50 and 1 of B at 3 give number 2 and a total of 37.50, shown as ￥37.50. totalPrice starts
     * as null and goes into DecimalUtils.add for the first sum; it is read only when number is
     * above 0.
     */
    private void setChantPrice() {
        BigDecimal totalPrice = null;

        de_Weight();

        List<BigDecimal> priceList = new ArrayList<>();

        int number = 0;
        for (int i = 0; i < shoppingCartList.size(); i++) {
            MerchantGoodsBean.DataBean shoppingCartBean = shoppingCartList.get(i);
            int num = shoppingCartBean.getNum();
            if (num > 0) {
                number++;
                priceList.add(DecimalUtils.multiply(DecimalUtils.toBigDecimal(shoppingCartBean.getPrice()), DecimalUtils.toBigDecimal(num)));
            }
        }

        for (int i = 0; i < priceList.size(); i++) {
            totalPrice = DecimalUtils.add(totalPrice, priceList.get(i));
        }

        if (number > 0) {
            tv_number.setVisibility(View.VISIBLE);
            tv_number.setText(number + "");
            tv_price.setText("￥" + DecimalUtils.scale(totalPrice, 2));
        } else {
            // With nothing counted the badge is hidden, not removed, so the bar keeps its layout,
            // and the price text reads ￥0.0.
            tv_number.setVisibility(View.INVISIBLE);
            tv_price.setText("￥0.0");
        }
    }

    /**
     * Builds a new cart popup on each open. Its adapter works on shoppingCartList itself, so edits
     * here change the same beans the goods list shows.
     */
    private void shoppingCartPop() {
        shoppingCartPop = new CommonPopupWindow.Builder(context)
                .setView(R.layout.pop_shopping_cart_window)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.6f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        if (layoutResId == R.layout.pop_shopping_cart_window) {
                            TextView tv_clear = view.findViewById(R.id.tv_clear);
                            TextView tv_numbers = view.findViewById(R.id.tv_number);
                            TextView tv_prices = view.findViewById(R.id.tv_price);
                            TextView tv_accounts = view.findViewById(R.id.tv_accounts);
                            RecyclerView recycler_shopping = view.findViewById(R.id.recycler_shopping);

                            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                            recycler_shopping.setLayoutManager(layoutManager);
                            ShoppingCartAdapter shoppingCartAdapter = new ShoppingCartAdapter(MerchantDetailsActivity.this, shoppingCartList);
                            recycler_shopping.setAdapter(shoppingCartAdapter);

                            de_Weight();

                            // This float total is written into the popup, then written again by
                            // setShoppingCart at the end of this callback with BigDecimal
                            // arithmetic.
                            List<Float> priceList = new ArrayList<>();

                            int number = 0;
                            for (int i = 0; i < shoppingCartList.size(); i++) {
                                MerchantGoodsBean.DataBean shoppingCartBean = shoppingCartList.get(i);
                                int num = shoppingCartBean.getNum();
                                if (num > 0) {
                                    number++;
                                    float v = Float.parseFloat(shoppingCartBean.getPrice());
                                    priceList.add(v * num);
                                }
                            }

                            float totalPrice = 0;
                            for (int i = 0; i < priceList.size(); i++) {
                                totalPrice += priceList.get(i);
                            }

                            if (number > 0) {
                                tv_numbers.setVisibility(View.VISIBLE);
                                tv_numbers.setText(number + "");

                                tv_prices.setText("￥" + DecimalUtils.scale(DecimalUtils.toBigDecimal(totalPrice), 2));

                            } else {
                                tv_numbers.setVisibility(View.INVISIBLE);
                                tv_prices.setText("￥0.0");
                            }
                            tv_accounts = view.findViewById(R.id.tv_accounts);

                            // Goes from the cart straight to checkout, closing the cart popup
                            // first so only one sheet is on screen.
                            tv_accounts.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    shoppingCartPop.dismiss();
                                    accountPop();
                                }
                            });

                            // Clearing empties the cart but leaves the counts on the beans
                            // themselves, so getGoods reloads fresh beans from the server to reset
                            // what the goods list shows.
                            tv_clear.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    shoppingCartList.clear();
                                    shoppingCartAdapter.notifyDataSetChanged();

                                    tv_numbers.setVisibility(View.INVISIBLE);
                                    tv_prices.setText("￥0.0");

                                    getGoods();

                                    shoppingCartPop.dismiss();
                                }
                            });

                            // Items are matched by good id here, not by position, and the count is
                            // raised on the shared bean, so the goods row shows it after its
                            // refresh.
                            shoppingCartAdapter.setItemAddClickListener(new ShoppingCartAdapter.OnItemAddClickListener() {
                                @Override
                                public void onItemAddClick(int id) {
                                    for (int i = 0; i < shoppingCartList.size(); i++) {
                                        MerchantGoodsBean.DataBean shoppingCartBean = shoppingCartList.get(i);
                                        int num = shoppingCartBean.getNum();
                                        if (shoppingCartBean.getId() == id) {
                                            num++;
                                            shoppingCartBean.setNum(num);
                                        }
                                    }
                                    goodsAdapter.notifyDataSetChanged();
                                    shoppingCartAdapter.notifyDataSetChanged();
                                    setShoppingCart(tv_numbers, tv_prices);
                                }
                            });

                            shoppingCartAdapter.setItemMinusClickListener(new ShoppingCartAdapter.OnItemMinusClickListener() {
                                @Override
                                public void onItemMinusClick(int id) {
                                    for (int i = 0; i < shoppingCartList.size(); i++) {
                                        MerchantGoodsBean.DataBean shoppingCartBean = shoppingCartList.get(i);
                                        int num = shoppingCartBean.getNum();
                                        if (shoppingCartBean.getId() == id) {
                                            // An entry at count 1 is removed instead of going to
                                            // 0. The removed bean is set to 0 first, as the goods
                                            // list shows the same bean.
                                            if (num > 1) {
                                                num--;
                                                shoppingCartBean.setNum(num);
                                            } else {
                                                shoppingCartBean.setNum(0);
                                                shoppingCartList.remove(shoppingCartBean);
                                            }
                                        }
                                    }

                                    // Once the last entry is gone, goods are fetched again so the
                                    // list shows server beans.
                                    if (shoppingCartList.size() == 0) {
                                        getGoods();
                                    }

                                    goodsAdapter.notifyDataSetChanged();
                                    shoppingCartAdapter.notifyDataSetChanged();
                                    setShoppingCart(tv_numbers, tv_prices);
                                }
                            });

                            setShoppingCart(tv_numbers, tv_prices);
                        }
                    }
                })
                .setOutsideTouchable(true)
                .create();
        shoppingCartPop.showAtLocation(tv_shopping_cart, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Same count and BigDecimal total as setChantPrice, but written only into the two popup views
     * it is given; the main bar is not touched here.
     */
    private void setShoppingCart(TextView tv_numbers, TextView tv_prices) {
        BigDecimal totalPrice = null;
        de_Weight();

        List<BigDecimal> priceList = new ArrayList<>();

        int number = 0;
        for (int i = 0; i < shoppingCartList.size(); i++) {
            MerchantGoodsBean.DataBean shoppingCartBean = shoppingCartList.get(i);
            int num = shoppingCartBean.getNum();
            if (num > 0) {
                number++;
                priceList.add(DecimalUtils.multiply(DecimalUtils.toBigDecimal(shoppingCartBean.getPrice()), DecimalUtils.toBigDecimal(num)));
            }
        }

        for (int i = 0; i < priceList.size(); i++) {
            totalPrice = DecimalUtils.add(totalPrice, priceList.get(i));
        }

        if (number > 0) {
            tv_numbers.setVisibility(View.VISIBLE);
            tv_numbers.setText(number + "");

            tv_prices.setText("￥" + DecimalUtils.scale(totalPrice, 2));

        } else {
            tv_numbers.setVisibility(View.INVISIBLE);
            tv_prices.setText("￥0.0");
        }
    }

    /**
     * Builds a new checkout popup on each open from the cart, delivery_type, the stored addresses
     * and the coupon fields. Closing it sets couponId back to 0.
     */
    private void accountPop() {
        accountPopWindow = new CommonPopupWindow.Builder(context)
                .setView(R.layout.pop_shopping_account_window)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.6f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        if (layoutResId == R.layout.pop_shopping_account_window) {
                            RelativeLayout relative_address = view.findViewById(R.id.relative_address);
                            RelativeLayout relative_no_address = view.findViewById(R.id.relative_no_address);

                            TextView address_name = view.findViewById(R.id.address_name);
                            TextView tv_address = view.findViewById(R.id.tv_address);
                            TextView address_phone = view.findViewById(R.id.address_phone);

                            TextView tv_table = view.findViewById(R.id.tv_table);

                            Spinner dropdown = view.findViewById(R.id.tv_distribution);
                            final String[] items = new String[]{"到店", "外卖"};
                            ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(context,
                                    R.layout.item_select, items);
                            stringArrayAdapter.setDropDownViewResource(R.layout.item_dropdown);
//设置下拉列表框的标题
                            dropdown.setPrompt("请选择配送方式");
                            dropdown.setAdapter(stringArrayAdapter);

                            // Starts the spinner on the stored delivery_type so reopening the
                            // popup keeps the last choice. The spinner reports its selection to
                            // the listener when laid out, which sets the address rows for that
                            // choice.
                            if (delivery_type == 2) {
                                dropdown.setSelection(1);
                            } else {
                                dropdown.setSelection(0);
                            }

                            dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    // Spinner position 0 maps to delivery_type 1 and position 1 to
                                    // 2.
                                    int[] array = new int[]{1,2};
                                    delivery_type = array[i];

                                    if (delivery_type == 1) {
                                        relative_address.setVisibility(View.GONE);
                                        relative_no_address.setVisibility(View.GONE);
                                    } else {
                                        // The address picked through ShopAddressEvent wins, then
                                        // the default address. With neither, the "no address" row
                                        // shows and addressId keeps its earlier value.
                                        if (deliveryAddressBean != null) {
                                            addressId = deliveryAddressBean.getId();
                                            relative_address.setVisibility(View.VISIBLE);
                                            relative_no_address.setVisibility(View.GONE);
                                            address_name.setText(deliveryAddressBean.getName() + "," + deliveryAddressBean.getMobile());
                                            tv_address.setText(deliveryAddressBean.getRegion() + " " + deliveryAddressBean.getAddress());
                                        } else {
                                            if (addressBean != null) {
                                                addressId = addressBean.getId();
                                                relative_address.setVisibility(View.VISIBLE);
                                                relative_no_address.setVisibility(View.GONE);
                                                address_name.setText(addressBean.getName() + "," + addressBean.getMobile());
                                                tv_address.setText(addressBean.getRegion() + " " + addressBean.getAddress());
                                            } else {
                                                relative_no_address.setVisibility(View.VISIBLE);
                                                relative_address.setVisibility(View.GONE);
                                            }

                                        }

                                    }

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });

                            // Both address rows open the address screen and close checkout; the
                            // ShopAddressEvent subscriber reopens checkout with the chosen
                            // address.
                            relative_no_address.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    openActivity(DeliveryAddressActivity.class);
                                    accountPopWindow.dismiss();
                                }
                            });

                            relative_address.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    openActivity(DeliveryAddressActivity.class);
                                    accountPopWindow.dismiss();
                                }
                            });

                            RecyclerView recycler_shopping = view.findViewById(R.id.recycler_shopping);
                            TextView tv_price = view.findViewById(R.id.tv_price);
                            TextView tv_discounts = view.findViewById(R.id.tv_discounts);

                            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                            recycler_shopping.setLayoutManager(layoutManager);
                            // The account adapter also reads shoppingCartList itself, so it lists
                            // exactly the current cart entries.
                            AccountAdapter accountAdapter = new AccountAdapter(MerchantDetailsActivity.this, shoppingCartList);
                            recycler_shopping.setAdapter(accountAdapter);

                            // Total as float: each entry with a positive count adds price times
                            // count.
                            List<Float> priceList = new ArrayList<>();

                            for (int i = 0; i < shoppingCartList.size(); i++) {
                                MerchantGoodsBean.DataBean shoppingCartBean = shoppingCartList.get(i);
                                int num = shoppingCartBean.getNum();
                                if (num > 0) {
                                    float v = Float.parseFloat(shoppingCartBean.getPrice());
                                    priceList.add(v * num);
                                }
                            }

                            float totalPrice = 0;
                            for (int i = 0; i < priceList.size(); i++) {
                                totalPrice += priceList.get(i);
                            }

                            tv_table.setText(desk_name);

                            tv_price.setText("￥" + DecimalUtils.scale(DecimalUtils.toBigDecimal(totalPrice), 2));

                            //选择优惠券时
                            if (couponId != 0) {
                                float amount = Float.parseFloat(couponAmount);
                                if (amount > totalPrice) {
                                    tv_price.setText("￥0.00");
                                    tv_discounts.setText("已优惠:" + totalPrice + "元");
                                } else {
                                    tv_price.setText("￥" + DecimalUtils.scale(DecimalUtils.subtract(DecimalUtils.toBigDecimal(totalPrice), DecimalUtils.toBigDecimal(amount)), 2));
                                    tv_discounts.setText("已优惠:" + couponAmount + "元");
                                }
                            }

                            // Delivery orders need a non-zero addressId; in-store orders skip the
                            // check. The popup closes before submitOrder runs.
                            view.findViewById(R.id.tv_account).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (delivery_type == 2) {
                                        if (addressId == 0) {
                                            ToastTools.show("请选择地址");
                                            return;
                                        }
                                    }

                                    accountPopWindow.dismiss();
                                    //下单
                                    submitOrder();
                                }
                            });
                        }
                    }
                })
                .setOutsideTouchable(true)
                .create();
        accountPopWindow.showAtLocation(tv_account, Gravity.BOTTOM, 0, 0);

        // The listener is attached after the popup is shown and fires on any dismissal, including
        // the one just before submitOrder.
        accountPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                couponId = 0;
            }
        });
    }

    /**
     * 下单检测
     */
    private void orderCheck() {
        // Code 1 means the order may go ahead. Any other code shows a popup whose buttons depend
        // on data.type. Loading is hidden after a response that parses or a failed request.
        showLoading();
        HttpParams httpParams = new HttpParams();
        httpParams.put("business_id", business_id);
        OkGoUtils.init(this).url("https://api.example/api/order/check").doGetBody(httpParams, new HttpStringCallBack() {
            @Override
            public void onSuccess(String success) {
                try {
                    JSONObject jsonObject = new JSONObject(success);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 1) {
                        //下单
                        submitOrder();
                    } else {
                        JSONObject data = jsonObject.optJSONObject("data");
                        int type = data.optInt("type");

                        orderCheckPop(type, msg);
                    }
                    hideLoading();
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onFailure(int code, String error) {
                hideLoading();
                showToast(error);
            }
        });
    }

    /**
     * A centred dialog 4/5 of BaseFragment.width wide. Its left button always goes back to
     * MainActivity and closes this screen. For type 1 the right button only dismisses; for other
     * types it submits the order anyway.
     */
    private void orderCheckPop(int type, String msg) {
        orderCheckPopWindow = new CommonPopupWindow.Builder(context)
                .setView(R.layout.pop_order_check_window)
                .setWidthAndHeight(BaseFragment.width * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.6f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        if (layoutResId == R.layout.pop_order_check_window) {
                            TextView tv_title = view.findViewById(R.id.tv_title);
                            TextView tv_send = view.findViewById(R.id.tv_send);
                            TextView tv_cancel = view.findViewById(R.id.tv_cancel);
                            tv_title.setText(msg);

                            if (type == 1) {
                                tv_send.setText("换桌");
                                tv_cancel.setText("取消");
                            } else {
                                tv_send.setText("换桌");
                                tv_cancel.setText("加购");
                            }

                            tv_send.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    openActivity(MainActivity.class);
                                    finish();
                                }
                            });

                            tv_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (type == 1) {
                                        orderCheckPopWindow.dismiss();
                                    } else {
                                        submitOrder();
                                    }
                                }
                            });
                        }
                    }
                })
                .setOutsideTouchable(true)
                .create();
        orderCheckPopWindow.showAtLocation(tv_account, Gravity.CENTER, 0, 0);
    }

    /**
     * 下单
     */
    private void submitOrder() {
        // The whole cart, including entries at any count, is serialised with fastjson into one
        // JSON string sent as the goods field. desk_id is always 0. On code 1 the payment screen
        // opens with order_no. The order-check dialog is dismissed if one was ever made. Loading
        // is hidden after a reply that parses or a failed request.
        showLoading();
        String shoppingCartBeanJson = JSON.toJSONString(shoppingCartList);

        Map<String, Object> params = new HashMap<>();
        params.put("goods", shoppingCartBeanJson);
        params.put("business_id", business_id);
        params.put("coupon_id", couponId);
        params.put("desk_id", 0);
        params.put("address_id", addressId);
        params.put("delivery_type", delivery_type);
        OkGoUtils.init(this).url("https://api.example/api/order/submitOrder").doPostBody(params, new HttpStringCallBack() {
            @Override
            public void onSuccess(String success) {
                try {
                    JSONObject jsonObject = new JSONObject(success);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 1) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        String order_no = data.optString("order_no");

                        Bundle bundle = new Bundle();
                        bundle.putString("order_no", order_no);
                        if (orderCheckPopWindow != null) {
                            orderCheckPopWindow.dismiss();
                        }
                        openActivity(MerchantPayActivity.class, bundle);
                    } else {
                        ToastTools.show(msg);
                    }
                    hideLoading();
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onFailure(int code, String error) {
                hideLoading();
                showToast(error);
            }
        });
    }

    /**
     * Fetches this shop's coupons and opens the coupon list with finalTotalPrice, which is handed
     * to the coupon adapter. Any code other than 1 shows the server message.
     */
    private void getCoupon(float finalTotalPrice) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("business_id", business_id);
        OkGoUtils.init(this).url("https://api.example/api/business/coupons").doGetBody(httpParams, new HttpStringCallBack() {
            @Override
            public void onSuccess(String success) {
                try {
                    JSONObject jsonObject = new JSONObject(success);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 1) {
                        Gson gson = new Gson();
                        CouponsBean couponsBean = gson.fromJson(success, CouponsBean.class);
                        List<CouponsBean.DataBean> data = couponsBean.getData();

                        setCouponList(data, finalTotalPrice);
                    } else {
                        ToastTools.show(msg);
                    }
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onFailure(int code, String error) {
                showToast(error);
            }
        });
    }

    /**
     * Tapping a coupon only records its amount, id and name. The button closes the list and
     * reopens checkout, which reads couponId and couponAmount to show the discount.
     */
    private void setCouponList(List<CouponsBean.DataBean> couponList, float finalTotalPrice) {
        couponpopWindow = new CommonPopupWindow.Builder(context)
                .setView(R.layout.pop_shopping_coupon_window)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.6f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        if (layoutResId == R.layout.pop_shopping_coupon_window) {
                            RecyclerView recycler_coupon = view.findViewById(R.id.recycler_coupon);
                            TextView tv_btn = view.findViewById(R.id.tv_btn);

                            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                            recycler_coupon.setLayoutManager(layoutManager);
                            ShoppingCouponAdapter shoppingCouponAdapter = new ShoppingCouponAdapter(MerchantDetailsActivity.this, couponList, image, finalTotalPrice);
                            recycler_coupon.setAdapter(shoppingCouponAdapter);

                            shoppingCouponAdapter.setItemClickListener(new ShoppingCouponAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    CouponsBean.DataBean dataBean = couponList.get(position);
                                    couponAmount = dataBean.getAmount();
                                    couponId = dataBean.getId();
                                    couponName = dataBean.getName();
                                }
                            });

                            tv_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    couponpopWindow.dismiss();
                                    accountPop();
                                }
                            });
                        }
                    }
                })
                .setOutsideTouchable(true)
                .create();
        couponpopWindow.showAtLocation(tv_account, Gravity.BOTTOM, 0, 0);
    }

    /**
     * After payment both lists and the badge are cleared. The goods reload then runs setChantPrice
     * on an empty cart, which resets the price to ￥0.0 when goods come back.
     */
    @Subscribe
    public void onMessageEvent(MerchantPayEvent event) {
        if (event != null) {
            goodsList.clear();
            shoppingCartList.clear();
            tv_number.setText("0");
            tv_number.setVisibility(View.INVISIBLE);
            getGoods();
        }
    }


    /**
     * A non-null event stores the chosen address. Checkout is reopened in every case, even when
     * the event is null.
     */
    @Subscribe
    public void onMessageEvent(ShopAddressEvent event) {
        if (event != null) {
            deliveryAddressBean = event.getBean();
        }

        accountPop();
    }


    /**
     * Unregisters so EventBus stops delivering events to a destroyed screen; the guard keeps a
     * second call harmless.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
