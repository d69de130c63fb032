package com.quavebex.dominos.retrofit.objects.basic;

import android.support.annotation.Nullable;

import com.quavebex.dominos.utilities.Utilities;

/**
 * This class represents a message from response
 */

public class Message {

	/** A message hidden from the user */
	private String hidden;

	/** A message to be shown to user */
	private String visible;

	/**
	 * Getter for the visible field
	 *
	 * @return The value of the field or null if not present
	 */
	@Nullable
	public String getVisible() {
		// An empty string is reported as null, so callers only need a null check.
		return (visible == null || visible.equals("")) ? null : visible;
	}

	/**
	 * Setter for the visible field
	 *
	 * @param visible The value to be set
	 */
	public void setVisible(String visible) {
		this.visible = visible;
	}

	/**
	 * Method to see if the field is present
	 * @return If visible contains message or not
	 */
	public boolean containsVisible() {
		return !Utilities.isEmpty(visible);
	}

	/**
	 * Getter for the hidden field
	 *
	 * @return The hidden field value
	 */
	public String getHidden() {
		// Returned as received. Unlike getVisible, an empty string is not turned into null.
		return hidden;
	}
}
