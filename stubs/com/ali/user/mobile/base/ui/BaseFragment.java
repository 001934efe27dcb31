// Stand-in for the Alibaba account UI SDK (aliuser): common part of the login pages (inflate the
// page's layout, then initViews; toasts, alerts, loading; views looked up by their aliuser id names).
package com.ali.user.mobile.base.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ali.user.mobile.login.ui.UserLoginActivity;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected Activity mAttachedActivity;
    protected UserLoginActivity mUserLoginActivity;
    protected View mRootView;
    private AlertDialog mAlertDialog;

    protected abstract int getLayoutContent();

    protected void initViews(View view) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mAttachedActivity = getActivity();
        if (mAttachedActivity instanceof UserLoginActivity) {
            mUserLoginActivity = (UserLoginActivity) mAttachedActivity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutContent(), container, false);
        initViews(mRootView);
        return mRootView;
    }

    public UserLoginActivity getBaseActivity() {
        return mUserLoginActivity;
    }

    protected <T extends View> T find(View root, String idName) {
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        return id == 0 ? null : (T) root.findViewById(id);
    }

    protected boolean isId(View view, String idName) {
        return view.getId() == view.getResources().getIdentifier(idName, "id", view.getContext().getPackageName());
    }

    protected void listen(View view) {
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
    }

    public boolean isActive() {
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }

    public String getPageName() {
        return getClass().getSimpleName();
    }

    public void toast(String message, int duration) {
        if (mAttachedActivity != null && message != null) {
            Toast.makeText(mAttachedActivity, message, duration).show();
        }
    }

    public void alert(String title, String message, String neutral, DialogInterface.OnClickListener neutralListener,
                      String positive, DialogInterface.OnClickListener positiveListener) {
        if (!isActive()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mAttachedActivity).setTitle(title).setMessage(message)
                .setPositiveButton(positive, positiveListener);
        if (neutral != null) {
            builder.setNegativeButton(neutral, neutralListener);
        }
        mAlertDialog = builder.show();
    }

    public void dismissAlertDialog() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
    }

    public void showLoading() {
        if (mUserLoginActivity != null) {
            mUserLoginActivity.showProgress("");
        }
    }

    public void dismissLoading() {
        if (mUserLoginActivity != null) {
            mUserLoginActivity.dismissProgressDialog();
        }
    }
}
