/*
 * Lists products with their title and description in a RecyclerView, marking one row as selected
 * with a check image. Tapping any row moves the selection there and re-binds both the previous and
 * the new row so the check follows the tap. The selected index is shared by binding, clicks and
 * the two getters under one static lock. getSelectedProduct turns that index back into the
 * product.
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
import com.quavebex.dominos.retrofit.objects.menu.Product;

import java.util.List;

/**
 * Adapter for menu pop-up menu. This adapter will display the menu for the user to select.
 */
public class DialogMenuSelectItemAdapter extends ArrayAdapter<Product, DialogMenuSelectItemAdapter.ViewHolder> {
    private static final String TAG = "DialogMenuSelectItemAdapter";

    /**
     * Defaults to 0, so the first row is checked before any tap.
     */
    private int selectedPosition;
    /**
     * Lets the anonymous click listener notify this adapter.
     */
    private DialogMenuSelectItemAdapter adapter;
    /**
     * The lock is static and shared by every instance of this adapter.
     */
    private static final Object lock = new Object();

    public DialogMenuSelectItemAdapter(List<Product> objects, Context context) {
        super(objects);
        adapter = this;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_deals_menu_dialog, parent, false);

        return new ViewHolder(v, this);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Product product = super.getItem(position);
        holder.productTitle.setText(product.getName());
        holder.productDescription.setText(product.getDescription());

        // The check's visibility is set on every bind because recycled holders keep the last
        // value.
        synchronized (lock) {
            if (position == selectedPosition) {
                holder.greenCheck.setVisibility(View.VISIBLE);
            } else {
                holder.greenCheck.setVisibility(View.INVISIBLE);
            }
        }

        // Every row is selectable, unlike in the dough list.
        holder.productView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Notifying the old and the new index re-binds both rows. For example, tapping row
                // 3 while row 1 is checked hides the check on row 1 and shows it on row 3.
                int prevSelected = selectedPosition;
                synchronized (lock) {
                    selectedPosition = holder.getAdapterPosition();
                }
                adapter.notifyItemChanged(prevSelected);
                adapter.notifyItemChanged(selectedPosition);
            }
        });
    }

    /**
     * Its fields are filled through ButterKnife.bind in the constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.productCardView)
        View productView;
        @BindView(R.id.productTitleTextView)
        TextView productTitle;
        @BindView(R.id.productDescriptionTextView)
        TextView productDescription;
        @BindView(R.id.checkImageView)
        ImageView greenCheck;
        DialogMenuSelectItemAdapter parent;

        public ViewHolder(View view, DialogMenuSelectItemAdapter parent) {
            super(view);
            ButterKnife.bind(this, view);
            this.parent = parent;
        }
    }

    public int getSelectedPosition() {
        synchronized (lock) {
            return selectedPosition;
        }
    }

    /**
     * Returns the product at the index set by the last tap, which is the first product if nothing
     * has been tapped.
     */
    public Product getSelectedProduct() {
        synchronized (lock) {
            return super.getItem(selectedPosition);
        }
    }
}
