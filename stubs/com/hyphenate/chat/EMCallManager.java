/* Stand-in for the Hyphenate call manager (absent from the served hyphenate-chat 3.9.2): names
   the broadcast action an incoming call is announced with. */
package com.hyphenate.chat;

public class EMCallManager {
    public static final String INCOMING_CALL_ACTION = "com.hyphenate.action.incomingcall";

    public String getIncomingCallBroadcastAction() {
        return INCOMING_CALL_ACTION;
    }
}
