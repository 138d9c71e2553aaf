/*
 * Bounds the view type a Presenter can attach; declares no methods.
 */
package com.ralrobex.spaceplus.antivirus.mvp;

public interface PresenterView {
}
