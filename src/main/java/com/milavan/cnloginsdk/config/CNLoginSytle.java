/*
 * Holds settings for a login screen as plain fields, each with a getter and a setter. Int fields
 * hold drawable or colour resource ids, String fields hold display texts and input hints, and one
 * boolean is named for a back button. No field is read or changed anywhere except through its own
 * accessor pair.
 */
package com.milavan.cnloginsdk.config;

/**
 *
 * CNLoginSytle
 */
public class CNLoginSytle {

    /**
     * Every int field here and below stays 0, every String null and the boolean false until its
     * setter runs, so a getter cannot tell an unset value from a 0 id.
     */
    private int mLogo;
    private int mUpperContainerBackground;
    private int mLowerContainerBackground;

    /**
     * Hint texts for the inputs named user name, password, mobile and Sns code.
     */
    private String mUserNameInputHint;
    private String mPasswordInputHint;
    private String mMobileInputHint;
    private String mSnsCodeInputHint;

    /**
     * Text, background and text colour for the entry named login, followed by the text for Sns
     * login, whose colour is declared further down.
     */
    private String mLoginText;
    private int mLoginBtnBackgound;
    private int mLoginTextColor;
    private String mSnsLoginText;


    /**
     * Text and colour for the AliPay login entry, plus the Sns login colour that belongs with
     * mSnsLoginText above.
     */
    private String mAliPayLoginText;
    private int mAliPayLoginTextColor;
    private int mSnsLoginTextColor;

    private String mRegisterText;
    private int mRegisterTextColor;

    /**
     * False by default, and it becomes true only through setHasLoginBackBtn.
     */
    private boolean isHasLoginBackBtn;

    /**
     * A resource id under the spelling Avater, kept in the getter and setter names too, so callers
     * must use that spelling.
     */
    private int defaultAvaterDrawable;

    /**
     * Text and colour for the entry named user login, which is the only pair here without the m
     * prefix.
     */
    private String userLoginText;
    private int userLoginTextColor;

    public int getLogo() {
        return mLogo;
    }

    /**
     * The value is stored as given. Like every setter in this class, it accepts 0 or null and does
     * no checking.
     */
    public void setLogo(int mLogo) {
        this.mLogo = mLogo;
    }

    public int getUpperContainerBackground() {
        return mUpperContainerBackground;
    }

    public void setUpperContainerBackground(int mUpperContainerBackground) {
        this.mUpperContainerBackground = mUpperContainerBackground;
    }

    public int getLowerContainerBackground() {
        return mLowerContainerBackground;
    }

    public void setLowerContainerBackground(int mLowerContainerBackground) {
        this.mLowerContainerBackground = mLowerContainerBackground;
    }

    public String getUserNameInputHint() {
        return mUserNameInputHint;
    }

    public void setUserNameInputHint(String mUserNameInputHint) {
        this.mUserNameInputHint = mUserNameInputHint;
    }

    public String getPasswordInputHint() {
        return mPasswordInputHint;
    }

    public void setPasswordInputHint(String mPasswordInputHint) {
        this.mPasswordInputHint = mPasswordInputHint;
    }

    public int getLoginBtnBackgound() {
        return mLoginBtnBackgound;
    }

    public void setLoginBtnBackgound(int mLoginBtnBackgound) {
        this.mLoginBtnBackgound = mLoginBtnBackgound;
    }

    public String getLoginText() {
        return mLoginText;
    }

    public void setLoginText(String mLoginText) {
        this.mLoginText = mLoginText;
    }

    public int getLoginTextColor() {
        return mLoginTextColor;
    }

    public void setLoginTextColor(int mLoginTextColor) {
        this.mLoginTextColor = mLoginTextColor;
    }

    public int getRegisterTextColor() {
        return mRegisterTextColor;
    }

    public void setRegisterTextColor(int mRegisterTextColor) {
        this.mRegisterTextColor = mRegisterTextColor;
    }

    public String getRegisterText() {
        return mRegisterText;
    }

    public void setRegisterText(String mRegisterText) {
        this.mRegisterText = mRegisterText;
    }

    public String getAliPayLoginText() {
        return mAliPayLoginText;
    }

    public void setAliPayLoginText(String mAliPayLoginText) {
        this.mAliPayLoginText = mAliPayLoginText;
    }

    public int getAliPayLoginTextColor() {
        return mAliPayLoginTextColor;
    }

    public void setAliPayLoginTextColor(int mAliPayLoginTextColor) {
        this.mAliPayLoginTextColor = mAliPayLoginTextColor;
    }

    public String getSnsLoginText() {
        return mSnsLoginText;
    }

    /**
     * This is the one setter whose parameter name differs from its field, so it assigns without
     * this.
     */
    public void setSnsLoginText(String snsLoginText) {
        mSnsLoginText = snsLoginText;
    }

    public int getSnsLoginTextColor() {
        return mSnsLoginTextColor;
    }

    public void setSnsLoginTextColor(int mSnsLoginTextColor) {
        this.mSnsLoginTextColor = mSnsLoginTextColor;
    }

    public String getMobileInputHint() {
        return mMobileInputHint;
    }

    public void setMobileInputHint(String mMobileInputHint) {
        this.mMobileInputHint = mMobileInputHint;
    }

    public String getSnsCodeInputHint() {
        return mSnsCodeInputHint;
    }

    public void setSnsCodeInputHint(String mSnsCodeInputHint) {
        this.mSnsCodeInputHint = mSnsCodeInputHint;
    }

    public boolean isHasLoginBackBtn() {
        return isHasLoginBackBtn;
    }

    public void setHasLoginBackBtn(boolean hasLoginBackBtn) {
        isHasLoginBackBtn = hasLoginBackBtn;
    }

    public int getDefaultAvaterDrawable() {
        return defaultAvaterDrawable;
    }

    public void setDefaultAvaterDrawable(int defaultAvaterDrawable) {
        this.defaultAvaterDrawable = defaultAvaterDrawable;
    }

    public String getUserLoginText() {
        return userLoginText;
    }

    public void setUserLoginText(String userLoginText) {
        this.userLoginText = userLoginText;
    }

    public int getUserLoginTextColor() {
        return userLoginTextColor;
    }

    public void setUserLoginTextColor(int userLoginTextColor) {
        this.userLoginTextColor = userLoginTextColor;
    }
}
