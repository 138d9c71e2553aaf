/*
 * The FutureTask that PriorityThreadPool builds for every submit, which makes queued entries
 * Comparable so a PriorityBlockingQueue can order them. It keeps the wrapped Callable or Runnable
 * and defers to that object's compareTo. For example, two PriorityLoadTasks compare by submit
 * time, while a PriorityLoadTask against a task of another class compares as 0, so their order is
 * left to the queue.
 */
package com.ralrobex.spaceplus.util.imageloader;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class PriorityFutureTask<V> extends FutureTask<V> implements Comparable {
    private Object task;


    public int compareTo(Object another) {
        // Throws ClassCastException if the other queued entry is not a PriorityFutureTask.
        return comparePriority((PriorityFutureTask<V>) another);
    }

    final PriorityThreadPool owner;

    public PriorityFutureTask(PriorityThreadPool owner, Callable<V> callable) {
        super(callable);
        this.owner = owner;
        this.task = callable;
    }

    public PriorityFutureTask(PriorityThreadPool owner, Runnable runnable, V result) {
        super(runnable, result);
        this.owner = owner;
        this.task = runnable;
    }

    public int comparePriority(PriorityFutureTask<V> another) {
        if (this == another) {
            return 0;
        }
        if (another == null) {
            // A null other sorts this task first.
            return -1;
        }
        int result = 0;
        if (task != null && another.task != null) {
            // Both tasks must be of the same class, and Comparable, before their own ordering is
            // used. Otherwise the result stays 0.
            if (task.getClass().equals(another.task.getClass())) {
                if (task instanceof Comparable) {
                    //获得优先级
                    result = ((Comparable) task).compareTo(another.task);
                }
            }
        }
        return result;
    }
}
