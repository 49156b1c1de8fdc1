/*
 * Twelve key buttons share one click listener, the activity itself, which appends the tapped
 * button's own label to the number field. The characters typed are therefore whatever text the
 * layout gives each key.
 */
package com.dranevex.pipcallerid.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dranevex.pipcallerid.R;

/**
 * Keys 0-9, * and #; each tap adds its key to the number shown above them.
 */
public class KeypadActivity extends Activity implements View.OnClickListener {
    /**
     * Only ids listed here get the listener in onCreate, so a key left out of this array does
     * nothing when tapped.
     */
    private static final int[] KEYS = {R.id.key_0, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4, R.id.key_5,
            R.id.key_6, R.id.key_7, R.id.key_8, R.id.key_9, R.id.key_star, R.id.key_hash};
    TextView txt_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keypad);
        txt_number = (TextView) findViewById(R.id.txt_number);
        for (int key : KEYS) {
            findViewById(key).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The cast means only Buttons may be registered. Append keeps earlier input, so taps on 0,
        // 9 and * give "09*".
        txt_number.append(((Button) v).getText());
    }
}
