/*
 * Stand-in for the OUYA console SDK (tv.ouya.console.api), which no registry serves. It plays the
 * console, and its store is a billing service that is not rebuilt: it lists each product it is
 * asked about, holds no receipts and refuses every purchase, so nothing is ever paid for. Answers
 * come through the listener on the main thread, as the console's do. Only the members that Hex
 * Miner calls.
 */
package tv.ouya.console.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OuyaFacade {
	private static OuyaFacade instance = new OuyaFacade();
	private HashMap<String, String> gameData = new HashMap<String, String>();

	public static OuyaFacade getInstance() {
		return instance;
	}

	/**
	 * The stand-in plays the console.
	 */
	public boolean isRunningOnOUYAHardware() {
		return true;
	}

	/**
	 * The stand-in is no ODK release.
	 */
	public static int getOdkVersionNumber() {
		return 0;
	}

	public void init(Context context, String developerId) {
		// the stand-in store has no connection to open
	}

	public void shutdown() {
		// nor one to close
	}

	private static void Answer(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}

	public void putGameData(String key, String value) {
		gameData.put(key, value);
	}

	public void requestProductList(List<Purchasable> purchasables,
			final CancelIgnoringOuyaResponseListener<ArrayList<Product>> listener) {
		final ArrayList<Product> products = new ArrayList<Product>();
		for (Purchasable p : purchasables) {
			products.add(new Product(p.getProductId(), p.getProductId(), 0));
		}
		Answer(new Runnable() {
			@Override
			public void run() {
				listener.onSuccess(products);
			}
		});
	}

	public void requestReceipts(final CancelIgnoringOuyaResponseListener<String> listener) {
		Answer(new Runnable() {
			@Override
			public void run() {
				listener.onSuccess("{\"receipts\":[]}");
			}
		});
	}

	public void requestPurchase(Purchasable purchasable, final CancelIgnoringOuyaResponseListener<String> listener) {
		Answer(new Runnable() {
			@Override
			public void run() {
				listener.onFailure(2000, "The stand-in store sells nothing", Bundle.EMPTY);
			}
		});
	}
}
