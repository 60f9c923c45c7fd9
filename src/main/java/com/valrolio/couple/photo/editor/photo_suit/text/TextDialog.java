/*
 * Builds its view in the constructor, fills the spinner from the fonts list, and wires Cancel and
 * OK. init preloads text and font for editing, and OK renders the current text with drawText
 * before handing bitmap, text and typeface to the callback and closing. The spinner position is
 * used as the index into fonts, so both keep the same order.
 */
package com.valrolio.couple.photo.editor.photo_suit.text;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.valrolio.couple.photo.editor.photo_suit.FontEntry;
import com.valrolio.couple.photo.editor.photo_suit.R;
import com.valrolio.couple.photo.editor.photo_suit.dialog.TextCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for a text and a font; OK hands the callback the text drawn into a bitmap, or a null bitmap
 * when the text is empty.
 */
public class TextDialog extends Dialog {
    /**
     * Fixed system typefaces; init matches against these instances by equals, so a typeface not in
     * this list leaves the spinner where it was.
     */
    private final List<FontEntry> fonts = Arrays.asList(
            new FontEntry(false, "Sans", Typeface.SANS_SERIF),
            new FontEntry(false, "Bold", Typeface.DEFAULT_BOLD),
            new FontEntry(false, "Serif", Typeface.SERIF),
            new FontEntry(false, "Monospace", Typeface.MONOSPACE));
    private final EditText editText;
    private final Spinner fontSpinner;
    private TextCallback callback;

    public TextDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_text);
        editText = findViewById(R.id.et_text);
        fontSpinner = findViewById(R.id.sp_font);
        List<String> names = new ArrayList<>();
        for (FontEntry font : fonts) {
            names.add(font.getName());
        }
        fontSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, names));
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString();
                Typeface typeface = fonts.get(fontSpinner.getSelectedItemPosition()).getTypeface();
                // setCallback has to come before OK is pressed, since the callback is used here
                // directly.
                callback.onResult(drawText(text, typeface), text, typeface);
                dismiss();
            }
        });
    }

    /**
     * The text and font to start from; null, null for a new text. isAssetsFont is taken as
     * FontEntry takes it.
     */
    public void init(boolean isAssetsFont, String text, Typeface typeface) {
        // A null text, as for a new entry, leaves the field empty.
        editText.setText(text);
        for (int i = 0; i < fonts.size(); i++) {
            // With a null typeface no entry matches and the spinner keeps its current item, the
            // first one on a new dialog.
            if (fonts.get(i).getTypeface().equals(typeface)) {
                fontSpinner.setSelection(i);
            }
        }
    }

    public void setCallback(TextCallback callback) {
        this.callback = callback;
    }

    /** The text in the typeface, on a transparent bitmap just big enough for it. */
    private Bitmap drawText(String text, Typeface typeface) {
        // Bitmap.createBitmap rejects a zero width, so empty text returns before measuring.
        if (text.isEmpty()) {
            return null;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(typeface);
        paint.setColor(Color.BLACK);
        // 32 sp, so the size follows the user's font scale setting.
        paint.setTextSize(32 * getContext().getResources().getDisplayMetrics().scaledDensity);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // ascent is negative, so descent - ascent is the full line height: ascent -30 and descent
        // 8 give 38 px.
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)),
                (int) Math.ceil(metrics.descent - metrics.ascent), Bitmap.Config.ARGB_8888);
        // Drawing the baseline at -ascent puts the tallest glyph tops at y = 0; with ascent -30
        // the baseline sits at 30.
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
        return bitmap;
    }
}
