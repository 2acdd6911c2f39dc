package com.norvafen.dowload.domain;

/**
 * The local record of a started download, keyed by its URL's hashCode (the download task's id).
 */
public class MyBusinessInfLocal {
    private int id;
    private String name;
    private String icon;
    private String url;

    public MyBusinessInfLocal(int id, String name, String icon, String url) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }
}
