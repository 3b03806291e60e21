// Stand-in for the carrier one-key login SDK (com.out.proxy.yjyz, not served by any registry): builds a UiConfig.
package com.out.proxy.yjyz.entity;

import android.graphics.drawable.Drawable;

public class UiConfigBuilder {
    private final UiConfig config = new UiConfig();

    public UiConfigBuilder setNavHidden(boolean value) {
        config.navHidden = value;
        return this;
    }

    public UiConfigBuilder setStatusBarTransparent(boolean value) {
        config.statusBarTransparent = value;
        return this;
    }

    public UiConfigBuilder setStatusBarBlackMode(boolean value) {
        config.statusBarBlackMode = value;
        return this;
    }

    public UiConfigBuilder setNavTransparent(boolean value) {
        config.navTransparent = value;
        return this;
    }

    public UiConfigBuilder setNavReturnImgDrawableHidden(boolean value) {
        config.navReturnImgDrawableHidden = value;
        return this;
    }

    public UiConfigBuilder setLogoHidden(boolean value) {
        config.logoHidden = value;
        return this;
    }

    public UiConfigBuilder setPhoneTopMargin(int value) {
        config.phoneTopMargin = value;
        return this;
    }

    public UiConfigBuilder setPhoneSize(int value) {
        config.phoneSize = value;
        return this;
    }

    public UiConfigBuilder setPhoneColor(int value) {
        config.phoneColor = value;
        return this;
    }

    public UiConfigBuilder setSloganTopMargin(int value) {
        config.sloganTopMargin = value;
        return this;
    }

    public UiConfigBuilder setSloganTextColor(int value) {
        config.sloganTextColor = value;
        return this;
    }

    public UiConfigBuilder setSloganTextSize(int value) {
        config.sloganTextSize = value;
        return this;
    }

    public UiConfigBuilder setLoginBtnText(String value) {
        config.loginBtnText = value;
        return this;
    }

    public UiConfigBuilder setLoginBtnImgDrawable(Drawable value) {
        config.loginBtnImgDrawable = value;
        return this;
    }

    public UiConfigBuilder setLoginBtnTopMargin(int value) {
        config.loginBtnTopMargin = value;
        return this;
    }

    public UiConfigBuilder setLoginBtnLeftMargin(int value) {
        config.loginBtnLeftMargin = value;
        return this;
    }

    public UiConfigBuilder setLoginBtnRightMargin(int value) {
        config.loginBtnRightMargin = value;
        return this;
    }

    public UiConfigBuilder setLoginBtnTextSize(int value) {
        config.loginBtnTextSize = value;
        return this;
    }

    public UiConfigBuilder setLoginBtnHeight(int value) {
        config.loginBtnHeight = value;
        return this;
    }

    public UiConfigBuilder setSwitchAccHidden(boolean value) {
        config.switchAccHidden = value;
        return this;
    }

    public UiConfigBuilder setPrivacyTopMargin(int value) {
        config.privacyTopMargin = value;
        return this;
    }

    public UiConfigBuilder setPrivacyLeftMargin(int value) {
        config.privacyLeftMargin = value;
        return this;
    }

    public UiConfigBuilder setPrivacyRightMargin(int value) {
        config.privacyRightMargin = value;
        return this;
    }

    public UiConfigBuilder setCheckboxHidden(boolean value) {
        config.checkboxHidden = value;
        return this;
    }

    public UiConfigBuilder setCheckboxImgDrawable(Drawable value) {
        config.checkboxImgDrawable = value;
        return this;
    }

    public UiConfigBuilder setCheckboxDefaultState(boolean value) {
        config.checkboxDefaultState = value;
        return this;
    }

    public UiConfigBuilder setPrivacyColor(int value) {
        config.privacyColor = value;
        return this;
    }

    public UiConfigBuilder setPrivacyBaseTextColor(int value) {
        config.privacyBaseTextColor = value;
        return this;
    }

    public UiConfigBuilder setPrivacyTextStart(String value) {
        config.privacyTextStart = value;
        return this;
    }

    public UiConfigBuilder setPrivacyTextAndOne(String value) {
        config.privacyTextAndOne = value;
        return this;
    }

    public UiConfigBuilder setCusPrivacyNameOne(String value) {
        config.cusPrivacyNameOne = value;
        return this;
    }

    public UiConfigBuilder setCusPrivacyUrlOne(String value) {
        config.cusPrivacyUrlOne = value;
        return this;
    }

    public UiConfigBuilder setCusPrivacyColorOne(int value) {
        config.cusPrivacyColorOne = value;
        return this;
    }

    public UiConfigBuilder setPrivacyTextAndTwo(String value) {
        config.privacyTextAndTwo = value;
        return this;
    }

    public UiConfigBuilder setCusPrivacyNameTwo(String value) {
        config.cusPrivacyNameTwo = value;
        return this;
    }

    public UiConfigBuilder setCusPrivacyUrlTwo(String value) {
        config.cusPrivacyUrlTwo = value;
        return this;
    }

    public UiConfigBuilder setCusPrivacyColorTwo(int value) {
        config.cusPrivacyColorTwo = value;
        return this;
    }

    public UiConfigBuilder setPrivacyTextAndThree(String value) {
        config.privacyTextAndThree = value;
        return this;
    }

    public UiConfigBuilder setCusPrivacyNameThree(String value) {
        config.cusPrivacyNameThree = value;
        return this;
    }

    public UiConfigBuilder setCusPrivacyUrlThree(String value) {
        config.cusPrivacyUrlThree = value;
        return this;
    }

    public UiConfigBuilder setCusPrivacyColorThree(int value) {
        config.cusPrivacyColorThree = value;
        return this;
    }

    public UiConfigBuilder setPrivacyTextEnd(String value) {
        config.privacyTextEnd = value;
        return this;
    }

    public UiConfigBuilder setPrivacyCmccText(String value) {
        config.privacyCmccText = value;
        return this;
    }

    public UiConfigBuilder setPrivacyCuccText(String value) {
        config.privacyCuccText = value;
        return this;
    }

    public UiConfigBuilder setPrivacyCtccText(String value) {
        config.privacyCtccText = value;
        return this;
    }

    public UiConfig build() {
        return config;
    }
}
