/*
 * Shows a list dialog for an image link and either shares the image through an app chooser or
 * saves it under the public Pictures folder. newInstance stores the link in the arguments, and
 * onCreateDialog reads it back and picks the title and option strings from it. Both actions
 * download the original-size file through Glide on an RxJava IO thread, then continue on the main
 * thread. They start activities from the application context captured in onCreateDialog, so every
 * intent they launch carries FLAG_ACTIVITY_NEW_TASK. Saving first checks storage permission, then
 * copies the file to an unused name, registers it with MediaStore and opens it.
 */
package com.qz.android.timeline;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.qz.android.R;

import java.io.File;
import java.util.Locale;
import java.util.Random;

import org.apache.commons.imaging.ImageFormat;
import org.apache.commons.imaging.Imaging;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ImageShareDialogFragment extends DialogFragment {

    public static final String TAG = "ImageShareDialogFragment";
    public static final String ARG_LINK = "ARG_LINK";
    /**
     * These are indexes into the option string array, so they must follow its item order; any
     * index other than 1 runs the save branch.
     */
    private static final int POSITION_SAVE_IMAGE = 0;
    private static final int POSITION_SHARE_IMAGE = 1;

    /**
     * The link goes into the arguments Bundle rather than a field, because Android restores
     * fragment arguments when it recreates the dialog.
     */
    public static ImageShareDialogFragment newInstance(String link) {
        ImageShareDialogFragment dialogFragment = new ImageShareDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_LINK, link);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This context is captured so the download callbacks, which run after the dialog is gone,
        // still have a context to start activities with.
        final Context appContext = getContext().getApplicationContext();
        int optionsResource = R.array.share_image_options;
        int titleResource = R.string.share_image_title;
        final String link = getArguments().getString(ARG_LINK);
        // getExtension takes the text after the last dot, so ".../cat.GIF" gives "GIF" and matches
        // the case-insensitive test. A null link gives null, hence the null check.
        String extension = FilenameUtils.getExtension(link);
        if (extension != null && extension.equalsIgnoreCase("gif")) {
            optionsResource = R.array.save_gif_options;
            titleResource = R.string.save_gif_title;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(titleResource)
                .setItems(getResources().getStringArray(optionsResource), (dialog, position) -> {
                    switch (position) {
                        case POSITION_SHARE_IMAGE:
                            downloadAndShare(appContext);
                            break;
                        case POSITION_SAVE_IMAGE:
                        default:
                            // When the permission has to be requested, this returns false and
                            // nothing is saved on this tap.
                            if (isStoragePermissionGranted()) {
                                downloadAndSave(appContext);
                            }
                    }
                });
        return builder.create();
    }

    /**
     * On API 23 and up, a missing grant fires a request with code 1 and returns false at once,
     * without waiting for the user's answer. Older versions return true.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    private void downloadAndShare(final Context appContext) {
        // downloadOnly(...).get() blocks until the file is on disk, so it is wrapped in
        // fromCallable and run on the IO scheduler.
        Observable.fromCallable(() -> Glide.with(appContext)
                                           .load(getArguments().getString(ARG_LINK))
                                           .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                           .get())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {
                    Uri fileUri = FileProvider.getUriForFile(appContext, "com.qz.fileprovider", file);
                    Intent shareLinkIntent = new Intent();
                    shareLinkIntent.setAction(Intent.ACTION_SEND);
                    shareLinkIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    shareLinkIntent.setType("image/*");
                    shareLinkIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(shareLinkIntent, appContext.getString(R.string.SHARE_IMAGE));
                    // setFlags replaces the chooser's flags. NEW_TASK is needed because
                    // startActivity is called on the application context, not an activity.
                    chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appContext.startActivity(chooserIntent);
                }, throwable -> Log.e(TAG, "Unable to share image", throwable));
    }

    private void downloadAndSave(final Context appContext) {
        Observable.fromCallable(() -> {
            File file = Glide.with(appContext)
                .load(getArguments().getString(ARG_LINK))
                .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .get();
            // The format is guessed from the downloaded bytes, so the saved extension follows the
            // content rather than the link.
            ImageFormat format = Imaging.guessFormat(file);
            Random generator = new Random();
            int n = 10000;
            // The name starts from a random number from 0 to 9999; a name already taken moves on
            // to the next number, so no earlier image is overwritten.
            n = generator.nextInt(n);
            String fname = "Image-" + n + "." + format.getExtension();
            File path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Quartz");
            // The result of mkdirs is ignored; if the folder cannot be made, copyFile fails and
            // the error reaches subscribe's error handler.
            path.mkdirs();
            File destination = new File(path, fname);
            // Probing can run past the random range: if a start of 9999 is taken, the next name
            // tried is Image-10000.
            while (destination.exists()) {
                destination = new File(path, "Image-" + (++n) + "." + format.getExtension());
            }
            // The cached download is copied into the Pictures subfolder, and the returned
            // destination becomes the file the subscriber receives.
            FileUtils.copyFile(file, destination);
            return destination;
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(file -> {
            // These values register the copied file with MediaStore so gallery apps can list it;
            // DATE_TAKEN is the save time in milliseconds.
            ContentValues image = new ContentValues();
            image.put(MediaStore.Images.Media.TITLE, "Quartz");
            image.put(MediaStore.Images.Media.DESCRIPTION, "Image from Quartz");
            image.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
            // The bucket is the folder: its id is the hash of the lowercased folder path, e.g. the
            // hashCode of "/storage/.../pictures/quartz".
            image.put(MediaStore.Images.ImageColumns.BUCKET_ID, file.getParentFile().toString().toLowerCase(Locale.US).hashCode());
            image.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, file.getParentFile().getName().toLowerCase(Locale.US));
            // DATA ties the MediaStore row to the file's absolute path on disk. The Uri returned
            // by insert is not used.
            image.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            ContentResolver cr = appContext.getContentResolver();
            cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
            Uri locationUri = FileProvider.getUriForFile(appContext, "com.qz.fileprovider", file);
            Intent saveIntent = new Intent();
            saveIntent.setAction(Intent.ACTION_VIEW);
            saveIntent.setData(locationUri);
            // Both flags are set together: read access for the content Uri, and a new task because
            // the context is not an activity.
            saveIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(saveIntent);
        }, throwable -> Log.e(TAG, "Unable to save image", throwable));
    }
}
