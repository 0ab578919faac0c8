/*
 * Stand-in for the OUYA console SDK (tv.ouya.console.api), which no registry serves: reads what
 * the stand-in store (OuyaFacade) answers. Without the app's key it decrypts nothing. Only the
 * members that Hex Miner calls.
 */
package tv.ouya.console.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.PublicKey;
import java.util.ArrayList;
import java.util.List;

public class OuyaEncryptionHelper {

	public List<Receipt> decryptReceiptResponse(JSONObject response, PublicKey key) throws JSONException {
		List<Receipt> receipts = new ArrayList<Receipt>();
		JSONArray list = response.getJSONArray("receipts");
		for (int i = 0; key != null && i < list.length(); i++) {
			receipts.add(new Receipt(list.getString(i)));
		}
		return receipts;
	}

	/**
	 * The unique id of the purchase request that the response answers, null without a key.
	 */
	public String decryptPurchaseResponse(JSONObject response, PublicKey key) throws JSONException {
		return key == null ? null : response.getString("uuid");
	}
}
