/*
 * Stand-in for the push service SDK (com.igexin.sdk), which no registry here serves: the result
 * of a command, with the command's action code.
 */
package com.igexin.sdk.message;

public class GTCmdMessage {
    private final int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
