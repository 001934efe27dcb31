/*
 * Wraps an NLS speech client that records audio and turns speech into a text query for a subclass.
 * initNLS builds a request, authorizes it with an id and key read from the security guard's static
 * data store, and creates the client with two adapter listeners. Those adapters never call the
 * holder directly: each forwards its callback to an IUmbraListener as a Duo tagged with the
 * caller's "what" code. onRecognizingResult handles the recognition status and parses the text.
 * onStageDispatch decodes the Duo form that the stage adapter builds. mIsRecognizing is set by
 * startRecognizing and cleared by stopRecognizing or after any result; subclasses implement
 * onVoiceSearch and may override the stage hooks.
 */
package com.milavan.common.voice;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.alibaba.idst.nls.NlsClient;
import com.alibaba.idst.nls.NlsListener;
import com.alibaba.idst.nls.StageListener;
import com.alibaba.idst.nls.internal.protocol.NlsRequest;
import com.alibaba.idst.nls.internal.protocol.NlsRequestProto;
import com.milavan.one.common.app.LifeCricleHelper;
import com.milavan.umbra.common.bridge.helper.UmbraAsynStub;
import com.milavan.umbra.common.bridge.listener.IUmbraListener;
import com.milavan.umbra.common.util.Duo;
import com.google.gson.Gson;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

/**
 *
 * Use Alibaba NLS
 *
 */
public abstract class XVoiceHolder {

  /**
   * The six STAGE codes tag which stage callback produced a Duo; onStageDispatch switches on them,
   * so they must stay distinct.
   */
  public static final int STAGE_START_RECOGNIZING = 0x901001;

  public static final int STAGE_STOP_RECOGNIZING = 0x901002;

  public static final int STAGE_START_RECORDING = 0x901003;

  public static final int STAGE_STOP_RECORDING = 0x901004;

  public static final int STAGE_VOICE_VOIUME = 0x901005;

  public static final int STAGE_VOICE_DATA = 0x901006;

  /**
   * Stage callbacks never change this flag; only startRecognizing, stopRecognizing and the end of
   * onRecognizingResult do.
   */
  protected boolean mIsRecognizing = false;

  /**
   * Stays null if initNLS was not called or NlsClient.newInstance threw, and then startRecognizing
   * returns false.
   */
  protected NlsClient mNlsClient;

  protected NlsRequest mNlsRequest;

  /**
   * what tags result callbacks and stageWhat tags stage callbacks, so one IUmbraListener can route
   * them to onRecognizingResult or onStageDispatch only if the two values differ.
   */
  public void initNLS(Context context, int what, IUmbraListener umbraListener, int stageWhat) {
    NlsRequestProto nlsRequestProto = new NlsRequestProto(context);
    nlsRequestProto.setApp_user_id("sample-user");
    mNlsRequest = new NlsRequest(nlsRequestProto);

    mNlsRequest.setApp_key("YOUR_NLS_APP_KEY");
    mNlsRequest.setAsr_sc("opu");
    mNlsRequest.initTts(); // init tts
    // Both credentials come from the static data store by these extra-data names and must be
    // authorized before the client is created from the request.
    String voieID = SecurityGuardManager.getInstance(context).getStaticDataStoreComp()
        .getExtraData("voiceId");
    String voiceKey = SecurityGuardManager.getInstance(context).getStaticDataStoreComp()
        .getExtraData("voiceKey");
    mNlsRequest.authorize(voieID, voiceKey);
    // Notice: change to true if you want to open log
    NlsClient.openLog(false);
    NlsClient.configure(context.getApplicationContext());
    // Any Throwable is printed and swallowed, so the caller gets no error; if configNlsClient is
    // what throws, mNlsClient is already assigned but keeps only some of the settings.
    try {
      this.mNlsClient = NlsClient.newInstance(context, new NlsListenerImpl(umbraListener, what), new StageListenerImpl(umbraListener, stageWhat), mNlsRequest);
      configNlsClient(mNlsClient);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  /**
   * Called once from initNLS right after the client is created; subclasses can override it to
   * change the recording limits.
   */
  protected void configNlsClient( NlsClient nlsClient ) {
    nlsClient.setMaxRecordTime(60000); // 录音最长持续时间
    nlsClient.setMaxStallTime(1000); // 录音前面静音时长
    nlsClient.setMinRecordTime(500); // 录音最短时间
    nlsClient.setRecordAutoStop(false); // 录音是否监测尾部静音
    nlsClient.setMinVoiceValueInterval(200);
  }

  public boolean isRecognizing() {
    return mIsRecognizing;
  }

  /**
   * Sets the flag before start(), so isRecognizing already reports true while the client starts;
   * with no client nothing changes and the result is false.
   */
  public boolean startRecognizing() {
    if(mNlsClient != null) {
      this.mIsRecognizing = true;
      mNlsClient.start();
      return true;
    }
    return false;
  }

  /**
   * Clears the flag even when there is no client to stop.
   */
  public void stopRecognizing() {
    this.mIsRecognizing = false;
    if(mNlsClient != null) {
      mNlsClient.stop();
    }
  }


  /**
   * Empty hook reached through onStageDispatch for STAGE_START_RECOGNIZING; the client argument is
   * passed through uncast-checked and may be null.
   */
  public void onStartRecognizing(NlsClient nlsClient) {
  }

  public void onStopRecognizing(NlsClient nlsClient) {
  }

  public void onStartRecording(NlsClient nlsClient) {
  }

  public void onStopRecording(NlsClient nlsClient) {

  }

  public void onVoiceVolume(int amplitude) {

  }

  public void onVoiceData(VoiceData voiceData) {

  }

  /**
   * Gets the result field of the parsed asr_out JSON; it runs only for status 0 when parsing gives
   * a non-null object.
   */
  public abstract void onVoiceSearch(String text);

  /**
   * <p>process</p>
   */
  public void onRecognizingResult(int status, NlsListener.RecognizedResult result) {
    // Status 0 is success; 1, 2 and 4 show fixed toasts; any other status shows its number, so
    // status 3 gives "nothing: 3". Gson returns null for null or empty asr_out, which skips
    // onVoiceSearch. The flag is cleared after every branch.
    Activity activity = LifeCricleHelper.currentActivity();
    switch (status) {
      case 0:
        //Gson()解析数据
        Gson gson = new Gson();
        AsrOutJson asrOutJson = gson.fromJson(result.asr_out, AsrOutJson.class);
        if (asrOutJson != null) {
          onVoiceSearch(asrOutJson.result);
        }
        break;
      case 1:
        Toast.makeText(activity, "recognizer error" , Toast.LENGTH_LONG).show();
        break;
      case 2:
        Toast.makeText(activity, "recording error" , Toast.LENGTH_LONG).show();
        break;
      case 4:
        Toast.makeText(activity, "nothing" , Toast.LENGTH_LONG).show();
        break;
      default:
        Toast.makeText(activity, "nothing: " + status , Toast.LENGTH_LONG).show();
        break;
    }
    mIsRecognizing = false;
  }

  /**
   * Gson binds asr_out onto these fields by name, so they must match its JSON keys; only result is
   * read here.
   */
  public static class AsrOutJson {
    public int finish;

    public String result;

    public int status;

    public String uid;

    public String version;
  }

  /**
   * Carries the raw sample array together with the dataSize reported by the stage callback.
   */
  public static class VoiceData {
    public short[] data;
    public int length;
    public VoiceData(short[] data, int length) {
      this.data = data;
      this.length= length;
    }
  }

  /**
   * <p>process event: StageListener.</p>
   * <p>ps: in this case, the <code>data.m1</code> return STAGE_XXX.</p>
   * @param stageState
   */
  public void onStageDispatch(Duo<Integer, Object> stageState) {
    if(stageState == null) {
      return;
    }
    switch (stageState.m1) {
      case STAGE_START_RECOGNIZING:
        onStartRecognizing((NlsClient) stageState.m2);
        break;
      case STAGE_STOP_RECOGNIZING:
        onStopRecognizing((NlsClient) stageState.m2);
        break;
      case STAGE_START_RECORDING:
        onStartRecording((NlsClient) stageState.m2);
        break;
      case STAGE_STOP_RECORDING:
        onStopRecording((NlsClient) stageState.m2);
        break;
      // Volume is null-checked before it is unboxed; the four NlsClient stages above cast without
      // a check.
      case STAGE_VOICE_VOIUME:
        if(stageState.m2 != null) {
          onVoiceVolume((Integer) stageState.m2);
        }
        break;
      case STAGE_VOICE_DATA:
        // The instanceof test already rejects null, and it also skips payloads of any other type.
        if(stageState.m2 != null && stageState.m2 instanceof VoiceData) {
          onVoiceData((VoiceData) stageState.m2);
        }
        break;
      default:
        break;
    }
  }

  /**
   * @see NlsListener onRecognizingResult.
   */
  private static final class NlsListenerImpl extends NlsListener {

    /**
     * Holds the listener passed to initNLS; when getUmbraListener returns null, the result is
     * dropped.
     */
    UmbraAsynStub stub;

    int mWhat;

    private NlsListenerImpl(IUmbraListener umbraListener, int what) {
      this.stub = new UmbraAsynStub(umbraListener);
      this.mWhat = what;
    }

    @Override
    public void onRecognizingResult(int status, NlsListener.RecognizedResult recognizedResult) {
      IUmbraListener umbraListener = this.stub.getUmbraListener();
      if(umbraListener != null) {
        // m1 is the raw recognition status and m2 the RecognizedResult, in the shape
        // onRecognizingResult takes as its two arguments.
        umbraListener.onHandlerResult(null, mWhat, new Duo<Integer, Object>(status, recognizedResult));
      }
    }
  }

  /**
   * @see StageListener.
   */
  private static final class StageListenerImpl extends StageListener {

    /**
     * Every callback below wraps its value in a Duo keyed by a STAGE code, in the form
     * onStageDispatch expects, and drops it when the listener is null.
     */
    UmbraAsynStub stub;

    int mWhat;

    private StageListenerImpl(IUmbraListener umbraListener, int what) {
      stub = new UmbraAsynStub(umbraListener);
      mWhat = what;
    }

    @Override
    public void onStartRecognizing(NlsClient asrClient) {
      IUmbraListener umbraListener = stub.getUmbraListener();
      if(umbraListener != null) {
        umbraListener.onHandlerResult(null, mWhat, new Duo<Integer, Object>(STAGE_START_RECOGNIZING, asrClient));
      }
    }

    @Override
    public void onStopRecognizing(NlsClient asrClient) {
      IUmbraListener umbraListener = stub.getUmbraListener();
      if(umbraListener != null) {
        umbraListener.onHandlerResult(null, mWhat, new Duo<Integer, Object>(STAGE_STOP_RECOGNIZING, asrClient));
      }
    }

    @Override
    public void onStartRecording(NlsClient asrClient) {
      IUmbraListener umbraListener = stub.getUmbraListener();
      if(umbraListener != null) {
        umbraListener.onHandlerResult(null, mWhat, new Duo<Integer, Object>(STAGE_START_RECORDING, asrClient));
      }
    }

    @Override
    public void onStopRecording(NlsClient asrClient) {
      IUmbraListener umbraListener = stub.getUmbraListener();
      if(umbraListener != null) {
        umbraListener.onHandlerResult(null, mWhat, new Duo<Integer, Object>(STAGE_STOP_RECORDING, asrClient));
      }
    }

    @Override
    public void onVoiceVolume(int volume) {
      IUmbraListener umbraListener = stub.getUmbraListener();
      if(umbraListener != null) {
        umbraListener.onHandlerResult(null, mWhat, new Duo<Integer, Object>(STAGE_VOICE_VOIUME, volume));
      }
    }

    @Override
    public void onVoiceData(short[] data, int dataSize) {
      IUmbraListener umbraListener = stub.getUmbraListener();
      if(umbraListener != null) {
        // The array and size are wrapped in VoiceData so that the instanceof check in
        // onStageDispatch accepts them.
        umbraListener.onHandlerResult(null, mWhat, new Duo<Integer, Object>(STAGE_VOICE_DATA, new VoiceData(data, dataSize)));
      }
    }
  }
}
