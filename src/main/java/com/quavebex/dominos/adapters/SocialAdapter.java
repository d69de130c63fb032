/*
 * Shows a row of social-account buttons, each an image loaded by Picasso from the account's
 * resource id. What a button does is not decided here: the click listener is the action stored in
 * each SocialAccount. The ViewHolder binds its single ImageView through ButterKnife.
 */
package com.quavebex.dominos.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavebex.dominos.R;
import com.quavebex.dominos.library.ArrayAdapter;
import com.quavebex.dominos.utilities.objects.SocialAccount;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SocialAdapter extends ArrayAdapter<SocialAccount, SocialAdapter.ViewHolder> {
    private Context context;

    public SocialAdapter(List<SocialAccount> dataset, Context context) {
        super(dataset);
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        SocialAdapter parent;

        @BindView(R.id.socialButtonImageView)
        ImageView socialButtonImageView;

        public ViewHolder(View itemView, SocialAdapter parent) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.parent = parent;
        }
    }

    @Override
    public SocialAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_social_account, parent, false);
        return new ViewHolder(v, this);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SocialAccount socialAccount = super.getItem(position);
        // resId is a drawable resource, so Picasso loads it from the app's resources rather than
        // from the network.
        Picasso.with(context).load(socialAccount.resId).into(holder.socialButtonImageView);

        // The listener is reassigned on every bind, so a recycled button always runs the action of
        // the account it currently shows.
        holder.socialButtonImageView.setOnClickListener(socialAccount.action);
    }
}
