/*
 * Maps a list of coupons, each with an int id and with its amount and name as strings.
 */
package com.zensaro.zyh.bean;

import java.util.List;

/** business/coupons: {data: [...]} */
public class CouponsBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private int id;
        private String amount;
        private String name;

        public int getId() { return id; }
        public String getAmount() { return amount; }
        public String getName() { return name; }
    }
}
