/*
 * Checks the contact list and the keypad screens. The list shows one row per installed contact,
 * with the name above the number, and keypad taps build the number in tap order.
 */
package com.dranevex.pipcallerid.Activity;

import static org.junit.Assert.assertEquals;

import android.app.ListActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dranevex.pipcallerid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactsAndKeypadTest {
    @Test
    public void contctlistListsNamesAndNumbers() {
        // FakeContacts ignores the sort order and returns rows in the order they were installed,
        // so index 1 is the second row, Bob Ray.
        FakeContacts.install(new String[]{"1", "Ann Lee", "5550101", "2"}, new String[]{"2", "Bob Ray", "5550202", "1"});
        ListActivity list = Robolectric.setupActivity(Contctlist.class);
        ListAdapter adapter = list.getListAdapter();
        assertEquals(2, adapter.getCount());
        // The row view is built straight from the adapter, with the ListView as parent so its
        // layout params apply.
        View row = adapter.getView(1, null, list.getListView());
        assertEquals("Bob Ray", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("5550202", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
    }

    @Test
    public void keypadAddsEachTappedKey() {
        KeypadActivity keypad = Robolectric.setupActivity(KeypadActivity.class);
        for (int key : new int[]{R.id.key_0, R.id.key_9, R.id.key_star, R.id.key_5, R.id.key_hash}) {
            keypad.findViewById(key).performClick();
        }
        // Each tap appends its key's label, so these five taps yield 09*5#.
        assertEquals("09*5#", ((TextView) keypad.findViewById(R.id.txt_number)).getText().toString());
    }
}
