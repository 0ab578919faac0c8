package com.velvatec.androidtools.ouyashop;

import android.util.Base64;
import android.util.Log;

import org.json.JSONObject;

import java.security.PublicKey;
import java.util.UUID;

import javax.crypto.Cipher;

import tv.ouya.console.api.Product;
import tv.ouya.console.api.Purchasable;

/**
 * One outstanding purchase: the request for a product under a new unique id, encrypted for the
 * store with the app's public key and wrapped in a Purchasable.
 */
public class VelvaTecPurchase {
	public String uniqueId;
	public String productID;
	public Purchasable purchasable;

	/**
	 * Answers null when the request cannot be made, for example without a key.
	 */
	public static VelvaTecPurchase Create(Product product, PublicKey publicKey) {
		try {
			VelvaTecPurchase purchase = new VelvaTecPurchase();
			purchase.uniqueId = UUID.randomUUID().toString();
			purchase.productID = product.getIdentifier();

			JSONObject request = new JSONObject();
			request.put("uuid", purchase.uniqueId);
			request.put("identifier", purchase.productID);
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			byte[] encrypted = cipher.doFinal(request.toString().getBytes("UTF-8"));

			purchase.purchasable = new Purchasable(purchase.productID, Base64.encodeToString(encrypted, Base64.NO_WRAP));
			return purchase;
		} catch (Exception e) {
			Log.e("Purchase", "Unable to create the purchase request", e);
			return null;
		}
	}
}
