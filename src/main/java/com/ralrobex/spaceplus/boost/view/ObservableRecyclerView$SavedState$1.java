/*
 * Empty subclass whose instance serves as the EMPTY_STATE sentinel of
 * ObservableRecyclerView$SavedState.
 */
package com.ralrobex.spaceplus.boost.view;

final class ObservableRecyclerView$SavedState$1 extends ObservableRecyclerView$SavedState {
    ObservableRecyclerView$SavedState$1() {
        super();
    }
}
