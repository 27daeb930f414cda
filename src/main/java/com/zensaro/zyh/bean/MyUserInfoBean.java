/*
 * Holds the parsed user profile: DataBean keeps the display fields, score and coin as strings, the
 * level and need_sign ints, and a ReferrerBean with its own avatar, mobile and nickname.
 * ReferrerBean is declared beside DataBean rather than inside it, so it is referred to as
 * MyUserInfoBean.ReferrerBean.
 */
package com.zensaro.zyh.bean;

/** user/info: {data: {..., referrer: {...}}} */
public class MyUserInfoBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String nickname;
        private String agent;
        private String score;
        private String coin;
        private String avatar;
        private int level;
        private int need_sign;
        private ReferrerBean referrer;

        public String getNickname() { return nickname; }
        public String getAgent() { return agent; }
        public String getScore() { return score; }
        public String getCoin() { return coin; }
        public String getAvatar() { return avatar; }
        public int getLevel() { return level; }
        public int getNeed_sign() { return need_sign; }
        public ReferrerBean getReferrer() { return referrer; }
    }

    public static class ReferrerBean {
        private String avatar;
        private String mobile;
        private String nickname;

        public String getAvatar() { return avatar; }
        public String getMobile() { return mobile; }
        public String getNickname() { return nickname; }
    }
}
