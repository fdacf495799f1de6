/* Stand-in for the Mob SDK's OperationCallback: the outcome of a Mob call. */
package com.mob;

public abstract class OperationCallback<T> {
    public void onComplete(T data) {
    }

    public void onFailure(Throwable t) {
    }
}
