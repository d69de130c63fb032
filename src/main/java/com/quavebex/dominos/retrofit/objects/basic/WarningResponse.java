package com.quavebex.dominos.retrofit.objects.basic;

import android.support.annotation.Nullable;

/**
 * This class represents all the classes who contain a warning parameter in response
 */

public interface WarningResponse {
	/**
	 * Method to check if warning field exists in the response
	 *
	 * @return True or false based if the field exists or not
	 */
	boolean containsWarning();

	/**
	 * Method to get the warning from server in a safe way
	 *
	 * @return The warning message or null if it is not present
	 */
	@Nullable
	String getWarningMessage();

	/**
	 * Unlike containsWarning, this also requires the warning to hold non-empty visible text.
	 */
	boolean containsWarningMessage();
}
