package com.ralrobex.spaceplus.boost.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * CREATOR of ObservableRecyclerView$SavedState.
 */
final class ObservableRecyclerView$SavedState$2 implements Parcelable.Creator<ObservableRecyclerView$SavedState> {

    @Override
    public ObservableRecyclerView$SavedState createFromParcel(Parcel in) {
        // The SavedState parcel constructor must read its fields in the same order they were
        // written.
        return new ObservableRecyclerView$SavedState(in);
    }

    @Override
    public ObservableRecyclerView$SavedState[] newArray(int size) {
        // Only allocates the array; every slot stays null until filled.
        return new ObservableRecyclerView$SavedState[size];
    }
}
