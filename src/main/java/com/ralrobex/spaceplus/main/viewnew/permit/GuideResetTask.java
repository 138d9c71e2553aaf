/*
 * Runnable that puts a guide view's status text, switch and finger icon back in their starting
 * state and then restarts the view's icon animator set, so the demonstration can play again.
 */
package com.ralrobex.spaceplus.main.viewnew.permit;

class GuideResetTask implements Runnable{
    final PermissionGuideView2 guideView;
    GuideResetTask(PermissionGuideView2 guideView){
        this.guideView = guideView;
    }
    @Override
    public void run() {
        resetViews();
        // The reset runs first, so the replayed animation begins from the unchecked pose.
        guideView.iconAnimatorSet.start();
    }
    private void resetThumb(){
        guideView.fingerIcon.setAlpha(1f);
        guideView.fingerIcon.setScaleX(1f);
        guideView.fingerIcon.setScaleY(1f);
        guideView.fingerIcon.setTranslationX(0f);
    }

    private void resetViews(){
        guideView.statusText.setText("Off");
        guideView.switchButton.resetToUnchecked();
        resetThumb();

    }
}
