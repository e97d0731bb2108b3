/*
 * Drives the snooker scoring activity under Robolectric by setting real views, clicking them and
 * reading their text back, from the start screen through potting, fouls, frames and the final
 * results. Every helper reads the activity field that launch sets, so each test calls launch or
 * play before anything else. Turns are read from which player name is visible, the clock is
 * advanced by idling the main looper, and the finish test also checks that the shown results were
 * stored as one database row.
 */
package myFirst.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyfirstAppActivityTest {

	/**
	 * Ordered by value, yellow 2 up to black 7; coloursGoInOrderAfterTheLastRed depends on this
	 * order to match its points-left steps.
	 */
	private static final int[] COLOURS = {R.id.yellowButton, R.id.greenButton, R.id.brownButton, R.id.blueButton, R.id.pinkButton, R.id.blackButton};

	/**
	 * Null until launch runs, so any helper called earlier throws a NullPointerException.
	 */
	private MyfirstAppActivity activity;

	/** Starts the activity as the launcher does. */
	private MyfirstAppActivity launch() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage("myFirst.app");
		// setup() takes the activity through create, start and resume, so its views exist and
		// respond to clicks.
		return activity = Robolectric.buildActivity(MyfirstAppActivity.class, launcher).setup().get();
	}

	private void startMatch(String name1, String name2) {
		((EditText) activity.findViewById(R.id.editname1)).setText(name1);
		((EditText) activity.findViewById(R.id.editname2)).setText(name2);
		click(R.id.StartButton);
	}

	private MyfirstAppActivity play() {
		launch();
		startMatch("Ann", "Bob");
		return activity;
	}

	private void click(int id) {
		// performClick returns true only when a click listener ran, so this also fails the test if
		// the button has no handler.
		assertTrue(activity.findViewById(id).performClick());
	}

	private void click(int id, int times) {
		for (int i = 0; i < times; i++) {
			click(id);
		}
	}

	private void foul(int menuItem) {
		click(R.id.foulButton);
		// Picks an item of the popup the foul button just opened; the tests show the menu1, menu2
		// and menu4 items giving 4, 5 and 7 points to the opponent.
		ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(menuItem, 0);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private boolean enabled(int id) {
		return activity.findViewById(id).isEnabled();
	}

	private boolean atTable(int id) {
		// Only the player whose turn it is has a visible name view, so visibility stands for being
		// at the table.
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Waits for the match clock's next tick to reach the screen. */
	private String tick() throws InterruptedException {
		String before = text(R.id.timer);
		// Polls up to 60 times at 50 ms, about three seconds, idling the main looper so the
		// clock's posted updates run; if nothing changes it returns the old text.
		for (int i = 0; i < 60 && text(R.id.timer).equals(before); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return text(R.id.timer);
	}

	@Test
	public void launcherOpensStartScreen() {
		launch();
		assertNotNull(activity.findViewById(R.id.editname1));
		assertNotNull(activity.findViewById(R.id.editname2));
		assertTrue(enabled(R.id.StartButton));
	}

	@Test
	public void startWithTwoNamesOpensPlayScreen() {
		play();
		assertEquals("Ann", text(R.id.player1));
		assertEquals("Bob", text(R.id.player2));
		assertEquals("0", text(R.id.player1score));
		assertEquals("15", text(R.id.redsRemaining));
		// 147 is 15 reds at 8 each, red plus black, plus 27 for the colours.
		assertEquals("147", text(R.id.pointsLeft));
	}

	@Test
	public void startWithAnEmptyNameWarnsAndStays() {
		launch();
		startMatch("Ann", "");
		assertEquals("Enter names in both fields to continue", ShadowToast.getTextOfLatestToast());
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		// The failed start is also signalled by a 500 ms vibration.
		assertEquals(500, shadowOf(vibrator).getMilliseconds());
		assertNotNull(activity.findViewById(R.id.StartButton));
		assertNull(activity.findViewById(R.id.player1));
	}

	@Test
	public void sideScreensOpenAndHomeReturns() {
		launch();
		for (int button : new int[] {R.id.settingsButton, R.id.instructionsButton, R.id.statsButton}) {
			click(button);
			assertNull(activity.findViewById(R.id.StartButton));
			click(R.id.homeButton);
			assertNotNull(activity.findViewById(R.id.StartButton));
		}
	}

	@Test
	public void exitFinishes() {
		launch();
		click(R.id.exitButton);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pottingScoresForThePlayerAtTheTable() {
		play();
		// Colours stay disabled until a red is potted.
		assertFalse(enabled(R.id.blackButton));
		click(R.id.redButton);
		for (int colour : COLOURS) {
			assertTrue(enabled(colour));
		}
		click(R.id.blackButton);
		assertFalse(enabled(R.id.yellowButton));
		assertEquals("8", text(R.id.player1score));
		assertEquals("8", text(R.id.player1break));
		click(R.id.redButton, 2);
		assertEquals("10", text(R.id.player1score));
		assertEquals("12", text(R.id.redsRemaining));
		// Each red removes 8 from points left whichever colour follows, so three reds give 147 -
		// 24 = 123.
		assertEquals("123", text(R.id.pointsLeft));
		assertEquals("0", text(R.id.player2score));
	}

	@Test
	public void missAndSafetyEndTheBreakAndPassTheTurn() {
		play();
		click(R.id.redButton);
		click(R.id.greenButton);
		click(R.id.missButton);
		// Green keeps player one's break at 4, and the miss hands the table to player two with red
		// enabled again.
		assertFalse(atTable(R.id.player1));
		assertTrue(atTable(R.id.player2));
		assertTrue(enabled(R.id.redButton));
		click(R.id.redButton);
		assertEquals("1", text(R.id.player2score));
		click(R.id.safetyButton);
		assertTrue(atTable(R.id.player1));
		assertFalse(enabled(R.id.yellowButton));
		// Player one's new break of 1 stays below the highest break of 4.
		click(R.id.redButton);
		assertEquals("5", text(R.id.player1score));
		assertEquals("4", text(R.id.player1break));
		assertEquals(1, activity.p1BreakCount);
	}

	@Test
	public void foulGivesTheChosenPointsToTheOpponent() {
		play();
		foul(R.id.menu2);
		// The foul scores nothing for the player who made it and passes the turn, after which
		// Bob's menu4 foul gives Ann 7.
		assertEquals("5", text(R.id.player2score));
		assertEquals("0", text(R.id.player1score));
		assertTrue(atTable(R.id.player2));
		foul(R.id.menu4);
		assertEquals("7", text(R.id.player1score));
		assertTrue(atTable(R.id.player1));
	}

	@Test
	public void clockCountsMinutesAndZeroPaddedSeconds() throws InterruptedException {
		play();
		// count holds elapsed seconds, so from 59 the next tick shows 1:00 in minutes and
		// two-digit seconds.
		activity.count = 59;
		assertEquals("1:00", tick());
		assertEquals("1:01", tick());
	}

	@Test
	public void newFrameGoesToTheLeaderAndATieIsRefused() {
		play();
		click(R.id.newFrameButton);
		// At 0-0 no frame is awarded; once Ann leads 7-0 after red and pink the frame goes to her.
		assertEquals("Scores equal, can't start new frame", ShadowToast.getTextOfLatestToast());
		assertEquals("0", text(R.id.p1frame));
		assertEquals("0", text(R.id.p2frame));
		click(R.id.redButton);
		click(R.id.pinkButton);
		click(R.id.missButton);
		click(R.id.newFrameButton);
		assertEquals("1", text(R.id.p1frame));
		assertEquals("0", text(R.id.player1score));
		assertEquals("15", text(R.id.redsRemaining));
		assertEquals("147", text(R.id.pointsLeft));
		// After a new frame player one is at the table, even if player two ended the last visit.
		assertTrue(atTable(R.id.player1));
		assertFalse(atTable(R.id.player2));
	}

	@Test
	public void newFrameAfterAFoulResetsBothScores() {
		play();
		click(R.id.redButton);
		foul(R.id.menu4);
		click(R.id.newFrameButton);
		// Bob's 7 foul points beat Ann's 1, so the frame is his, yet player one still starts the
		// next frame.
		assertEquals("1", text(R.id.p2frame));
		assertEquals("0", text(R.id.player1score));
		assertEquals("0", text(R.id.player2score));
		assertTrue(atTable(R.id.player1));
	}

	@Test
	public void coloursGoInOrderAfterTheLastRed() {
		play();
		click(R.id.redButton, 15);
		// 15 reds leave 147 - 15 * 8 = 27.
		assertEquals("27", text(R.id.pointsLeft));
		// The colour taken with the last red is already counted in the 8 per red.
		click(R.id.blackButton);
		assertEquals("27", text(R.id.pointsLeft));
		assertTrue(enabled(R.id.yellowButton));
		assertFalse(enabled(R.id.greenButton));
		// 27 minus each colour value in turn: 25, 22, 18, 13, 7, 0.
		String[] left = {"25", "22", "18", "13", "7", "0"};
		for (int i = 0; i < COLOURS.length; i++) {
			click(COLOURS[i]);
			assertEquals(left[i], text(R.id.pointsLeft));
			assertFalse(enabled(COLOURS[i]));
			if (i + 1 < COLOURS.length) {
				assertTrue(enabled(COLOURS[i + 1]));
			}
		}
		// 15 reds plus 7 for the black, then 27 for the colours, gives 49.
		assertEquals("49", text(R.id.player1score));
		// A miss now passes the turn without re-opening red.
		click(R.id.missButton);
		assertTrue(atTable(R.id.player2));
		assertFalse(enabled(R.id.yellowButton));
	}

	/** A German locale writes decimals with a comma. */
	@Test
	@Config(qualifiers = "de-rDE")
	public void finishShowsResultsAndSavesThem() throws InterruptedException {
		play();
		String time = tick();
		click(R.id.redButton);
		click(R.id.blackButton);
		click(R.id.missButton);
		click(R.id.redButton);
		click(R.id.yellowButton);
		click(R.id.safetyButton);
		// Ann's foul after Bob's safety makes the safety a success for Bob.
		foul(R.id.menu1);
		click(R.id.finishButton);

		// Expected percentages use a decimal point even under the German locale, so the results
		// screen must not format them by locale; time is the clock text from the first tick.
		String[] shown = {"Ann", "Bob", "1", "0", "8", "7", "8", "3", "0/0", "1/1", "50.0%", "66.67%", time};
		int[] views = {R.id.resultsName1, R.id.resultsName2, R.id.player1frame, R.id.player2frame, R.id.player1score, R.id.player2score,
				R.id.player1break, R.id.player2break, R.id.player1safetysuccess, R.id.player2safetysuccess, R.id.player1potsuccess,
				R.id.player2potsuccess, R.id.playersGameTime};
		for (int i = 0; i < views.length; i++) {
			assertEquals(shown[i], text(views[i]));
		}
		// getRow only finds a row whose 13 columns equal these values in COLUMNS order, so a
		// missing or reordered save makes it return null and fail.
		assertArrayEquals(shown, new DatabaseManager(activity).getRow(shown));
	}

	@Test
	public void newGameStartsTheNextMatchClean() throws InterruptedException {
		play();
		tick();
		click(R.id.redButton, 2);
		click(R.id.finishButton);
		click(R.id.newGameButton);
		assertNotNull(activity.findViewById(R.id.StartButton));
		startMatch("Cy", "Di");
		assertEquals("Cy", text(R.id.player1));
		click(R.id.redButton);
		assertEquals("1", text(R.id.player1score));
		// 147 - 8 for one red, with 14 reds left, shows the second match starts from a fresh board
		// and not the previous match's two reds.
		assertEquals("139", text(R.id.pointsLeft));
		assertEquals("14", text(R.id.redsRemaining));
	}
}
