/*
 * Lists the user's delivery addresses and lets them add, delete, set as default or pick one.
 * addressList is the same list instance the DeliveryAddressAdapter draws from. Every change on the
 * server (a delete, a default change, or an AddressEvent posted elsewhere) is followed by
 * getAddress, which clears the list and fetches it again rather than editing rows locally. Picking
 * a row posts a ShopAddressEvent carrying that address and closes the screen. The activity
 * registers with EventBus in initView and unregisters in onDestroy.
 */
package com.zensaro.zyh.activity.my;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zensaro.zyh.R;
import com.zensaro.zyh.adapter.DeliveryAddressAdapter;
import com.zensaro.zyh.base.BaseActivity;
import com.zensaro.zyh.base.okgo.HttpStringCallBack;
import com.zensaro.zyh.base.okgo.OkGoUtils;
import com.zensaro.zyh.bean.DeliveryAddressBean;
import com.zensaro.zyh.event.AddressEvent;
import com.zensaro.zyh.event.ShopAddressEvent;
import com.zensaro.zyh.util.ToastTools;
import com.zensaro.zyh.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * @ClassName DeliveryAddressActivity
 * @Description 收货地址页面
 */
public class DeliveryAddressActivity extends BaseActivity {

    private TextView toolbar_back,rightTitle,toolbar_title;
    /**
     * The adapter keeps a reference to this list, so it is only changed in place with clear and
     * addAll and then notifyDataSetChanged; assigning a new list here would leave the adapter
     * drawing the old one.
     */
    private List<DeliveryAddressBean.DataBean>addressList=new ArrayList<>();
    private RecyclerView recycler;
    private DeliveryAddressAdapter deliveryAddressAdapter;

    @Override
    protected void initView() {
        // The isRegistered check avoids a second register call, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        toolbar_back = findViewById(R.id.toolbar_back);
        toolbar_title = findViewById(R.id.toolbar_title);
        rightTitle = findViewById(R.id.rightTitle);
        recycler = findViewById(R.id.recycler);
    }

    @Override
    protected void initData() {
        toolbar_title.setText("收货地址");
        rightTitle.setVisibility(View.VISIBLE);
        rightTitle.setText("新增地址");
        rightTitle.setTextColor(getResources().getColor(R.color.address_D8));
        // A span count of 1 makes the grid a plain single-column vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(layoutManager);
        // initListener attaches callbacks to this adapter, so initData must have run first or
        // those calls would hit a null field.
        deliveryAddressAdapter = new DeliveryAddressAdapter(context,R.layout.item_delivery_address,addressList);
        recycler.setAdapter(deliveryAddressAdapter);
        getAddress();
    }

    /**
     * 查询地址
     */
    private void getAddress() {
        // Emptying the list and notifying before the request starts removes stale rows straight
        // away, so old addresses are not shown while the new ones load.
        addressList.clear();
        deliveryAddressAdapter.notifyDataSetChanged();
        showLoading();
        OkGoUtils.init(this).url("http://shop.example/api/address/lists").doGet(new HttpStringCallBack() {
            @Override
            public void onSuccess(String str) {
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    // Only code 1 counts as success. Any other code leaves the list empty and
                    // shows no message, but the loader is still hidden.
                    if (code == 1) {
                        DeliveryAddressBean data = new Gson().fromJson(str, DeliveryAddressBean.class);
                        addressList(data);
                    }
                    hideLoading();
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int code, String s) {
                showToast(s);
                hideLoading();
            }
        });
    }

    /**
     * 设置地址
     */
    private void addressList(DeliveryAddressBean data) {
        // Both branches notify, so an empty server list is drawn too; for example, after the last
        // address is deleted the screen shows no rows instead of the removed one.
        addressList.clear();
        if(data!=null){
            List<DeliveryAddressBean.DataBean> list = data.getData();
            if(list!=null&&list.size()>0){
                addressList.addAll(list);
                deliveryAddressAdapter.notifyDataSetChanged();
            }else{
                deliveryAddressAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 删除地址
     */
    private void deleAddress(int address_id) {
        showLoading();
        Map<String, Object> map = new HashMap<>();
        // address_id comes from the adapter's delete callback.
        map.put("address_id", address_id);
        OkGoUtils.init(DeliveryAddressActivity.this).url("http://shop.example/api/address/del").doPostBody(map, new HttpStringCallBack() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 1) {
                        ToastTools.show(msg);
                        // After a successful delete the whole list is reloaded, so row positions
                        // stay in step with the server data that itemOnClick indexes into.
                        getAddress();
                    } else {
                        ToastTools.show(msg);
                    }
                    hideLoading();
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int code, String s) {
                showToast(s);
                hideLoading();
            }
        });
    }

    /**
     * 设为默认
     */
    private void setDefault(int address_id, boolean isDefault) {
        // Unlike delete, no loading indicator is shown for this request.
        Map<String, Object> map = new HashMap<>();
        map.put("address_id", address_id);
        // The flag is sent as an integer, so checking an address sends is_default=1 and unchecking
        // it sends 0.
        map.put("is_default", isDefault?1:0);
        OkGoUtils.init(DeliveryAddressActivity.this).url("http://shop.example/api/address/setDefault").doPostBody(map, new HttpStringCallBack() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    // Only success shows a message and reloads; a response with another code is
                    // ignored without a toast.
                    if (code == 1) {
                        ToastTools.show(msg);
                        getAddress();
                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int code, String s) {
                showToast(s);
            }
        });
    }

    @Override
    protected void initListener() {
        //返回
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //新增收货地址
        rightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that Utils.isFastClick reports as a rapid repeat is dropped, so one burst
                // of taps does not open the editor more than once.
                if (Utils.isFastClick()) {
                    return;
                }
                // Opens AddressManagementActivity with type DO_ADD. This screen stays in the back
                // stack and reloads when an AddressEvent arrives.
                Intent intent = new Intent(context, AddressManagementActivity.class);
                intent.putExtra("type","DO_ADD");
                startActivity(intent);
            }
        });

        //删除选中地址
        deliveryAddressAdapter.setOnDeleItemClickListener(new DeliveryAddressAdapter.OnDeleItemClickListener() {
            @Override
            public void onDeleItem(int address_id) {
                deleAddress(address_id);
            }
        });

        //设置默认地址
        deliveryAddressAdapter.setOnCheckItemClickListener(new DeliveryAddressAdapter.OnCheckItemClickListener() {
            @Override
            public void onCheckItem(int address_id, boolean default_address) {
                setDefault(address_id,default_address);
            }
        });
        //点击接口
        deliveryAddressAdapter.setItemOnClickListener(new DeliveryAddressAdapter.ItemOnClickListener() {
            @Override
            public void itemOnClick(int position) {
                // position indexes addressList directly, which holds only because the adapter was
                // built over this same list.
                DeliveryAddressBean.DataBean dataBean = addressList.get(position);
                EventBus.getDefault().post(new ShopAddressEvent(dataBean));
                finish();
            }
        });
    }

    /**
     * Any AddressEvent triggers a full reload; the event's contents are not read.
     */
    @Subscribe
    public void onMessageEvent(AddressEvent event) {
        getAddress();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The isRegistered check mirrors the one in initView, so unregister is only called when
        // registration actually happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected int layout() {
        return R.layout.activity_delivery_address;
    }
}
