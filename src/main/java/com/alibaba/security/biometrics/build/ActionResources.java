package com.alibaba.security.biometrics.build;

import com.alibaba.security.biometrics.face.auth.view.FaceLivenessLayout;
import com.alibaba.security.biometrics.facelivenesssdk.R;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector.DetectType;

/**
 * 各检测动作的提示语、名称和图示
 */
public class ActionResources {

    public static String getPromptText(FaceLivenessLayout layout, DetectType type) {
        int id;
        switch (type) {
            case KEEP_STILL:
                id = R.string.face_prompt_keep_still;
                break;
            case BLINK:
            case BLINK_STILL:
                id = R.string.face_prompt_blink;
                break;
            case MOUTH:
            case MOUTH_STILL:
                id = R.string.face_prompt_mouth;
                break;
            case POS_YAW:
            case POS_YAW_LEFT:
            case POS_YAW_RIGHT:
            case YAW_STILL:
                id = R.string.face_prompt_yaw;
                break;
            case POS_PITCH:
            case POS_PITCH_UP:
            case POS_PITCH_DOWN:
            case PITCH_STILL:
                id = R.string.face_prompt_pitch;
                break;
            default:
                return "";
        }
        return layout.getContext().getString(id);
    }

    public static String getName(FaceLivenessLayout layout, DetectType type) {
        int id;
        switch (type) {
            case BLINK:
            case BLINK_STILL:
                id = R.string.face_action_blink;
                break;
            case MOUTH:
            case MOUTH_STILL:
                id = R.string.face_action_mouth;
                break;
            case POS_YAW:
            case POS_YAW_LEFT:
            case POS_YAW_RIGHT:
            case YAW_STILL:
                id = R.string.face_action_yaw;
                break;
            case POS_PITCH:
            case POS_PITCH_UP:
            case POS_PITCH_DOWN:
            case PITCH_STILL:
                id = R.string.face_action_pitch;
                break;
            default:
                id = R.string.face_prompt_keep_still;
                break;
        }
        return layout.getContext().getString(id);
    }

    /** 动作图示(帧动画)，没有图示的动作为 0 */
    public static int getImageResId(DetectType type) {
        int icon = getIconRes(type);
        return icon == R.drawable.face_nav_icon ? 0 : icon;
    }

    public static int getIconRes(DetectType type) {
        switch (type) {
            case BLINK:
            case BLINK_STILL:
                return R.drawable.face_action_blink;
            case MOUTH:
            case MOUTH_STILL:
                return R.drawable.face_action_mouth;
            case POS_YAW:
            case POS_YAW_LEFT:
            case POS_YAW_RIGHT:
            case YAW_STILL:
                return R.drawable.face_action_yaw;
            case POS_PITCH:
            case POS_PITCH_UP:
            case POS_PITCH_DOWN:
            case PITCH_STILL:
                return R.drawable.face_action_pitch;
            default:
                return R.drawable.face_nav_icon;
        }
    }
}
