/*
 * Background loop that feeds queued messages to the listener one at a time. It blocks on the
 * shared message queue and posts each item to the main thread. It then waits on a latch that only
 * release() on the queue opens, so the next item waits until the current animation is done. A
 * finish message ends the loop and posts the final callback.
 */
package com.ralrobex.spaceplus.appmgr.view.appdelete;

import java.util.concurrent.CountDownLatch;

class AnimaLoopThread extends Thread {
    final AnimaMessageQueue queue;

    AnimaLoopThread(AnimaMessageQueue queue) {
        this.queue = queue;
    }

    @Override
    public void run() {
        // Rechecked after each message or interrupt; stop() clears looping and then interrupts,
        // which wakes take() or await() so the thread exits.
        while (queue.looping) {
            try {
                final AnimaMessage take = queue.messages.take();
                if (take == null) {
                    continue;
                }
                switch (take.type) {
                    default: {
                        if (queue.listener != null) {
                            // The latch is made before posting, so a release() called right away
                            // inside onItemReady still finds it.
                            queue.latch = new CountDownLatch(1);
                            queue.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (queue.listener != null) {
                                        queue.listener.onItemReady(take.data);
                                    }
                                }
                            });
                            queue.latch.await();
                        }
                        break;
                    }
                    case 1: {
                        queue.looping = false;
                        queue.messages.clear();
                        if (queue.listener != null) {
                            queue.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (queue.listener != null) {
                                        queue.listener.onAllFinished();
                                    }
                                }
                            });
                        }
                        break;
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
