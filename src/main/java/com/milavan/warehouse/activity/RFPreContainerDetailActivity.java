/*
 * Shows the containers bound to one transfer, five per page, with previous and next buttons.
 * onCreate reads the transfer id from the intent extras and asks the presenter for page 1; the
 * presenter reports back by posting a message to mHanlder. The handler refills Data, which is the
 * list the adapter shows, and rewrites the page caption. The buttons change pageNumber before each
 * request, and status records the direction so the handler can keep the running item count and can
 * undo the page change with restorePage when a request fails or returns no rows.
 */
package com.milavan.warehouse.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.common.activity.BaseActivity;
import com.milavan.common.utils.ToastUtil;
import com.milavan.warehouse.R;
import com.milavan.warehouse.adapter.PreContainerAdapter;
import com.milavan.warehouse.contract.RFPreTransferDetailContract;
import com.milavan.warehouse.netwrok.ListTransferContainers;
import com.milavan.warehouse.netwrok.TransferDetailDO;
import com.milavan.warehouse.presenter.RFListTransferContainersPresenter;

import java.util.ArrayList;

public class RFPreContainerDetailActivity extends BaseActivity {

    public static final String TRANSFER_ID = "transfer_id";

    /**
     * Codes the presenter is expected to post in msg.what: a success message carries a
     * ListTransferContainers in obj, and a failure carries the error text.
     */
    public static final int preContainerDetailSuccess = 22;
    public static final int preContainerDetailFailed = 23;

    /**
     * Stays null if the activity starts without extras; Bundle.getLong gives 0 when the key is
     * absent.
     */
    private Long transferId;

    private ListView innerListView;
    private PreContainerAdapter containerAdapter;
    private TextView pageDes;
    private RelativeLayout prevButton;
    private RelativeLayout nextButton;
    private RFPreTransferDetailContract.Presenter presenter;

    /**
     * Rows per page, and also the divisor for the page count: a total of 12 gives (12-1)/5+1 = 3
     * pages.
     */
    public static final int pageSize = 5;

    /**
     * Created with the no-argument constructor while the activity is built, so messages are
     * handled on the thread that created the activity, where view updates are allowed.
     */
    Handler mHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case preContainerDetailSuccess:
                        ListTransferContainers listTransferContainers = (ListTransferContainers)msg.obj;
                        if (listTransferContainers != null && listTransferContainers.getData() != null) {
                            if (listTransferContainers.getData() != null && listTransferContainers.getData().size() > 0) {
                                Data.clear();
                                if (status == PRE) {
                                    // Going back drops the rows of the page being left. With pages
                                    // of 5, 5 and 2, moving from page 3 (12 seen) to page 2 gives
                                    // 12 - 2 = 10, and then currentCount becomes 5.
                                    currentTotalCount = currentTotalCount - currentCount;
                                    currentCount = listTransferContainers.getData().size();
                                } else {
                                    // The first load (status still 0) and forward moves add the
                                    // new page size, giving 5 after page 1, 10 after page 2 and 12
                                    // after page 3.
                                    currentCount = listTransferContainers.getData().size();
                                    currentTotalCount = currentTotalCount + currentCount;
                                }
                                for (int i = 0; i < listTransferContainers.getData().size(); i++) {
                                    Data.add(listTransferContainers.getData().get(i));
                                }
                                containerAdapter.notifyDataSetChanged();
                            } else {
                                // An empty page undoes the button's pageNumber change; Data is not
                                // cleared, so the old rows stay on screen.
                                restorePage();
                            }
                            if (listTransferContainers.getTotal().intValue() > 0) {
                                total = listTransferContainers.getTotal();
                                // The caption shows the server's page number, the page count taken
                                // from total, and the items seen so far against the total.
                                pageDes.setText("第" + listTransferContainers.getCurrentPage() + "页/共" + (((total - 1) / pageSize) + 1) + "页 " + currentTotalCount + "/" + listTransferContainers.getTotal() + "条");
                            } else {
                                pageDes.setText("");
                            }
                        } else {
                            restorePage();
                        }
                        break;
                    case preContainerDetailFailed:
                        restorePage();
                        ToastUtil.showShort((String)msg.obj);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Handed to the adapter in initViews and then cleared and refilled in place, so the adapter
     * keeps working on the same list.
     */
    private ArrayList<TransferDetailDO> Data = new ArrayList<>();

    /**
     * Direction of the last button press. It is 0 before any press, so the handler treats the
     * first load as a forward move and restorePage does nothing.
     */
    private int status;
    private final int PRE = 1;
    private final int NEXT = 2;

    /**
     * Reverses the change the last button press made to pageNumber, in the direction opposite to
     * status.
     */
    private void restorePage() {
        if (status == PRE) {
            pageNumber++;
        } else if (status == NEXT) {
            pageNumber--;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * One-based page that is currently requested or shown; the buttons change it before they send
     * the request.
     */
    private Integer pageNumber = 1;
    private int currentCount;

    /**
     * Items up to and including the shown page, while currentCount is the size of the shown page
     * alone.
     */
    private int currentTotalCount;
    private int total = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.warehouse_activity_rf_pre_detail);
        presenter = new RFListTransferContainersPresenter(mHanlder);
        handlerIntentData();
        initViews();
        presenter.listTransferContainers(transferId, pageSize, pageNumber);
    }

    private void handlerIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        transferId = bundle.getLong(TRANSFER_ID);
    }

    private void initViews() {
        hideManner();
        innerListView = (ListView)findViewById(R.id.container_list);
        containerAdapter = new PreContainerAdapter(this, Data);
        innerListView.setAdapter(containerAdapter);

        pageDes = (TextView)findViewById(R.id.page_des);
        prevButton = (RelativeLayout)findViewById(R.id.prev_page);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status = PRE;
                // On page 1 only a toast appears and no request is sent.
                if (pageNumber == 1) {
                    ToastUtil.showShort("已是第一页");
                } else if (pageNumber > 1) {
                    presenter.listTransferContainers(transferId, pageSize, --pageNumber);
                }
            }
        });
        nextButton = (RelativeLayout)findViewById(R.id.next_page);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status = NEXT;
                // With total 0 the page count is (0-1)/5+1 = 1, because integer division truncates
                // toward zero, so the last-page toast is shown.
                if (pageNumber < ((total - 1) / pageSize + 1)) {
                    presenter.listTransferContainers(transferId, pageSize, ++pageNumber);
                } else {
                    ToastUtil.showShort("已是最后一页");
                }
            }
        });
    }
}
