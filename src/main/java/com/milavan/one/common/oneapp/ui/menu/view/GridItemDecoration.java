/*
 * Draws grid lines of one color and width for a RecyclerView laid out by a GridLayoutManager.
 * getItemOffsets reserves that width to the right of and below every item, and above first-row
 * items. onDraw then paints vertical lines from the first row's children and horizontal lines from
 * the first child of each row, using only the children currently attached.
 */
package com.milavan.one.common.oneapp.ui.menu.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 *  GridLayoutManager 分割线
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

  // 分割线宽度
  public static final int BORDER_WIDTH = 1;

  // 分割线颜色(色值:黑色)
  public static final int BORDER_COLOR = 0xFF000000;

  // 分割线宽度
  protected int mBorderWidth = BORDER_WIDTH;

  // 分割线颜色
  protected int mBorderColor = BORDER_COLOR;

  private Paint mPaint;

  /**
   * 设置分割线颜色
   *
   * @param color 分割线颜色
   * @param borderWidth 分割线宽度
   */
  public GridItemDecoration(int color, int borderWidth) {
    // A width of zero or less keeps the default of one pixel, while the color is always taken as
    // given.
    if (borderWidth > 0) {
      this.mBorderWidth = borderWidth;
    }
    mBorderColor = color;
    mPaint = new Paint();
    mPaint.setColor(mBorderColor);
  }

  /**
   * 默认分割线 黑色，1px
   */
  public GridItemDecoration() {
    this(BORDER_COLOR, BORDER_WIDTH);
  }

  @Override
  public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    super.onDraw(c, parent, state);

    // 绘制水平分割线和垂直分割线
    RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

    // 非GridLayoutManager
    if (!(layoutManager instanceof GridLayoutManager)) {
      return;
    }

    // 绘制中间其他Item所有分割线，根据position确定第一行和最后一行
    int childCount = parent.getChildCount();
    int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
    // Rows are rounded up so that a partly filled last row counts: 7 children with 3 spans give
    // ceil(7 / 3) = 3 rows.
    int rowCount = (int) Math.ceil(childCount * 1.0 / spanCount);

    int left = parent.getPaddingLeft();
    int right = parent.getWidth() - parent.getPaddingRight();
    int top = parent.getPaddingTop();
    int bottom = 0;

    // First child of the last row, e.g. (3 - 1) * 3 = 6 for the case above; its bottom edge sets
    // where the vertical lines end.
    int index = (rowCount - 1) * spanCount;
    //最后一行的第一个item的position
    index = Math.min(childCount, index);
    //确保index的安全性

    // 最后一行Item底部位置，含有个数不够一行的情况
    try {
      View itemView = parent.getChildAt(index);
      RecyclerView.LayoutParams itemLp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
      bottom = itemView.getBottom() + itemLp.bottomMargin;
    } catch (Exception e) {
      // If that child can't be read, the vertical lines run down to the parent's bottom padding
      // edge instead.
      bottom = parent.getHeight() - parent.getPaddingBottom();
      e.printStackTrace();
    }

    // Each vertical line spans the full height, so only the first row's children are needed; with
    // 2 children and 4 spans, only 2 right-hand lines plus the left edge are drawn.
    final int spanCountTemp = Math.min(spanCount, childCount); //考虑行和个数不够的情况
    for (int i = 0; i < spanCountTemp; i++) {
      View itemView = parent.getChildAt(i);
      RecyclerView.LayoutParams itemLp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
      int childRight = itemView.getRight() + itemLp.rightMargin;
      int childRight2 = childRight + mBorderWidth;
      Rect rect = new Rect(childRight, top, childRight2, bottom);
      c.drawRect(rect, mPaint);

      // 第1列
      if (i == 0) {
        // The first column also gets a line on its left, drawn outside the item, since
        // getItemOffsets reserves no left space.
        int childLeft = itemView.getLeft() - itemLp.leftMargin;
        int childLeft2 = childLeft - mBorderWidth;
        Rect rect2 = new Rect(childLeft2, top, childLeft, bottom);
        c.drawRect(rect2, mPaint);
      }
    }

    // 绘制水平分割线
    for (int i = 0; i < rowCount; i++) {
      // Index i * spanCount is the first child of row i; its bottom places that row's line across
      // the full padded width.
      View itemView = parent.getChildAt(i * spanCount);
      RecyclerView.LayoutParams itemLp = (RecyclerView.LayoutParams) itemView.getLayoutParams();

      // 底部分割线
      int childBottom = itemView.getBottom() + itemLp.bottomMargin;
      int childBottom2 = childBottom + mBorderWidth;
      Rect rect2 = new Rect(left, childBottom, right, childBottom2);
      c.drawRect(rect2, mPaint);

      // 第1行顶部分割线
      if (i == 0) {
        int childTop = itemView.getTop() - itemLp.topMargin;
        int childTop2 = childTop - mBorderWidth;
        Rect rect22 = new Rect(left, childTop2, right, childTop);
        c.drawRect(rect22, mPaint);
      }
    }
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
      RecyclerView.State state) {

    // 设置GridLayoutManager分割线 要考虑首尾两列分割线，以及首行尾行的分割线
    int childCount = parent.getChildCount();

    int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
    int rowCount = (int) Math.ceil(childCount * 1.0 / spanCount);

    // 只设置Right和Bottom
    int right = mBorderWidth;
    int bottom = mBorderWidth;

    // Positions below spanCount, e.g. 0 to 3 with 4 spans, form the first row and also get top
    // space for the grid's top line.
    int position = parent.getChildLayoutPosition(view);
    // 首行上面补充1行高度
    int top = 0;
    if (position < spanCount) {
      top = mBorderWidth;
    }
    // 设置内间距
    outRect.set(0, top, right, bottom);
  }
}
