package com.ralsadex.mig.commonframework.permission;

import android.app.Activity;

/**
 * An abstract base class used by other classes to implement the chain-of-responsibility pattern.
 */
public abstract class ChainedAction {

    protected Activity activity;
    private ChainedAction parent;
    private ChainedAction child;

    /**
     * Constructs a new ChainedAction with the speicified parent.
     * @param activity the context.
     * @param parent the parent of this action.
     */
    public ChainedAction(Activity activity, ChainedAction parent) {
        this.activity = activity;
        // Linking to the parent makes this the parent's only child; a second action built on the
        // same parent replaces the first.
        setParent(parent);
    }

    public void setParent(ChainedAction parent) {
        this.parent = parent;
        if (parent != null) {
            this.parent.setChild(this);
        }

    }

    /**
     * Subclasses override this function to describe the logic that decides when start a new ChainedAction should be interrupted.
     * @return true if the new ChainedAction should be interrupted, false otherwise.
     */
    public boolean shouldInterrupt() {
        return false;
    }

    /**
     * Starts the action.
     */
    public void start() {
        // The parent's check runs before this action, so a parent holding an ungranted permission
        // stops the chain here and this action never executes.
        if (parent == null || !parent.shouldInterrupt()) {
            execute();
        }
    }

    /**
     * Starts the child of the action.
     */
    public void startChild() {
        if (getChild() != null) {
            getChild().start();
        }
    }

    public abstract void execute();

    protected final void setChild(ChainedAction child) {
        this.child = child;
    }

    public final ChainedAction getChild() {
        return child;
    }

    /**
     * Subclasses override this function to describe the logic when denied.
     */
    protected void onDenied() {
    }

    /**
     * Subclasses override this function to describe the logic when always denied.
     */
    protected void onAlwaysDenied() {
    }
}
