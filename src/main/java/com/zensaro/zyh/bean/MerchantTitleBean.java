/*
 * Holds the parsed category list with one DataBean per array element, each keeping an int id, a
 * name and an image string.
 */
package com.zensaro.zyh.bean;

import java.util.List;

/** business/cate: {data: [...]} */
public class MerchantTitleBean {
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
