/*
 * A manual barcode entry screen that forwards the typed text to InventoryListActivity and then
 * closes. The extras choose the mode. In select mode, the text fills whichever of item code or
 * cabinet code the caller did not supply, and the other comes from the extras. Otherwise the text
 * is sent alone as "search_code". The confirm button and the Enter key both call
 * callToInventoryListActivity. The cancel button and the Back key close without forwarding.
 */
package com.milavan.warehouse.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.milavan.warehouse.R;

public class InputByPersonActivity extends Activity {
    public static final String ITEM_CODE = "item_code";
    public static final String CABINET_CODE = "cabinet_code";
    public static final String SEARCH_BY_ITEMCODE = "search_by_itemcode";
	public static final String SELECT_INPUT = "select_input";
    private String itemCode;
    private String cabinetCode;
    private boolean searchByItemCode;
	private boolean selectInput;

    private RelativeLayout cancelButton;
    private EditText inputEditText;
    private Button confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.warehouse_activity_input);

        handlerIntentData();
        initViews();

    }

    private void handlerIntentData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, both codes stay null and both flags stay false, so the screen runs in
        // plain search mode.
        if(bundle == null){
            return;
        }
        itemCode = bundle.getString(ITEM_CODE);
        cabinetCode = bundle.getString(CABINET_CODE);
        searchByItemCode = bundle.getBoolean(SEARCH_BY_ITEMCODE);
		selectInput = bundle.getBoolean(SELECT_INPUT);
    }

    private void initViews() {
        cancelButton = (RelativeLayout) findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        inputEditText = (EditText) findViewById(R.id.input_content);
		// The hint names only the code the user still has to type. In select mode that code
		// depends on searchByItemCode.
		if(selectInput){
			if(searchByItemCode){
				inputEditText.setHint("输入库位条码");
			}else{
				inputEditText.setHint("输入商品条码");
			}
		}else{
			inputEditText.setHint("输入商品或库位条码");
		}
        confirmButton = (Button)findViewById(R.id.input_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               callToInventoryListActivity();

            }
        });
    }

    private void callToInventoryListActivity() {
		if(selectInput){
			// Here the item code came from the extras and the typed text is sent as the cabinet
			// code. It is forwarded even when empty.
			if(searchByItemCode){
				Intent intent = new Intent(InputByPersonActivity.this,InventoryListActivity.class);
				// These literal keys match the values of ITEM_CODE, CABINET_CODE and
				// SEARCH_BY_ITEMCODE.
				intent.putExtra("item_code",itemCode);
				intent.putExtra("cabinet_code",inputEditText.getText().toString());
			    intent.putExtra("search_by_itemcode",true);
				intent.putExtra("is_select",true);
			    startActivity(intent);
			}else{
				Intent intent = new Intent(InputByPersonActivity.this,InventoryListActivity.class);
				// Here the roles swap: the typed text is sent as the item code, and the cabinet
				// code comes from the extras.
				intent.putExtra("item_code",inputEditText.getText().toString());
				intent.putExtra("cabinet_code",cabinetCode);
			    intent.putExtra("search_by_itemcode",false);
				intent.putExtra("is_select",true);
			    startActivity(intent);
			}
		}else{
			// Plain search mode forwards only non-empty text. Empty input just closes the screen.
			if(inputEditText.getText().toString().length() > 0){
                Intent intent = new Intent(InputByPersonActivity.this, InventoryListActivity.class);
                intent.putExtra("search_code", inputEditText.getText().toString());
                startActivity(intent);
			}
		}
        // finish runs on every path, so this entry screen is gone whether or not anything was
        // forwarded.
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back and Enter act only on ACTION_DOWN, so one press triggers once. Every event, both
        // down and up, is still passed on to super.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    finish();
                }
                break;
            case KeyEvent.KEYCODE_ENTER:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    callToInventoryListActivity();
                }
                break;
        }
        return super.dispatchKeyEvent(event);
    }

}
