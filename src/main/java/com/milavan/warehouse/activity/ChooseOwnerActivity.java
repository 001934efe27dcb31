/*
 * Shows the owners supplied by the presenter in a vertical list and passes the tapped owner back
 * to that presenter. onCreate wires an OwnerListPresenter through setPresenter, attaches the
 * adapter and only then calls presenter.start(). The presenter answers through showOwnerList, and
 * it can close the page through closeCurrentPage. Each row's click handler reads the Owner stored
 * on its ViewHolder during binding.
 */
package com.milavan.warehouse.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.common.activity.BaseActivity;
import com.milavan.common.vh.BaseViewHolder;
import com.milavan.warehouse.R;
import com.milavan.warehouse.business.datatype.Owner;
import com.milavan.warehouse.contract.OwnerListContract;
import com.milavan.warehouse.presenter.OwnerListPresenter;

import java.util.List;

public class ChooseOwnerActivity extends BaseActivity implements OwnerListContract.View {
    private RecyclerView listView;
    private OwnerListContract.Presenter presenter;
    private Adaptor adaptor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.warehouse_activity_choose_owner);
        listView = findViewByIdT(R.id.list);

        // The presenter must be assigned before presenter.start() is called at the end of
        // onCreate.
        setPresenter(new OwnerListPresenter(this));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);

        adaptor = new Adaptor();
        // The adapter is attached before start(), so showOwnerList finds a non-null adaptor even
        // if the presenter answers synchronously.
        listView.setAdapter(adaptor);
        presenter.start();
    }

    @Override
    public void setPresenter(OwnerListContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showOwnerList(List<Owner> list) {
        // The adapter keeps the given list reference. The full notifyDataSetChanged rebinds every
        // visible row.
        adaptor.setList(list);
        adaptor.notifyDataSetChanged();
    }

    @Override
    public void closeCurrentPage() {
        finish();
    }

    /**
     * The Intent carries no extras, so the new page gets its data only from its presenter.
     */
    public static void start(String sourceApplication, Context context) {
        Intent intent = new Intent(context, ChooseOwnerActivity.class);
        context.startActivity(intent);
    }

    /**
     * This is a non-static inner class so its click listener can reach the activity's presenter.
     * The owner field is set on every bind, so a recycled row reports the owner it currently
     * shows.
     */
    class ViewHolder extends BaseViewHolder {
        private TextView name;
        public Owner owner;

        public ViewHolder(View view) {
            super(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.chooseOwner(owner);
                }
            });
            name = findViewById(R.id.text);
        }
    }

    private class Adaptor extends RecyclerView.Adapter<ViewHolder> {
        private List<Owner> mList;

        public void setList(List<Owner> list) {
            mList = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = getLayoutInflater().inflate(R.layout.warehouse_item_owner,parent,false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // There is no bounds or null check here, because RecyclerView asks only for positions
            // below getItemCount.
            Owner owner = mList.get(position);
            holder.name.setText(owner.name);
            holder.owner = owner;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows. This covers the time before showOwnerList first
            // runs, so onBindViewHolder is never reached with mList null.
            return mList == null ? 0 : mList.size();
        }
    }
}
