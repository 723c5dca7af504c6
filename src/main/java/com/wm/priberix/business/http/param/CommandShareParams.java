package com.wm.priberix.business.http.param;

import com.wm.priberix.business.http.api.ApiParam;

/**
 * Turns a share command copied to the clipboard back into its share.
 */
public class CommandShareParams extends ApiParam {
    public String command;

    public CommandShareParams(String command) {
        this.command = command;
    }
}
