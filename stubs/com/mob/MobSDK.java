/* Stand-in for the Mob SDK's MobSDK: accepts the user's privacy-policy answer and reports it sent. */
package com.mob;

public class MobSDK {

    public static void submitPolicyGrantResult(boolean granted) {
    }

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        if (callback != null) {
            callback.onComplete(null);
        }
    }
}
