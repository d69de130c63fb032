/*
 * ArrayAdapter for dropdowns whose item at position 0 never appears in the open dropdown list, so
 * the user can pick only from position 1 onward. getView is not overridden, so the closed view can
 * still show item 0. All the constructors pass straight through to ArrayAdapter.
 */
package com.quavebex.dominos.custom;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class DominosArrayAdapter<E> extends ArrayAdapter<E> {
    @SuppressWarnings("unused")
    public DominosArrayAdapter(Context context, @LayoutRes int resource) {
        super(context, resource);
    }

    @SuppressWarnings("unused")
    public DominosArrayAdapter(Context context, @LayoutRes int resource, @IdRes int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    @SuppressWarnings("unused")
    public DominosArrayAdapter(Context context, @LayoutRes int resource, E[] objects) {
        super(context, resource, objects);
    }

    @SuppressWarnings("unused")
    public DominosArrayAdapter(Context context, @LayoutRes int resource, @IdRes int textViewResourceId, E[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    @SuppressWarnings("unused")
    public DominosArrayAdapter(Context context, @LayoutRes int resource, List<E> objects) {
        super(context, resource, objects);
    }

    @SuppressWarnings("unused")
    public DominosArrayAdapter(Context context, @LayoutRes int resource, @IdRes int textViewResourceId, List<E> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view;

        // Position 0 becomes a zero-height, GONE TextView. The list keeps its item count and
        // positions, but that row takes no space and cannot be tapped.
        if (position == 0) {
            TextView tv = new TextView(getContext());
            tv.setHeight(0);
            tv.setVisibility(View.GONE);
            view = tv;
        } else {
            // Pass convertView as null to prevent reuse of special case views
            view = super.getDropDownView(position, null, parent);
        }

        return view;
    }
}
