/*
 * Maps a paged coin-record reply. An outer data object wraps the record list, and each record
 * holds notes, creation time and num as strings. The page count has no field here.
 */
package com.zensaro.zyh.bean;

import java.util.List;

/** user/coin: {data: {totalPage, data: [...]}} */
public class CouponCodeBean {
    private DataBeanX data;

    public DataBeanX getData() { return data; }

    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() { return data; }

        public static class DataBean {
            private String notes;
            private String createtime;
            private String num;

            public String getNotes() { return notes; }
            public String getCreatetime() { return createtime; }
            public String getNum() { return num; }
        }
    }
}
