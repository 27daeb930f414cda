/*
 * Maps a merchant detail reply into the header fields (image, name, full address, mobile) and a
 * list of categories.
 */
package com.zensaro.zyh.bean;

import java.util.List;

/** business/detail: {data: {detail: {...}, cate: [...]}} */
public class MerchantDetailsTitleBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private DetailBean detail;
        private List<CateBean> cate;

        public DetailBean getDetail() { return detail; }
        public List<CateBean> getCate() { return cate; }

        public static class DetailBean {
            private String image;
            private String name;
            private String full_address;
            private String mobile;

            public String getImage() { return image; }
            public String getName() { return name; }
            public String getFull_address() { return full_address; }
            public String getMobile() { return mobile; }
        }

        public static class CateBean {
            private int id;
            private String name;
            /**
             * Carries a selection state with a setter, so a category can be marked chosen. It
             * stays false unless it is set or supplied.
             */
            private boolean isSelect;

            public int getId() { return id; }
            public String getName() { return name; }
            public boolean getIsSelect() { return isSelect; }
            public void setIsSelect(boolean isSelect) { this.isSelect = isSelect; }
        }
    }
}
