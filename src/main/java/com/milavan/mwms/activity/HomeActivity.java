/*
 * Drives the home screen of a warehouse app: it loads the user and menu tree in the background,
 * shows every menu in a side drawer, and shows the marked menus as a two-column grid on the main
 * page. Background work goes through SimpleAsynModel tasks; results with a handler come back to
 * onHandlerResult, onLoading and onError, keyed by the action codes below. Loading the user also
 * chains a warehouse lookup, and once a match is found it starts config, update, info and
 * stored-record upload requests. A warehouse picked elsewhere arrives as an EventBus event and
 * triggers a menu reload. The stored-record replay uses a static scheduler that onDestroy shuts
 * down.
 */
package com.milavan.mwms.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.milavan.base.database.MenuDatabase;
import com.milavan.base.database.entity.InterfaceItem;
import com.milavan.base.network.WHost;
import com.milavan.base.network.WHttpHelper;
import com.milavan.base.network.WResponse;
import com.milavan.base.network.request.EquipmentLogRequest;
import com.milavan.base.network.request.TraceIdRequest;
import com.milavan.base.user.LoginEvent;
import com.milavan.base.user.LoginHelper;
import com.milavan.base.user.User;
import com.milavan.base.user.UserRequest;
import com.milavan.blueprint.PrintCOnfig;
import com.milavan.common.activity.BaseActivity;
import com.milavan.common.utils.ToastUtil;
import com.milavan.mwms.InstallUtil;
import com.milavan.mwms.R;
import com.milavan.mwms.adaptor.LeftListAdapter;
import com.milavan.mwms.adaptor.MarkedRecyclerAdaptor;
import com.milavan.mwms.model.MMenuParent;
import com.milavan.mwms.model.Menu;
import com.milavan.mwms.model.MenuGroup;
import com.milavan.mwms.model.MenuMarkRequest;
import com.milavan.mwms.model.MenuRequest;
import com.milavan.mwms.model.MenuWrap;
import com.milavan.mwms.model.Warehouse;
import com.milavan.mwms.network.AppRequest;
import com.milavan.mwms.network.DiamondRequest;
import com.milavan.mwms.network.GreyRequest;
import com.milavan.mwms.network.UpdateRequest;
import com.milavan.mwms.network.WarehouseListRequest;
import com.milavan.one.common.app.DebugToolHelper;
import com.milavan.one.common.app.DomainHelper;
import com.milavan.one.common.app.LifeCricleHelper;
import com.milavan.one.common.config.AppConfig;
import com.milavan.one.common.oneapp.OneApp;
import com.milavan.one.common.urlrouter.RouterHelper;
import com.milavan.one.hybrid.common.utils.DeviceUtil;
import com.milavan.phoenix.Phoenix;
import com.milavan.umbra.common.bridge.SimpleAsynModel;
import com.milavan.umbra.common.bridge.pool.AsynEventException;
import com.milavan.umbra.common.bridge.pool.PoolTypeEnum;
import com.milavan.umbra.common.util.Duo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseActivity implements DrawerLayout.DrawerListener, View.OnClickListener {
    private static final String TAG = "HomeActivity";
    /**
     * Action code for the combined user-and-menu load; onLoading shows a dialog and onError shows
     * the retry view only for this code.
     */
    private final static int LOGIN_WHAT = 0x1001;
    /**
     * Action code for the menu reload after a warehouse change; its result is a single menu
     * response, not a pair.
     */
    private final static int CHANGE_WHAT = 0x1002;
    private final static int GREY_WHAT = 0x1003;

    private RecyclerView contentMenu;
    private DrawerLayout drawerLayout;
    private ExpandableListView listView;
    private TextView name;
    private TextView warehouseName;
    private TextView dataErrorView;
    private View menuBtn;

    /**
     * Flattened drawer groups, shared by reference with LeftListAdapter and rebuilt in place by
     * initData, so the adapter sees changes without being replaced.
     */
    private List<MenuGroup> list = new ArrayList<>();
    /**
     * Grid items, shared with MarkedRecyclerAdaptor: the User always sits at index 0, followed by
     * MenuGroup headers and Menu entries.
     */
    private List<Object> markedList = new ArrayList<>();
    private LeftListAdapter leftListAdapter;
    private User user;
    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // EventBus registration here is paired with unregister in onDestroy; both onEvent handlers
        // depend on it.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        System.out.println("到home页面:" + System.currentTimeMillis());
        setContentView(R.layout.app_activity_home);
        hideTitleW();
        renderUser();
        initView();
        testDeviceId();
        // Print logs are saved in every environment except the online one.
        PrintCOnfig.getInstance().setSavePrintLog(!AppConfig.isOnlineEnv());
        deleteApk();
        // If the RFID input service cannot be started, the error is only logged, so the home
        // screen still opens.
        try {
            startService(getRfidIntent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes a previously downloaded package from the external cache, if one is present, and then
     * turns device scanning on.
     */
    private void deleteApk() {
        File apkFile = new File(OneApp.instance().getExternalCacheDir(), "com.milavan.one.apk");
        if (apkFile.exists()) {
            apkFile.delete();
        }
        DeviceUtil.setDeviceScan(this, true);
    }

    /**
     * Touch counter for testDeviceId: m1 is the number of quick touches and m2 is the time of the
     * last touch in milliseconds.
     */
    private Duo<Integer, Long> count;

    // Tapping the user info five times in quick succession shows the device utdid
    private void testDeviceId() {
        findViewById(R.id.user_info).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The first touch creates the counter with the current time, so the check below
                // passes at once and counts that touch as 1.
                if (count == null) {
                    count = new Duo<>(0, System.currentTimeMillis());
                }
                // Every touch event counts, not only completed taps. For example, with events at
                // 0, 200, 400, 600 and 800 ms, the count reaches 5 and the toast shows. A gap of
                // 500 ms or more clears the counter without counting that event, and the next
                // event starts again from 1.
                if (System.currentTimeMillis() - count.m2 < 500) {
                    count.m1++;
                    count.m2 = System.currentTimeMillis();
                    if (count.m1 >= 5) {
                        ToastUtil.showShort(AppConfig.getUtdid());
                    }
                } else {
                    count = null;
                }
                // Returning false leaves the event unconsumed, so the view's normal click handling
                // still runs.
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the screen opened with InstallUtil's request code resumes the pending
        // install.
        if (InstallUtil.UNKNOWN_CODE == requestCode) {
            InstallUtil.getInstance().install();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Takes the same class lock that queryUploadData uses to swap the shared scheduler. Any
        // upload run still in progress is stopped and its remaining records stay in the database.
        synchronized (HomeActivity.class) {
            if (service != null && !service.isShutdown()) {
                service.shutdownNow();
                service = null;
            }
        }
        EventBus.getDefault().unregister(this);
        try {
            // Stops the RFID service started in onCreate, using the same intent.
            stopService(getRfidIntent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("CheckResult")
    private void closeDbNow() {
        // Closes the menu database on an io thread. The observer has no callbacks, so this is
        // purely fire-and-forget.
        Observable.create(new ObservableOnSubscribe<List<InterfaceItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<InterfaceItem>> emitter) throws Exception {
                System.out.println("关闭数据库");
                MenuDatabase.getInstance().closed();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    private void initView() {
        name = findViewByIdT(R.id.name);
        listView = findViewByIdT(R.id.leftList);
        dataErrorView = findViewByIdT(R.id.data_error_info);
        // The adapter keeps the list reference, so initData can refill list and re-set this same
        // adapter.
        leftListAdapter = new LeftListAdapter(list, this);
        listView.setAdapter(leftListAdapter);
        listView.setGroupIndicator(null);

        contentMenu = findViewByIdT(R.id.contentMenu);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Group headers and position 0 (the user card) span both columns; every Menu takes
                // one of the two columns.
                if (markedList.get(position) instanceof MenuGroup || position == 0) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        contentMenu.setLayoutManager(gridLayoutManager);

        contentMenu.setAdapter(new MarkedRecyclerAdaptor(markedList, this));

        drawerLayout = findViewByIdT(R.id.drawerLayout);
        drawerLayout.addDrawerListener(this);

        menuBtn = findViewById(R.id.menu);
        menuBtn.setOnClickListener(this);

        warehouseName = findViewByIdT(R.id.warehouse);
        warehouseName.setOnClickListener(this);
        findViewById(R.id.user).setOnClickListener(this);
        dataErrorView.setOnClickListener(this);
    }

    /**
     * Rebuilds the drawer from the menu parents, skipping any parent that yields no groups. A null
     * array leaves the drawer empty, and the grid then holds only the user card.
     */
    private void initData(MMenuParent[] parents) {
        list.clear();
        if (parents != null) {
            for (MMenuParent menuParent : parents) {
                List<MenuGroup> groupList = menuParent.convert2MenuGroupList();
                if (groupList == null || groupList.size() <= 0) {
                    continue;
                }
                list.addAll(groupList);
            }
        }
        // Setting the same adapter again makes the expandable list redraw from the refilled list.
        listView.setAdapter(leftListAdapter);
        // The grid is derived from the mark flags in list, so it must be rebuilt after every
        // drawer reload.
        marked2List();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Warehouse wh) {
        // Handles a warehouse chosen elsewhere in the app. The label and both stored warehouse ids
        // are updated before the menu reload and the grey-menu query start.
        user.warehouseName = wh.whName;
        warehouseName.setText(getWarehouseName(user.warehouseName));
        LoginHelper.whId = wh.whId;
        LoginHelper.whName = wh.whName;
        com.milavan.utillibrary.config.AppConfig.setWhId(wh.whId);
        refreshMenu();
        // Clears the cached grey map so the new query results are not mixed with the old
        // warehouse's entries.
        AppConfig.clearGrepMap();
        begin2QueryGreyMenus();
    }

    private String getWarehouseName(String name) {
        // The label is the warehouse name followed by the text of this string resource.
        return name + getString(R.string.common_iconfont_icon_xiangxiazhankai);
    }

    /**
     * Rebuilds the grid from list and sends one report of every menu id as liked or unliked. A
     * group header is added lazily, only before its first marked item, so groups with nothing
     * marked are left out. For example, [ONE "A", TWO{m1 marked, m2 not}, ONE "B", standalone s
     * not marked] gives [user, A, m1], with like(m1) and unLike(m2, s).
     */
    private void marked2List() {
        markedList.clear();
        if (user == null) {
            // A placeholder User keeps the card and labels working when no user has loaded yet.
            user = new User();
        }
        name.setText(user.userName);
        warehouseName.setText(getWarehouseName(user.warehouseName));
        markedList.add(user);

        String groupName = "";
        MenuGroup lastGroup = null;

        MenuMarkRequest markRequest = new MenuMarkRequest();

        for (MenuGroup group : list) {
            switch (group.type) {
                case MenuGroup.ONE:// 组名
                    groupName = group.name;
                    // A header is remembered here; it is only added if a marked item follows
                    // before the next header.
                    lastGroup = group;
                    break;
                case MenuGroup.TWO:// 一二级
                    for (Menu menu : group.children) {
                        if (menu.mark) {
                            if (lastGroup != null) {
                                markedList.add(lastGroup);
                                // Clearing lastGroup ensures the header is added at most once,
                                // however many of its items are marked.
                                lastGroup = null;
                            }
                            menu.groupName = groupName;
                            markedList.add(menu);
                            markRequest.like(menu.id);
                        } else {
                            markRequest.unLike(menu.id);
                        }
                    }
                    break;
                default:// 独立
                    if (group.mark) {
                        if (lastGroup != null) {
                            markedList.add(lastGroup);
                            lastGroup = null;
                        }
                        // A standalone group is shown as a Menu built from its name and url, so
                        // the grid adapter only ever handles Menu entries.
                        Menu menu = new Menu(group.name, group.url);
                        menu.groupName = groupName;
                        markedList.add(menu);
                        markRequest.like(group.id);
                    } else {
                        markRequest.unLike(group.id);
                    }
                    break;
            }
        }
        // contentMenu is null when marked2List runs before initView. The data is still rebuilt,
        // and the adapter picks it up once it is set.
        if (contentMenu != null) {
            contentMenu.getAdapter().notifyDataSetChanged();
        }

        // 上报标记点击、取消
        SimpleAsynModel.doTask(1, null, markRequest, PoolTypeEnum.POOL_PREFIX_HIDE, new MenuReportTask());
    }

    /**
     * Runs on the hidden pool with no handler, so its result and any failure never reach this
     * activity's callbacks.
     */
    static class MenuReportTask implements SimpleAsynModel.ISimpleTask<MenuMarkRequest, WResponse> {

        @Override
        public WResponse onExecute(int what, MenuMarkRequest arg) throws Throwable {
            // The response is ignored; the task always returns null once the post call returns.
            WHttpHelper.post(arg, null);
            return null;
        }
    }

    private static void queryDiamond() {
        DiamondRequest.getInstance().queryDiamond();
    }

    private static void uploadTime() {
        // Skips uploading the time cost when AppConfig.ignoreTime is set.
        if (!AppConfig.ignoreTime)
            TraceIdRequest.uploadTimeCost();
    }

    @Override
    public void onHandlerResult(Object sender, int action, Object obj) {
        switch (action) {
            case LOGIN_WHAT:
                dataErrorView.setVisibility(View.GONE);
                // Any result hides the retry view, even a failed one. A null result leaves the
                // screen as it was.
                if (obj != null) {
                    Pair<WResponse<User>, WResponse<MenuWrap>> result = (Pair<WResponse<User>, WResponse<MenuWrap>>) obj;
                    // The user is replaced only by a successful response carrying data; otherwise
                    // the previous or placeholder user stays.
                    if (result.first != null && result.first.success && result.first.data != null) {
                        user = result.first.data;
                    }
                    // A failed menu response only shows its error message, and the drawer keeps
                    // its earlier contents.
                    if (result.second != null) {
                        if (result.second.success) {
                            initData(result.second.data.data);
                        } else {
                            ToastUtil.showShort(result.second.error.message);
                        }
                    }
                }
                break;
            case CHANGE_WHAT:
                dataErrorView.setVisibility(View.GONE);
                if (obj != null) {
                    WResponse<MenuWrap> result = (WResponse<MenuWrap>) obj;
                    if (result.success) {
                        initData(result.data.data);
                    } else {
                        ToastUtil.showShort(result.error.message);
                    }
                }
                break;
        }
    }

    /**
     * Reports an error with the response's trace id, the elapsed time since time in milliseconds,
     * and the data as text, or an empty string when data is null.
     */
    private static <T> void sendMessage(WResponse<T> response, String content, long time, String traceId, JSONObject data) {
        TraceIdRequest.uploadErrorData(traceId, response.eagleeye_traceId, data == null ? "" : data.toString(), content, System.currentTimeMillis() - time);
    }

    private static void begin2CheckUpdate() {
        new UpdateRequest().begin2CheckUpdate();
    }

    /**
     * Shared across all instances and guarded by the HomeActivity.class lock. queryUploadData
     * replaces it on each run, and onDestroy shuts it down and sets it to null.
     */
    static ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();

    private static void begin2QueryGreyMenus() {
        GreyRequest.getInstance().queryGreyMenus();
    }

    private static void uploadInfo(Warehouse warehouse) {
        new AppRequest().uploadInfo(warehouse.whId, warehouse.whName);
    }

    private void refreshMenu() {
        // The string argument is not used by the task; the menu response comes back to
        // onHandlerResult as CHANGE_WHAT.
        SimpleAsynModel.doTask(CHANGE_WHAT, this, "", new ChangeWareHouseTask());
    }

    static class ChangeWareHouseTask implements SimpleAsynModel.ISimpleTask<String, WResponse<MenuWrap>> {

        @Override
        public WResponse<MenuWrap> onExecute(int what, String arg) {
            return WHttpHelper.get(new MenuRequest(), MenuWrap.class);
        }
    }

    private void renderUser() {
        // Nothing is loaded when no user is logged in, so the screen keeps its empty drawer and
        // placeholder user.
        if (LoginHelper.isLogin()) {
            SimpleAsynModel.doTask(LOGIN_WHAT, this, new UserRequest(), new UserTask());
        }
    }

    static class UserTask implements SimpleAsynModel.ISimpleTask<UserRequest, Pair<WResponse<User>, WResponse<MenuWrap>>> {

        @Override
        public Pair<WResponse<User>, WResponse<MenuWrap>> onExecute(int what, UserRequest arg) throws Throwable {
            WResponse<User> response = WHttpHelper.post(arg, User.class);
            if (response.data != null) {
                LoginHelper.user = response.data;
                SimpleAsynModel.doTask(0, null, response.data.warehouseName, PoolTypeEnum.POOL_PREFIX_HIDE, new WHTask());
                if (!WHost.SINGAPORE()) EquipmentLogRequest.getInstance().doLoginLog("in");
            }
            // The menu request is sent after the user is stored, so it runs with LoginHelper.user
            // already set.
            WResponse<MenuWrap> menuWrapWResponse = WHttpHelper.get(new MenuRequest(), MenuWrap.class);
            RouterHelper.getInstance().buildRoutesWithRemoteSync(DomainHelper.getInstance());
            // The pair goes to onHandlerResult under LOGIN_WHAT: first holds the user response and
            // second holds the menu response.
            return new Pair<>(response, menuWrapWResponse);
        }
    }

    private static class WHTask implements SimpleAsynModel.ISimpleTask<String, Boolean> {
        @Override
        public Boolean onExecute(int what, String arg) throws Throwable {
            if (TextUtils.isEmpty(arg)) {
                return false;
            }
            WarehouseListRequest request = new WarehouseListRequest();
            // Records when the home screen finished loading, and then uploads the time cost.
            AppConfig.getTimeMap().put("home", System.currentTimeMillis());
            System.out.println("home页面结束:" + System.currentTimeMillis());
            uploadTime();
            Warehouse[] warehouses = WHttpHelper.<Warehouse[]>post(request, Warehouse[].class).data;
            if (warehouses != null && warehouses.length > 0) {
                for (Warehouse warehouse : warehouses) {
                    // Only an exact name match counts. The first match sets both stored warehouse
                    // ids, then starts the config query, update check, info upload and
                    // stored-record replay, in that order.
                    if (arg.equals(warehouse.whName)) {
                        LoginHelper.whId = warehouse.whId;
                        LoginHelper.whName = warehouse.whName;
                        com.milavan.utillibrary.config.AppConfig.setWhId(warehouse.whId);
                        queryDiamond();
                        begin2CheckUpdate();
                        uploadInfo(warehouse);
                        queryUploadData();
                        return true;
                    }
                }
            }
            // No warehouses returned, or no name match, means false and none of the follow-up
            // requests run.
            return false;
        }
    }

    // Re-uploads stored interface records one every 3 seconds, deleting each record once it is
    // sent, then shuts the executor down
    @SuppressLint("CheckResult")
    private static void queryUploadData() {
        Observable.create(new ObservableOnSubscribe<List<InterfaceItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<InterfaceItem>> e) throws Exception {
                // Runs on an io thread and opens the database before reading; the records are then
                // handed to the main thread.
                MenuDatabase.getInstance().openDb();
                List<InterfaceItem> allInterfaceByTime = MenuDatabase.getInstance().getMenuDao().getAllInterfaceByTime();
                System.out.println("当前条数：" + allInterfaceByTime.size());
                e.onNext(allInterfaceByTime);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<InterfaceItem>>() {
            @Override
            public void accept(final List<InterfaceItem> interfaceItem) throws Exception {
                if (interfaceItem != null && interfaceItem.size() > 0) {
                    System.out.println("当前未上传条数：" + interfaceItem.size());
                    // service is static and shared: each run gets its own executor, which stops
                    // and replaces any earlier run; onDestroy shuts it down and nulls it.
                    final ScheduledExecutorService runService = Executors.newSingleThreadScheduledExecutor();
                    // A one-element array, because the anonymous Runnable cannot reassign a
                    // captured local but can change an array slot.
                    final int[] runIndex = {0};
                    synchronized (HomeActivity.class) {
                        if (service != null) {
                            service.shutdownNow();
                        }
                        service = runService;
                    }
                    // The first upload runs after 1 second, then one every 3 seconds. With 2
                    // records, uploads happen at 1 s and 4 s, and the run at 7 s finds the index
                    // past the end and shuts down.
                    runService.scheduleAtFixedRate(new Runnable() {
                        @Override
                        public void run() {
                            // Once every record is sent, this run stops itself. It clears the
                            // shared field only if that field still points to this run, so a newer
                            // run that replaced it is left alone.
                            if (runIndex[0] >= interfaceItem.size()) {
                                System.out.println("shut down");
                                runService.shutdown();
                                synchronized (HomeActivity.class) {
                                    if (service == runService) {
                                        service = null;
                                    }
                                }
                            } else {
                                InterfaceItem item = interfaceItem.get(runIndex[0]);
                                System.out.println("上传：" + runIndex[0] + ":" + item.getInterfaceName() + ":" + item.getHeader());
                                // A null trace id is sent as an empty string. An empty cost is
                                // sent as 0; any other cost is parsed as a long, so a non-numeric
                                // cost throws.
                                TraceIdRequest.uploadErrorData(item.getInterfaceName(), item.getTraceid() == null ? "" : item.getTraceid(), item.getHeader(), "失败重传", "".equals(item.getCost()) ? 0 : Long.parseLong(item.getCost()));
                                // A record is deleted only after its upload call returns. If the
                                // upload throws, the record stays and the scheduled task does not
                                // run again.
                                MenuDatabase.getInstance().getMenuDao().deleteItemById(item.getId());
                                runIndex[0]++;
                            }
                        }
                    }, 1, 3, TimeUnit.SECONDS);
                }
            }
        });
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // Turns the menu button to -90 degrees while the drawer is open; closing the drawer turns
        // it back.
        rotate(menuBtn, 0, -90);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        rotate(menuBtn, -90, 0);
        // The grid is rebuilt from the current mark flags, and those marks are reported, each time
        // the drawer closes.
        marked2List();
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    private void rotate(View target, float fromValue, float toValue) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", fromValue, toValue).setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu:
                drawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.warehouse:
                // Opens the warehouse picker with request code 4. The choice comes back through
                // the Warehouse event rather than onActivityResult.
                startActivityForResult(new Intent(this, WarehouseActivity.class), 4);
                overridePendingTransition(R.anim.common_up, R.anim.common_disappear);
                break;
            case R.id.user:
                Phoenix.navigation(v.getContext(), "warehouse/me/about").start();
                break;
            case R.id.data_error_info:
                // Tapping the error view retries the full user-and-menu load.
                renderUser();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press; only a closed drawer lets the activity handle it.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        if (event.status == LoginEvent.OUT) {
            finish();
        }
    }

    @Override
    public void onLoading(Object sender, int action) {
        switch (action) {
            case LOGIN_WHAT:
                showLoadingDialog("");
                break;
            default:
                super.onLoading(sender, action);
                break;
        }
    }

    @Override
    public void onError(Object sender, int action, String message, AsynEventException exception) {
        switch (action) {
            case LOGIN_WHAT:
                // Shows the tappable error view so the user can retry the login load.
                dataErrorView.setVisibility(View.VISIBLE);
                break;
            default:
                super.onError(sender, action, message, exception);
                break;
        }
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // In debuggable builds a long key press opens the debug tool items and consumes the event.
        if (AppConfig.isDebuggable()) {
            DebugToolHelper.getInstance().showTestItems();
            return true;
        }
        return super.onKeyLongPress(keyCode, event);
    }

    public static void start() {
        // Starts from the current activity when there is one. Otherwise it uses the application
        // context, which needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        Activity activity = LifeCricleHelper.currentActivity();
        if (activity != null) {
            activity.startActivity(new Intent(activity, HomeActivity.class));
        } else {
            Intent intent = new Intent(OneApp.instance(), HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            OneApp.instance().startActivity(intent);
        }
    }

    private Intent getRfidIntent() {
        // An explicit component is set when one is resolved for the action; newer Android versions
        // reject startService with an implicit intent, which is why the start and stop calls sit
        // in try blocks.
        ComponentName component = AppConfig.getExplicitIntent(getApplicationContext(),
                "com.milavan.supoin.rfid.action.input");
        Intent service = new Intent("com.milavan.supoin.rfid.action.input");
        if (component != null) {
            service.setComponent(component);
        }
        return service;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press while the drawer is open closes it and is consumed.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
            return true;
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Back with the drawer closed starts the async database close, finishes the
                // activity, and then ends the whole process with System.exit.
                closeDbNow();
                finish();
                System.exit(0);
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
    }

}
