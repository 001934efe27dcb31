/*
 * Runs one step of a stacked, screen-per-field entry of a product's weight, length, width, height
 * or expiry period. Every value and photo URL is read from and written to the shared static
 * NewProduct.mCurrent. The "type" extra picks a presenter: weight and expiry use anonymous
 * Presenter subclasses, and length, width and height use a VPresenter bound to one VolumeItem.
 * Presenter.start sets the labels and enabled state, fills the field and shows or hides photo
 * capture. Text edits write straight through afterTextChanged. Next or IME Done calls
 * presenter.next, which validates and starts the following step: weight, length, width, height,
 * then PackageActivity. Expiry goes directly to PackageActivity with a different constant.
 */
package com.milavan.warehouse.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.milavan.base.uitl.NumberUtil;
import com.milavan.common.activity.BaseActivity;
import com.milavan.common.event.ActivityResultEvent;
import com.milavan.common.utils.ToastUtil;
import com.milavan.warehouse.R;
import com.milavan.warehouse.business.datatype.NewProduct;
import com.milavan.warehouse.contract.DimensionContract;
import com.milavan.warehouse.view.CaptureLayout;

import org.greenrobot.eventbus.EventBus;

public class DimensionActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener,DimensionContract.View,TextWatcher{
    /**
     * These codes travel in the "type" extra. Any value other than 0 to 4 falls into the HEIGHT
     * branch of both switches.
     */
    public static final int WEIGHT = 0;
    public static final int LENGTH = 1;
    public static final int WIDTH = 2;
    public static final int HEIGHT = 3;
    public static final int DATE_MANAGE = 4;

    private int currentType = WEIGHT;
    private DimensionContract.Presenter presenter;

    private TextView title;
    private TextView next;
    private TextView unit;
    private EditText editText;
    private CaptureLayout captureLayout;
    private View divider;
    private View textBody;


    private void initView(){
        next = findViewByIdT(R.id.next);
        title = findViewByIdT(R.id.title);
        editText = findViewByIdT(R.id.dimensionInput);
        unit = findViewByIdT(R.id.dimensionUnit);
        captureLayout = findViewByIdT(R.id.dimensionCapture);
        textBody = findViewByIdT(R.id.textBody);
        divider = findViewByIdT(R.id.divider);
        // Every change to the field calls presenter.setValue, so the presenter must exist before
        // the text first changes. That first change comes from presenter.start through the view's
        // setValue.
        editText.addTextChangedListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.warehouse_activity_dimension);
        ((EditText)findViewByIdT(R.id.dimensionInput)).setOnEditorActionListener(this);
        findViewById(R.id.next).setOnClickListener(this);
        // A missing extra defaults to WEIGHT.
        currentType = getIntent().getIntExtra("type",WEIGHT);
        // initView must run before presenter.start, because start calls initViewDimension and
        // showCapture, which use these views.
        initView();


        //设置manager
        switch(currentType){
            case WEIGHT:
                setPresenter(new Presenter(this) {
                    @Override
                    public void next() {
                        // When weight is not editable, both checks are skipped and the flow moves
                        // on with whatever is already stored.
                        if(NewProduct.mCurrent.weight.isEdit){
                            // The check rejects 0 and negative values. The value 0.0f is also the
                            // default handed to NumberUtil.valueOf for text it parses.
                            if(NewProduct.mCurrent.weight.value <= 0){
                                ToastUtil.showShort("请填写重量");
                                return;
                            }
                            if(NewProduct.mCurrent.weight.needCapture && TextUtils.isEmpty(NewProduct.mCurrent.weight.photoUrl)){
                                ToastUtil.showShort("请拍照");
                                return;
                            }
                        }
                        // Each step is a new DimensionActivity stacked on this one. This instance
                        // is not finished, so Back returns to the previous step and refills its
                        // stored value.
                        Intent intent = new Intent(DimensionActivity.this,DimensionActivity.class);
                        intent.putExtra("type",LENGTH);
                        startActivity(intent);
                    }

                    @Override
                    public void setValue(String value) {
                        // Every edit overwrites the stored weight, so the model always holds the
                        // latest parsed text.
                        NewProduct.mCurrent.weight.value = NumberUtil.valueOf(value,0.0f);
                    }

                    @Override
                    public String getValue() {
                        // For example, 2.5f becomes "2.5", and 0f becomes "0.0", which the view's
                        // setValue skips so the field stays empty.
                        return "" + NewProduct.mCurrent.weight.value;
                    }

                    @Override
                    public void setPicUrl(String url) {
                        NewProduct.mCurrent.weight.photoUrl = url;
                    }

                    @Override
                    public String getPicUrl() {
                        return NewProduct.mCurrent.weight.photoUrl;
                    }

                    @Override
                    public boolean isEditable() {
                        return NewProduct.mCurrent.weight.isEdit;
                    }

                    @Override
                    public boolean needPic() {
                        return NewProduct.mCurrent.weight.needCapture;
                    }
                });
                break;
            case LENGTH: {
                // The activity is passed twice: once as the view driven by start, and once as the
                // Activity used to launch the next step.
                VPresenter lengthPresenter = new VPresenter(this,this);
                // The presenter is bound to the length item, will open the WIDTH step next, and
                // warns with the length message when the value is not above 0.
                lengthPresenter.init(NewProduct.mCurrent.volume.length,WIDTH,R.string.warehouse_length_warn);
                setPresenter(lengthPresenter);
                break;
            }
            case WIDTH: {
                VPresenter widthPresenter = new VPresenter(this,this);
                widthPresenter.init(NewProduct.mCurrent.volume.width,HEIGHT,R.string.warehouse_width_warn);
                setPresenter(widthPresenter);
                break;
            }
            case HEIGHT:
            default: {
                // The height step overrides next to end the chain at PackageActivity. Because of
                // this, the nextType of -1 given to init is never used to build an Intent.
                VPresenter heightPresenter = new VPresenter(this,this){
                    @Override
                    public void next(){
                        if(NewProduct.mCurrent.volume.isEdit){
                            if(volumeItem.value <=0){
                                ToastUtil.showShort(tipId);
                                return;
                            }
                            if(NewProduct.mCurrent.volume.needCapture && TextUtils.isEmpty(volumeItem.photoUrl)){
                                ToastUtil.showShort(R.string.warehouse_photo_warn);
                                return;
                            }
                        }
                        // Leaves the dimension chain by starting PackageActivity with its constant
                        // 销售属性.
                        PackageActivity.start(mActivity,PackageActivity.销售属性);
                    }
                };
                heightPresenter.init(NewProduct.mCurrent.volume.height,-1,R.string.warehouse_height_warn);
                setPresenter(heightPresenter);
                break;
            }
            case DATE_MANAGE:
                setPresenter(new Presenter(this){
                    @Override
                    public void next() {
                        // Only the value is checked, because this presenter's needPic always
                        // returns false.
                        if(	NewProduct.mCurrent.expiryManage.expiry.isEdit
                                && NewProduct.mCurrent.expiryManage.expiry.value<=0){
                            ToastUtil.showShort(R.string.warehouse_date_manage_warn);
                            return;
                        }
                        // Starts PackageActivity with its constant 箱规信息, a different destination
                        // from the height step's.
                        PackageActivity.start(DimensionActivity.this,PackageActivity.箱规信息);
                    }

                    @Override
                    public void setValue(String value) {
                        // The integer overload of NumberUtil.valueOf is used here with 0 as its
                        // default, unlike the float parsing in the other steps.
                        NewProduct.mCurrent.expiryManage.expiry.value = NumberUtil.valueOf(value,0);
                    }

                    @Override
                    public String getValue() {
                        return "" + NewProduct.mCurrent.expiryManage.expiry.value;
                    }

                    @Override
                    public void setPicUrl(String url) {
                        //no need
                    }


                    @Override
                    public String getPicUrl() {
                        return null;
                    }

                    @Override
                    public boolean isEditable() {
                        return NewProduct.mCurrent.expiryManage.expiry.isEdit;
                    }

                    @Override
                    public boolean needPic() {
                        return false;
                    }
                });
                break;

        }
        presenter.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are not handled here. They are reposted on the default EventBus as an
        // ActivityResultEvent for any registered subscriber.
        EventBus.getDefault().post(new ActivityResultEvent(requestCode,resultCode,data));
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.next){
            presenter.next();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME Done advances only when no photo can still be required: either no photo is needed or
        // the step is read-only. Otherwise the Next button must be used. Returning false lets the
        // default IME handling still run.
        if(actionId == EditorInfo.IME_ACTION_DONE){
            if(!presenter.needPic() || !presenter.isEditable()){
                presenter.next();
            }
        }
        return false;
    }

    public static void start(int type,Context context){
        Intent intent = new Intent(context,DimensionActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }


    @Override
    public void setPresenter(DimensionContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void initViewDimension() {
        // Read-only steps are dimmed and the input is disabled before the labels are set. The
        // switch below still runs for every step.
        if(!presenter.isEditable()){
            divider.setBackgroundColor(Color.BLACK);
            divider.setAlpha(0.1f);
            textBody.setAlpha(0.38f);
            captureLayout.setAlpha(0.38f);
            captureLayout.notEdit();
            editText.setEnabled(false);
        }
        // This mirrors the switch in onCreate. Any unknown type shows the height labels.
        switch(currentType){
            case DimensionActivity.WEIGHT:
                title.setText(R.string.warehouse_weight);
                editText.setHint(R.string.warehouse_weight);
                unit.setText("KG");
                break;
            case DimensionActivity.LENGTH:
                title.setText(R.string.warehouse_length);
                editText.setHint(R.string.warehouse_length);
                unit.setText("CM");
                break;
            case DimensionActivity.WIDTH:
                title.setText(R.string.warehouse_width);
                editText.setHint(R.string.warehouse_width);
                unit.setText("CM");
                break;
            case DimensionActivity.DATE_MANAGE:
                title.setText(R.string.warehouse_date_manage_name);
                editText.setHint(R.string.warehouse_date_manage_hint);
                unit.setText(R.string.warehouse_unit_day);
                break;
            case DimensionActivity.HEIGHT:
            default:
                title.setText(R.string.warehouse_height);
                editText.setHint(R.string.warehouse_height);
                unit.setText("CM");
        }
    }

    @Override
    public void showCapture() {
        captureLayout.setVisibility(View.VISIBLE);
        captureLayout.setImageUrl(presenter.getPicUrl());
        captureLayout.setTitle(getString(R.string.warehouse_photot_title));
        // In read-only mode the existing photo is shown but no callback is set, so no upload can
        // change the stored URL.
        if(!presenter.isEditable()){
            captureLayout.notEdit();
            return;
        }
        // A successful upload stores the URL through the presenter. This is the photoUrl that the
        // next methods check before advancing.
        captureLayout.setCallBack(new CaptureLayout.CallBack(){
            public void onUploadSuccess(String url){
                presenter.setPicUrl(url);
             }
        });
    }

    @Override
    public void hideCapture() {
        captureLayout.setVisibility(View.GONE);
    }

    @Override
    public void setValue(String value) {
        // "0" and "0.0" are what concatenating an integer or float zero produces, so a fresh item
        // shows the hint instead of a number.
        if("0".equals(value) || "0.0".equals(value)){
            return; // a zero value leaves the field empty
        }
        editText.setText(value);
        if(value != null){
            // Moves the cursor to the end of the text just set. A null value skips this step.
            editText.setSelection(value.length());
        }
    }

    /**
     * One class serves length, width and height. Editability and the photo requirement come from
     * the volume as a whole, not from the individual item.
     */
    static class VPresenter extends Presenter{
        protected NewProduct.VolumeItem volumeItem;
        private int nextType;
        protected int tipId;
        protected Activity mActivity;
        public VPresenter(DimensionContract.View view,Activity activity){
            super(view);
            mActivity = activity;
        }
        /**
         * init must be called before start. Otherwise volumeItem is null, and getValue throws a
         * NullPointerException on volumeItem.value.
         */
        public void init(NewProduct.VolumeItem item ,int type,@StringRes int tipInt){
            volumeItem = item;
            nextType = type;
            tipId = tipInt;
        }

        @Override
        public void next() {
            // Validation applies only while the volume is editable. In read-only mode the flow
            // always advances.
            if(NewProduct.mCurrent.volume.isEdit){
                if(volumeItem.value <= 0){
                    ToastUtil.showShort(tipId);
                    return ;
                }
                if(NewProduct.mCurrent.volume.needCapture && TextUtils.isEmpty(volumeItem.photoUrl)){
                    ToastUtil.showShort(R.string.warehouse_photo_warn);
                    return ;
                }
            }
            Intent intent = new Intent(mActivity,DimensionActivity.class);
            intent.putExtra("type",nextType);
            mActivity.startActivity(intent);
        }

        @Override
        public void setValue(String value) {
            volumeItem.value = NumberUtil.valueOf(value,0.0f);
        }

        @Override
        public String getValue() {
            return "" + volumeItem.value;
        }

        @Override
        public void setPicUrl(String url) {
            volumeItem.photoUrl = url;
        }

        @Override
        public String getPicUrl() {
            return volumeItem.photoUrl;
        }

        @Override
        public boolean isEditable() {
            return NewProduct.mCurrent.volume.isEdit;
        }

        @Override
        public boolean needPic() {
            return NewProduct.mCurrent.volume.needCapture;
        }
    }

    abstract static class Presenter implements DimensionContract.Presenter{
        private DimensionActivity view;
        public Presenter(DimensionContract.View view){
            // The cast means only a DimensionActivity can serve as the view. Any other
            // DimensionContract.View fails here with a ClassCastException.
            this.view = (DimensionActivity)view;
        }
        @Override
        public void start() {
            // The order matters. The enabled state and labels come first, then the stored value,
            // then capture visibility, which reads the presenter's current photo URL.
            view.initViewDimension();
            view.setValue(getValue());
            if(needPic()){
                view.showCapture();
            }else{
                view.hideCapture();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This also fires for the programmatic setText in setValue. That write stores the same
        // value back into the model.
        presenter.setValue(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

}
