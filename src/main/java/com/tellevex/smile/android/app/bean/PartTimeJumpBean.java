/*
 * Plain data holder for four boolean flags and a URL string, each with a getter and setter and no
 * logic linking them. Flags that are never set read as false and an unset url reads as null, so
 * callers must check url before using it.
 */
package com.tellevex.smile.android.app.bean;

public class PartTimeJumpBean {
    private boolean show;
    private boolean inside;
    private boolean linkFlag;
    private boolean needMember;
    private String url;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isInside() {
        return inside;
    }

    public void setInside(boolean inside) {
        this.inside = inside;
    }

    public boolean isLinkFlag() {
        return linkFlag;
    }

    public void setLinkFlag(boolean linkFlag) {
        this.linkFlag = linkFlag;
    }

    public boolean isNeedMember() {
        return needMember;
    }

    public void setNeedMember(boolean needMember) {
        this.needMember = needMember;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
