/*
 * Runs queued Tasks one at a time on a single daemon thread; callers put tasks into the public
 * queue.
 */
package com.zentalix.zb.http.services;

import android.util.Log;

import java.util.concurrent.LinkedTransferQueue;

// 任务队列和执行它的后台线程
public class HttpServices {
    private static final HttpServices instance = new HttpServices();

    public LinkedTransferQueue<Task> tasksQueues = new LinkedTransferQueue<Task>();

    private volatile Thread worker;

    public static HttpServices getInstance() {
        return instance;
    }

    public synchronized void startServices() {
        if (worker != null && worker.isAlive()) {
            return;
        }
        worker = new Thread("HttpServices") {
            public void run() {
                // stopServices clears worker and interrupts the thread, which ends a blocked take;
                // a thread replaced by a newer one exits after its current task.
                while (worker == this) {
                    try {
                        tasksQueues.take().run();
                    } catch (InterruptedException e) {
                        return;
                    } catch (Exception e) {
                        // A failing task is logged, and the loop moves on to the next one.
                        Log.e("HttpServices", "task failed", e);
                    }
                }
            }
        };
        worker.setDaemon(true);
        worker.start();
    }

    public synchronized void stopServices() {
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
    }

    // 用单独的新线程执行一个任务
    public void execTaskByOneThread(Task task) {
        // Skips the queue: the task runs at once on a thread of its own.
        new Thread(task).start();
    }
}
