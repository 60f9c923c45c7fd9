/*
 * Builds app folders and image files and lists asset files. A lazily created singleton keeps the
 * application context in a static field, so getInstance must run before any method that calls
 * getBaseDir. saveBitmap goes through getInstance, createImageFile and getAlbumDir, and
 * getAlbumDir builds its path from getRootDir on external storage.
 */
package com.valrolio.couple.photo.editor.photo_suit.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.valrolio.couple.photo.editor.photo_suit.ToolType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileUtil {

    /**
     * Assigned once inside getInstance; getBaseDir dereferences it.
     */
    private static Context appContext;
    private static FileUtil instance;

    /**
     * Creates the app folders under the internal files directory if external storage is available.
     */
    private FileUtil() {

        // The two folders are created under the base directory from getBaseDir, and only when
        // isStorageAvailable reports external storage as mounted and readable and writable.
        if (isStorageAvailable()) {
            getOrCreateDir("Traditional Couples");
            getOrCreateDir("Traditional Couples/.TEMP");
        }
    }


    /**
     * Lists all files available in a specific folder under application's asset folder.
     *
     * @param context Activity used to access the assets.
     * @param folder  Path to folder containing the files.
     * @return Paths to the files in list format
     */

    public static List<String> listAssetFiles(Activity context, String folder) {
        List<String> list = new ArrayList<>();
        String[] files;

        try {
            files = context.getAssets().list(folder);
            list.addAll(Arrays.asList(files));

            for (int i = 0; i < list.size(); ++i) {
                String name = list.get(i);
                list.set(i, "file:///android_asset" + "/" + folder + File.separator + name);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * CAMERA and TEXT each get their own folder, and every other tool type falls back to "Gallery
     * Dir".
     */
    private String getFolderName(ToolType toolType) {
        if (toolType == ToolType.CAMERA)
            return "Camera Dir";
        else if (toolType == ToolType.TEXT)
            return "Traditional Couples/.TEMP";
        return "Gallery Dir";
    }

    public static FileUtil getInstance(Context context) {
        // Double-checked locking creates one instance; the application context is stored instead
        // of the caller's context.
        if (instance == null) {
            synchronized (FileUtil.class) {
                if (instance == null) {
                    appContext = context.getApplicationContext();
                    instance = new FileUtil();
                }
            }
        }

        return instance;
    }

    private static String getBaseDir() {
        return appContext.getFilesDir().getAbsolutePath() + "/";
    }

    /**
     * Writes a lossless PNG, for which Android ignores the quality value of 100, and returns the
     * new file's absolute path; on any exception it logs and returns null.
     */
    public static String saveBitmap(ToolType toolType, Bitmap bitmap, Context context) {
        try {
            File file = getInstance(context).createImageFile(toolType, "IMG_", ".png");
            FileOutputStream fout = new FileOutputStream(file);
            // The inner finally closes the stream even if compress or flush throws.
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
                fout.flush();
            } finally {
                fout.close();
            }

            return file.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e("path", e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("path", e.getMessage());
        } catch (Exception e) {
            Log.e("path", e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    public File getOrCreateDir(String folderName) {
        File file = new File(getBaseDir() + folderName);
        // The result of mkdirs is ignored, so the returned File may not exist.
        file.mkdirs();
        return file;
    }

    /**
     * Creates a new file in "<root>/<dir>/<prefix+timeStamp(now)+suffix>" path.
     *
     * @param type   Tool type that selects the directory.
     * @param prefix File name prefix.
     * @param suffix File name suffix, usually the extension of the file.
     * @return An instance of new file.
     * @throws IOException if file could not be created.
     */
    public File createImageFile(ToolType type, String prefix, String suffix) throws IOException {
        // The name is the prefix, the current epoch milliseconds and the suffix, for example
        // "IMG_<millis>.png"; the file is returned whether or not createNewFile made a new one.
        File file = new File(getAlbumDir(type) + File.separator + prefix + System.currentTimeMillis() + suffix);
        file.createNewFile();

        return file;
    }

    public String getAlbumDir(ToolType toolType) {
        File dir = new File(getRootDir() + File.separator + getFolderName(toolType));

        // The .nomedia marker, which keeps the media scanner from indexing the folder, is only
        // written when the TEXT folder is first created.
        if (!dir.exists()) {
            dir.mkdirs();

            if (toolType == ToolType.TEXT) {
                File noMedia = new File(dir.getAbsolutePath() + File.separator + ".nomedia");

                if (!noMedia.exists()) {
                    try {
                        noMedia.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return dir.getAbsolutePath();
    }

    public String getRootDir() {
        // Rooted in the public external storage directory, unlike getBaseDir, which uses the app's
        // internal files directory.
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Traditional Couples");

        if (!dir.exists())
            dir.mkdirs();

        return dir.getAbsolutePath();
    }

    public boolean isStorageAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) &&
                Environment.getExternalStorageDirectory().canWrite() &&
                Environment.getExternalStorageDirectory().canRead();
    }
}
