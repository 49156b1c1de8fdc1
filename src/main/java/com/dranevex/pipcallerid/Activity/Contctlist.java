/*
 * Shows every phone-number row of the contacts provider, sorted by display name, as a two-line
 * list with the name above the number.
 */
package com.dranevex.pipcallerid.Activity;

import android.app.ListActivity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.SimpleCursorAdapter;

/**
 * Lists the phone's contacts, name and number.
 */
public class Contctlist extends ListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The _ID column is needed because SimpleCursorAdapter throws unless the cursor has a
        // column named _id.
        Cursor contacts = getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, Phone.DISPLAY_NAME);
        // The from and to arrays pair by index, so the name goes into text1 and the number into
        // text2. Flag 0 turns off automatic requery.
        setListAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, contacts,
                new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, new int[]{android.R.id.text1, android.R.id.text2}, 0));
    }
}
