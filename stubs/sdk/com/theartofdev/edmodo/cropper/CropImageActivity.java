// Stand-in for the crop screen of the image cropper library
// (com.theartofdev.edmodo:android-image-cropper), which no package registry serves. It does no
// cropping: it returns the given image as the result, or, when none was given, lets the user pick
// one with the system picker and returns that. Declare it in the manifest to use it.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class CropImageActivity extends Activity {

    private static final int PICK_IMAGE_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The picker was already started before this activity was recreated.
            return;
        }
        Uri source = getIntent().getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        if (source != null) {
            finishWithImage(source);
        } else {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, PICK_IMAGE_REQUEST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            finishWithImage(data.getData());
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void finishWithImage(Uri uri) {
        Intent result = new Intent();
        result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, uri);
        setResult(RESULT_OK, result);
        finish();
    }
}
