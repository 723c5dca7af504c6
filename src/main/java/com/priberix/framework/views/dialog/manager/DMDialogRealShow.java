/*
 * Optional hook DMAlertDialog calls after showing, before the manager records it.
 */
package com.priberix.framework.views.dialog.manager;

public interface DMDialogRealShow {
    void realShow();
}
