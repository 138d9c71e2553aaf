/*
 * Parcelable snapshot of ObservableRecyclerView's scroll tracking: the RecyclerView's own state,
 * five ints and the child heights per position. writeToParcel and the Parcel constructor must keep
 * the same field order, and EMPTY_STATE stands in for a missing super state in both directions.
 */
package com.ralrobex.spaceplus.boost.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;

class ObservableRecyclerView$SavedState implements Parcelable {
    Parcelable superState;
    int prevFirstVisiblePosition;
    int firstChildHeight = -1;
    int scrollOffset;
    int previousScrollY;
    int currentScrollY;
    SparseIntArray childHeights;
    /**
     * A parcel with no super state is read back with this sentinel, and the Parcelable constructor
     * turns the sentinel into null again.
     */
    public static final ObservableRecyclerView$SavedState EMPTY_STATE = new ObservableRecyclerView$SavedState$1();
    public static final Parcelable.Creator<ObservableRecyclerView$SavedState> CREATOR = new ObservableRecyclerView$SavedState$2();

    ObservableRecyclerView$SavedState() {
        this.superState = null;
    }

    ObservableRecyclerView$SavedState(Parcel in) {
        // RecyclerView's class loader lets the nested RecyclerView state be unmarshalled.
        Parcelable superState = in.readParcelable(RecyclerView.class.getClassLoader());
        this.superState = (Parcelable) (superState != null ? superState : EMPTY_STATE);
        this.prevFirstVisiblePosition = in.readInt();
        this.firstChildHeight = in.readInt();
        this.scrollOffset = in.readInt();
        this.previousScrollY = in.readInt();
        this.currentScrollY = in.readInt();
        this.childHeights = new SparseIntArray();
        // The count comes before the key and value pairs; a count of 0 or less leaves an empty
        // array.
        int numOfChildHeights = in.readInt();
        if (numOfChildHeights > 0) {
            for (int i = 0; i < numOfChildHeights; ++i) {
                int key = in.readInt();
                int value = in.readInt();
                this.childHeights.put(key, value);
            }
        }

    }

    ObservableRecyclerView$SavedState(Parcelable state) {
        this.superState = state == EMPTY_STATE ? null : state;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(this.superState, flags);
        out.writeInt(this.prevFirstVisiblePosition);
        out.writeInt(this.firstChildHeight);
        out.writeInt(this.scrollOffset);
        out.writeInt(this.previousScrollY);
        out.writeInt(this.currentScrollY);
        // Example: heights {3: 120, 4: 80} are written as 2, 3, 120, 4, 80. A null map is written
        // as count 0 and comes back as an empty array.
        int numOfChildHeights = this.childHeights == null ? 0 : this.childHeights.size();
        out.writeInt(numOfChildHeights);
        if (numOfChildHeights > 0) {
            for (int i = 0; i < numOfChildHeights; ++i) {
                out.writeInt(this.childHeights.keyAt(i));
                out.writeInt(this.childHeights.valueAt(i));
            }
        }

    }

    public Parcelable getSuperState() {
        return this.superState;
    }

}
