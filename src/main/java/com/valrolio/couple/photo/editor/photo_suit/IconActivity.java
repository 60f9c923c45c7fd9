/*
 * Fills a four-column grid with the asset paths under one sticker folder, picked by the mode
 * extra, and returns the tapped path to the caller before closing.
 */
package com.valrolio.couple.photo.editor.photo_suit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrolio.couple.photo.editor.photo_suit.adapter.IconAdapter;
import com.valrolio.couple.photo.editor.photo_suit.util.FileUtil;

/**
 * Lists one sticker set from the assets (mode 1 the female set, 0 the male set) and returns the
 * tapped sticker's path as image_path.
 */
public class IconActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        // Any mode other than 1, including a missing extra, falls back to the male set.
        String folder = getIntent().getIntExtra("mode", 0) == 1 ? "stickers/female" : "stickers/male";
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(new IconAdapter(this, FileUtil.listAssetFiles(this, folder)).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item's tag is the asset path string itself, not a position, so it is passed
                // through unchanged.
                setResult(RESULT_OK, new Intent().putExtra("image_path", (String) v.getTag()));
                finish();
            }
        }));
    }
}
