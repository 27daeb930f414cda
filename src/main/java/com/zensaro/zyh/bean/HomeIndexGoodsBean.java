/*
 * One shape serves all three goods lists. Each entry has an int id and pay_type plus name, price
 * and image as strings, with the price kept as text rather than a number.
 */
package com.zensaro.zyh.bean;

import java.util.List;

/** goods/indexGoods, goods/seckillGoods, goods/packGoods: {data: [...]} */
public class HomeIndexGoodsBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private int id;
        private String goods_name;
        private String price;
        private int pay_type;
        private String image;

        public int getId() { return id; }
        public String getGoods_name() { return goods_name; }
        public String getPrice() { return price; }
        public int getPay_type() { return pay_type; }
        public String getImage() { return image; }
    }
}
