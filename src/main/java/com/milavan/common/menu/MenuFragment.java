/*
 * Callbacks a page receives when the pager makes it the current tab or leaves it.
 */
package com.milavan.common.menu;

public interface MenuFragment {
      void tabOnResume();

      void tabOnPause();
}
