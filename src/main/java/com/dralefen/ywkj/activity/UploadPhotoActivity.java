/*
 * Lets the user take or pick one photo, shows it, and uploads it as a multipart POST together with
 * an id from the launching intent. onCreate binds the views, initData reads the bearer token from
 * shared preferences and the id from the extras, and initView prepares the photo helper and the
 * action sheet. Tapping the photo area opens the sheet, and onItemClick sets up compression and
 * cropping before it starts capture or gallery picking. takeSuccess passes the result to showImg,
 * which stores the compressed file in filepath_face. The submit button uploads only once that
 * field is set, and the screen finishes when the server reply parses as success.
 */
package com.dralefen.ywkj.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.dralefen.R;
import com.dralefen.ywkj.tools.ParseJson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;

public class UploadPhotoActivity extends TakePhotoActivity implements OnItemClickListener, OnDismissListener {
    @Bind(R.id.imageView_idPhoto_face)
    ImageView imageViewIdPhotoFace;
    @Bind(R.id.icon_idPhoto_face_add)
    TextView iconIdPhotoFaceAdd;
    @Bind(R.id.relativeLayout_idPhoto_face)
    RelativeLayout relativeLayoutIdPhotoFace;
    @Bind(R.id.button_to_cer)
    Button buttonToCer;
    @Bind(R.id.textView_Title)
    TextView textViewTitle;
    @Bind(R.id.base_backLayout)
    RelativeLayout baseBackLayout;
    @Bind(R.id.frameLayout_idPhoto_face)
    RelativeLayout frameLayoutIdPhotoFace;
    @Bind(R.id.frameLayout_anim)
    FrameLayout frameLayoutAnim;
    private TakePhoto takePhoto;
    private AlertView alert_photo;
    private String url = "";
    private String id = "";
    private String api_token= "";
    private Activity mContext;
    /**
     * Stays null until a pick succeeds, and sureInfo treats null as meaning no photo has been
     * chosen yet.
     */
    private File filepath_face = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_phott);
        // Binding has to come after setContentView and before initView, which uses the bound
        // fields.
        ButterKnife.bind(this);
        mContext = this;
        initData();
        initView();
    }

    private void initData() {
        url = "https://www.appservice.example/api/v1/part_sign_process/upload_snapshot";

        SharedPreferences share = getSharedPreferences("Activity", MODE_PRIVATE);
        // Missing values fall back to empty strings, so the upload still goes out with a bare
        // "Bearer " header or an empty up_id instead of failing here.
        api_token = share.getString("api_token", "");

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            id = bundle.getString("id", "");
        }

    }

    private void initView() {
        takePhoto = getTakePhoto();

        textViewTitle.setText("照片上传");
        baseBackLayout.setVisibility(View.VISIBLE);

        Typeface iconfont = Typeface.createFromAsset(getAssets(),"iconfont/iconfont.ttf");
        iconIdPhotoFaceAdd.setTypeface(iconfont);

        // The activity is both the item-click listener and the dismiss listener for this sheet.
        // onItemClick handles positions 0, 1 and -1.
        alert_photo = new AlertView("上传照片",null,"取消",null,new String[]{"拍照","从相册中选择"}
                ,this,AlertView.Style.ActionSheet,this);


        baseBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @OnClick({R.id.relativeLayout_idPhoto_face, R.id.button_to_cer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.relativeLayout_idPhoto_face:
                alert_photo.show();
                break;
            case R.id.button_to_cer:
                sureInfo();
                break;
            default:
                break;
        }
    }

    private void sureInfo() {
        // The upload needs a chosen photo. Without one, a short toast asks for it and nothing is
        // sent.
        if (filepath_face != null) {
            // The loading overlay is shown before the request and hidden in both callbacks, so
            // every outcome clears it.
            frameLayoutAnim.setVisibility(View.VISIBLE);
            doPostUpload();
        } else {
            Toast.makeText(mContext, "请上传照片之后再提交", Toast.LENGTH_SHORT).show();
        }
    }

    private void doPostUpload() {
        // Sends the bearer token, the intent id as up_id, and the stored image as a file part
        // named file with the fixed filename file.png.
        OkHttpUtils.post()
                .url(url)
                .addHeader("Accept", "application/json")
                .addHeader("Authorization", "Bearer " + api_token)
                .addParams("up_id", id)
                .addFile("file", "file.png", filepath_face)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id1) {
                        frameLayoutAnim.setVisibility(View.GONE);
                        Toast.makeText(mContext,"提交服务器失败,请重试",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id1) {
                        Log.i("----->",""+response);
                        frameLayoutAnim.setVisibility(View.GONE);

                        // The screen closes only when ParseJson.parse reports success. Otherwise
                        // the overlay is already hidden and the user stays on the screen to try
                        // again.
                        if (ParseJson.parse(mContext, response)){
                            finish();
                        }

                    }
                });
    }


    @Override
    public void onDismiss(Object o) {

    }

    @Override
    public void onItemClick(Object o, int position) {
        if (o == alert_photo) {
            // Each selection gets a new .jpg named by timestamp under temp in external storage,
            // and the directory is created if missing. Repeated picks therefore never share a
            // file.
            File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
            if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
            Uri imageUri = Uri.fromFile(file);
            // Compression and the photo options are applied again on every selection, before the
            // capture or gallery call starts.
            configCompress(takePhoto);
            configTakePhotoOption(takePhoto);
            switch (position) {
                case 0:
                    takePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions());
                    break;
                case 1:
                    takePhoto.onPickFromGalleryWithCrop(imageUri, getCropOptions());
                    break;
                case -1:
                    alert_photo.dismiss();
                    break;
            }
        }
    }

    private void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(false);
        builder.setCorrectImage(false);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    private void configCompress(TakePhoto takePhoto) {
        int maxSize = 102400;
        int width = 1686;
        int height = 1686;
        boolean showProgressBar = true;
        boolean enableRawFile = true;
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(maxSize)
                .setMaxPixel(width >= height ? width : height)
                .enableReserveRaw(enableRawFile)
                .create();
        takePhoto.onEnableCompress(config, showProgressBar);
    }

    private CropOptions getCropOptions() {
        int height = 1686;
        int width = 1686;
        boolean withOwnCrop = false;
        CropOptions.Builder builder = new CropOptions.Builder();
        // Equal aspect values of 1686 and 1686 ask for a 1:1 crop.
        builder.setAspectX(width).setAspectY(height);
        builder.setWithOwnCrop(withOwnCrop);
        return builder.create();
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // The parent's handling runs first, and then the returned images go to showImg.
        showImg(result.getImages());
    }

    private void showImg(ArrayList<TImage> images) {
            // Only an odd image count updates the photo. With one image, 1 % 2 is 1, so index 0 is
            // used as the last image. With two images nothing changes, and filepath_face keeps its
            // old value.
            if (images.size() % 2 == 1) {
                // The upload field and the preview both use the compressed path, so the compressed
                // file is what gets sent.
                filepath_face = new File(images.get(images.size() - 1).getCompressPath());
                Picasso.with(this).load(
                        new File(images.get(images.size() - 1).getCompressPath())).into(imageViewIdPhotoFace);
                frameLayoutIdPhotoFace.setVisibility(View.GONE);
            }
    }
}
