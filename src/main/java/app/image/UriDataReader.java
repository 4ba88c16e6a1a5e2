/*
 * Reads the _data column of the first row a content query returns for a uri, selection and
 * arguments. Returns an empty string when there is no cursor or no row, or when the query or
 * column lookup throws IllegalArgumentException; a non-null cursor is closed in every case.
 */
package app.image;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.Locale;

public final class UriDataReader {
    public static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String dataValue = "";
        String[] columns = {"_data"};
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(uri, columns, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                dataValue = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        } catch (IllegalArgumentException e) {
            String.format(Locale.getDefault(), "getDataColumn: _data - [%s]", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dataValue;
    }
}
