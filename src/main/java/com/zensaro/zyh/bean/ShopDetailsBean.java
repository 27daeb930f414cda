/*
 * Holds the parsed goods detail, where DataBean mixes response fields with the client-side num and
 * toPrice. Those two are the only fields with setters, so screens can store a chosen quantity and
 * a price string on the same object.
 */
package com.zensaro.zyh.bean;

import java.util.List;

/** goods/detail: {data: {...}}; num and toPrice are client side */
public class ShopDetailsBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private int id;
        private String goods_name;
        private String price;
        private int pay_type;
        private List<String> images;
        private String content;
        private int is_business;
        private int num;
        /**
         * Starting as an empty string, toPrice is never null until setToPrice is called with null.
         */
        private String toPrice = "";

        public int getId() { return id; }
        public String getGoods_name() { return goods_name; }
        public String getPrice() { return price; }
        public int getPay_type() { return pay_type; }
        public List<String> getImages() { return images; }
        public String getContent() { return content; }
        public int getIs_business() { return is_business; }
        public int getNum() { return num; }
        public void setNum(int num) { this.num = num; }
        public String getToPrice() { return toPrice; }
        public void setToPrice(String toPrice) { this.toPrice = toPrice; }
    }
}
