/*
 * Settings screen with a top bar whose left item closes it and an update row that asks the
 * presenter to check for updates. A result that reports an available update opens an update dialog
 * with the returned info; a failed check is ignored.
 */
package com.milavan.me.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.milavan.common.view.TopBar;
import com.milavan.me.R;
import com.milavan.me.business.datamanager.MeUpdateService;
import com.milavan.me.presenter.MeAboutPresenerImpl;
import com.milavan.me.presenter.MeAboutPresenter;
import com.milavan.me.presenter.MeAboutView;
import com.milavan.me.view.UpdateDialog;

public class SettingActivity extends AppCompatActivity implements MeAboutView {

    private TopBar topBar;

    private LinearLayout updateBtn;

    /**
     * Set only through setPresenter; onCreate builds the presenter without keeping it, so this
     * field is the only reference this screen holds.
     */
    private MeAboutPresenter mMeAboutPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_activity_setting);
        initViews();
        new MeAboutPresenerImpl(this);
    }


    @Override
    public void onCheckUpdateSuccess(MeUpdateService.MeUpdateResponse response) {
        // Nothing is shown when the reply reports no available update.
        if (response.hasAvailableUpdate) {
            UpdateDialog updateDialog = new UpdateDialog(this, response.updateInfo);
            updateDialog.show();
        }
    }

    @Override
    public void onCheckUpdateFail(String message) {
    }

    @Override
    public void setPresenter(MeAboutPresenter presenter) {
        mMeAboutPresenter = presenter;
    }

    private void initViews() {
        topBar = (TopBar) findViewById(R.id.setting_topbar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topBar.setTitle("设置");

        updateBtn = (LinearLayout) findViewById(R.id.updateApp);

        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new check, and its result arrives through onCheckUpdateSuccess
                // or onCheckUpdateFail.
                mMeAboutPresenter.checkUpdate();
            }
        });
    }


}
