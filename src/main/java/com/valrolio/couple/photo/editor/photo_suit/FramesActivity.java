/*
 * Builds a three-column grid of drawable ids, either the suits or the backgrounds depending on the
 * extra_mode extra, and handles a tap by its position. The tapped item's view tag carries its list
 * position, which indexes back into the same array the list was filled from. In background mode
 * the id goes back to the caller as a result and the screen closes; otherwise the suit and its
 * matching fill go to MainActivityC.
 */
package com.valrolio.couple.photo.editor.photo_suit;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrolio.couple.photo.editor.photo_suit.adapter.FrameAdapter;
import com.valrolio.couple.photo.editor.photo_suit.adapter.ItemSpacingDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the suit frames and opens the editor on the tapped one. With extra_mode 1 it lists the
 * backgrounds instead and returns the tapped one as image_id.
 */
public class FramesActivity extends AppCompatActivity {
    static final int[] SUITS = {R.drawable.suit_1, R.drawable.suit_2};
    /**
     * Parallel to SUITS: position i here is the fill for SUITS[i], so both arrays need the same
     * length and order.
     */
    static final int[] SUIT_FILLS = {R.drawable.suit_1_fill, R.drawable.suit_2_fill};
    static final int[] BACKGROUNDS = {R.drawable.bg1, R.drawable.bg2, R.drawable.bg3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        final boolean backgroundMode = getIntent().getIntExtra("extra_mode", 0) == 1;
        List<Integer> frameIds = new ArrayList<>();
        for (int id : backgroundMode ? BACKGROUNDS : SUITS) {
            frameIds.add(id);
        }
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // ItemSpacingDecoration gets pixels, so 8 dp is converted first; at density 2.0 it gets
        // 16.
        recyclerView.addItemDecoration(new ItemSpacingDecoration(
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics())));
        recyclerView.setAdapter(new FrameAdapter(this, frameIds).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                if (backgroundMode) {
                    setResult(RESULT_OK, new Intent().putExtra("image_id", BACKGROUNDS[position]));
                    finish();
                } else {
                    Intent intent = new Intent(FramesActivity.this, MainActivityC.class);
                    intent.putExtra("image_id", SUITS[position]);
                    intent.putExtra("image_fill_id", SUIT_FILLS[position]);
                    // The frames screen stays open, so Back from the editor returns here.
                    startActivity(intent);
                }
            }
        }));
    }
}
