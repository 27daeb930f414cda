/*
 * Maps a paged fans reply. The outer data object wraps the list, and each fan has avatar, mobile
 * and nickname strings. The page count isn't kept.
 */
package com.zensaro.zyh.bean;

import java.util.List;

/** user/fans: {data: {totalPage, data: [...]}} */
public class FansBean {
    private DataBeanX data;

    public DataBeanX getData() { return data; }

    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() { return data; }

        public static class DataBean {
            private String avatar;
            private String mobile;
            private String nickname;

            public String getAvatar() { return avatar; }
            public String getMobile() { return mobile; }
            public String getNickname() { return nickname; }
        }
    }
}
