/*
 * Holds the parsed default address as one DataBean with the record id, contact name and mobile,
 * and with region and address kept as separate strings, so display code joins them itself.
 */
package com.zensaro.zyh.bean;

/** address/defaultAddress: {data: {...}} */
public class ShopAddressBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private int id;
        private String name;
        private String mobile;
        private String region;
        private String address;

        public int getId() { return id; }
        public String getName() { return name; }
        public String getMobile() { return mobile; }
        public String getRegion() { return region; }
        public String getAddress() { return address; }
    }
}
