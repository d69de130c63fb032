package com.quavebex.dominos.library;

import android.support.v7.widget.RecyclerView;

import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter backed by a list. The list passed in is used as it is, not copied.
 * Only add notifies the view; after clear and addAll the caller notifies.
 */
public abstract class ArrayAdapter<E, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final List<E> objects;

    public ArrayAdapter(List<E> objects) {
        this.objects = objects;
    }

    public List<E> getObjects() {
        return objects;
    }

    public E getItem(int position) {
        return objects.get(position);
    }

    public int getPosition(E item) {
        return objects.indexOf(item);
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    public void add(E item) {
        objects.add(item);
        notifyItemInserted(objects.size() - 1);
    }

    public void addAll(Collection<? extends E> items) {
        objects.addAll(items);
    }

    public void clear() {
        objects.clear();
    }
}
