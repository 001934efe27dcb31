/*
 * Warehouse screen that hosts a WarehouseListFragment and a search overlay, talking to other
 * components only through the default EventBus. A posted SearchEvent opens the overlay. Every edit
 * of the search box posts a TextEvent with the current text, and closing the overlay posts an
 * empty TextEvent. The activity is registered on the bus only between onStart and onStop, so
 * events posted while it is stopped are not delivered to it. init must run in onCreate before any
 * click or event, because it creates the overlay view fields.
 */
package com.milavan.mwms.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.milavan.common.activity.BaseActivity;
import com.milavan.mwms.R;
import com.milavan.mwms.fragment.WarehouseListFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WarehouseActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private WarehouseListFragment home;
    private EditText searchText;
    private View cancel;
    private View searchLayer,maskLayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_warehouse_activity);
        hideTitleW();
        // init either reuses a fragment already in the container or adds a new one, then looks up
        // and hides the search views.
        init();
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.searchCancel).setOnClickListener(this);
    }

    private void initSearch(){
        searchText = findViewByIdT(R.id.searchInput);
        cancel = findViewByIdT(R.id.searchCancel);
        searchLayer = findViewByIdT(R.id.searchLayer);
        maskLayer = findViewByIdT(R.id.searchBgLayer);
        maskLayer.setOnClickListener(this);
        searchText.addTextChangedListener(this);

        maskLayer.setVisibility(View.GONE);
        searchLayer.setVisibility(View.GONE);
    }

    private void showSearch(){
        maskLayer.setVisibility(View.VISIBLE);
        searchLayer.setVisibility(View.VISIBLE);
        // search("") below shows the mask and posts an empty TextEvent even if clearing the text
        // raises no watcher callback.
        searchText.getEditableText().clear();
        searchText.requestFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
        search("");
    }
    private void hideSearch(){
        maskLayer.setVisibility(View.GONE);
        searchLayer.setVisibility(View.GONE);
        EventBus.getDefault().post(new TextEvent(""));
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchText.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Empty text shows the dimming mask and any non-empty text hides it. Either way, the text is
     * broadcast to subscribers.
     */
    private void search(CharSequence c){
        if (TextUtils.isEmpty(c)){
            maskLayer.setVisibility(View.VISIBLE);
        }else{
            maskLayer.setVisibility(View.GONE);
        }
        EventBus.getDefault().post(new TextEvent(c));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit re-posts the whole current text; for example, typing "ab" posts "a" and then
        // "ab".
        search(s.toString());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchEvent(SearchEvent event){
        showSearch();
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private void init(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation, the fragment manager may already hold the fragment in R.id.container.
        // Reusing it avoids adding a second copy, and commitAllowingStateLoss lets the add proceed
        // even after state has been saved.
        if (fragmentManager.findFragmentById(R.id.container) instanceof WarehouseListFragment) {
            home = (WarehouseListFragment) fragmentManager.findFragmentById(R.id.container);
        } else {
            home = new WarehouseListFragment();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container, home);
            fragmentTransaction.commitAllowingStateLoss();
        }
        initSearch();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close:
                finish();
                // The custom exit animation replaces the default one. hideSearch still runs after
                // finish, so the overlay is reset and the keyboard is dismissed.
                overridePendingTransition(0,R.anim.common_down);
                hideSearch();
                break;
            case R.id.searchCancel:
                hideSearch();
                break;
        }
    }

    /**
     * Marker event with no data; posting it on the default bus makes this activity open its search
     * overlay.
     */
    public static class SearchEvent{

    }

    /**
     * Carries the search text to subscribers; an empty text is posted when the overlay opens and
     * when it closes.
     */
    public static class TextEvent {
        public CharSequence text;
        TextEvent(CharSequence s){
            text = s;
        }
    }
}
