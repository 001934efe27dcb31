/*
 * Collects product images for one goods record whose description arrives as a URL string in the
 * "wetUrl" intent extra, showing one grid slot per image the server expects. On start it parses
 * that string, finishes at once if the image key or host is missing, then loads the slots from the
 * server through a SimpleAsynModel task whose result fills selectList, the list behind the grid
 * adapter. Tapping an empty image slot opens the camera, and the returned photo is stored on the
 * tapped LocalMedia. The upload button checks the slots, fetches STS credentials, then runs
 * ImageUploadTask, which uploads new photos to OSS and posts the full image list. Task progress,
 * errors and results come back through onLoading, onError and onHandlerResult, keyed by the task's
 * what code.
 */
package com.milavan.wet;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.milavan.base.init.OssCallback;
import com.milavan.base.init.OssUploadClient;
import com.milavan.base.init.StsClient;
import com.milavan.base.network.WHttpHelper;
import com.milavan.base.network.WResponse;
import com.milavan.common.activity.BaseActivity;
import com.milavan.common.picture.config.PictureMimeType;
import com.milavan.common.picture.entity.LocalMedia;
import com.milavan.common.utils.ToastUtil;
import com.milavan.one.common.oneapp.OneApp;
import com.milavan.umbra.common.bridge.SimpleAsynModel;
import com.milavan.umbra.common.bridge.pool.AsynEventException;
import com.milavan.wet.info.GoodsCollectInfo;
import com.milavan.wet.info.GoodsImageInfo;
import com.milavan.wet.req.GetGoodsImagesRequest;
import com.milavan.wet.req.SaveGoodsImagesRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The two what codes are distinct so the three callbacks at the end can tell an image load
     * from an upload.
     */
    private final static int WHAT_TASK_IMAGES = 0x1001;
    private final static int WHAT_TASK_UPLOAD_IMAGES = 0x1002;

    private TextView tipCaption;
    private TextView tipText;
    private RecyclerView recyclerView;
    private View errorView;
    private View successView;

    private GoodsCollectInfo goodsCollectInfo;
    /**
     * first is the server image array and second holds one LocalMedia per array element in the
     * same order; ImageUploadTask pairs them by index, so both must come from the same load.
     */
    private Pair<GoodsImageInfo[], List<LocalMedia>> goodsImageInfos;
    /**
     * Backs the grid adapter; onHandlerResult clears and refills this same list instead of
     * assigning a new one.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private GridImageAdapter adapter;
    /**
     * Set on each camera launch; onActivityResult only applies a photo when this is non-null.
     */
    private String photoPath;
    /**
     * MediaStore row inserted on API 29 and above, where the camera writes into this Uri instead
     * of into photoPath.
     */
    private Uri uri;
    private boolean isAndroidQ = android.os.Build.VERSION.SDK_INT >= 29;
    /**
     * The slot last tapped to take a photo; the camera result is written into it.
     */
    private LocalMedia selectMedia;

    /**
     * Server entries that no current image matched; rebuilt on every generateShowImages call and
     * appended to the save list by addDefaultImages.
     */
    List<GoodsImageInfo> unusedImage;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
            case R.id.wet_upload_success_close:
                finish();
                break;
            case R.id.wet_upload_err_close:
                errorView.setVisibility(View.GONE);
                break;
            case R.id.wet_upload:
                errorView.setVisibility(View.GONE);
                // Nothing was loaded, so there is nothing to check or send.
                if(selectList == null || selectList.size() == 0) {
                    return;
                }
                System.out.println("isFdc:" + isFdc());
                // In fdc mode only slots with necessary == 1 must hold a path, e.g. slots with
                // necessary 1, 0, 1 pass even if the middle one is still empty.
                if(isFdc()) {
                    for(LocalMedia localMedia : selectList) {
                        if(localMedia.getNecessary() == 1 && TextUtils.isEmpty(localMedia.getPath())) {
                            ToastUtil.showShort("请上传图片");
                            return;
                        }
                    }
                } else {
                    // Outside fdc mode every slot must hold a path before anything is sent.
                    for(LocalMedia localMedia : selectList) {
                        if(TextUtils.isEmpty(localMedia.getPath())) {
                            ToastUtil.showShort("请上传图片");
                            return;
                        }
                    }
                }
                // The upload task starts only after the credential query succeeds, so
                // OssUploadClient is never called before it.
                StsClient.getInstance().querySts(new OssCallback() {
                    @Override
                    public void ossGetSuccess() {
                        SimpleAsynModel.doTask(WHAT_TASK_UPLOAD_IMAGES, MainActivity.this, goodsImageInfos, new ImageUploadTask(getApplicationContext(), goodsCollectInfo));
                    }

                    @Override
                    public void ossGetError() {
                        ToastUtil.showShort("上传失败");
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled capture leaves the slot as it was.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    // 188 is the request code passed to startActivityForResult for the camera.
                    case 188:
                        if (photoPath != null && selectMedia != null) {
                            // On API 29+ the photo was written to the MediaStore Uri, so both the
                            // Uri and its path are stored; ImageUploadTask passes both to
                            // uploadV2.
                            if (isAndroidQ) {
                                selectMedia.setUri(uri);
                                selectMedia.setPath(uri.getPath());
                            } else {
                                // 原图
                                selectMedia.setPath(photoPath);
                            }
                            // Clearing the OSS path makes the upload check see a new local file
                            // that needs uploading.
                            selectMedia.setOssPath("");
                            adapter.invalidateItem(selectMedia);
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Appends unusedImage under the same condition that made generateShowImages fill it; mutates
     * and returns the list it is given.
     */
    private List<GoodsImageInfo> addDefaultImages(List<GoodsImageInfo> notNullImg) {
        if (goodsCollectInfo != null && goodsCollectInfo.getCurrentImage() != null) {
            notNullImg.addAll(unusedImage);
        }
        return notNullImg;
    }

    /**
     * False when no info was parsed; true for source "fdc" or when images are not required.
     */
    private boolean isFdc() {
        return goodsCollectInfo != null && ("fdc".equals(goodsCollectInfo.getSource()) || goodsCollectInfo.getRequired() == false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wet_activity_main);
        moreV.setVisibility(View.VISIBLE);

        findViewById(R.id.wet_upload).setOnClickListener(this);
        String web = getIntent().getStringExtra("wetUrl");
        System.out.println("wetUrl：" + web);
        // Later code dereferences goodsCollectInfo without null checks, so setup stops here when
        // parsing fails or key fields are empty.
        goodsCollectInfo = GoodsCollectInfo.parse(web);
        if(goodsCollectInfo == null || TextUtils.isEmpty(goodsCollectInfo.getImageKey()) || TextUtils.isEmpty(goodsCollectInfo.getHost())) {
            finish();
            return;
        }
        tipCaption = findViewById(R.id.tipCaption);
        tipText = findViewById(R.id.tipText);
        tipCaption.setText(goodsCollectInfo.getBarcode());
        tipText.setText(goodsCollectInfo.getName());

        recyclerView = findViewById(R.id.recycler);
        errorView = findViewById(R.id.wet_upload_err);
        errorView.findViewById(R.id.wet_upload_err_close).setOnClickListener(this);

        successView = findViewById(R.id.wet_upload_success);
        successView.setVisibility(View.GONE);
        findViewById(R.id.wet_upload_success_close).setOnClickListener(this);

        // Three-column vertical grid of image slots.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Guards against taps before the first load has filled the list.
                if (selectList.size() > 0) {
                    selectMedia = selectList.get(position);
                    // 1 为图片类型，未拍摄时调起相机
                    if (PictureMimeType.pictureToVideo(selectMedia.getPictureType()) == 1
                            && TextUtils.isEmpty(selectMedia.getPath())) {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // 判断是否有相机
                        if (cameraIntent.resolveActivity(getPackageManager()) != null
                                || getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                            File cameraFile = createCameraTempImageFile();
                            // createCameraTempImageFile returns null when no temp file could be
                            // created.
                            if (cameraFile == null) {
                                Toast.makeText(MainActivity.this, getResources().getString(R.string.camera_open), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Recorded even on API 29+, where it only serves as the non-null flag
                            // checked in onActivityResult.
                            photoPath = cameraFile.getAbsolutePath();
                            Uri imageUri;
                            if (isAndroidQ) {
                                Uri mediaImageUri;
                                // 适配 Android Q 需求
                                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                    mediaImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                                } else {
                                    mediaImageUri = getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
                                }
                                uri = mediaImageUri;
                                imageUri = mediaImageUri;
                            } else {
                                // Above M a content Uri is built through FileProvider with this
                                // authority; older versions get a plain file Uri.
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                    // 通过FileProvider创建一个content类型的Uri
                                    imageUri = FileProvider.getUriForFile(MainActivity.this, "com.milavan.one.provider", cameraFile);
                                } else {
                                    imageUri = Uri.fromFile(cameraFile);
                                }
                            }
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            // Lets the camera app write into the output Uri.
                            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            try {
                                // Some devices report a camera but fail to start it; the exception
                                // falls back to the same toast.
                                startActivityForResult(cameraIntent, 188);
                            } catch (Exception e) {
                                Toast.makeText(MainActivity.this, getResources().getString(R.string.camera_open), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });

        hideManner();
        // Without temp URLs ImagesTask runs, which also copies the necessary flag in fdc mode;
        // otherwise ShowImagesTask runs against the same request. Both start after a 50 ms post on
        // the grid.
        if(goodsCollectInfo.getTempUrls() == null) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SimpleAsynModel.doTask(WHAT_TASK_IMAGES, MainActivity.this, goodsCollectInfo, new ImagesTask());
                }
            }, 50L);
        } else {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SimpleAsynModel.doTask(WHAT_TASK_IMAGES, MainActivity.this, goodsCollectInfo, new ShowImagesTask());
                }
            }, 50L);
        }
    }

    /**
     * Picks a folder by falling back from the public Pictures folder or DCIM/Camera, to app
     * external files, to internal files, to the package cache path, then creates a uniquely named
     * IMG*.jpg there; returns null if creation throws IOException.
     */
    private File createCameraTempImageFile() {
        File parentFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (parentFile == null) {
            parentFile = new File(Environment.getExternalStorageDirectory(), File.separator + "DCIM"
                    + File.separator + "Camera" + File.separator);
        }
        // mkdirs is only tried when the folder does not already exist as a directory.
        if (!parentFile.isDirectory() && !parentFile.mkdirs()) {
            //外部无法存储
            parentFile = getExternalFilesDir(null);
            if (null == parentFile || !parentFile.exists()) {
                //外部不存在，改用内部存储
                parentFile = getFilesDir();
                if (null == parentFile || !parentFile.exists()) {
                    //内部也无法存储
                    parentFile = getFilesDir();
                    if(null == parentFile || !parentFile.exists()){
                        //内部也无法存储，直接存到data
                        String cameraPath = File.separator + "data"
                                + File.separator + "data"
                                + File.separator + getPackageName()
                                + File.separator + "cache"
                                + File.separator;
                        parentFile = new File(cameraPath);
                        if (!parentFile.exists()) {
                            parentFile.mkdirs();
                        }
                    }
                }
            }
        }
        File cameraFile = null;
        try {
            // createTempFile adds a unique part between the prefix and suffix, so repeated shots
            // do not overwrite each other.
            cameraFile = File.createTempFile("IMG", ".jpg", parentFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cameraFile;
    }

    /**
     * For each server entry, every current image with the same type becomes a new entry taking
     * URL, description and type from the current image; entries with no match go to unusedImage.
     * Server types [1,2,3] and current types [1,3,3] give [1,3,3], with type 2 left unused, so the
     * output length can differ from the input. Null input gives an empty array.
     */
    private GoodsImageInfo[] generateShowImages(GoodsImageInfo[] mockImages) {
        List<GoodsImageInfo> needShowImages = new ArrayList<>();
        unusedImage = new ArrayList<>();
        if (mockImages != null && goodsCollectInfo != null && goodsCollectInfo.getCurrentImage() != null) {
            List<CurrentImage> currentImages = goodsCollectInfo.getCurrentImage();
            for (GoodsImageInfo sku:mockImages) {
                boolean global = false;
                for (CurrentImage online:currentImages) {
                    if(sku.getType() == online.getType()) {
                        GoodsImageInfo info = new GoodsImageInfo();
                        info.setImageUrl(online.getImageUrl());
                        info.setDesc(online.getDesc());
                        info.setType(online.getType());
                        needShowImages.add(info);
                        global = true;
                    }
                }
                if(!global) {
                    unusedImage.add(sku);
                }
            }

        }
        // Copies the list into an array in order.
        GoodsImageInfo[] images = new GoodsImageInfo[needShowImages.size()];
        for(int i = 0; i < needShowImages.size(); i++) {
            images[i] = needShowImages.get(i);
        }
        return images;
    }

    /**
     * Loads the slots with each LocalMedia's path and OSS path both set to the server URL, which
     * the upload check treats as already uploaded; unlike ImagesTask it never sets the necessary
     * flag.
     */
    private class ShowImagesTask implements SimpleAsynModel.ISimpleTask<GoodsCollectInfo, Pair<GoodsImageInfo[], List<LocalMedia>>> {
        @Override
        public Pair<GoodsImageInfo[], List<LocalMedia>> onExecute(int what, GoodsCollectInfo collectInfo) throws Throwable {
            WResponse<GoodsImageInfo[]> response = WHttpHelper.get(new GetGoodsImagesRequest(collectInfo.getHost(), collectInfo.getQueryUrl(), collectInfo.getImageKey()), GoodsImageInfo[].class);
            GoodsImageInfo[] mockSkus = response.data;
            // Reads the activity field, the same object doTask passes in as collectInfo.
            if(goodsCollectInfo != null && goodsCollectInfo.getCurrentImage() != null) {
                mockSkus = generateShowImages(mockSkus);
            }
            if(mockSkus != null && mockSkus.length > 0) {
                List<LocalMedia> selectList = new ArrayList<>();
                for (int i = 0; i < mockSkus.length; i++) {
                    GoodsImageInfo p = mockSkus[i];
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(p.getImageUrl());
                    localMedia.setDesc(p.getDesc());
                    localMedia.setType(p.getType());
                    localMedia.setOssPath(p.getImageUrl());
                    selectList.add(localMedia);
                }
                // Returns both the remapped array and the LocalMedia list built from it, so their
                // indexes line up.
                return new Pair(mockSkus, selectList);
            } else {
                // With no entries, a failed response shows its server message; the null result is
                // ignored by onHandlerResult.
                if(!response.success && response.error != null) {
                    ToastUtil.showShort(response.error.message);
                }
            }
            return null;
        }
    }

    /**
     * Same load as ShowImagesTask, but in fdc mode also copies each entry's necessary flag, which
     * the upload button checks.
     */
    private class ImagesTask implements SimpleAsynModel.ISimpleTask<GoodsCollectInfo, Pair<GoodsImageInfo[], List<LocalMedia>>> {

        @Override
        public Pair<GoodsImageInfo[], List<LocalMedia>> onExecute(int what, GoodsCollectInfo collectInfo) throws Throwable {
            System.out.println(collectInfo.getHost() + ":" + collectInfo.getQueryUrl() + ":" + collectInfo.getImageKey());
            WResponse<GoodsImageInfo[]> response = WHttpHelper.get(new GetGoodsImagesRequest(collectInfo.getHost(), collectInfo.getQueryUrl(), collectInfo.getImageKey()), GoodsImageInfo[].class);
            GoodsImageInfo[] mockSkus = response.data;
            if(goodsCollectInfo != null && goodsCollectInfo.getCurrentImage() != null) {
                mockSkus = generateShowImages(mockSkus);
            }
            if(mockSkus != null && mockSkus.length > 0) {
                List<LocalMedia> selectList = new ArrayList<>();
                for (int i = 0; i < mockSkus.length; i++) {
                    GoodsImageInfo p = mockSkus[i];
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(p.getImageUrl());
                    localMedia.setDesc(p.getDesc());
                    localMedia.setType(p.getType());
                    if(isFdc()) {
                        localMedia.setNecessary(p.getNecessary());
                    }
                    localMedia.setOssPath(p.getImageUrl());
                    selectList.add(localMedia);
                }
                return new Pair(mockSkus, selectList);
            } else {
                if(!response.success && response.error != null) {
                    ToastUtil.showShort(response.error.message);
                }
            }
            return null;
        }
    }

    /**
     * Reloads all slots from the server; since onHandlerResult refills selectList, photos not yet
     * uploaded are replaced by the fresh list.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    SimpleAsynModel.doTask(WHAT_TASK_IMAGES, MainActivity.this, goodsCollectInfo, new ImagesTask());
                }
            });
        }
    };

    // 上传图片
    private class ImageUploadTask implements SimpleAsynModel.ISimpleTask<Pair<GoodsImageInfo[], List<LocalMedia>>, Boolean> {
        /**
         * Holds the application context taken in the constructor, not the activity itself.
         */
        private Context context;
        private GoodsCollectInfo collectInfo;

        public ImageUploadTask(Context context, GoodsCollectInfo collectInfo) {
            this.context = context.getApplicationContext();
            this.collectInfo = collectInfo;
        }

        /**
         * Walks the LocalMedia list alongside images.first by index. An empty path is skipped in
         * fdc mode and fails the whole task otherwise. New local photos are uploaded and an empty
         * upload result returns false at once; each kept entry is rewritten from its slot, then
         * unused entries are appended and the list is posted. A null or empty list returns false.
         */
        @Override
        public Boolean onExecute(int what, Pair<GoodsImageInfo[], List<LocalMedia>> images) throws Throwable {
            List<LocalMedia> data = images.second;
            if(data != null && data.size() > 0) {
                List<GoodsImageInfo> infos = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    LocalMedia localMedia = data.get(i);
                    GoodsImageInfo origin = images.first[i];
                    String path = localMedia.getPath();
                    if (TextUtils.isEmpty(path)) {
                        if (isFdc()) {
                            continue;
                        } else {
                            // 除fdc 商品其他图片必填
                            return false;
                        }
                    }
                    // A server slot with URL U has path U starting with "http", so nothing is
                    // uploaded; a camera photo has a local path and an OSS path cleared to "", so
                    // it is uploaded.
                    if (path.startsWith("http") || (!TextUtils.isEmpty(localMedia.getOssPath())&& localMedia.getOssPath().equals(origin.getImageUrl()))) {
                    } else {
                        OssUploadClient uploadClient = new OssUploadClient();
                        // 采用uri 上传
                        String url = uploadClient.uploadV2(OneApp.instance(),"RF-IMG",localMedia.getPath(),localMedia.getUri());
                        if(TextUtils.isEmpty(url)) {
                            return false;
                        } else {
                            // The returned object key is joined to the image host prefix to form
                            // the stored URL.
                            localMedia.setOssPath("https://images.example/" + url);
                        }
                    }
                    origin.setType(localMedia.getType());
                    origin.setDesc(localMedia.getDesc());
                    // The saved entry points at the OSS copy, or at the original URL for untouched
                    // slots.
                    origin.setImageUrl(localMedia.getOssPath());
                    infos.add(origin);
                }
                List<GoodsImageInfo> notNullImg = addDefaultImages(infos);
                SaveGoodsImagesRequest request = new SaveGoodsImagesRequest(collectInfo.getHost(),
                        collectInfo.getCommitUrl(), collectInfo.getImageKey());
                request.setImages(notNullImg);
                WResponse<Boolean> response = WHttpHelper.post(request, Boolean.class);
                System.out.println("----" + JSON.toJSONString(response));
                // The server's success flag becomes the task result read in onHandlerResult.
                return response.success;
            }
            return false;
        }
    }

    /**
     * Shows a loading dialog with a different label for loading and for uploading.
     */
    @Override
    public void onLoading(Object param, int what) {
        switch (what) {
            case WHAT_TASK_IMAGES:
                showLoadingDialog("loading...");
                break;
            case WHAT_TASK_UPLOAD_IMAGES:
                showLoadingDialog("uploading...");
                break;
            default:
                super.onLoading(param, what);
        }
    }

    /**
     * Image load failures change nothing on screen; upload failures show the error view, hidden
     * again by its close button or the next upload tap.
     */
    @Override
    public void onError(Object param, int what, String message, AsynEventException e) {
        switch (what) {
            case WHAT_TASK_IMAGES:
                break;
            case WHAT_TASK_UPLOAD_IMAGES:
                errorView.setVisibility(View.VISIBLE);
                break;
            default:
                super.onError(param, what, message, e);
        }
    }

    @Override
    public void onHandlerResult(Object param, int what, Object result) {
        switch (what) {
            case WHAT_TASK_IMAGES:
                if(result != null) {
                    goodsImageInfos = (Pair) result;
                    selectList.clear();
                    selectList.addAll(goodsImageInfos.second);
                    adapter.notifyDataSetChanged();
                }
                break;
            case WHAT_TASK_UPLOAD_IMAGES:
                Boolean success = Boolean.valueOf(result.toString());
                if(success) {
                    titleLayout.setBackgroundResource(R.color.common_success);
                    successView.setVisibility(View.VISIBLE);
                } else {
                    errorView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                super.onHandlerResult(param, what, result);
        }
    }

    /**
     * Puts the URL under the "wetUrl" extra that onCreate reads and parses.
     */
    public static void startActivity(Context context, String url) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("wetUrl", url);
        context.startActivity(intent);
    }
}
