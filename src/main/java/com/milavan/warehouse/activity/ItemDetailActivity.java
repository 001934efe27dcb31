/*
 * Shows one stock record, received as a serialized InventoryInfo extra from the inventory list, in
 * a detail layout. onCreate reads the extra before initViews, which looks up every view and fills
 * them only when a record arrived. Besides codes and stock counts, it sums eight occupancy counts
 * into one total and reveals only the occupancy rows whose count is positive. It also picks the
 * production date, expiry date and batch number out of the record's property list by matching
 * positionName.
 */
package com.milavan.warehouse.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.warehouse.R;
import com.milavan.warehouse.business.datatype.InventoryInfo;

import java.util.ArrayList;

public class ItemDetailActivity extends Activity {

    private RelativeLayout backArea;
    private TextView itemCodeView;
    private TextView ownerNameView;
    private TextView itemNameView;
    private TextView inventoryView;
    private TextView availableInventoryView;
    /**
     * Shows the sum of all eight occupancy counts; the per-kind rows below are only ever made
     * visible in initViews, so their hidden state comes from the layout.
     */
    private TextView occupyInventoryView;

    /**
     * 移库占用
     */
    private TextView transOccupyView;
    /**
     * 订单占用
     */
    private TextView orderOccupyView;
    /**
     * 退供占用
     */
    private TextView returnOccupyView;

    /**
     * 调拨占用
     */
    private TextView shiftOccupyView;
    /**
     * 转正占用
     */
    private TextView toQualifiedOccupyView;
    /**
     * 转残占用
     */
    private TextView toUnQualifiedOccupyView;
    /**
     * 加工占用
     */
    private TextView processOccupyView;

    /**
     * 报损占用
     */
    private TextView loseOccupyView;

    /**
     * Holds the batch rows; shown whenever the record has a property list, even an empty one.
     */
    private LinearLayout bacthArea;
    private TextView batchNumberView;
    private TextView productDateView;
    private TextView invalidDateView;

    /**
     * Null when the intent has no extras or no itemDetail entry; then every view keeps its layout
     * text.
     */
    private InventoryInfo inventory;
    private LinearLayout occupyView;


    /**
     * Matched against each property's positionName, ignoring case, to decide which batch row it
     * fills.
     */
    public final static String productionDate = "productionDate";
    public final static String expiryDate = "expiryDate";
    public final static String batchNum = "batchNum";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.warehouse_activity_item_detail);
        handlerIntentData();
        initViews();
    }


    private void handlerIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }

        // The cast assumes the sender stored an InventoryInfo under itemDetail, as
        // InventoryListActivity does.
        inventory = (InventoryInfo) bundle.getSerializable("itemDetail");

    }

    private void initViews() {
        backArea = (RelativeLayout) findViewById(R.id.back_area);
        backArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        itemCodeView = (TextView) findViewById(R.id.item_code);
        ownerNameView = (TextView) findViewById(R.id.owner_name);
        itemNameView = (TextView) findViewById(R.id.item_name);
        inventoryView = (TextView) findViewById(R.id.inventory);
        availableInventoryView = (TextView) findViewById(R.id.available_inventory);
        occupyInventoryView = (TextView) findViewById(R.id.occupy_inventory);

        occupyView = (LinearLayout) findViewById(R.id.ocuppy_area);

        transOccupyView = (TextView) findViewById(R.id.trans_occupy);
        orderOccupyView = (TextView) findViewById(R.id.order_occupy);
        returnOccupyView = (TextView) findViewById(R.id.return_occupy);
        shiftOccupyView = (TextView) findViewById(R.id.shift_occupy);
        toQualifiedOccupyView = (TextView) findViewById(R.id.toqualified_occupy);
        toUnQualifiedOccupyView = (TextView) findViewById(R.id.tounqualified_occupy);
        processOccupyView = (TextView) findViewById(R.id.process_occupy);
        loseOccupyView = (TextView) findViewById(R.id.lose_occupy);

        bacthArea = (LinearLayout) findViewById(R.id.batch_info);
        batchNumberView = (TextView) findViewById(R.id.batch_number);
        productDateView = (TextView) findViewById(R.id.product_date);
        invalidDateView = (TextView) findViewById(R.id.invalid_date);


        // All filling happens only when a record arrived; the view lookups above run either way.
        if (inventory != null) {
            itemCodeView.setText(inventory.itemBarcode);
            ownerNameView.setText(inventory.ownerName);
            itemNameView.setText(inventory.itemName);
            // realInvent fills the total stock view and availableInvent the available view, as in
            // the list.
            inventoryView.setText(inventory.realInvent + "");
            availableInventoryView.setText(inventory.availableInvent + "");

            // Example: orderOccupy 3 and transOccupy 2 with the rest 0 give a total of 5.
            long totalOccupy = inventory.loseOccupy + inventory.orderOccupy + inventory.processOccupy + inventory.returnOccupy + inventory.shiftOccupy + inventory.toQualifiedOccupy + inventory.toUnqualifiedOccupy + inventory.transOccupy;
            occupyInventoryView.setText(totalOccupy + "");
            // The occupancy area is hidden only when all eight counts are zero or below; a
            // negative count still enters the total above but never gets a row.
            if (inventory.transOccupy <= 0 &&
                    inventory.orderOccupy <= 0 &&
                    inventory.returnOccupy <= 0 &&
                    inventory.shiftOccupy <= 0 &&
                    inventory.toQualifiedOccupy <= 0 &&
                    inventory.toUnqualifiedOccupy <= 0 &&
                    inventory.processOccupy <= 0 &&
                    inventory.loseOccupy <= 0) {
                occupyView.setVisibility(View.GONE);
            } else {
                occupyView.setVisibility(View.VISIBLE);
                // Each row is turned on and labelled only for a positive count; rows for zero
                // counts stay as the layout sets them. With orderOccupy 3 and the rest 0, only the
                // order row appears.
                if (inventory.transOccupy > 0) {
                    transOccupyView.setVisibility(View.VISIBLE);
                    transOccupyView.setText("移库占用:  " + inventory.transOccupy + "");
                }
                if (inventory.orderOccupy > 0) {
                    orderOccupyView.setVisibility(View.VISIBLE);
                    orderOccupyView.setText("订单占用:   " + inventory.orderOccupy + "");
                }
                if (inventory.returnOccupy > 0) {
                    returnOccupyView.setVisibility(View.VISIBLE);
                    returnOccupyView.setText("退供占用:  " + inventory.returnOccupy + "");
                }
                if (inventory.shiftOccupy > 0) {
                    shiftOccupyView.setVisibility(View.VISIBLE);
                    shiftOccupyView.setText("调拨占用:  " + inventory.shiftOccupy + "");
                }
                if (inventory.toQualifiedOccupy > 0) {
                    toQualifiedOccupyView.setVisibility(View.VISIBLE);
                    toQualifiedOccupyView.setText("转正占用:    " + inventory.toQualifiedOccupy + "");
                }
                if (inventory.toUnqualifiedOccupy > 0) {
                    toUnQualifiedOccupyView.setVisibility(View.VISIBLE);
                    toUnQualifiedOccupyView.setText("转残占用:  " + inventory.toUnqualifiedOccupy + "");
                }
                if (inventory.processOccupy > 0) {
                    processOccupyView.setVisibility(View.VISIBLE);
                    processOccupyView.setText("加工占用:    " + inventory.processOccupy + "");
                }
                if (inventory.loseOccupy > 0) {
                    loseOccupyView.setVisibility(View.VISIBLE);
                    loseOccupyView.setText("报损占用:  " + inventory.loseOccupy + "");
                }
            }
            // A non-null list shows the batch area even when no entry matches, and unmatched rows
            // keep their layout text.
            if (inventory.propertys != null) {
                new ArrayList<>();
                bacthArea.setVisibility(View.VISIBLE);
                for (int i = 0; i < inventory.propertys.size(); i++) {
                    // Entries without a positionName are skipped, and an entry with an empty
                    // curValue leaves its row untouched; when two entries share a positionName,
                    // the later non-empty one wins.
                    if (inventory.propertys.get(i).positionName != null) {
                        if (inventory.propertys.get(i).positionName.equalsIgnoreCase(productionDate)) {
                            if (!TextUtils.isEmpty(inventory.propertys.get(i).curValue)) {
                                // Each row shows the property's own name followed by its value.
                                productDateView.setText(inventory.propertys.get(i).name + "  " + inventory.propertys.get(i).curValue);
                            }
                        } else if (inventory.propertys.get(i).positionName.equalsIgnoreCase(expiryDate)) {
                            if (!TextUtils.isEmpty(inventory.propertys.get(i).curValue)) {
                                invalidDateView.setText(inventory.propertys.get(i).name + "  " + inventory.propertys.get(i).curValue);
                            }
                        } else if (inventory.propertys.get(i).positionName.equalsIgnoreCase(batchNum)) {
                            if (!TextUtils.isEmpty(inventory.propertys.get(i).curValue)) {
                                batchNumberView.setText(inventory.propertys.get(i).name + "  " + inventory.propertys.get(i).curValue);
                            }
                        }


                    }
                }
            }
        }

    }

}
