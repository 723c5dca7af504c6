package com.wm.priberix.pages.pay;

import static org.junit.Assert.assertEquals;

import android.text.Editable;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Identity numbers go in a group of six, then groups of four: a pasted number is grouped, and a digit typed inside a group keeps the cursor just after
 * it.
 */
@RunWith(RobolectricTestRunner.class)
public class MixedGroupTextWatcherTest {

    @Test
    public void pastedAndTypedDigitsAreGrouped() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.addTextChangedListener(new MixedGroupTextWatcher(field) {
            @Override public void onAfterChange(Editable text) { }
            @Override public void onBeforeChange(CharSequence s, int start, int count, int after) { }
            @Override public void onChange(CharSequence s, int start, int before, int count) { }
        });

        field.getText().insert(0, "1234567890");
        assertEquals("123456 7890", field.getText().toString());

        field.setSelection(9);
        field.getText().insert(9, "5");
        assertEquals("123456 7859 0", field.getText().toString());
        assertEquals(10, field.getSelectionEnd());
    }
}
