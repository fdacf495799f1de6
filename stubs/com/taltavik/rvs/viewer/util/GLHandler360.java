/* Stand-in for the viewer SDK's GL-thread task queue (shipped with the SDK): tasks posted from the UI thread run on the GL thread when the 360 renderer calls dealMessage() before a frame. */
package com.taltavik.rvs.viewer.util;

import java.util.ArrayList;
import java.util.List;

public class GLHandler360 {

    private final List<Runnable> queue = new ArrayList<Runnable>();

    public void post(Runnable task) {
        synchronized (queue) {
            queue.add(task);
        }
    }

    /** 按投递顺序执行并清空队列 */
    public void dealMessage() {
        List<Runnable> tasks;
        synchronized (queue) {
            if (queue.isEmpty()) {
                return;
            }
            tasks = new ArrayList<Runnable>(queue);
            queue.clear();
        }
        for (Runnable task : tasks) {
            task.run();
        }
    }
}
