package com.solnotra.cangkulan;

/**
 * One high score entry, ordered highest score first.
 */
public class Score implements Comparable<Score> {

	private String scoreDate;
	private int scoreNum;

	public Score(String date, int num) {
		scoreDate = date;
		scoreNum = num;
	}

	@Override
	public int compareTo(Score sc) {
		return Integer.compare(sc.scoreNum, scoreNum);
	}

	/**
	 * "date : score", the form GameView.setHighScore splits back and HighScores sums.
	 */
	public String getScoreText() {
		return scoreDate + " : " + scoreNum;
	}
}
