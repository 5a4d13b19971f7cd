// Stand-in for Google Play billing, which can't be had here: every purchase answers unpaid,
// unless a test's own call to setPaid(true) has said otherwise.
package billing;

public final class Billing {

	private static boolean paid;

	public static void setPaid(boolean value) {
		paid = value;
	}

	public static boolean purchase(String productId) {
		return paid;
	}
}
