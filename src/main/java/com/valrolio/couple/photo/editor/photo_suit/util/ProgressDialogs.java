/*
 * Builds a translucent, untitled dialog showing the custom progress layout; the caller shows and
 * dismisses it.
 */
package com.valrolio.couple.photo.editor.photo_suit.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.valrolio.couple.photo.editor.photo_suit.R;

public class ProgressDialogs {

    public static Dialog createProgressDialog(Context context) {
        // The full translucent theme lets the layout draw over the screen without a standard
        // dialog frame.
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_progress_dialog);

        return dialog;
    }
}
