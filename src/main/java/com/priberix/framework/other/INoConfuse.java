package com.priberix.framework.other;

/**
 * The framework's name of {@link com.priberix.android.INoConfuse}: classes whose field names
 * must stay as written (JSON models).
 */
public interface INoConfuse extends com.priberix.android.INoConfuse {
}
