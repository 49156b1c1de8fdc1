/*
 * Chooses a background bitmap, previews it and stores it as Base64 for the call screens. On
 * create, the preview comes from the first true theme flag of CallerThemeActivity, or from the
 * photo kept by Setting when no flag is set. The gallery button replaces the bitmap with a picked
 * image. The set button encodes the current bitmap, writes it under lockimage in the LockScreenApp
 * preferences and through Setting.SetSelect_photo, then closes the screen.
 */
package com.dranevex.pipcallerid.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.dranevex.pipcallerid.R;

/**
 * Background screen: previews the chosen theme or the stored photo, picks another from the gallery
 * and sets it as the call screens' background.
 */
public class setphoto extends Activity {
    /**
     * Request code that onActivityResult checks to recognise the answer to the gallery pick.
     */
    private static final int PICK_IMAGE = 1;
    ImageView img_preview;
    Bitmap photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setphoto);
        img_preview = (ImageView) findViewById(R.id.img_preview);
        // The flags are tested in order 1 to 6, so the first true one wins. A result of 0 means no
        // theme is chosen and sends the preview to the stored photo.
        int theme = CallerThemeActivity.taem1 ? R.drawable.theme1min
                : CallerThemeActivity.taem2 ? R.drawable.theme2min
                : CallerThemeActivity.taem3 ? R.drawable.theme3min
                : CallerThemeActivity.taem4 ? R.drawable.theme4min
                : CallerThemeActivity.taem5 ? R.drawable.theme5min
                : CallerThemeActivity.taem6 ? R.drawable.theme6min : 0;
        if (theme != 0) {
            photo = BitmapFactory.decodeResource(getResources(), theme);
        } else {
            photo = IncomingActivity.decodeBase64(Setting.GetSelect_photo(this));
        }
        img_preview.setImageBitmap(photo);

        findViewById(R.id.btn_gallery).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
            }
        });
        findViewById(R.id.btn_set).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Encodes whatever photo holds when the button is tapped: the theme, the stored
                // photo or the picked image.
                String image = Utils.encodeTobase64(photo);
                getSharedPreferences("LockScreenApp", MODE_PRIVATE).edit().putString("lockimage", image).commit();
                Setting.SetSelect_photo(setphoto.this, image);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            try {
                // If opening the stream throws, the exception is dropped before anything is
                // assigned, so photo and the preview keep their earlier values.
                photo = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
                img_preview.setImageBitmap(photo);
            } catch (Exception e) {
            }
        }
    }
}
