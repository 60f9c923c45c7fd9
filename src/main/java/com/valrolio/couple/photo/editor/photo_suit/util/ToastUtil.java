/*
 * Shows a long Snackbar anchored to the activity's content view, with a dark blue background and
 * white message text.
 */
package com.valrolio.couple.photo.editor.photo_suit.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valrolio.couple.photo.editor.photo_suit.R;
import com.google.android.material.snackbar.Snackbar;

public class ToastUtil {

    public static void showSnackbar(Activity ctx, String message) {
        // The activity's android.R.id.content view is used as the anchor, so the activity must
        // already have its content set.
        Snackbar snackbar = Snackbar.make(ctx.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);

        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(ContextCompat.getColor(ctx, R.color.blue_dark));

        // Looks up the Material Snackbar's own text view by its ID so the message text can be made
        // white.
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);

        snackbar.show();
    }
}
