/*
 * Maps a banner list in which each entry carries only an image URL string.
 */
package com.zensaro.zyh.bean;

import java.util.List;

/** index/banners: {data: [...]} */
public class HomeBanner {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String imageurl;

        public String getImageurl() { return imageurl; }
    }
}
