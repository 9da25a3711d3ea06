package com.paytm.paytmwalletekyc.utility;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves files of the app's private files dir as content://AUTHORITY/<path under the files dir>, so
 * the camera app can write a picture there when the intent grants it that one address.
 */
public class KycFileProvider extends ContentProvider {
    public static final String AUTHORITY = "com.paytm.paytmwalletekyc.fileprovider";

    /** The address of a file under the context's files dir. */
    public static Uri getUriForFile(Context context, File file) {
        String dir = context.getFilesDir().getAbsolutePath();
        if (!file.getAbsolutePath().startsWith(dir + File.separator)) {
            throw new IllegalArgumentException("Not in the files dir: " + file);
        }
        return new Uri.Builder().scheme("content").authority(AUTHORITY)
                .path(file.getAbsolutePath().substring(dir.length())).build();
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file;
        String dir;
        try {
            dir = getContext().getFilesDir().getCanonicalPath();
            file = new File(dir, uri.getPath()).getCanonicalFile();
        } catch (IOException e) {
            throw new FileNotFoundException(uri.toString());
        }
        if (!file.getPath().startsWith(dir + File.separator)) {
            throw new FileNotFoundException(uri.toString()); // kept inside the files dir
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
