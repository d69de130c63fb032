package com.quavebex.dominos.retrofit.objects.basic;

import android.support.annotation.NonNull;

import com.quavebex.dominos.retrofit.objects.actions.ResponseAction;

/**
 * This class represents the one with the action field
 */

public interface ActionResponse {

	/**
	 * Getter for the action field
	 * @return The action value
	 */
	@NonNull
	ResponseAction getAction();

	/**
	 * Setter for the Action value
	 * @param action The value to be set
	 */
	void setAction(String action);

	/**
	 * Returns if action is present
	 * @return If action contains a value or not
	 */
	boolean containsAction();
}
