/*
 * Speaks text through a streaming NLS text-to-speech client and plays the returned audio on an
 * AudioTrack at 8000 Hz, stereo, 16-bit PCM. The constructor creates the track and the client. The
 * full readText sets credentials from SecurityGuardManager and the voice options, posts the
 * request and starts playback. Audio chunks arrive in the listener's onTtsResult and are written
 * to the track on a single-thread executor, which keeps them in arrival order. release frees the
 * track, and the next readText builds a new one through initAudioTrack.
 */
package com.milavan.one.hybrid.common.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.text.TextUtils;

import com.alibaba.idst.nls.NlsClient;
import com.alibaba.idst.nls.NlsListener;
import com.alibaba.idst.nls.internal.protocol.NlsRequest;
import com.alibaba.idst.nls.internal.protocol.NlsRequestProto;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TTSManager {

    private final static String TAG = "TTSManager";
    private NlsClient mNlsClient;
    /**
     * A single worker thread handles begin, transfer and end chunks strictly in the order they
     * were queued.
     */
    private ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    private NlsRequest mNlsRequest;

    private NlsListener mNlsListener = new NlsListener() {
        @Override
        public void onTtsResult(final int status, final byte[] bytes) {

            try {
                System.out.println("-----onTtsResult-----" + mAudioTrack + "：" + (mAudioTrack != null && mAudioTrack.getState() != AudioTrack.STATE_UNINITIALIZED));
                // Chunks are dropped when the track is null or uninitialised on arrival; the null
                // checks inside the task cover a release that runs between queueing and execution.
                if (mAudioTrack != null && mAudioTrack.getState() != AudioTrack.STATE_UNINITIALIZED && mAudioTrack != null) {
                    mExecutorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                switch (status) {
                                    // Status 6, logged as TTS_BEGIN, starts playback and writes
                                    // the first chunk; in MODE_STREAM the write blocks until the
                                    // data fits the buffer.
                                    case 6:
                                        System.out.println("------TTS_BEGIN----");
                                        if (mAudioTrack != null) {
                                            mAudioTrack.play();
                                            mAudioTrack.write(bytes, 0, bytes.length);
                                        }
                                        break;
                                    // Later chunks are written only while the track is not
                                    // stopped, so data arriving after a stop is discarded.
                                    case 7:
                                        System.out.println("------TTS_TRANSFERRING----");
                                        if (mAudioTrack != null && mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                                            mAudioTrack.write(bytes, 0, bytes.length);
                                        }
                                        break;
                                    // Status 8 stops the track; in MODE_STREAM data already
                                    // written is still played out.
                                    case 8:
                                        System.out.println("------TTS_OVER----");
                                        if (mAudioTrack != null && mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                                            mAudioTrack.stop();
                                        }
                                        break;
                                    // Status 530 only logs, then falls into default, which does
                                    // nothing.
                                    case 530:
                                        System.out.println("------CONNECT_ERROR----");
                                    default:
                                        break;
                                }
                            }
                            catch (Exception e) {
                                System.out.println("------CONNECT_ERROR----" + e.toString());
                                e.printStackTrace();
                            }
                        }
                    });

                }
            }
            catch (Exception e) {
                System.out.println("------CONNECT_ERROR1----" + e.toString());
                e.printStackTrace();
            }
        }
    };

    private AudioTrack mAudioTrack;
    private int mMinBufSize;

    /**
     * The buffer is the minimum size for 8000 Hz stereo 16-bit audio, one second of which is 8000
     * × 2 × 2 = 32000 bytes; mMinBufSize is kept so that initAudioTrack can rebuild the track with
     * the same size.
     */
    public TTSManager(Context context) {
        mMinBufSize =
                AudioTrack.getMinBufferSize(
                        8000, AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT
                );
        mAudioTrack = new AudioTrack(
                AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_CONFIGURATION_STEREO,
                AudioFormat.ENCODING_PCM_16BIT, mMinBufSize, AudioTrack.MODE_STREAM
        );

        initNls(context);
    }

    private void initNls(Context context) {
        NlsRequestProto nlsRequestProto = new NlsRequestProto(context);
        nlsRequestProto.setApp_user_id("app_user");

        // The request is set up for TTS before the client is created with it and with the shared
        // listener.
        mNlsRequest = new NlsRequest(nlsRequestProto);
        mNlsRequest.setApp_key("YOUR_APP_KEY");
        mNlsRequest.initTts();
        mNlsClient = NlsClient.newInstance(context, mNlsListener, null, mNlsRequest);
    }

    public synchronized void readText(String text) {}

    /**
     * Synchronized with release, so the track cannot be released between initAudioTrack and play
     * within this call. Empty text returns with no request, and an encoding other than pcm, wav or
     * alaw falls back to pcm.
     */
    public synchronized void readText(String text, String encodeType, int volume, int speechRate, int pitchRate, Context context) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (!isValidType(encodeType)) {
            encodeType = "pcm";
        }
        initAudioTrack();
        // Credentials are read from the security store's extra data under voiceId and voiceKey and
        // are applied again on every call.
        String ttsId = SecurityGuardManager.getInstance(context).getStaticDataStoreComp().getExtraData("voiceId");
        String ttsKey = SecurityGuardManager.getInstance(context).getStaticDataStoreComp().getExtraData("voiceKey");

        mNlsRequest.authorize(ttsId, ttsKey);
        mNlsRequest.setTtsEncodeType(encodeType);
        mNlsRequest.setTtsVolume(volume);
        mNlsRequest.setTtsSpeechRate(speechRate);
        mNlsRequest.setTtsPitchRate(pitchRate);
        mNlsClient.PostTtsRequest(text);
        System.out.println("------mNlsClient----");

        if (mAudioTrack != null) {
            System.out.println("------mAudioTrack----");
            // Playback starts here right after the request is posted, and play is called again
            // when the status-6 chunk arrives.
            mAudioTrack.play();
        }
    }

    private boolean isValidType(String encodeType) {

        if ("pcm".equals(encodeType) || "wav".equals(encodeType) || "alaw".equals(encodeType)) {
            return true;
        }
        return false;
    }

    /**
     * After release the field is null, so incoming chunks are dropped until readText recreates the
     * track.
     */
    public synchronized void release() {
        if (mAudioTrack != null) {
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }

    private void initAudioTrack() {
        if (null == mAudioTrack) {
            mAudioTrack = new AudioTrack(
                    AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_CONFIGURATION_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT, mMinBufSize, AudioTrack.MODE_STREAM);
        }
    }
}
