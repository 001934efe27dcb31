/*
 * Weex input component with a scan mode. While scan is true, which is the default, each text
 * change is appended to mInputTemp and the field is cleared. Once no change arrives for mDelayTIme
 * ms, the obtainInput handler fires a single input event with the trimmed buffer. With scan off,
 * each change fires an input event at once. setAutofocus focuses the field and then hides the soft
 * keyboard, while destroy and onActivityDestroy drop pending messages and the watcher.
 */
package com.milavan.common.weex.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.milavan.common.R;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.dom.ImmutableDomObject;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.AbstractEditComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXInput;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.WXEditText;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class WInput extends WXInput {
    /**
     * Characters gathered since the last fired event; obtainInput empties it after each flush.
     */
    private StringBuilder mInputTemp = new StringBuilder("");

    /**
     * Quiet gap, in ms, after the last change before the buffer is fired.
     */
    private long mDelayTIme = 200L;

    /**
     * True while a delayed flush is pending; set by a first single-character change and reset by
     * the flush.
     */
    private boolean mTimerStarted;

    private Handler obtainInput = new Handler(Looper.getMainLooper()) {
        // Overriding dispatchMessage makes any message flush, whatever its what value. When the
        // page bound no input event the name becomes null and fireEvent sends nothing, but the
        // buffer is still emptied.
        public void dispatchMessage(Message msg) {
            String event = "input";
            if (!getDomObject().getEvents().contains(event)) {
                event = null;
            }
            fireEvent(event, mInputTemp.toString().trim());
            mInputTemp.replace(0, mInputTemp.length(), "");
            mTimerStarted = false;
        }
    };

    private boolean isScan = true;

    private InputMethodManager mInputMethodManager;

    public WInput(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent, isLazy);
        System.out.println("WInput construction");
        mInputMethodManager = (InputMethodManager) getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void destroy(){
        TextView inputView = getHostView();
        if(inputView != null){
            inputView.removeCallbacks(secure);
            System.out.println("WInput destory secure" + secure);
            secure = null;
            inputView.clearFocus();
            inputView.removeTextChangedListener(textWatcher);
            textWatcher = null;
            mInputMethodManager = null;
            System.out.println("WInput destory" + inputView);
        }
        // Pending flushes are removed before the handler is dropped, so none runs on a destroyed
        // component.
        if(obtainInput != null && obtainInput.hasMessages(0)){
            System.out.println("WInput destory remove message");
            obtainInput.removeMessages(0);
        }
        obtainInput = null;
        super.destroy();
    }

    @Override
    public void onActivityDestroy() {
        if(obtainInput != null && obtainInput.hasMessages(0)){
            obtainInput.removeMessages(0);
        }
        EditText inputView = getHostView();
        if(inputView != null){
            if(textWatcher != null){
                inputView.removeTextChangedListener(textWatcher);
                inputView = null;
            }
        }
        System.out.println("WInput onActivityDestroy" + inputView);
        super.onActivityDestroy();
        obtainInput = null;
        mInputMethodManager = null;
    }

    /**
     * Left empty, so blur calls from scripts do nothing.
     */
    @Override
    @JSMethod
    public void blur() {
    }

    @JSMethod
    public void clearText() {
        EditText inputView = getHostView();
        if(inputView != null){
            inputView.setText("");
        }
    }

    @JSMethod
    public void setTextV(String text) {
        setValue(text);
    }

    /**
     * Keyboard-hiding runnable posted by setAutofocus, kept so destroy can remove it from the
     * view.
     */
    Runnable secure;
    @Override
    public void setAutofocus(boolean autoFocus) {
        final EditText inputView = getHostView();
        if (inputView == null) {
            return;
        }
        try{
            System.out.println("WInput setAutofocus" + inputView);
            // Writes the parent's private mAutoFocus by reflection; if the field is missing or
            // access is denied, the error is printed and everything after it is skipped.
            Field field = AbstractEditComponent.class.getDeclaredField("mAutoFocus");
            field.setAccessible(true);
            field.set(this,autoFocus);
            inputView.setFocusable(autoFocus);
            inputView.requestFocus();
            inputView.setFocusableInTouchMode(true);
            secure = new Runnable() {
                @Override
                public void run() {
                    if(mInputMethodManager != null){
                        mInputMethodManager.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
                    }
                }
            };
            System.out.println("WInput secure" + secure);
            // Posted 16 ms later so the keyboard is hidden after focus was requested, leaving the
            // field focused with no keyboard.
            inputView.postDelayed(secure,16);
        }catch (NoSuchFieldException e){
            e.printStackTrace();
        }catch (IllegalAccessException e){
            e.printStackTrace();
        }
    }

    /**
     * Points TextView's private cursor drawable at common_shape_cursor by reflection; any failure
     * is printed and ignored.
     */
    private void setCursorColor(){
        WXEditText inputView = getHostView();
        try{
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.set(inputView, R.drawable.common_shape_cursor);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }


    TextWatcher textWatcher;
    @Override
    public void addEvent(String type) {
        // Input is handled by the watcher below instead of super.addEvent; every other type goes
        // to super.
        if (!type.equals("input")){
            super.addEvent(type);
        }
        TextView inputView = getHostView();
        if (type.equals("input")) {
            try {
                textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(final CharSequence s, final int start, final int count, int after) {}

                    @Override
                    public void onTextChanged(final CharSequence s, final int start, int before, final int count) {
                        ImmutableDomObject domObject = getDomObject();
                        if (domObject == null) {
                            return;
                        }

                        // In scan mode the clear in afterTextChanged re-enters here with empty
                        // text; this return keeps that from touching the buffer or timer.
                        if (isScan && TextUtils.isEmpty(s)) {
                            return;
                        }

                        CharSequence temp = TextUtils.isEmpty(s) ? "" : s;
                        if (isScan) {

                            // Trace: typing A then B, each change arrives on a cleared field with
                            // start 0 and count 1. A takes the single-character branch, buffering
                            // A, scheduling a flush and setting the flag. B lands here, cancels
                            // that flush, buffers B and reschedules, so 200 ms after B the event
                            // carries AB.
                            if (mTimerStarted) {
                                obtainInput.removeMessages(0);
                                System.out.println("onTextChanged 0");
                                mInputTemp.append(temp.subSequence(start, start + count));
                                obtainInput.sendEmptyMessageDelayed(0, mDelayTIme);
                            }
                            // Checked after the branch above, which leaves the flag true, so one
                            // change is never buffered twice.
                            if (!mTimerStarted && count == 1) {
                                mInputTemp.append(temp.charAt(start));
                                System.out.println("onTextChanged 1");
                                obtainInput.sendEmptyMessageDelayed(0, mDelayTIme);
                                mTimerStarted = true;
                            }
                            // Several characters in one change, such as a paste, are buffered from
                            // start to the end and flushed at once without delay; the flag stays
                            // false.
                            if(!mTimerStarted && count > 1){//快速连续触发
                                mInputTemp.append(temp.subSequence(start, temp.length()));
                                System.out.println("onTextChanged " + count);
                                Message msg=Message.obtain();
                                msg.what=0;
                                obtainInput.sendMessage(msg);
                            }
                        } else {
                            String event = "input";
                            if (!domObject.getEvents().contains(event)) {
                                event = null;
                            }
                            // Unscanned mode fires with the trimmed full text on every change,
                            // including deletions down to empty.
                            fireEvent(event, temp.toString().trim());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Clearing keeps the field empty between changes, so each later change
                        // carries only the new characters.
                        if (isScan) {
                            s.clear();
                        }
                    }
                };
                inputView.addTextChangedListener(textWatcher);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the value and a millisecond timeStamp as event data, plus the same value as an attrs
     * change so the node's value attribute matches.
     */
    private void fireEvent(String event, String result) {
        if (event != null) {
            Map<String, Object> params = new HashMap<>(2);
            params.put("value", result);
            params.put("timeStamp", System.currentTimeMillis());

            Map<String, Object> domChanges = new HashMap<>();
            Map<String, Object> attrsChanges = new HashMap<>();
            attrsChanges.put("value", result);
            domChanges.put("attrs", attrsChanges);
            WXSDKManager.getInstance().fireEvent(getInstanceId(), getDomObject().getRef(), event, params, domChanges);
        }
    }

    private void computeDelayTime() {
    }

    @Override
    @JSMethod
    public void focus() {
        WXEditText inputView = getHostView();
        System.out.println("WInput focus" + inputView);
        // Nothing happens when already focused; otherwise the parent is told to ignore focus
        // before this field requests it.
        if (inputView != null && !inputView.hasFocus()) {
            if(getParent() != null){
                getParent().ignoreFocus();
            }
            inputView.requestFocus();
            inputView.setFocusable(true);
            inputView.setFocusableInTouchMode(true);
        }
    }

    @WXComponentProp(name = "scan")
    public void setScan(boolean isScan) {
        this.isScan = isScan;
    }
}
