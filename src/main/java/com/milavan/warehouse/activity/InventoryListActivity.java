/*
 * Shows stock records for one item barcode or one storage-location code, fetched through a
 * presenter that answers through getInventorySuccess or getInventoryFail. onCreate reads the
 * intent extras before building views, because isSelect decides whether the select button is
 * shown, then creates the presenter and starts the query. Results fill a header and the adapter,
 * and the same records are kept in inventoryInfos so a tapped row can be opened in
 * ItemDetailActivity. A scanned searchCode is tried as an item barcode first and, on the not-exist
 * error, queried again as a location code. Other failures and empty results open NoteErrorActivity
 * and close this page.
 */
package com.milavan.warehouse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.common.activity.BaseActivity;
import com.milavan.common.view.InnerListView;
import com.milavan.warehouse.R;
import com.milavan.warehouse.adapter.InventoryAdapter;
import com.milavan.warehouse.business.datamanager.WareHouseGetInventoryService;
import com.milavan.warehouse.business.datatype.InventoryInfo;
import com.milavan.warehouse.presenter.WareHouseInventoryPresenerImpl;
import com.milavan.warehouse.presenter.WareHouseInventoryPresenter;
import com.milavan.warehouse.presenter.WareHouseInventoryView;

import java.util.ArrayList;

/**
 * 库存查询结果页
 */
public class InventoryListActivity extends BaseActivity implements WareHouseInventoryView {
    /**
     * Extra keys shared with callers; when IS_SELECT is true the select button is hidden.
     */
    public static final String IS_SELECT = "is_select";
    public static final String SEARCH_CODE = "search_code";
    private TextView itemCodeView;
    private TextView itemNameView;
    private TextView cabinetCodeView;
    private TextView inventoryNumber;
    private InnerListView mListView;
    private RelativeLayout backButton;
    private RelativeLayout selectButton;
    private RelativeLayout itemInfoView;

    /**
     * Holds the same records handed to the adapter, in the same order, so a tapped position can be
     * looked up in callToItemDetailActivity; filled only in getInventorySuccess.
     */
    private ArrayList<InventoryInfo> inventoryInfos = new ArrayList<InventoryInfo>();
    private InventoryAdapter inventoryAdapter;
    private String itemCode;
    private String itemName;
    private String cabinetCode;
    private String searchCode;
    /**
     * Running sum of availableInvent over the returned records, shown as the header total.
     */
    private long totalInventory;
    /**
     * True while the current query treats its code as an item barcode; getData and
     * getInventoryFail change it, and it also picks the header layout and the error text.
     */
    private boolean searchByItemCode;
    private boolean isSelect = false;
    /**
     * Assigned only through setPresenter; getData dereferences it, so it must already be set when
     * getData runs.
     */
    private WareHouseInventoryPresenter mPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.warehouse_activity_inventory);
        handlerIntentData();
        initViews();
        // The instance is not kept here; the field is filled through setPresenter, and the getData
        // call right after depends on that having happened.
        new WareHouseInventoryPresenerImpl(this);
        getData();
    }

    /**
     * 处理传递进来的参数
     */
    private void handlerIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            // Without extras every field keeps its default: codes null and both flags false, so
            // getData queries with null item and location codes.
            return;
        }

        itemCode = bundle.getString("item_code");
        cabinetCode = bundle.getString("cabinet_code");
        searchCode = bundle.getString(SEARCH_CODE);//这里searchcode可能是商品条码，也可能是库位码
        searchByItemCode = bundle.getBoolean("search_by_itemcode");//是否以商品条码作为搜索码
        isSelect = bundle.getBoolean(IS_SELECT);

    }

    /**
     * 初始化页面控件
     */
    private void initViews() {
        backButton = (RelativeLayout) findViewById(R.id.back_area);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        inventoryNumber = (TextView) findViewById(R.id.inventory_number);
        itemCodeView = (TextView) findViewById(R.id.item_code);
        itemNameView = (TextView) findViewById(R.id.item_name);
        mListView = (InnerListView) findViewById(R.id.inventory_listview);
        // The adapter starts empty; rows arrive through addAll once the query succeeds.
        inventoryAdapter = new InventoryAdapter(this, new ArrayList<InventoryInfo>());
        mListView.setAdapter(inventoryAdapter);
        inventoryAdapter.setOnInformClickListener(new InventoryAdapter.OnInformClickListener() {
            @Override
            public void onClick(View v, int position) {
                callToItemDetailActivity(position);
            }
        });

        selectButton = (RelativeLayout) findViewById(R.id.select_button);
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callToSelectByPdaActivity();
            }
        });
        if (isSelect) {
            selectButton.setVisibility(View.GONE);
        } else {
            selectButton.setVisibility(View.VISIBLE);
        }
        cabinetCodeView = (TextView) findViewById(R.id.cabinet_code);
        itemInfoView = (RelativeLayout) findViewById(R.id.item_info);
    }

    /**
     * 跳转扫码页面执行选品,带上是商品条码还是库位条码标识
     */
    private void callToSelectByPdaActivity() {
        // Only the code matching the current search mode is passed along with the mode flag, so
        // SelectByPdaActivity receives either item_code or cabinet_code, never both.
        if (searchByItemCode) {
            Intent intent = new Intent(this, SelectByPdaActivity.class);
            intent.putExtra("item_code", itemCode);
            intent.putExtra("search_by_itemcode", searchByItemCode);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, SelectByPdaActivity.class);
            intent.putExtra("cabinet_code", cabinetCode);
            intent.putExtra("search_by_itemcode", searchByItemCode);
            startActivity(intent);
        }

    }

    /**
     * 跳转到所点击条目的商品详情页面
     *
     * @param position 条目位置
     */
    private void callToItemDetailActivity(int position) {
        Intent intent = new Intent(this, ItemDetailActivity.class);
        // position indexes inventoryInfos, filled in the same loop order as the list given to the
        // adapter; the record is read back with getSerializable in ItemDetailActivity.
        intent.putExtra("itemDetail", inventoryInfos.get(position));
        startActivity(intent);
    }


    /**
     * 获取页面数据
     */
    private void getData() {
        showProgressDialog("正在加载");
        if (!(TextUtils.isEmpty(searchCode))) {
            // A non-empty searchCode is always tried first as an item barcode with no location
            // code; getInventoryFail may retry it as a location code.
            searchByItemCode = true;
            mPresenter.getInventory(75777L, searchCode, null);
        } else {
            // Otherwise the item and location codes from the intent are sent as given.
            mPresenter.getInventory(75777L, itemCode, cabinetCode);
        }
    }

    /**
     * 获取库存数据成功，展示页面
     *
     * @param wareHouseResponse 库存查询结果
     */
    @Override
    public void getInventorySuccess(WareHouseGetInventoryService.WareHouseResponse wareHouseResponse) {
        dismissProgressDialog();
        // A null response only closes the progress dialog and leaves the page unchanged.
        if (wareHouseResponse != null) {
            if (wareHouseResponse.result != null && wareHouseResponse.result.size() > 0) {
                // The header takes its codes and name from the first record only.
                itemCode = wareHouseResponse.result.get(0).itemBarcode;
                itemName = wareHouseResponse.result.get(0).itemName;
                cabinetCode = wareHouseResponse.result.get(0).cabinetCode;
                for (int i = 0; i < wareHouseResponse.result.size(); i++) {
                    // Example: two records with availableInvent 3 and 5 give a displayed total of
                    // 8.
                    totalInventory += wareHouseResponse.result.get(i).availableInvent;
                    inventoryInfos.add(wareHouseResponse.result.get(i));
                }
                inventoryNumber.setText("" + totalInventory);
                // Item-barcode searches show barcode and name; location searches show only the
                // location code.
                if (searchByItemCode) {
                    itemInfoView.setVisibility(View.VISIBLE);
                    cabinetCodeView.setVisibility(View.GONE);
                    itemCodeView.setText("商品条码  " + itemCode);
                    itemNameView.setText("商品名称  " + itemName);
                } else {
                    itemInfoView.setVisibility(View.GONE);
                    cabinetCodeView.setVisibility(View.VISIBLE);
                    cabinetCodeView.setText("库位条码   " + cabinetCode);
                }
                inventoryAdapter.setSearchByItemCode(searchByItemCode);
                inventoryAdapter.addAll(wareHouseResponse.result);
                inventoryAdapter.notifyDataSetChanged();
            } else {
                // An empty or null result list closes this page and shows the error page instead.
                callToNoteErrorActivity("抱歉,暂时没有数据");
            }
        }

    }

    /**
     * 获取库存失败
     *
     * @param errorMessage 错误信息
     */
    @Override
    public void getInventoryFail(String errorMessage) {
        dismissProgressDialog();
        // The error page is shown unless this was an item-barcode search of a searchCode that
        // failed with the not-exist marker, which is retried below. A cabinet-code search shows a
        // fixed message instead of the server text.
        if ((!searchByItemCode) || (searchByItemCode && !errorMessage.contains("Item barcode not exisit")) || TextUtils.isEmpty(searchCode)) {
            if (!searchByItemCode) {
                callToNoteErrorActivity("库位或者商品条码不存在");
            } else {
                callToNoteErrorActivity(errorMessage);
            }
        }

        // 商品条码不存在时，改用库位码重新查询（仅限扫码/输入的 searchCode）
        if (!TextUtils.isEmpty(errorMessage) && errorMessage.contains("Item barcode not exisit") && !TextUtils.isEmpty(searchCode)) {
            // The flag is cleared before the retry, so if the location-code query also fails, the
            // first branch above shows the fixed message. Example: searchCode S fails as a barcode
            // with the marker, so no error page opens and S is queried again as a location code.
            showProgressDialog("正在加载");
            searchByItemCode = false;
            mPresenter.getInventory(75777L, null, searchCode);
        }


    }

    /**
     * 跳转错误页面,并销毁当前页面
     */
    private void callToNoteErrorActivity(String errorReason) {
        Intent intent = new Intent(this, NoteErrorActivity.class);
        intent.putExtra(NoteErrorActivity.ERROR_REASON, errorReason);
        startActivity(intent);

        // Closing this page means backing out of the error page does not return to an empty list.
        finish();
    }

    @Override
    public void setPresenter(WareHouseInventoryPresenter presenter) {
        mPresenter = presenter;
    }

    //按键响应
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        //点击返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN) {
            // The page closes on key-down, and the event is still passed to the superclass.
            finish();
        }
        return super.dispatchKeyEvent(event);
    }
}
