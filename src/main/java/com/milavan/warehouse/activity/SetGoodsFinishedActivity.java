/*
 * Shows a summary after goods handling: the total count, the handled count and the parent waybill
 * code, all read from the intent that start() builds. Any click on the finished view closes the
 * screen.
 */
package com.milavan.warehouse.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.milavan.common.activity.BaseActivity;
import com.milavan.warehouse.R;

public class SetGoodsFinishedActivity extends BaseActivity implements
        View.OnClickListener {

    private TextView total;
    private TextView handle;
    private TextView orderNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.warehouse_activity_set_goods_finished);
        findViewById(R.id.finished).setOnClickListener(this);
        // Must precede the setText calls, because the TextView fields are null until initView
        // assigns them.
        initView();
        // An absent extra shows as "0". The empty-string concatenation turns the int into text, so
        // setText does not treat it as a resource id.
        total.setText("" + getIntent().getIntExtra("total", 0));
        handle.setText("" + getIntent().getIntExtra("handle", 0));
        orderNum.setText(getIntent().getStringExtra("parentWayBillCode"));
    }

    private void initView() {
        total = findViewByIdT(R.id.set_goods_total);
        handle = findViewByIdT(R.id.set_goods_bind);
        orderNum = findViewByIdT(R.id.orderNum);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    /**
     * The extra keys here must match the ones read in onCreate.
     */
    public static void start(Context context, int total, int handle, String parentWayBillCode) {
        Intent starter = new Intent(context, SetGoodsFinishedActivity.class);
        starter.putExtra("total", total);
        starter.putExtra("handle", handle);
        starter.putExtra("parentWayBillCode", parentWayBillCode);
        context.startActivity(starter);
    }
}
