/*
 * Shows an error reason passed under ERROR_REASON, as InventoryListActivity does, and closes on
 * the top-bar left area, the connect button or the back key.
 */
package com.milavan.warehouse.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.milavan.common.view.TopBar;
import com.milavan.warehouse.R;

public class NoteErrorActivity extends Activity {

    private TopBar topBar;
    private TextView errorReasonView;
    private Button connectButton;
    private String errorReason;
    public static final String ERROR_REASON ="error_reason";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.warehouse_activity_error);
        handlerIntentData();
        initViews();
    }

    private void handlerIntentData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras errorReason stays null and the layout's own text is kept.
        if (bundle== null){
            return;
        }

        errorReason = bundle.getString(ERROR_REASON);

    }

    private void initViews() {
        topBar = (TopBar) findViewById(R.id.neterror_topbar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        errorReasonView = (TextView) findViewById(R.id.error_reason);
        // An empty or null reason also leaves the layout text in place.
        if (!TextUtils.isEmpty(errorReason)){
            errorReasonView.setText(errorReason);
        }

        connectButton = (Button) findViewById(R.id.connect_button);
        // This button only closes the page; it starts no new request.
        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    //按键响应
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only a back key-down finishes the page, and every event still reaches the
                // superclass.
                if (action == KeyEvent.ACTION_DOWN) {
                    finish();
                }
        }
        return super.dispatchKeyEvent(event);
    }
}
