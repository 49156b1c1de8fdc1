/*
 * Checks theme choice and background setting. A theme tap in CallerThemeActivity sets only its own
 * static flag and opens setphoto, which then previews that theme. With no flag set, setphoto
 * previews the stored photo. A gallery pick goes through the preview into both stored copies.
 */
package com.dranevex.pipcallerid.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.dranevex.pipcallerid.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemesAndBackgroundsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The theme flags are static and shared with setphoto, so every test starts with all of them
     * false.
     */
    @Before
    public void noThemeChosen() {
        CallerThemeActivity.taem1 = CallerThemeActivity.taem2 = CallerThemeActivity.taem3 = false;
        CallerThemeActivity.taem4 = CallerThemeActivity.taem5 = CallerThemeActivity.taem6 = false;
    }

    private static Bitmap preview(Activity setphoto) {
        return ((BitmapDrawable) ((ImageView) setphoto.findViewById(R.id.img_preview)).getDrawable()).getBitmap();
    }

    private Bitmap drawable(int id) {
        return BitmapFactory.decodeResource(app.getResources(), id);
    }

    @Test
    public void themeTapSetsOnlyItsFlagAndSetphotoPreviewsIt() {
        // taem1 starts true to show that a tap also clears the other flags, not just sets its own.
        CallerThemeActivity.taem1 = true;
        Activity themes = Robolectric.setupActivity(CallerThemeActivity.class);
        themes.findViewById(R.id.team3).performClick();
        assertTrue(CallerThemeActivity.taem3);
        assertFalse(CallerThemeActivity.taem1 || CallerThemeActivity.taem2 || CallerThemeActivity.taem4
                || CallerThemeActivity.taem5 || CallerThemeActivity.taem6);
        Intent next = shadowOf(themes).getNextStartedActivity();
        assertEquals(setphoto.class.getName(), next.getComponent().getClassName());

        // setphoto is built from the started intent, after the tap, so it reads the flags as the
        // tap left them.
        Activity setphoto = Robolectric.buildActivity(setphoto.class, next).setup().get();
        assertTrue(preview(setphoto).sameAs(drawable(R.drawable.theme3min)));

        // Back is expected to return to MainActivity.
        themes.findViewById(R.id.ic_back).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(themes).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutThemeSetphotoPreviewsTheStoredPhoto() {
        // No flag is set, so setphoto falls back to the photo kept by Setting, here theme5min in
        // Base64.
        Setting.SetSelect_photo(app, Utils.encodeTobase64(drawable(R.drawable.theme5min)));
        Activity setphoto = Robolectric.setupActivity(setphoto.class);
        assertTrue(preview(setphoto).sameAs(drawable(R.drawable.theme5min)));
    }

    @Test
    public void pickedImageIsPreviewedAndSetAsLockimage() throws Exception {
        // A plain 20 by 30 yellow bitmap is written as lossless PNG, so the decoded pick matches
        // it pixel for pixel.
        Bitmap picked = Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.YELLOW);
        File file = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Activity setphoto = Robolectric.setupActivity(setphoto.class);
        setphoto.findViewById(R.id.btn_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(setphoto).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        // Answers the pick request with a file URI, which setphoto opens through its content
        // resolver.
        shadowOf(setphoto).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertTrue(preview(setphoto).sameAs(picked));

        setphoto.findViewById(R.id.btn_set).performClick();
        // Set must write the same Base64 string both to lockimage and to Setting, and then close
        // the screen.
        String lockimage = app.getSharedPreferences("LockScreenApp", Context.MODE_PRIVATE).getString("lockimage", null);
        assertTrue(IncomingActivity.decodeBase64(lockimage).sameAs(picked));
        assertEquals(lockimage, Setting.GetSelect_photo(app));
        assertTrue(setphoto.isFinishing());
    }
}
