/*
 * Binds VoiceRingView's three ring image fields by id from a source view and nulls them on unbind.
 * A missing id or a view of the wrong class makes the lookup throw with the field name in the
 * message.
 */
package com.wm.priberix.pages.mine.assistant.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class VoiceRingView_ViewBinding implements Unbinder {
    private VoiceRingView target;

    public VoiceRingView_ViewBinding(VoiceRingView target, View source) {
        this.target = target;

        target.ivRing1 = Utils.findRequiredViewAsType(source, R.id.iv_ring1, "field 'ivRing1'", ImageView.class);
        target.ivRing2 = Utils.findRequiredViewAsType(source, R.id.iv_ring2, "field 'ivRing2'", ImageView.class);
        target.ivRing3 = Utils.findRequiredViewAsType(source, R.id.iv_ring3, "field 'ivRing3'", ImageView.class);
    }

    @Override
    public void unbind() {
        VoiceRingView target = this.target;
        // A second unbind throws because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivRing1 = null;
        target.ivRing2 = null;
        target.ivRing3 = null;
    }
}
