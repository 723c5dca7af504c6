/*
 * Response wrapper that pairs a source code with a list of welcome pages.
 */
package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.util.ArrayList;

public class WelcomePageCheck  implements INoConfuse {
    public int source;
    public ArrayList<WelcomePage> welcomePage;
}
