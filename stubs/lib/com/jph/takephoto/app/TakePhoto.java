// Small stand-in for the TakePhoto library, written from this app's callers (not the original).
// It starts the device's camera or gallery and reports the image file to its TakePhotoActivity.
// Crop, compress and photo options are accepted but not applied: no cropping or compression is done.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhoto {
    static final int REQUEST_CAPTURE = 0x7101;
    static final int REQUEST_GALLERY = 0x7102;
    private static final String STATE_URI = "takephoto_output_uri";

    private final TakePhotoActivity activity;
    private Uri outputUri;

    TakePhoto(TakePhotoActivity activity) {
        this.activity = activity;
    }

    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        outputUri = outPutUri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        // Giving the output as ClipData ourselves keeps the system from re-scanning a file: Uri.
        intent.setClipData(ClipData.newRawUri("", outPutUri));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(intent, REQUEST_CAPTURE);
    }

    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        outputUri = outPutUri;
        Intent pick = new Intent(Intent.ACTION_PICK);
        pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        start(pick, REQUEST_GALLERY);
    }

    public void setTakePhotoOptions(TakePhotoOptions options) {
    }

    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            // No camera or gallery app, or a file: Uri the system refuses to hand on.
            activity.takeFail(new TResult(null), e.getMessage());
        }
    }

    void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) outputUri = savedInstanceState.getParcelable(STATE_URI);
    }

    void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(STATE_URI, outputUri);
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_GALLERY) return;
        if (resultCode != Activity.RESULT_OK) {
            activity.takeCancel();
            return;
        }
        Uri uri = requestCode == REQUEST_CAPTURE ? outputUri : (data != null ? data.getData() : null);
        if (uri == null) {
            activity.takeFail(new TResult(null), "no image was returned");
            return;
        }
        try {
            activity.takeSuccess(new TResult(new TImage(toFilePath(uri))));
        } catch (IOException e) {
            activity.takeFail(new TResult(null), e.getMessage());
        }
    }

    /** A file: Uri gives its path; other Uris are copied into a file in the cache directory. */
    private String toFilePath(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        File file = new File(activity.getCacheDir(), "takephoto_" + System.currentTimeMillis() + ".jpg");
        InputStream in = activity.getContentResolver().openInputStream(uri);
        if (in == null) throw new IOException("cannot read " + uri);
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) out.write(buffer, 0, n);
        }
        return file.getAbsolutePath();
    }
}
