package com.wm.priberix.pages.pay;

import static org.junit.Assert.assertEquals;

import android.text.Editable;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Phone numbers go in a group of three, then groups of four: a pasted number is grouped, and a digit typed inside a group keeps the cursor just after
 * it.
 */
@RunWith(RobolectricTestRunner.class)
public class SplitTextWatcherTest {

    @Test
    public void pastedAndTypedDigitsAreGrouped() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.addTextChangedListener(new SplitTextWatcher(field) {
            @Override public void onAfterChange(Editable text) { }
            @Override public void onBeforeChange(CharSequence s, int start, int count, int after) { }
            @Override public void onChange(CharSequence s, int start, int before, int count) { }
        });

        field.getText().insert(0, "1234567");
        assertEquals("123 4567", field.getText().toString());

        field.setSelection(6);
        field.getText().insert(6, "9");
        assertEquals("123 4596 7", field.getText().toString());
        assertEquals(7, field.getSelectionEnd());
    }
}
