package com.ralrobex.spaceplus.boost.view;

import android.support.v4.view.ca;
import android.support.v4.view.ec;
import android.support.v7.widget.dk;
import android.support.v7.widget.eb;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests are collected in the pending lists and started together by a(). A holder then sits in a
 * snapshot list (additionsList, movesList, changesList) and later in an m*Animations list. b()
 * stays true while any of these lists holds anything, so every exit path must take the holder out
 * and call dispatchIfIdle().
 */
public abstract class BaseItemAnimator extends eb {
    //可根据所设置的接口做对应特殊的处理

    private ArrayList<dk> pendingRemovals = new ArrayList<dk>();
    private ArrayList<dk> pendingAdditions = new ArrayList<dk>();
    private ArrayList<GradientInfo> pendingMoves = new ArrayList<GradientInfo>();
    private ArrayList<ChangeInfo> pendingChanges = new ArrayList<ChangeInfo>();

    ArrayList<ArrayList<dk>> additionsList = new ArrayList<ArrayList<dk>>();
    ArrayList<ArrayList<GradientInfo>> movesList = new ArrayList<ArrayList<GradientInfo>>();
    ArrayList<ArrayList<ChangeInfo>> changesList = new ArrayList<ArrayList<ChangeInfo>>();

    protected ArrayList<dk> mAddAnimations = new ArrayList<dk>();
    ArrayList<dk> mMoveAnimations = new ArrayList<dk>();
    protected ArrayList<dk> mRemoveAnimations = new ArrayList<dk>();
    ArrayList<dk> mChangeAnimations = new ArrayList<dk>();

    protected Interpolator mInterpolator = new LinearInterpolator();

    public BaseItemAnimator() {
        a(false);
    }

    //执行所有挂起的动画
    @Override
    public void a() {
        boolean removalsPending = !pendingRemovals.isEmpty();
        boolean movesPending = !pendingMoves.isEmpty();
        boolean changesPending = !pendingChanges.isEmpty();
        boolean additionsPending = !pendingAdditions.isEmpty();

        // With nothing queued, no runnable is scheduled and nothing is reported.
        if (!removalsPending && !movesPending && !additionsPending && !changesPending) {
            // nothing to animate
            return;
        }

        // Removals start at once. Moves, changes and additions are ordered after them.
        for (dk holder : pendingRemovals) {
            animateRemoveImpl(holder);
        }
        pendingRemovals.clear();
        // 处理move的动画
        if (movesPending) {
            // The batch is copied and pending is cleared, so requests arriving while this batch
            // waits form a new batch. The copy stays in movesList so c(dk) and c() can still end
            // these moves before the runnable fires.
            final ArrayList<GradientInfo> moves = new ArrayList<GradientInfo>();
            moves.addAll(pendingMoves);
            movesList.add(moves);
            pendingMoves.clear();
            Runnable mover = new MoveRunnable(this, moves);
            //如果有删除的话，就要延迟某些时间才执行，如果没有直接执行
            if (removalsPending) {
                // moves is never empty here because movesPending was true. Its first view is
                // passed to ca.a with the delay f().
                View view = moves.get(0).holder.a;
                ca.a(view, mover, f());
            } else {
                mover.run();
            }
        }
        // 处理change的动画
        if (changesPending) {
            final ArrayList<ChangeInfo> changes = new ArrayList<ChangeInfo>();
            changes.addAll(pendingChanges);
            changesList.add(changes);
            pendingChanges.clear();
            Runnable changer = new ChangeRunnable(this, changes);
            if (removalsPending) {
                // The old holder of the first change is used here, so it must not be null when the
                // change is queued.
                View view = changes.get(0).oldHolder.a;
                ca.a(view, changer, f());
            } else {
                changer.run();
            }
        }
        // 处理add的动画
        if (additionsPending) {
            final ArrayList<dk> additions = new ArrayList<dk>();
            additions.addAll(pendingAdditions);
            additionsList.add(additions);
            pendingAdditions.clear();
            Runnable adder = new RemoveRunnable(this, additions);
            // Additions wait for every earlier phase. Moves and changes run side by side, so only
            // the longer of d() and g() is added to f().
            if (removalsPending || movesPending || changesPending) {
                long removeDuration = removalsPending ? f() : 0;
                long moveDuration = movesPending ? d() : 0;
                long changeDuration = changesPending ? g() : 0;
                // Example: with f() = 120, d() = 250 and g() = 300, all pending, the delay is 120
                // + max(250, 300) = 420. With only moves pending it is 0 + 250 = 250.
                long totalDelay = removeDuration + Math.max(moveDuration, changeDuration);
                View view = additions.get(0).a;
                ca.a(view, adder, totalDelay);
            } else {
                adder.run();
            }
        }
    }

    protected void onRemoveStarting(dk item){}
    protected void onAddStarting(dk item){}

    /**
     * The view is reset first. A BaseItemAnimator2 holder handles the rest itself, and
     * onRemoveStarting is called only for other holders.
     */
    private void prepareRemove(dk oldHolder) {
        ViewResetHelper.resetView(oldHolder.a);
        if ( oldHolder instanceof BaseItemAnimator2) {
            ((BaseItemAnimator2) oldHolder).onAnimationsFinished();
            return;
        }
        onRemoveStarting(oldHolder);
    }

    private void prepareAdd(dk oldHolder){
        ViewResetHelper.resetView(oldHolder.a);
        if ( oldHolder instanceof BaseItemAnimator2) {
            ((BaseItemAnimator2) oldHolder).onAnimationsStarting();
            return;
        }
        onAddStarting(oldHolder);
    }

    //动画结束，会回调的
    private void animateRemoveImpl(dk holder) {
        //如果使用自己的默认接口，默认接口最终是在ItemAnimatorListener的onAnimationEnd里面做恢复view的操作
        if ( holder instanceof BaseItemAnimator2) {
            ((BaseItemAnimator2) holder).onAnimateRemove(new ItemAnimatorListener(this,holder));
        } else {
            //如果在动画开始之前有一些设置，可以在这里重写
            animateRemoveDirect(holder);
        }
        // Added on both paths. b() stays true until a listener, c(dk) or the subclass takes the
        // holder out again.
        mRemoveAnimations.add(holder);
    }


    final void animateAddImpl(dk holder) {
        if ( holder instanceof BaseItemAnimator2) {
            ((BaseItemAnimator2) holder).onAnimateAdd(new AddAnimatorListener(this,holder));
        } else {
            animateAddDirect(holder);
        }
        mAddAnimations.add(holder);
    }

    @Override
    public boolean a(final dk holder) {
        c(holder);
        // c(holder) first clears any earlier entry for this holder, so it is never queued twice.
        prepareRemove(holder);
        pendingRemovals.add(holder);
        return true;
    }

    protected long computeSwapDelay(dk holder){
        // Example: holder.g() = 3 and f() = 120 give 3 * 120 / 4 = 90. Integer division truncates
        // before abs.
        return Math.abs(holder.g()*f()/4);
    }

    @Override
    public boolean b(dk holder) {
        c(holder);
        prepareAdd(holder);
        pendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean a(dk holder, int fromX, int fromY, int toX, int toY) {
        final View view = holder.a;
        // The start point is offset by ca.m and ca.n of the view. These are read before c(holder),
        // which may set them to 0 for a pending move.
        fromX += ca.m(holder.a);
        fromY += ca.n(holder.a);
        c(holder);
        int deltaX = toX - fromX;
        int deltaY = toY - fromY;
        //如果没有移动 直接处理完成
        if (deltaX == 0 && deltaY == 0) {
            i(holder);
            return false;
        }
        // Only the axes that move are touched, so a vertical-only move leaves X alone.
        if (deltaX != 0) {
            ca.a(view, (float) -deltaX);
        }
        if (deltaY != 0) {
            ca.b(view, (float) -deltaY);
        }
        pendingMoves.add(new GradientInfo(holder, fromX, fromY, toX, toY));
        return true;
    }

    //传入itemView
    final void animateMoveImpl(dk holder, int fromX, int fromY, int toX, int toY) {
        final View view = holder.a;
        final int deltaX = toX - fromX;
        final int deltaY = toY - fromY;
        if (deltaX != 0) {
            ca.r(view).b(0.0F);
        }
        if (deltaY != 0) {
            ca.r(view).c((float) 0);
        }

        mMoveAnimations.add(holder);
        final ec animation = ca.r(view);
        animation.a(d()).a(new MoveListener(this,holder, deltaX, deltaY,animation)).c();
    }

    @Override
    public boolean a(dk oldHolder, dk newHolder, int fromLeft, int fromTop, int toLeft, int toTop) {
        final float prevTranslationX = ca.m(oldHolder.a);
        final float prevTranslationY = ca.n(oldHolder.a);
        final float prevAlpha = ca.e(oldHolder.a);
        c(oldHolder);
        // The old view's current offset is subtracted. Example: left 0 to 100 with offset 20 gives
        // 80. The int cast truncates fractional offsets toward zero.
        int deltaX = (int) (toLeft - fromLeft - prevTranslationX);
        int deltaY = (int) (toTop - fromTop - prevTranslationY);
        // Now start animating

        ca.a(oldHolder.a, prevTranslationX);
        ca.b(oldHolder.a, prevTranslationY);
        ca.c(oldHolder.a, prevAlpha);


        // With no new holder or view, only the old view takes part.
        if (newHolder != null && newHolder.a != null) {
            // carry over translation values
            c(newHolder);
            ca.a(newHolder.a, (float) -deltaX);
            ca.b(newHolder.a, (float) -deltaY);
            ca.c(newHolder.a, 0.0F);
        }
        pendingChanges.add(new ChangeInfo(oldHolder, newHolder, fromLeft, fromTop, toLeft, toTop));
        return true;
    }

    /**
     * c(dk) may null either holder before this runs, so each side is animated only if its view
     * still exists.
     */
    private void animateChangeImpl(final ChangeInfo changeInfo) {
        final dk holder = changeInfo.oldHolder;
        final View view = holder == null ? null : holder.a;
        final dk newHolder = changeInfo.newHolder;
        final View newView = newHolder != null ? newHolder.a : null;
        if (view != null) {
            mChangeAnimations.add(changeInfo.oldHolder);
            final ec oldViewAnim = ca.r(view).a(g());
            oldViewAnim.b((float) (changeInfo.toX - changeInfo.fromX));
            oldViewAnim.c(changeInfo.toY - changeInfo.fromY);
            oldViewAnim.a(0.0F).a(new ChangeOldListener(this, changeInfo, oldViewAnim)).c();
        }
        if (newView != null) {
            mChangeAnimations.add(changeInfo.newHolder);
            final ec newViewAnimation = ca.r(newView);
            newViewAnimation.b(0.0F).c(0.0F).a(g()).a(1.0F).a(new ChangeNewListener(this, changeInfo, newViewAnimation, newView)).c();

        }
    }

    /**
     * 回收holder对应的变化
     */
    private void endChangesFor(List<ChangeInfo> changes, dk item) {
        // Walks backwards so that remove() never shifts entries not yet visited. An entry stays
        // listed until both of its holders are cleared.
        for (int i = changes.size() - 1; i >= 0; i--) {
            ChangeInfo changeInfo = changes.get(i);
            if (clearChangeFor(changeInfo, item)) {
                if (changeInfo.oldHolder == null && changeInfo.newHolder == null) {
                    changes.remove(changeInfo);
                }
            }
        }
    }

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
    private boolean clearChangeFor(ChangeInfo changeInfo, dk holder) {
        // Only the matching slot is cleared. newHolder is checked first, so if both slots hold the
        // same holder, one call clears only newHolder. oldItem tells a(holder, oldItem) which side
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
        // ca.c is set back to 1 and both offsets to 0 before the end is reported.
        ca.c(holder.a, 1.0F);
        ca.a(holder.a, 0.0F);
        ca.b(holder.a, 0.0F);
        a(holder, oldItem);
        return true;
    }

    //将view在动画开始之前的状态复原，即没有进行动画的状态
    @Override
    public void c(dk item) {
        // Removes every trace of item from all stages, reports each end, then calls
        // dispatchIfIdle. It runs at the start of every request, so it must accept a holder found
        // in no list.
        final View view = item.a;
        ca.r(view).b();

        //该holder 要动画的mover行为
        for (int i = pendingMoves.size() - 1; i >= 0; i--) {
            GradientInfo moveInfo = pendingMoves.get(i);
            if (moveInfo.holder == item) {
                ca.b(view, 0.0F);
                ca.a(view, 0.0F);
                i(item);
                pendingMoves.remove(i);
            }
        }
        endChangesFor(pendingChanges, item);
        // 已经在可以执行的信息中找到该holder
        if (pendingRemovals.remove(item)) {
            ViewResetHelper.resetView(item.a);
            h(item);
        }

        // An addition that never started is still reported through j(item).
        if (pendingAdditions.remove(item)) {
            ViewResetHelper.resetView(item.a);
            j(item);
        }

        for (int i = changesList.size() - 1; i >= 0; i--) {
            ArrayList<ChangeInfo> changes = changesList.get(i);
            endChangesFor(changes, item);
            if (changes.isEmpty()) {
                changesList.remove(i);
            }
        }

        // At most one move per batch is taken for a holder, hence the break after the first match.
        for (int i = movesList.size() - 1; i >= 0; i--) {
            ArrayList<GradientInfo> moves = movesList.get(i);
            for (int j = moves.size() - 1; j >= 0; j--) {
                GradientInfo moveInfo = moves.get(j);
                if (moveInfo.holder == item) {
                    ca.b(view, 0.0F);
                    ca.a(view, 0.0F);
                    i(item);
                    moves.remove(j);
                    if (moves.isEmpty()) {
                        movesList.remove(i);
                    }
                    break;
                }
            }
        }


        for (int i = additionsList.size() - 1; i >= 0; i--) {
            ArrayList<dk> additions = additionsList.get(i);
            if (additions.remove(item)) {
                ViewResetHelper.resetView(item.a);
                j(item);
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
        dispatchIfIdle();
    }

    @Override
    public boolean b() {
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
        if (!b()) {
            h();
        }
    }

    @Override
    public void c() {

        for (int i = pendingMoves.size() - 1; i >= 0; i--) {
            GradientInfo item = pendingMoves.get(i);
            View view = item.holder.a;
            ca.b(view, 0.0F);
            ca.a(view, 0.0F);
            i(item.holder);
            pendingMoves.remove(i);
        }
        for (int i = pendingRemovals.size() - 1; i >= 0; i--) {
            dk item = pendingRemovals.get(i);
            h(item);
            pendingRemovals.remove(i);
        }

        for (int i = pendingAdditions.size() - 1; i >= 0; i--) {
            dk item = pendingAdditions.get(i);
            ViewResetHelper.resetView(item.a);
            j(item);
            pendingAdditions.remove(i);
        }
        //还原所有开始动画 Change 之前的状态
        for (int i = pendingChanges.size() - 1; i >= 0; i--) {
            ChangeInfo changes = pendingChanges.get(i);
            endChangeAnimation(changes);
        }
        pendingChanges.clear();

        // If only pending work existed, this returns here without calling h().
        if (!b()) {
            return;
        }

        for (int i = movesList.size() - 1; i >= 0; i--) {
            ArrayList<GradientInfo> moves = movesList.get(i);
            for (int j = moves.size() - 1; j >= 0; j--) {
                GradientInfo moveInfo = moves.get(j);
                View view = moveInfo.holder.a;
                ca.b(view, 0.0F);
                ca.a(view, 0.0F);
                i(moveInfo.holder);
                moves.remove(j);
                if (moves.isEmpty()) {
                    movesList.remove(moves);
                }
            }
        }
        for (int i = additionsList.size() - 1; i >= 0; i--) {
            ArrayList<dk> additions = additionsList.get(i);
            for (int j = additions.size() - 1; j >= 0; j--) {
                dk item = additions.get(j);
                ca.c(item.a, 1.0F);
                j(item);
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
        // cancelAnimations only calls ca.r(...).b() on each view. It does not empty these lists.
        cancelAnimations(mRemoveAnimations);
        cancelAnimations(mMoveAnimations);
        cancelAnimations(mAddAnimations);
        cancelAnimations(mChangeAnimations);
        h();
    }

    //结束当前itemAnimator的所有动画
    void cancelAnimations(List<dk> items) {
        int count = items.size();
        for (int i = count - 1; i >= 0; i--) {
            dk item = items.get(i);
            ca.r(item.a).b();
        }
    }

    protected abstract void animateRemoveDirect(dk item);
    protected abstract void animateAddDirect(dk item);
}
