/* Stand-in for the Miaodou door-key SDK's MDVirtualKey: a user's key to one door lock. In the
   stand-in the key id names the lock it opens, so pid (the lock's id) is the key id. */
package com.hzblzx.miaodou.sdk.core.model;

public class MDVirtualKey {
    public String userId;
    public String keyName;
    public String community;
    public String keyId;
    public String pid;

    public MDVirtualKey(String userId, String keyName, String community, String keyId) {
        this.userId = userId;
        this.keyName = keyName;
        this.community = community;
        this.keyId = keyId;
        this.pid = keyId;
    }
}
