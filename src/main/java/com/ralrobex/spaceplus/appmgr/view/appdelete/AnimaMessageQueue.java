/*
 * Holds the state shared by the caller, the loop thread and the main thread. Callers enqueue items
 * and a final marker, the loop thread drains them in order, and release() unblocks it after each
 * item. start() spawns the thread; items offered before it simply wait in the queue.
 */
package com.ralrobex.spaceplus.appmgr.view.appdelete;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class AnimaMessageQueue implements AnimaQueue {

    LinkedBlockingQueue<AnimaMessage> messages = new LinkedBlockingQueue<AnimaMessage>();
    AnimaListener listener;
    private AtomicBoolean finishing = new AtomicBoolean(false);
    private AtomicBoolean running = new AtomicBoolean(false);
    volatile boolean looping = true;
    Handler mainHandler = new Handler(Looper.getMainLooper());
    CountDownLatch latch;
    private AnimaLoopThread loopThread;

    public AnimaMessageQueue() {
    }

    @Override
    public synchronized void start(AnimaListener listener) {
        // Only the first call takes effect; later calls keep the original listener.
        if (running.compareAndSet(false, true)) {
            this.listener = listener;
            loopThread = new AnimaLoopThread(this);
            loopThread.setName("anima-msg-loop");
            loopThread.start();
        }
    }

    @Override
    public void enqueue(Object item) {
        // Items arriving after finish() are dropped, so the end marker stays last.
        if (!finishing.get()) {
            AnimaMessage animaMessage = new AnimaMessage();
            animaMessage.type = 0;
            animaMessage.data = item;
            messages.offer(animaMessage);
        }
    }

    @Override
    public void finish() {
        if (finishing.compareAndSet(false, true)) {
            AnimaMessage animaMessage = new AnimaMessage();
            animaMessage.type = 1;
            messages.offer(animaMessage);
        }
    }

	@Override
	public void release() {
		latch.countDown();
	}

    @Override
    public void stop() {
        if (running.compareAndSet(true, false)) {
            looping = false;
            messages.clear();
            loopThread.interrupt();
            // Cleared last, so callbacks already posted to the main thread see null and do
            // nothing.
            listener = null;
        }
    }
}
