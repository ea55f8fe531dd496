/*
 * Holds what to share as public fields: title, content, an optional image path and an address, set
 * through two constructors.
 */
package cn.obraro.mobile.sswt.model;

import java.io.Serializable;

/**
 * 分享实体
 *
 */
public class ShareModel implements Serializable {
    public String title;
    public String content;
    public String imgpath;
    public String address;
    public boolean isLogo = false;

    /**
     * Leaves imgpath null. Under both constructors isLogo starts false and changes only when the
     * field is written directly.
     */
    public ShareModel(String title, String content, String address) {
        this.title = title;
        this.content = content;
        this.address = address;
    }

    public ShareModel(String title, String content, String imgpath, String address) {
        this.title = title;
        this.content = content;
        this.imgpath = imgpath;
        this.address = address;
    }
}
