/*
 * Stand-in for the OUYA console SDK (tv.ouya.console.api), which no registry serves: how the
 * stand-in store (OuyaFacade) answers a request. Only the members that Hex Miner calls.
 */
package tv.ouya.console.api;

import android.os.Bundle;

public abstract class CancelIgnoringOuyaResponseListener<T> {

	public abstract void onSuccess(T result);

	public abstract void onFailure(int errorCode, String errorMessage, Bundle optionalData);
}
