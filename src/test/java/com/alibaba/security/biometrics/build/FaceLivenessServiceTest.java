package com.alibaba.security.biometrics.build;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.auth.params.FaceParamsHelper;
import com.alibaba.security.biometrics.face.auth.FaceLivenessActivity;
import com.alibaba.security.biometrics.face.auth.result.ActionResult;
import com.alibaba.security.biometrics.face.auth.result.LivenessResult;
import com.alibaba.security.biometrics.facelivenesssdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.alibaba.security.biometrics.build.FaceUser.shown;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The liveness page as a session opens it (AuthContext.process, as LivenessFlow calls it): the
 * actions in their order, failed actions and the retry rules, the timeout, leaving the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaceLivenessServiceTest {

    /** The session's AuthCallback: what the page reported. */
    static class Session implements AuthContext.AuthCallback {
        volatile LivenessResult success;
        volatile Integer errorCode;
        volatile LivenessResult errorResult;
        int beforeRetry;
        int retryAnswer;
        final List<String> records = new ArrayList<>();

        public void onMessage(AuthContext c, String type, Bundle extras) {
        }

        public void onSuccess(AuthContext c, Bundle extras) {
            success = (LivenessResult) extras.getSerializable("K_RESULT_DATA");
        }

        public void onError(AuthContext c, int code, Bundle extras) {
            errorResult = (LivenessResult) extras.getSerializable("K_RESULT_DATA");
            errorCode = code;
        }

        public void onFinish(Bundle extras) {
        }

        public void doRecord(Bundle extras) {
            records.add(extras.getString("code"));
        }

        public int onBeforeRetry(AuthContext c, Bundle extras) {
            beforeRetry++;
            return retryAnswer;
        }
    }

    private final Session session = new Session();
    private final FaceUser user = new FaceUser();
    private FaceLivenessActivity page;

    @Before
    public void setUp() {
        FaceContext.getInstance().getState().release();
    }

    private Bundle params(boolean adjust, int... actions) {
        FaceParamsHelper helper = new FaceParamsHelper();
        helper.initDefault();
        helper.getParams().putInt("KEY_ACTION_COUNT", actions.length);
        helper.getParams().putIntArray("K_STRATEGY", actions);
        helper.getParams().putBoolean("KEY_STEP_ADJUST", adjust);
        return helper.getParams();
    }

    private void open(Bundle params) {
        Application app = RuntimeEnvironment.getApplication();
        new AuthContext(app).process(AuthContext.AuthType.BIO_FACE, params, session);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(FaceLivenessActivity.class.getName(), intent.getComponent().getClassName());
        page = Robolectric.buildActivity(FaceLivenessActivity.class, intent).setup().get();
    }

    private void waitForPanel(int title) throws Exception {
        user.waitFor(() -> shown(page, "abfl_widget_detectactionresult") != null
                && page.getString(title).equals(text("abfl_widget_dar_title")));
    }

    private String text(String id) {
        return ((TextView) page.findViewById(page.getResources().getIdentifier(id, "id", page.getPackageName()))).getText().toString();
    }

    private void press(String id) {
        page.findViewById(page.getResources().getIdentifier(id, "id", page.getPackageName())).performClick();
    }

    @Test
    public void actionsRunInTheGivenOrderAndEndInOneResult() throws Exception {
        open(params(true, 2, 1, 3));
        user.waitFor(() -> session.success != null);

        LivenessResult result = session.success;
        List<Integer> order = new ArrayList<>();
        for (Object a : result.getAs()) {
            order.add(((ActionResult) a).getAt());
            assertEquals(2, ((ActionResult) a).getIs().size());
        }
        assertEquals(java.util.Arrays.asList(2, 1, 3), order);
        assertTrue(new File(result.getQi().getP()).length() > 0);
        assertNotNull(result.getGi().getP());
        assertTrue(session.records.containsAll(java.util.Arrays.asList("10004", "10005", "10006", "10009", "10014")));
        user.waitFor(() -> shown(page, "abfl_widget_detectactionresult") != null);
        assertEquals(page.getString(R.string.face_liveness_success), text("abfl_widget_dar_title"));
        assertNull(session.errorCode);
    }

    @Test
    public void aPitchDownActionIsPromptedWithItsOwnSound() throws Exception {
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        open(params(false, com.alibaba.security.biometrics.liveness.face.LivenessDetector.DetectType.POS_PITCH_DOWN.getValue()));
        user.waitFor(() -> !players.isEmpty() && players.get(0).getSourceResId() != 0);
        assertEquals(R.raw.face_pitch_down, players.get(0).getSourceResId());
    }

    @Test
    public void wrongActionsFailTheActionAndTheRetryButtonStartsAgain() throws Exception {
        open(params(false, 1));
        user.does = FaceUser.Does.MOUTH;
        waitForPanel(R.string.face_liveness_action_fail);
        assertEquals(page.getString(R.string.face_liveness_action_fail_tip_action_wrong), text("abfl_widget_dar_content"));
        // once when the failures reach the threshold, once for the panel
        assertEquals(2, session.beforeRetry);
        assertNull(session.success);

        user.does = FaceUser.Does.FOLLOW;
        press("abfl_widget_dar_btn");
        user.waitFor(() -> session.success != null);
        assertEquals(1, FaceContext.getInstance().getRetryCount());
        assertEquals(com.alibaba.security.biometrics.liveness.face.LivenessDetector.DetectType.BLINK_STILL.getValue(), ((ActionResult) session.success.getAs().get(0)).getAt());
    }

    @Test
    public void noMoreRetriesFromTheFlowEndsWithTheLimitCode() throws Exception {
        session.retryAnswer = 1;
        open(params(false, 1));
        user.does = FaceUser.Does.MOUTH;
        waitForPanel(R.string.face_liveness_business_reach_retry_threshold_1);
        press("abfl_widget_dar_btn");
        assertEquals(Integer.valueOf(162), session.errorCode);
        assertEquals(162, session.errorResult.getR());
        assertTrue(page.isFinishing());
    }

    @Test
    public void timeoutInTheActionsRetriesUntilTheRetryLimit() throws Exception {
        Bundle params = params(false, 1);
        params.putInt("K_TIMEOUT", 2000);
        params.putInt("K_RT_THRESHOLD", 1);
        open(params);
        user.does = FaceUser.Does.NOTHING;
        waitForPanel(R.string.face_liveness_action_fail);
        assertEquals(page.getString(R.string.face_liveness_action_fail_msg_timeout), text("abfl_widget_dar_content"));

        press("abfl_widget_dar_btn");
        waitForPanel(R.string.face_liveness_reach_retry_threshold);
        press("abfl_widget_dar_btn");
        assertEquals(Integer.valueOf(162), session.errorCode);
        assertNull(session.success);
    }

    @Test
    public void noFaceIsHintedAndTimesOutInTheAdjustStep() throws Exception {
        Bundle params = params(true, 1);
        params.putInt("K_TIMEOUT", 2000);
        open(params);
        user.does = FaceUser.Does.AWAY;
        user.waitFor(() -> shown(page, "abfl_widget_da_notinregion_guide_image") != null);
        waitForPanel(R.string.face_liveness_action_fail);
        assertEquals(page.getString(R.string.face_liveness_adjust_fail_msg), text("abfl_widget_dar_content"));
        assertTrue(session.records.contains("10032"));
    }

    @Test
    public void closingAsksFirstThenCancels() throws Exception {
        open(params(true, 1));
        user.does = FaceUser.Does.NOTHING;
        user.waitFor(() -> FaceContext.getInstance().getState().getPhase() >= 1);
        press("abfl_widget_tb_close_area");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(session.errorCode);
        press("abfl_widget_tb_close_area");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(159), session.errorCode);
        assertEquals(159, session.errorResult.getR());
        assertTrue(page.isFinishing());
    }

    @Test
    public void guideShowsTheActionsAndStartsByItselfAfterTheCountdown() throws Exception {
        Bundle params = params(false, 2, 3);
        params.putBoolean("STEP_NAV", true);
        params.putString("KEY_USERNAME", "王五");
        open(params);
        assertNotNull(shown(page, "abfl_widget_guide"));
        assertEquals("点击验证 (10)", text("abfl_widget_guide_btn"));
        assertTrue(text("abfl_widget_guide_subtext").contains("王五"));
        assertEquals(page.getString(R.string.face_action_mouth), text("abfl_widget_guide_icon_text"));

        // nobody presses the button: after ten seconds the guide confirms itself and detection runs
        user.waitFor(() -> session.success != null);
        assertNull(shown(page, "abfl_widget_guide"));
        assertEquals(2, session.success.getAs().size());
    }
}
