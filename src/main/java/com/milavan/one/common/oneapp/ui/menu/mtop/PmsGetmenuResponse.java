/*
 * Typed MTOP response whose getData override returns the PmsGetmenuResponseData held here, and
 * whose toString prints that data followed by the base class's text.
 */
package com.milavan.one.common.oneapp.ui.menu.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * MTOP API ：getMenu
 */
public class PmsGetmenuResponse extends BaseOutDo {

  private PmsGetmenuResponseData data;

  @Override
  public PmsGetmenuResponseData getData() {
    return data;
  }

  public void setData(PmsGetmenuResponseData data) {
    this.data = data;
  }

  @Override
  public String toString() {
    return "PmsGetmenuResponse{"
        + "data=" + data + "} "
        + super.toString();
  }
}
