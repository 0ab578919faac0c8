/*
 * Stand-in for the OUYA console SDK (tv.ouya.console.api), which no registry serves: a product
 * as the store lists it. Only the members that Hex Miner calls.
 */
package tv.ouya.console.api;

public class Product {
	private String identifier;
	private String name;
	private int priceInCents;

	public Product(String identifier, String name, int priceInCents) {
		this.identifier = identifier;
		this.name = name;
		this.priceInCents = priceInCents;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getName() {
		return name;
	}

	public int getPriceInCents() {
		return priceInCents;
	}
}
