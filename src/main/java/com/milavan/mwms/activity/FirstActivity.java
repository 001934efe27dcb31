/*
 * Builds a home screen with two parts: a header that switches between a logged-in panel (greeting
 * and warehouse name) and a not-logged-in panel, and a three-column grid of menu entries that open
 * other pages by URI or by Weex navigation. Login state drives the screen. onCreate picks the
 * starting panel, renderUser fetches the user in the background and refreshes the panel, and
 * LoginEvent posts on the main thread switch panels. When an entry needs a login first, the
 * requestCode field remembers which page to open once a SUCCESS event arrives.
 */
package com.milavan.mwms.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.milavan.base.network.WHttpHelper;
import com.milavan.base.network.WResponse;
import com.milavan.base.user.LoginEvent;
import com.milavan.base.user.LoginHelper;
import com.milavan.base.user.User;
import com.milavan.base.user.UserRequest;
import com.milavan.common.AppUriProxy;
import com.milavan.common.activity.BaseActivity;
import com.milavan.common.util.MutexViewHelper;
import com.milavan.common.utils.ImageUtils;
import com.milavan.common.utils.ToastUtil;
import com.milavan.common.weex.RFWeexScannerActivity;
import com.milavan.mwms.R;
import com.milavan.mwms.adaptor.MenuAdaptor;
import com.milavan.mwms.model.Warehouse;
import com.milavan.one.common.app.DebugToolHelper;
import com.milavan.one.common.config.AppConfig;
import com.milavan.phoenix.Phoenix;
import com.milavan.warehouse.activity.WeexScannerActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FirstActivity extends BaseActivity implements OnClickListener {

    /**
     * Request codes used in three places: the login URI's code parameter, the requestCode field,
     * and startActivityForResult.
     */
    private static final int PERSON_INFO = 1;
    private static final int KEEP_NEW_GOODS = 2;
    private static final int INVENTORY_QUERY = 3;
    private static final int WAREHOUSE_LIST = 4;
    private static final int SET_GOODS = 5;
    private static final int BIND_CONTAINER = 6;

    private RecyclerView list;
    private MutexViewHelper mutexViewHelper;

    /**
     * Static and replaced with a fresh instance in each onCreate; renderUser fills its whName,
     * which the logged-in panel's select reads.
     */
    public static Warehouse warehouse;
    /**
     * Starts empty, so the greeting shows no name until renderUser succeeds.
     */
    private String userName = "";

    /**
     * -1 means no navigation is waiting on a login; onEvent reads it after a SUCCESS event and
     * then resets it to -1.
     */
    private int requestCode = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_first_activity);

        getWindow().getDecorView().setBackgroundColor(Color.WHITE);

        mutexViewHelper = new MutexViewHelper();
        warehouse = new Warehouse();
        // Each render's select makes its panel visible and unSelect hides it, so only the panel
        // passed to show is visible.
        mutexViewHelper.add(findViewById(R.id.loginView), new MutexViewHelper.Render() {
            @Override
            public void select(View view) {
                view.setVisibility(View.VISIBLE);
                ((TextView) findViewByIdT(R.id.wUserName)).setText(String.format(getString(R.string.app_user_hi), userName));
                TextView nameTV = findViewByIdT(R.id.wName);
                // The name is set only when warehouse is non-null; before renderUser succeeds,
                // whName may still be unset.
                if (warehouse != null) {
                    nameTV.setText(warehouse.whName + "  " + FirstActivity.this.getString(R.string.common_iconfont_icon_xiayiyeqianjinchakangengduo));
                }
            }

            @Override
            public void unSelect(View view) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void init(View view) {
                findViewById(R.id.wName).setOnClickListener(FirstActivity.this);
                findViewById(R.id.profile_image).setOnClickListener(FirstActivity.this);
            }
        });

        mutexViewHelper.add(findViewById(R.id.notLoginView), new MutexViewHelper.Render() {
            @Override
            public void select(View view) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void unSelect(View view) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void init(View view) {
                findViewById(R.id.notLoginView).setOnClickListener(FirstActivity.this);
            }
        });

        // The starting panel comes from the stored login state; renderUser later refreshes the
        // logged-in panel with server data.
        boolean isLogin = LoginHelper.isLogin();
        mutexViewHelper.show(isLogin ? R.id.loginView : R.id.notLoginView);

        // Registering here and unregistering in onDestroy bounds the activity's LoginEvent
        // delivery to its lifetime.
        EventBus.getDefault().register(this);

        initView();
        renderUser();
    }

    private void renderUser() {
        // Without a login there is no user to request, so the not-logged-in panel stays as it is.
        if (!LoginHelper.isLogin()) {
            return;
        }
        new AsyncTask<Void, Void, WResponse<User>>() {
            @Override
            protected WResponse<User> doInBackground(Void... params) {
                // The blocking POST runs on a background thread; onPostExecute then runs on the
                // main thread, where views may be touched.
                return WHttpHelper.post(new UserRequest(), User.class);
            }

            @Override
            protected void onPostExecute(WResponse<User> userBCResponse) {
                super.onPostExecute(userBCResponse);
                if (userBCResponse.success) {
                    // On success the warehouse name and user name are kept both here and in a new
                    // LoginHelper.user, replacing any earlier user object.
                    warehouse.whName = userBCResponse.data.warehouseName;
                    userName = userBCResponse.data.userName;

                    LoginHelper.user = new User();
                    LoginHelper.user.warehouseName = userBCResponse.data.warehouseName;
                    LoginHelper.user.userName = userName;

                    // Shows the logged-in panel again so its select re-reads userName and
                    // warehouse.whName.
                    mutexViewHelper.show(R.id.loginView);
                } else {
                    // On failure the response's error message is shown and the panel is left
                    // unchanged.
                    ToastUtil.showShort(userBCResponse.error.message);
                }
            }
        }.execute();
    }

    private void initView() {

        hideTitleW();

        list = findViewByIdT(R.id.menuList);
        // Three menu entries per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        list.setLayoutManager(gridLayoutManager);

        final List<MenuAdaptor.Menu> data = new ArrayList<>();

        MenuAdaptor.Menu setting = new MenuAdaptor.Menu();
        setting.onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users go straight to the page; otherwise the SET_GOODS code is stored
                // so that onEvent opens the page after a successful login.
                if (LoginHelper.isLogin()) {
                    AppUriProxy.openUri("warehouse", "/output/setGoodsBind");
                } else {
                    startLogin(SET_GOODS);
                }
            }
        };
        setting.name = "零售通集货";
        setting.picRes = R.mipmap.app_icon_lingshoutongjihuo;
        MenuAdaptor.Menu keepNew = new MenuAdaptor.Menu();
        keepNew.onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUriProxy.openUri("wet", "/start");
            }
        };
        keepNew.name = "照片采集";
        keepNew.picRes = R.mipmap.app_icon_zhaopiancaiji;
        data.add(setting);
        data.add(keepNew);

        // This entry exists only in debuggable builds.
        if (AppConfig.isDebuggable()) {
            MenuAdaptor.Menu testWeex = new MenuAdaptor.Menu();
            testWeex.name = "weex";
            testWeex.picRes = R.mipmap.app_icon_lingshoutongjihuo;
            testWeex.onClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // PDA devices get the RF scanner variant of the Weex page; all other devices
                    // get the standard scanner activity.
                    if (ImageUtils.isPDA()) {
                        Intent intent = new Intent(FirstActivity.this, RFWeexScannerActivity.class);
                        FirstActivity.this.startActivity(intent);
                    } else {
                        Intent intent = new Intent(FirstActivity.this, WeexScannerActivity.class);
                        FirstActivity.this.startActivity(intent);
                    }
                }
            };
            data.add(testWeex);
        }

        MenuAdaptor.Menu binding = new MenuAdaptor.Menu();
        binding.onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginHelper.isLogin()) {
                    AppUriProxy.openUri("warehouse", "/output/bindContainer");
                } else {
                    // startLogin stores SET_GOODS, and the next line overwrites it with
                    // BIND_CONTAINER, so a later SUCCESS event opens the container-binding page
                    // even though the login URI carries the SET_GOODS code.
                    startLogin(SET_GOODS);
                    requestCode = BIND_CONTAINER;
                }
            }
        };
        binding.name = "容器绑定";
        binding.picRes = R.mipmap.app_icon_baoguobangding;

        data.add(binding);

        MenuAdaptor.Menu presaleMenu = new MenuAdaptor.Menu();
        presaleMenu.onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUriProxy.openUri("warehouse", "/output/scanVehicle");
            }
        };
        presaleMenu.name = "预交接";
        presaleMenu.picRes = R.mipmap.app_icon_yujiaojie;

        data.add(presaleMenu);

        MenuAdaptor.Menu easyHandover = new MenuAdaptor.Menu();
        easyHandover.onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the generic Weex page and passes the script location, URI-encoded, as the
                // url query parameter.
                Phoenix.navigation(v.getContext(), "warehouse/common/weex")
                        .appendQueryParameter("url", Uri.encode("https://static.example/cn/wmsweex/0.0.7/output/handover/easy.js"))
                        .start();
            }
        };
        easyHandover.name = "便捷交接";
        easyHandover.picRes = R.mipmap.app_icon_bianjiejiaojie;

        data.add(easyHandover);

        MenuAdaptor.Menu packageHandover = new MenuAdaptor.Menu();
        packageHandover.onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                Phoenix.navigation(v.getContext(), "warehouse/common/weex")
                        .appendQueryParameter("url", Uri.encode("https://static.example/cn/wmsweex/0.0.7/output/handover/package.js"))
                        .start();
            }
        };
        packageHandover.name = "按包裹交接";
        packageHandover.picRes = R.mipmap.app_icon_baoguojiaojie;

        data.add(packageHandover);


        // Entries appear in the order they were added, and the debug entry, when present, sits
        // third.
        MenuAdaptor adaptor = new MenuAdaptor(this, data);
        list.setAdapter(adaptor);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // The only views routed here are those registered as click listeners in the two renders'
        // init methods.
        switch (v.getId()) {
            case R.id.notLoginView:
                startLogin(PERSON_INFO);
                break;
            case R.id.wName:
                startWarehouseList();
                break;
            case R.id.profile_image:
                AppUriProxy.openUri("me", "about");
                break;

        }
    }

    private void startWarehouseList() {
        Intent intent = new Intent(this, WarehouseActivity.class);
        // The warehouse picker's result comes back through onActivityResult with WAREHOUSE_LIST.
        startActivityForResult(intent, WAREHOUSE_LIST);
    }

    private void startLogin(int requestCode) {
        // Stores the code before opening the login page, so onEvent can tell which navigation to
        // finish when the login succeeds.
        this.requestCode = requestCode;
        AppUriProxy.openUri("login", "/login?code=" + requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, and the header stays as it is.
        if (resultCode != RESULT_OK) {
            return;
        }
        // PERSON_INFO and WAREHOUSE_LIST both ask the helper to show the logged-in panel again;
        // any other code is ignored.
        switch (requestCode) {
            case PERSON_INFO:
                mutexViewHelper.show(R.id.loginView);
                break;
            case WAREHOUSE_LIST:
                mutexViewHelper.show(R.id.loginView);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent loginEvent) {
        // status 4: login failed, status 1: login succeeded
        if (loginEvent.status == LoginEvent.OUT) {
            // Logging out switches to the not-logged-in panel and shows a message only when one is
            // given.
            if (!TextUtils.isEmpty(loginEvent.errorMsg)) {
                ToastUtil.showLong(loginEvent.errorMsg);
            }
            mutexViewHelper.show(R.id.notLoginView);
        } else if (loginEvent.status == LoginEvent.SUCCESS) {
            // Refreshes the user and header in the background while the waiting navigation below
            // runs right away.
            renderUser();
            switch (requestCode) {
                case SET_GOODS:
                    AppUriProxy.openUri("warehouse", "/output/setGoodsBind");
                    break;
                case BIND_CONTAINER:
                    AppUriProxy.openUri("warehouse", "/output/bindContainer");
                    break;
                case KEEP_NEW_GOODS:
                    mutexViewHelper.show(R.id.loginView);
                    AppUriProxy.openUri("warehouse", "/input/keepNewGoods");
                    break;
                case INVENTORY_QUERY:
                    AppUriProxy.openUri("warehouse", "/inventory/query");
                    mutexViewHelper.show(R.id.loginView);
                    break;
                case PERSON_INFO:
                    mutexViewHelper.show(R.id.loginView);
                    break;
                case WAREHOUSE_LIST:
                    mutexViewHelper.show(R.id.loginView);
                    break;
            }
            // The reset keeps a later login event from repeating the same navigation.
            requestCode = -1;
        } else {
            // Any status other than OUT or SUCCESS only shows the error message, if there is one,
            // and leaves the panel and requestCode unchanged.
            if (!TextUtils.isEmpty(loginEvent.errorMsg)) {
                ToastUtil.showLong(loginEvent.errorMsg);
            }
        }

    }


    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // In debuggable builds, a long press on any key opens the debug tool items and the event
        // counts as handled; other builds use the default handling.
        if (AppConfig.isDebuggable()) {
            DebugToolHelper.getInstance().showTestItems();
            return true;
        }
        return super.onKeyLongPress(keyCode, event);
    }

}
