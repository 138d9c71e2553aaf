/*
 * Wraps another RecyclerView adapter and shows a fixed number of header rows before its items and
 * footer rows after them, so outer positions run headers, then wrapped items, then footers. View
 * types are packed: the low two bits carry the row kind and the higher bits carry a header or
 * footer index or the wrapped adapter's own view type, which onCreateViewHolder splits back apart.
 * Subclasses create and bind header and footer holders, while item rows go to the wrapped adapter
 * at the shifted position. An observer on the wrapped adapter forwards its change events, shifted
 * by the header count, while the wrapper is enabled.
 */
package com.ralrobex.spaceplus.boost.view.headerAdapter;

import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.AdapterDataObserver;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseHeaderAdapter extends Adapter {

    public enum ItemViewType {
        BLANK(0), ITEM(1), HEADER(2), FOOTER(3);

        /**
         * Shift width used to pack and unpack view types; with 2, the kind fits in bits 0 and 1
         * and the payload starts at bit 2, which holds all four kind values 0 to 3.
         */
        protected static int CHUNK_SIZE = 2;

        private final int mValue;

        /**
         * Values 0 to 3 map to their kind; anything else yields BLANK.
         */
        public static ItemViewType fromValue(int value){
            for(ItemViewType type:ItemViewType.values()){
                if(type.getValue() == value){
                    return type;
                }
            }
            return ItemViewType.BLANK;
        }

        private ItemViewType(int value){
            mValue = value;
        }

        public int getValue(){
            return mValue;
        }
    }

    private final int headerCount;

    private final int footerCount;

    /**
     * When false, the wrapped adapter counts as empty and its change events are not forwarded.
     */
    private boolean wrapperEnabled = true;

    private Adapter wrappedAdapter;

    /**
     * Kept so the observer can be unregistered from the current wrapped adapter when that adapter
     * is replaced.
     */
    private AdapterDataObserver wrapperObserver;

    public BaseHeaderAdapter(int numHeaders, int numFooters, Adapter wrapped) {
        headerCount = numHeaders;
        footerCount = numFooters;

        // Passing false skips the full refresh, so no notification is sent while the object is
        // still being constructed.
        setWrappedAdapter(wrapped, false);
    }

    @Override
    public int getItemCount() {
        return getWrappedItemCount() + getHeaderCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        int type;

        // Packs kind and payload: with CHUNK_SIZE 2, header index 1 gives (1 << 2) | 2 = 6, and a
        // wrapped view type 5 gives (5 << 2) | 1 = 21.
        if (isHeaderPosition(position)) {
            type = getHeaderIndex(position) << ItemViewType.CHUNK_SIZE | ItemViewType.HEADER.getValue();
        } else if (isFooterPosition(position)) {
            type = getFooterIndex(position) << ItemViewType.CHUNK_SIZE | ItemViewType.FOOTER.getValue();
        } else if (isItemPosition(position)) {
            try {
                type = wrappedAdapter.getItemViewType(toInnerPosition(position)) << ItemViewType.CHUNK_SIZE | ItemViewType.ITEM.getValue();
            } catch (Exception e) {
                e.printStackTrace();
                type = ItemViewType.BLANK.getValue();
            }
        } else {
            type = ItemViewType.BLANK.getValue();
        }

        return type;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Blank positions, at or past the combined count, are left unbound.
        if (isHeaderPosition(position)) {
            bindHeaderViewHolder(holder, getHeaderIndex(position));
        } else if (isFooterPosition(position)) {
            bindFooterViewHolder(holder, getFooterIndex(position));
        } else if (isItemPosition(position)) {
            this.wrappedAdapter.onBindViewHolder(holder, toInnerPosition(position));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Unpacks payload and kind: for 21, type = 21 >> 2 = 5 and viewType = ~(5 << 2) & 21 = 1,
        // so an ITEM with wrapped view type 5.
        int type = viewType >> ItemViewType.CHUNK_SIZE;
        viewType = (~(type << ItemViewType.CHUNK_SIZE)) & viewType;
        ViewHolder holder = null;
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (ItemViewType.fromValue(viewType)) {
            case HEADER:
                holder = createHeaderViewHolder(inflater, parent, type);
                break;
            case ITEM:
                holder = this.wrappedAdapter.onCreateViewHolder(parent, type);
                break;
            case FOOTER:
                holder = createFooterViewHolder(inflater, parent, type);
                break;
        }
        // BLANK codes, unmatched kinds and subclasses that return null all get an empty
        // placeholder view instead of null.
        return holder == null ? createBlankViewHolder(inflater, parent) : holder;
    }

    public abstract void bindFooterViewHolder(ViewHolder holder, int footerIndex);

    public abstract void bindHeaderViewHolder(ViewHolder holder, int headerIndex);

    public abstract ViewHolder createFooterViewHolder(
            LayoutInflater inflater, ViewGroup parent, int footerViewType);

    public abstract ViewHolder createHeaderViewHolder(
            LayoutInflater inflater, ViewGroup parent, int headerViewType);

    public int getWrappedItemCount() {
        // A null or disabled wrapped adapter counts as zero items, so footers then follow the
        // headers directly.
        return (wrappedAdapter == null || !isWrapperEnabled()) ? 0
                : wrappedAdapter.getItemCount();
    }

    public int getFooterCount() {
        return footerCount;
    }

    public int getHeaderCount() {
        return headerCount;
    }

    public int toInnerPosition(int outer) {
        // Returns -1 for header, footer and blank positions; with 2 headers, outer 5 maps to inner
        // 3.
        return isItemPosition(outer) ? (outer - getHeaderCount()) : -1;
    }

    public int toOuterPosition(int inner) {
        // No range check; the observer uses this to shift inner change positions past the headers.
        return getHeaderCount() + inner;
    }

    public boolean isWrapperEnabled() {
        return wrapperEnabled;
    }

    public boolean isBlankPosition(int position) {
        return position >= getItemCount();
    }

    public boolean isFooterPosition(int position) {
        return getFooterIndex(position) >= 0;
    }

    public boolean isHeaderPosition(int position) {
        return getHeaderIndex(position) >= 0;
    }

    public boolean isItemPosition(int position) {
        return !isHeaderPosition(position)
                && !isFooterPosition(position) && !isBlankPosition(position);
    }

    public ViewHolder createBlankViewHolder(
            final LayoutInflater inflater, final ViewGroup parent) {
        // The placeholder is a bare View with no content; the inflater is not used.
        return new InflatedViewHolder(new View(parent.getContext()));
    }

    /**
     * 获取底部View对应的index
     * @param position 位置
     * @return 位置
     */
    protected int getFooterIndex(int position) {
        // Footers sit right after the headers and wrapped items: with 2 headers, 10 items and 1
        // footer, position 12 gives index 0 while 11 and 13 give -1.
        if (getFooterCount() == 0) {
            return -1;
        }

        int footerFirstPos = getWrappedItemCount() + getHeaderCount();
        int footerLastPos = footerFirstPos + getFooterCount() - 1;

        return (position < footerFirstPos || position > footerLastPos) ? -1 : (position - footerFirstPos);

    }

    /**
     * 获取HeadView对应的index
     * @param position 位置
     * @return 位置
     */
    protected int getHeaderIndex(int position) {
        // Headers occupy positions 0 to headerCount - 1, so the index equals the position inside
        // that range; zero headers always yield -1.
        if (getHeaderCount() == 0) {
            return -1;
        }

        int headerFirstPos = 0;
        int headerLastPos = headerFirstPos + getHeaderCount() - 1;

        return (position < headerFirstPos || position > headerLastPos) ? -1 : (position - headerFirstPos);
    }

    protected void setWrappedAdapter(Adapter adapter, boolean updateData) {
        // The old observer is unregistered first so a replaced adapter stops pushing notifications
        // into this one.
        if (this.wrappedAdapter != null && this.wrapperObserver != null) {
            this.wrappedAdapter.unregisterAdapterDataObserver(this.wrapperObserver);
        }
        this.wrappedAdapter = adapter;
        this.wrapperObserver = null;

        if (this.wrappedAdapter != null) {
            // Each range callback shifts its start by the header count and keeps the count: with 2
            // headers, an inner insert of 3 at 0 becomes an outer insert of 3 at 2.
            this.wrapperObserver = new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();

                    if (isWrapperEnabled()) {
                        // A full inner change refreshes every row, headers and footers included.
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    super.onItemRangeChanged(positionStart, itemCount);

                    if (isWrapperEnabled()) {
                        BaseHeaderAdapter.this.notifyItemRangeChanged(toOuterPosition(positionStart), itemCount);
                    }
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    super.onItemRangeInserted(positionStart, itemCount);

                    if (isWrapperEnabled()) {
                        BaseHeaderAdapter.this.notifyItemRangeInserted(toOuterPosition(positionStart), itemCount);
                    }
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    super.onItemRangeRemoved(positionStart, itemCount);

                    if (isWrapperEnabled()) {
                        BaseHeaderAdapter.this.notifyItemRangeRemoved(toOuterPosition(positionStart), itemCount);
                    }
                }
            };
            this.wrappedAdapter.registerAdapterDataObserver(this.wrapperObserver);
        }

        // Optional full refresh after a swap, since item count and view types may all differ.
        if (updateData) {
            notifyDataSetChanged();
        }
    }

}
