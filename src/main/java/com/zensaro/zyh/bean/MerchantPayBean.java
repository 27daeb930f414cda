/*
 * Holds the parsed cashDesk response: the outer object only wraps DataBean, which carries the
 * order number, the amount due, the user score and the is_score int as received.
 */
package com.zensaro.zyh.bean;

/** order/cashDesk: {data: {...}} */
public class MerchantPayBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String pay_price;
        private String user_score;
        private String order_no;
        private int is_score;

        public String getPay_price() { return pay_price; }
        public String getUser_score() { return user_score; }
        public String getOrder_no() { return order_no; }
        public int getIs_score() { return is_score; }
    }
}
