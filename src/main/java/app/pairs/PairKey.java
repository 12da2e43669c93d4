/*
 * Value key made of two Element references and an ElementPattern, any of which may be null. equals
 * and hashCode look only at those three, so two keys that differ only in wildcardIsSpace are equal
 * and hash alike.
 */
package app.pairs;

import elements.Element;
import elements.ElementPattern;

final class PairKey {

	private final Element first;
	private final Element second;
	private final ElementPattern count;
	private final boolean wildcardIsSpace;
	PairKey(Element first, Element second, ElementPattern count,
			boolean wildcardIsSpace) {
		this.first = first;
		this.second = second;
		this.count = count;
		this.wildcardIsSpace = wildcardIsSpace;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof PairKey)) {
			return false;
		}
		PairKey other = (PairKey) o;
		return equalOrNull(first, other.first) &&
				equalOrNull(second, other.second) &&
				equalOrNull(count, other.count);
	}

	@Override
	public String toString() {
		return "[ " + first + " , " + second + " : " + (count == null ? "null" : count.getValue()) + " ]";
	}

	/**
	 * Null-tolerant comparison: two nulls are equal, and a null never equals a non-null.
	 */
	private static boolean equalOrNull(Object o1, Object o2) {
		if (o1 == null) {
			return o2 == null;
		} else {
			return o1.equals(o2);
		}
	}

	private static int hashOrZero(Object o) {
		return o == null ? 0 : o.hashCode();
	}

	ElementPattern getCount() {
		return count;
	}

	Element getFirst() {
		return first;
	}

	Element getSecond() {
		return second;
	}

	public boolean hasNoSecond() {
		return second == null;
	}

	/**
	 * XOR of the three hashes, with 0 for null. Swapping first and second gives the same hash, but
	 * equals still tells the keys apart because it compares by position.
	 */
	@Override
	public int hashCode() {
		return hashOrZero(first) ^ hashOrZero(second) ^ hashOrZero(count);
	}
}
