/*
 * Maps a merchant's goods list. Each DataBean doubles as a mutable cart line whose quantity lives
 * in num and whose identity is its id alone.
 */
package com.zensaro.zyh.bean;

import java.util.List;

/** business/goods: {data: [...]}; DataBean is also the cart entry fastjson sends as order/submitOrder's goods */
public class MerchantGoodsBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private int id;
        private String goods_name;
        private String image;
        private int pay_type;
        private String price;
        private String cate_id;
        private int num;

        /**
         * The full constructor lets code build a cart line from a goods entry with a chosen count.
         */
        public DataBean(int id, String goods_name, String image, int pay_type, String price, String cate_id, int num) {
            this.id = id;
            this.goods_name = goods_name;
            this.image = image;
            this.pay_type = pay_type;
            this.price = price;
            this.cate_id = cate_id;
            this.num = num;
        }

        public int getId() { return id; }
        public String getGoods_name() { return goods_name; }
        public String getImage() { return image; }
        public int getPay_type() { return pay_type; }
        public String getPrice() { return price; }
        public String getCate_id() { return cate_id; }
        public int getNum() { return num; }
        public void setNum(int num) { this.num = num; }

        // One cart entry per goods: the cart's de_Weight dedupes through a LinkedHashSet.
        @Override
        public boolean equals(Object o) { return o instanceof DataBean && ((DataBean) o).id == id; }

        /**
         * hashCode returns id so it agrees with equals. Two entries with id 7 but num 1 and num 3
         * are equal and fall in the same bucket, and a set keeps whichever was added first.
         */
        @Override
        public int hashCode() { return id; }
    }
}
