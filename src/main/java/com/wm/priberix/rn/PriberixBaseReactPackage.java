package com.wm.priberix.rn;

import com.facebook.react.shell.MainReactPackage;

/**
 * The React Native core modules and views that every RN page loads first, before the app's own
 * packages.
 */
public class PriberixBaseReactPackage extends MainReactPackage {
}
