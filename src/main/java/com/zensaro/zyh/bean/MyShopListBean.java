/*
 * Holds one parsed page of the order list in three levels: the outer data object, DataBeanX
 * wrapping the order array, and one DataBean per order with its BusinessBean and its GoodsBean
 * lines. The totalPage key from the response has no field here, so it is not kept. Only getters
 * exist, so values are read exactly as parsed.
 */
package com.zensaro.zyh.bean;

import java.util.List;

/** order/lists: {data: {totalPage, data: [...]}} */
public class MyShopListBean {
    private DataBeanX data;

    public DataBeanX getData() { return data; }

    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() { return data; }

        public static class DataBean {
            private String order_no;
            /**
             * order_status is a raw int, while status_text is the display string sent alongside
             * it.
             */
            private int order_status;
            private String status_text;
            private String pay_price;
            private BusinessBean business;
            private List<GoodsBean> goods;

            public String getOrder_no() { return order_no; }
            public int getOrder_status() { return order_status; }
            public String getStatus_text() { return status_text; }
            public String getPay_price() { return pay_price; }
            public BusinessBean getBusiness() { return business; }
            public List<GoodsBean> getGoods() { return goods; }

            public static class BusinessBean {
                private String name;

                public String getName() { return name; }
            }

            public static class GoodsBean {
                private String goods_image;
                private String goods_name;
                private String price;
                /**
                 * num is an int quantity, while price stays a string as received, so totals need
                 * parsing first.
                 */
                private int num;

                public String getGoods_image() { return goods_image; }
                public String getGoods_name() { return goods_name; }
                public String getPrice() { return price; }
                public int getNum() { return num; }
            }
        }
    }
}
