/*
 * Hosts a Weex page and reports how it loads. initViews wires the error and back views and, on
 * RH80 devices only, sets up the RFID reader with this activity as its tag callback; onResume
 * registers that callback again and onDestroy clears it. initData decodes the title, menu name and
 * menu key from paramMap into static fields, which the bug-report broadcast and the static getters
 * read. A successful render hides the error layout, while load errors and render exceptions show
 * it, and renderStatus uploads only the first of these outcomes. Scanned tags are checked on the
 * UI thread and, when valid, typed into the focused Weex text field.
 */
package com.milavan.one.common.oneapp.ui.weex;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.milavan.android.log.CNLog;
import com.milavan.one.common.R;
import com.milavan.one.common.RFIDWrapper;
import com.milavan.one.common.app.AnalysisHelper;
import com.milavan.one.common.app.LifeCricleHelper;
import com.milavan.one.common.app.MessageHelper;
import com.milavan.one.common.config.AppConfig;
import com.milavan.one.common.oneapp.OneApp;
import com.milavan.one.common.ui.Loading;
import com.milavan.one.common.urlrouter.RouterConfig;
import com.milavan.one.common.urlrouter.RouterHelper;
import com.milavan.one.hybrid.weex.base.BaseWeexActivity;
import com.milavan.rlab.rfid.EPCTag;
import com.milavan.rlab.rfid.RFIDReaderManager;
import com.milavan.rlab.rfid.RFIDReaderStatus;
import com.milavan.rlab.rfid.model.RFIDMonitorModel;
import com.milavan.umbra.activity.ActivityStack;
import com.milavan.umbra.activity.UmbraActivity;
import com.milavan.umbra.common.bridge.pool.AsynEventException;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.view.WXEditText;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class WeexContainerActivity extends BaseWeexActivity implements RFIDReaderManager.RFIDReadCallback {

  private TextView mErrorView;
  private View mErrorLayout;
  private View mBackView;


  private volatile boolean isDown = false;
  /**
   * Set by the first renderStatus call so that later outcomes are not uploaded again; initViews
   * resets it for each new page setup.
   */
  private volatile boolean isUpload = false;
  boolean isRH80;
  boolean isPDA;

  /**
   * Formats the current time as hours, minutes and seconds, e.g. 14:05:09 becomes 140509, and is
   * used as the retrieval code in error reports.
   */
  private static final SimpleDateFormat dateFormat = new SimpleDateFormat("HHmmss");

  /**
   * These statics are shared by all instances. Each initData overwrites only those whose parameter
   * is present and decodes, so a missing parameter keeps the value from an earlier page.
   */
  private static String mGroupName;
  private static String mMenuKey;
  private static String mMenuName;
  private static Method setCommitText;

  @Override
  protected void initViews() {
    TAG = "WeexContainerActivity";
    isUpload = false;
    setContentView(R.layout.activity_weex_container);
    mErrorView = (TextView) findViewById(R.id.error_info);
    mErrorLayout = findViewById(R.id.wx_error_layout);
    mBackView = findViewById(R.id.weex_common_back);

    //判断是否是rh80设备
    isRH80 = "RH80".equals(RFIDWrapper.getInstance().getDeviceModel());
    isPDA = "PDA".equals(RFIDWrapper.getInstance().getDeviceModel()) || "SHT3X-4G".equals(RFIDWrapper.getInstance().getDeviceModel());
    // RFID setup happens only on RH80 devices, so other models never receive tag callbacks here.
    if (isRH80) {
      RFIDWrapper.getInstance().init(getApplication());
      RFIDWrapper.getInstance().mManager.setInventoryCallback(this);
    }

    mBackView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });

    mErrorView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The tag holds the string resource id set by the error handlers, so a tap retries
        // rendering only after a load error. After a page exception, or before any error while the
        // tag is null, a tap does nothing.
        if (view.getTag() != null && Integer.parseInt(view.getTag().toString()) != R.string.wx_page_error) {
          renderWXJS();
        }
      }
    });
  }

  @Override
  protected void initData() {
    super.initData();
    String distName = paramMap.get("__np_title");
    if (!TextUtils.isEmpty(distName)) {
      // A malformed escape such as a lone % throws IllegalArgumentException and leaves mGroupName
      // unchanged; the two blocks below follow the same rule.
      try {
        mGroupName = URLDecoder.decode(distName, "utf-8");
      } catch (UnsupportedEncodingException | IllegalArgumentException e) {
        e.printStackTrace();
      }
    }
    String menuName = paramMap.get("__nm_name");
    if (!TextUtils.isEmpty(menuName)) {
      try {
        mMenuName = URLDecoder.decode(menuName, "utf-8");
      } catch (UnsupportedEncodingException | IllegalArgumentException e) {
        e.printStackTrace();
      }
    }

    String key = paramMap.get("__nm_key");
    if (!TextUtils.isEmpty(key)) {
      try {
        mMenuKey = URLDecoder.decode(key, "utf-8");
      } catch (UnsupportedEncodingException | IllegalArgumentException e) {
        e.printStackTrace();

      }
    }
  }

  /**
   * Broadcasts a bug report to this app's package, but only when the top activity is a
   * WeexContainerActivity. The page path comes from that top activity, while the group and menu
   * names come from the shared statics. The retrieval code is also shown in a toast so the user
   * can quote it.
   */
  private void sendNetBroadcast(String code, String error, boolean check) {
    UmbraActivity currActivity = ActivityStack.getTopActivity();
    if (currActivity != null && currActivity instanceof WeexContainerActivity) {
      Intent intent = new Intent("com.milavan.wos.action.BUGREPORT_REQUIRE");
      intent.setPackage(OneApp.instance().getPackageName());
      intent.putExtra("wos.intent.extra.domain", "OneApp");
      intent.putExtra("wos.intent.extra.type", "wx_js");
      intent.putExtra("wos.intent.extra.code", code);
      intent.putExtra("wos.intent.extra.error", error);
      JSONObject object = new JSONObject();
      String retrievalCode = dateFormat.format(new Date());
      object.put("retrievalCode", retrievalCode);
      intent.putExtra("wos.intent.extra.ex_data", object.toJSONString());
      intent.putExtra("wos.intent.extra.check", check);

      WeexContainerActivity activity = (WeexContainerActivity) currActivity;
      intent.putExtra("wos.intent.extra.biz_trade", getGroupName());
      intent.putExtra("wos.intent.extra.biz_name", getMenuName());
      intent.putExtra("wos.intent.extra.page", activity.getPagePath());
      OneApp.instance().sendBroadcast(intent);
      LifeCricleHelper.toast("ErrorCode:" + retrievalCode);
    }
  }


  /**
   * Replaces weexUrl with the mapped value when the decoded URL is a key in AppConfig's grey map.
   * No map, no match or a decode failure leaves weexUrl as it was.
   */
  @Override
  protected void judgeGreyUrl(String url) {
    try {
      if (null != url && !TextUtils.isEmpty(url)) {
        Map<String, String> weexpageGrayMap = AppConfig.getGrepMap();
        String key = URLDecoder.decode(url, "utf-8");
        if (null != weexpageGrayMap && weexpageGrayMap.containsKey(key)) {
          weexUrl = weexpageGrayMap.get(key);
        }
      }
    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
      e.printStackTrace();
    }
  }

  public static String getGroupName() {
    return mGroupName;
  }

  public static String getMenuName() {
    return mMenuName;
  }

  /**
   * Returns the static menu key, so every instance reports the key set by the most recent
   * initData.
   */
  public String getPagePath() {
    return mMenuKey;
  }

  @Override
  public void showLoadingProgress() {
    try {
      if (isFinishing()) {
        return;
      }
      progressDialog = new Loading(this, 0);
      progressDialog.show();
      progressDialog.setCancelable(true);
      progressDialog.setCanceledOnTouchOutside(true);
    } catch (Exception e) {
      CNLog.d(TAG, "dismiss dialog error WeexContainerActivity");
    }
  }

  @Override
  public void onViewCreated(WXSDKInstance instance, View view) {
    super.onViewCreated(instance, view);
  }

  @Override
  public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
    // Hides any error layout left by an earlier failed attempt, then reports success with the time
    // elapsed since start.
    mErrorLayout.setVisibility(View.GONE);
    super.onRenderSuccess(instance, width, height);
    renderStatus(instance.getBundleUrl(), "成功", System.currentTimeMillis() - start);
  }

  @Override
  protected void onWxJsLoadError(Object errorObj, final String errorTxt, AsynEventException exception) {
    super.onWxJsLoadError(errorObj, errorTxt, exception);
    mErrorLayout.setVisibility(View.VISIBLE);
    mErrorView.setText(R.string.wx_load_error);
    // Tagging the view with the load-error id is what enables tap-to-retry in the error view's
    // listener.
    mErrorView.setTag(R.string.wx_load_error);
    renderStatus(weexUrl, errorTxt, System.currentTimeMillis() - start);
  }


  @Override
  public void onStatusChanged(RFIDReaderStatus.Status status, RFIDReaderStatus.Status status1) {

  }

  @Override
  public void onMonitorPing(RFIDMonitorModel monitorModel) {

  }

  @Override
  public void onException(WXSDKInstance instance, String errCode, final String msg) {
    super.onException(instance, errCode, msg);
    mErrorLayout.setVisibility(View.VISIBLE);
    mErrorView.setText(R.string.wx_page_error);
    // The page-error tag disables retry; unlike a load error, this case also sends a bug report
    // with check set to true.
    mErrorView.setTag(R.string.wx_page_error);
    renderStatus(instance.getBundleUrl(), msg, System.currentTimeMillis() - start);
    sendNetBroadcast(errCode, msg, true);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Registers the callback on every resume so that this activity receives tags while it is in
    // front.
    if (isRH80) RFIDWrapper.getInstance().mManager.setInventoryCallback(this);
    AnalysisHelper.onWeexPageShow(this, weexUrl);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Teardown mirrors setup: only RH80 devices clear the callback and release the reader.
    if (isRH80) {
      RFIDWrapper.getInstance().clearInventoryCallback(this);
      RFIDWrapper.getInstance().release();
    }

    if (mErrorView != null) {
      mErrorView.setOnClickListener(null);
    }
    if (mBackView != null) {
      mBackView.setOnClickListener(null);
    }
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    return super.dispatchKeyEvent(event);
  }

  @Override
  protected ViewGroup findContainerView() {
    return (ViewGroup) findViewById(R.id.contaniner);
  }

  @Override
  protected String getDefaultHost() {
    RouterConfig routerConfig = RouterHelper.getInstance().getConfig();
    int currentEnvIndex = AppConfig.getCurrentEnvIndex();
    // Maps the current environment index to that environment's Weex host; any unknown index falls
    // back to the online host.
    switch (currentEnvIndex) {
      case AppConfig.ONLINE_INDEX:
        return routerConfig.WEEX_URL_ONLINE;
      case AppConfig.PREPARE_INDEX:
        return routerConfig.WEEX_URL_PRE_ONLINE;
      case AppConfig.DAILY_INDEX:
        return routerConfig.WEEX_URL_DAILY;
      default:
        return routerConfig.WEEX_URL_ONLINE;
    }
  }

  private void renderStatus(String url, String errorTxt, long totalTime) {
    // Only the first call after initViews goes further. The flag is set before the upload, so a
    // missing sender class or a failed call still blocks later uploads.
    if (isUpload) {
      return;
    }
    isUpload = true;
    try {
      Class clz = MessageHelper.getMessageSendClass();
      System.out.println("耗时：" + totalTime);
      if (clz != null) {
        // Finds the sender by reflection and calls its static uploadRenderData with this context,
        // the URL, the message and the elapsed milliseconds as text.
        Method method = clz.getMethod("uploadRenderData", Context.class, String.class, String.class, String.class);
        method.invoke(null, this, url, errorTxt, String.valueOf(totalTime));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private boolean validateByCode(String hexCode) {
    // Writes the code into the focused field only when validate accepts it, and returns whether it
    // was accepted.
    if (validate(hexCode)) {
      System.out.println("设置文本");
      setCommitTextBy(hexCode);
      return true;
    } else {
      System.out.println("不符合要求");
      return false;
    }
  }


  /**
   * 十六进制转十进制后，判断倒数第十三位到倒数第七位是否是对应的日期格式
   */
  private boolean validate(String hexCode) {

    try {
      // Example: if the hex code's decimal value is 92403151234567 (14 digits), substring(1, 7)
      // skips the last seven digits and yields 240315, which is then parsed as yyMMdd. Fewer than
      // 13 digits, non-hex text or a value beyond the long range throws, and the method returns
      // false.
      String decimalString = String.valueOf(Long.parseLong(hexCode, 16));
      int length = decimalString.length();
      String dateStr = decimalString.substring(length - 13, length - 7);
      // The formatter is strict, so an out-of-range month or day fails to parse.
      SimpleDateFormat formatter = new SimpleDateFormat("yyMMdd");
      formatter.setLenient(false);
      Date date = formatter.parse(dateStr);
      if (date != null) {
        return true;
      } else {
        return false;
      }
    } catch (Exception e) {
      return false;
    }
  }


  private boolean setCommitTextBy(String code) {
    System.out.println("setCommitTextBy " + code);
    try {
      // If nothing has focus, findFocus gives null and the later toString call throws, so the
      // method returns false. A focused view that is not a WXEditText is left untouched, but the
      // method still returns true.
      View focusedView = mInstance.getRootView().findFocus();
      if (focusedView instanceof WXEditText) {
        System.out.println("setCommitText code");
        ((WXEditText) focusedView).setText(code + "\r\n");
      }
      System.out.println("setCommitText " + focusedView.toString());
    } catch (Exception e) {
      System.out.println("setCommitText 错误");
      e.printStackTrace();
      return false;
    }
    return true;
  }

  @Override
  public void onTagReceived(final EPCTag epcTag) {
    System.out.println("onTagReceived tag:" + (epcTag == null ? null : epcTag.getEpc()));
    if (epcTag == null || TextUtils.isEmpty(epcTag.getEpc())) {
      return;
    }
    // Null tags and empty EPC values are dropped first; runOnUiThread then moves validation and
    // the text update onto the UI thread, which view changes need.
    runOnUiThread(() -> validateByCode(epcTag.getEpc()));
  }

  @Override
  protected String getActivityScheme() {
    return "oneapp://weex-page";
  }
}
