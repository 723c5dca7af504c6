/*
 * Regroups text during editing like the other two watchers, here into a first block of three
 * characters and blocks of four after it. afterTextChanged owns the whole rewrite: it strips
 * spaces, regroups, shifts the cursor past a newly added space, clamps it, writes the text and
 * sets the selection.
 */
package com.wm.priberix.pages.pay;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.TextView;

public abstract class SplitTextWatcher implements TextWatcher {
    private TextView textView;
    private int previousLength;
    private int spaceCount;
    private StringBuilder buffer = new StringBuilder();
    private boolean shouldFormat;

    public SplitTextWatcher(TextView textView) {
        this.textView = textView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        onBeforeChange(s, start, count, after);
        previousLength = s.length();
        if (buffer.length() > 0) {
            buffer.delete(0, buffer.length());
        }

        spaceCount = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == ' ') {
                spaceCount++;
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        onChange(s, start, before, count);
        int currentLength = s.length();
        // The buffer holds the full new text, not just the changed range, because it was emptied
        // in beforeTextChanged.
        buffer.append(s.toString());

        shouldFormat = currentLength != previousLength && currentLength > 2;
    }

    @Override
    public void afterTextChanged(Editable s) {
        onAfterChange(s);
        if (shouldFormat) {
            int cursorPosition = textView.getSelectionEnd();

            removeSpaces(buffer);
            int afterSpaceCount = insertSpaces(buffer);

            if (afterSpaceCount > spaceCount) {
                if ((cursorPosition > 0 && buffer.charAt(cursorPosition - 1) == ' ')
                        || (cursorPosition >= 0 && cursorPosition < buffer.length() && buffer.charAt(cursorPosition) == ' ')) {
                    cursorPosition++;
                }
            }

            String realText = buffer.toString();
            if (cursorPosition > realText.length()) {
                cursorPosition = realText.length();
            } else if (cursorPosition < 0) {
                cursorPosition = 0;
            }

            textView.setText(realText);
            Editable editable = textView.getEditableText();

            // A failing setSelection is only logged; the regrouped text stays in place.
            try {
                Selection.setSelection(editable, cursorPosition);
            } catch (Exception e) {
                e.printStackTrace();
            }

            shouldFormat = false;
        }
    }

    /**
     * Deletes every space in place, leaving only the characters the user typed, so regrouping
     * always starts from ungrouped text.
     */
    private void removeSpaces(StringBuilder builder) {
        int i = 0;
        while (i < builder.length()) {
            if (builder.charAt(i) == ' ') {
                builder.deleteCharAt(i);
            } else {
                i++;
            }
        }
    }

    // First group has three characters, the following groups four, separated by spaces.
    private int insertSpaces(StringBuilder builder) {
        int spaceCount = 0;
        for (int i = 0; i < builder.length(); i++) {
            // Splits at index 3 and then at 8, 13 and 18. "12345678" becomes "123 4567 8", while
            // "1234567" becomes "123 4567" with no trailing space.
            if ((i < 4 && i % 4 == 3) || (i > 4 && (i - 4) % 5 == 4)) {
                builder.insert(i, ' ');
                spaceCount++;
            }
        }
        return spaceCount;
    }

    public abstract void onAfterChange(Editable text);

    public abstract void onBeforeChange(CharSequence s, int start, int count, int after);

    public abstract void onChange(CharSequence s, int start, int before, int count);
}
