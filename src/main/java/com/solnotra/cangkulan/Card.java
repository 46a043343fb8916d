package com.solnotra.cangkulan;

import android.graphics.Bitmap;

/**
 * One playing card. The id is suit + rank: the hundreds give the suit (100 diamond, 200 club,
 * 300 heart, 400 spade) and the rest the rank, 2 to 14.
 */
public class Card {

	private int id;
	private int suit;
	private int rank;
	private Bitmap bmp;

	public Card(int newId) {
		id = newId;
		suit = id / 100 * 100;
		rank = id - suit;
	}

	public int getId() {
		return id;
	}

	public int getSuit() {
		return suit;
	}

	public int getRank() {
		return rank;
	}

	public Bitmap getBitmap() {
		return bmp;
	}

	public void setBitmap(Bitmap newBitmap) {
		bmp = newBitmap;
	}
}
