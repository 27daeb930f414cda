/*
 * Maps a paged score-history reply. Each record has notes, createtime and score, all strings, and
 * the page count has no field.
 */
package com.zensaro.zyh.bean;

import java.util.List;

/** user/score: {data: {totalPage, data: [...]}} */
public class IntegralDetailBean {
    private DataBeanX data;

    public DataBeanX getData() { return data; }

    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() { return data; }

        public static class DataBean {
            private String notes;
            private String createtime;
            private String score;

            public String getNotes() { return notes; }
            public String getCreatetime() { return createtime; }
            public String getScore() { return score; }
        }
    }
}
