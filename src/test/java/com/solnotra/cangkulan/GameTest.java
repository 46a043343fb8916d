package com.solnotra.cangkulan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The game, started from the main menu and played with touches as a player plays it. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/** As a deck argument: every card not laid out elsewhere. */
	private static final int[] REST = null;

	private final SharedPreferences prefs =
			RuntimeEnvironment.getApplication().getSharedPreferences(GameView.GAME_PREFS, 0);
	private MainActivity menu;
	private GameActivity activity;
	private GameView view;

	@Before
	public void startGame() {
		menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		menu.findViewById(R.id.playButton).performClick();
		activity = Robolectric.buildActivity(GameActivity.class, shadowOf(menu).getNextStartedActivity())
				.setup().get();
		view = (GameView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		view.draw(new Canvas(frame()));
	}

	/** A bitmap the size of the game screen, to draw it into: onDraw sets the play area's height. */
	private Bitmap frame() {
		return Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
	}

	private Object get(String name) {
		try {
			Field field = GameView.class.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(view);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private void set(String name, Object value) {
		try {
			Field field = GameView.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(view, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@SuppressWarnings("unchecked")
	private List<Card> pile(String name) {
		return (List<Card>) get(name);
	}

	private List<Integer> ids(String name) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Card card : pile(name)) {
			ids.add(card.getId());
		}
		return ids;
	}

	private Card card(int id) {
		Card card = new Card(id);
		card.setBitmap(Bitmap.createBitmap(10, 13, Bitmap.Config.ARGB_8888));
		return card;
	}

	private void lay(String name, int... ids) {
		pile(name).clear();
		for (int id : ids) {
			pile(name).add(card(id));
		}
	}

	/** Lays out a trick: led is the card on the play pile, or 0 when none is led. */
	private void game(boolean myTurn, int led, int[] mine, int[] opp, int[] deck) {
		lay("myHand", mine);
		lay("oppHand", opp);
		lay("discardPile");
		lay("playPile", led == 0 ? new int[0] : new int[] {led});
		set("validSuit", led / 100 * 100);
		set("validRank", led % 100);
		set("myTurn", myTurn);
		if (deck == REST) {
			List<Integer> used = new ArrayList<Integer>(ids("myHand"));
			used.addAll(ids("oppHand"));
			used.addAll(ids("playPile"));
			lay("deck");
			for (int id = 102; id <= 414; id++) {
				if (id % 100 >= 2 && id % 100 <= 14 && !used.contains(id)) {
					pile("deck").add(card(id));
				}
			}
		} else {
			lay("deck", deck);
		}
	}

	private void touch(int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	private int screenH() {
		return (Integer) get("screenH");
	}

	private void tapCentre() {
		tap(view.getWidth() / 2, screenH() / 2);
	}

	/** Drags the card at index of my hand onto the centre. */
	private void playCard(int index) {
		int cardW = (Integer) get("scaledCardW");
		touch(MotionEvent.ACTION_DOWN, index * (cardW + 5) + cardW / 2, screenH() - 1);
		touch(MotionEvent.ACTION_MOVE, view.getWidth() / 2, screenH() / 2);
		touch(MotionEvent.ACTION_UP, view.getWidth() / 2, screenH() / 2);
	}

	private String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private String endHandText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.endHandText)).getText().toString();
	}

	@Test
	public void menuStartsEveryScreen() {
		menu.findViewById(R.id.highScoresButton).performClick();
		assertEquals(HighScores.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		menu.findViewById(R.id.unlockButton).performClick();
		assertEquals(SpendPointActivity.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		menu.findViewById(R.id.getPointsButton).performClick();
		List<ShadowLog.LogItem> tapjoyLog = ShadowLog.getLogsForTag("TapjoyConnect");
		assertEquals("The offer wall is not part of this stand-in", tapjoyLog.get(tapjoyLog.size() - 1).msg);
	}

	@Test
	public void newGameDealsSevenEachAndDrawsTheScores() {
		assertEquals(7, pile("myHand").size());
		assertEquals(7, pile("oppHand").size() + pile("playPile").size());
		assertEquals(38, pile("deck").size());
		assertTrue((Boolean) get("myTurn"));
		assertEquals("Now, it's your turn", toast());
		List<Integer> dealt = ids("myHand");
		view.layout(0, 0, view.getWidth(), view.getHeight() - 40);
		assertEquals(dealt, ids("myHand"));
		assertEquals(38, pile("deck").size());
		final List<String> texts = new ArrayList<String>();
		view.draw(new Canvas(frame()) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text + (y < view.getHeight() / 2 ? " top" : " bottom"));
			}
		});
		assertEquals(Arrays.asList("Computer score: 0 top", "My score: 0 bottom"), texts);
	}

	@Test
	public void computerFollowsMyLeadDrawingUntilItCan() {
		game(true, 0, new int[] {309, 410}, new int[] {207, 412}, new int[] {108, 305, 402});
		playCard(0);
		assertEquals(Arrays.asList(402), ids("deck"));
		assertEquals(Arrays.asList(108, 207, 412), ids("oppHand"));
		assertEquals("You win! Now, it's your turn", toast());
		assertTrue((Boolean) get("myTurn"));
		assertEquals(0, get("validSuit"));
	}

	@Test
	public void computerTakingTheTrickLeadsNext() {
		game(true, 0, new int[] {305, 410}, new int[] {207, 309, 412}, REST);
		playCard(0);
		assertEquals(Arrays.asList(207), ids("playPile"));
		assertEquals(200, get("validSuit"));
		assertEquals(Arrays.asList(410), ids("myHand"));
		assertTrue((Boolean) get("myTurn"));
	}

	@Test
	public void followingTakesOnlyTheLedSuit() {
		game(true, 309, new int[] {105, 312}, new int[] {207, 208}, REST);
		playCard(0);
		assertEquals(Arrays.asList(105, 312), ids("myHand"));
		assertEquals(Arrays.asList(309), ids("playPile"));
		playCard(1);
		assertEquals("You win! Please choose the next card", toast());
		assertEquals(Arrays.asList(105), ids("myHand"));
		assertEquals(0, get("validSuit"));
		assertTrue((Boolean) get("myTurn"));
	}

	@Test
	public void tappingTheCentreDrawsOnlyWithoutAValidPlay() {
		game(true, 0, new int[] {105}, new int[] {207}, REST);
		tapCentre();
		assertEquals("Now, it's your turn. Please choose a card in your hand", toast());
		game(true, 309, new int[] {105, 312}, new int[] {207}, REST);
		tapCentre();
		assertEquals("You have a valid play", toast());
		assertEquals(Arrays.asList(105, 312), ids("myHand"));
		game(true, 309, new int[] {105}, new int[] {207}, new int[] {402});
		tapCentre();
		assertEquals(Arrays.asList(402, 105), ids("myHand"));
		assertTrue(pile("deck").isEmpty());
	}

	@Test
	public void withAnEmptyDeckWhoCannotFollowTakesTheLedCard() {
		game(true, 309, new int[] {105}, new int[] {207, 208}, new int[0]);
		tapCentre();
		assertEquals(Arrays.asList(309, 105), ids("myHand"));
		assertEquals(Arrays.asList(207), ids("playPile"));
		assertTrue((Boolean) get("myTurn"));
		game(true, 0, new int[] {305, 410}, new int[] {207, 208}, new int[0]);
		playCard(0);
		assertTrue(ids("oppHand").contains(305));
		assertTrue(pile("playPile").isEmpty());
		assertEquals(0, get("validSuit"));
		assertTrue((Boolean) get("myTurn"));
	}

	@Test
	public void nextButtonBringsHiddenCardsForward() {
		game(true, 0, new int[] {102, 103, 104, 105, 106, 107, 108, 109}, new int[] {207, 208}, REST);
		Bitmap next = (Bitmap) get("nextCardButton");
		float scale = (Float) get("scale");
		tap(view.getWidth() - 5, screenH() - next.getHeight() - (Integer) get("scaledCardH") - 75 * scale);
		assertEquals(Arrays.asList(109, 102, 103, 104, 105, 106, 107, 108), ids("myHand"));
	}

	@Test
	public void sortButtonSortsMyHand() {
		game(true, 0, new int[] {410, 102, 305}, new int[] {207, 208}, REST);
		Bitmap sort = (Bitmap) get("crossDownButton");
		float scale = (Float) get("scale");
		tap(10, screenH() - sort.getHeight() - (Integer) get("scaledCardH") - 70 * scale);
		assertEquals(Arrays.asList(102, 305, 410), ids("myHand"));
	}

	@Test
	public void goingOutScoresTheOtherHandAndTheButtonDealsAgain() {
		game(true, 0, new int[] {105}, new int[] {207, 312}, REST);
		playCard(0);
		assertEquals("You went out and got 19 points!", endHandText());
		assertEquals(19, get("myScore"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.nextHandButton).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(7, pile("myHand").size());
		assertEquals(7, pile("oppHand").size());
		assertEquals(38, pile("deck").size());
		assertTrue((Boolean) get("myTurn"));
	}

	@Test
	public void computerGoingOutScoresMyHandAndLeadsTheNextHand() {
		game(true, 0, new int[] {305, 410, 111}, new int[] {309}, REST);
		playCard(0);
		assertEquals("The computer went out and got 21 points.", endHandText());
		assertEquals(21, get("oppScore"));
		assertEquals(0, get("myScore"));
		ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(7, pile("myHand").size());
		assertEquals(6, pile("oppHand").size());
		assertEquals(1, pile("playPile").size());
	}

	@Test
	public void leavingWithTheBackKeyRecordsTheScore() {
		set("myScore", 30);
		set("oppScore", 12);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		String today = new SimpleDateFormat("dd MMMM yyyy", Locale.US).format(new Date());
		assertEquals(today + " : 18", prefs.getString("highScores", ""));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void highScoresKeepTheTopTenHighestFirst() {
		StringBuilder scores = new StringBuilder("01 December 2026 : 1");
		for (int score = 2; score <= 10; score++) {
			scores.append("|0" + (score % 10) + " December 2026 : " + score);
		}
		prefs.edit().putString("highScores", scores.toString()).commit();
		set("myScore", 7);
		view.setHighScore();
		List<Integer> kept = new ArrayList<Integer>();
		for (String entry : prefs.getString("highScores", "").split("\\|")) {
			kept.add(Integer.parseInt(entry.split(" : ")[1]));
		}
		assertEquals(Arrays.asList(10, 9, 8, 7, 7, 6, 5, 4, 3, 2), kept);
	}

	@Test
	public void offersPromptOnTheTenthPlayUntilUnlocked() {
		game(true, 309, new int[] {105, 106}, new int[] {207}, REST);
		for (int play = 1; play < 10; play++) {
			playCard(0);
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		playCard(0);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Get at least 10 points to unlock the game.", shadowOf(prompt).getMessage().toString());
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(prompt.isShowing());
		prefs.edit().putString("unlocked", "yes").commit();
		for (int play = 0; play < 30; play++) {
			playCard(0);
		}
		assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void adHeightMovesTheHandRowUp() {
		game(true, 0, new int[] {105, 106}, new int[] {207, 208}, REST);
		float scale = (Float) get("scale");
		int cardW = (Integer) get("scaledCardW");
		int rowTop = (int) (screenH() - (Integer) get("scaledCardH") - 65 * scale);
		touch(MotionEvent.ACTION_DOWN, cardW / 2, rowTop - 20);
		assertEquals(-1, get("movingCardIdx"));
		touch(MotionEvent.ACTION_UP, cardW / 2, rowTop - 20);
		view.setAdHeight(40);
		view.draw(new Canvas(frame()));
		touch(MotionEvent.ACTION_DOWN, cardW / 2, rowTop - 20);
		assertEquals(0, get("movingCardIdx"));
	}
}
