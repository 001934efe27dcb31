/*
 * Login screen with a user name field, a password field, a clear-name button and a show-password
 * checkbox. A single TextWatcher on both fields enables the login button only when both are
 * non-empty, and shows the clear button only while the name has text. onCreate creates a
 * MeLoginPresenerImpl from this view. mPresenter is filled only when setPresenter is called
 * through the MeLoginView contract, and login() later uses it. Tapping the login button sets
 * RESULT_OK and finishes the screen.
 */
package com.milavan.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;

import com.milavan.common.activity.BaseActivity;
import com.milavan.common.business.datamanager.remoteobject.util.StringUtil;
import com.milavan.common.ut.TBSUtil;
import com.milavan.login.R;
import com.milavan.login.business.datamanager.MeLoginService;
import com.milavan.login.presenter.MeLoginPresenerImpl;
import com.milavan.login.presenter.MeLoginPresenter;
import com.milavan.login.presenter.MeLoginView;
import com.milavan.login.ut.LoginStatistic;

public class LoginActivity extends BaseActivity implements MeLoginView {

    private EditText nameEditText;
    private EditText pwdEditText;
    private CheckBox checkBox;
    private ImageButton cleanImageButton;
    private Button loginBtn;
    private String pageName;
    private MeLoginPresenter mPresenter;
    private String userName;
    private String pwd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_login);
        // pageName is computed once here and reused in every onResume.
        pageName = LoginStatistic.getInstance().getPageName(LoginActivity.this);
        initViews();

        new MeLoginPresenerImpl(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the foreground, not just on first creation, so page
        // entry is reported on every resume.
        TBSUtil.enterPage(this,pageName);
    }

    private void initViews(){
        loginBtn = (Button) findViewById(R.id.login_button);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A result reaches the caller only if this screen was started for a result. The
                // static startActivity helper below uses a plain start, so on that path RESULT_OK
                // goes nowhere.
                LoginActivity.this.setResult(RESULT_OK);
                LoginActivity.this.finish();
            }
        });
        cleanImageButton = (ImageButton) findViewById(R.id.ib_clean_name);
        cleanImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the name fires the TextWatcher, which disables the login button and
                // hides this clear button again.
                nameEditText.setText("");
            }
        });
        // This field is assigned after the clear listener above refers to it. That works because
        // the listener reads the field only when clicked, after initViews has finished.
        nameEditText = (EditText) findViewById(R.id.login_name);
        nameEditText.addTextChangedListener(mTextWatcher);
        pwdEditText = (EditText) findViewById(R.id.password_number);
        // The same watcher is attached to both fields, so editing either one re-checks both.
        pwdEditText.addTextChangedListener(mTextWatcher);
        checkBox = (CheckBox) findViewById(R.id.cb_show_password);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // 144: visible password, 129: hidden password
                if(isChecked){
                    pwdEditText.setInputType(144);
                }else{
                    pwdEditText.setInputType(129);
                }
            }
        });
    }

    /**
     * Field initializers run before onCreate, so this watcher already exists when initViews
     * attaches it.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The check uses raw length, so whitespace counts. A name of " " with any password
            // enables the button, even though login() would reject it as blank.
            boolean textEnable = nameEditText.getText().length() > 0 && pwdEditText.getText().length()>0;
            loginBtn.setEnabled(textEnable);
            // INVISIBLE rather than GONE keeps the button's space in the layout, so the row does
            // not shift as the name field fills or empties.
            if(nameEditText.getText().length() > 0)
                cleanImageButton.setVisibility(View.VISIBLE);
            else
                cleanImageButton.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Starts the screen with no extras or flags; the caller's context must be able to start
     * activities.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    public void setPresenter(MeLoginPresenter presenter) {
        mPresenter = presenter;
    }

    private void callToInventoryList(){

    }

    private void callToScanByPda(){
    }

    private void callToInputByPeason(){
    }

    @Override
    public void loginSuccess(MeLoginService.MeLoginResponse meLoginResponse) {
    }

    @Override
    public void loginFail(String msg) {

    }

    /**
     * The field values are copied into userName and pwd first. StringUtil.isBlank then filters out
     * empty and blank input, so the presenter receives only non-blank credentials.
     */
    private void login(){
        userName = nameEditText.getText().toString();
        pwd = pwdEditText.getText().toString();
        if(!StringUtil.isBlank(userName) && !StringUtil.isBlank(pwd)){
            mPresenter.login(userName, pwd);
        }
    }
}
