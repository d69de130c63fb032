/*
 * Shows a list of consents under one header row and collects which ones the user ticked. Position
 * 0 is the header and each later position p shows consent p - 1. A switch writes its consent's
 * ticked flag and triggers a full refresh. That refresh greys and unticks rows whose depend names
 * a consent that is off. Callers read the outcome through checkRequiredAreChecked,
 * getTickedByCheckbox and confirmationMessage.
 */
package com.quavebex.dominos.adapters;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavebex.dominos.R;
import com.quavebex.dominos.library.ArrayAdapter;
import com.quavebex.dominos.retrofit.objects.consent.Consent;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConsentAdapter extends ArrayAdapter<Consent, RecyclerView.ViewHolder> {

    private String title;
    /**
     * Turned on only by enableError, and turned off when a required switch is toggled. While it is
     * on, every required row shows its error text.
     */
    private boolean showError = false;
    private static final int VIEW_HEADER = 0;
    private static final int VIEW_ITEM = 1;

    public ConsentAdapter(List<Consent> objects, String title) {
        super(objects);
        this.title = title;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        if (viewType == VIEW_HEADER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_consent_header, parent, false);
            holder = new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_consent, parent, false);
            holder = new ViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        return getObjects().size() + 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder parentHolder, int position) {
        if (parentHolder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) parentHolder).consentTitle.setText(title);
        } else {
            // Shifts by one because position 0 belongs to the header.
            final Consent consent = getItem(position - 1);

            String descriptionLink;
            String description = consent.getDescription();
            if (description != null && description.contains("https://"))
                descriptionLink = description.replaceAll("https://", "linkedscheme://");
            else if (description != null && description.contains("http://"))
                descriptionLink = description.replaceAll("http://", "linkedscheme://");
            else
                descriptionLink = description == null ? "" : description;

            ViewHolder holder = (ViewHolder) parentHolder;

            // The Html.fromHtml form with a flags argument exists from API 24 (N), so older
            // devices use the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.titleConsent.setText(Html.fromHtml(descriptionLink, Html.FROM_HTML_MODE_LEGACY));
            } else {
                holder.titleConsent.setText(Html.fromHtml(descriptionLink));
            }

            holder.titleConsent.setMovementMethod(LinkMovementMethod.getInstance());

            holder.consentError.setText(consent.getError());

            // Removing the old listener before setChecked stops a recycled row's state change from
            // firing a listener still tied to the consent that row showed before.
            holder.switchConsent.setOnCheckedChangeListener(null);
            // A required consent is always enabled. An optional one is enabled only when it has no
            // dependency or the consent it depends on is ticked.
            if (consent.isRequired() || checkDependIsChecked(consent.getDepend())) {
                holder.layoutConsent.setAlpha(1f);
                holder.switchConsent.setChecked(consent.isTicked());
                holder.switchConsent.setEnabled(true);
            } else {
                // This writes to the model, so an unmet dependency also clears the value returned
                // by getTickedByCheckbox().
                consent.setTicked(false);
                holder.layoutConsent.setAlpha(.5f);
                holder.switchConsent.setChecked(false);
                holder.switchConsent.setEnabled(false);
            }

            if (showError && consent.isRequired()) {
                holder.consentError.setVisibility(View.VISIBLE);
            } else {
                holder.consentError.setVisibility(View.GONE);
            }

            holder.switchConsent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    consent.setTicked(isChecked);
                    ((ViewHolder) parentHolder).switchConsent.post(new Runnable() {
                        @Override
                        public void run() {
                            if (consent.isRequired()) {
                                // Toggling a required consent hides all errors.
                                showError = false;
                            }
                            // The full refresh re-evaluates rows that depend on this consent.
                            notifyDataSetChanged();
                        }
                    });
                }
            });
        }
    }

    /**
     * Returns true for an empty list or when every required consent is ticked; optional consents
     * are ignored.
     */
    public boolean checkRequiredAreChecked() {
        for (Consent consent : getObjects()) {
            if (consent.isRequired() && !consent.isTicked()) return false;
        }
        return true;
    }

    /**
     * Returns the first non-null confirmation in list order, or an empty string when no consent
     * has one.
     */
    public String confirmationMessage() {
        for (Consent consent : getObjects()) {
            if (consent.getConfirmation() != null)
                return consent.getConfirmation();
        }
        return "";
    }

    /**
     * Keys are checkbox names; if two consents share one, the later consent's value overwrites the
     * earlier.
     */
    public Map<String, Boolean> getTickedByCheckbox() {
        Map<String, Boolean> items = new HashMap<>();
        for (Consent consent : getObjects()) {
            items.put(consent.getCheckbox(), consent.isTicked());
        }
        return items;
    }

    public void enableError() {
        showError = true;
        notifyDataSetChanged();
    }

    /**
     * A null dependency counts as met. Otherwise the dependency is met only if some consent with
     * that checkbox name is ticked, and it is unmet when no consent has that name.
     */
    private boolean checkDependIsChecked(String depend) {
        if (depend == null) return true;

        for (Consent consent : getObjects()) {
            if (consent.getCheckbox().equals(depend) && consent.isTicked()) return true;
        }
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? VIEW_HEADER : VIEW_ITEM;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.consentTitle) TextView consentTitle;

        public HeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layoutConsent) LinearLayout layoutConsent;
        @BindView(R.id.switchConsent) SwitchButton switchConsent;
        @BindView(R.id.titleConsent) TextView titleConsent;
        @BindView(R.id.consentError) TextView consentError;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
