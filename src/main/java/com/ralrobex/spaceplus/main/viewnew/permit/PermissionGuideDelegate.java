/*
 * Operations a guide view exposes for animating, resetting and titling itself.
 */
package com.ralrobex.spaceplus.main.viewnew.permit;

public interface PermissionGuideDelegate {
    void startAnimation();
    void resetState();
    void setTitle(String title);
}
