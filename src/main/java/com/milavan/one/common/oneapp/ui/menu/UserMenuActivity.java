/*
 * Shows the menu entries available to the current user as a three-column grid and opens the entry
 * the user picks. On create it resolves the user ID, from saved state or the local user record. It
 * then requests the menu with an mtop POST call and hands the returned list to UserMenuAdapter,
 * which pads and groups it. Tapping a cell and pressing a digit key 1 to 9 both go through
 * onMenuClick. onMenuClick ignores placeholder cells and navigates by the item's menu code. The
 * toolbar's right action logs the user out.
 */
package com.milavan.one.common.oneapp.ui.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.milavan.one.common.R;
import com.milavan.one.common.app.MTopHelper;
import com.milavan.one.common.login.LoginManager;
import com.milavan.one.common.login.UserManager;
import com.milavan.one.common.oneapp.ui.menu.mtop.MenuData;
import com.milavan.one.common.oneapp.ui.menu.mtop.PmsGetmenuRequest;
import com.milavan.one.common.oneapp.ui.menu.mtop.PmsGetmenuResponse;
import com.milavan.one.common.oneapp.ui.menu.view.GridItemDecoration;
import com.milavan.one.common.oneapp.ui.menu.view.HomeSelectParkViewWrapper;
import com.milavan.one.common.ui.BaseActivity;
import com.milavan.phoenix.Phoenix;
import com.milavan.umbra.common.util.DensityUtil;

import java.util.ArrayList;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.MtopConvert;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.EndAction;
import workflow.action.StartAction;

/**
 * 用户有哪些功能menu列表
 */
public class UserMenuActivity extends BaseActivity implements UserMenuAdapter.OnClickListener {

    /**
     * Bundle key under which the user ID survives recreation; getUserId reads it back.
     */
    public static final String USER_ID = "userID";

    private HomeSelectParkViewWrapper mTitleSelectParkWrapper;

    public static void show(Context context) {
        Intent intent = new Intent(context, UserMenuActivity.class);
        context.startActivity(intent);
    }

    protected RecyclerView recyclerView;
    protected UserMenuAdapter menuAdapter;
    private String userID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Timestamps in these error-level logs mark when the create, request and click steps run.
        Log.e("--->user menu create:", ""+System.currentTimeMillis() );
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_menu);
        initToolbar();
        // The adapter must exist before requestUserMenu runs, because the request's end step fills
        // menuAdapter.
        initMenuRecycleView();
        userID = getUserId(savedInstanceState);
        requestUserMenu(userID);
    }

    private void initMenuRecycleView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        menuAdapter = new UserMenuAdapter(this);
        menuAdapter.setOnClickListener(this);
        // The layout manager comes from the adapter, so its span lookup can make divider rows fill
        // all three columns.
        recyclerView.setLayoutManager(menuAdapter.generateLayoutManger());
        // Separator color, and a width of 1.5 dp converted to pixels for the current screen
        // density.
        recyclerView.addItemDecoration(new GridItemDecoration(getResources().getColor(R.color.divider_line), DensityUtil.dip2px(this,1.5f)));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(menuAdapter);
    }

    private void initToolbar() {
        View logout =findViewById(R.id.right_action);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginManager.logout();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the ID that was used, so a recreated screen requests the same user's menu without
        // reading the local record again.
        outState.putString(USER_ID, userID);
    }

    private String getUserId(Bundle savedInstanceState) {
        // The literal "userID" equals USER_ID, so both reads use the same key.
        if (savedInstanceState != null && savedInstanceState.getString("userID") != null) {
            return savedInstanceState.getString(USER_ID);
        }
        // With no locally stored user info the ID is null, and the request is still sent with it.
        if (UserManager.getInstance().getUserInfoFromLocal() == null) {
            return null;
        }
        // String concatenation turns whatever getCnUserId returns into text.
        return "" + UserManager.getCnUserId();
    }

    /**
     * Shows progress and builds a request from the user ID and the "ONEAPP" marker. The start step
     * sends it synchronously as POST and returns the response to the end step. Progress is hidden
     * on both the success path and the error path.
     */
    public void requestUserMenu(final String userID) {
        Log.e("--->request menu start:", ""+System.currentTimeMillis() );
        showProgress();
        Work.make()
                .sub(new StartAction<MtopResponse>() {
                    @Override
                    public MtopResponse start() {
                        // 构造请求类
                        PmsGetmenuRequest businessRequest = new PmsGetmenuRequest(userID, "ONEAPP");

                        // syncRequest hands back the finished response directly, and the listener
                        // added here only logs the finish event.
                        return  MTopHelper.instance().getMtop().build(businessRequest, null)
                                .reqMethod(MethodEnum.POST).addListener(new MtopCallback.MtopFinishListener() {
                                    @Override
                                    public void onFinished(MtopFinishEvent mtopFinishEvent, Object context) {
                                        Log.i("mtop", "onFinished -->   event: " + mtopFinishEvent);
                                    }
                                }).syncRequest();
                    }
                })
                .ui(new EndAction<MtopResponse>() {
                    @Override
                    public void end(MtopResponse response) {
                        // Progress is hidden before parsing, so an early return below still clears
                        // it.
                        hideProgress();
                        // 处理mtop请求返回的结果
                        PmsGetmenuResponse responseDO = handleMtopEvent(response);
                        // A failed call or empty data leaves the grid as it was.
                        if (responseDO == null || responseDO.getData() == null) {
                            return;
                        }
                        ArrayList<MenuData> list = responseDO.getData().data;
                        if (list != null) {
                            menuAdapter.setMenuDataList(list);
                            Log.e("--->request menu end:", ""+System.currentTimeMillis() );
                        }
                    }
                })
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable throwable) {
                        hideProgress();
                    }
                })
                .flow();
    }

    /**
     * Returns the parsed response only when the API call succeeded. Every failure ends with null,
     * so the caller needs only a null check.
     */
    private PmsGetmenuResponse handleMtopEvent(MtopResponse response) {
        Log.i("mtop", "onFinished -->   data: " + new String(response.getBytedata()));

        PmsGetmenuResponse responseDO = null;
        if (response.isApiSuccess()) {
            responseDO = (PmsGetmenuResponse) MtopConvert.jsonToOutputDO(response.getBytedata(), PmsGetmenuResponse.class);
            Log.i(TAG, "data: " + responseDO);
        }
        else {
            if (!response.isSessionInvalid() && !response.isSystemError() && !response.isNetworkError()
                    && !response.isExpiredRequest() && !response.is41XResult() && !response.isApiLockedResult()) {
                response.isMtopSdkError();
            }
        }

        return responseDO;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        //pda key event
        if ((keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9)) {
            // Key 1 maps to the first usable item, key 2 to the second, and so on. Key 0 maps to
            // -1 and fails the range check.
            int keyPostion = getKeyPostion(keyCode);
            // The bound uses the padded list size, which is never less than the usable count. A
            // position past the last usable item gets null from getItemByTrimPosition, and
            // onMenuClick rejects null. Before any data arrives the count is 0, so nothing is
            // looked up.
            if (keyPostion >= 0 && keyPostion < menuAdapter.getItemCount()) {
                onMenuClick(menuAdapter.getItemByTrimPosition(keyPostion));
            }
            // Digit keys are consumed here even when no item matches.
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }

    }

    @Override
    public void onMenuClick(MenuData menuData) {
        Log.e("--->menu click:", ""+System.currentTimeMillis() );
        // Placeholders, dividers and null are ignored, because the adapter forwards taps on every
        // cell.
        if (!menuAdapter.isUseful(menuData)) {
            return;
        }
        String menuCode = menuData.menuCode;
        if (menuCode != null) {
            // Navigation is keyed by the item's menu code; an item without a code does nothing.
            Phoenix.navigation(activity, menuCode).start();
        }
    }

    /**
     * Turns keys 1 to 9 into zero-based positions 0 to 8 among usable items. Any other key,
     * including 0, gives -1.
     */
    public static int getKeyPostion(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_1:
                return 0;

            case KeyEvent.KEYCODE_2:
                return 1;

            case KeyEvent.KEYCODE_3:
                return 2;

            case KeyEvent.KEYCODE_4:
                return 3;

            case KeyEvent.KEYCODE_5:
                return 4;

            case KeyEvent.KEYCODE_6:
                return 5;

            case KeyEvent.KEYCODE_7:
                return 6;

            case KeyEvent.KEYCODE_8:
                return 7;

            case KeyEvent.KEYCODE_9:
                return 8;
            default:
                return -1;
        }
    }

}
