/*
 * Maps a single notice object: an int pop_switch alongside the title, content and publish_date
 * strings.
 */
package com.zensaro.zyh.bean;

/** index/notice: {data: {...}} */
public class IndexNoticeBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private int pop_switch;
        private String title;
        private String content;
        private String publish_date;

        public int getPop_switch() { return pop_switch; }
        public String getTitle() { return title; }
        public String getContent() { return content; }
        public String getPublish_date() { return publish_date; }
    }
}
