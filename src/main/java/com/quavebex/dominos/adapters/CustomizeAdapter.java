/*
 * A RecyclerView adapter that shows one row per topping, each with a single box and an extra box
 * for a double portion, and keeps the user's choice as sets of topping ids. singleToppings holds
 * every chosen id, and doubleToppings holds those chosen twice. Both are seeded from the basket
 * product if given, or else from the product's defaults, keeping only ids present in the list.
 * Each check change edits the sets, recounts them, pushes the count to CustomizeActivity and asks
 * it to update the price. The limit check reads that count back from the activity, so each count
 * the adapter computes must be pushed there before the next check. getSelectedToppings turns the
 * sets into DominosTopping objects.
 */
package com.quavebex.dominos.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavebex.dominos.CustomizeActivity;
import com.quavebex.dominos.R;
import com.quavebex.dominos.library.ArrayAdapter;
import com.quavebex.dominos.library.Log;
import com.quavebex.dominos.library.PrintableHashSet;
import com.quavebex.dominos.retrofit.objects.basket.BasketProduct;
import com.quavebex.dominos.retrofit.objects.menu.DominosTopping;
import com.quavebex.dominos.retrofit.objects.menu.Product;
import com.quavebex.dominos.retrofit.objects.menu.Topping;
import com.quavebex.dominos.utilities.DominosData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class CustomizeAdapter extends ArrayAdapter<Topping, CustomizeAdapter.ViewHolder> {

    private static final String TAG = "CustomizeAdapter";
    /**
     * Static, so one monitor is shared by every instance of this adapter. It guards the set edits
     * in both check listeners and the copy in getSelectedToppings.
     */
    private static final Object lock = new Object();

    private CustomizeActivity customizeActivity;
    /**
     * Ids whose topping does not count toward the max. They are skipped both when counting and in
     * both limit checks.
     */
    private Set<String> noPriceId;
    private TYPE type;
    private Locale locale;
    private PrintableHashSet<String> singleToppings;
    /**
     * getToppingsQuantity walks only singleToppings, so an id counts as a double only while it is
     * also in the single set.
     */
    private PrintableHashSet<String> doubleToppings;
    /**
     * A product value of 0 is stored as Integer.MAX_VALUE, which turns the limit off.
     */
    private int maxToppings;
    private android.view.View.OnClickListener onUnavailableClickListener;
    private LinearLayoutManager linearLayoutManager;

    /**
     * In SAUCE mode this is the last single box that was checked, so that checking another one can
     * uncheck it.
     */
    private AppCompatCheckBox selectedSingleQuantity;

    /**
     * The context must be a CustomizeActivity, or the cast below throws ClassCastException.
     */
    public CustomizeAdapter(List<Topping> toppingList, Product product, @Nullable BasketProduct basketProduct, TYPE type, LinearLayoutManager linearLayoutManager, Context context) {
        super(toppingList);
        this.linearLayoutManager = linearLayoutManager;

        noPriceId = new HashSet<>();
        for (Topping topping : toppingList) {
            // For example, toppings A and B where only B returns false here leave noPriceId as
            // {B}.
            if (!topping.countInMaxToppingsLimit())
                noPriceId.add(topping.getId());
        }

        this.customizeActivity = (CustomizeActivity) context;

        this.type = type;

        this.onUnavailableClickListener = new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customizeActivity.showMessageDialog(R.string.exhausted_topping);
            }
        };

        this.locale = DominosData.getInstance().getLocale();

        singleToppings = new PrintableHashSet<>();
        doubleToppings = new PrintableHashSet<>();

        maxToppings = product.getMaxToppings() == 0 ? Integer.MAX_VALUE : product.getMaxToppings();
        Log.from(this).info("maxToppings -> " + maxToppings);

        // A basket product restores an earlier selection. Without one, the product's default
        // toppings are used.
        if (basketProduct == null) {
            setupProductTopping(product.getProductToppings());
        } else {
            setupProductTopping(basketProduct.getSimpleToppings());
        }

        Log.from(this).info("----");
        Log.from(this).info("singleToppings");
        Log.from(this).info(singleToppings.toString());
        Log.from(this).info("doubleToppings");
        Log.from(this).info(doubleToppings.toString());
        Log.from(this).info("----");

        // Sends the count of the seeded selection before any listener reads getToppingsSize for
        // its limit check.
        customizeActivity.setToppingsSize(getToppingsQuantity(), type);
    }

    private void handleDominosTopping(DominosTopping dominosTopping) {
        if (containedInAvailableToppings(dominosTopping)) {
            // A quantity that is not numeric throws NumberFormatException. Values other than 1 or
            // 2 fall through the switch and are ignored. Quantity 2 goes into both sets, keeping
            // doubles inside the single set.
            int toppingType = Integer.parseInt(dominosTopping.getQuantity());
            Log.from(this).info("id: " + dominosTopping.getId() + " - " + toppingType);
            switch (toppingType) {
                case 1:
                    singleToppings.add(dominosTopping.getId());
                    break;
                case 2:
                    singleToppings.add(dominosTopping.getId());
                    doubleToppings.add(dominosTopping.getId());
                    break;
            }
        }
    }

    private void setupProductTopping(List<DominosTopping> dominosToppings) {
        for (DominosTopping dominosTopping : dominosToppings) {
            handleDominosTopping(dominosTopping);
        }
    }

    /**
     * The double set is checked first because a double id is in both sets. The method returns 2, 1
     * or 0.
     */
    private int getToppingQuantity(String toppingId) {
        if (doubleToppings.contains(toppingId)) {
            return 2;
        } else if (singleToppings.contains(toppingId)) {
            return 1;
        }
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_customization, parent, false);
        return new ViewHolder(view, this);
    }


    /**
     * Unchecking the old box runs whatever check listener that box holds now, and that listener
     * removes its topping from the sets. A box that was already the current one is left alone, and
     * the new box ends up enabled and remembered.
     */
    private void setInactiveTheOldAndActiveTheNew(final ViewHolder holder) {
        if (selectedSingleQuantity != null && !selectedSingleQuantity.equals(holder.singleQuantity)) {
            selectedSingleQuantity.setChecked(false);
            selectedSingleQuantity.setEnabled(true);
        }
        holder.singleQuantity.setEnabled(true);
        selectedSingleQuantity = holder.singleQuantity;
    }

    /**
     * Example: single {A, B, C}, double {B} and noPriceId {C} give 1 for A plus 2 for B, with C
     * skipped, so the sum is 3.
     */
    private int getToppingsQuantity() {
        int sum = 0;
        for (String key : singleToppings) {
            if (noPriceId.contains(key))
                continue;
            if (doubleToppings.contains(key)) {
                sum += 2;
            } else {
                sum++;
            }
        }
        return sum;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Topping topping = super.getItem(position);

        holder.itemTitle.setText(topping.getName().toUpperCase(locale));

        if (!topping.isAvailable()) {
            makeUnavailable(holder);
        } else {
            // Undoes what makeUnavailable left on a recycled row.
            holder.itemLinearLayout.setAlpha(1f);
            holder.singleQuantity.setEnabled(true);
            holder.doubleQuantity.setEnabled(true);
            holder.singleQuantity.setOnClickListener(null);
            holder.doubleQuantity.setOnClickListener(null);

            holder.itemTitle.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Title clicks cycle the row through none, single, double and none.
                    // performClick is used so the single box's listener and its limit check run.
                    // Unchecking single also clears double in that listener.
                    if (!holder.singleQuantity.isChecked()) {
                        holder.singleQuantity.performClick();
                    } else {
                        if (holder.doubleQuantity.isChecked()) {
                            holder.singleQuantity.setChecked(false);
                        } else {
                            // setChecked also fires the double listener, so its limit check
                            // applies here as well.
                            holder.doubleQuantity.setChecked(true);
                        }
                    }
                }
            });

            holder.extraTitle
                    .setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Clicks on the label or its container are ignored while the box is
                            // disabled.
                            if (holder.doubleQuantity.isEnabled()) {
                                holder.doubleQuantity.performClick();
                            }
                        }
                    });

            holder.checkBoxSingleQuantityRelativeLayout.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.singleQuantity.isEnabled()) {
                        holder.singleQuantity.performClick();
                    }
                }
            });

            holder.checkBoxDoubleQuantityRelativeLayout.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.doubleQuantity.isEnabled()) {
                        holder.doubleQuantity.performClick();
                    }
                }
            });

            holder.singleQuantity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // The limit is not enforced for no-price toppings, for sauces, for a topping
                    // already counted (a rebind restoring it), or during the first layout pass. A
                    // rejected check is undone by unchecking, which re-enters this listener with
                    // isChecked false.
                    synchronized (lock) {
                        if (isChecked) {
                            if (customizeActivity.getToppingsSize() + 1 > maxToppings && !noPriceId.contains(topping.getId()) && type != TYPE.SAUCE && !isOnCreate() && !singleToppings.contains(topping.getId())) {
                                showUnavailableMessage();
                                holder.singleQuantity.setChecked(false);
                            } else {
                                // The extra box's container appears only once single is checked,
                                // so a double can only be chosen on top of a single.
                                showExtraField(holder, true);
                                singleToppings.add(topping.getId());
                                if (type == TYPE.SAUCE) {
                                    // Example: sauce X is checked and the user checks Y. Y is
                                    // added first, then X is unchecked through its own listener,
                                    // so the sets still hold Y and the empty-sauce warning does
                                    // not show.
                                    setInactiveTheOldAndActiveTheNew(holder);
                                }
                                customizeActivity.setToppingsSize(getToppingsQuantity(), type);
                            }
                        } else {

                            showExtraField(holder, false);
                            // This fires the double listener, which removes the id and recounts.
                            // The removals below then cover a double box that was not checked.
                            holder.doubleQuantity.setChecked(false);
                            singleToppings.remove(topping.getId());
                            doubleToppings.remove(topping.getId());
                            // The warning shows only once no sauce id is left in either set.
                            if (type == TYPE.SAUCE && singleToppings.size() == 0 && doubleToppings.size() == 0) {
                                customizeActivity.showMessageDialog(R.string.sauce_deselection_warning);
                            }
                            customizeActivity.setToppingsSize(getToppingsQuantity(), type);
                        }
                    }
                    // This runs outside the lock and after every change, including a check that
                    // was rejected and undone.
                    customizeActivity.updateProductPrice();
                }
            });

            holder.doubleQuantity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    synchronized (lock) {
                        if (isChecked) {
                            // Going from single to double adds exactly one to the count, so the
                            // check is size + 1. A double already counted is not checked again.
                            if (customizeActivity.getToppingsSize() + 1 > maxToppings && !noPriceId.contains(topping.getId()) && !isOnCreate() && !doubleToppings.contains(topping.getId())) {
                                showUnavailableMessage();
                                holder.doubleQuantity.setChecked(false);
                            } else {
                                doubleToppings.add(topping.getId());
                                // The count is recomputed from the sets rather than incremented,
                                // so it cannot drift from them.
                                customizeActivity.setToppingsSize(getToppingsQuantity(), type);
                            }
                        } else {
                            doubleToppings.remove(topping.getId());
                            customizeActivity.setToppingsSize(getToppingsQuantity(), type);
                        }
                        customizeActivity.updateProductPrice();
                    }
                }
            });

            // The quantity is read before the boxes are reset. Both listeners are already
            // attached, so setChecked(false) on a checked box removes this id from the sets. The
            // setChecked(true) calls below then put it back, past the limit check, which skips an
            // id the sets still hold.
            int toppingQuantity = getToppingQuantity(topping.getId());
            holder.singleQuantity.setChecked(false);
            holder.doubleQuantity.setChecked(false);
            if (toppingQuantity == 1) {
                holder.singleQuantity.setChecked(true);
            }
            if (toppingQuantity == 2) {
                holder.singleQuantity.setChecked(true);
                holder.doubleQuantity.setChecked(true);
            }
        }
    }

    /**
     * findLastVisibleItemPosition returns NO_POSITION while no item is laid out, which is true
     * during the first bind pass. Limit checks are skipped then, so seeded selections past the
     * limit are not rejected.
     */
    private boolean isOnCreate() {
        return linearLayoutManager.findLastVisibleItemPosition() == RecyclerView.NO_POSITION;
    }

    private void showExtraField(ViewHolder holder, boolean show) {
        // GONE rather than INVISIBLE, so the hidden container takes no space in the row.
        holder.checkBoxDoubleQuantityRelativeLayout.setVisibility(
                show ? View.VISIBLE : View.GONE);
    }

    public void showUnavailableMessage() {
        // The string resource is formatted with maxToppings as its argument. The limit checks call
        // this only when the limit is exceeded, which cannot happen when maxToppings is
        // Integer.MAX_VALUE.
        customizeActivity.showMessageDialog(String.format(customizeActivity.getResources().getString(R.string.max_toppings_reached), maxToppings));
    }

    /**
     * Dims the row, disables both boxes and clears their checks, after detaching the check
     * listeners a recycled row holds, so the previous topping stays selected. Every click target
     * in the row then shows the exhausted-topping dialog instead.
     */
    public void makeUnavailable(ViewHolder holder) {
        // A recycled row may still hold the available-row click listeners on its other views.
        // Those are replaced below with onUnavailableClickListener.
        holder.itemLinearLayout.setOnClickListener(null);
        holder.itemLinearLayout.setAlpha(0.5f);
        holder.checkBoxSingleQuantityRelativeLayout.setOnClickListener(onUnavailableClickListener);
        holder.checkBoxDoubleQuantityRelativeLayout.setOnClickListener(onUnavailableClickListener);
        holder.itemTitle.setOnClickListener(onUnavailableClickListener);
        holder.singleQuantity.setOnClickListener(onUnavailableClickListener);
        holder.doubleQuantity.setOnClickListener(onUnavailableClickListener);
        holder.singleQuantity.setEnabled(false);
        holder.doubleQuantity.setEnabled(false);

        holder.singleQuantity.setOnCheckedChangeListener(null);
        holder.doubleQuantity.setOnCheckedChangeListener(null);
        holder.singleQuantity.setChecked(false);
        holder.doubleQuantity.setChecked(false);
    }

    private boolean containedInAvailableToppings(DominosTopping dominosTopping) {
        // A linear scan, and the match is decided by Topping.equals with the DominosTopping as
        // argument.
        for (Topping topping : super.getObjects()) {
            if (topping.equals(dominosTopping)) {
                return true;
            }
        }
        return false;
    }

    /**
     * In this adapter only SAUCE behaves differently: it keeps a single choice and skips the
     * single-box limit check. CHEESE and TOPPINGS are handled alike.
     */
    public enum TYPE {CHEESE, SAUCE, TOPPINGS}

    @NonNull
    public List<DominosTopping> getSelectedToppings() {
        // The sets are copied under the shared lock, so a check change cannot edit them in the
        // middle of the copy.
        synchronized (lock) {
            List<DominosTopping> dominosToppings = new ArrayList<>();
            HashMap<String, Integer> quantityById = new HashMap<>();
            for (String key : singleToppings) {
                quantityById.put(key, 1);
            }
            for (String key : doubleToppings) {
                // Doubles are written after singles, so a 2 overwrites the 1 put in for the same
                // id.
                quantityById.put(key, 2);
            }
            // The result follows HashMap iteration order, not the order of the list, and may be
            // empty.
            for (String key : quantityById.keySet()) {
                dominosToppings.add(new DominosTopping(key, quantityById.get(key)));
            }
            return dominosToppings;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.itemTitleTextView)
        TextView itemTitle;
        @BindView(R.id.extraTitle)
        TextView extraTitle;
        @BindView(R.id.checkBoxSingleQuantity)
        AppCompatCheckBox singleQuantity;
        @BindView(R.id.checkBoxDoubleQuantity)
        AppCompatCheckBox doubleQuantity;
        @BindView(R.id.itemLinearLayout)
        RelativeLayout itemLinearLayout;
        @BindView(R.id.checkBoxSingleQuantityRelativeLayout)
        RelativeLayout checkBoxSingleQuantityRelativeLayout;
        @BindView(R.id.checkBoxDoubleQuantityRelativeLayout)
        RelativeLayout checkBoxDoubleQuantityRelativeLayout;
        CustomizeAdapter parent;

        public ViewHolder(View view, final CustomizeAdapter customizeAdapter) {
            super(view);
            ButterKnife.bind(this, view);
            parent = customizeAdapter;
            // The condition compares two equal literals and is always true, so the extra label is
            // always set to 9sp.
            if ("BG".equals("BG")) {
                extraTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f);
            }
        }
    }
}
