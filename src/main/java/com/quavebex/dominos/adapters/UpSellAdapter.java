/*
 * Binds each upsell product to a row by loading its image into productIcon and setting its name on
 * productTitle. The selected index is a plain int that callers set from outside, and it is read
 * back either as an index or as the product at that index. Rows are inflated once in
 * onCreateViewHolder, where ButterKnife fills the view fields, and then filled again for each
 * position in onBindViewHolder.
 */
package com.quavebex.dominos.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavebex.dominos.R;
import com.quavebex.dominos.library.ArrayAdapter;
import com.quavebex.dominos.retrofit.objects.upsell.UpSellProduct;
import com.quavebex.dominos.utilities.Utilities;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Shows upsell products as rows with an image and a name. The selected position, set by the dialog
 * as the list settles, is read and written under one lock, and that lock is static, so every
 * adapter instance shares it.
 */
public class UpSellAdapter extends ArrayAdapter<UpSellProduct, UpSellAdapter.ViewHolder> {

    private static final String TAG = "UpSellAdapter";
    private Context context;
    private int selectedPosition;

    /**
     * Holds a reference to this same instance, assigned in the constructor.
     */
    private UpSellAdapter adapter;
    private static final Object lock = new Object();

    public UpSellAdapter(ArrayList<UpSellProduct> listItem, Context ctx) {
        super(listItem);
        context = ctx;
        adapter = this;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_upsell_product, parent, false);
        // The holder receives this adapter so it can reach its owner later; the layout is inflated
        // with attachToRoot false because RecyclerView attaches rows itself.
        return new ViewHolder(v, this);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        UpSellProduct item = super.getItem(position);

        // The image URL has HTML tags stripped before loading. fit() with centerInside() scales
        // the image to fit inside the ImageView's bounds without cropping, which requires the view
        // to have a measured size.
        Picasso.with(context)
                .load(Utilities.removeHtmlTags(item.getImg()))
                .fit()
                .centerInside()
                .into(holder.productIcon);

        holder.productTitle.setText(item.getName());
    }

    public int getSelectedPosition() {
        synchronized (lock) {
            return selectedPosition;
        }
    }

    public void setSelectedPosition(int position) {
        synchronized (lock) {
            selectedPosition = position;
        }
    }

    /**
     * Looking up the item under the same lock as the setter means the index cannot change between
     * reading it and fetching the item. Before any setSelectedPosition call the index is 0, so
     * this returns the first product.
     */
    public UpSellProduct getSelectedProduct() {
        synchronized (lock) {
            return super.getItem(selectedPosition);
        }
    }

    /**
     * A non-static inner class, so each holder also carries an implicit reference to the adapter
     * that created it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.icon)
        ImageView productIcon;
        @BindView(R.id.title)
        TextView productTitle;

        UpSellAdapter parent;

        public ViewHolder(View view, UpSellAdapter parent) {
            super(view);
            ButterKnife.bind(this, view);
            this.parent = parent;
        }

    }
}
