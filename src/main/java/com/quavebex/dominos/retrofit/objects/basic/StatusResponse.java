package com.quavebex.dominos.retrofit.objects.basic;

import android.support.annotation.NonNull;

import com.quavebex.dominos.retrofit.objects.actions.StatusAction;

/**
 * Represents a class which has at least a 'status' field
 */

public interface StatusResponse extends ErrorResponse {

	/**
	 * Getter for the status field
	 *
	 * @return The {@link StatusAction} value
	 */
	@NonNull
	StatusAction getStatus();

	/**
	 * Setter for the status fields
	 *
	 * @param status The string which is transformed in the internal representation for easier use
	 */
	void setStatus(String status);

	/**
	 * Method to check if the response is successful or not
	 *
	 * @return True or false based on the {@link #getStatus()} value
	 */
	boolean isSuccessful();
}
