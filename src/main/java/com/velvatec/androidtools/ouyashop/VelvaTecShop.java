/*
 * Wraps the OUYA in-app purchase API for a donation-style unlock. The constructor builds one
 * Purchasable per product id, initialises OuyaFacade, loads the RSA public key and creates the
 * three listeners. It then requests the product list and past receipts. The product-list callback
 * fills productmap, which both TryBuy and UnlockIfneeded consult. A purchase is recorded in
 * purchaseQueue under its uniqueId before it is sent, and the purchase callback decrypts the reply
 * with mPublicKey to find and remove that entry. Unlocking sets a "hasDonated" flag in preferences
 * and game data and shows a dialog, so the context must be an Activity.
 */
package com.velvatec.androidtools.ouyashop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

import tv.ouya.console.api.CancelIgnoringOuyaResponseListener;
import tv.ouya.console.api.OuyaEncryptionHelper;
import tv.ouya.console.api.OuyaFacade;
import tv.ouya.console.api.Product;
import tv.ouya.console.api.Purchasable;
import tv.ouya.console.api.Receipt;

public class VelvaTecShop {
	private CancelIgnoringOuyaResponseListener<ArrayList<Product>> productListListener;
	private CancelIgnoringOuyaResponseListener<String> purchaseListener;
	private CancelIgnoringOuyaResponseListener<String> receiptListListener;
	/**
	 * Same order as the products array, so index i here matches products[i]; get and getByName
	 * rely on this.
	 */
	Vector<Purchasable> productListConfig = new Vector<Purchasable>();
	private Context context;
	private PublicKey mPublicKey;
	private String DEVELOPER_ID = "YOUR_DEVELOPER_ID";


	/**
	 * Pending purchases keyed by VelvaTecPurchase.uniqueId; put and remove are also wrapped in
	 * synchronized blocks on this table.
	 */
	private Hashtable<String, VelvaTecPurchase> purchaseQueue = new Hashtable<String, VelvaTecPurchase>();
	private String[] products;
	/**
	 * Filled only by the product-list callback, keyed by product identifier; until it arrives,
	 * TryBuy refuses and UnlockIfneeded treats every id as unknown.
	 */
	private Hashtable<String, Product> productmap = new Hashtable<String, Product>();

	public VelvaTecShop(Context c, String[] pproducts, int key) {
		products = pproducts;
		for (int i = 0; i < products.length; i++) {
			Purchasable prod = new Purchasable(products[i]);
			productListConfig.add(prod);
		}

		context = c;

		// Init must precede the requests below; the key and listeners must exist before the
		// requests are sent, because the listeners capture mPublicKey and are handed over as
		// fields.
		OuyaFacade.getInstance().init(context, DEVELOPER_ID);
		CreatePurchaseKey(key);
		CreateProductListListener();
		CreatePreviousPurchaseListener();
		CreatePurchaseListener();

		OuyaFacade.getInstance().requestProductList(productListConfig,
				productListListener);
		// previous purchases
		OuyaFacade.getInstance().requestReceipts(receiptListListener);
	}

	private void CreateProductListListener() {
		productListListener = new CancelIgnoringOuyaResponseListener<ArrayList<Product>>() {
			@Override
			public void onSuccess(
					ArrayList<Product> products) {

				for (Product p : products) {
					Log.e("Product", p.getIdentifier() + " " + p.getName()
							+ " costs " + p.getPriceInCents());

					productmap.put(p.getIdentifier(), p);
				}
			}

			@Override
			public void onFailure(int errorCode, String errorMessage,
					Bundle errorBundle) {
				HandleFail(errorCode, errorMessage, errorBundle);
				Log.d("Error", errorMessage);
			}
		};
	}

	private void CreatePreviousPurchaseListener() {
		receiptListListener = new CancelIgnoringOuyaResponseListener<String>() {
			@Override
			public void onSuccess(String receiptResponse) {
				OuyaEncryptionHelper helper = new OuyaEncryptionHelper();
				List<Receipt> receipts;
				try {
					JSONObject response = new JSONObject(receiptResponse);
					Log.e("HandlePurchased", "previous bought "
							+ response.toString());

					// Receipts are decrypted with the key loaded in CreatePurchaseKey.
					receipts = helper.decryptReceiptResponse(response,
							mPublicKey);
					HandlePurchased(receipts);
				} catch (Exception e) {
					// Any JSON or decryption error is rethrown unchecked, so nothing is unlocked
					// and the receipt log loop below never runs.
					throw new RuntimeException(e);
				}
				for (Receipt r : receipts) {
					Log.d("Receipt", "You have purchased: " + r.getIdentifier());
				}
			}

			@Override
			public void onFailure(int errorCode, String errorMessage,
					Bundle errorBundle) {
				HandleFail(errorCode, errorMessage, errorBundle);
				Log.d("Error", errorMessage);
			}
		};
	}

	/**
	 * If receipts arrive before the product list has filled productmap, each is logged as unknown
	 * and nothing is unlocked.
	 */
	private void HandlePurchased(List<Receipt> receipts) {
		Log.e("HandlePurchased", "receipts " + receipts.size());
		for (Receipt r : receipts) {
			String boughtProductId = r.getIdentifier();
			Log.e("HandlePurchased", boughtProductId);
			UnlockIfneeded(boughtProductId);
		}
	}

	/**
	 * Any id found in productmap counts as the donation: the same flag is written and the dialog
	 * shown once per matching receipt or purchase.
	 */
	private void UnlockIfneeded(String boughtProductId) {
		if (productmap.containsKey(boughtProductId)) {
			Log.e("Purchase", "Congrats you bought: " + boughtProductId);

			Activity act = (Activity) context;
			SharedPreferences settings = act.getPreferences(Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("hasDonated", true);
			// apply() writes the preference asynchronously.
			editor.apply();

			{
				OuyaFacade.getInstance().putGameData("hasDonated", "1");
			}
			
			AlertDialog.Builder dlgAlert = new AlertDialog.Builder((Activity)context);
			dlgAlert.setMessage("Thank you for donating!");
			dlgAlert.show();
		} else {
			Log.e("Purchase", "unknown product: " + boughtProductId);
		}
	}

	private void CreatePurchaseListener() {
		purchaseListener = new CancelIgnoringOuyaResponseListener<String>() {
			@Override
			public void onSuccess(String response) {
				VelvaTecPurchase purchasable;
				try {
					OuyaEncryptionHelper helper = new OuyaEncryptionHelper();
					JSONObject jsonresponse = new JSONObject(response);
					// The decrypted id is the uniqueId the purchase was queued under in
					// requestPurchase.
					String id = helper.decryptPurchaseResponse(jsonresponse,
							mPublicKey);
					EasyTracker.getTracker().sendEvent("buy", "bought product",
							id, 1L);
					synchronized (purchaseQueue) {
						// Removal means a second response for the same id finds null and is
						// reported as a failure instead of unlocking twice.
						purchasable = purchaseQueue.remove(id);
					}
					if (purchasable == null) {
						// Routes through this listener's own onFailure, so it reaches HandleFail
						// and the log like an API error.
						onFailure(3004,
								"No purchase outstanding for the given purchase request",
								Bundle.EMPTY);
					} else {
						UnlockIfneeded(purchasable.productID);
					}
				} catch (Exception e) {
					// Errors are only logged; if they happen before the remove, the queue entry
					// stays.
					Log.e("Purchase", "Your purchase failed.", e);

				}
			}

			@Override
			public void onFailure(int errorCode, String errorMessage,
					Bundle errorBundle) {
				HandleFail(errorCode, errorMessage, errorBundle);
				Log.d("Error", errorMessage);
			}
		};
	}

	/**
	 * Reads the raw resource into a byte array and parses it as an X.509-encoded RSA public key.
	 * On any exception mPublicKey stays null, which makes TryBuy return false for every product.
	 */
	private void CreatePurchaseKey(int key) {
		try {
			InputStream inputStream = context.getResources().openRawResource(
					key);
			// Sizes the buffer from available() and fills it with a single read.
			byte[] applicationKey = new byte[inputStream.available()];
			inputStream.read(applicationKey);
			inputStream.close();

			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(applicationKey);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			mPublicKey = keyFactory.generatePublic(keySpec);
			Log.e("SHOP", "key read and ready");
		} catch (Exception e) {
			Log.e("error", "Unable to create encryption key", e);
		}
	}

	/**
	 * Shows "Shop not ready" when TryBuy(String) declines, and a generic message if anything
	 * throws; c is cast to Activity for the dialog.
	 */
	public void TryBuy(Purchasable p, Context c) {
		try{
		Log.e("SHOP", "TryBuy" + p.getProductId());
		if (!TryBuy(p.getProductId())) {		
			AlertDialog.Builder dlgAlert = new AlertDialog.Builder((Activity)c);
			dlgAlert.setMessage("Shop not ready, cancelling.");
			dlgAlert.show();
		}
		}catch(Exception e){
			 AlertDialog.Builder dlgAlert = new AlertDialog.Builder((Activity)c);
			    dlgAlert.setMessage("Problem during purchase");
			    dlgAlert.show();
		}
	}

	/**
	 * Returns true only when the key loaded and the product list contains productid. The first
	 * analytics event is sent on every call, the second only when the purchase is actually
	 * requested.
	 */
	public boolean TryBuy(String productid) {
		Log.e("SHOP", "TryBuy" + productid);
		EasyTracker.getTracker().sendEvent("buy", "TryBuy", productid, 1L);
		if (mPublicKey != null) {
			if (productmap.containsKey(productid)) {
				Log.e("SHOP", "TryBuy ready!");
				EasyTracker.getTracker().sendEvent("buy", "TryBuy Real",
						productid, 1L);
				requestPurchase(productmap.get(productid));
				return true;
			}
		}
		return false;
	}

	public void requestPurchase(Product product) {
		// If Create returns null, nothing is queued or requested and the caller gets no signal.
		VelvaTecPurchase purchasable = VelvaTecPurchase.Create(product, mPublicKey);
		Log.e("SHOP", "purchasable " + purchasable);
		if (purchasable != null) {
			synchronized (purchaseQueue) {
				// Queued before the request so the purchase callback can always find the entry by
				// its uniqueId.
				purchaseQueue.put(purchasable.uniqueId, purchasable);
			}
			OuyaFacade.getInstance().requestPurchase(purchasable.purchasable,
					purchaseListener);
		}
	}

	/**
	 * Empty body: the listeners call it and then log the message, so failures currently end in the
	 * log.
	 */
	public void HandleFail(int errorCode, String errorMessage,
			Bundle errorBundle) {
	}

	public Purchasable get(int i) {
		// Index follows the constructor's product array; an out-of-range index throws from
		// Vector.get.
		return productListConfig.get(i);
	}

	public Purchasable getByName(String what) {
		// Linear search by exact string match; returns the first match, or null if the name is
		// absent.
		for (int j = 0; j < products.length; j++) {
			if (products[j].equals(what))
				return productListConfig.get(j);
		}
		return null;
	}
}
