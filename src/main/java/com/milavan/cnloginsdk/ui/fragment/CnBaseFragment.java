package com.milavan.cnloginsdk.ui.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 账号升级页的 Fragment 基类: 布局 + initViews，事件交给宿主
 */
public abstract class CnBaseFragment extends Fragment {

    public interface FragmentListener {
        void onEventHandler(int event);
    }

    protected FragmentListener mFragmentListener;
    private ProgressDialog mProgressDialog;

    protected abstract int getLayoutContent();

    protected void initViews(View view) {
    }

    public void setFragmentListener(FragmentListener listener) {
        this.mFragmentListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutContent(), container, false);
        initViews(view);
        return view;
    }

    protected void showLoading() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.show();
    }

    protected void dismissLoading() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        dismissLoading();
        super.onDestroyView();
    }
}
