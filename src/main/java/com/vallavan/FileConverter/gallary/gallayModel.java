package com.vallavan.FileConverter.gallary;

import android.net.Uri;

/**
 * One picture or video of a gallery screen, with its selection state and its number in tap order.
 */
public class gallayModel {
    private final String src;
    private final long id;
    private boolean check;
    private int count;
    private Long size;
    private String name;

    /** An image of gallary. */
    public gallayModel(String src, long id, Uri uri, boolean check, int count) {
        this.src = src;
        this.id = id;
        this.check = check;
        this.count = count;
    }

    /** A video of gallary_videos, unselected. */
    public gallayModel(String src, long id, Long size, String name) {
        this.src = src;
        this.id = id;
        this.size = size;
        this.name = name;
    }

    public String getSrc() {
        return src;
    }

    public long getId() {
        return id;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Long getSize() {
        return size;
    }

    public String getName() {
        return name;
    }
}
