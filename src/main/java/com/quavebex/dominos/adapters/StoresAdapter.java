/*
 * Lists stores with name, address and an optional distance, and opens the next screen when a store
 * card is tapped. The flag justShowMenu, fixed at construction, chooses the mode. In browse mode
 * the tap opens the menu for a delivery order at that store. Otherwise it opens the carry-out
 * screen for a result. Both intents are built with Henson from the store's id.
 */
package com.quavebex.dominos.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavebex.dominos.Henson;
import com.quavebex.dominos.R;
import com.quavebex.dominos.SelectStoreActivity;
import com.quavebex.dominos.library.ArrayAdapter;
import com.quavebex.dominos.retrofit.objects.stores.Store;
import com.quavebex.dominos.utilities.DominosCodes;

import java.util.List;

public class StoresAdapter extends ArrayAdapter<Store, StoresAdapter.ViewHolder> {
    private Context context;
    /**
     * True when the list only browses menus; false when a store is being chosen for an order.
     */
    private boolean justShowMenu;

    public StoresAdapter(List<Store> dataset, boolean justShowMenu, Context context) {
        super(dataset);
        this.context = context;
        this.justShowMenu = justShowMenu;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        StoresAdapter parent;

        @BindView(R.id.storeNameTextView)
        TextView storeNameTextView;
        @BindView(R.id.distanceTextView)
        TextView distanceTextView;
        @BindView(R.id.storeAddressTextView)
        TextView storeAddressTextView;
        @BindView(R.id.storeCardView)
        CardView storeCardView;

        public ViewHolder(View itemView, StoresAdapter parent) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.parent = parent;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store, parent, false);
        return new ViewHolder(v, this);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Store store = super.getItem(position);

        // Stores without a known distance hide the distance line entirely.
        if(store.getDistance() == null){
            holder.distanceTextView.setVisibility(View.GONE);
        } else {
            // The distance is formatted through a string resource placeholder. VISIBLE is set
            // again because a recycled row may have been hidden by the branch above.
            holder.distanceTextView.setText(String.format(context.getResources().getString(R.string.placeholder_distance_km), store.getDistance()));
            holder.distanceTextView.setVisibility(View.VISIBLE);
        }

        holder.storeNameTextView.setText(store.getStoreName());
        holder.storeAddressTextView.setText(store.getFullAddress());

        // The listener is replaced on every bind so a recycled card opens the store it now shows.
        holder.storeCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (justShowMenu) {
                    // Browse mode: the menu opens with a delivery order type, the time "NOW" and
                    // the store id passed as a String, unlike the int used in the other branch.
                    Intent intent = Henson.with(context).gotoMenuActivity()
                            .justShowMenu(true)
                            .orderType(DominosCodes.DeliveryMethod.DELIVERY)
                            .storeId(Integer.toString(store.getId()))
                            .time("NOW")
                            .build();
                    // Started with plain startActivity, so no result comes back in browse mode,
                    // and any Context with startActivity will do.
                    context.startActivity(intent);
                } else {
                    // Here the store id goes as an int. The result returns to SelectStoreActivity
                    // with REQUEST_CODE_ORDER, and the context must be that activity or the cast
                    // throws.
                    Intent intent = Henson.with(context).gotoCarryOutStoreActivity()
                            .storeId(store.getId())
                            .build();
                    ((SelectStoreActivity) context).startActivityForResult(intent, SelectStoreActivity.REQUEST_CODE_ORDER);
                }
            }
        });
    }
}
