/*
 * Shows and hides the pre-detection overlay, sizing its centre image around the face circle and
 * stretching the bottom image over the height left over. The sizing code needs initWidget to have
 * looked up the views first; destroyWidget and applyTheme do nothing.
 */
package com.alibaba.security.biometrics.build;

import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.security.biometrics.face.auth.view.FaceLivenessLayout;
import com.alibaba.security.biometrics.facelivenesssdk.R;
import com.alibaba.security.biometrics.util.LogUtil;

public class PreDetectActionWidget
        extends BaseWidget {
    private RelativeLayout predetectLayout;
    private ImageView predetectImage;
    private ImageView topImage;
    private ImageView bottomImage;

    public PreDetectActionWidget(FaceLivenessLayout layout, WindowManager windowManager) {
        super(layout, windowManager);
    }

    public void initWidget() {
        LogUtil.debug("PreDetectActionWidget", "[initWidget] start ...");
        this.predetectLayout = ViewFinder.findView(this.layout, R.id.abfl_widget_predetectaction, RelativeLayout.class);
        this.predetectImage = ViewFinder.findView(this.layout, R.id.abfl_widget_pda_image, ImageView.class);
        this.bottomImage = ViewFinder.findView(this.layout, R.id.abfl_widget_pda_bottom_image, ImageView.class);
        this.topImage = ViewFinder.findView(this.layout, R.id.abfl_widget_pda_top_image, ImageView.class);
        LogUtil.debug("PreDetectActionWidget", "[initWidget] ... end");
    }

    public void showWidget() {
        LogUtil.debug("PreDetectActionWidget", "[showWidget] start ...");
        this.predetectLayout.setVisibility(View.VISIBLE);
        LogUtil.debug("PreDetectActionWidget", "[showWidget] ... end");
    }

    public void hideWidget() {
        LogUtil.debug("PreDetectActionWidget", "[hideWidget] start ...");
        // INVISIBLE: the overlay is hidden but still keeps its layout space.
        this.predetectLayout.setVisibility(View.INVISIBLE);
        LogUtil.debug("PreDetectActionWidget", "[hideWidget] ... end");
    }

    /**
     * This widget holds no timers or animations, so there is nothing to release.
     */
    public void destroyWidget() {
    }

    /**
     * The image is a square of the circle diameter plus 40 px, placed half its size plus
     * 100*screenHeight/1334 above the circle centre. The bottom image gets the height not used by
     * the image, by the top image and by twice that top margin. Example: a diameter of 600, a
     * centre y of 900, a screen height of 1920 and a 100 px top image give a 640 px image, a
     * margin of 900 - 320 - 143 = 437 and a bottom height of 1920 - 640 - 100 - 874 = 306.
     */
    public void fitInActualScreen(Point circleCenter, int circleDiameter) {
        LogUtil.debug("PreDetectActionWidget", "[fitInActualScreen] start ... --circleCenter.y: " + circleCenter.y + " circleDiameter: " + circleDiameter);
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) this.predetectImage.getLayoutParams();
        int imageSize = 40 + circleDiameter;
        int screenHeight = this.windowManager.getDefaultDisplay().getHeight();
        imageParams.topMargin = (circleCenter.y - imageSize / 2 - 100 * screenHeight / 1334);
        imageParams.width = imageSize;
        imageParams.height = imageSize;
        this.predetectImage.setLayoutParams(imageParams);
        RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) this.bottomImage.getLayoutParams();
        RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) this.topImage.getLayoutParams();
        bottomParams.height = (screenHeight - imageParams.height - topParams.height - 2 * imageParams.topMargin);
        this.bottomImage.setLayoutParams(bottomParams);
        LogUtil.debug("PreDetectActionWidget", "[fitInActualScreen] ... end");
    }

    public void applyTheme() {
    }
}
