/* Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves: no push service is reached, so no client id,
   message or notification ever arrives. */
package com.igexin.sdk.message;

public class GTCmdMessage extends GTPushMessage {
}
