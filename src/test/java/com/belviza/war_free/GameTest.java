/*
 * Plays games on the Game screen through Player, starting either from Start Game, which deals a
 * shuffled 26/26, or from a hand-built save whose rounds have known outcomes. Each test taps the
 * user's deck and lets real time pass so the game's timers and animations run. It then reads the
 * counts, the card shown in each table slot, the War view, the latest dialog, or the save file.
 * The save file is checked against the layout Player.save writes: the card back id, then for the
 * user and then the computer a count followed by value and picture pairs.
 */
package com.belviza.war_free;

import static com.belviza.war_free.Player.counts;
import static com.belviza.war_free.Player.dialog;
import static com.belviza.war_free.Player.idle;
import static com.belviza.war_free.Player.idleUntil;
import static com.belviza.war_free.Player.launch;
import static com.belviza.war_free.Player.open;
import static com.belviza.war_free.Player.picture;
import static com.belviza.war_free.Player.save;
import static com.belviza.war_free.Player.tap;
import static com.belviza.war_free.Player.tapUntilDialog;
import static com.belviza.war_free.Player.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import java.io.DataInputStream;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	/** The first face-up slots of the table: Game's user_back and comp_back. */
	private static final int USER_FACE = 3000, COMP_FACE = 5000;

	/**
	 * Tells which card a slot shows by the drawable resource its background was created from.
	 */
	private static int shown(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	@Config(qualifiers = "de")
	public void startGameDealsTwentySixCardsEach() {
		Game_Menu menu = launch();
		Game game = open(menu, R.id.StartGame);
		assertTrue(menu.isFinishing());
		Bundle extras = game.getIntent().getExtras();
		// Extra "1" is 0 for a new game and "2" is the number of cards dealt to each side; "3" is
		// the card back.
		assertEquals(0, extras.getInt("1"));
		assertEquals(26, extras.getInt("2"));
		assertEquals(R.drawable.theme_default, extras.getInt("3"));
		// The de qualifier gives the German labels.
		assertEquals("Du:", text(game, game.TextView01));
		assertEquals("Geg:", text(game, game.TextView02));
		assertEquals("26/26", counts(game));
		// The deck takes no taps while the deal runs, and becomes clickable within 3 s.
		idle(200);
		assertFalse(game.mydeck.isClickable());
		idleUntil(game.mydeck::isClickable, 3000);
		assertTrue(game.mydeck.isClickable());
		// After the deal, every stack on the table shows the default card back.
		for (int stack : new int[] {game.card_move, game.user_back1, game.user_back2, game.ImageView01,
				game.comp_back1, game.comp_back2}) {
			assertEquals(R.drawable.theme_default, shown(game.findViewById(stack)));
		}
	}

	@Test
	public void aRoundGivesBothTopCardsToTheHigherValue() {
		Game game = open(launch(), R.id.StartGame);
		idleUntil(game.mydeck::isClickable, 3000);
		assertEquals("You:", text(game, game.TextView01));
		assertEquals("Opp:", text(game, game.TextView02));
		tap(game.mydeck);
		idle(500);
		assertEquals(View.VISIBLE, game.findViewById(USER_FACE).getVisibility());
		assertEquals(View.VISIBLE, game.findViewById(COMP_FACE).getVisibility());
		// Each value spans four consecutive picture ids, so (picture - a_clubs) / 4 is value - 2;
		// for example offset 9 gives 2, which is value 4. Only the comparison of the two ranks is
		// used.
		int user = (shown(game.findViewById(USER_FACE)) - R.drawable.a_clubs) / 4;
		int comp = (shown(game.findViewById(COMP_FACE)) - R.drawable.a_clubs) / 4;
		tap(game.mydeck);
		// Both top cards are out on the table, so each side counts one less.
		assertEquals("25/25", counts(game));
		// A tie makes the round a war, which the deck's later taps play out.
		for (int wait = 0; wait < 120 && !(game.mydeck.isClickable() && sum(game) == 52); wait++) {
			idle(500);
			// A clickable deck while fewer than 52 cards are counted means cards are still on the
			// table, so the next tap is needed.
			if (game.mydeck.isClickable() && sum(game) < 52) tap(game.mydeck);
		}
		assertTrue(game.mydeck.isClickable());
		assertEquals(52, sum(game));
		// The winner gains the loser's card: 26 - 1 + 2 = 27 against 25. A tie only guarantees
		// that the counts have moved.
		if (user != comp) assertEquals(user > comp ? "27/25" : "25/27", counts(game));
		else assertNotEquals("26/26", counts(game));
	}

	/**
	 * Both counts together reach 52 only when no card is left on the table.
	 */
	private static int sum(Game game) {
		return Integer.parseInt(text(game, game.user_num)) + Integer.parseInt(text(game, game.comp_num));
	}

	@Test
	public void aTieStartsAWarThatTheNextHigherCardWins() throws Exception {
		// Both lead with 5, so the first round is a war. Each side lays three cards face down (3,
		// 4, 6 against 2, 2, 2), then 9 meets 3. The user takes all 10 cards and keeps the 7,
		// making 11, and the computer keeps only its 8.
		save(new int[] {5, 3, 4, 6, 9, 7}, new int[] {5, 2, 2, 2, 3, 8});
		Game game = open(launch(), R.id.LoadGame);
		idle(100);
		tap(game.mydeck);
		idleUntil(() -> game.findViewById(R.id.War).getVisibility() == View.VISIBLE, 3000);
		assertTrue(shadowOf(game.mp).wasResourcePlayed(R.raw.war_drums));
		// Save and Quit is refused while the war is on.
		shadowOf(game).clickMenuItem(1);
		assertEquals("You may not save a game while war is present.", shadowOf(dialog()).getMessage().toString());
		// The refusal leaves the activity open.
		assertFalse(game.isFinishing());

		idleUntil(game.mydeck::isClickable, 6000);
		assertEquals(View.GONE, game.findViewById(R.id.War).getVisibility());
		// Each side has put down its 5 and three face-down cards, so 6 - 4 = 2 cards remain.
		assertEquals("2/2", counts(game));
		// The face-down war slots 2001 to 2003 and 4001 to 4003 show the card back.
		for (int slot = 1; slot <= 3; slot++) {
			assertEquals(R.drawable.theme_default, shown(game.findViewById(2000 + slot)));
			assertEquals(R.drawable.theme_default, shown(game.findViewById(4000 + slot)));
		}
		tap(game.mydeck);
		// The deciding face-up cards appear in the slots at USER_FACE + 4 and COMP_FACE + 4.
		assertEquals(picture(9), shown(game.findViewById(USER_FACE + 4)));
		assertEquals(picture(3), shown(game.findViewById(COMP_FACE + 4)));
		idle(500);
		// The deck stays locked while the war's cards are handed to the winner, which can take up
		// to 20 s.
		assertFalse(game.mydeck.isClickable());
		idleUntil(game.mydeck::isClickable, 20000);
		assertEquals("11/1", counts(game));
	}

	@Test
	public void gameOverWhenTheComputerRunsOutAndNewGameDealsAfresh() throws Exception {
		// A New Game deals each player half the cards of the loaded game.
		int[] user = new int[51];
		// 51 nines against a lone 3: the user wins the first round and the computer runs out. A
		// New Game then deals the 52 cards as 26/26.
		Arrays.fill(user, 9);
		save(user, new int[] {3});
		Game game = open(launch(), R.id.LoadGame);
		idle(100);
		// Once the game is decided the deck takes no more taps.
		tapUntilDialog(game.mydeck, 5000);
		AlertDialog over = dialog();
		assertFalse(game.mydeck.isClickable());
		assertEquals("Game Over", shadowOf(over).getTitle().toString());
		assertEquals("You have won!", shadowOf(over).getMessage().toString());
		// The positive button starts a New Game, which locks the deck again until its deal is
		// done.
		over.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(300);
		assertFalse(game.mydeck.isClickable());
		idleUntil(game.mydeck::isClickable, 3000);
		assertEquals("26/26", counts(game));
	}

	@Test
	public void aWarThatEmptiesTheComputersDeckEndsTheGame() throws Exception {
		// After the tied 5s, the computer holds only three cards, fewer than a war's three
		// face-down cards plus one face-up card, so the user wins.
		save(new int[] {5, 9, 9, 9, 9}, new int[] {5, 2, 2, 2});
		Game game = open(launch(), R.id.LoadGame);
		idle(100);
		tapUntilDialog(game.mydeck, 8000);
		assertFalse(game.mydeck.isClickable());
		assertEquals("You have won!", shadowOf(dialog()).getMessage().toString());
	}

	@Test
	@Config(qualifiers = "de")
	public void gameOverInGermanWhenYouRunOutAndExitCloses() throws Exception {
		// The user's only card, a 3, loses to the 9, leaving the user with nothing.
		save(new int[] {3}, new int[] {9});
		Game game = open(launch(), R.id.LoadGame);
		idle(100);
		tap(game.mydeck);
		idleUntil(() -> dialog() != null, 5000);
		AlertDialog over = dialog();
		assertEquals("Spiel ist aus", shadowOf(over).getTitle().toString());
		assertEquals("Computer hat gewonnen!", shadowOf(over).getMessage().toString());
		// The neutral button closes the activity.
		over.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle(0);
		assertTrue(game.isFinishing());
	}

	@Test
	public void saveAndQuitWritesTheGameAndCloses() throws Exception {
		Game game = open(launch(), R.id.StartGame);
		idleUntil(game.mydeck::isClickable, 3000);
		Menu options = shadowOf(game).getOptionsMenu();
		// Menu item id 1 is Save and Quit.
		assertEquals("Save and Quit", options.findItem(1).getTitle().toString());
		game.onOptionsItemSelected(options.findItem(1));
		assertTrue(game.isFinishing());
		// Save and Quit writes indicator.sav as well as war_save.sav.
		assertTrue(new File(game.getFilesDir(), "indicator.sav").exists());
		Set<Integer> pictures = new HashSet<>();
		try (DataInputStream in = new DataInputStream(game.openFileInput("war_save.sav"))) {
			assertEquals(R.drawable.theme_default, in.readInt());
			for (int deck = 0; deck < 2; deck++) {
				assertEquals(26, in.readInt());
				for (int card = 0; card < 26; card++) {
					int value = in.readInt();
					int picture = in.readInt();
					// Clearing the two low bits maps each of a value's four pictures onto its
					// clubs picture, as long as the suits sit in the order the assertion expects.
					assertEquals(picture(value), picture & ~3);
					pictures.add(picture);
				}
			}
			// A read of -1 shows the file ends right after the 52 pairs.
			assertEquals(-1, in.read());
		}
		assertEquals(52, pictures.size());
	}

	@Test
	public void saveAndQuitKeepsTheCardsStillOnTheTable() throws Exception {
		save(new int[] {9, 4}, new int[] {5, 6});
		Game game = open(launch(), R.id.LoadGame);
		idle(100);
		tap(game.mydeck);
		// Saved while the round's two cards are still on their way back to the winner.
		game.onOptionsItemSelected(shadowOf(game).getOptionsMenu().findItem(1));
		assertTrue(game.isFinishing());
		try (DataInputStream in = new DataInputStream(game.openFileInput("war_save.sav"))) {
			// The user's 9 beat the 5, so the file holds the user's 3 cards (4, then 9 and 5) and
			// the computer's 1 card, a 6, each card written as its value and then its picture.
			for (int saved : new int[] {R.drawable.theme_default, 3, 4, picture(4), 9, picture(9), 5, picture(5),
					1, 6, picture(6)}) {
				assertEquals(saved, in.readInt());
			}
			assertEquals(-1, in.read());
		}
	}

	@Test
	public void exitAsksBeforeItCloses() throws Exception {
		save(new int[] {9}, new int[] {3});
		Game game = open(launch(), R.id.LoadGame);
		Menu options = shadowOf(game).getOptionsMenu();
		// Menu item id 4 is Exit.
		assertEquals("Exit", options.findItem(4).getTitle().toString());
		game.onOptionsItemSelected(options.findItem(4));
		assertEquals("Are you sure you want to exit?  Any unsaved data will be lost.",
				shadowOf(dialog()).getMessage().toString());
		// The neutral button declines and leaves the game open; the positive button below closes
		// it.
		dialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle(0);
		assertFalse(game.isFinishing());
		game.onOptionsItemSelected(options.findItem(4));
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertTrue(game.isFinishing());
	}
}
