/*
 * Connects a HalfAndHalfAdapter row holder to the views of its row. The constructor looks up each
 * of the sixteen views by id inside the row view and stores it on the holder, and unbind later
 * drops those references. The holder's fields are written directly, so they must stay reachable
 * from this package. The instance keeps the holder in target until unbind, which may run only
 * once.
 */
package com.quavebex.dominos.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavebex.dominos.R;

public class HalfAndHalfAdapter$HalfAndHalfViewHolder_ViewBinding implements Unbinder
{
	/**
	 * Holder whose fields are filled here; it becomes null after unbind, which is how a second
	 * unbind is detected.
	 */
	private HalfAndHalfAdapter.HalfAndHalfViewHolder target;
	
	/**
	 * Each lookup searches source for the id, checks the view's class, and throws if the view is
	 * missing or of another type. The quoted text names the field in that error, so a layout
	 * change that removes or retypes a view fails here at bind time rather than later as a null or
	 * cast error.
	 */
	@UiThread
	public HalfAndHalfAdapter$HalfAndHalfViewHolder_ViewBinding( HalfAndHalfAdapter.HalfAndHalfViewHolder target ,View source )
	{
		this.target = target;
		target.pizzaSelect = Utils.findRequiredViewAsType( source ,R.id.pizzaSelect ,"field \'pizzaSelect\'" ,
																		TextView.class );
		target.pizzaNumber = Utils.findRequiredViewAsType( source ,R.id.pizzaNumber ,"field \'pizzaNumber\'" ,
																		TextView.class );
		target.relativeLayout1 = Utils.findRequiredViewAsType( source ,R.id.relativeLayout1 ,"field \'relativeLayout1\'" ,
														   RelativeLayout.class );
		target.editButton = Utils.findRequiredViewAsType( source ,R.id.editButton ,"field \'editButton\'" ,
														  ImageButton.class );
		target.editTitle = Utils.findRequiredViewAsType( source ,R.id.editTitle ,"field \'editTitle\'" ,
														 TextView.class );
		target.productTitleTextView = Utils.findRequiredViewAsType( source ,R.id.productTitleTextView ,"field \'productTitleTextView\'" ,
																			   TextView.class );
		target.productDescriptionTextView = Utils.findRequiredViewAsType( source ,R.id.productDescriptionTextView ,"field \'productDescriptionTextView\'" ,
																					TextView.class );
		target.productExtraTextView = Utils.findRequiredViewAsType( source ,R.id.productExtraTextView ,"field \'productExtraTextView\'" ,
																   TextView.class );
		target.productImageView = Utils.findRequiredViewAsType( source ,R.id.productImageView ,"field \'productImageView\'" ,
																			  ImageView.class );
		target.productProgressBar = Utils.findRequiredViewAsType( source ,R.id.productProgressBar ,"field \'productProgressBar\'" ,
										ProgressBar.class );
		target.firstTag = Utils.findRequiredViewAsType( source ,R.id.firstTag ,"field \'firstTag\'" ,
																		ImageView.class );
		target.secondTag = Utils.findRequiredViewAsType( source ,R.id.secondTag ,"field \'secondTag\'" ,
																		ImageView.class );
		target.thirdTag = Utils.findRequiredViewAsType( source ,R.id.thirdTag ,"field \'thirdTag\'" ,
																		ImageView.class );
		target.fourthTag = Utils.findRequiredViewAsType( source ,R.id.fourthTag ,"field \'fourthTag\'" ,
																		ImageView.class );
		target.warningLayout = Utils.findRequiredViewAsType( source ,R.id.warningLayout ,"field \'warningLayout\'" ,
														 LinearLayout.class );
		target.warningToppingsMessage = Utils.findRequiredViewAsType( source ,R.id.warningToppingsMessage ,"field \'warningToppingsMessage\'" ,
																	TextView.class );
	}
	
	/**
	 * Overrides must call this. It drops the held holder before clearing the holder's view fields,
	 * so the views are no longer referenced from either object.
	 */
	@CallSuper
	@Override
	public void unbind()
	{
		HalfAndHalfAdapter.HalfAndHalfViewHolder target = this.target;
		// A second call finds target already null and fails instead of silently doing nothing.
		if( target == null )throw new IllegalStateException( "Bindings already cleared." );
		this.target = null;
		target.pizzaSelect = null;
		target.pizzaNumber = null;
		target.relativeLayout1 = null;
		target.editButton = null;
		target.editTitle = null;
		target.productTitleTextView = null;
		target.productDescriptionTextView = null;
		target.productExtraTextView = null;
		target.productImageView = null;
		target.productProgressBar = null;
		target.firstTag = null;
		target.secondTag = null;
		target.thirdTag = null;
		target.fourthTag = null;
		target.warningLayout = null;
		target.warningToppingsMessage = null;
	}
}
