/*
 * Presents an up-sell offer as a DialogFragment, with a swipeable row of products, an optional
 * quantity stepper, and accept and decline buttons. newInstance puts the UpSell in the arguments
 * bundle and the two callbacks in fields. initViews reads the offer back, binds the views and
 * starts a five-minute timer. Accept passes on the centred product, which the snap helper keeps in
 * selectedItemPosition, and the stepper's quantity. Accept, decline and timer expiry each cancel
 * the timer, notify the matching callback if it is set, and close the dialog.
 */
package com.quavebex.dominos.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavebex.dominos.R;
import com.quavebex.dominos.adapters.UpSellAdapter;
import com.quavebex.dominos.library.Log;
import com.quavebex.dominos.retrofit.objects.upsell.UpSell;
import com.quavebex.dominos.retrofit.objects.upsell.UpSellProduct;

import java.io.Serializable;

public class UpSellDialog extends DialogFragment {

    public static final String TAG = "UpSellDialog";

    /**
     * Bundle key for the serialized UpSell offer.
     */
    static final String ARG_UPSELL  = "arg_upsell";

    private UpSell upsell;
    private AppCompatButton declineBtn;
    private AppCompatButton acceptBtn;
    private AppCompatImageButton plusBtn;
    private AppCompatImageButton minusBtn;
    private LinearLayout quantityContainer;
    private TextView quantityValue;
    private DeclineUpSell declineUpSell;
    private AcceptUpSell acceptUpSell;
    private RecyclerView upSellProductsRecyclerView;
    private UpSellAdapter upSellAdapter;
    private CountDownTimer timer;
    private Context context;
    /**
     * Inflated once and kept, so later onCreateView calls hand back the same view tree.
     */
    protected View rootView = null;

    /**
     * Number of quantity steps chosen with plus and minus; the minus handler keeps it at 1 or
     * more.
     */
    private int quantityCounter = 1;
    /**
     * Quantity reported on accept for stepper offers: step × quantityCounter.
     */
    private int selectedQuantity = 1;
    /**
     * Adapter position of the centred product; it stays 0, the first product, until the snap
     * helper reports a view.
     */
    private int selectedItemPosition = 0;

    /**
     * The callbacks go into fields, not the arguments, so only this instance holds them; the click
     * handlers skip them when null.
     */
    public static UpSellDialog newInstance(UpSell upSell, DeclineUpSell declineUpSell, AcceptUpSell acceptUpSell) {

        UpSellDialog dialog = new UpSellDialog();

        Bundle args = new Bundle();
        args.putSerializable(ARG_UPSELL, upSell);
        dialog.setArguments(args);

        dialog.setAcceptUpSell(acceptUpSell);
        dialog.setDeclineUpSell(declineUpSell);

        return dialog;
    }

    public void setAcceptUpSell(AcceptUpSell acceptUpSell) {
        this.acceptUpSell = acceptUpSell;
    }

    public void setDeclineUpSell(DeclineUpSell declineUpSell) {
        this.declineUpSell = declineUpSell;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Sizes the window to nine tenths of the screen width with wrap-content height: a 1080 px
        // wide display gives 1080 - 108 = 972 px.
        Window window = getDialog().getWindow();
        if (window != null) {
            Display display =  window.getWindowManager().getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            int width = point.x;
            int fragmentDesignWidth = width - width / 10;
            getDialog().getWindow().setLayout(fragmentDesignWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // A back press or an outside tap is ignored, so only accept, decline or the timer close
        // the offer.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setContentView(this.getLayout());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setStyle(STYLE_NO_FRAME, R.style.FullScreenDialogStyle);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Later calls return the cached view instead of inflating again.
        if (rootView == null)
            rootView = inflater.inflate(getLayout(), container, false);
        return rootView;
    }

    private Integer getLayout() {
        return R.layout.upsell_dialog;
    }

    private void initViews(View view) {

        context = getContext();
        // Needs arguments holding ARG_UPSELL, as newInstance sets them.
        upsell = (UpSell) getArguments().getSerializable(ARG_UPSELL);

        TextView title = ButterKnife.findById(view, R.id.title);
        title.setText(upsell.getTitle());

        TextView description = ButterKnife.findById(view, R.id.description);
        description.setText(upsell.getDescription());

        quantityContainer = ButterKnife.findById(view, R.id.quantityContainer);
        quantityValue = ButterKnife.findById(view, R.id.quantityValue);
        plusBtn = ButterKnife.findById(view, R.id.plus);
        minusBtn = ButterKnife.findById(view, R.id.minus);

        // Only 'every' offers show the stepper; for the others, accept passes null as the
        // quantity.
        if (upsell.isEvery()) {
            // The offer's quantity is parsed as the integer step, so it must be numeric text.
            selectedQuantity = Integer.parseInt(upsell.getQuantity());
            quantityValue.setText(upsell.getQuantity());
            quantityContainer.setVisibility(View.VISIBLE);
            plusBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With step 2, the counter going from 1 to 2 shows 4, and from 2 to 3 shows 6.
                    quantityCounter++;
                    selectedQuantity = Integer.parseInt(upsell.getQuantity()) * quantityCounter;
                    quantityValue.setText(String.valueOf(selectedQuantity));
                }
            });

            minusBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Decrements, then undoes it when the result would fall below one step: with
                    // step 2 and counter 1, the counter goes to 0, 0 < 2 restores it to 1, and the
                    // display stays at 2.
                    quantityCounter--;
                    int newQuantity = Integer.parseInt(upsell.getQuantity()) * quantityCounter;
                    if (newQuantity < Integer.parseInt(upsell.getQuantity())) {
                        quantityCounter++;
                    } else {
                        selectedQuantity = Integer.parseInt(upsell.getQuantity()) * quantityCounter;
                        quantityValue.setText(String.valueOf(selectedQuantity));
                    }
                }
            });
        }

        acceptBtn = ButterKnife.findById(view, R.id.acceptBtn);
        acceptBtn.setText(upsell.getBtnAcceptTitle());
        acceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timer != null) {
                    // Cancelling first stops the timer from later firing decline for an offer
                    // already accepted.
                    timer.cancel();
                }
                if (acceptUpSell != null) {
                    // Sends the product at selectedItemPosition, the stepper quantity only for
                    // 'every' offers, and the offer's code.
                    acceptUpSell.onUpSellAccepted(upsell.getProducts().get(selectedItemPosition),
                            upsell.isEvery() ? selectedQuantity : null, upsell.getCode());
                }
                closeDialog();
            }
        });

        declineBtn = ButterKnife.findById(view, R.id.declineBtn);
        declineBtn.setText(upsell.getBtnDeclineTitle());
        declineBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timer != null) {
                    timer.cancel();
                }
                if (declineUpSell != null) {
                    declineUpSell.onUpSellDeclined();
                }
                closeDialog();
            }
        });

        upSellProductsRecyclerView = ButterKnife.findById(view, R.id.upSellProductsRecyclerView);

        upSellProductsRecyclerView.setLayoutManager(new CenterZoomLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        SnapHelper snapHelperOneByOne = new SnapHelperOneByOne();
        snapHelperOneByOne.attachToRecyclerView(upSellProductsRecyclerView);

        upSellAdapter = new UpSellAdapter(upsell.getProducts(), context);
        upSellProductsRecyclerView.setAdapter(upSellAdapter);

        // Declines the offer automatically after five minutes
        timer = new CountDownTimer(5 * 60 * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Logs the remaining whole seconds on each one-second tick.
                Log.from(TAG).error("Time until finished in seconds: " + String.valueOf(millisUntilFinished / 1000));
            }

            public void onFinish() {
                // Expiry goes through the decline button's handler, so it cancels the timer,
                // notifies declineUpSell and closes just as a tap would.
                declineBtn.performClick();
            }
        };
        // Runs 5 × 60 × 1000 = 300000 ms in total.
        timer.start();
    }

    @Override
    public void onDestroyView() {
        // The view's buttons go with it; a new view starts its own timer.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroyView();
    }

    private void closeDialog() {
        // Dismisses even after the host's state was saved, so a late timer or tap does not throw.
        dismissAllowingStateLoss();
    }

    /**
     * Receives the chosen product, the quantity (null unless the offer is 'every') and the offer's
     * code.
     */
    public interface AcceptUpSell extends Serializable {
         void onUpSellAccepted(UpSellProduct upSellProduct, Integer selectedQuantity,
                                      String code);
    }

    /**
     * Called on a decline tap or when the five-minute timer runs out.
     */
    public interface DeclineUpSell extends Serializable {
         void onUpSellDeclined();
    }

    /**
     * Linear layout that shrinks each child by its distance from the list centre while scrolling
     * along its orientation.
     */
    public class CenterZoomLayoutManager extends LinearLayoutManager {
        /**
         * Largest shrink: a child at or beyond the shrink distance is drawn at 1 - 0.15 = 0.85
         * scale.
         */
        private final float mShrinkAmount = 0.15f;
        /**
         * Fraction of half the list size over which the scale falls from 1 to 0.85.
         */
        private final float mShrinkDistance = 0.9f;

        public CenterZoomLayoutManager(Context context) {
            super(context);
        }

        public CenterZoomLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
            // A scroll across the orientation reports 0 pixels consumed, so the list does not move
            // on that axis.
            if(getOrientation() == VERTICAL) {
                int scrolled = super.scrollVerticallyBy(dy, recycler, state);
                float midpoint = getHeight() / 2.f;
                float d0 = 0.f;
                float d1 = mShrinkDistance * midpoint;
                float s0 = 1.f;
                float s1 = 1.f - mShrinkAmount;
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    float childMidpoint = (getDecoratedBottom(child) + getDecoratedTop(child)) / 2.f;
                    float d = Math.min(d1, Math.abs(midpoint - childMidpoint));
                    // Linear fall from 1 at the centre to 0.85 at d1: with height 1000, the
                    // midpoint is 500 and d1 is 450, so a child centred at 700 has d 200 and scale
                    // 1 - 0.15 × 200/450 ≈ 0.933.
                    float scale = s0 + (s1 - s0) * (d - d0) / (d1 - d0);
                    child.setScaleX(scale);
                    child.setScaleY(scale);
                }
                return scrolled;
            } else {
                return 0;
            }
        }

        @Override
        public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
            if(getOrientation() == HORIZONTAL) {
                // Scales are set only after the scroll is applied and only inside scroll calls, so
                // children stay at full size until the first scroll.
                int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
                float midpoint = getWidth() / 2.f;
                float d0 = 0.f;
                float d1 = mShrinkDistance * midpoint;
                float s0 = 1.f;
                float s1 = 1.f - mShrinkAmount;
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    float childMidpoint = (getDecoratedRight(child) + getDecoratedLeft(child)) / 2.f;
                    float d = Math.min(d1, Math.abs(midpoint - childMidpoint));
                    // Same formula across the width: at width 1000, a child centred at 500 gets
                    // 1.0 and one centred at 950 reaches d1 = 450 and gets 0.85.
                    float scale = s0 + (s1 - s0) * (d - d0) / (d1 - d0);
                    child.setScaleX(scale);
                    child.setScaleY(scale);
                }
                return scrolled;
            } else {
                return 0;
            }
        }
    }

    /**
     * Linear snap helper that also records which product sits in the centre.
     */
    public class SnapHelperOneByOne extends LinearSnapHelper {

        // Also runs when a drag or fling settles, so the product left in the centre is selected.
        @Override
        public View findSnapView(RecyclerView.LayoutManager layoutManager) {
            View snapView = super.findSnapView(layoutManager);
            if (snapView != null) {
                selectedItemPosition = layoutManager.getPosition(snapView);
                upSellAdapter.setSelectedPosition(selectedItemPosition);
            }
            return snapView;
        }

        @Override
        public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {

            // LinearLayoutManager, and so CenterZoomLayoutManager, implements
            // ScrollVectorProvider, so this check passes for the product list.
            if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
                return RecyclerView.NO_POSITION;
            }

            // The fling velocity is ignored: the target is the product centred when the fling
            // starts, so a fling settles on it and never skips to later products.
            final View currentView = findSnapView(layoutManager);

            if (currentView == null) {
                return RecyclerView.NO_POSITION;
            }

            int currentPosition = layoutManager.getPosition(currentView);

            if (currentPosition == RecyclerView.NO_POSITION) {
                return RecyclerView.NO_POSITION;
            }

            selectedItemPosition = currentPosition;

            return currentPosition;
        }
    }
}
