/*
 * Shows a flat list of title and entry items in a RecyclerView and collapses or expands a title's
 * entries on tap. The list passed in is kept and changed in place: toggle moves the entries
 * directly after a title out of it into that title's hiddenEntries, then back to the same spot,
 * telling the RecyclerView which range moved so only those rows change. A title whose
 * hiddenEntries is null is expanded.
 */
package org.lanraro.turbocharge.presentation.ui_process_component.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.lanraro.turbocharge.R;

/**
 * The change log of an update: titles, each followed by its entries. Tapping a title hides its
 * entries, and tapping it again shows them.
 */
public class ChangeLogExpandableListAdapter extends RecyclerView.Adapter<ChangeLogExpandableListAdapter.MyViewHolder> {

    public static final int TITLE = 0;
    public static final int ENTRY = 1;

    private List<Item> _items;

    public ChangeLogExpandableListAdapter(List<Item> items) {
        _items = items;
    }

    @Override
    public int getItemViewType(int position) {
        return _items.get(position).type;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than TITLE gets the entry row layout.
        int layout = viewType == TITLE ? R.layout.row_change_log_title : R.layout.row_change_log_item;
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        Item item = _items.get(position);
        holder._textView.setText(item.text);
        // Only title rows get a click listener; since titles and entries use different view types,
        // an entry holder never carries a leftover title listener.
        if (item.type == TITLE) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time because collapsing or expanding an
                    // earlier title shifts every later row.
                    toggle(holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return _items.size();
    }

    /**
     * The entries below a title move into the title's hiddenEntries and back.
     */
    private void toggle(int titlePosition) {
        Item title = _items.get(titlePosition);
        if (title.hiddenEntries == null) {
            title.hiddenEntries = new ArrayList<>();
            // Collects entries up to the next title or the list's end: for [T, E, E, T2], tapping
            // T at 0 removes position 1 twice, leaving [T, T2], and reports 2 rows removed from
            // position 1.
            while (titlePosition + 1 < _items.size() && _items.get(titlePosition + 1).type == ENTRY) {
                title.hiddenEntries.add(_items.remove(titlePosition + 1));
            }
            notifyItemRangeRemoved(titlePosition + 1, title.hiddenEntries.size());
        } else {
            // The entries go back right after the title, in their original order.
            _items.addAll(titlePosition + 1, title.hiddenEntries);
            notifyItemRangeInserted(titlePosition + 1, title.hiddenEntries.size());
            title.hiddenEntries = null;
        }
    }

    public static class Item {
        public int type;
        public String text;
        private List<Item> hiddenEntries;

        public Item(int type, String text) {
            this.type = type;
            this.text = text;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView _textView;

        public MyViewHolder(View view) {
            super(view);
            // Each row layout is a single TextView.
            _textView = (TextView) view;
        }
    }
}
