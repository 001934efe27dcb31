/*
 * Binds scanned package codes to one container, starting from the container code and package count
 * passed in the intent. Three presenters share mHanlder: RFBindPackagePresenter binds each
 * package, RFBindContainerPresenter re-reads the container on every resume, and
 * RFFinishContainerPresenter closes it out. Their result codes (18 to 23) update packageNumber and
 * its label or show an error. The bottom button finishes the container only when packageNumber is
 * above zero. Its menu opens the unbind-by-container or unbind-by-package screens.
 */
package com.milavan.warehouse.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.milavan.common.AppUriProxy;
import com.milavan.common.activity.BaseActivity;
import com.milavan.common.view.BottomDialog;
import com.milavan.common.view.BottomView;
import com.milavan.warehouse.R;
import com.milavan.warehouse.contract.RFBindContainerContract;
import com.milavan.warehouse.contract.RFBindPackageContract;
import com.milavan.warehouse.contract.RFFinishContainerContract;
import com.milavan.warehouse.netwrok.RFBindContainer;
import com.milavan.warehouse.netwrok.RFBindPackage;
import com.milavan.warehouse.presenter.RFBindContainerPresenter;
import com.milavan.warehouse.presenter.RFBindPackagePresenter;
import com.milavan.warehouse.presenter.RFFinishContainerPresenter;

public class RFBindPackageActivity extends BaseActivity {
    public static final String CONTAINER_CODE = "container_code";
    public static final String PACKAGE_NUMBER = "package_number";
    private String containerCode;
    private Integer packageNumber;

    private RFBindPackageContract.Presenter presenter;
    private RFFinishContainerContract.Presenter mPresenter;
    private RFBindContainerContract.Presenter containerPresenter;
    private EditText packageCode;
    private TextView containerInfo;
    private TextView packageNum;
    private BottomView finishButton;

    public static final int bindPackageSuccess = 18;
    public static final int bindPackageFailed = 19;
    public static final int finishContainerSuccess = 20;

    public static final int finishContainerFailed = 21;
    /**
     * These two match RFBindContainerActivity's codes, so the same presenter class can report to
     * either screen.
     */
    public static final int bindContainerSuccess = 22;
    public static final int bindContainerFailed = 23;

    Handler mHanlder = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case bindPackageSuccess:
                    // success() runs before the conversion. If the conversion throws
                    // NumberFormatException, it is caught and packageNumber and the label keep
                    // their old values.
                    try {
                        success();
                        RFBindPackage packageInfo = (RFBindPackage) msg.obj;
                        packageNumber = Integer.valueOf(packageInfo.getPackageNumber());
                        packageNum.setText(packageInfo.getPackageNumber());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;
                case bindPackageFailed:
                    String errorMsg = (String) msg.obj;
                    error(errorMsg);
                    break;
                case finishContainerSuccess:
                    success();
                    // After the container is finished, the bind-container route is opened so that
                    // a new container can be started.
                    callToRFBindContainer();
                    break;
                case finishContainerFailed:
                    String errorMsg2 = (String) msg.obj;
                    error(errorMsg2);
                    break;
                case bindContainerSuccess:
                    success();
                    RFBindContainer container = (RFBindContainer) msg.obj;
                    // The server's count replaces the local one, for example after packages were
                    // unbound on another screen.
                    packageNumber = container.getPackageNumber();
                    packageNum.setText("" + packageNumber);
                    break;
                case bindContainerFailed:
                    String errorMsg3 = (String) msg.obj;
                    error(errorMsg3);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.warehouse_activity_rf_bindpackage);
        // Intent data must be read before initViews, which displays containerCode and
        // packageNumber.
        handlerIntentData();
        this.presenter = new RFBindPackagePresenter(mHanlder);
        this.mPresenter = new RFFinishContainerPresenter(mHanlder);
        this.containerPresenter = new RFBindContainerPresenter(mHanlder);
        initViews();
        setMannerTitle("请输入包裹号");
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including the return from the unbind-by-package screen, so the
        // count shown is re-queried from the container.
        containerPresenter.scanContainerCode(containerCode);
        super.onResume();
    }

    private void handlerIntentData() {
        Bundle bundle = getIntent().getExtras();
        // With no extras, both fields stay null; with extras but no count key, getInt returns 0.
        if (bundle == null) {
            return;
        }
        containerCode = bundle.getString(CONTAINER_CODE);
        packageNumber = bundle.getInt(PACKAGE_NUMBER);
    }

    private void initViews() {
        this.packageCode = (EditText) findViewById(R.id.package_code);
        packageCode.addTextChangedListener(mTextWatcher);
        this.containerInfo = (TextView) findViewById(R.id.container_info);
        containerInfo.setText("当前容器 " + containerCode);
        this.packageNum = (TextView) findViewById(R.id.package_num);
        packageNum.setText(packageNumber + "");
        this.finishButton = (BottomView) findViewById(R.id.bind_button);
        finishButton.setBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing is offered only when at least one package is bound; otherwise an error
                // message is shown instead.
                if (packageNumber > 0) {
                    mPresenter.finishContainerCode(containerCode);
                } else {
                    error("没有绑定的包裹");
                }
            }
        });
        // click below matches these exact strings, so both places must change together.
        finishButton.setList(new String[]{"按容器解绑", "按包裹解绑"});
        finishButton.setItemClick(new BottomDialog.Listener() {
            @Override
            public void click(String content) {
                // Each of the two menu entries opens its own unbind screen, with the current
                // container code.
                if ("按容器解绑".equals(content)) {
                    callToRFUnBindContainer(containerCode);
                } else if ("按包裹解绑".equals(content)) {
                    callToRFUnBindPackage(containerCode);
                }
            }
        });
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable == null) {
                return;
            }
            String text = editable.toString().trim();
            // A package is sent only when a container code is known; the field is cleared so the
            // next scan starts empty.
            if (text.length() > 0 && !TextUtils.isEmpty(containerCode)) {
                presenter.scanPackageCode(containerCode, text);
                editable.clear();
            }
        }
    };


    @Override
    protected void mannerCallback(String data) {
        super.mannerCallback(data);
        // Applies the same non-empty and container-code guard as the text watcher.
        if (data != null && data.length() > 0 && !TextUtils.isEmpty(containerCode)) {
            presenter.scanPackageCode(containerCode, data);
        }
    }

    private void callToRFUnBindContainer(String container) {
        Intent intent = new Intent(this, RFUnBindContainerActivity.class);
        intent.putExtra("container_code", container);
        intent.putExtra("cp_delete",true);
        startActivity(intent);
        // This screen is closed after the unbind-by-container screen opens, unlike the
        // unbind-by-package path, which leaves it on the stack to refresh in onResume.
        finish();
    }

    private void callToRFUnBindPackage(String container) {
        Intent intent = new Intent(this, RFUnbindPackageActivity.class);
        intent.putExtra("container_code", container);
        startActivity(intent);
    }

    private void callToRFBindContainer() {
        // Opens the bind-container screen through AppUriProxy by module and path instead of by
        // class.
        AppUriProxy.openUri("warehouse","/output/bindContainer");
    }

    @Override
    protected void mockJump(Context context) {
        super.mockJump(context);
        // Acts as if finishContainerSuccess had arrived, without calling the presenter.
        success();
        callToRFBindContainer();
    }
}
