/*
 * Carries the list of MenuData entries from a menu response; the list stays null until the parser
 * fills it.
 */
package com.milavan.one.common.oneapp.ui.menu.mtop;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PmsGetmenuResponseData implements IMTOPDataObject {

  public ArrayList<MenuData> data;

  @Override
  public String toString() {
    return "PmsGetmenuResponseData{"
        + "data="
        + data
        + '}';
  }
}
