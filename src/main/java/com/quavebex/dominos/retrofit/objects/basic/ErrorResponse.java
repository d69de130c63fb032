package com.quavebex.dominos.retrofit.objects.basic;

import android.support.annotation.Nullable;

/**
 * This class represents all the classes who contain an error parameter in response
 */

public interface ErrorResponse {

	/**
	 * Method to check if the error field exists in response
	 *
	 * @return True or false based on if the field exists in the response or not
	 */
	boolean containsError();

	/**
	 * Method to check if the error has a hidden field present
	 *
	 * @return True or false based on if the error has the hidden field set
	 */
	boolean containsDebugError();

	/**
	 * Method to get the visible error in a safe way
	 *
	 * @return The visible error
	 */
	@Nullable
	String getErrorMessage();

	/**
	 * Method to get the debug error in a safe way
	 *
	 * @return The debug error
	 */
	@Nullable
	String getDebugErrorMessage();

	/**
	 * Method to check if the error contains a visible message
	 *
	 * @return True if error is not empty or null.
	 */
	boolean containsErrorMessage();
}
