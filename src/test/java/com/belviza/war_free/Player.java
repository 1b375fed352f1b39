package com.belviza.war_free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import java.io.DataOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Plays the app as its user does: starts it from the launcher, taps, and lets real time pass. */
final class Player {
	/** Starts the activity that the manifest makes the launcher, as Android does. */
	static Game_Menu launch() {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(Game_Menu.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(Game_Menu.class, intent).setup().get();
	}

	/** Taps a menu button and opens the screen that it starts. */
	static Game open(Game_Menu menu, int button) {
		tap(menu.findViewById(button));
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(Game.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(Game.class, intent).setup().get();
	}

	/** A finger down and up on the view: a view that is not clickable takes no tap. */
	static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		idle(0);
	}

	/** Lets ms of real time pass, running on the main thread what the timers post meanwhile. */
	static void idle(long ms) {
		for (long t = 0; t <= ms; t += 20) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/** Idles until done holds, for ms at the most. */
	static void idleUntil(BooleanSupplier done, long ms) {
		for (long t = 0; t < ms && !done.getAsBoolean(); t += 100) {
			idle(80);
		}
	}

	/** Keeps tapping the view, as a player in a hurry does, until a dialog shows, for ms at the most. */
	static void tapUntilDialog(View view, long ms) {
		idleUntil(() -> {
			tap(view);
			return dialog() != null;
		}, ms);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** "user/computer", as the two counts on the table show them. */
	static String counts(Game game) {
		return text(game, game.user_num) + "/" + text(game, game.comp_num);
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/**
	 * Writes a saved game in Save and Quit's format, with the card back and the given values; each
	 * card shows the clubs picture of its value.
	 */
	static void save(int[] user, int[] comp) throws IOException {
		Context context = RuntimeEnvironment.getApplication();
		try (DataOutputStream out = new DataOutputStream(context.openFileOutput("war_save.sav", 0))) {
			out.writeInt(R.drawable.theme_default);
			for (int[] cards : new int[][] {user, comp}) {
				out.writeInt(cards.length);
				for (int value : cards) {
					out.writeInt(value);
					out.writeInt(picture(value));
				}
			}
		}
		context.openFileOutput("indicator.sav", 0).close();
	}

	static int picture(int value) {
		return R.drawable.a_clubs + 4 * (value - 2);
	}
}
