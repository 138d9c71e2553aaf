package com.ralrobex.spaceplus.antivirus.mvp;

/**
 * Lifecycle contract between a presenter and its view.
 */
public interface Presenter<V extends PresenterView> {

    /**
     * Set or attach the view to this presenter
     */
    void attachView(V view);

    /**
     * Detach the view from this presenter
     */
    void detachView();

}
