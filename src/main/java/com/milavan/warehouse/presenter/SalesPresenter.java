/*
 * Builds the rows for the sales screen and gates moving on from it. start assembles four rows from
 * the shared NewProduct.mCurrent and hands them to the view in this order: a choice for
 * salesClassify, an editable repairNum count, then choices for expensive and itemAttribute. The
 * repair count row reads and writes NewProduct.mCurrent.repairNum directly, so edits land in the
 * shared object at once. next refuses to continue while that count is zero or less, and otherwise
 * opens DimensionActivity from the current activity.
 */
package com.milavan.warehouse.presenter;

import android.content.Intent;

import com.milavan.base.init.task.AppEnvInit;
import com.milavan.base.uitl.NumberUtil;
import com.milavan.common.utils.ToastUtil;
import com.milavan.warehouse.R;
import com.milavan.warehouse.activity.DimensionActivity;
import com.milavan.warehouse.activity.PackageActivity;
import com.milavan.warehouse.business.datatype.NewProduct;
import com.milavan.warehouse.contract.PackageContract;

import java.util.ArrayList;
import java.util.List;

public class SalesPresenter implements PackageContract.Presenter {
    private PackageContract.View view;
    public SalesPresenter(PackageContract.View view){
        this.view=view;
    }
    @Override
    public void start(){
        List<Object>lists=new ArrayList<>();
        lists.add(new PackagePresenter.ChooseImpl(NewProduct.mCurrent.salesClassify));
        PackageActivity.Input repairNum=new PackageActivity.Input() {
            @Override
            public String getValue() {
                // A count of zero or less shows as an empty field rather than a number; e.g. a
                // value of 3 gives "3" and a value of 0 gives "".
                if(NewProduct.mCurrent.repairNum.value.intValue()<=0){
                    return "";
                }
                return ""+String.valueOf(NewProduct.mCurrent.repairNum.value);
            }

            @Override
            public void setValue(String value) {
                // The text goes through NumberUtil.valueOf with 0 as the second argument, and the
                // stored value is what next later checks against zero.
                NewProduct.mCurrent.repairNum.value = NumberUtil.valueOf(value, 0);
            }

            @Override
            public boolean isEditable() {
                return NewProduct.mCurrent.repairNum.isEdit;
            }

            @Override
            public void itemClicked() {
                // The toast appears only when the row is editable; clicks on a non-editable row do
                // nothing.
                if(isEditable()){
                    ToastUtil.showShort(R.string.warehouse_edit_warning);
                }

            }
        };
        lists.add(repairNum);
        lists.add(new PackagePresenter.ChooseImpl(NewProduct.mCurrent.expensive));
        lists.add(new PackagePresenter.ChooseImpl(NewProduct.mCurrent.itemAttribute));
        // NewProduct.mCurrent must be set before start runs, since every row is built from its
        // fields.
        view.showList(lists);

    }

    @Override
    public void next() {
         // Blocks leaving the screen until a positive repair count is entered; e.g. a count of 0
         // shows the warning and stays, while 2 goes on.
         if(NewProduct.mCurrent.repairNum.value.intValue()<=0){
            ToastUtil.showShort(R.string.warehouse_repair_num_warn);
            return;
        }
        // With no current activity there is nothing to start DimensionActivity from, so next then
        // does nothing.
        if(AppEnvInit.getCurrentActivity()!=null){
            Intent intent=new Intent(AppEnvInit.getCurrentActivity(), DimensionActivity.class);
            intent.putExtra("type", DimensionActivity.DATE_MANAGE);
            AppEnvInit.getCurrentActivity().startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {

    }
}
