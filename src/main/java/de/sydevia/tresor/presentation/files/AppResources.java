/*
 * Static helpers that look up drawables and strings by resource id through the application-wide
 * context returned by TresorApp.getAppContext(), so callers need no Context of their own.
 */
package de.sydevia.tresor.presentation.files;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import de.sydevia.tresor.presentation.TresorApp;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class AppResources {
    private static final Charset UTF_8 = StandardCharsets.UTF_8;

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(TresorApp.getAppContext(), resId);
    }

    public static String getString(int resId) {
        return TresorApp.getAppContext().getString(resId);
    }
}
