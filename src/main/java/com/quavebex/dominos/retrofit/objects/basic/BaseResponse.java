package com.quavebex.dominos.retrofit.objects.basic;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quavebex.dominos.retrofit.objects.actions.ResponseAction;
import com.quavebex.dominos.retrofit.objects.actions.StatusAction;

/**
 * Base class for all server responses
 */

public class BaseResponse implements ActionResponse, ErrorResponse, StatusResponse, WarningResponse {

	/**
	 * Action field from server
	 */
	private String action;

	/**
	 * Error from server
	 */
	private Message error;

	/**
	 * Status field from server
	 */
	private String status;

	/**
	 * Warning from server
	 */
	private Message warning;

	/**
	 * Method to check if warning field exists in the response
	 *
	 * @return True or false based if the field exists or not
	 */
	@Override
	public boolean containsWarning() {
		return warning != null;
	}

	/**
	 * Method to get the warning from server in a safe way
	 *
	 * @return The warning message or null if it is not present
	 */
	@Override
	@Nullable
	public String getWarningMessage() {
		// Message.getVisible already turns an empty text into null, so an empty warning reads the
		// same as a missing one.
		return warning != null ? warning.getVisible() : null;
	}

	/**
	 * True only when a warning exists and its visible text is non-empty. containsWarning alone is
	 * true for an empty warning object.
	 */
	@Override
	public boolean containsWarningMessage() {
		return warning != null && warning.containsVisible();
	}

	/**
	 * Method to check if the action field exists in response
	 *
	 * @return True or false based on if the field exists or not
	 */
	@Override
	public boolean containsAction() {
		return action != null;
	}

	/**
	 * Method to get the action field in a safe way
	 *
	 * @return The {@link ResponseAction} value found
	 */
	@Override
	@NonNull
	public ResponseAction getAction() {
		// Always delegates to findByAction, even when the field is null, so a value comes back
		// whether or not the server sent an action. Use containsAction to tell.
		return ResponseAction.findByAction(action);
	}

	/**
	 * Setter for the action field
	 *
	 * @param action The action value to set
	 */
	@Override
	public void setAction(String action) {
		this.action = action;
	}

	/**
	 * Method to check if the error field exists in response
	 *
	 * @return True or false based on if the field exists in the response or not
	 */
	@Override
	public boolean containsError() {
		return error != null;
	}

	/**
	 * Method to check if the error has a hidden field present
	 *
	 * @return True or false based on if the error has the hidden field set
	 */
	@Override
	public boolean containsDebugError() {
		// Stricter than containsError: an error whose hidden text is null or empty does not count.
		return error != null && error.getHidden() != null && !error.getHidden().isEmpty();
	}

	/**
	 * Method to get the visible error in a safe way
	 *
	 * @return The visible error
	 */
	@Override
	@Nullable
	public String getErrorMessage() {
		return error != null ? error.getVisible() : null;
	}

	/**
	 * Method to get the debug error in a safe way
	 *
	 * @return The debug error
	 */
	@Override
	@Nullable
	public String getDebugErrorMessage() {
		return error != null ? error.getHidden() : null;
	}

	/**
	 * Method to check if the error field contains a visible error for the user
	 *
	 * @return True or false based if the error contains a visible field
	 */
	@Override
	public boolean containsErrorMessage() {
		return error != null && error.containsVisible();
	}

	/**
	 * Method to check if the status of the request is successful
	 *
	 * @return True ot false based on the status of the request
	 */
	@Override
	public boolean isSuccessful() {
		StatusAction action = getStatus();
		// SUCCESSFUL always wins. A status that maps to NONE counts as success only when no error
		// object was sent.
		return action == StatusAction.SUCCESSFUL || (action == StatusAction.NONE && !containsError());
	}

	/**
	 * Method to get the status of the request in a safe way
	 *
	 * @return The status found in response
	 */
	@Override
	@NonNull
	public StatusAction getStatus() {
		return StatusAction.findByStatus(status);
	}

	/**
	 * Setter for the status field
	 *
	 * @param status The value to set
	 */
	@Override
	public void setStatus(String status) {
		this.status = status;
	}
}
