/*
 * Dialog that lists NewProduct.Item entries in a RecyclerView and lets the user pick one.
 * onCreateView builds the views, creates a ChooseListPresenter from the "type" argument and calls
 * start(). The presenter then answers through showTitle, showList and selected. currentKey is
 * shared by the presenter callbacks, the row click handler and the adapter, which marks the row
 * whose key equals it. Picking a row records its key, passes the item to the presenter, closes the
 * dialog and posts a PackageActivity.ChooseEvent on the default EventBus.
 */
package com.milavan.warehouse.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.common.vh.BaseViewHolder;
import com.milavan.warehouse.R;
import com.milavan.warehouse.activity.PackageActivity;
import com.milavan.warehouse.business.datatype.NewProduct;
import com.milavan.warehouse.contract.ChooseListContract;
import com.milavan.warehouse.presenter.ChooseListPresenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChooseListFragment extends DialogFragment implements
        ChooseListContract.View, View.OnClickListener {
    private ChooseListContract.Presenter presenter;
    private Adaptor adaptor;
    private TextView title;
    /**
     * Key of the chosen item, compared with each row's key during binding; set either by
     * selected() from the presenter or by a row click.
     */
    private String currentKey="";

    public ChooseListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, -1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.warehouse_fragment_choose_list, container, false);
        title = (TextView) view.findViewById(R.id.title);
        View closeView = view.findViewById(R.id.close);
        closeView.setOnClickListener(this);
        // Requires an arguments Bundle, since getArguments() is dereferenced directly;
        // Bundle.getInt returns 0 when "type" is absent.
        setPresenter(new ChooseListPresenter(this, getArguments().getInt("type")));
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adaptor = new Adaptor();
        recyclerView.setAdapter(adaptor);
        // Called last, so if the presenter calls showList or showTitle during start, the adapter
        // and title are already in place.
        presenter.start();
        return view;
    }

    /**
     * The click listener is attached once per holder and reads item only at click time, so a
     * recycled holder acts on the row it currently shows.
     */
    class ViewHolder extends BaseViewHolder {
        public View chooseSelected;
        private TextView name;
        public NewProduct.Item item;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // item is whichever entry this holder was last bound to. The key is stored
                    // before the dialog closes.
                    currentKey = item.key;
                    presenter.chooseItem(item);
                    // Closes the dialog after the presenter already has the item; the event posted
                    // next is built with no data from this row.
                    dismiss();
                    //选择商品后 使用eventbus 刷新界面
                    EventBus.getDefault().post(new PackageActivity.ChooseEvent());

                }
            });
            name = findViewById(R.id.text);
            chooseSelected = findViewById(R.id.chooseSelected);
        }
    }

    private class Adaptor extends RecyclerView.Adapter<ViewHolder> {
        private List<NewProduct.Item> mList;

        /**
         * Replaces the list reference without notifying; showList calls notifyDataSetChanged right
         * after.
         */
        public void setList(List<NewProduct.Item> list) {
            this.mList = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = getActivity().getLayoutInflater().inflate(R.layout.warehouse_item_choose, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            NewProduct.Item item = mList.get(position);
            holder.name.setText(item.key);
            // Stored so the holder's click handler acts on the item now bound to this row.
            holder.item = item;
            // Every branch sets the visibility explicitly because holders are recycled and may
            // still carry a mark from an earlier row. Example: with currentKey "A", rows keyed "A"
            // and "B" bind as VISIBLE and GONE.
            if (!(currentKey == null)) {
                //当前选中项显示勾选标记 否则不显示
                if (currentKey.equals(item.key)) {
                    holder.chooseSelected.setVisibility(View.VISIBLE);
                } else {
                    holder.chooseSelected.setVisibility(View.GONE);
                }
            } else {
                holder.chooseSelected.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // Zero until the first showList, so the list stays empty until data arrives.
            return mList == null ? 0 : mList.size();
        }
    }

    @Override
    public void setPresenter(ChooseListContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showList(List<NewProduct.Item> newProduct) {
        adaptor.setList(newProduct);
        adaptor.notifyDataSetChanged();
    }

    @Override
    public void showTitle(CharSequence s) {
        title.setText(s);
    }

    @Override
    public void selected(String selectKey) {
        // Only stores the key; the marks change on the next bind, for example when showList calls
        // notifyDataSetChanged.
        this.currentKey = selectKey;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            this.dismiss();
        }
    }
}
