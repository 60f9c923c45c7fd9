/*
 * Builds an editable composite picture and hands a snapshot of it to the filter screen. onCreate
 * merges a background, a fill mask and an icon into the main image, then posts LayoutTask, which
 * scans the mask off the UI thread and splits the width into weighted left and right slots with
 * matching overlay slots. Photos come from the camera or a picker, go through a square crop and
 * land in a free slot through addImageSticker; image and text StickerViews are stacked over the
 * whole content area. Photo selection lives in selectedView and its StickerTag and drives the
 * options bar; SaveTask stores the layout bitmap in BitmapHolder and opens FilterMainActivity.
 */
package com.valrolio.couple.photo.editor.photo_suit;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.valrolio.couple.photo.editor.photo_suit.dialog.TextCallback;
import com.valrolio.couple.photo.editor.photo_suit.imagefilters.FilterMainActivity;
import com.valrolio.couple.photo.editor.photo_suit.permission.PermissionHelper;
import com.valrolio.couple.photo.editor.photo_suit.sticker.StickerView;
import com.valrolio.couple.photo.editor.photo_suit.text.TextDialog;
import com.valrolio.couple.photo.editor.photo_suit.touch.StickerTouchCallback;
import com.valrolio.couple.photo.editor.photo_suit.touch.StickerTouchListener;
import com.valrolio.couple.photo.editor.photo_suit.util.BitmapHolder;
import com.valrolio.couple.photo.editor.photo_suit.util.FileUtil;
import com.valrolio.couple.photo.editor.photo_suit.util.ProgressDialogs;
import com.valrolio.couple.photo.editor.photo_suit.util.StickerTag;
import com.valrolio.couple.photo.editor.photo_suit.util.ToastUtil;
import com.valrolio.couple.photo.editor.photo_suit.util.UriUtil;
import com.nileshp.multiphotopicker.photopicker.activity.PickImageActivity;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;

public class MainActivityC extends AppCompatActivity {
    /**
     * Shows the merged base image; it is rebuilt with a new background when the frames screen
     * returns request code 2.
     */
    ImageView mainPic;
    /**
     * Same view as rl_content: StickerViews are added to it at full size and saveLayoutBitmap
     * draws it into the saved snapshot.
     */
    RelativeLayout contentLayout;
    ImageButton buttonFlip;
    ImageButton buttonText;
    ImageButton buttonFront;
    ImageButton buttonFemaleStickers;
    ImageButton buttonMaleStickers;
    ImageButton buttonOptions;
    ImageButton buttonDelete;
    ImageButton buttonSave;
    LinearLayout iconContainerHolder;
    /**
     * The four slot layouts are created in LayoutTask.onPostExecute, not taken from the layout
     * file; each container holds at most one photo ImageView and the matching overlay holds its
     * transparent touch view.
     */
    RelativeLayout leftContainer;
    RelativeLayout rightContainer;
    LinearLayout iconOverlayHolder;
    RelativeLayout leftOverlay;
    RelativeLayout rightOverlay;
    LinearLayout optionsBar;
    /**
     * Camera output target; on request code 10 its existence is what tells a finished capture from
     * a cancelled one.
     */
    File cameraFile;
    /**
     * Overlay view of the selected photo; its StickerTag points at the photo ImageView, and a
     * selection only counts while the tag's selected flag is true.
     */
    View selectedView;
    LinearLayout takePicHolder;
    /**
     * Records which action to resume once the storage permission is granted: true opens the
     * camera, false opens the picker.
     */
    private boolean pendingCamera;
    LayoutTask layoutTask;
    /**
     * Current StickerView in edit mode; tracked apart from selectedView, so a photo and a sticker
     * can be selected at once.
     */
    private StickerView selectedSticker;
    /**
     * StickerViews in the order they were added; onBringToFront moves an entry to the end.
     */
    private ArrayList<View> stickerViews = new ArrayList<>();
    SaveTask saveTask;
    boolean optionsShown=false;
    /**
     * Draws rl_content into a bitmap the size of the layout, so the layout must already be
     * measured: a zero width or height makes createBitmap throw.
     */
    private String saveLayoutBitmap() {
        RelativeLayout relativeLayout = findViewById(R.id.rl_content);
        Bitmap b;
        try{
            b = Bitmap.createBitmap( relativeLayout.getWidth(), relativeLayout.getHeight(), Bitmap.Config.ARGB_8888);
        }catch(OutOfMemoryError e){
            // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha; a 1080 by 1080 layout
            // needs about 2.3 MB instead of 4.7 MB.
            b = Bitmap.createBitmap( relativeLayout.getWidth(), relativeLayout.getHeight(), Bitmap.Config.RGB_565);
        }
        Canvas c = new Canvas(b);
        relativeLayout.draw(c);
        // The snapshot is handed over through this static field rather than an Intent extra, which
        // avoids passing a large bitmap through the Binder.
        BitmapHolder.bitmap=b;
        return "";
    }

    /**
     * Width 0 with a weight lets LinearLayout share space in proportion to the weights; weights 39
     * and 61 give the two slots 39% and 61% of the width.
     */
    private LinearLayout.LayoutParams createWeightedParams(int weight) {
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        iconParams.weight = weight;
        return iconParams;
    }

    public static InputStream openInputStream(String path, Context context) throws IOException {
        URI uri = URI.create(path);
        // paths under /android_asset/ are read from the app's assets
        if (uri.getScheme().equals("file") && uri.getPath().startsWith("/android_asset/")) {
            String assetPath = uri.getPath().replace("/android_asset/", "");
            return context.getAssets().open(assetPath);
        }
        // Any other scheme is read through java.net.URL, so the path must be a full URI.
        return uri.toURL().openStream();
    }

    /**
     * Both buttons need the storage permission first: ibFemale captures with the camera, ibMale
     * opens the single-image picker, and pendingCamera lets onRequestPermissionsResult resume the
     * right one.
     */
    View.OnClickListener genderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ibFemale: {
                    if(PermissionHelper.hasStoragePermission(MainActivityC.this)){
                        openCamera();
                    }else{
                        pendingCamera=true;
                        PermissionHelper.requestStoragePermission(MainActivityC.this);
                    }
                    break;
                }
                case R.id.ibMale: {
                    if(PermissionHelper.hasStoragePermission(MainActivityC.this)){
                        pickImage();
                    }else{
                        pendingCamera=false;
                        PermissionHelper.requestStoragePermission(MainActivityC.this);
                    }

                    break;
                }
            }
        }
    };

    /**
     * Adds an image sticker over the whole content area, wires delete, reorder and select
     * callbacks, and makes it the active sticker.
     */
    private void addSticker(final Bitmap bitmap) {
        final StickerView stickerView = new StickerView(this);
        // The FontEntry tag with false and an empty name marks this as an image sticker, unlike
        // the text stickers from addTextSticker.
        stickerView.setTag(new FontEntry(false, "", null));
        stickerView.setBitmap(bitmap);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDelete() {
                stickerViews.remove(stickerView);
                contentLayout.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {

            }

            @Override
            public void onBringToFront(StickerView stickerView) {
                // Example: with [A, B, C], bringing B forward gives [A, C, B]; the last entry
                // returns early.
                int currentIndex=stickerViews.indexOf(stickerView);
                if(currentIndex==stickerViews.size()-1){
                    return;
                }
                StickerView sticker = (StickerView)
                        stickerViews.remove(currentIndex);
                stickerViews.add(stickerViews.size(), sticker);
            }

            @Override
            public void onSelect(StickerView stickerView) {
                // Moves edit mode from the previous sticker to the touched one, so only one
                // sticker shows its handles.
                selectedSticker.setInEdit(false);
                selectedSticker = stickerView;
                selectedSticker.setInEdit(true);
            }
        });
        // MATCH_PARENT gives every sticker the full content area; the StickerView positions its
        // bitmap inside it.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentLayout.addView(stickerView, layoutParams);
        stickerViews.add(stickerView);
        setActiveSticker(stickerView);
    }

    /**
     * Turns off edit mode on the previous sticker before enabling it on the new one.
     */
    private void setActiveSticker(StickerView stickerView) {
        if(selectedSticker!=null){
            selectedSticker.setInEdit(false);
        }
        selectedSticker=stickerView;
        selectedSticker.setInEdit(true);
    }

    /**
     * Leaves the reference in selectedSticker, so the next selection still switches edit mode off
     * on it.
     */
    private void clearActiveSticker() {
        if(selectedSticker!=null){
            selectedSticker.setInEdit(false);
        }
    }

    /**
     * Like addSticker, but the tag keeps the text and typeface so the sticker can be edited again
     * later.
     */
    private void addTextSticker(final Bitmap bitmap, final String text, final Typeface typeface) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setTag(new FontEntry(true, text, typeface));
        stickerView.setBitmap(bitmap);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDelete() {
                stickerViews.remove(stickerView);
                contentLayout.removeView(stickerView);
            }

            @Override
            public void onEdit(final StickerView stickerView) {
                // Reopens TextDialog with the stored text and typeface so the user edits the
                // current content instead of starting empty.
                FontEntry fontEntry = (FontEntry) stickerView.getTag();
                TextDialog textDialog = new TextDialog(MainActivityC.this);
                textDialog.init(false, fontEntry.getName(), fontEntry.getTypeface());
                textDialog.setCallback(new TextCallback() {
                    @Override
                    public void onResult(Bitmap b, String txt, Typeface typeface) {

                        if (b != null) {
                            stickerView.setBitmap(b);
                            // The tag is replaced together with the bitmap so the next edit starts
                            // from the new text.
                            stickerView.setTag(new FontEntry(true, txt, typeface));
                        } else {
                            Toast.makeText(MainActivityC.this, "Bitmap is null", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                textDialog.show();
            }

            @Override
            public void onBringToFront(StickerView stickerView) {
                int currentIndex=stickerViews.indexOf(stickerView);
                if(currentIndex==stickerViews.size()-1){
                    return;
                }
                StickerView sticker = (StickerView)
                        stickerViews.remove(currentIndex);
                stickerViews.add(stickerViews.size(), sticker);
            }

            @Override
            public void onSelect(StickerView stickerView) {
                selectedSticker.setInEdit(false);
                selectedSticker = stickerView;
                selectedSticker.setInEdit(true);
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        contentLayout.addView(stickerView, layoutParams);
        stickerViews.add(stickerView);
        setActiveSticker(stickerView);
    }

    /**
     * Handles the tool bar: the background and sticker buttons start pickers, the rest act on the
     * current selection or save.
     */
    View.OnClickListener toolClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = null;
            // Both sticker buttons keep request code 1, which onActivityResult answers by decoding
            // image_path; only the mode extra differs.
            int requestCode = 1;
            switch (v.getId()) {
                case R.id.ibBg: {
                    intent = new Intent(MainActivityC.this, FramesActivity.class);
                    intent.putExtra("extra_mode",1);
                    // Request code 2 sends the result to the background branch of
                    // onActivityResult; this case starts the activity itself and returns.
                    requestCode = 2;
                    startActivityForResult(intent, requestCode);
                    overridePendingTransition(0,0);
                    return;
                }
                case R.id.ibFemaleStickers: {
                    intent = new Intent(MainActivityC.this, IconActivity.class);
                    intent.putExtra("mode", 1);
                    break;
                }
                case R.id.ibMaleStickers: {
                    intent = new Intent(MainActivityC.this, IconActivity.class);
                    intent.putExtra("mode", 0);
                    break;
                }
                case R.id.ibDelete: {

                    deleteSelected();
                    // After a delete nothing is selected, so the options bar is hidden.
                    hideOptionsIfNoSelection();
                    return;
                }
                case R.id.ibSave: {
                    saveTask=new SaveTask();
                    saveTask.execute();
                    return;
                }
                case R.id.ibOptions: {
                    // Toggles the bar from its current visibility rather than the optionsShown
                    // field.
                    boolean optionsHidden=optionsBar.getVisibility()!=View.VISIBLE;

                    if(optionsHidden){
                        showOptions();
                    }else{
                        hideOptions();
                    }
                    return;
                }
                default:
                    return;
            }
            // Only the two sticker cases reach this point.
            startActivityForResult(intent, requestCode);
            overridePendingTransition(0,0);
        }
    };

    /**
     * Snapshots the layout and opens the filter screen, with a progress dialog in between.
     */
    private class SaveTask extends AsyncTask<Void,Void,Void>{
        Dialog progressDialog;
        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The snapshot was already stored in BitmapHolder during onPreExecute, so the next
            // screen is started as soon as the dialog closes.
            progressDialog.dismiss();
            startActivity(new Intent(MainActivityC.this, FilterMainActivity.class));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The selection border and sticker edit handles are cleared before the snapshot, so
            // they do not show up in the saved image. Views are drawn on the UI thread only.
            deselectCurrent();
            clearActiveSticker();
            saveLayoutBitmap();
            progressDialog=ProgressDialogs.createProgressDialog(MainActivityC.this);
            progressDialog.show();
        }
    }
    /**
     * Starts the system camera, writing the full-size photo into cameraFile; the result comes back
     * as request code 10.
     */
    private void openCamera() {
        Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try{
            // Deleting the fresh file means that on return its existence shows the camera wrote a
            // photo.
            cameraFile = FileUtil.getInstance(this).createImageFile(ToolType.CAMERA, "TEMP_", ".jpg");
            //delete if already existing
            cameraFile.delete();
        }catch(Exception e){
            Toast.makeText(this, "Please check SD card!", Toast.LENGTH_LONG).show();
            return;
        }
        Uri uri=null;
        if (Build.VERSION.SDK_INT < 24) {
            uri=Uri.fromFile(cameraFile);
        } else {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() +".fileprovider", cameraFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 10);
    }
    /**
     * Both limits are 1, so the picker returns exactly one path in KEY_DATA_RESULT under request
     * code 1001.
     */
    private void pickImage() {
        Intent intent = new Intent(this, PickImageActivity.class);
        intent.putExtra("KEY_LIMIT_MAX_IMAGE", 1);
        intent.putExtra("KEY_LIMIT_MIN_IMAGE", 1);
        startActivityForResult(intent, 1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onActivityResult", requestCode + ":" + resultCode);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Code 1: image_path is a URI string from IconActivity that openInputStream resolves.
            String stickerPath = data.getStringExtra("image_path");

            // try-with-resources closes the stream once the bitmap is decoded, on success and on
            // failure.
            try (InputStream stickerStream = openInputStream(stickerPath, this)) {
                addSticker(BitmapFactory.decodeStream(stickerStream));
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Could not open the sticker", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            //change bg
            int bgId = data.getIntExtra("image_id", R.drawable.bg1);
            Bitmap bg = BitmapFactory.decodeResource(getResources(), bgId);
            // The icon and fill mask stay those of the launching intent, so only the background
            // changes in the rebuilt image.
            int iconId = getIntent().getIntExtra("image_id", 0);
            int iconIdBg = getIntent().getIntExtra("image_fill_id", 0);
            Bitmap iconBg = BitmapFactory.decodeResource(getResources(), iconIdBg);
            Bitmap icon = BitmapFactory.decodeResource(getResources(), iconId);
            mainPic.setImageBitmap(mergeBitmaps(bg,iconBg, icon));
        } else if (requestCode == 9 && resultCode == RESULT_OK) {
            if (data == null) {
                Toast.makeText(this, "No Picture Selected", Toast.LENGTH_SHORT).show();
                return;
            }
            // get global uri
            Uri globalUri = data.getData();
            //Attempt to get actual path
            String selectedImagePathFromUri = UriUtil.getPath(this, globalUri);
            startCrop(selectedImagePathFromUri);
        }
        else if(resultCode==RESULT_OK&&requestCode==1001){
            // Code 1001 uses the first path only, matching the limit of one set in pickImage.
            ArrayList<String> imagePathList = data.getExtras().getStringArrayList("KEY_DATA_RESULT");
            if (imagePathList == null || imagePathList.isEmpty()) return;

            if (imagePathList.size() > 0) {
                startCrop(imagePathList.get(0));
            }
        }
        else if(requestCode==10){
            // Code 10 does not check resultCode; a cancelled capture leaves no file because
            // openCamera deleted it, and this returns.
            if(cameraFile==null||!cameraFile.exists())
                return;
            startCrop(cameraFile.getAbsolutePath());
        } else if (requestCode == 203) {
            // Request code 203 is the crop result. Only a successful crop adds an image; an error
            // is told to the user.
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                //get uri
                String filePath= UriUtil.getPath(this, result.getUri());
                Bitmap croppedImage =BitmapFactory.decodeFile(filePath);
                //Put cropped image into image sticker
                addImageSticker(croppedImage);
            } else if (resultCode == 204) {
                //Handle crop error
                Exception error = result.getError();
                Toast.makeText(this, "Could not crop the picture: " + error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main_c);
        getSupportActionBar().hide();
        contentLayout=findViewById(R.id.rl_content);
        takePicHolder=findViewById(R.id.ll_take_pic_button);


        // Both ids come from the launching intent and default to 0 when missing.
        int iconId = getIntent().getIntExtra("image_id", 0);
        int iconIdBg = getIntent().getIntExtra("image_fill_id", 0);
        optionsBar = findViewById(R.id.llOptionsBar);
        iconContainerHolder = findViewById(R.id.llIconContainerHolder);
        iconOverlayHolder = findViewById(R.id.llIconContainerHolderOverlay);
        // Posting runs the task after the holder is attached, so the slot views are added to a
        // live hierarchy.
        iconContainerHolder.post(new Runnable() {
            @Override
            public void run() {
                layoutTask = new LayoutTask();
                // The fill mask is decoded on the UI thread; only the per-pixel scan in
                // computeBounds runs in the background.
                layoutTask.execute(BitmapFactory.decodeResource(getResources(), iconIdBg));
            }
        });

        mainPic = findViewById(R.id.ivMainPic);
        Bitmap bg = BitmapFactory.decodeResource(getResources(), R.drawable.bg1);
        Bitmap iconBg = BitmapFactory.decodeResource(getResources(), iconIdBg);
        Bitmap icon = BitmapFactory.decodeResource(getResources(), iconId);
        // The first image uses bg1 until the user picks another background.
        mainPic.setImageBitmap(mergeBitmaps(bg,  iconBg, icon));

        buttonFemaleStickers = findViewById(R.id.ibFemaleStickers);
        buttonMaleStickers = findViewById(R.id.ibMaleStickers);
        buttonOptions = findViewById(R.id.ibOptions);
        buttonDelete = findViewById(R.id.ibDelete);
        buttonSave= findViewById(R.id.ibSave);
        findViewById(R.id.ibBg).setOnClickListener(toolClickListener);
        buttonFemaleStickers.setOnClickListener(toolClickListener);
        buttonMaleStickers.setOnClickListener(toolClickListener);
        buttonOptions.setOnClickListener(toolClickListener);
        buttonDelete.setOnClickListener(toolClickListener);
        buttonSave.setOnClickListener(toolClickListener);
        buttonFlip = findViewById(R.id.ibFlip);
        buttonText = findViewById(R.id.ibText);
        buttonFront = findViewById(R.id.ibFront);
        buttonFlip.setOnClickListener(editClickListener);
        buttonText.setOnClickListener(editClickListener);
        buttonFront.setOnClickListener(editClickListener);
        findViewById(R.id.ibMale).setOnClickListener(genderClickListener);
        findViewById(R.id.ibFemale).setOnClickListener(genderClickListener);
        // The option buttons start at zero scale, so showOptions can grow them in.
        hideOptionButtons();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(saveTask!=null){
            if(saveTask.getStatus()== AsyncTask.Status.RUNNING){//cancel only if still running
                saveTask.cancel(true);
            }
        }
        if(layoutTask!=null){
            if(layoutTask.getStatus()== AsyncTask.Status.RUNNING){//cancel only if still running
                layoutTask.cancel(true);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted
                    if(pendingCamera)
                        openCamera();
                    else
                        pickImage();

                } else {

                    // permission denied
                    Toast.makeText(this,
                            "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();

                }
                return;

            }

        }
    }

    /**
     * Places a cropped photo in the first empty slot, left before right, and selects it. It uses
     * the slot layouts built by LayoutTask, so it expects that task to have finished.
     */
    public void addImageSticker(Bitmap iconBitmap) {
        // Two views per photo: iconView shows the bitmap in the container layer, and the
        // transparent iconViewOverlay in the overlay layer takes touches and shows the selection
        // border.
        ImageView iconView = new ImageView(this);
        ImageView iconViewOverlay = new ImageView(this);
        iconView.setImageBitmap(iconBitmap);
        iconView.setTag(new StickerTag(iconBitmap, true, false, null));
        // Only the overlay's tag holds iconView, which is how selection, flip, swap and delete
        // find the photo.
        iconViewOverlay.setTag(new StickerTag(iconBitmap, true, false, iconView));
        // Selecting the overlay clears any earlier selection and shows the options bar.
        selectView(iconViewOverlay);

        final StickerTouchListener stickerTouchListener=new StickerTouchListener();
        iconView.setOnTouchListener(stickerTouchListener);

        StickerTouchListener stickerTouchListener2 = new StickerTouchListener();
        stickerTouchListener2.setCallback(new StickerTouchCallback() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches on the overlay are replayed on iconView's listener so the visible photo
                // follows the finger; returning false passes the event on.
                stickerTouchListener.onTouch(iconView, event);
                return false;
            }

            @Override
            public void onSelect(View v) {
                selectView(v);
            }
        });
        iconViewOverlay.setOnTouchListener(stickerTouchListener2);
        selectedView = iconViewOverlay;

        // dp values become pixels through the screen density; at density 3 the padding is 6 px and
        // the square side 420 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140, getResources().getDisplayMetrics());

        // A square centred in its slot; the same params object is used for the photo and its
        // overlay so the two line up.
        RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(width, width);
        iconLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        iconView.setPadding(padding, padding, padding, padding);
        // If both slots already hold a photo, neither branch runs and no view is added.
        if (leftContainer.getChildCount() == 0) {
            leftContainer.addView(iconView, iconLayoutParams);
            leftOverlay.addView(iconViewOverlay, iconLayoutParams);
        } else if (rightContainer.getChildCount() == 0) {
            rightContainer.addView(iconView, iconLayoutParams);
            rightOverlay.addView(iconViewOverlay, iconLayoutParams);
        }

        // With both slots filled, the take-picture buttons are hidden; deleteSelected shows them
        // again.
        if(leftContainer.getChildCount() > 0 && rightContainer.getChildCount() > 0){
            takePicHolder.setVisibility(View.GONE);
        }
    }

    /**
     * Visits every pixel with getPixel, which is why it runs in LayoutTask. Any pixel whose packed
     * ARGB value is non-zero counts as content.
     */
    public Integer[] computeBounds(Bitmap bitmap) {
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        Log.e("w:h", width + ":" + height);
        int leftMargin, topMargin, bottomMargin, rightMargin;
        bottomMargin = topMargin = height;
        leftMargin = rightMargin = width;
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                if (bitmap.getPixel(x, y) != 0) {
                    if (x < leftMargin)
                        leftMargin = x;
                    // rightMargin is measured from the right edge, so the rightmost content column
                    // x gives width - x.
                    if ((width - x) < rightMargin)
                        rightMargin = (width - x);
                    if (y < topMargin)
                        topMargin = y;
                    if ((height - y) < bottomMargin)
                        bottomMargin = (height - y);
                }
            }
        }
        // The split point is the middle of the non-transparent column range, so both containers
        // end up weighted by how much of the fill image lies on each side of that point. Example:
        // width 100, opaque columns 20..59 give leftMargin 20 and rightMargin 41, so leftWeight is
        // 20 + (100 - 41 - 20) / 2 = 39 and rightWeight is 61. A fully transparent bitmap leaves
        // both margins at their start values and yields a negative leftWeight.
        int leftWeight = leftMargin + ((width - rightMargin - leftMargin) / 2);
        int rightWeight = width - leftWeight;
        return new Integer[]{leftWeight, rightWeight};
    }

    /**
     * Runs computeBounds in the background, then builds the left and right slots on the UI thread
     * with the returned weights.
     */
    public class LayoutTask extends AsyncTask<Bitmap, Void, Integer[]> {

        @Override
        protected Integer[] doInBackground(Bitmap... params) {
            return computeBounds(params[0]);
        }

        @Override
        protected void onPostExecute(Integer[] weights) {
            super.onPostExecute(weights);
            int leftWeight = weights[0];
            int rightWeight = weights[1];
            // The container row and the overlay row get the same two weights, so each overlay lies
            // exactly over its container.
            leftContainer = new RelativeLayout(MainActivityC.this);
            rightContainer = new RelativeLayout(MainActivityC.this);
            iconContainerHolder.addView(leftContainer, createWeightedParams(leftWeight));
            iconContainerHolder.addView(rightContainer, createWeightedParams(rightWeight));
            //Overlays
            leftOverlay = new RelativeLayout(MainActivityC.this);
            rightOverlay = new RelativeLayout(MainActivityC.this);
            iconOverlayHolder.addView(leftOverlay, createWeightedParams(leftWeight));
            iconOverlayHolder.addView(rightOverlay, createWeightedParams(rightWeight));
            //touching an empty area deselects the current view
            leftContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    deselectCurrent();
                    hideOptionsIfNoSelection();
                    // Returning false lets the rest of the gesture go on to other views.
                    return false;
                }
            });
            rightContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    deselectCurrent();
                    hideOptionsIfNoSelection();
                    return false;
                }
            });
        }
    }

    /**
     * Checks visibility first so the hide animation is not started again while the bar is already
     * gone.
     */
    private void hideOptionsIfNoSelection() {
        if(isOptionsVisible()){
            if (!hasSelection()) {
                hideOptions();
            }
        }
    }

    /**
     * Each button pops to 1.1 scale in 150 ms, then shrinks to 0 in 300 ms.
     */
    public void hideOptions() {
        buttonFront.animate().scaleX(1.1f).scaleY(1.1f).setDuration(150).withEndAction(new Runnable() {
            @Override
            public void run() {
                buttonFront.animate().scaleX(0).scaleY(0).setDuration(300).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // The bar is set to GONE only when buttonFront's shrink ends, so
                        // isOptionsVisible stays true while it runs.
                        optionsBar.setVisibility(View.GONE);
                    }
                });
            }
        });
        buttonDelete.animate().scaleX(1.1f).scaleY(1.1f).setDuration(150).withEndAction(new Runnable() {
            @Override
            public void run() {
                buttonDelete.animate().scaleX(0).scaleY(0).setDuration(300).start();
            }
        });
        buttonFlip.animate().scaleX(1.1f).scaleY(1.1f).setDuration(150).withEndAction(new Runnable() {
            @Override
            public void run() {
                buttonFlip.animate().scaleX(0).scaleY(0).setDuration(300).start();
            }
        });
    }
    /**
     * Starts shrink animations only; optionsBar visibility is not changed here.
     */
    public void hideOptionButtons() {
        buttonFront.animate().scaleX(0).scaleY(0).start();
        buttonDelete.animate().scaleX(0).scaleY(0).start();
        buttonFlip.animate().scaleX(0).scaleY(0).start();
    }

    /**
     * Used by both option helpers to avoid restarting an animation already in that state.
     */
    private boolean isOptionsVisible(){
        return optionsBar.getVisibility()==View.VISIBLE;
    }


    /**
     * Handles flip, adding text and swapping; flip and swap act on the selected photo.
     */
    View.OnClickListener editClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ibFlip: {
                    toggleFlip();
                    return;
                }
                case R.id.ibText: {
                    TextDialog textDialog = new TextDialog(MainActivityC.this);
                    // false with a null text and typeface opens an empty dialog for a new text
                    // sticker.
                    textDialog.init(false, null, null);
                    textDialog.setCallback(new TextCallback() {
                        @Override
                        public void onResult(Bitmap b, String txt, Typeface typeface) {
                            if (b != null) {
                                addTextSticker(b, txt, typeface);
                            } else {
                                Toast.makeText(MainActivityC.this, "Bitmap is null", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    textDialog.show();
                    //add text
                    return;
                }
                case R.id.ibFront: {
                    // ibFront moves the selected photo to the other slot through
                    // swapWithOtherContainer.
                    swapWithOtherContainer();
                }
            }
        }
    };

    /**
     * If the other slot is empty, the photo and its overlay move there; otherwise the two photos
     * trade bitmaps and stay in their views.
     */
    public void swapWithOtherContainer() {
        if (hasSelection()) {
            StickerTag tag = ((StickerTag) selectedView.getTag());
            // The photo's parent tells which side it is on; its overlay is in the overlay layout
            // of the same side.
            RelativeLayout parent = (RelativeLayout) tag.view.getParent();

            if (parent == leftContainer) {
                //move selected to right
                if (rightContainer.getChildCount() == 0) {
                    //just move
                    leftContainer.removeView(tag.view);
                    leftOverlay.removeView(selectedView);
                    rightContainer.addView(tag.view);
                    rightOverlay.addView(selectedView);
                } else {
                    //get bitmap of selected
                    Bitmap selectedBitmap = Bitmap.createBitmap(tag.bitmap);
                    RelativeLayout otherContainer = rightOverlay;
                    // Child 0 of the other overlay is its touch view, whose tag points at the
                    // other photo view and its bitmap.
                    ImageView otherImageView = (ImageView) otherContainer.getChildAt(0);
                    StickerTag otherTag = (StickerTag) otherImageView.getTag();
                    Bitmap otherBitmap = Bitmap.createBitmap(otherTag.bitmap);
                    //bind the other's bitmap to selected
                    tag.view.setImageBitmap(otherBitmap);
                    //bind selected to other
                    otherTag.view.setImageBitmap(selectedBitmap);
                    // Both tags take the swapped bitmaps so later flips and swaps start from the
                    // new pictures.
                    tag.bitmap = otherBitmap;
                    otherTag.bitmap = selectedBitmap;
                    // Both now show their bitmaps unflipped.
                    tag.flipped = otherTag.flipped = false;
                }
            } else if (parent == rightContainer) {
                //move selected to left
                if (leftContainer.getChildCount() == 0) {
                    //just move
                    rightContainer.removeView(tag.view);
                    rightOverlay.removeView(selectedView);
                    leftContainer.addView(tag.view);
                    leftOverlay.addView(selectedView);
                } else {
                    //get bitmap of selected
                    Bitmap selectedBitmap = Bitmap.createBitmap(tag.bitmap);
                    RelativeLayout otherContainer = leftOverlay;
                    ImageView otherImageView = (ImageView) otherContainer.getChildAt(0);
                    StickerTag otherTag = (StickerTag) otherImageView.getTag();
                    Bitmap otherBitmap = Bitmap.createBitmap(otherTag.bitmap);
                    //bind the other's bitmap to selected
                    tag.view.setImageBitmap(otherBitmap);
                    //bind selected to other
                    otherTag.view.setImageBitmap(selectedBitmap);
                    tag.bitmap = otherBitmap;
                    otherTag.bitmap = selectedBitmap;
                    // Both now show their bitmaps unflipped.
                    tag.flipped = otherTag.flipped = false;
                }
            }
        } else {
            ToastUtil.showSnackbar(this, "No view is selected!");
        }
    }

    /**
     * Builds the base image: the background with the mask's shape cut out, then the icon drawn on
     * top.
     */
    public Bitmap mergeBitmaps(Bitmap bg, Bitmap iconBg, Bitmap overlay) {
        Bitmap bgBitmap=Bitmap.createScaledBitmap(bg, bg.getWidth(), bg.getHeight(), true);
        Bitmap iconBgBitmap = Bitmap.createScaledBitmap(iconBg, iconBg.getWidth(), iconBg.getHeight(), true);
        // The result has the mask's size; a bigger background is cut off at the right and bottom
        // edges.
        Bitmap bitmapOverlay = Bitmap.createBitmap(iconBgBitmap.getWidth(), iconBgBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapOverlay);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // With XOR, where the mask and background are both opaque the result alpha is 1 + 1 - 2 =
        // 0, so the mask shape is cut out; where the mask is transparent the background stays.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
        canvas.drawBitmap(bgBitmap, 0, 0, null);
        canvas.drawBitmap(iconBgBitmap, 0, 0, paint);
        paint.setXfermode(null);
        // The icon is drawn with normal blending at the top-left corner over the cut-out result.
        canvas.drawBitmap(overlay, 0, 0, null);
        return bitmapOverlay;
    }

    /**
     * Makes the bar visible first, then grows the buttons one after another: front, delete, flip,
     * 150 ms each.
     */
    public void showOptions() {
        optionsBar.setVisibility(View.VISIBLE);

        buttonFront.animate().scaleX(1).scaleY(1).setDuration(150).withEndAction(new Runnable() {
            @Override
            public void run() {
                buttonDelete.animate().scaleX(1).scaleY(1).setDuration(150).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        buttonFlip.animate().scaleX(1).scaleY(1).setDuration(150).start();
                    }
                });
            }
        });
    }

    /**
     * Opens the crop screen with a fixed 1:1 aspect ratio; its result comes back to
     * onActivityResult.
     */
    public void startCrop(String path) {
        CropImage.ActivityBuilder cropBuilder = CropImage.activity(Uri.fromFile(new File(path)));
        cropBuilder.setAspectRatio(1, 1);
        cropBuilder.start(this);
    }

    /**
     * Clears the red border and the selected flag; the view stays in selectedView, and
     * hasSelection then returns false.
     */
    public void deselectView(View view) {
        if (view != null) {
            view.setBackgroundResource(R.drawable.bg_rec_transparent);
            ((StickerTag) view.getTag()).selected = false;
        }
    }

    /**
     * Clears the previous selection first, so at most one overlay has the red border.
     */
    private void selectView(View view) {
        deselectCurrent();
        view.setBackgroundResource(R.drawable.bg_rec_red);
        ((StickerTag) view.getTag()).selected = true;
        selectedView = view;
        showOptionsIfSelected();
    }

    /**
     * Checks visibility first so a new selection does not replay the show animation.
     */
    private void showOptionsIfSelected() {
        if(!isOptionsVisible()){
            if (hasSelection()) {
                showOptions();
            }
        }
    }

    /**
     * True only when a view is stored and its tag's selected flag is set.
     */
    public boolean hasSelection() {
        if (selectedView != null)
            return ((StickerTag) selectedView.getTag()).selected;
        return false;
    }

    /**
     * Removes the selected photo and its overlay from their slots and clears selectedView.
     */
    public void deleteSelected() {
        if (hasSelection()) {
            StickerTag selectedTag = (StickerTag) selectedView.getTag();
            RelativeLayout parent = (RelativeLayout) selectedTag.view.getParent();
            RelativeLayout overlayParent = (RelativeLayout) selectedView.getParent();
            parent.removeView(selectedTag.view);
            overlayParent.removeView(selectedView);
            selectedView = null;
            // A slot is free again, so the take-picture buttons come back.
            takePicHolder.setVisibility(View.VISIBLE);
        } else {
            ToastUtil.showSnackbar(this, "No view is selected!");
        }
    }

    public void deselectCurrent() {
        deselectView(selectedView);

    }

    /**
     * tag.bitmap always holds the unflipped picture; flipping draws a mirrored copy of it and
     * unflipping shows it again.
     */
    public void toggleFlip() {
        if (hasSelection()) {
            StickerTag tag = ((StickerTag) selectedView.getTag());
            Bitmap orgBitmap = tag.bitmap;
            if (!tag.flipped) {
                tag.view.setImageBitmap(transformBitmap(orgBitmap, 2));
                tag.flipped = true;
            } else {
                tag.view.setImageBitmap(orgBitmap);
                tag.flipped = false;
            }
        } else {
            ToastUtil.showSnackbar(this, "No view is selected!");
        }
    }

    /**
     * Returns a mirrored copy: key 1 flips vertically, key 2 horizontally, and any other key
     * returns null.
     */
    public Bitmap transformBitmap(Bitmap bitmap,
                                  int key) {
        Bitmap reflectionImage = null;
        Matrix matrix = new Matrix();
        switch (key) {
            case 1: /* vertical flip */
                matrix.preScale(1.0f, -1.0f);
                break;
            case 2: /* horizontal flip */
                matrix.preScale(-1.0f, 1.0f);
                break;
            default:
                return reflectionImage;
        }
        // The matrix is applied over the full bitmap, with filtering turned on.
        reflectionImage = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        return reflectionImage;
    }
}
