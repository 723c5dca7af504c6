/*
 * Contract for objects that expose a string-keyed map through magicMoveSet.
 */
package com.priberix.appframework.navigator;

import java.util.Map;

public interface MagicMoveSet {

	Map<String, Object> magicMoveSet();

}
