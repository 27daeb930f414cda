/*
 * Immutable event object carrying one city string, fixed at construction.
 */
package com.zensaro.zyh.event;

public class SelectCityEvent {

    private final String city;

    public SelectCityEvent(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}
