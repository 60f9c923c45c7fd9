/*
 * Displays the bitmap held in BitmapHolder and hosts one FilterListFragment in a single-page
 * ViewPager. The fragment reports picks through onFilterSelected, which rebuilds shownBitmap from
 * the holder's bitmap and puts it on screen. Save writes whatever shownBitmap holds at that moment
 * into the gallery folder and reports the path or the failure in a toast.
 */
package com.valrolio.couple.photo.editor.photo_suit.imagefilters;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valrolio.couple.photo.editor.photo_suit.R;
import com.valrolio.couple.photo.editor.photo_suit.ToolType;
import com.valrolio.couple.photo.editor.photo_suit.util.BitmapHolder;
import com.valrolio.couple.photo.editor.photo_suit.util.FileUtil;
import com.zomato.photofilters.imageprocessors.Filter;

/**
 * Shows the editor's snapshot from BitmapHolder with the filter thumbnails below it; a tapped
 * filter is applied to the snapshot, and Save keeps the shown picture in the gallery folder.
 */
public class FilterMainActivity extends AppCompatActivity implements FilterListFragment.OnFilterSelectedListener {
    private ImageView imageView;
    /**
     * What is on screen and what Save writes; onFilterSelected keeps it in step with the image
     * view.
     */
    private Bitmap shownBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_main);
        imageView = findViewById(R.id.iv_filter_image);
        // Shows the unfiltered snapshot right away and sets shownBitmap, so Save works before any
        // filter is tapped; imageView has to be found before this call.
        onFilterSelected(null);

        final FilterListFragment filterListFragment = new FilterListFragment();
        filterListFragment.setFilterListener(this);
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // getCount is 1, so the pager only asks for position 0 and this one instance
                // serves it.
                return filterListFragment;
            }

            @Override
            public int getCount() {
                return 1;
            }
        });

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = FileUtil.saveBitmap(ToolType.GALLERY, shownBitmap, FilterMainActivity.this);
                Toast.makeText(FilterMainActivity.this, path != null ? "Saved to " + path : "Could not save the picture",
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    /** The Normal entry's filter is null and shows the snapshot unfiltered. */
    @Override
    public void onFilterSelected(Filter filter) {
        shownBitmap = filter == null ? BitmapHolder.bitmap : filter.processFilter(BitmapHolder.bitmap);
        imageView.setImageBitmap(shownBitmap);
    }
}
