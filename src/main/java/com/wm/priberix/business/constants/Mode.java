package com.wm.priberix.business.constants;

/**
 * The app's server mode under the short name the about page reads ({@code Mode.mode == Mode.publish}):
 * {@link DevModeConstants}, whose {@code mode} it inherits.
 */
public class Mode extends DevModeConstants {
    public static final DevModeConstants.Mode publish = DevModeConstants.Mode.publish;
}
