// Stand-in for the carrier one-key login SDK (com.out.proxy.yjyz, not served by any registry): how the auth page looks.
// Margins and the button height are dimension resource ids (0: none), text sizes are sp, colours are ARGB.
package com.out.proxy.yjyz.entity;

import android.graphics.drawable.Drawable;

public class UiConfig {
    public boolean navHidden;
    public boolean statusBarTransparent;
    public boolean statusBarBlackMode;
    public boolean navTransparent;
    public boolean navReturnImgDrawableHidden;
    public boolean logoHidden;
    public int phoneTopMargin;
    public int phoneSize = 24;
    public int phoneColor = 0xFF000000;
    public int sloganTopMargin;
    public int sloganTextColor = 0xFF999999;
    public int sloganTextSize = 12;
    public String loginBtnText = "本机号码一键登录";
    public Drawable loginBtnImgDrawable;
    public int loginBtnTopMargin;
    public int loginBtnLeftMargin;
    public int loginBtnRightMargin;
    public int loginBtnTextSize = 16;
    public int loginBtnHeight;
    public boolean switchAccHidden;
    public int privacyTopMargin;
    public int privacyLeftMargin;
    public int privacyRightMargin;
    public boolean checkboxHidden;
    public Drawable checkboxImgDrawable;
    public boolean checkboxDefaultState;
    public int privacyColor = 0xFF3F51B5;
    public int privacyBaseTextColor = 0xFF999999;
    public String privacyTextStart = "登录即同意";
    public String privacyTextAndOne;
    public String cusPrivacyNameOne;
    public String cusPrivacyUrlOne;
    public int cusPrivacyColorOne;
    public String privacyTextAndTwo;
    public String cusPrivacyNameTwo;
    public String cusPrivacyUrlTwo;
    public int cusPrivacyColorTwo;
    public String privacyTextAndThree;
    public String cusPrivacyNameThree;
    public String cusPrivacyUrlThree;
    public int cusPrivacyColorThree;
    public String privacyTextEnd;
    public String privacyCmccText = "《中国移动认证服务条款》";
    public String privacyCuccText = "《联通统一认证服务条款》";
    public String privacyCtccText = "《天翼账号服务与隐私协议》";
}
