/*
 * Plays a one-at-a-time removal animation for ListView rows, pairing each queued task with the row
 * at a moving child index. Callers queue tasks with deleteOneItem, call prepare once to start the
 * worker thread, and call setAllAnimPushed(true) once no more tasks will come. The worker blocks
 * on the queue in next and hands each task to the main thread, which slides the row left, shrinks
 * its height, runs the task, and then messages the worker for the next one.
 */
package com.ralrobex.spaceplus.junk.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ListViewItemSeqRemoveAninManager extends HandlerThread {
    private static final String TAG = ListViewItemSeqRemoveAninManager.class.getSimpleName();
    private static final int ANIM_FINISH = 18;
    /**
     * Volatile so the worker thread sees a cancel made from another thread.
     */
    private volatile boolean mCanceled = false;
    /**
     * mFinished counts completed rows and mNeedExec counts queued tasks; both change only under
     * the lock on this, and the batch ends when they match after all tasks are pushed.
     */
    private int mFinished = 0;
    private int mNeedExec = 0;
    /**
     * Capacity is Integer.MAX_VALUE, so put blocks only if that many tasks are waiting, while take
     * on the worker blocks whenever the queue is empty.
     */
    private BlockingQueue<Runnable> mTags = new LinkedBlockingQueue<>();
    private ListView mListView;
    private static final int ANIM_DURATION = 150;
    /**
     * Child index of the row to animate next; it starts at 1 and rises by one after each completed
     * row, so the nth task animates child n.
     */
    private volatile int mCurrentItem = 1;
    private volatile boolean mAllAnimPushed = false;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    Runnable mAllComplishCallback;
    /**
     * Bound to this thread's looper in prepare; completeOneAnim sends through it, so prepare must
     * run first.
     */
    private Handler mLocalHandler;

    public ListViewItemSeqRemoveAninManager(ListView listView) {
        super("ListViewItemSeqRemoveAninManager");
        this.mListView = listView;
    }

    /**
     * Counting before queueing means a completion on the main thread can never find mFinished
     * equal to mNeedExec while this task sits in the queue uncounted.
     */
    public void deleteOneItem(Runnable removeTask) {
        if (mCanceled) {
            //已经取消不需要再添加
            return;
        }
        synchronized (this) {
            mNeedExec++;
        }
        try {
            mTags.put(removeTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void setAllAnimPushed(boolean b) {
        mAllAnimPushed = b;
    }

    /**
     * start() must come before getLooper(), which waits for the new thread's looper; the first
     * message then has the worker wait for the first task.
     */
    public void prepare(Runnable onAllComplishCallback) {
        mAllComplishCallback = onAllComplishCallback;
        start();
        mLocalHandler = new Handler(getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                next();
            }
        };
        mLocalHandler.sendEmptyMessage(ANIM_FINISH);
    }

    SeqAnimator mRunningAnimator;

    /**
     * Builds a 150 ms slide of the row to the left by its own width and a 300 ms shrink of its
     * height to 1 px. Returns null when the list has no child at the index, for example index 3
     * when three children (0 to 2) are shown.
     */
    final SeqAnimator createAnim(final Runnable runnable) {
        final int index = mCurrentItem;
        final View view = mListView.getChildAt(index);
        if (view != null) {
            ObjectAnimator oa = ObjectAnimator.ofFloat(view, "translationX", 0, -view.getWidth());
            oa.setDuration(ANIM_DURATION);
            final ViewGroup.LayoutParams lp = view.getLayoutParams();
            // Each frame writes the animated height into the row's LayoutParams and reapplies them
            // so the list lays the row out again.
            ValueAnimator va = ValueAnimator.ofInt(view.getHeight(), 1).setDuration(300);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    lp.height = (Integer) animation.getAnimatedValue();
                    view.setLayoutParams(lp);
                }
            });
            return new SeqAnimator(oa, va, runnable);
        }
        return null;
    }

    /**
     * Runs on the worker thread; only one message is sent per completed row, so at most one row
     * animates at a time.
     */
    final void next() {
        try {
            if (!mCanceled) {
                final Runnable runnable = mTags.take();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mRunningAnimator = createAnim(runnable);
                        if (mRunningAnimator != null) {
                            // The shrink animator gets its listener and starts only when the slide
                            // ends, so the two play one after the other.
                            mRunningAnimator.mAnimatio1.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    if (mRunningAnimator.mAnimatio2 == null) {
                                        completeOneAnim(mRunningAnimator);
                                    } else {
                                        mRunningAnimator.mAnimatio2.addListener(new Animator.AnimatorListener() {
                                            @Override
                                            public void onAnimationStart(Animator animation) {
                                            }

                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                completeOneAnim(mRunningAnimator);
                                            }

                                            @Override
                                            public void onAnimationCancel(Animator animation) {
                                            }

                                            @Override
                                            public void onAnimationRepeat(Animator animation) {

                                            }
                                        });
                                        mRunningAnimator.mAnimatio2.start();
                                    }
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            });
                            mRunningAnimator.mAnimatio1.start();
                        } else {
                            quit();
                            if (mAllComplishCallback != null) {
                                mAllComplishCallback.run();
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread. The task runs before the counters change, and the next row is
     * requested only while work remains; once the batch is done the looper quits.
     */
    final void completeOneAnim(SeqAnimator animator) {
        animator.mAction.run();
        synchronized (this) {
            mFinished++;
            mCurrentItem++;
            // Example: with three tasks queued and setAllAnimPushed(true) called, the third
            // completion makes mFinished 3 equal mNeedExec 3, so no further message is sent.
            if (mAllAnimPushed && mFinished == mNeedExec) {
                quit();
                if (mAllComplishCallback != null) {
                    mAllComplishCallback.run();
                }
                return;
            }
        }
        mLocalHandler.sendEmptyMessage(ANIM_FINISH);
    }

    /**
     * interrupt() wakes a worker that is blocked in take(). The resulting exception is caught and
     * printed in next(), and the quit looper then ends the thread.
     */
    public void cancelAll() {
        // Setting the flag first stops deleteOneItem from queueing more and stops next from taking
        // again.
        mCanceled = true;
        if (mRunningAnimator != null) {
            mRunningAnimator.mAnimatio1.cancel();
            mRunningAnimator.mAnimatio2.cancel();
        }
        interrupt();
        quit();
    }

    public static class SeqAnimator {
        Animator mAnimatio1;
        Animator mAnimatio2;
        Runnable mAction;
        public SeqAnimator(Animator mAnimatio1, Animator mAnimatio2, Runnable runnable) {
            this.mAnimatio1 = mAnimatio1;
            this.mAnimatio2 = mAnimatio2;
            mAction = runnable;
        }
    }
}
