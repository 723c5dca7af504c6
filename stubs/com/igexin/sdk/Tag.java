/* Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves: no push service is reached, so no client id,
   message or notification ever arrives. */
package com.igexin.sdk;

public class Tag {
    private String mName;

    public void setName(String name) { mName = name; }
}
