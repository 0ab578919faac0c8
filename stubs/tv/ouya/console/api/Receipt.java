/*
 * Stand-in for the OUYA console SDK (tv.ouya.console.api), which no registry serves: a product
 * that was bought. Only the members that Hex Miner calls.
 */
package tv.ouya.console.api;

public class Receipt {
	private String identifier;

	public Receipt(String identifier) {
		this.identifier = identifier;
	}

	public String getIdentifier() {
		return identifier;
	}
}
