/*
 * Orders cards by ascending id, so sorting a hand puts lower ids first.
 */
package com.solnotra.cangkulan;

import java.util.Comparator;

public class CustomComparator implements Comparator<Card> {

	@Override
	public int compare(Card card1, Card card2) {
		return card1.getId() - card2.getId();
	}
}
