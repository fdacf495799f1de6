/* Stand-in for the Hyphenate chat SDK's group manager: the stand-in service has no groups. */
package com.hyphenate.chat;

public class EMGroupManager {
    public void loadAllGroups() {
    }
}
