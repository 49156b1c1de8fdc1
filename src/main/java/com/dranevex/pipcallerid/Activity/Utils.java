package com.dranevex.pipcallerid.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.Base64;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;

/**
 * Shared helpers of the screens: memory, font and the Base64 form of the background photos.
 */
public class Utils {
    /** The contact photo of the last outgoing screen. */
    public static Bitmap resized;

    public static void freeMemory() {
        // This is only a hint, and the VM may skip the collection.
        System.gc();
    }

    public static void SetFont(Context context, TextView textView) {
        textView.setTypeface(Typeface.SANS_SERIF);
    }

    /**
     * The inverse of the decodeBase64 methods of the call screens: PNG, then Base64.DEFAULT.
     */
    public static String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality value, so decoding gives back the same pixels.
        // The tests rely on this when they compare with sameAs.
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // Base64.DEFAULT wraps long output into lines, and the decoder must read it back with the
        // same flags.
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }
}
