package com.telbefen.app.image;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part: the device's picture library (MediaStore), which Robolectric lacks. It lists the
 * pictures put in it, newest first, as MediaStore does (_id, _data), and answers the system's
 * scanFile, which turns a camera's file:// output into a library entry. Also makes the pictures.
 */
public class DevicePhotos extends ContentProvider {

    private final List<String> paths = new ArrayList<String>();

    /** Registers the library under MediaStore's authority for this test. */
    public static DevicePhotos install() {
        return Robolectric.buildContentProvider(DevicePhotos.class).create(MediaStore.AUTHORITY).get();
    }

    /** Puts a picture file in the library; answers its content Uri. */
    public Uri add(String path) {
        paths.add(path);
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, paths.size());
    }

    /** Makes a picture of that size as a JPEG file, as a camera or a crop screen would. */
    public static void picture(String path, int w, int h) throws IOException {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(40, 120, 200));
        new File(path).getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(path);
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    /** The file of a library entry. */
    public String path(Uri uri) {
        return paths.get((int) ContentUris.parseId(uri) - 1);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** MediaStore.scanFile(file): the file becomes an entry, its Uri in EXTRA_STREAM. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, add(arg));
        return out;
    }

    /** All pictures, newest first, or the one the Uri names; columns _id and _data as asked. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int id = paths.size(); id >= 1; id--) {
            if (uri.getLastPathSegment().matches("\\d+") && ContentUris.parseId(uri) != id) {
                continue;
            }
            MatrixCursor.RowBuilder row = cursor.newRow();
            for (String column : projection) {
                row.add(MediaStore.Images.Media._ID.equals(column) ? (Object) id : paths.get(id - 1));
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) { return null; }

    @Override
    public Uri insert(Uri uri, ContentValues values) { return null; }

    @Override
    public int delete(Uri uri, String selection, String[] args) { return 0; }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
