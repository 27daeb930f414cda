/*
 * Holds one parsed page of withdrawal records: data wraps DataBeanX, whose list has one DataBean
 * per record with an int status, its display text, a creation time and the number string. No
 * totalPage field is kept.
 */
package com.zensaro.zyh.bean;

import java.util.List;

/** withdrawal/lists: {data: {totalPage, data: [...]}} */
public class WithdrawalRecordBean {
    private DataBeanX data;

    public DataBeanX getData() { return data; }

    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() { return data; }

        public static class DataBean {
            private int status;
            private String status_text;
            private String create_time;
            private String number;

            public int getStatus() { return status; }
            public String getStatus_text() { return status_text; }
            public String getCreate_time() { return create_time; }
            public String getNumber() { return number; }
        }
    }
}
