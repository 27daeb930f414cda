/*
 * Holds one delivery address entry as this event's payload; the constructor sets it, the setter
 * can replace it, and getBean returns it.
 */
package com.zensaro.zyh.event;

import com.zensaro.zyh.bean.DeliveryAddressBean;

public class ShopAddressEvent {

    private DeliveryAddressBean.DataBean bean;

    public ShopAddressEvent(DeliveryAddressBean.DataBean bean) {
        this.bean = bean;
    }

    public DeliveryAddressBean.DataBean getBean() {
        return bean;
    }

    public void setBean(DeliveryAddressBean.DataBean bean) {
        this.bean = bean;
    }
}
