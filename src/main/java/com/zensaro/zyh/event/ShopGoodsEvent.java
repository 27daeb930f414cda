/*
 * Immutable event object carrying one name string, fixed at construction.
 */
package com.zensaro.zyh.event;

public class ShopGoodsEvent {

    private final String name;

    public ShopGoodsEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
