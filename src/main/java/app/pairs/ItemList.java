/*
 * Value record of PairKey items plus a limit and a flag, meant for use as a key. Equality and
 * hashing use the item list and the flag only, never the limit.
 */
package app.pairs;

import java.util.ArrayList;
import java.util.List;

final class ItemList {

	private final List<PairKey> items;
	private final int limit;
	private final boolean topHundred;
	/**
	 * The list is copied, so later changes to the caller's list do not alter this object; getItems
	 * hands back that internal copy.
	 */
	ItemList(List<PairKey> items, int limit, boolean topHundred) {
		this.items = new ArrayList<>(items);
		this.limit = limit;
		this.topHundred = topHundred;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ItemList)) {
			return false;
		}
		ItemList other = (ItemList) o;
		if (items.equals(other.getItems())) {
			return topHundred == other.topHundred;
		}
		return false;
	}

	List<PairKey> getItems() {
		return items;
	}

	int getLimit() {
		return limit;
	}

	boolean matchesItems(List<PairKey> items) {
		return this.items.equals(items);
	}

	@Override
	public int hashCode() {
		return items.hashCode() ^ Boolean.valueOf(topHundred).hashCode();
	}

	@Override
	public String toString() {
		return "{ " + items + " }";
	}
}
