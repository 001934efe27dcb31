/*
 * Small input screen that BaseActivity starts for a result: it shows an optional title from the
 * intent and returns the typed text. It uses setContentViewSuper, so none of BaseActivity's frame
 * views exist here.
 */
package com.milavan.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.milavan.common.R;

public class MannerActivity extends BaseActivity implements View.OnClickListener {
    private EditText text;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewSuper(R.layout.common_activity_manner);
        findViewById(R.id.confirm)
                .setOnClickListener(this);
        title = findViewByIdT(R.id.title);
        String stringExtra = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(stringExtra)) {
            title.setText(stringExtra);
        }
        text = findViewByIdT(R.id.editText);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm) {
            collectText();
        }
    }

    /**
     * Empty text cancels with no data. Otherwise RESULT_OK carries the text in the text extra,
     * which BaseActivity.onActivityResult passes to mannerCallback.
     */
    private void collectText() {
        String text = this.text.getText().toString();
        if (TextUtils.isEmpty(text)) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            setResult(RESULT_OK, new Intent().putExtra("text", text));
            finish();
        }
    }

    /**
     * Every key code is logged. Any Enter event, down or up, submits and is consumed, so Enter
     * never reaches the edit text as a newline.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.e("KeyCode", "---" + event.getKeyCode() + "---");
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            collectText();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
