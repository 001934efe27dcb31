/*
 * Waits for a code to be entered into the edit field and opens InventoryListActivity with that
 * text as the "search_code" extra. Tapping the input area instead opens InputByPersonActivity and
 * closes this screen. Tapping the back area simply finishes it.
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

import com.milavan.warehouse.R;

public class ScanByPdaActivity extends Activity{
    private RelativeLayout  backArea;
    private LinearLayout    inputArea;
    private EditText        editText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.warehouse_activity_scanbypda);
        initViews();
    }

    private void initViews(){
        // The watcher field is already assigned by its initializer, which runs before onCreate, so
        // it can be registered here.
        editText = (EditText)findViewById(R.id.test);
        editText.addTextChangedListener(mTextWatcher);
        backArea = (RelativeLayout)findViewById(R.id.back_area);
        backArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScanByPdaActivity.this.finish();
            }
        });
        inputArea = (LinearLayout) findViewById(R.id.input_area);
        inputArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callToInputByPersonActivity();
            }
        });
    }

    private void callToInputByPersonActivity(){
        Intent intent = new Intent(this,InputByPersonActivity.class);
        startActivity(intent);
        // Finishing right after starting keeps this screen out of the back stack.
        finish();
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit that leaves text in the field. The field is not cleared, so
            // each later edit opens the list again with the full current text.
            if(editText.getText().toString().length() > 0){
                if(editText.getText().toString().length() > 0){
                    callToInventoryListActivity();
                }
            }
        }
    };

    private void callToInventoryListActivity(){
        Intent intent = new Intent(this,InventoryListActivity.class);
       // Reads the field at call time, so the extra carries all the text entered so far.
       intent.putExtra("search_code",editText.getText().toString());
        startActivity(intent);
    }

}
