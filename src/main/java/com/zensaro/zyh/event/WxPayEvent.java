/*
 * Immutable event object carrying one int type, fixed at construction.
 */
package com.zensaro.zyh.event;

public class WxPayEvent {

    private final int type;

    public WxPayEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
