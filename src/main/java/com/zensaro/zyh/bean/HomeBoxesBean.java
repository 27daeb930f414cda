/*
 * Maps a boxes reply whose data object holds the ad_boxs list. Each box has an int id and an int
 * box_status, alongside its name and the status as display text.
 */
package com.zensaro.zyh.bean;

import java.util.List;

/** box/boxes: {data: {ad_boxs: [...]}} */
public class HomeBoxesBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<AdBoxsBean> ad_boxs;

        public List<AdBoxsBean> getAd_boxs() { return ad_boxs; }

        public static class AdBoxsBean {
            private int id;
            private String name;
            private int box_status;
            private String box_status_text;

            public int getId() { return id; }
            public String getName() { return name; }
            public int getBox_status() { return box_status; }
            public String getBox_status_text() { return box_status_text; }
        }
    }
}
