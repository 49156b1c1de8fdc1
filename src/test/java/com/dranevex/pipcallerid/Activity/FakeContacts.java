package com.dranevex.pipcallerid.Activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/**
 * Stands in for the phone's contacts app under ContactsContract's authority. A lookup by number
 * (last path segment) or by name (the first selection argument) matches those rows; a plain query
 * lists them all.
 */
public class FakeContacts extends ContentProvider {
    /**
     * This is static so the provider instance Robolectric creates sees the rows that install set.
     */
    static String[][] contacts = {};

    /** Registers the provider with rows of {id, name, number, phone type}. */
    static void install(String[]... rows) {
        contacts = rows;
        // Registering under ContactsContract.AUTHORITY sends every contacts URI in the test to
        // this provider.
        Robolectric.buildContentProvider(FakeContacts.class).create(ContactsContract.AUTHORITY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // A null projection gets all four fields in row order. data1 is the number and data2 is
        // the phone type.
        String[] columns = projection != null ? projection : new String[]{"_id", "display_name", "data1", "data2"};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (String[] contact : contacts) {
            // A last path segment of only digits or + counts as a number lookup. Anything else
            // with no args lists every row, for example a path ending in "phones".
            boolean all = args == null && !uri.getLastPathSegment().matches("[0-9+]+");
            // A row matches by number in the path, or by name in args[0].
            if (all || contact[2].equals(uri.getLastPathSegment()) || args != null && contact[1].equals(args[0])) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    // Any column ending in _id gets the row id. A column not recognised here is
                    // null.
                    int field = "display_name".equals(columns[i]) ? 1 : "data1".equals(columns[i]) ? 2
                            : "data2".equals(columns[i]) ? 3 : columns[i].endsWith("_id") ? 0 : -1;
                    row[i] = field < 0 ? null : contact[field];
                }
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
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
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
