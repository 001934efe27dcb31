// Stand-in for the Alibaba account UI SDK (aliuser): which login pages the host replaces.
package com.ali.user.mobile.common.api;

public class LoginApprearanceExtensions {
    private Class<?> fullyCustomizeLoginFragment;
    private Class<?> fullyCustomizeMobileLoginFragment;
    private Class<?> fullyCustomizeMobileRegisterFragment;

    public boolean needLoginBackButton() {
        return true;
    }

    public boolean needHelp() {
        return true;
    }

    public Class<?> getFullyCustomizeLoginFragment() {
        return fullyCustomizeLoginFragment;
    }

    public void setFullyCustomizeLoginFragment(Class<?> clazz) {
        this.fullyCustomizeLoginFragment = clazz;
    }

    public Class<?> getFullyCustomizeMobileLoginFragment() {
        return fullyCustomizeMobileLoginFragment;
    }

    public void setFullyCustomizeMobileLoginFragment(Class<?> clazz) {
        this.fullyCustomizeMobileLoginFragment = clazz;
    }

    public Class<?> getFullyCustomizeMobileRegisterFragment() {
        return fullyCustomizeMobileRegisterFragment;
    }

    public void setFullyCustomizeMobileRegisterFragment(Class<?> clazz) {
        this.fullyCustomizeMobileRegisterFragment = clazz;
    }
}
