package com.wm.priberix.pages.pay;

import static org.junit.Assert.assertEquals;

import android.text.Editable;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Card numbers go in groups of four: a pasted number is grouped, and a digit typed inside a group keeps the cursor just after
 * it.
 */
@RunWith(RobolectricTestRunner.class)
public class BankCardTextWatcherTest {

    @Test
    public void pastedAndTypedDigitsAreGrouped() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.addTextChangedListener(new BankCardTextWatcher(field) {
            @Override public void onAfterChange(Editable text) { }
            @Override public void onBeforeChange(CharSequence s, int start, int count, int after) { }
            @Override public void onChange(CharSequence s, int start, int before, int count) { }
        });

        field.getText().insert(0, "12345678");
        assertEquals("1234 5678", field.getText().toString());

        field.setSelection(7);
        field.getText().insert(7, "9");
        assertEquals("1234 5697 8", field.getText().toString());
        assertEquals(8, field.getSelectionEnd());
    }
}
