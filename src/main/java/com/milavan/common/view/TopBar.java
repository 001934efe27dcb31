/*
 * A RelativeLayout-based top bar that inflates the top_bar layout as its only child and looks up
 * its left, title, right and status-bar views once, in the constructor. Callers then work through
 * getters, text setters and visibility switches. The five slot groups (left icon, left text, right
 * text, right search icon, right icon) share one fixed order in setTopBarItemVisible and
 * getTopBarItemVisible. Each setTitle and each layout pass recomputes the title area's margin and
 * width so the title stays centred between the left and right groups. showStatusBar and
 * dismissStatusBar resize both the status-bar spacer and this view itself.
 */
package com.milavan.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.common.R;
import com.milavan.common.utils.UIUtils;

public class TopBar extends RelativeLayout {
    private Context mContext;
    private View mRootView;
    private ViewGroup ivLeftParent;
    private ImageView ivLeft;
    private TextView tvLeftBack;
    private ImageView tvLeftImg;
    private ViewGroup tvLeftParent;
    private TextView tvLeft;
    private ViewGroup ltTitle;
    private TextView tvTitle;
    private View statusBar;
    private ImageView ivTitle;
    private ViewGroup ivRightRssParent;
    private ImageView ivRightRss;
    private ViewGroup tvRightParent;
    private TextView tvRight;
    private ViewGroup tvRightSearchParent;
    private TextView tvRightSearch;
    private ViewGroup ivRightSearchParent;
    private ImageView ivRightSearch;
    private ViewGroup ivRightParent;
    private ImageView ivRight;
    private View ivRightRedPoint;
    private View topbarLine;
    private static final int TITLE_BOLDER = 20;
    /**
     * Last title width applied by adjustTitleWidth, starting at 0; it is compared so a relayout is
     * requested only when the width changes.
     */
    private int width;
    private int mTitleWidth = 0;

    public TopBar(Context context) {
        this(context, null);
    }

    public TopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, and init runs after super, so every view field is set
     * before any public method can be called.
     */
    public TopBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // The root is inflated with no parent, so its size comes from the params given to addView,
        // which fill this bar in both directions.
        mRootView = layoutInflater.inflate(R.layout.top_bar, null);
        LinearLayout.LayoutParams lpTopbar = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(mRootView, lpTopbar);

        statusBar = mRootView.findViewById(R.id.status_bar);
        ivLeftParent = (ViewGroup) mRootView.findViewById(R.id.iv_left_parent);
        ivLeft = (ImageView)mRootView.findViewById(R.id.iv_left);
        tvLeftBack = (TextView) mRootView.findViewById(R.id.tv_left_back);
        tvLeftImg = (ImageView) mRootView.findViewById(R.id.tv_left_img);
        tvLeftParent = (ViewGroup) mRootView.findViewById(R.id.tv_left_parent);
        tvLeft = (TextView)mRootView.findViewById(R.id.tv_left);
        ltTitle = (ViewGroup) mRootView.findViewById(R.id.lt_title);
        tvTitle = (TextView)mRootView.findViewById(R.id.tv_title);
        ivTitle = (ImageView) mRootView.findViewById(R.id.iv_title_icon);

        ivRightRssParent = (ViewGroup) mRootView.findViewById(R.id.iv_right_rss_parent);
        ivRightRss = (ImageView)mRootView.findViewById(R.id.iv_right_rss);
        tvRightParent = (ViewGroup) mRootView.findViewById(R.id.tv_right_parent);
        tvRight = (TextView)mRootView.findViewById(R.id.tv_right);
        tvRightSearchParent=(ViewGroup) mRootView.findViewById(R.id.tv_right_search_parent);
        tvRightSearch=(TextView)mRootView.findViewById(R.id.tv_right_search);
        ivRightSearchParent = (ViewGroup) mRootView.findViewById(R.id.iv_right_search_parent);
        ivRightSearch = (ImageView) mRootView.findViewById(R.id.iv_right_search);
        ivRightParent = (ViewGroup) mRootView.findViewById(R.id.iv_right_parent);
        ivRight = (ImageView)mRootView.findViewById(R.id.iv_right);
        ivRightRedPoint = mRootView.findViewById(R.id.top_bar_new_msg);

        topbarLine = mRootView.findViewById(R.id.topbar_line);

        //默认消费点击事件，防止向下穿透
        this.setClickable(true);
    }

    /**
     * The argument order matches indexes 0 to 4 of getTopBarItemVisible; false means GONE, so the
     * slot also gives up its space.
     */
    public void setTopBarItemVisible(boolean iv_left_parent_visible, boolean tv_left_parent_visible,
                                           boolean tv_right_parent_visible, boolean iv_right_search_parent_visible,
                                           boolean iv_right_parent_visible){
        if(iv_left_parent_visible){
            ivLeftParent.setVisibility(View.VISIBLE);
        }else{
            ivLeftParent.setVisibility(View.GONE);
        }

        if(tv_left_parent_visible){
            tvLeftParent.setVisibility(View.VISIBLE);
        }else{
            tvLeftParent.setVisibility(View.GONE);
        }

        if(tv_right_parent_visible){
            tvRightParent.setVisibility(View.VISIBLE);
        }else{
            tvRightParent.setVisibility(View.GONE);
        }

        if (iv_right_search_parent_visible){
            ivRightSearchParent.setVisibility(View.VISIBLE);
        }else{
            ivRightSearchParent.setVisibility(View.GONE);
        }

        if(iv_right_parent_visible){
            ivRightParent.setVisibility(View.VISIBLE);
        }else{
            ivRightParent.setVisibility(View.GONE);
        }
    }
    /**
     * Only VISIBLE counts as true, so a slot made INVISIBLE by setItemVisible(false) reads false.
     * For example, after setTopBarItemVisible(true, false, false, false, true) this returns [true,
     * false, false, false, true].
     */
    public boolean[] getTopBarItemVisible(){
        boolean[] result = new boolean[]{false, false, false, false, false};
        if(ivLeftParent.getVisibility() == View.VISIBLE){
            result[0] = true;
        }

        if(tvLeftParent.getVisibility() == View.VISIBLE) {
            result[1] = true;
        }

        if(tvRightParent.getVisibility() == View.VISIBLE) {
            result[2] = true;
        }

        if(ivRightSearchParent.getVisibility() == View.VISIBLE) {
            result[3] = true;
        }

        if(ivRightParent.getVisibility() == View.VISIBLE){
            result[4] = true;
        }

        return result;
    }
    public View getmRootView() {
        return mRootView;
    }

    public ViewGroup getTvRightParent() {
        return tvRightParent;
    }

    /**
     * The colour goes to the inflated root view, which fills this container, rather than to the
     * container's own background.
     */
    @Override
    public void setBackgroundColor(int color){
        mRootView.setBackgroundColor(color);
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView getTvLeft() {
        return tvLeft;
    }

    /**
     * The width is recomputed from the left and right groups' widths as measured in the last
     * measure pass, so a new text is fitted right away.
     */
    public void setTitle(String label) {
        tvTitle.setText(label);
        adjustTitleWidth();
    }

    public void setTvLeftText(String label) {
        tvLeft.setText(label);
    }

    public void setTvRightText(String label) {
        tvRight.setText(label);
    }

    public void setTopbarLineVisibility(int visibility) {
        topbarLine.setVisibility(visibility);
    }

    public ViewGroup getLtTitle() {
        return ltTitle;
    }

    public ImageView getIvTitle() {
        return ivTitle;
    }

    public ViewGroup getIvLeftParent() {
        return ivLeftParent;
    }

    /**
     * Only groups that are not GONE are changed, and hiding uses INVISIBLE so they keep their
     * space. A group set GONE through setTopBarItemVisible is therefore not shown again by
     * setItemVisible(true).
     */
    public void setItemVisible(boolean visibility) {
        ViewGroup[] arrayListVisibility = {ivLeftParent, tvLeftParent, tvRightParent, ivRightSearchParent, ivRightParent};
        for(ViewGroup vgroup: arrayListVisibility){
            if(vgroup.getVisibility() != View.GONE){
                vgroup.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    public ImageView getIvLeft() {
        return ivLeft;
    }

    public ImageView getIvRightRss() {
        return ivRightRss;
    }

    /**
     * Only the stored reference is replaced; the view inside the inflated layout stays in place,
     * and later calls through this class act on the given view.
     */
    public void setIvRightRss(ImageView ivRightRss) {
        this.ivRightRss = ivRightRss;
    }

    public ViewGroup getIvRightRssParent() {
        return ivRightRssParent;
    }

    public void setIvRightRssParent(ViewGroup ivRightRssParent) {
        this.ivRightRssParent = ivRightRssParent;
    }

    public ViewGroup getTvRightSearchParent() {
        return tvRightSearchParent;
    }

    public void setTvRightSearchParent(ViewGroup tvRightSearchParent) {
        this.tvRightSearchParent = tvRightSearchParent;
    }

    public ImageView getIvRightSearch() {
        return ivRightSearch;
    }

    public TextView getTvRightSearch() {
        return tvRightSearch;
    }

    public void setTvRightSearch(TextView tvRightSearch) {
        this.tvRightSearch = tvRightSearch;
    }

    public TextView getTvLeftBack() {
        return tvLeftBack;
    }

    public ImageView getTvLeftImg() {
        return tvLeftImg;
    }

    public ViewGroup getTvLeftParent() {
        return tvLeftParent;
    }

    public ViewGroup getIvRightParent() {
        return ivRightParent;
    }

    public ImageView getIvRight() {
        return ivRight;
    }

    /**
     * The bar's total height becomes the status-bar height plus 50dp. For example, if UIUtils
     * gives 63 and 150 pixels, the spacer is 63 and the bar is 213.
     */
    public void showStatusBar() {
        ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
        layoutParams.height = UIUtils.getStatusBarHeight(getContext());
        statusBar.setLayoutParams(layoutParams);
        statusBar.setVisibility(View.VISIBLE);
        statusBar.requestLayout();

        // This needs the view to already have layout params, as it does once it has been added to
        // a parent.
        ViewGroup.LayoutParams topBarLayoutParams = getLayoutParams();
        topBarLayoutParams.height = UIUtils.getStatusBarHeight(getContext()) + UIUtils.dip2px(getContext(), 50.0F);
        setLayoutParams(topBarLayoutParams);
        requestLayout();
    }

    /**
     * Reverses showStatusBar: the spacer gets height 0 and GONE, and the bar goes back to the 50dp
     * height alone.
     */
    public void dismissStatusBar() {
        ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
        layoutParams.height = 0;
        statusBar.setLayoutParams(layoutParams);
        statusBar.setVisibility(View.GONE);
        statusBar.requestLayout();

        ViewGroup.LayoutParams topBarLayoutParams = getLayoutParams();
        topBarLayoutParams.height = UIUtils.dip2px(getContext(), 50.0F);
        setLayoutParams(topBarLayoutParams);
        requestLayout();
    }

    /**
     * If the label is already visible, asking to show it returns early; every other case sets
     * VISIBLE or GONE directly.
     */
    public void showTvLeftBack(boolean visible) {
        if (tvLeftBack.getVisibility() == View.VISIBLE && visible) {
            return;
        }
        tvLeftBack.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showIvRightRedPoint() {
        ivRightRedPoint.setVisibility(View.VISIBLE);
    }

    public void dismissIvRightRedPoint() {
        ivRightRedPoint.setVisibility(View.GONE);
    }

    /**
     * Runs after every layout so the title area follows any width change in the left or right
     * groups, for example after their text or visibility changes.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        adjustTitleWidth();
    }

    /**
     * Gives the title area equal space on both sides, based on the wider side group and the full
     * screen width rather than this view's own width.
     */
    private void adjustTitleWidth() {
        // The left and right containers are looked up by id on each call; their measured widths
        // are 0 until the first measure pass.
        final LinearLayout left = (LinearLayout) findViewById(R.id.left);
        final LinearLayout right = (LinearLayout) findViewById(R.id.right);

        // The wider side sets the margin for both sides. For example, with left 120, right 200 and
        // a 1080-pixel screen, the margin is 200 and the width is 1080 − 400 = 680. The title then
        // spans 200 to 880, which leaves 200 on the right.
        int mPadding = Math.max( left.getMeasuredWidth(), right.getMeasuredWidth());
        LayoutParams llTitle = (LayoutParams) ltTitle.getLayoutParams();
        llTitle.leftMargin = mPadding;

        int tempWidth = UIUtils.getScreenWidth(mContext) - mPadding * 2;

        // A negative result, which happens when the side groups together are wider than the
        // screen, is clamped to 0.
        llTitle.width = (tempWidth > 0 ? tempWidth : 0);

        // Because onLayout calls this method, requesting a layout on every call would trigger
        // layout pass after layout pass. Skipping the request when the width is unchanged stops
        // that loop once the size has settled.
        if (width != tempWidth) {
            width = tempWidth;
            ltTitle.requestLayout();
        }
    }
}
