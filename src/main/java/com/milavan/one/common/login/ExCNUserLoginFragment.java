/*
 * Login fragment installed through LoginApprearanceExtensions, which changes two things in its
 * parent. After the parent builds its views, the forgot-password view is hidden. The bottom menu
 * is rebuilt with an other-account entry and, when allowed, a help entry.
 */
package com.milavan.one.common.login;

import android.content.Intent;
import android.view.View;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.ui.widget.BottomMenuFragment;
import com.ali.user.mobile.ui.widget.MenuItem;
import com.ali.user.mobile.ui.widget.MenuItemOnClickListener;
import com.alibaba.fastjson.JSON;
import com.milavan.cnloginsdk.ui.fragment.CNUserLoginFragment;
import com.milavan.one.common.R;

import java.util.ArrayList;
import java.util.List;

public class ExCNUserLoginFragment extends CNUserLoginFragment {
    @Override
    public void initViews(View root) {
        super.initViews(root);
        // INVISIBLE rather than GONE keeps the view's space in the layout, so the views around it
        // do not shift.
        if(mForgetPasswordTV != null) {
            // 隐藏忘记密码入口
            mForgetPasswordTV.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 弹出选项
     */
    @Override
    protected void showBottomMenu() {
        // Does nothing unless the fragment is both active and visible.
        if (isActive() && isVisible()) {
            final BottomMenuFragment menuFragment = new BottomMenuFragment();
            List<MenuItem> menuItems = new ArrayList<MenuItem>();
            MenuItem menuItem = new MenuItem();
            menuItem.setText(getString(R.string.aliuser_other_account_login));
            // The other-account item records a tracking event, then asks the hosting activity to
            // open the password login fragment with forceNormalMode set.
            menuItem.setMenuItemOnClickListener(new MenuItemOnClickListener(menuFragment, menuItem) {

                @Override
                public void onClickMenuItem(View v, MenuItem menuItem) {
                    UserTrackAdapter.sendControlUT(getPageName(), "Button-ChooseOtherAccountLogin");
                    Intent intent = new Intent();
                    intent.putExtra("forceNormalMode", true);
                    // Only the source of the current login parameters is copied into a new
                    // LoginParam and passed as JSON. Without a presenter or its parameters, the
                    // intent carries only the mode flag.
                    if(mUserLoginPresenter != null && mUserLoginPresenter.getLoginParam() != null) {
                        LoginParam loginParam = new LoginParam();
                        loginParam.source = mUserLoginPresenter.getLoginParam().source;
                        intent.putExtra("PARAM_LOGIN_PARAM", JSON.toJSONString(loginParam));
                    }
                    mUserLoginActivity.gotoPwdLoginFragment(intent);
                }
            });
            menuItems.add(menuItem);

            // The help item is added when no appearance extensions are set, or when the set
            // extensions report needHelp.
            if (AliUserLogin.mAppreanceExtentions == null || AliUserLogin.mAppreanceExtentions.needHelp()) {
                //支持自定义帮助界面
                menuItem = new MenuItem();
                menuItem.setText(getString(R.string.aliuser_help));
                menuItem.setMenuItemOnClickListener(new MenuItemOnClickListener(menuFragment, menuItem) {

                    @Override
                    public void onClickMenuItem(View v, MenuItem menuItem) {
                        // isActive is checked again at click time, because the fragment may have
                        // stopped being active since the menu opened.
                        if (isActive())
                            openHelp();
                    }
                });
                menuItems.add(menuItem);
            }

            menuFragment.setMenuItems(menuItems);

            // The page name also serves as the fragment transaction tag.
            menuFragment.show(getFragmentManager(), getPageName());
        }
    }



}
