/* Stand-in for the multi photo picker library (not served by any registry here). */
package com.nileshp.multiphotopicker.photopicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the image files under the Pictures and DCIM folders; Done returns the checked paths once
 * their number lies between KEY_LIMIT_MIN_IMAGE and KEY_LIMIT_MAX_IMAGE.
 */
public class PickImageActivity extends Activity {
    public static final String KEY_LIMIT_MAX_IMAGE = "KEY_LIMIT_MAX_IMAGE";
    public static final String KEY_LIMIT_MIN_IMAGE = "KEY_LIMIT_MIN_IMAGE";
    public static final String KEY_DATA_RESULT = "KEY_DATA_RESULT";

    private final ArrayList<String> paths = new ArrayList<>();
    private ListView listView;
    private Button doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));

        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Each row shows a file path as plain text, with no image preview.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int count = listView.getCheckedItemCount();
                // The limits are read from the launching intent on each tap, so taps outside the
                // limits keep Done disabled.
                doneButton.setEnabled(count >= getIntent().getIntExtra(KEY_LIMIT_MIN_IMAGE, 1)
                        && count <= getIntent().getIntExtra(KEY_LIMIT_MAX_IMAGE, Integer.MAX_VALUE));
            }
        });
        doneButton = new Button(this);
        doneButton.setText("Done");
        doneButton.setEnabled(false);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> picked = new ArrayList<>();
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                for (int i = 0; i < paths.size(); i++) {
                    if (checked.get(i)) {
                        picked.add(paths.get(i));
                    }
                }
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(KEY_DATA_RESULT, picked));
                finish();
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(doneButton);
        layout.addView(listView);
        setContentView(layout);
    }

    private void collect(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                collect(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                paths.add(file.getAbsolutePath());
            }
        }
    }
}
