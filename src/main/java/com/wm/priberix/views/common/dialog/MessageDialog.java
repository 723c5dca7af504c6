/*
 * Keeps the title, message lines and buttons in fields; only build turns them into views. build
 * makes a padded white column with the bold title, a scrolling column of lines, and a vertical
 * column of buttons. Buttons added after build also go straight into the live button column, so
 * the list and the views keep the same order. setTitle is overridden to store the title, which
 * then appears inside the built layout rather than as the window's title.
 */
package com.wm.priberix.views.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain dialog of lines of text under a title, with a column of buttons below: add the title,
 * messages and buttons, then {@link #build()} lays them out.
 */
public class MessageDialog extends Dialog {

    private CharSequence mTitle;
    private final List<CharSequence> mMessages = new ArrayList<>();
    /**
     * Parallel to mMessages: addMessage always adds to both, so index i of each belongs to the
     * same line.
     */
    private final List<Boolean> mSelectable = new ArrayList<>();
    private final List<Button> mButtons = new ArrayList<>();
    /**
     * Null until build runs; the button methods use it to decide whether to add the view now or
     * leave it to build.
     */
    private LinearLayout mButtonBox;

    public MessageDialog(Context context) {
        super(context);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
    }

    /**
     * @param selectable whether the user can select (and copy) the line
     */
    public void addMessage(CharSequence message, boolean selectable) {
        mMessages.add(message);
        mSelectable.add(selectable);
    }

    public void build() {
        Context context = getContext();
        int pad = dp(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        // A null title adds no view at all.
        if (mTitle != null) {
            TextView title = new TextView(context);
            title.setText(mTitle);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            root.addView(title);
        }
        LinearLayout lines = new LinearLayout(context);
        lines.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < mMessages.size(); i++) {
            TextView line = new TextView(context);
            line.setText(mMessages.get(i));
            line.setTextIsSelectable(mSelectable.get(i));
            lines.addView(line);
        }
        // The lines go into a ScrollView so a long run of text can scroll.
        ScrollView scroll = new ScrollView(context);
        scroll.addView(lines);
        root.addView(scroll);
        mButtonBox = new LinearLayout(context);
        mButtonBox.setOrientation(LinearLayout.VERTICAL);
        for (Button b : mButtons) {
            mButtonBox.addView(b);
        }
        root.addView(mButtonBox);
        // Full window width, with the height wrapping the content.
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The first button. */
    public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
        Button button = newButton(text, listener);
        // Inserted at index 0 in both the list and the live column: two calls put the later button
        // first.
        mButtons.add(0, button);
        if (mButtonBox != null) {
            mButtonBox.addView(button, 0);
        }
    }

    public void addButton(CharSequence text, View.OnClickListener listener) {
        Button button = newButton(text, listener);
        mButtons.add(button);
        if (mButtonBox != null) {
            mButtonBox.addView(button);
        }
    }

    private Button newButton(CharSequence text, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    private int dp(int dp) {
        // The cast truncates: 16dp at density 2.625 is 42.0, giving 42 px, and at density 1.33 it
        // is 21.28, giving 21.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density);
    }
}
