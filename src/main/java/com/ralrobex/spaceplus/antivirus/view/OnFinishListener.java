/*
 * Single callback that AppIconAnimator uses to report that its slideshow has stopped.
 */
package com.ralrobex.spaceplus.antivirus.view;

public abstract interface OnFinishListener {
  public abstract void onFinish();
}
