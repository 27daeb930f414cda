/*
 * Maps a paged merchant list. The outer data object wraps entries that carry an int id, a name and
 * an image string, and the page count has no field.
 */
package com.zensaro.zyh.bean;

import java.util.List;

/** business/lists: {data: {totalPage, data: [...]}} */
public class MerchantListBean {
    private DataBeanX data;

    public DataBeanX getData() { return data; }

    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() { return data; }

        public static class DataBean {
            private int id;
            private String name;
            private String image;

            public int getId() { return id; }
            public String getName() { return name; }
            public String getImage() { return image; }
        }
    }
}
