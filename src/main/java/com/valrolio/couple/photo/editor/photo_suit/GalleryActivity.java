/*
 * Loads the files of the gallery album folder, sorts them by modification time with the newest
 * first, and shows them in a three-column grid through GalleryAdapter. The activity and the
 * adapter are handed the same files list, and a tapped item's tag is its index in that list. A tap
 * hands the file to an outside viewer through a FileProvider content Uri; the Select and Delete
 * buttons only forward to the adapter's selection state.
 */
package com.valrolio.couple.photo.editor.photo_suit;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrolio.couple.photo.editor.photo_suit.adapter.GalleryAdapter;
import com.valrolio.couple.photo.editor.photo_suit.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * My creations: the pictures in the gallery folder, newest first. A tap opens one; Select switches
 * selection mode, and Delete deletes the checked pictures.
 */
public class GalleryActivity extends AppCompatActivity {
    private final List<File> files = new ArrayList<>();
    private GalleryAdapter galleryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        File[] saved = new File(FileUtil.getInstance(this).getAlbumDir(ToolType.GALLERY)).listFiles();
        // listFiles gives null when the folder is missing or can't be read, which leaves the grid
        // empty.
        if (saved != null) {
            files.addAll(Arrays.asList(saved));
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Comparing b before a reverses the order: a file changed at 2000 ms sorts ahead
                // of one changed at 1000 ms.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        galleryAdapter = new GalleryAdapter(this, files).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = files.get((Integer) v.getTag());
                // getUriForFile throws IllegalArgumentException unless the file lies under a root
                // configured for this authority.
                Uri uri = FileProvider.getUriForFile(GalleryActivity.this, getPackageName() + ".fileprovider", file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "image/*");
                // Lets the receiving viewer read the content Uri, which it could not open
                // otherwise.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(galleryAdapter);
        findViewById(R.id.btn_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                galleryAdapter.setSelectionMode(!galleryAdapter.isSelectionMode());
            }
        });
        findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                galleryAdapter.deleteSelected();
            }
        });
    }
}
