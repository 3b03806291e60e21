/*
 * Holds one banner entry as seventeen private fields, eleven of text and six flags, each paired
 * with a getter that returns it and a setter that overwrites it. No method checks, converts or
 * derives anything, so whatever is stored is read back unchanged, and the order in which setters
 * are called does not matter.
 */
package com.tellevex.smile.android.app.bean;

/**
 * One banner or product entry of a configured banner list; JSON keys are the field names. The
 * flags have plain get getters, so Kotlin reads them as banner.needLogin; they default to false.
 */
public class Banner {
    /**
     * The text fields start as null and stay null until their setter runs; nothing here
     * substitutes an empty string, so every reader must allow for a missing value.
     */
    private String picUrl;
    private String targetUrl;
    private String bannerId;
    private String content;
    private String name;
    private String thirdChannel;
    private String type;
    /**
     * amount and showAmount are held as text and never parsed here, so their format, including any
     * separators or symbols, reaches readers exactly as it was set.
     */
    private String amount;
    private String titleIconUrl;
    private String showAmount;
    private String iconTitle;
    /**
     * Primitive booleans cannot be null, so a reader cannot tell a flag that was never set from
     * one that was set to false.
     */
    private boolean needLogin;
    private boolean needMember;
    private boolean needParams;
    private boolean needCallApi;
    private boolean linkFlag;
    private boolean hideTitle;

    public String getPicUrl() {
        return picUrl;
    }

    /**
     * Each setter stores the given reference as is, null included, with no trimming or checking.
     */
    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThirdChannel() {
        return thirdChannel;
    }

    public void setThirdChannel(String thirdChannel) {
        this.thirdChannel = thirdChannel;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTitleIconUrl() {
        return titleIconUrl;
    }

    public void setTitleIconUrl(String titleIconUrl) {
        this.titleIconUrl = titleIconUrl;
    }

    public String getShowAmount() {
        return showAmount;
    }

    public void setShowAmount(String showAmount) {
        this.showAmount = showAmount;
    }

    public String getIconTitle() {
        return iconTitle;
    }

    public void setIconTitle(String iconTitle) {
        this.iconTitle = iconTitle;
    }

    public boolean getNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }

    public boolean getNeedMember() {
        return needMember;
    }

    public void setNeedMember(boolean needMember) {
        this.needMember = needMember;
    }

    public boolean getNeedParams() {
        return needParams;
    }

    public void setNeedParams(boolean needParams) {
        this.needParams = needParams;
    }

    public boolean getNeedCallApi() {
        return needCallApi;
    }

    public void setNeedCallApi(boolean needCallApi) {
        this.needCallApi = needCallApi;
    }

    public boolean getLinkFlag() {
        return linkFlag;
    }

    public void setLinkFlag(boolean linkFlag) {
        this.linkFlag = linkFlag;
    }

    public boolean getHideTitle() {
        return hideTitle;
    }

    public void setHideTitle(boolean hideTitle) {
        this.hideTitle = hideTitle;
    }
}
