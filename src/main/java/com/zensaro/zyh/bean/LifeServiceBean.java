package com.zensaro.zyh.bean;

/** A shortcut of the home grid, built locally */
public class LifeServiceBean {
    private String id;
    private String title;

    public LifeServiceBean(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() { return id; }
    public String getTitle() { return title; }
}
