/*
 * Adds a new delivery address or edits an existing one, chosen by the "type" extra ("DO_ADD" or
 * "DO_UPDATE"). In edit mode the form and the region ids are pre-filled from the
 * DeliveryAddressBean.DataBean passed in the intent. The region row opens a province/city/district
 * picker, which stores both the picker positions and the region ids. Save validates the form, then
 * posts it to the add or edit endpoint. On success an AddressEvent is posted on the default
 * EventBus and the screen closes.
 */
package com.zensaro.zyh.activity.my;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zensaro.zyh.R;
import com.zensaro.zyh.base.BaseActivity;
import com.zensaro.zyh.base.okgo.HttpStringCallBack;
import com.zensaro.zyh.base.okgo.OkGoUtils;
import com.zensaro.zyh.bean.DeliveryAddressBean;
import com.zensaro.zyh.event.AddressEvent;
import com.zensaro.zyh.util.AppManager;
import com.zensaro.zyh.util.PickerViewDialog;
import com.zensaro.zyh.util.ToastTools;
import com.zensaro.zyh.util.Utils;
import com.zensaro.zyh.widget.ClearEditText;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AddressManagementActivity extends BaseActivity {

    private TextView toolbar_back,toolbar_title,tv_address;
    private Button btn_save;
    private ClearEditText ed_name,ed_phone;
    private EditText ed_address;
    private CheckBox check;

    /**
     * Mode taken from the intent in initData; save() compares it against "DO_ADD" and "DO_UPDATE"
     * to pick the endpoint.
     */
    private String type = "";
    /**
     * Address being edited; read only in "DO_UPDATE" mode for pre-filling and for address_id.
     */
    private DeliveryAddressBean.DataBean addressBean;

    /**
     * Picker positions handed back to the picker on the next open, so it reopens at the last
     * chosen entries. They start at 0, even when editing.
     */
    private int provinceScode = 0,cityScode = 0,regionScode = 0;
    /**
     * Region ids sent to the server. provinceId of 0 is treated by the save check as "no region
     * chosen".
     */
    public int provinceId = 0;
    private int cityId = 0,regionId = 0;

    @Override
    protected int layout() {
        return R.layout.activity_address_management;
    }

    @Override
    protected void initView() {
        toolbar_back = findViewById(R.id.toolbar_back);
        toolbar_title = findViewById(R.id.toolbar_title);
        ed_name = findViewById(R.id.ed_name);
        ed_phone = findViewById(R.id.ed_phone);
        tv_address = findViewById(R.id.tv_address);
        ed_address = findViewById(R.id.ed_address);
        check = findViewById(R.id.check);
        btn_save = findViewById(R.id.btn_save);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if(intent != null){
            type = intent.getStringExtra("type");
            addressBean = (DeliveryAddressBean.DataBean) intent.getSerializableExtra("dataBean");
        }
        //DO_ADD  新增；DO_UPDATE  修改
        if(type.equals("DO_ADD")){
            toolbar_title.setText("新增地址");
        }else if(type.equals("DO_UPDATE")){
            toolbar_title.setText("编辑地址");
            // 修改
            provinceId = addressBean.getProvince_id();
            cityId = addressBean.getCity_id();
            regionId = addressBean.getArea_id();
            ed_name.setText(addressBean.getName());
            ed_phone.setText(addressBean.getMobile());
            tv_address.setText(addressBean.getRegion());
            ed_address.setText(addressBean.getAddress());
            // Server marks the default address with the int 1; any other value leaves the box
            // unchecked.
            if(addressBean.getIs_default() == 1){
                check.setChecked(true);
            }else{
                check.setChecked(false);
            }
        }
        //初始化地址选择器
        PickerViewDialog.init().initJsonData();
    }

    private void selectAddress(){
        // The picker is attached to whichever activity AppManager reports as current, not to this
        // instance directly.
        PickerViewDialog.init().showOptionsPickerView(
                AppManager.getAppManager().currentActivity(), provinceScode, cityScode, regionScode,
                new PickerViewDialog.OnRegionSelectListener() {
                    @Override
                    public void onSelect(int provinceScode,
                                         int cityScode,
                                         int districtScode,
                                         String provinceStr,
                                         String cityStr,
                                         String districtStr,
                                         int provinceCode,
                                         int cityCode,
                                         int districtCode
                    ) {
                        // Positions and ids are stored separately: positions feed the next picker
                        // opening, ids feed save().
                        AddressManagementActivity.this.provinceScode = provinceScode;
                        AddressManagementActivity.this.cityScode = cityScode;
                        AddressManagementActivity.this.regionScode = districtScode;
                        AddressManagementActivity.this.provinceId = provinceCode;
                        AddressManagementActivity.this.cityId = cityCode;
                        AddressManagementActivity.this.regionId = districtCode;
                        // Names are joined with no separator, for example a province, city and
                        // district name in one string.
                        tv_address.setText(provinceStr+cityStr+districtStr);
                    }
                });
    }

    /**
     * address_id is added only when editing; type selects between the add and edit endpoints.
     * is_default is sent as a boolean, although the loaded address reports it as the int 1.
     */
    private void save(){
        showLoading();
        Map<String, Object> map = new HashMap<>();
        String url = "";
        if(type.equals("DO_ADD")){
            url = "https://shop-api.example/api/address/add";
        }else if(type.equals("DO_UPDATE")){
            map.put("address_id",addressBean.getId());
            url = "https://shop-api.example/api/address/edit";
        }
        map.put("name",ed_name.getText().toString().trim());
        map.put("mobile",ed_phone.getText().toString().trim());
        map.put("province_id",provinceId);
        map.put("city_id",cityId);
        map.put("area_id",regionId);
        map.put("address",ed_address.getText().toString().trim());
        map.put("is_default",check.isChecked());
        OkGoUtils.init(this)
                .url(url)
                .doPostBody(map,new HttpStringCallBack(){
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject=new JSONObject(result);
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                            if(code == 1){
                                ToastTools.show(msg);
                                // Notifies any EventBus subscribers that the address list changed
                                // before this screen closes.
                                EventBus.getDefault().post(new AddressEvent());
                                finish();
                            }else{
                                ToastTools.show(msg);
                            }
                            hideLoading();
                        }catch (Exception e){
                            // A reply that cannot be parsed only closes the loader, and no message
                            // is shown.
                            hideLoading();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        showToast(msg);
                        hideLoading();
                    }
                });
    }

    @Override
    protected void initListener() {
        tv_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAddress();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a repeated tap that Utils.isFastClick reports as too quick, so one press
                // does not send two save requests.
                if (Utils.isFastClick()) {
                    return;
                }
                if (TextUtils.isEmpty(ed_name.getText().toString().trim())) {
                    ToastTools.show("请输入名字！");
                } else if (TextUtils.isEmpty(ed_phone.getText().toString().trim())) {
                    ToastTools.show("请输入手机号！");
                } else if (ed_phone.getText().toString().trim().length() != 11) {
                    ToastTools.show("手机号输入不正确！");
                } else if (provinceId == 0) {
                    ToastTools.show("请选择省、市、区！");
                } else if (TextUtils.isEmpty(ed_address.getText().toString().trim())) {
                    ToastTools.show("请填写详细地址（小区楼区/乡村名称）！");
                } else {
                    save();
                }
            }
        });
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
