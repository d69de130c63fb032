/*
 * Shows a list of products in a dialog and reports the one chosen in the list adapter to a
 * callback when OK is tapped. The list is a MaxSizeRecyclerView capped at three fifths of the
 * screen height, with a divider line drawn under each visible row.
 */
package com.quavebex.dominos.dialogs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;

import butterknife.ButterKnife;

import com.quavebex.dominos.R;
import com.quavebex.dominos.adapters.DialogMenuSelectItemAdapter;
import com.quavebex.dominos.custom.MaxSizeRecyclerView;
import com.quavebex.dominos.retrofit.objects.menu.Product;

import java.util.List;

public class DealsMenuSelectItemDialog
{
    private static final String TAG = "DealsMenuSelectItemDialog";

    private AppCompatDialog dialog;
    private MaxSizeRecyclerView selectDealsMenuItemRecyclerView;
    private DialogMenuSelectItemAdapter dialogMenuSelectItemAdapter;

    private Context context;
    private AppCompatButton okButton;
    private List<Product> products;

    public DealsMenuSelectItemDialog(Context context, List<Product> products, final SelectedProduct selectedProductListener)
    {
        this.context = context;

        dialog = new AppCompatDialog(context, R.style.CustomDialog);
        // Window features are requested before setContentView, since Android rejects feature
        // requests once content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        dialog.setContentView(R.layout.select_deals_menu_item_dialog);

        this.products = products;

        selectDealsMenuItemRecyclerView = ButterKnife.findById(dialog, R.id.selectDealsMenuItemRecyclerView);

        int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
        // The height is truncated to an int before the multiply, so a 1920-pixel screen gives 384
        // * 3 = 1152 pixels.
        selectDealsMenuItemRecyclerView.setMaxHeight((int) (heightPixels / 5f) * 3);

        okButton = ButterKnife.findById(dialog, R.id.okDialogButton);
        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Passes whatever the adapter reports as selected at click time, then closes the
                // dialog.
                selectedProductListener.onSelectedProduct(dialogMenuSelectItemAdapter.getSelectedProduct());

                dialog.dismiss();
            }
        });

        // The adapter is created after the OK listener is set; this works because the listener
        // reads the field only when clicked.
        dialogMenuSelectItemAdapter = new DialogMenuSelectItemAdapter(this.products, context);

        selectDealsMenuItemRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        selectDealsMenuItemRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(context));
        selectDealsMenuItemRecyclerView.setHasFixedSize(true);
        selectDealsMenuItemRecyclerView.setAdapter(dialogMenuSelectItemAdapter);
    }

    public void show()
    {
        dialog.show();
    }

    public interface SelectedProduct
    {
        void onSelectedProduct(Product selectedProduct);
    }

    /**
     * Draws a divider below each child currently laid out, spanning the list's width inside its
     * left and right padding.
     */
    private class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration
    {
        private Drawable mDivider;

        public SimpleDividerItemDecoration(Context context)
        {
            mDivider = ContextCompat.getDrawable(context, R.drawable.line_divider);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state)
        {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            for(int i = 0; i < childCount; i++)
            {
                View child = parent.getChildAt(i);

                // The cast relies on RecyclerView giving every child RecyclerView.LayoutParams.
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // The divider starts just under the child's bottom margin and is as tall as the
                // drawable's intrinsic height.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + mDivider.getIntrinsicHeight();

                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }
}
