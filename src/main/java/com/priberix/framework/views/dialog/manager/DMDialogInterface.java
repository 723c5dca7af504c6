/*
 * Methods DMDialogManager calls on managed dialogs, including priority level and uniqueness.
 */
package com.priberix.framework.views.dialog.manager;

public interface DMDialogInterface {
    void show();
    void dismiss();
    boolean isShowing();

    void setLevel(int level);
    int getLevel();
    void setUnique(boolean unique);
    boolean isUnique();

}
