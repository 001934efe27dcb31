/*
 * Shows the signed-in user's profile, company list and avatar, and lets the user change the avatar
 * or nickname. Profile data comes from the session cache or from CNSDKConfig.doCnFullInfo, and is
 * copied into mCnUserInfo and mCnCompanyLists. Every view refresh and the progress dialog go
 * through mMsgHandler, so network callbacks only post message codes. A new avatar goes through
 * four steps: permission check, a camera or gallery activity result, a file upload, then an
 * updateAvatar request whose success reloads the page and broadcasts CN_NOTIFY_UPDATE_AVATAR.
 * Reloaded data that carries a different employee id triggers a CN_NOTIFY_SWITCH_COMPANY
 * broadcast.
 */
package com.milavan.cnloginsdk.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.user.mobile.ui.widget.BottomMenuFragment;
import com.ali.user.mobile.ui.widget.CircleImageView;
import com.ali.user.mobile.ui.widget.MenuItem;
import com.ali.user.mobile.ui.widget.MenuItemOnClickListener;
import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.broadcast.CNLoginAction;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.MtopCNRequest;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.callback.CNUploadProgessCallBack;
import com.milavan.cnloginsdk.network.callback.CustomItemView;
import com.milavan.cnloginsdk.network.responseData.CnAvatarUrl;
import com.milavan.cnloginsdk.network.responseData.CnCompanyInfo;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.cnloginsdk.ui.adapter.CompanyListAdapter;
import com.milavan.cnloginsdk.utils.SharePreUtil;
import com.milavan.cnloginsdk.utils.SimpleImageLoader;
import com.milavan.cnloginsdk.utils.ToastUtil;
import com.milavan.cnloginsdk.utils.UploadFileUtil;
import com.milavan.cnloginsdk.utils.UriToPathUtil;
import com.taobao.login4android.Login;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mtopsdk.common.util.TBSdkLog;

public class UserInfoActivity extends BaseActivity implements CustomItemView {

    private static final String TAG = "CnLoginSDK.UserInfoActivity";
    /**
     * Message codes handled by mMsgHandler; each maps to one refresh or dialog action in
     * handleMessage.
     */
    private static final int UPDATE_USERINFO_VIEW_CODE = 1002;
    private static final int UPDATE_COMPANYLIST_VIEW_CODE = 1003;
    private static final int UPDATE_PAGE_VIEW_CODE = 1004;
    private static final int DIALOG_SHOW_CODE = 1005;
    private static final int DIALOG_CLOSE_CODE = 1006;

    protected RelativeLayout mAvatatBtn;
    protected RelativeLayout mModifyNickBtn;
    protected TextView mUserInfoTag;

    protected CircleImageView mUserAvatar;
    protected TextView mUserName;
    protected TextView mUserGender;
    protected TextView mUserNick;
    protected TextView mUserID;
    protected ListView mListView;

    protected MsgHandler mMsgHandler;
    protected CompanyListAdapter mListAdapter;

    /**
     * Copied from CnUserInfo.getCanModifyNick in userInfoView; the nickname row ignores taps while
     * this is false.
     */
    private boolean mCanModifyNick = false;
    protected List<CnCompanyInfo> mCnCompanyLists = new ArrayList<CnCompanyInfo>();
    protected CnUserInfo mCnUserInfo;
    /**
     * Set when the nickname screen is opened, so onRestart reloads the data once on return and
     * then clears it.
     */
    protected boolean isCanModifyFlag = false;
    /**
     * Employee id seen at the last load; doCnFullInfo compares each reload against it to detect a
     * company switch.
     */
    protected Long mEmployeeId = null;

    /**
     * Request codes shared by the permission requests and the startActivityForResult calls, so one
     * value routes both the grant and the returned image; code 0 is used for the company detail
     * screen.
     */
    private static final int GALLERY_REQUEST_CODE = 101;
    private static final int CAMERA_REQUEST_CODE = 100;

    /**
     * Absolute path of the file the camera app is asked to write; set in takePhoto and read back
     * in onActivityResult.
     */
    private String mTempPhotoPath;
    private Uri imageUri;
    private FragmentManager mFragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The handler is built before super.onCreate, so it already exists if the base class's
        // setup reaches initViews, whose initDatas posts to it.
        mMsgHandler = new MsgHandler(this) {

            @Override
            public void handleMessage(Message msg) {
                // Messages that arrive after getActivity() returns null are dropped instead of
                // touching views.
                if (getActivity() != null) {
                    switch (msg.what) {
                        case UPDATE_USERINFO_VIEW_CODE:
                            userInfoView();
                            break;
                        case UPDATE_COMPANYLIST_VIEW_CODE:
                            companyListView();
                            break;
                        case UPDATE_PAGE_VIEW_CODE:
                            // Reloads all profile data from the network; used after a company
                            // detail screen returns OK and after a successful avatar update.
                            doCnFullInfo();
                            break;
                        case DIALOG_SHOW_CODE:
                            showProgress("正在上传头像...");
                            break;
                        case DIALOG_CLOSE_CODE:
                            dismissProgressDialog();
                            break;
                        default:
                            break;
                    }
                }
            }
        };
        super.onCreate(savedInstanceState);
        mFragmentManager = getSupportFragmentManager();
    }

    protected int getLayoutContent() {
        return R.layout.cnloginsdk_activity_userinfo;
    }

    protected void initViews() {

        mUserAvatar = (CircleImageView) findViewById(R.id.cnloginsdk_userinfo_avatat);
        mUserName = (TextView) findViewById(R.id.cnloginsdk_userinfo_name);
        mUserGender = (TextView) findViewById(R.id.cnloginsdk_userinfo_gender);
        mUserNick = (TextView) findViewById(R.id.cnloginsdk_userinfo_nick);
        mUserID = (TextView) findViewById(R.id.cnloginsdk_userifno_ID);
        mListView = (ListView) findViewById(R.id.cnloginsdk_userinfo_companylist);
        mModifyNickBtn = (RelativeLayout) findViewById(R.id.cnloginsdk_userinfo_nick_container);
        mAvatatBtn = (RelativeLayout) findViewById(R.id.cnloginsdk_userinfo_avatat_container);
        mUserInfoTag = (TextView) findViewById(R.id.cnloginsdk_userinfo_tag);
        // Captured before the first load so the first doCnFullInfo result can be compared with the
        // id the session held on entry.
        mEmployeeId = CNSessionManager.getInstance().getCnEmployeeId();

        initDatas();
        initListeners();
    }

    public void initDatas() {
        // With caching on and a full-info object already in the session, the page is filled
        // without a network call. Otherwise, including when the cache has no full info, it falls
        // back to doCnFullInfo.
        if (CNSDKConfig.getIsCache()) {
            mCnUserInfo = CNSessionManager.getInstance().getCnUserInfo();
            if (CNSessionManager.getInstance().getCnFullInfo() != null) {
                List<CnCompanyInfo> companyInfos = CNSessionManager.getInstance().getCnFullInfo()
                    .getCnCompanyInfos();
                if (companyInfos != null) {
                    // The list object is cleared and refilled rather than replaced, because the
                    // adapter built in companyListView holds this same reference.
                    mCnCompanyLists.clear();
                    mCnCompanyLists.addAll(companyInfos);
                }
                mMsgHandler.sendEmptyMessage(UPDATE_USERINFO_VIEW_CODE);
                mMsgHandler.sendEmptyMessage(UPDATE_COMPANYLIST_VIEW_CODE);
            } else {
                doCnFullInfo();
            }
        } else {
            doCnFullInfo();
        }

    }

    private void doCnFullInfo() {

        // The dialog opened here is closed by DIALOG_CLOSE_CODE in both onSuccess and onFailure.
        showProgress("加载中...");

        CNSDKConfig.doCnFullInfo(this, new CNCommonCallBack<CnFullInfo>() {

            @Override
            public void onSuccess(CnFullInfo data) {
                mMsgHandler.sendEmptyMessage(DIALOG_CLOSE_CODE);
                // The callback's data argument is not read; results are taken from
                // CNSessionManager, which the request is expected to have filled.
                mCnUserInfo = CNSessionManager.getInstance().getCnUserInfo();
                if (CNSessionManager.getInstance().getCnFullInfo() != null) {
                    List<CnCompanyInfo> companyInfos = CNSessionManager.getInstance()
                        .getCnFullInfo().getCnCompanyInfos();
                    if (companyInfos != null) {
                        mCnCompanyLists.clear();
                        mCnCompanyLists.addAll(companyInfos);
                    }
                }
                mMsgHandler.sendEmptyMessage(UPDATE_USERINFO_VIEW_CODE);
                mMsgHandler.sendEmptyMessage(UPDATE_COMPANYLIST_VIEW_CODE);
                Long newEmployeeId = CNSessionManager.getInstance().getCnEmployeeId();
                // Broadcasts only when both ids are known and differ, e.g. 5 then 7 sends it,
                // while null then 7 or 5 then 5 does not. The stored id is updated in every case.
                if (mEmployeeId != null && newEmployeeId != null
                    && mEmployeeId.longValue() != newEmployeeId.longValue()) {

                    Intent intent = new Intent(CNLoginAction.CN_NOTIFY_SWITCH_COMPANY.name());
                    LocalBroadcastManager.getInstance(getApplicationContext())
                        .sendBroadcast(intent);
                }
                mEmployeeId = newEmployeeId;
            }

            @Override
            public void onFailure(int code, String msg) {
                mMsgHandler.sendEmptyMessage(DIALOG_CLOSE_CODE);
                ToastUtil.Show2UI(UserInfoActivity.this, msg);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only a return from the nickname screen triggers a reload; other restarts keep the shown
        // data.
        if (isCanModifyFlag) {
            initDatas();
            isCanModifyFlag = false;
        }
    }

    private void userInfoView() {
        // The avatar refresh runs even when no user info is loaded, since it reads only
        // SharePreUtil and the session.
        getAvatar();
        if (mCnUserInfo == null) {
            return;
        }
        if (mCnUserInfo.getName() != null) {
            mUserName.setText(mCnUserInfo.getName());
        }

        if (mCnUserInfo.getGender() != null) {
            // Gender 2 shows the female label; any other non-null value, e.g. 1 or 0, shows the
            // male label.
            String gender = (mCnUserInfo.getGender() == 2) ? "女" : "男";
            mUserGender.setText(gender);
        }

        if (mCnUserInfo.getLoginId() != null) {
            mUserNick.setText(mCnUserInfo.getLoginId());
        }

        if (mCnUserInfo.getCertNo() != null) {
            mUserID.setText(mCnUserInfo.getCertNo());
        }

        if (mCnUserInfo.getCanModifyNick() != null) {
            mCanModifyNick = mCnUserInfo.getCanModifyNick();
            if (mCanModifyNick) {
                // The arrow is only ever made visible here; a later false value does not hide it
                // again.
                findViewById(R.id.cnloginsdk_userinfo_nick_more).setVisibility(View.VISIBLE);
            }
        }
    }

    private void getAvatar() {
        String url = SharePreUtil.getAvatarUrl(UserInfoActivity.this);
        // The cached URL is shown first for a quick display; an empty cached string shows nothing
        // but still counts as a cache hit for logging.
        if (url != null) {
            TBSdkLog.d(TAG, "使用头像缓存");
            if (!TextUtils.isEmpty(url)) {
                SimpleImageLoader.getInstance(getApplicationContext()).displayImage(url,
                    mUserAvatar);
            }
        }
        String sid = CNSessionManager.getInstance().getCnSid();
        String appKey = CNSessionManager.getInstance().getAppKey();
        MtopCNRequest.getAvatarUrl(getApplicationContext(), sid, appKey, new CNCommonCallBack<CnAvatarUrl>() {

            @Override
            public void onSuccess(CnAvatarUrl data) {
                if (data == null) {
                    return;
                }
                String url = data.getAvatarUrl();
                TBSdkLog.d(TAG, "avatarUrl ==" + url);
                TBSdkLog.d(TAG, "avatarFileName ==" + data.getAvatarFileName());
                TBSdkLog.d(TAG, "saveAvatarUrl ==" + SharePreUtil.getAvatarUrl(getApplicationContext()));
                TBSdkLog.d(TAG, "saveAvatarFileName ==" + SharePreUtil.getAvatarFileName(getApplicationContext()));

                // The server image is reloaded and cached only when its file name differs from the
                // saved one. For example, saved a.jpg against server b.jpg loads the new URL and
                // saves both values, while a.jpg against a.jpg keeps the cached picture.
                if (!(SharePreUtil.getAvatarFileName(getApplicationContext())).equals(
                    data.getAvatarFileName())) {
                    TBSdkLog.d(TAG, "使用更新头像url");
                    if (!TextUtils.isEmpty(url)) {
                        SimpleImageLoader.getInstance(getApplicationContext()).displayImage(url,
                            mUserAvatar);
                    }
                    TBSdkLog.d(TAG, "保存头像缓存信息");
                    SharePreUtil.saveAvatarUrl(getApplicationContext(), url);
                    TBSdkLog.d(TAG, "保存头像文件名" + data.getAvatarFileName());
                    SharePreUtil.saveAvatarFileName(getApplicationContext(),
                        data.getAvatarFileName());

                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    private void companyListView() {

        // With no companies the header tag is hidden and the list is left as it is.
        if (mCnCompanyLists == null || mCnCompanyLists.size() == 0) {
            mUserInfoTag.setVisibility(View.INVISIBLE);
            return;
        }
        //过滤
        if (CNSDKConfig.getFilter() != null && CNSDKConfig.getFilter().length != 0) {
            // Removes, from the shared list itself, every company whose cpCode equals any filter
            // entry. For example, filter {A, B} and companies A, C leave only C. Removed entries
            // stay gone until the next load refills the list.
            Iterator<CnCompanyInfo> it = mCnCompanyLists.iterator();
            while (it.hasNext()) {
                CnCompanyInfo cnCompanyInfo = it.next();
                String[] filter = CNSDKConfig.getFilter();
                for (int i = 0; i < filter.length; i++) {
                    if (filter[i].equals(cnCompanyInfo.getCpCode())) {
                        it.remove();
                        break;
                    }
                }

            }
        }
        // The filter can empty the list, so the empty check is repeated before an adapter is
        // built.
        if (mCnCompanyLists.size() == 0) {
            mUserInfoTag.setVisibility(View.INVISIBLE);
            return;
        }
        mListView.setVisibility(View.VISIBLE);
        mListAdapter = new CompanyListAdapter(getApplicationContext(), mCnCompanyLists,
            this);
        mListView.setAdapter(mListAdapter);

        int totalHeight = 0;
        // Sums the measured height of every row so the ListView can be sized to show all rows
        // without scrolling inside the page.
        for (int i = 0; i < mListAdapter.getCount(); i++) {
            View listItem = mListAdapter.getView(i, null, mListView);
            if (listItem == null) {
                continue;
            }

            try {
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            } catch (Exception exception) {
                // an item that cannot be measured adds no height
            }
        }

        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        // Adds one divider between each pair of rows, e.g. three rows of 40 px with a 2 px divider
        // give 120 + 2 × 2 = 124 px.
        params.height = totalHeight
            + (mListView.getDividerHeight() * (mListAdapter.getCount() - 1));
        mListView.setLayoutParams(params);
    }

    private void initListeners() {

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Class defaultClientClass = CompanyDetailActivity.class;
                // A UI class registered under "CompanyDetail" replaces the default detail screen;
                // a missing map or entry falls back to CompanyDetailActivity.
                Class clientClass = null == CNSDKConfig.getUIClassMap() ? defaultClientClass : CNSDKConfig.getUIClassMap().get("CompanyDetail");
                if (clientClass == null) {
                    clientClass = defaultClientClass;
                }
                Intent intent = new Intent(UserInfoActivity.this, clientClass);
                CnCompanyInfo cnCompanyInfo = mCnCompanyLists.get(position);
                // The chosen company is handed over through CNSDKConfig rather than the intent
                // extras.
                CNSDKConfig.setCnCompanyInfo(cnCompanyInfo);
                // Request code 0 makes an OK result from the detail screen reload the page in
                // onActivityResult.
                startActivityForResult(intent, 0);
            }
        });
        mModifyNickBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (mCanModifyNick) {
                    // Set before navigation so onRestart knows to reload the nickname when the
                    // user comes back.
                    isCanModifyFlag = true;
                    Login.navByScene(UserInfoActivity.this, "changeNick", 21);
                }
            }
        });
        mAvatatBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Builds a two-entry bottom menu, camera first and gallery second; each item's
                // listener gets the fragment and item.
                BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
                List<MenuItem> menuItems = new ArrayList<MenuItem>();
                final MenuItem itemCamera = new MenuItem();
                itemCamera.setText("拍照");
                itemCamera.setMenuItemOnClickListener(
                    new MenuItemOnClickListener(bottomMenuFragment, itemCamera) {
                        @Override
                        public void onClickMenuItem(View v, MenuItem menuItem) {
                            handlerCamera();
                        }
                    });

                final MenuItem item = new MenuItem();
                item.setText("从相册选择");
                item.setMenuItemOnClickListener(
                    new MenuItemOnClickListener(bottomMenuFragment, item) {
                        @Override
                        public void onClickMenuItem(View v, MenuItem menuItem) {
                            handlerAlbum();
                        }
                    });
                menuItems.add(itemCamera);
                menuItems.add(item);
                bottomMenuFragment.setMenuItems(menuItems);
                bottomMenuFragment.show(mFragmentManager, TAG);
            }
        });
    }

    private void handlerCamera() {
        // Without camera permission the photo is taken later from onRequestPermissionsResult once
        // the grant arrives.
        if (ContextCompat.checkSelfPermission(UserInfoActivity.this,
            Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat
                .requestPermissions(UserInfoActivity.this,
                    new String[] {Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
        } else {
            takePhoto();
        }
    }

    private void takePhoto() {
        try {

            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The file is named by the current time in milliseconds under the external storage
            // root, e.g. <root>/<millis>.jpg, and the camera app writes into it.
            mTempPhotoPath = Environment.getExternalStorageDirectory() + File.separator +
                System.currentTimeMillis() + ".jpg";
            TBSdkLog.d(TAG, "mTempPhotoPath ==" + mTempPhotoPath);
            File photoFile = new File(mTempPhotoPath);
            // The authority is the package name plus ".fileprovider", so the app must declare a
            // FileProvider with that authority. Any exception is only logged and no camera is
            // opened.
            imageUri = FileProvider.getUriForFile(UserInfoActivity.this, getApplicationContext().getPackageName() + ".fileprovider", photoFile);//通过FileProvider创建一个content类型的Uri
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(captureIntent, CAMERA_REQUEST_CODE);
        } catch (Exception e) {
            TBSdkLog.e(TAG, e.getMessage());
        }
    }

    private void handlerAlbum() {
        // Both read and write storage permissions must be held; missing either one triggers a
        // request for both.
        if (ContextCompat.checkSelfPermission(UserInfoActivity.this,
            Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(UserInfoActivity.this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(UserInfoActivity.this, new String[] {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, GALLERY_REQUEST_CODE);
        } else {
            choosePhoto();
        }
    }

    private void choosePhoto() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        pickIntent.setType("image/*");
        startActivityForResult(pickIntent, GALLERY_REQUEST_CODE);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == CAMERA_REQUEST_CODE) {
            // Only the first result decides. For the gallery request that is the read-storage
            // permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                Toast.makeText(UserInfoActivity.this, "请授权应用照相机权限", Toast.LENGTH_SHORT).show();
            }

        }
        if (requestCode == GALLERY_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                choosePhoto();
            } else {
                Toast.makeText(UserInfoActivity.this, "请授权应用存储权限", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        TBSdkLog.d(TAG, "requestCode == " + requestCode);
        TBSdkLog.d(TAG, "resultCode == " + resultCode);

        // Cancelled or failed results are ignored for all three request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    mMsgHandler.sendEmptyMessage(UPDATE_PAGE_VIEW_CODE);
                    break;
                case CAMERA_REQUEST_CODE:
                    if (mTempPhotoPath != null) {
                        // The camera returns no image data here; the photo is read from the path
                        // chosen in takePhoto.
                        uploadFile(mTempPhotoPath);
                    }
                    break;

                case GALLERY_REQUEST_CODE:
                    // The gallery returns a content URI, which is converted to a file path in
                    // uploadFile(Uri).
                    imageUri = data.getData();
                    if (imageUri != null) {
                        TBSdkLog.d(TAG, "imageUri == " + imageUri.toString());
                        uploadFile(imageUri);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void uploadFile(Uri uri) {

        // A URI that cannot be turned into a path ends in a toast instead of an upload.
        String filePath = UriToPathUtil.uri2Path(getApplicationContext(), uri);
        TBSdkLog.d(TAG, "filePath == " + filePath);
        if (filePath != null) {
            baseUpload(filePath);
        } else {
            TBSdkLog.e(TAG, "filePath == " + filePath);
            Toast.makeText(UserInfoActivity.this, "上传头像失败", Toast.LENGTH_LONG).show();
        }
    }

    private void uploadFile(String photoPath) {

        TBSdkLog.d(TAG, "filePath == " + photoPath);
        if (photoPath != null) {
            baseUpload(photoPath);
        } else {
            TBSdkLog.e(TAG, "filePath == " + photoPath);
            Toast.makeText(UserInfoActivity.this, "上传头像失败", Toast.LENGTH_LONG).show();
        }
    }

    private void baseUpload(String filePath) {
        if (filePath == null) {
            return;
        }
        String sid = CNSessionManager.getInstance().getCnSid();
        String appKey = CNSessionManager.getInstance().getAppKey();
        // The progress dialog is opened through the handler and closed by both onSuccess and
        // onFailure.
        mMsgHandler.sendEmptyMessage(DIALOG_SHOW_CODE);
        UploadFileUtil.upload(getApplicationContext(), sid, appKey, filePath,
            new CNUploadProgessCallBack() {

                @Override
                public void onSuccess(String msg) {
                    TBSdkLog.d(TAG, "onSuccess:" + msg);
                    mMsgHandler.sendEmptyMessage(DIALOG_CLOSE_CODE);
                    // The success string is passed to updateAvatar as the new avatar URL.
                    if (msg != null) {
                        updateAvatar(msg);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    TBSdkLog.d(TAG, "onFailure:" + msg);
                    mMsgHandler.sendEmptyMessage(DIALOG_CLOSE_CODE);
                    ToastUtil.Show2UI(UserInfoActivity.this, "上传头像失败");
                }

                @Override
                public void onProgress(long current, long total) {

                }
            });
    }

    private void updateAvatar(String url) {
        if (url == null) {
            return;
        }
        String sid = CNSessionManager.getInstance().getCnSid();
        String appKey = CNSessionManager.getInstance().getAppKey();
        // Registers the uploaded URL as the user's avatar. Only a true result reloads the page,
        // which fetches the avatar again through getAvatar, and notifies listeners by local
        // broadcast.
        MtopCNRequest.updateAvatar(getApplicationContext(), sid, appKey, url,
            new CNCommonCallBack<Boolean>() {

                @Override
                public void onSuccess(Boolean data) {
                    if (data) {
                        mMsgHandler.sendEmptyMessage(UPDATE_PAGE_VIEW_CODE);
                        Intent intent = new Intent(CNLoginAction.CN_NOTIFY_UPDATE_AVATAR.name());
                        LocalBroadcastManager.getInstance(getApplicationContext())
                            .sendBroadcast(intent);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    // A failed update leaves the old avatar on screen and only shows the server
                    // message.
                    ToastUtil.Show2UI(UserInfoActivity.this, msg);
                }
            });

    }

    public void getView(int position, View view, ViewGroup viewGroup) {

    }

    /**
     * Returns the activity's own list object, so changes made through it affect what
     * companyListView filters and the adapter shows.
     */
    public List<CnCompanyInfo> getCnCompanyInfo() {
        return mCnCompanyLists;
    }

    protected void notifyData() {

        // Does nothing until companyListView has created the adapter.
        if (mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
        }
    }
}
