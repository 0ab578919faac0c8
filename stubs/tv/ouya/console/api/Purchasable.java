/*
 * Stand-in for the OUYA console SDK (tv.ouya.console.api), which no registry serves: a product
 * to ask the store about or to buy. Only the members that Hex Miner calls.
 */
package tv.ouya.console.api;

public class Purchasable {
	private String productId;
	private String purchaseRequest;

	public Purchasable(String productId) {
		this.productId = productId;
	}

	/**
	 * A product to buy, with the purchase request encrypted for the store.
	 */
	public Purchasable(String productId, String purchaseRequest) {
		this.productId = productId;
		this.purchaseRequest = purchaseRequest;
	}

	public String getProductId() {
		return productId;
	}
}
