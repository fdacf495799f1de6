/*
 * Callback that fills the SwipeMenu passed to create.
 */
package com.calritia.chinaonekey.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
