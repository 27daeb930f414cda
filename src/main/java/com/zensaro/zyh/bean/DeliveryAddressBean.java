/*
 * Maps a list of delivery addresses. Each entry holds the contact name and mobile, the region
 * text, the street address, an int is_default flag, and the province, city and area ids.
 */
package com.zensaro.zyh.bean;

import java.io.Serializable;
import java.util.List;

/** address/lists: {data: [...]} */
public class DeliveryAddressBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    /**
     * Implementing Serializable lets an entry be put into an Intent or Bundle as a Serializable
     * extra.
     */
    public static class DataBean implements Serializable {
        private int id;
        private String name;
        private String mobile;
        private String region;
        private String address;
        private int is_default;
        private int province_id;
        private int city_id;
        private int area_id;

        public int getId() { return id; }
        public String getName() { return name; }
        public String getMobile() { return mobile; }
        public String getRegion() { return region; }
        public String getAddress() { return address; }
        public int getIs_default() { return is_default; }
        public int getProvince_id() { return province_id; }
        public int getCity_id() { return city_id; }
        public int getArea_id() { return area_id; }
    }
}
