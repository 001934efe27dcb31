/*
 * Shows a form whose rows come from one of four presenters, chosen by the "type" intent extra, in
 * a RecyclerView with five kinds of row. The presenter builds a list of row objects and passes it
 * to showList. The adapter picks a row kind from each object's type (Choose, Capture, Title,
 * Input_1, otherwise Input), and each view holder binds the object and writes user edits back into
 * it. The activity stays registered with EventBus from onCreate to onDestroy, re-posts every
 * activity result as an ActivityResultEvent, and redraws all rows when a ChooseEvent arrives. The
 * next button hands control to presenter.next().
 */
package com.milavan.warehouse.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.milavan.base.init.task.AppEnvInit;
import com.milavan.common.activity.BaseActivity;
import com.milavan.common.event.ActivityResultEvent;
import com.milavan.common.presenter.ItemPresenter;
import com.milavan.common.utils.ToastUtil;
import com.milavan.common.vh.BaseViewHolder;
import com.milavan.warehouse.R;
import com.milavan.warehouse.business.datatype.BaseModel;
import com.milavan.warehouse.contract.PackageContract;
import com.milavan.warehouse.presenter.BoxStandardPresenter;
import com.milavan.warehouse.presenter.DishStandardPresenter;
import com.milavan.warehouse.presenter.PackagePresenter;
import com.milavan.warehouse.presenter.SalesPresenter;
import com.milavan.warehouse.view.CaptureLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PackageActivity extends BaseActivity implements PackageContract.View,View.OnClickListener {

    /**
     * Values for the "type" extra passed to start(); onCreate maps each one to its presenter.
     */
    public static final int 商品包装和销售单位=1;
    public static final int 销售属性=2;
    public static final int 箱规信息=3;
    public static final int 码托规格=4;
    private PackageContract.Presenter presenter;
    private Adaptor adaptor;
    /**
     * View-type codes, as getItemViewType returns them.
     */
    private final int CHOOSE = 1;
    private final int CAPTURE = 2;
    private final int INPUT = 3;
    private final int TITLE = 4;
    private final int INPUT_1 = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; the @Subscribe method onEvent is what makes this
        // class a valid EventBus subscriber.
        EventBus.getDefault().register(this);
        setContentView(R.layout.warehouse_activity_package);
        // A missing extra, or an unknown value such as 7, reaches the default branch and gets a
        // PackagePresenter, the same as 商品包装和销售单位.
        int type = getIntent().getIntExtra("type", 商品包装和销售单位);
        switch (type) {
            case 销售属性:
                setPresenter(new SalesPresenter(this));
                break;
            case 箱规信息:
                setPresenter(new BoxStandardPresenter(this));
                break;
            case 码托规格:
                setPresenter(new DishStandardPresenter(this));
                break;
            case 商品包装和销售单位:
            default:
                setPresenter(new PackagePresenter(this));
                break;
        }
        RecyclerView recyclerView = findViewByIdT(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // showList dereferences adaptor, so the adapter must exist before presenter.start(), which
        // may deliver the list.
        adaptor = new Adaptor();
        recyclerView.setAdapter(adaptor);
        presenter.start();
        findViewById(R.id.next).setOnClickListener(this);
    }

    @Override
    public void showNothing() {
        // Presenters call this to show a short toast for a row the user cannot click or edit.
        ToastUtil.showShort("不可点击或者不可编辑");
    }

    @Override
    public void showList(List<Object> objects) {
        // Keeps the presenter's list instance, not a copy, so later changes the presenter makes
        // appear on the next notify.
        adaptor.setList(objects);
    }

    @Override
    public void setPresenter(PackageContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        // Only the view with id next is given this listener, so every click here means "next".
        presenter.next();
        Log.e("next","----------" + v.getId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-broadcasts the result so subscribers other than this activity can react; the request
        // and result codes pass through unchanged.
        EventBus.getDefault().post(new ActivityResultEvent(requestCode, resultCode, data));
    }

    /**
     * Launches this screen with one of the four type constants; onCreate reads it back from the
     * "type" extra.
     */
    public static void start(Context context, int type) {
        Intent starter = new Intent(context, PackageActivity.class);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is told first, while this activity is still registered on EventBus.
        presenter.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Holds no rows until setList is called; getItemCount reports 0 for a null list, so nothing is
     * bound before then.
     */
    private class Adaptor extends RecyclerView.Adapter<VH> {
        private List<Object> list;

        public void setList(List<Object> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            // INPUT and any unrecognised code both fall through to the plain input row.
            switch (viewType) {
                case CHOOSE:
                    return new ChooseVH(getLayoutInflater().inflate(R.layout.warehouse_item_new, parent, false));
                case CAPTURE:
                    return new CaptureVH(getLayoutInflater().inflate(R.layout.warehouse_item_new_capture, parent, false));
                case TITLE:
                    return new TitleVH(getLayoutInflater().inflate(R.layout.warehouse_item_new_title, parent, false));
                case INPUT_1:
                    return new Input1VH(getLayoutInflater().inflate(R.layout.warehouse_item_new_input_1, parent, false));

                case INPUT:
                default:
                    return new InputVH(getLayoutInflater().inflate(R.layout.warehouse_item_new_input, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(VH h, int position) {
            // VH is used raw here, so whatever object sits at this position is handed to setItem;
            // getItemViewType and onCreateViewHolder must agree on the code for the holder to
            // match the object.
            h.setItem(list.get(position));
        }

        @Override
        public int getItemViewType(int position) {
            // Checks run in order, so an object that is both a Choose and a Capture is shown as
            // CHOOSE. Anything matching none of the four becomes INPUT and must implement Input.
            Object object = list.get(position);
            if (object instanceof Choose) {
                //可选择的
                return CHOOSE;
            } else if (object instanceof Capture) {
                //拍照类型
                return CAPTURE;
            } else if (object instanceof Title) {
                return TITLE;
            }
            if (object instanceof Input_1) {
                return INPUT_1;
            } else {
                return INPUT;
            }
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }
    }


    abstract static class VH<Item> extends BaseViewHolder {
        public VH(View itemView) {
            super(itemView);
        }

        abstract void setItem(Item item);
    }


    static class CaptureVH extends VH<Capture> {

        private CaptureLayout layout;

        public CaptureVH(View v) {
            super(v);
            layout = findViewById(R.id.capture);
        }

        /**
         * A non-editable capture is locked; an editable one gets an upload callback that stores
         * the new URL in the model, so the photo survives rebinding.
         */
        @Override
        void setItem(final Capture capture) {
            layout.setTitle(capture.getTitle());
            layout.setImageUrl(capture.getPhotoUrl());
            if (!capture.isEditable()) {
                layout.notEdit();
            } else {
                layout.setCallBack(new CaptureLayout.CallBack() {
                    @Override
                    public void onUploadSuccess(String url) {
                        capture.setPhotoUrl(url);
                    }
                });
            }
        }
    }

    static class ChooseVH extends VH<Choose> implements View.OnClickListener {

        private Choose choose;
        private TextView label;
        private TextView value;

        public ChooseVH(View v) {
            super(v);
            v.setOnClickListener(this);
            label = findViewById(R.id.label);
            value = findViewById(R.id.value);
        }

        @Override
        void setItem(Choose choose) {
            this.choose = choose;
            label.setText(choose.getLabelName());
            value.setText(choose.getValue());
            // Alpha is set in both branches because holders are recycled and would otherwise keep
            // the previous row's look.
            if (!choose.isEditable()) {
                itemView.setAlpha(0.38f);
            } else {
                itemView.setAlpha(1f);
            }
        }

        @Override
        public void onClick(View v) {
            // The click is forwarded whether or not the row is editable; the model's itemClicked
            // decides what happens.
            choose.itemClicked();
        }
    }

    /**
     * Section heading row; it is never editable.
     */
    public static class Title implements BaseModel {
        public String name;

        public Title(String name) {
            this.name = name;
        }

        @Override
        public boolean isEditable() {
            return false;
        }
    }


    static class TitleVH extends VH<Title> {

        /**
         * Field initializers run after super(itemView) has returned, so findViewById can already
         * see the item view here.
         */
        private TextView titleView = findViewById(R.id.itemName);

        public TitleVH(View itemView) {
            super(itemView);
        }

        @Override
        void setItem(Title title) {
            titleView.setText(title.name);
        }
    }

    public interface Capture extends BaseModel {
        String getTitle();

        String getPhotoUrl();

        void setPhotoUrl(String photoUrl);
    }


    /**
     * Input row with a title, hint and either a unit or an add tip; subclasses keep the value
     * itself through getValue and setValue.
     */
    public static abstract class Input_1 implements BaseModel{

        public String title;
        public String hint;
        public String unit;
        public boolean showUnit;
        public String tipAdd;

        @Override
        public abstract boolean isEditable();

        public abstract String getValue();

        public abstract void setValue(String value);

        public abstract void itemClicked();

        public Input_1(String title,String hint, String v, String u,boolean showUnit,String tipAdd){
            this.title = title;
            this.hint = hint;
            this.unit = u;
            this.showUnit = showUnit;
            this.tipAdd = tipAdd;
        }



    }

    static class Input1VH extends VH<Input_1> implements TextWatcher, View.OnClickListener{
        private TextView title;
        private EditText inputEdit;
        private TextView unit;
        private TextView tipAdd;
        private Input_1 mInput;

        public Input1VH(View itemView) {
            super(itemView);
            title = findViewById(R.id.inputTitle);
            inputEdit = findViewById(R.id.inputEdit);
            unit = findViewById(R.id.inputUnit);
            tipAdd = findViewById(R.id.inputAdd);

            itemView.setOnClickListener(this);
        }

        /**
         * mInput is assigned before setText, so the afterTextChanged fired by setText writes the
         * shown value into this item and not into the one bound before.
         */
        @Override
        void setItem(final Input_1 item) {
            if(item.isEditable()) {
                inputEdit.addTextChangedListener(this);
                inputEdit.setEnabled(true);
                itemView.setAlpha(1f);
            }else{
                inputEdit.setEnabled(false);
                itemView.setAlpha(0.38f);
            }
            mInput = item;

            // showUnit switches between showing the unit text and showing the add tip; exactly one
            // of the two is visible.
            if(mInput.showUnit){
                unit.setText(mInput.unit);
                unit.setVisibility(View.VISIBLE);
                tipAdd.setVisibility(View.GONE);
            }else{
                unit.setText(mInput.unit);
                unit.setVisibility(View.GONE);
                tipAdd.setVisibility(View.VISIBLE);
            }
            title.setText(item.title);
            inputEdit.setHint(item.hint);
            inputEdit.setText(item.getValue());
            // Moves the cursor to the end of the value; it is skipped for null, which setText
            // shows as empty.
            if(item.getValue() != null) {
                inputEdit.setSelection(item.getValue().length());
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Pushes every edit straight into the bound model, so the presenter reads the current
            // text without asking the view.
            mInput.setValue(s.toString());
        }

        @Override
        public void onClick(View v) {
            mInput.itemClicked();
        }
    }

    public interface Input extends ItemPresenter, BaseModel {
        String getValue();

        void setValue(String value);
    }

    static class InputVH extends VH<Input> implements TextWatcher {

        private EditText editText;
        private Input input;

        public InputVH(View itemView) {
            super(itemView);
            editText = findViewById(R.id.value);

        }

        @Override
        void setItem(Input input) {
            this.input = input;
            if (input.isEditable()) {
                editText.addTextChangedListener(this);
                itemView.setAlpha(1f);
                editText.setEnabled(true);
            } else {
                // Removing the watcher keeps the setText below, and any later text change in this
                // locked row, from reaching setValue.
                editText.removeTextChangedListener(this);
                itemView.setAlpha(0.38f);
                editText.setEnabled(false);
            }
            editText.setText(input.getValue());
            if (input.getValue() != null) {
                editText.setSelection(input.getValue().length());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            input.setValue(s.toString());
        }


    }

    public static abstract class Choose implements ItemPresenter {
        public abstract boolean isEditable();

        public abstract String getLabelName();

        public abstract String getValue();
    }

    /**
     * Runs on the main thread. All rows are redrawn so that a value chosen elsewhere shows up, but
     * only while AppEnvInit reports a current activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChooseEvent event) {
        if (AppEnvInit.getCurrentActivity() != null) {
            adaptor.notifyDataSetChanged();
        }
    }

    /**
     * Carries no data; posting it only triggers the redraw in onEvent.
     */
    public static class ChooseEvent {
    }
}
