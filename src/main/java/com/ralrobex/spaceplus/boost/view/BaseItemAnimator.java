/*
 * Batches RecyclerView item animations and releases them in phases. Removals are started at once.
 * The move and change batches go to runnables that run after getRemoveDuration(), or at once if
 * nothing was removed. The addition batch waits for the removal plus the longer of the move and
 * change durations. Holders that implement BaseItemAnimator2 run their own remove and add
 * animations and report back through ItemAnimatorListener or AddAnimatorListener, while other
 * holders go to animateRemoveDirect and animateAddDirect. endAnimation(ViewHolder) and
 * endAnimations() unwind each stage, resetting views and dispatching finish callbacks, and
 * dispatchIfIdle() reports the overall end.
 */
package com.ralrobex.spaceplus.boost.view;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests are collected in the pending lists and started together by runPendingAnimations(). A holder then sits in a
 * snapshot list (additionsList, movesList, changesList) and later in an m*Animations list. isRunning()
 * stays true while any of these lists holds anything, so every exit path must take the holder out
 * and call dispatchIfIdle().
 */
public abstract class BaseItemAnimator extends SimpleItemAnimator {
    //可根据所设置的接口做对应特殊的处理

    private ArrayList<ViewHolder> pendingRemovals = new ArrayList<ViewHolder>();
    /**
     * Filled by animateAdd, animateMove and animateChange (pendingRemovals by animateRemove), and
     * emptied or trimmed by runPendingAnimations(), endAnimation(ViewHolder) or endAnimations();
     * entries here have not started animating yet.
     */
    private ArrayList<ViewHolder> pendingAdditions = new ArrayList<ViewHolder>();
    private ArrayList<GradientInfo> pendingMoves = new ArrayList<GradientInfo>();
    private ArrayList<ChangeInfo> pendingChanges = new ArrayList<ChangeInfo>();

    /**
     * Each inner list is one batch copied out of a pending list in runPendingAnimations();
     * endAnimation(ViewHolder) removes a holder's entry and drops the batch from the outer list
     * once it is empty.
     */
    ArrayList<ArrayList<ViewHolder>> additionsList = new ArrayList<ArrayList<ViewHolder>>();
    ArrayList<ArrayList<GradientInfo>> movesList = new ArrayList<ArrayList<GradientInfo>>();
    ArrayList<ArrayList<ChangeInfo>> changesList = new ArrayList<ArrayList<ChangeInfo>>();

    /**
     * Holders whose animation has been started. The listener classes take holders out of
     * mAddAnimations and mRemoveAnimations when an animation ends, and endAnimation(ViewHolder)
     * takes a holder out of all four lists.
     */
    protected ArrayList<ViewHolder> mAddAnimations = new ArrayList<ViewHolder>();
    ArrayList<ViewHolder> mMoveAnimations = new ArrayList<ViewHolder>();
    protected ArrayList<ViewHolder> mRemoveAnimations = new ArrayList<ViewHolder>();
    ArrayList<ViewHolder> mChangeAnimations = new ArrayList<ViewHolder>();

    protected Interpolator mInterpolator = new LinearInterpolator();

    public BaseItemAnimator() {
        // With change animations off, SimpleItemAnimator lets RecyclerView reuse the updated
        // holder, so animateChange usually receives the same holder twice and takes the
        // animateMove branch.
        setSupportsChangeAnimations(false);
    }

    //执行所有挂起的动画
    @Override
    public void runPendingAnimations() {
        // The four flags are taken before any pending list is cleared, because the later phases
        // choose their delays from what was pending at the start of this call.
        boolean removalsPending = !pendingRemovals.isEmpty();
        boolean movesPending = !pendingMoves.isEmpty();
        boolean changesPending = !pendingChanges.isEmpty();
        boolean additionsPending = !pendingAdditions.isEmpty();

        if (!removalsPending && !movesPending && !additionsPending && !changesPending) {
            // nothing to animate
            return;
        }

        // Removals need no delay: animateRemoveImpl is called for each holder right here, which
        // also lists it in mRemoveAnimations, and only then is the pending list cleared.
        for (ViewHolder holder : pendingRemovals) {
            animateRemoveImpl(holder);
        }
        pendingRemovals.clear();
        // 处理move的动画
        if (movesPending) {
            // The batch is copied and pending is cleared, so requests arriving while this batch
            // waits form a new batch. The copy stays in movesList so endAnimation(ViewHolder) and endAnimations() can still end
            // these moves before the runnable fires.
            final ArrayList<GradientInfo> moves = new ArrayList<GradientInfo>();
            moves.addAll(pendingMoves);
            movesList.add(moves);
            pendingMoves.clear();
            Runnable mover = new BaseItemAnimator$1(this, moves);
            //如果有删除的话，就要延迟某些时间才执行，如果没有直接执行
            if (removalsPending) {
                // moves is never empty here because movesPending was true. Its first view is
                // passed to ViewCompat.postOnAnimationDelayed with the delay getRemoveDuration().
                View view = moves.get(0).holder.itemView;
                ViewCompat.postOnAnimationDelayed(view, mover, getRemoveDuration());
            } else {
                // With no removals the runnable runs synchronously inside this call, before the
                // change and addition batches are even copied.
                mover.run();
            }
        }
        // 处理change的动画
        if (changesPending) {
            final ArrayList<ChangeInfo> changes = new ArrayList<ChangeInfo>();
            changes.addAll(pendingChanges);
            changesList.add(changes);
            pendingChanges.clear();
            Runnable changer = new BaseItemAnimator$2(this, changes);
            // Changes follow the same rule as moves: they wait getRemoveDuration() only when
            // removals were pending, and the runnable is posted on the old view of the first
            // change in the batch.
            if (removalsPending) {
                View view = changes.get(0).oldHolder.itemView;
                ViewCompat.postOnAnimationDelayed(view, changer, getRemoveDuration());
            } else {
                changer.run();
            }
        }
        // 处理add的动画
        if (additionsPending) {
            final ArrayList<ViewHolder> additions = new ArrayList<ViewHolder>();
            additions.addAll(pendingAdditions);
            additionsList.add(additions);
            pendingAdditions.clear();
            Runnable adder = new BaseItemAnimator$3(this, additions);
            // Additions wait for every earlier phase. Moves and changes run side by side, so only
            // the longer of getMoveDuration() and getChangeDuration() is added to getRemoveDuration().
            if (removalsPending || movesPending || changesPending) {
                long removeDuration = removalsPending ? getRemoveDuration() : 0;
                long moveDuration = movesPending ? getMoveDuration() : 0;
                long changeDuration = changesPending ? getChangeDuration() : 0;
                // Example: with getRemoveDuration() = 120, getMoveDuration() = 250 and getChangeDuration() = 300, all pending, the delay is 120
                // + max(250, 300) = 420. With only moves pending it is 0 + 250 = 250.
                long totalDelay = removeDuration + Math.max(moveDuration, changeDuration);
                // The runnable is posted on the first added view and runs on an animation frame
                // once the delay has passed.
                View view = additions.get(0).itemView;
                ViewCompat.postOnAnimationDelayed(view, adder, totalDelay);
            } else {
                adder.run();
            }
        }
    }

    /**
     * Empty hooks that prepareRemove and prepareAdd call for holders that are not
     * BaseItemAnimator2, while the request is still only pending; a subclass can override them to
     * set the view's starting state.
     */
    public void onRemoveStarting(ViewHolder item){}
    public void onAddStarting(ViewHolder item){}

    /**
     * Runs at request time, before the holder is queued: the view is reset first, then exactly one
     * branch runs, either the BaseItemAnimator2 callback or onRemoveStarting.
     */
    private void prepareRemove(ViewHolder oldHolder) {
        ViewResetHelper.resetView(oldHolder.itemView);
        if ( oldHolder instanceof BaseItemAnimator2) {
            ((BaseItemAnimator2) oldHolder).onAnimationsFinished();
            return;
        }
        onRemoveStarting(oldHolder);
    }

    /**
     * Same order as prepareRemove: reset the view, then call onAnimationsStarting on a
     * BaseItemAnimator2 holder or onAddStarting on any other holder.
     */
    private void prepareAdd(ViewHolder oldHolder){
        ViewResetHelper.resetView(oldHolder.itemView);
        if ( oldHolder instanceof BaseItemAnimator2) {
            ((BaseItemAnimator2) oldHolder).onAnimationsStarting();
            return;
        }
        onAddStarting(oldHolder);
    }

    //动画结束，会回调的
    private void animateRemoveImpl(ViewHolder holder) {
        //如果使用自己的默认接口，默认接口最终是在ItemAnimatorListener的onAnimationEnd里面做恢复view的操作
        if ( holder instanceof BaseItemAnimator2) {
            ((BaseItemAnimator2) holder).onAnimateRemove(new ItemAnimatorListener(this,holder));
        } else {
            //如果在动画开始之前有一些设置，可以在这里重写
            animateRemoveDirect(holder);
        }
        // Added on both paths. isRunning() stays true until a listener, endAnimation(ViewHolder) or the subclass takes the
        // holder out again.
        mRemoveAnimations.add(holder);
    }


    final void animateAddImpl(ViewHolder holder) {
        if ( holder instanceof BaseItemAnimator2) {
            ((BaseItemAnimator2) holder).onAnimateAdd(new AddAnimatorListener(this,holder));
        } else {
            animateAddDirect(holder);
        }
        mAddAnimations.add(holder);
    }

    @Override
    public boolean animateRemove(final ViewHolder holder) {
        endAnimation(holder);
        // endAnimation(holder) first clears any earlier entry for this holder, so it is never queued twice.
        prepareRemove(holder);
        pendingRemovals.add(holder);
        // Returning true tells RecyclerView that runPendingAnimations() must be called later to
        // play this removal; animateAdd and animateChange return true for the same reason.
        return true;
    }

    protected long computeSwapDelay(ViewHolder holder){
        // Example: holder.getOldPosition() = 3 and getRemoveDuration() = 120 give 3 * 120 / 4 = 90. Integer division truncates
        // before abs.
        return Math.abs(holder.getOldPosition()*getRemoveDuration()/4);
    }

    @Override
    public boolean animateAdd(ViewHolder holder) {
        endAnimation(holder);
        prepareAdd(holder);
        pendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        final View view = holder.itemView;
        // The start point is offset by ViewCompat.getTranslationX and getTranslationY of the view. These are read before endAnimation(holder),
        // which may set them to 0 for a pending move.
        fromX += ViewCompat.getTranslationX(holder.itemView);
        fromY += ViewCompat.getTranslationY(holder.itemView);
        endAnimation(holder);
        int deltaX = toX - fromX;
        int deltaY = toY - fromY;
        //如果没有移动 直接处理完成
        if (deltaX == 0 && deltaY == 0) {
            // Example: fromX = 10 plus a leftover translationX of 5 gives 15, so with toX = 15 and
            // equal y values both deltas are 0; the move is reported finished at once, and false
            // tells RecyclerView no pending run is needed for it.
            dispatchMoveFinished(holder);
            return false;
        }
        // The view is pushed back by the delta so it still appears at its old spot after layout.
        // Example: fromX = 0 and toX = 100 give deltaX = 100 and translationX = -100, which
        // animateMoveImpl animates back to 0.
        if (deltaX != 0) {
            ViewCompat.setTranslationX(view, (float) -deltaX);
        }
        if (deltaY != 0) {
            ViewCompat.setTranslationY(view, (float) -deltaY);
        }
        // GradientInfo keeps the from coordinates already adjusted for leftover translation, so
        // its delta matches the offset just applied to the view.
        pendingMoves.add(new GradientInfo(holder, fromX, fromY, toX, toY));
        return true;
    }

    //传入itemView
    final void animateMoveImpl(ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        // Only the axes that moved get a target of 0. ViewCompat.animate returns the same animator
        // for a view each time, so these targets, the duration and the listener below all belong
        // to one animation.
        final View view = holder.itemView;
        final int deltaX = toX - fromX;
        final int deltaY = toY - fromY;
        if (deltaX != 0) {
            ViewCompat.animate(view).translationX(0.0F);
        }
        if (deltaY != 0) {
            ViewCompat.animate(view).translationY((float) 0);
        }

        // The holder is listed in mMoveAnimations before start, so isRunning() is already true
        // while the animation runs; the BaseItemAnimator$4 listener receives both deltas and the
        // animator.
        mMoveAnimations.add(holder);
        final ViewPropertyAnimatorCompat animation = ViewCompat.animate(view);
        animation.setDuration(getMoveDuration()).setListener(new BaseItemAnimator$4(this,holder, deltaX, deltaY,animation)).start();
    }

    @Override
    public boolean animateChange(ViewHolder oldHolder, ViewHolder newHolder, int fromLeft, int fromTop, int toLeft, int toTop) {
        // A change that reuses the same holder, the usual case with change animations turned off
        // in the constructor, is handled as a plain move.
        if (oldHolder == newHolder) {
            return animateMove(oldHolder, fromLeft, fromTop, toLeft, toTop);
        }
        final float prevTranslationX = ViewCompat.getTranslationX(oldHolder.itemView);
        final float prevTranslationY = ViewCompat.getTranslationY(oldHolder.itemView);
        final float prevAlpha = ViewCompat.getAlpha(oldHolder.itemView);
        // endAnimation may reset these view properties, which is why they were read just above and
        // are written back on the old view right after.
        endAnimation(oldHolder);
        // The delta subtracts the old view's leftover translation, and the int cast truncates
        // toward zero. Example: fromLeft = 0, toLeft = 50 and prevTranslationX = 10 give deltaX =
        // 40, so the new view starts at translationX = -40.
        int deltaX = (int) (toLeft - fromLeft - prevTranslationX);
        int deltaY = (int) (toTop - fromTop - prevTranslationY);
        // Now start animating

        ViewCompat.setTranslationX(oldHolder.itemView, prevTranslationX);
        ViewCompat.setTranslationY(oldHolder.itemView, prevTranslationY);
        ViewCompat.setAlpha(oldHolder.itemView, prevAlpha);


        if (newHolder != null && newHolder.itemView != null) {
            // carry over translation values
            endAnimation(newHolder);
            // The new view starts shifted by -delta and fully transparent. animateChangeImpl then
            // slides it to 0 and fades it in, while the old view slides by toX - fromX and fades
            // out.
            ViewCompat.setTranslationX(newHolder.itemView, (float) -deltaX);
            ViewCompat.setTranslationY(newHolder.itemView, (float) -deltaY);
            ViewCompat.setAlpha(newHolder.itemView, 0.0F);
        }
        // Unlike GradientInfo in animateMove, ChangeInfo stores the coordinates as passed in, not
        // adjusted for translation.
        pendingChanges.add(new ChangeInfo(oldHolder, newHolder, fromLeft, fromTop, toLeft, toTop));
        return true;
    }

    /**
     * endAnimation(ViewHolder) may null either holder before this runs, so each side is animated only if its view
     * still exists.
     */
    void animateChangeImpl(final ChangeInfo changeInfo) {
        final ViewHolder holder = changeInfo.oldHolder;
        final View view = holder == null ? null : holder.itemView;
        final ViewHolder newHolder = changeInfo.newHolder;
        final View newView = newHolder != null ? newHolder.itemView : null;
        if (view != null) {
            // Each side that still has a view is added to mChangeAnimations on its own, so one
            // change can put two holders there.
            mChangeAnimations.add(changeInfo.oldHolder);
            final ViewPropertyAnimatorCompat oldViewAnim = ViewCompat.animate(view).setDuration(getChangeDuration());
            oldViewAnim.translationX((float) (changeInfo.toX - changeInfo.fromX));
            oldViewAnim.translationY(changeInfo.toY - changeInfo.fromY);
            oldViewAnim.alpha(0.0F).setListener(new BaseItemAnimator$5(this, changeInfo, oldViewAnim)).start();
        }
        if (newView != null) {
            mChangeAnimations.add(changeInfo.newHolder);
            final ViewPropertyAnimatorCompat newViewAnimation = ViewCompat.animate(newView);
            newViewAnimation.translationX(0.0F).translationY(0.0F).setDuration(getChangeDuration()).alpha(1.0F).setListener(new BaseItemAnimator$6(this, changeInfo, newViewAnimation, newView)).start();

        }
    }

    /**
     * 回收holder对应的变化
     */
    private void endChangesFor(List<ChangeInfo> changes, ViewHolder item) {
        // Walks backwards so entries can be removed during the loop. A ChangeInfo leaves the list
        // only once both slots are null: ending the old holder of an old/new pair clears one slot
        // and reports that side, and the entry stays until the new holder is ended too.
        for (int i = changes.size() - 1; i >= 0; i--) {
            ChangeInfo changeInfo = changes.get(i);
            if (clearChangeFor(changeInfo, item)) {
                if (changeInfo.oldHolder == null && changeInfo.newHolder == null) {
                    changes.remove(changeInfo);
                }
            }
        }
    }

    /**
     * Ends both sides of one change. Each non-null slot is cleared by its own clearChangeFor call,
     * which resets that view and dispatches dispatchChangeFinished for it.
     */
    private void endChangeAnimation(ChangeInfo info) {
        if (info.oldHolder != null) {
            clearChangeFor(info, info.oldHolder);
        }
        if (info.newHolder != null) {
            clearChangeFor(info, info.newHolder);
        }
    }

    /**
     * 回收holder对应的change动画
     */
    private boolean clearChangeFor(ChangeInfo changeInfo, ViewHolder holder) {
        // Only the matching slot is cleared. newHolder is checked first, so if both slots hold the
        // same holder, one call clears only newHolder. oldItem tells dispatchChangeFinished(holder, oldItem) which side
        // ended.
        boolean oldItem = false;
        if (changeInfo.newHolder == holder) {
            changeInfo.newHolder = null;
        } else if (changeInfo.oldHolder == holder) {
            changeInfo.oldHolder = null;
            oldItem = true;
        } else {
            return false;
        }
        // The alpha is set back to 1 and both offsets to 0 before the end is reported.
        ViewCompat.setAlpha(holder.itemView, 1.0F);
        ViewCompat.setTranslationX(holder.itemView, 0.0F);
        ViewCompat.setTranslationY(holder.itemView, 0.0F);
        dispatchChangeFinished(holder, oldItem);
        return true;
    }

    //将view在动画开始之前的状态复原，即没有进行动画的状态
    @Override
    public void endAnimation(ViewHolder item) {
        final View view = item.itemView;
        // Any property animation running on the view is cancelled before the lists are searched.
        ViewCompat.animate(view).cancel();

        //该holder 要动画的mover行为
        for (int i = pendingMoves.size() - 1; i >= 0; i--) {
            // Pending moves: every match is reset and reported, since this loop has no break;
            // walking from the back keeps the lower indices valid while removing.
            GradientInfo moveInfo = pendingMoves.get(i);
            if (moveInfo.holder == item) {
                ViewCompat.setTranslationY(view, 0.0F);
                ViewCompat.setTranslationX(view, 0.0F);
                dispatchMoveFinished(item);
                pendingMoves.remove(i);
            }
        }
        // Pending changes: the holder's slot is cleared and reported, but the ChangeInfo stays
        // pending while its other holder is still set.
        endChangesFor(pendingChanges, item);
        // 已经在可以执行的信息中找到该holder
        if (pendingRemovals.remove(item)) {
            // Reached only when the holder was queued for removal, so a holder that was never
            // pending gets no dispatchRemoveFinished here.
            ViewResetHelper.resetView(item.itemView);
            dispatchRemoveFinished(item);
        }

        // An addition that never started is still reported through dispatchAddFinished(item).
        if (pendingAdditions.remove(item)) {
            ViewResetHelper.resetView(item.itemView);
            dispatchAddFinished(item);
        }

        // Started change batches: the holder's slots are cleared, and a batch with no ChangeInfo
        // left is dropped from changesList.
        for (int i = changesList.size() - 1; i >= 0; i--) {
            ArrayList<ChangeInfo> changes = changesList.get(i);
            endChangesFor(changes, item);
            if (changes.isEmpty()) {
                changesList.remove(i);
            }
        }

        // Started move batches: the break ends at most one entry per batch, and an emptied batch
        // is dropped before breaking, so index i is not used again.
        for (int i = movesList.size() - 1; i >= 0; i--) {
            ArrayList<GradientInfo> moves = movesList.get(i);
            for (int j = moves.size() - 1; j >= 0; j--) {
                GradientInfo moveInfo = moves.get(j);
                if (moveInfo.holder == item) {
                    ViewCompat.setTranslationY(view, 0.0F);
                    ViewCompat.setTranslationX(view, 0.0F);
                    dispatchMoveFinished(item);
                    moves.remove(j);
                    if (moves.isEmpty()) {
                        movesList.remove(i);
                    }
                    break;
                }
            }
        }


        // Started addition batches: the view is reset and the add reported finished, and the batch
        // is dropped once it is empty.
        for (int i = additionsList.size() - 1; i >= 0; i--) {
            ArrayList<ViewHolder> additions = additionsList.get(i);
            if (additions.remove(item)) {
                ViewResetHelper.resetView(item.itemView);
                dispatchAddFinished(item);
                if (additions.isEmpty()) {
                    additionsList.remove(i);
                }
            }
        }

        if (mRemoveAnimations.remove(item)) {

        }

        if (mAddAnimations.remove(item)) {

        }

        if (mChangeAnimations.remove(item)) {

        }

        if (mMoveAnimations.remove(item)) {

        }
        // Every list has now been trimmed for this holder, so if it was the last thing running,
        // the overall end is reported here.
        dispatchIfIdle();
    }

    @Override
    public boolean isRunning() {
        // Checks eleven lists: four pending, three batch and four started; any single entry keeps
        // the animator running.
        return !pendingAdditions.isEmpty() ||
                !pendingChanges.isEmpty() ||
                !pendingMoves.isEmpty() ||
                !pendingRemovals.isEmpty() ||
                !mMoveAnimations.isEmpty() ||
                !mRemoveAnimations.isEmpty() ||
                !mAddAnimations.isEmpty() ||
                !mChangeAnimations.isEmpty() ||
                !movesList.isEmpty() ||
                !additionsList.isEmpty() ||
                !changesList.isEmpty();
    }

    //若没有正在运行的动画 则通知全部结束
    final void dispatchIfIdle() {
        // Called by the listener classes after each finished holder and by
        // endAnimation(ViewHolder); dispatchAnimationsFinished() goes out only when every list
        // checked by isRunning() is empty.
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    @Override
    public void endAnimations() {

        // Pending work is unwound first. Moves get their translation reset, and every pending
        // holder is reported finished without having started.
        for (int i = pendingMoves.size() - 1; i >= 0; i--) {
            GradientInfo item = pendingMoves.get(i);
            View view = item.holder.itemView;
            ViewCompat.setTranslationY(view, 0.0F);
            ViewCompat.setTranslationX(view, 0.0F);
            dispatchMoveFinished(item.holder);
            pendingMoves.remove(i);
        }
        for (int i = pendingRemovals.size() - 1; i >= 0; i--) {
            ViewHolder item = pendingRemovals.get(i);
            dispatchRemoveFinished(item);
            pendingRemovals.remove(i);
        }

        for (int i = pendingAdditions.size() - 1; i >= 0; i--) {
            ViewHolder item = pendingAdditions.get(i);
            ViewResetHelper.resetView(item.itemView);
            dispatchAddFinished(item);
            pendingAdditions.remove(i);
        }
        //还原所有开始动画 Change 之前的状态
        for (int i = pendingChanges.size() - 1; i >= 0; i--) {
            ChangeInfo changes = pendingChanges.get(i);
            endChangeAnimation(changes);
        }
        // endChangeAnimation clears the slots but leaves the ChangeInfo objects in place, so the
        // list is emptied in one step afterwards.
        pendingChanges.clear();

        // If only pending work existed, this returns here without calling dispatchAnimationsFinished().
        if (!isRunning()) {
            return;
        }

        // Started move batches: every view's translation goes back to 0 and each move is reported
        // finished; an emptied batch is removed from movesList by identity.
        for (int i = movesList.size() - 1; i >= 0; i--) {
            ArrayList<GradientInfo> moves = movesList.get(i);
            for (int j = moves.size() - 1; j >= 0; j--) {
                GradientInfo moveInfo = moves.get(j);
                View view = moveInfo.holder.itemView;
                ViewCompat.setTranslationY(view, 0.0F);
                ViewCompat.setTranslationX(view, 0.0F);
                dispatchMoveFinished(moveInfo.holder);
                moves.remove(j);
                if (moves.isEmpty()) {
                    movesList.remove(moves);
                }
            }
        }
        // Started additions only get their alpha set back to 1 before dispatchAddFinished, rather
        // than a full ViewResetHelper reset.
        for (int i = additionsList.size() - 1; i >= 0; i--) {
            ArrayList<ViewHolder> additions = additionsList.get(i);
            for (int j = additions.size() - 1; j >= 0; j--) {
                ViewHolder item = additions.get(j);
                ViewCompat.setAlpha(item.itemView, 1.0F);
                dispatchAddFinished(item);
                if (j < additions.size()) {
                    additions.remove(j);
                }
                if (additions.isEmpty()) {
                    additionsList.remove(additions);
                }
            }
        }
        for (int i = changesList.size() - 1; i >= 0; i--) {
            ArrayList<ChangeInfo> changes = changesList.get(i);
            for (int j = changes.size() - 1; j >= 0; j--) {
                ChangeInfo change = changes.get(j);
                endChangeAnimation(change);
                if (changes.isEmpty()) {
                    changesList.remove(changes);
                }
            }
        }
        // cancelAnimations only calls ViewCompat.animate(...).cancel() on each view. It does not empty these lists.
        cancelAnimations(mRemoveAnimations);
        cancelAnimations(mMoveAnimations);
        cancelAnimations(mAddAnimations);
        cancelAnimations(mChangeAnimations);
        // Reached only when something was still running after the pending lists were emptied; the
        // overall end is reported here without checking isRunning() again.
        dispatchAnimationsFinished();
    }

    //结束当前itemAnimator的所有动画
    void cancelAnimations(List<ViewHolder> items) {
        int count = items.size();
        for (int i = count - 1; i >= 0; i--) {
            ViewHolder item = items.get(i);
            ViewCompat.animate(item.itemView).cancel();
        }
    }

    /**
     * Called for holders that are not BaseItemAnimator2: animateRemoveDirect during
     * runPendingAnimations() and animateAddDirect from animateAddImpl. The holder is put into
     * mRemoveAnimations or mAddAnimations right after the call returns, so an implementation's end
     * path has to remove it from that list and call dispatchIfIdle(); otherwise isRunning() stays
     * true until endAnimation(holder).
     */
    protected abstract void animateRemoveDirect(ViewHolder item);
    protected abstract void animateAddDirect(ViewHolder item);
}
