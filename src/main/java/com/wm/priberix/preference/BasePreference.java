/*
 * Declares an empty public class with no fields or methods.
 */
package com.wm.priberix.preference;

public class BasePreference {
	
}
