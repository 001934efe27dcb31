/*
 * Lets the user narrow an inventory search by entering a second barcode, given the code the
 * calling screen already holds. The intent extras pick the mode: with SEARCH_BY_ITEMCODE true the
 * item code is known and the typed text becomes the cabinet code, otherwise the reverse. The first
 * time the edit field becomes non-empty, both codes go to InventoryListActivity. Tapping the input
 * area instead hands the known code to InputByPersonActivity. Either way this screen finishes
 * after starting the next one.
 */
package com.milavan.warehouse.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.warehouse.R;

public class SelectByPdaActivity extends Activity {

	private EditText editText;
	private RelativeLayout cancelButton;
	private LinearLayout inputArea;
	private TextView scanContent;
	private TextView scanContent1;
	private String itemCode;
	private String cabinetCode;
	/**
	 * True when the caller supplied an item code and this screen collects the cabinet code. It
	 * stays false when no extras arrive.
	 */
	private boolean searchByItemCode;

	public static final String SEARCH_BY_ITEMCODE = "search_by_itemcode";
	public static final String ITEM_CODE = "item_code";
	public static final String CABINET_CODE = "cabinet_code";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.warehouse_activity_select);
		// Must run before initViews, which reads searchByItemCode to choose the prompt labels.
		handlerIntentData();
		initViews();
	}

	/**
	 * Without extras both codes stay null and the screen runs in the cabinet-known mode.
	 */
	private void handlerIntentData() {
		Bundle extras = getIntent().getExtras();
		if (extras == null)
			return;
		itemCode = extras.getString(ITEM_CODE);
		cabinetCode = extras.getString(CABINET_CODE);
		searchByItemCode = extras.getBoolean(SEARCH_BY_ITEMCODE);
	}

	private void initViews() {
		cancelButton = (RelativeLayout) findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		editText = (EditText) findViewById(R.id.content_edittext);
		editText.addTextChangedListener(mTextWatcher);
		scanContent = (TextView) findViewById(R.id.scan_content);
		scanContent1 = (TextView) findViewById(R.id.scan_content_1);
		// The two label pairs match the mode, so the prompt names the code still missing.
		if (searchByItemCode) {
			scanContent.setText("扫描库位条码");
			scanContent1.setText("筛选精确到库位");
		} else {
			scanContent.setText("扫描商品条码");
			scanContent1.setText("筛选精确到商品");
		}
		inputArea = (LinearLayout) findViewById(R.id.input_area);
		inputArea.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callToInputByPersonActivity();
			}
		});
	}

	/**
	 * Passes on only the code already known, plus the "select_input" flag. Calling finish() means
	 * Back from the next screen does not return here.
	 */
	private void callToInputByPersonActivity() {
		if (searchByItemCode) {
			Intent intent = new Intent(this, InputByPersonActivity.class);
			intent.putExtra(ITEM_CODE, itemCode);
			intent.putExtra(SEARCH_BY_ITEMCODE, true);
			intent.putExtra("select_input", true);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, InputByPersonActivity.class);
			intent.putExtra(CABINET_CODE, cabinetCode);
			intent.putExtra(SEARCH_BY_ITEMCODE, false);
			intent.putExtra("select_input", true);
			startActivity(intent);
		}
		finish();
	}

	/**
	 * The typed text fills whichever code is missing. For example, in item-code mode with itemCode
	 * "A1" and typed text "C3", the list receives ITEM_CODE "A1" and CABINET_CODE "C3".
	 */
	private void callToSelectResultActivity() {
		if (searchByItemCode) {
			Intent intent = new Intent(this, InventoryListActivity.class);
			intent.putExtra(ITEM_CODE, itemCode);
			intent.putExtra(CABINET_CODE, editText.getText().toString());
			intent.putExtra(SEARCH_BY_ITEMCODE, true);
			intent.putExtra("is_select", true);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, InventoryListActivity.class);
			intent.putExtra(ITEM_CODE, editText.getText().toString());
			intent.putExtra(CABINET_CODE, cabinetCode);
			intent.putExtra(SEARCH_BY_ITEMCODE, false);
			intent.putExtra("is_select", true);
			startActivity(intent);
		}
		finish();
	}

	/**
	 * Only afterTextChanged acts; the other two callbacks are required by the interface.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Fires on the first change that leaves the field non-empty. Only the text present at
			// that moment is sent, and the screen then finishes.
			if (editText.getText().toString().length() > 0)
				callToSelectResultActivity();
		}
	};
}
