/*
 * Lets an implementer be told which BackHandledFragment is currently selected.
 */
package com.calritia.chinaonekey.webview;

public interface BackHandledInterface {

    public abstract void setSelectedFragment(BackHandledFragment selectedFragment);

}
