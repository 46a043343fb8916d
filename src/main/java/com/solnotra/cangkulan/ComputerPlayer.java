package com.solnotra.cangkulan;

import android.util.Log;

import java.util.Collections;
import java.util.List;

public class ComputerPlayer {

	/**
	 * Sorts the caller's hand in place and returns the lowest id of dealerSuit, or 0 when no card
	 * matches or the hand is empty.
	 */
	public int makePlay(List<Card> hand, int dealerSuit, int winningCard) {

		int tempId = 0;
		int idCard = 0;
		int bestId = 0;

		// sort the list so we can find best card to be put quickly
		// ascending order
		Collections.sort(hand, new CustomComparator());

		for (int i = 0; i < hand.size(); i++) {
			tempId = hand.get(i).getId();
			Log.i("makePlay tempId", Integer.toString(tempId) + ",");
			int suit = hand.get(i).getSuit();
			// check if current card has the same suit as dealerSuit, if so
			// select the lowest id met or play lowest id
			if (dealerSuit == suit) {
				idCard = tempId;
				// After sorting, the first match is the smallest, so later larger matches fall
				// back to bestId.
				if (bestId > 0 && idCard > bestId) {
					idCard = bestId;
				} else {
					bestId = idCard;
				}
			}
		}

		Log.i("makePlay", "final play=" + Integer.toString(idCard));

		return idCard;

	}

	/**
	 * Picks the suit held most often and returns its lowest id; an empty hand returns 0.
	 */
	public int chooseCard(List<Card> hand) {
		int idCard = 0;
		int tempSuit = 0;
		// suits: 100 diamond, 200 club, 300 heart, 400 spade
		int diamond = 0, club = 0, heart = 0, spade = 0, suit = 100;

		// sort the list so we can find best card to be put quickly
		// ascending order
		Collections.sort(hand, new CustomComparator());

		for (int i = 0; i < hand.size(); i++) {
			tempSuit = hand.get(i).getSuit();
			if (tempSuit == 100) {
				diamond++;
			} else if (tempSuit == 200) {
				club++;
			} else if (tempSuit == 300) {
				heart++;
			} else if (tempSuit == 400) {
				spade++;
			}
		}

		Log.i("chooseCard", Integer.toString(diamond) + "," + Integer.toString(club) + "," + Integer.toString(heart) + "," + Integer.toString(spade));

		// Ties go to club, then heart, then spade; diamond wins only when strictly largest.
		if (club >= diamond && club >= heart && club >= spade) {
			suit = 200;
		} else if (heart >= diamond && heart >= club && heart >= spade) {
			suit = 300;
		} else if (spade >= diamond && spade >= club && spade >= heart) {
			suit = 400;
		}

		for (int i = 0; i < hand.size(); i++) {
			if (hand.get(i).getSuit() == suit) {
				idCard = hand.get(i).getId();
				break;
			}
		}

		Log.i("chooseCard", "idCard=" + Integer.toString(idCard));
		return idCard;
	}
}
