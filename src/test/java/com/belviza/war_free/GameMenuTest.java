/*
 * Drives the Game_Menu screen under Robolectric as a user would, through Player's launch, tap and
 * idle helpers. It checks the English and German labels and the How to Play dialog. It also checks
 * that Load Game only gets text and a background once Player.save has written a saved game. Loaded
 * games are then followed onto the Game screen and read through its card counts and the pictures
 * in the face-up slots.
 */
package com.belviza.war_free;

import static com.belviza.war_free.Player.counts;
import static com.belviza.war_free.Player.dialog;
import static com.belviza.war_free.Player.idle;
import static com.belviza.war_free.Player.idleUntil;
import static com.belviza.war_free.Player.launch;
import static com.belviza.war_free.Player.open;
import static com.belviza.war_free.Player.save;
import static com.belviza.war_free.Player.tap;
import static com.belviza.war_free.Player.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class GameMenuTest {
	@Test
	public void menuLeavesLoadGameBlankUntilAGameIsSaved() {
		Game_Menu menu = launch();
		assertEquals("How to Play", text(menu, R.id.HowtoPlay));
		assertEquals("Start Game", text(menu, R.id.StartGame));
		// With no saved game, Load Game has empty text and no background.
		assertEquals("", text(menu, R.id.LoadGame));
		assertNull(menu.findViewById(R.id.LoadGame).getBackground());
	}

	@Test
	@Config(qualifiers = "de")
	public void menuInGermanOffersTheSavedGame() throws Exception {
		// The saved game must exist before launch, since the menu shows Load Game with a
		// background only when launched after a save.
		save(new int[] {9}, new int[] {3});
		Game_Menu menu = launch();
		assertEquals("Wie zu spielen", text(menu, R.id.HowtoPlay));
		assertEquals("Beginn Spiel", text(menu, R.id.StartGame));
		assertEquals("Lädt Spiel ein", text(menu, R.id.LoadGame));
		assertNotNull(menu.findViewById(R.id.LoadGame).getBackground());
	}

	@Test
	public void howToPlayShowsTheRulesUntilOk() {
		Game_Menu menu = launch();
		tap(menu.findViewById(R.id.HowtoPlay));
		AlertDialog rules = dialog();
		assertEquals("How to Play", shadowOf(rules).getTitle().toString());
		assertTrue(shadowOf(rules).getMessage().toString().startsWith("War is played against the computer"));
		// The rules close with the neutral button; idle(0) still runs one 20 ms step of the main
		// looper, so the dismissal takes effect before the check.
		rules.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle(0);
		assertFalse(rules.isShowing());
	}

	@Test
	@Config(qualifiers = "de")
	public void howToPlayInGermanKeepsItsUmlauts() {
		tap(launch().findViewById(R.id.HowtoPlay));
		assertEquals("Wie zu spielen", shadowOf(dialog()).getTitle().toString());
		// Checks that the umlaut comes through from the German resources into the dialog's
		// message.
		assertTrue(shadowOf(dialog()).getMessage().toString().contains("Die höhere Karte gewinnt beide Karten."));
	}

	@Test
	public void loadGameOpensTheSavedCards() throws Exception {
		save(new int[] {9, 7}, new int[] {5, 8});
		Game_Menu menu = launch();
		Game game = open(menu, R.id.LoadGame);
		assertTrue(menu.isFinishing());
		// Load Game passes extra "1" as 1, while Start Game passes 0.
		assertEquals(1, game.getIntent().getIntExtra("1", -1));
		idle(100);
		// Two saved cards each, so the counts read 2/2 before any round.
		assertEquals("2/2", counts(game));
		assertTrue(game.mydeck.isClickable());
		assertEquals(R.drawable.theme_default, shadowOf(game.mydeck.getBackground()).getCreatedFromResId());

		tap(game.mydeck);
		// The face-up slots (3000 and 5000 in Game) show the saved top cards, 9 against 5.
		assertEquals(Player.picture(9), shadowOf(game.findViewById(3000).getBackground()).getCreatedFromResId());
		assertEquals(Player.picture(5), shadowOf(game.findViewById(5000).getBackground()).getCreatedFromResId());
		// Once the round has settled, the user's 9 has beaten the 5 and taken both cards, so 2/2
		// becomes 3/1.
		idle(3500);
		assertEquals("3/1", counts(game));
	}

	@Test
	public void loadingAGameThatIsOverShowsGameOver() throws Exception {
		// The computer starts with no cards, so the game is already decided when it loads, without
		// a tap.
		save(new int[] {9, 4}, new int[0]);
		Game game = open(launch(), R.id.LoadGame);
		// Waits up to 2 s of real time for the Game Over dialog.
		idleUntil(() -> dialog() != null, 2000);
		assertEquals("2/0", counts(game));
		// A finished game leaves the deck unclickable, so further taps do nothing.
		assertFalse(game.mydeck.isClickable());
		assertEquals("You have won!", shadowOf(dialog()).getMessage().toString());
	}
}
