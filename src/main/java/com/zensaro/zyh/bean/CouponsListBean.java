/*
 * Maps the user's coupon list. Each entry carries name, amount and image as strings, plus an int
 * type and an int business_id, and the list has no paging wrapper.
 */
package com.zensaro.zyh.bean;

import java.util.List;

/** user/coupons: {data: [...]} */
public class CouponsListBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String name;
        private String amount;
        private int type;
        private String image;
        private int business_id;

        public String getName() { return name; }
        public String getAmount() { return amount; }
        public int getType() { return type; }
        public String getImage() { return image; }
        public int getBusiness_id() { return business_id; }
    }
}
