/*
 * Holds the parsed detail of one order: DataBean carries the money fields, the delivery address,
 * one time string per order stage, return and refund texts, two int codes and the goods lines.
 * Every price and time is kept as a string exactly as sent, so any arithmetic or date handling
 * must parse it first. AddressBean and GoodsBean are nested inside DataBean, one level shallower
 * than the goods in MyShopListBean.
 */
package com.zensaro.zyh.bean;

import java.util.List;

/** order/details: {data: {..., address: {...}, goods: [...]}} */
public class MyShopListDetailsBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String order_no;
        private String express_no;
        private String status_text;
        /**
         * total_price, coupon_price and pay_price are separate strings, and nothing here derives
         * one from the others.
         */
        private String total_price;
        private String coupon_price;
        private String pay_price;
        private AddressBean address;
        /**
         * Each order stage has its own time string, running from creation through payment,
         * delivery and receipt to return and refund.
         */
        private String create_time;
        private String pay_time;
        private String delivery_time;
        private String receipt_time;
        private String return_time;
        private String return_reason;
        private String return_mark;
        private String refund_time;
        private String refund_reason;
        private String refund_mark;
        private int order_status;
        private int method;
        /**
         * This list uses this file's own GoodsBean, a separate type from MyShopListBean's
         * GoodsBean even though the fields match.
         */
        private List<GoodsBean> goods;

        public String getOrder_no() { return order_no; }
        public String getExpress_no() { return express_no; }
        public String getStatus_text() { return status_text; }
        public String getTotal_price() { return total_price; }
        public String getCoupon_price() { return coupon_price; }
        public String getPay_price() { return pay_price; }
        public AddressBean getAddress() { return address; }
        public String getCreate_time() { return create_time; }
        public String getPay_time() { return pay_time; }
        public String getDelivery_time() { return delivery_time; }
        public String getReceipt_time() { return receipt_time; }
        public String getReturn_time() { return return_time; }
        public String getReturn_reason() { return return_reason; }
        public String getReturn_mark() { return return_mark; }
        public String getRefund_time() { return refund_time; }
        public String getRefund_reason() { return refund_reason; }
        public String getRefund_mark() { return refund_mark; }
        public int getOrder_status() { return order_status; }
        public int getMethod() { return method; }
        public List<GoodsBean> getGoods() { return goods; }

        public static class AddressBean {
            private String name;
            private String mobile;
            private String address;

            public String getName() { return name; }
            public String getMobile() { return mobile; }
            public String getAddress() { return address; }
        }

        public static class GoodsBean {
            private String goods_image;
            private String goods_name;
            private String price;
            private int num;

            public String getGoods_image() { return goods_image; }
            public String getGoods_name() { return goods_name; }
            public String getPrice() { return price; }
            public int getNum() { return num; }
        }
    }
}
