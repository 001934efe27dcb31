/*
 * Wraps a view holding a name label and an optional more icon. The constructor calls init right
 * after super, so both views are found before use, and the show and hide methods toggle the
 * visibility of the whole root view.
 */
package com.milavan.one.common.oneapp.ui.menu.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.one.common.R;

public class HomeSelectParkViewWrapper extends FrameViewWrapper {

  private TextView mNameView;
  private ImageView mIconView;

  private View mCenterSelectView;

  public HomeSelectParkViewWrapper(View rootView) {
    super(rootView);

    init(rootView);
  }

  @Override
  protected void onFindViews(View rootView) {
    mNameView = (TextView) rootView.findViewById(R.id.tv_name);
    mIconView = (ImageView) rootView.findViewById(R.id.iv_icon_more);

    // The selection view is the root itself, so showing or hiding it affects the entire wrapped
    // layout.
    mCenterSelectView = rootView;
  }

  @Override
  protected void onInitViews(View rootView) {
  }

  @Override
  protected void onRegisterViews(View rootView) {
  }

  public View getParentView() {
    return mCenterSelectView;
  }

  public boolean isShowSelectView() {
    return mCenterSelectView.getVisibility() == View.VISIBLE;
  }

  public void showSelectView() {
    mCenterSelectView.setVisibility(View.VISIBLE);
  }

  public void hideSelectView() {
    mCenterSelectView.setVisibility(View.GONE);
  }

  public void showIconMore(boolean show) {
      // The icon may be absent from the layout; in that case the call does nothing.
      if(mIconView != null){
          mIconView.setVisibility(show?View.VISIBLE:View.GONE);
      }
  }

  /**
   * 选择配送中心之后的回调
   */
  public void updateSelectDistCenter() {
  }
}
