// Stand-in for the live-class SDK's error (com.baijiayun.livecore.context.LPError): why a room
// could not be entered.
package com.baijiayun.livecore.context;

public class LPError {

    private final String message;

    public LPError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
