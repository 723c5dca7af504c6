package com.wm.priberix.business.user;

/**
 * The scan pages' name of {@link UserLoginListener}: UserManager.registerLoginCallback takes it.
 */
public interface UserLoginCallback extends UserLoginListener {
}
