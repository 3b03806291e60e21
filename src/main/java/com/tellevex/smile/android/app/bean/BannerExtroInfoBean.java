/*
 * Plain data holder for a gain flag and a promo code string, with getter and setter pairs and no
 * validation.
 */
package com.tellevex.smile.android.app.bean;

public class BannerExtroInfoBean {
    private boolean hasGain;
    private String promoCode;

    public boolean isHasGain() {
        return hasGain;
    }

    public void setHasGain(boolean hasGain) {
        this.hasGain = hasGain;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }
}
