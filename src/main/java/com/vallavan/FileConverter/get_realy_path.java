package com.vallavan.FileConverter;

import android.content.ClipData;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.util.ArrayList;

public class get_realy_path {
    /**
     * The file path behind a file:// Uri, or the MediaStore _data column of a content:// Uri.
     * The system picker's document Uris are first turned into the path or MediaStore row they name.
     * Returns null when the Uri has no path.
     */
    public static String getRealPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equals(uri.getScheme()) && uri.getAuthority().endsWith(".documents")) {
            String[] id = DocumentsContract.getDocumentId(uri).split(":", 2);
            Uri table;
            switch (uri.getAuthority() + "/" + id[0]) {
                case "com.android.externalstorage.documents/primary":
                    return Environment.getExternalStorageDirectory() + "/" + id[1];
                case "com.android.providers.downloads.documents/raw":
                    return id[1];
                case "com.android.providers.downloads.documents/msf":
                    table = MediaStore.Files.getContentUri("external");
                    break;
                case "com.android.providers.media.documents/video":
                    table = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    break;
                case "com.android.providers.media.documents/image":
                    table = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    break;
                case "com.android.providers.media.documents/audio":
                    table = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    break;
                default:
                    return null;
            }
            uri = ContentUris.withAppendedId(table, Long.parseLong(id[1]));
        }
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            }
        }
        return null;
    }

    /**
     * The paths of a picker's result: each Uri of its ClipData, else its getData, in order (null
     * where one has no path).
     */
    public static ArrayList<String> getRealPaths(Context context, Intent data) {
        ArrayList<String> paths = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData == null) {
            paths.add(getRealPath(context, data.getData()));
        } else {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                paths.add(getRealPath(context, clipData.getItemAt(i).getUri()));
            }
        }
        return paths;
    }
}
