/* Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves; the code names its obfuscated
   classes, so the stand-in carries those names (e: the location client, which the code also calls LocationClient; c_2: the
   location listener). No position is fixed here: the client never starts. */
package com.baidu.location;

/** The location listener; no fix ever reaches it here. */
public abstract class c_2 {
}
