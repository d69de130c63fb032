/*
 * Lists combo deals, loads each image with Picasso, and starts the deals screen when a row's
 * button is pressed. The chosen combo is stored through MapData, and only the returned id goes
 * into the intent. In menu-only mode the button is dimmed and shows a login prompt instead.
 * selectCombo() marks one position, and the next bind of that row clicks its button once, so a
 * deal opens as soon as its row appears.
 */
package com.quavebex.dominos.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavebex.dominos.Henson;
import com.quavebex.dominos.R;
import com.quavebex.dominos.custom.DominosActivity;
import com.quavebex.dominos.library.ArrayAdapter;
import com.quavebex.dominos.library.MapData;
import com.quavebex.dominos.retrofit.objects.menu.Combo;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DealsAdapter extends ArrayAdapter<Combo, DealsAdapter.ViewHolder> {

    /**
     * Position queued by selectCombo() for an automatic click; -1 means nothing is queued.
     */
    private int selectedDeal = -1;

    /**
     * When true, deals can be browsed, but choosing one only asks the user to log in.
     */
    private boolean justShowMenu;
    private Context context;

    /**
     * Constructor, to keep the context.
     *
     * @param dataSet the data set of the adapter.
     * @param context the context where the adapter is created.
     */
    public DealsAdapter(List<Combo> dataSet, boolean justShowMenu, Context context) {
        super(dataSet);
        this.context = context;
        this.justShowMenu = justShowMenu;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_deal, parent, false);
        return new ViewHolder(convertView, this);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final Combo combo = super.getItem(position);

        Picasso.with(context).load(combo.getImageUrl()).into(holder.dealImage, new Callback() {
            @Override
            public void onSuccess() {
                // The spinner is hidden only after a successful load; on an error it is left as it
                // is.
                holder.dealProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
            }
        });

        holder.dealTitle.setText(combo.getTitle());
        holder.dealDescription.setText(combo.getDescription());

        holder.dealSelectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The combo is not put into the intent itself; the id returned by MapData is
                // passed as objectId.
                String id = MapData.access().put(combo);
                Intent intent = Henson.with(context).gotoDealsActivity().
                        objectId(id).build();
                context.startActivity(intent);
            }
        });

        if (justShowMenu) {
            holder.dealSelectButton.setAlpha(0.5f);
            holder.dealSelectButton.setTextColor(ContextCompat.getColor(context, R.color.input_gray));
            // Replaces the listener set above, so in this mode a click never starts the deals
            // screen.
            holder.dealSelectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((DominosActivity) context).showMessageDialog(R.string.you_have_to_login_to_add_this_offer);
                }
            });
        }

        // Open the combo chosen through selectCombo() once its row is bound, through the listener
        // set last, so menu-only mode asks to log in
        if (selectedDeal != -1 && selectedDeal == position) {
            // Cleared before the click, so binding the same row again does not open the deal a
            // second time.
            selectedDeal = -1;
            holder.dealSelectButton.performClick();
        }
    }

    public void selectCombo(Combo combo) {
        // Only the position is stored; the click happens when the row at that position is next
        // bound.
        selectedDeal = getPosition(combo);
    }

    /**
     * ViewHolder for the adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        DealsAdapter parent;

        @BindView(R.id.dealImageView)
        ImageView dealImage;
        @BindView(R.id.dealTitleTextView)
        TextView dealTitle;
        @BindView(R.id.dealDescriptionTextView)
        TextView dealDescription;
        @BindView(R.id.selectDealButton)
        AppCompatButton dealSelectButton;
        @BindView(R.id.dealProgressBar)
        ProgressBar dealProgressBar;

        public ViewHolder(View view, DealsAdapter parent) {
            super(view);
            ButterKnife.bind(this, view);
            this.parent = parent;
        }

    }

}
