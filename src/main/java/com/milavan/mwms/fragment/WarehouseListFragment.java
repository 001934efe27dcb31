/*
 * Shows warehouses grouped by region, lets the user filter them by name and switch the current
 * warehouse. init builds a RecyclerView adapter and a scroll listener, then starts the list
 * request through SimpleAsynModel. The request code comes back to onLoading, which shows a dialog,
 * and to onHandlerResult, which fills groupList or applies a warehouse change. The adapter, the
 * scroll listener and onTextEvent all share groupList, searchList and isSearchMode. Text events
 * reach the fragment only between onStart and onStop, while it is registered with EventBus.
 */
package com.milavan.mwms.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.milavan.base.network.WHTTPJSON;
import com.milavan.base.network.WHttpHelper;
import com.milavan.base.network.WResponse;
import com.milavan.base.network.request.ChangeWarehouseRequest;
import com.milavan.base.network.request.EventUploadMoudle;
import com.milavan.common.fragment.BaseFragment;
import com.milavan.common.model.GroupList;
import com.milavan.common.utils.ToastUtil;
import com.milavan.common.vh.BaseViewHolder;
import com.milavan.mwms.R;
import com.milavan.mwms.activity.FirstActivity;
import com.milavan.mwms.activity.WarehouseActivity;
import com.milavan.mwms.model.Warehouse;
import com.milavan.mwms.network.WarehouseListRequest;
import com.milavan.utillibrary.LogManager;
import com.milavan.umbra.common.bridge.SimpleAsynModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WarehouseListFragment extends BaseFragment {

    private RecyclerView listView;
    private TextView fixedHead;
    private View fixedView;
    private RecyclerView.Adapter<VH> adapter;
    private boolean isSearchMode;
    private List<Warehouse> searchList = new ArrayList<>();
    private GroupList<String, Warehouse> groupList = new GroupList<String, Warehouse>();
    /**
     * Request codes are passed to SimpleAsynModel.doTask and handed back as "what" to onLoading
     * and onHandlerResult, which pick the branch by them.
     */
    private static final int WHAT_WAREHOUSE = 0x1001;
    private static final int WHAT_CHANGE = 0x1002;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView= inflater.inflate(R.layout.app_warehouse_list_fragment,container,false);
        init(contentView);
        return contentView;
    }


    @Override
    public void onLoading(Object obj, int what) {
        // Both requests show the same loading dialog; any other code shows nothing.
        switch (what)
        {
            case WHAT_WAREHOUSE:
            case WHAT_CHANGE:
                showLoadingDialog(getString(com.milavan.common.R.string.common_loading));
                break;
        }
    }

    @Override
    public void onHandlerResult(Object obj, int what, Object res) {
        switch (what)
        {
            case WHAT_WAREHOUSE:
                WResponse<Warehouse[]> listResponse=(WResponse<Warehouse[]>)res;
                if(listResponse.success&&listResponse.data!=null) {
                    LogManager.saveLog("仓库列表页面，初始化仓库成功，仓库长度："+ listResponse.data.length);
                    // Each warehouse is filed under its regionName, so groupList produces a
                    // section row for each region plus a row for each warehouse.
                    for (Warehouse warehouse : listResponse.data) {
                        groupList.put(warehouse.regionName, warehouse);
                    }
                    adapter.notifyDataSetChanged();
                }else {
                    // On failure or null data the groups are emptied, so the list keeps only the
                    // search header row.
                    groupList.clear();
                    adapter.notifyDataSetChanged();
                }
                break;
            case WHAT_CHANGE:
                WResponse<WHTTPJSON> response = (WResponse<WHTTPJSON>) res;
                if (response.success) {
                    // obj is the Warehouse that the clicked holder passed to doTask, handed back
                    // unchanged with the result.
                    Warehouse warehouse = (Warehouse) obj;
                    LogManager.saveLog("切仓成功：当前仓库id："+warehouse.whId+",当前仓库名称："+warehouse.whName);
                    Activity activity = getActivity();
                    // If the fragment is already detached, only the screen steps are skipped;
                    // the static warehouse update and the EventBus post still run.
                    if (activity != null) {
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(listView.getWindowToken(), 0);
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                    // The new warehouse is published in three ways: the static FirstActivity
                    // field, EventUploadMoudle.start with its id and name, and an EventBus post to
                    // subscribers of Warehouse.
                    FirstActivity.warehouse = warehouse;
                    EventUploadMoudle.start(warehouse.whId,warehouse.whName);
                    EventBus.getDefault().post(warehouse);
                } else if (response.error != null && !TextUtils.isEmpty(response.error.message)) {
                    LogManager.saveLog("切仓失败");
                    ToastUtil.showShort(response.error.message);
                }
                break;
        }
    }

    /**
     * Fetches the full warehouse list; both the "what" code and the String argument are ignored.
     */
    private static final class WareHouseTask implements SimpleAsynModel.ISimpleTask<String, WResponse<Warehouse[]>> {

        @Override
        public WResponse<Warehouse[]> onExecute(int what, String obj) throws Throwable {
            return WHttpHelper.post(new WarehouseListRequest(),Warehouse[].class);
        }
    }

    static class ChangeTaskV2 implements SimpleAsynModel.ISimpleTask<Warehouse, WResponse<WHTTPJSON>> {
        @Override
        public WResponse<WHTTPJSON> onExecute(int what, Warehouse obj) throws Throwable {
            // The request carries only the chosen warehouse's id.
            return WHttpHelper.post(new ChangeWarehouseRequest(obj.whId), null);
        }
    }

    /**
     * These are the row view types; HEADER is also the fallback layout in onCreateViewHolder.
     */
    private static final int HEADER=3,INDEX=1,VALUE=2;
    @Override
    protected void init(View view) {
        super.init(view);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());

        listView= findViewById(R.id.list);
        fixedHead= findViewById(R.id.fixed);
        fixedView=findViewById(R.id.fixedView);

        listView.setLayoutManager(layoutManager);
        adapter=new RecyclerView.Adapter<VH>() {

            @Override
            public VH onCreateViewHolder(ViewGroup parent, int viewType) {
                int layoutId;
                switch (viewType)
                {
                    case INDEX:
                        layoutId= R.layout.app_warehouse_list_index;
                        break;
                    case VALUE:
                        layoutId= R.layout.app_warehouse_list_item;
                        break;
                    default:
                        layoutId= R.layout.app_warehouse_list_header;
                }
                View view=getActivity().getLayoutInflater().inflate(layoutId, parent, false);
                return new VH(view, viewType);
            }

            @Override
            public int getItemViewType(int position) {
                if(isSearchMode)
                    return VALUE;
                if (position==0)
                {
                    return HEADER;
                }
                return groupList.get(position-1).isIndex?INDEX:VALUE;
            }

            @Override
            public void onBindViewHolder(VH holder, int position) {
                if (isSearchMode) {
                    holder.setText(searchList.get(position).whName);
                    holder.warehouse=searchList.get(position);
                    // Search results use the searched layout: only the header view is shown,
                    // whatever the warehouse's place in its group.
                    holder.resizeHeight(0, 0, true);
                }else {
                    // The search header row has no data to bind.
                    if(position==0)
                        return;
                    GroupList.Result result = groupList.get(position - 1);
                    // A missing entry is bound as blank text, not skipped, so the row count stays
                    // consistent.
                    if (result == null) {
                        holder.setText("");
                    } else {
                        if(result.isIndex)
                            holder.setText((String) result.index);
                        else {
                            holder.setText(((Warehouse) result.value).whName);
                            holder.warehouse=(Warehouse)result.value;
                            holder.resizeHeight(result.position, result.size, false);
                        }
                    }
                }
            }

            @Override
            public int getItemCount() {
                // The extra row is the search header; for example, a groupList of 8 entries gives
                // 9 rows.
                return isSearchMode ? searchList.size() : groupList.size()+1;
            }
        }   ;
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The pinned header does not track scrolling in search mode; onTextEvent also
                // hides it when search starts.
                if(isSearchMode)
                    return;
                Log.e("onScrolled",dx+"-----"+dy+"position:"+layoutManager.findFirstVisibleItemPosition());
                int position = layoutManager.findFirstVisibleItemPosition();
                // Position 0 means the search header row is still the first visible row, so no
                // pinned header is needed.
                if (position == 0) {
                    fixedView.setVisibility(View.GONE);
                    return;
                }
                fixedView.setVisibility(View.VISIBLE);
                // For a warehouse row, the pinned header shows that entry's index field.
                GroupList.Result result = groupList.get(position - 1);
                fixedHead.setText((String) result.index);
                // The translation is reset on every scroll so that an earlier push-up does not
                // stay once the next section has passed.
                fixedView.setTranslationY(0);
                if (!result.isIndex) {
                    // Push the pinned header up while the next section header scrolls into its place
                    if (position - 1 + 2 < groupList.size() && groupList.get(position + 1 - 1).isIndex) {
                        View view = layoutManager.findViewByPosition(position + 1);
                        Log.e("x-y","x: "+ view.getX() + "y: " + view.getY());
                        // The push applies only while the next section row lies within one row
                        // height of the top. For example, with a height of 40 and y of 15, the
                        // pinned header moves up by 25.
                        if (view.getY() <= view.getHeight() && view.getY() >= 0) {
                            float pos = view.getHeight() - view.getY();
                            fixedView.setTranslationY(-pos);
                        }
                    }
                }
            }
        });
        
        // The list request runs through the view's message queue 50 ms after init has set up the
        // adapter and listener.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                onWareHouseStart();
            }
        }, 50);

    }

    private void onWareHouseStart(){
        SimpleAsynModel.doTask(WHAT_WAREHOUSE, this, "", new WareHouseTask());
    }
    
    public class VH extends BaseViewHolder implements View.OnClickListener {

        public TextView text;
        public Warehouse warehouse;

        public VH(View v,int viewType) {
            super(v);
            // Section rows get only a text view and no click listener, so tapping them does
            // nothing.
            if (viewType == INDEX){
                text = findViewById(R.id.index);
            } else {
                text = findViewById(R.id.text);
                one=findViewById(R.id.one);
                header=findViewById(R.id.header);
                footer=findViewById(R.id.footer);
                if (viewType == VALUE) {
                    // The tag set here is what onClick uses to tell a warehouse tap from a tap on
                    // the search row.
                    v.setTag("item");
                } else if (viewType == HEADER) {
                    v.setTag("search");
                }
                v.setOnClickListener(this);
            }
        }

        public void setText(String text) {
            this.text.setText(text);
        }

        public View one,header,footer;
        /**
         * Here position is the warehouse's place in its group and size is the group's length. The
         * first item shows "one", later items show "header", and the last also shows "footer". For
         * example, with size 3: 0 shows one, 1 shows header, 2 shows header and footer. A
         * single-item group shows one and footer.
         */
        public void resizeHeight(int position,int size,boolean searched){
            if(searched){
                one.setVisibility(View.GONE);
                header.setVisibility(View.VISIBLE);
                footer.setVisibility(View.GONE);
            }else{
                if(position==0){
                    if(position==size-1){
                        one.setVisibility(View.VISIBLE);
                        header.setVisibility(View.GONE);
                        footer.setVisibility(View.VISIBLE);
                    }else{
                        one.setVisibility(View.VISIBLE);
                        header.setVisibility(View.GONE);
                        footer.setVisibility(View.GONE);
                    }
                }else {
                    if(position==size-1){
                        one.setVisibility(View.GONE);
                        header.setVisibility(View.VISIBLE);
                        footer.setVisibility(View.VISIBLE);
                    }else{
                        one.setVisibility(View.GONE);
                        header.setVisibility(View.VISIBLE);
                        footer.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Tapping the search row asks the activity to start searching. Tapping a warehouse row
            // sends the change request, whose result is handled in the WHAT_CHANGE branch.
            if ("search".equals(v.getTag())) {
                LogManager.saveLog("开始搜索仓库");
                EventBus.getDefault().post(new WarehouseActivity.SearchEvent());
            } else if ("item".equals(v.getTag())) {
                LogManager.saveLog("开始修改仓库");
                SimpleAsynModel.doTask(WHAT_CHANGE, WarehouseListFragment.this, warehouse, new ChangeTaskV2());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTextEvent(WarehouseActivity.TextEvent event) {
        // searchList is rebuilt from scratch on every text event; empty text leaves search mode
        // and restores the grouped list.
        searchList.clear();
        if (TextUtils.isEmpty(event.text)) {
            isSearchMode = false;
            listView.getAdapter().notifyDataSetChanged();
            return;
        }
        isSearchMode = true;
        fixedView.setVisibility(View.GONE);
        for (int i = 0, n = groupList.size(); i < n; i++) {
            GroupList.Result result = groupList.get(i);
            // Only warehouse entries are scanned, and a match is a case-sensitive substring of
            // whName.
            if (!result.isIndex) {
                if (((Warehouse) result.value).whName.contains(event.text)) {
                    searchList.add((Warehouse) result.value);
                }
            }
        }
        listView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here is paired with the unregister in onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

}
