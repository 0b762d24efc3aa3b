/*
 * Tests what the game keeps in its preferences and when it writes them. A test seeds every key in
 * INTS and BOOLS with a distinct value and checks that each is restored into game fields and
 * written back unchanged by pause. Other tests cover the background save after a paid win, credits
 * still draining, cheat mode saving nothing, the currency chosen once from the locale, pause
 * suspending and resuming a spin, and quitting after the Cash Pot. awaitSave waits for the
 * background writer and checks that the last boolean key was written.
 */
package net.weltelix.megamixer;

import static net.weltelix.megamixer.MegaMixerScreen.GameState.*;
import static net.weltelix.megamixer.MegaMixerScreen.Lamp.*;
import static org.junit.Assert.*;

import java.util.Locale;

import org.junit.Test;

import com.badlogic.gdx.math.MathUtils;

public class SaveTest extends GameTest {
	/**
	 * Index i is seeded with i + 3 so each key is distinct; for example "cred" at index 1 holds 4
	 * and is restored as spinCount 4.
	 */
	static final String[] INTS = {"sess", "cred", "bank", "npot", "cpot", "ladd", "gems", "reel0", "reel1", "reel2", "help", "curr"};
	/**
	 * Seeded with i % 3 != 1, giving true, false, true and so on; for example "feat1" at index 1
	 * is false.
	 */
	static final String[] BOOLS = {"prem", "feat1", "feat2", "feat3", "hold", "shol", "nudg", "stop", "chas", "step",
		"grab", "hilo", "skil", "mega", "mixr", "vibr", "soun", "achi0", "achi1", "achi2", "achi3", "achi4", "achi5", "achi6", "achi7"};
	static final long NOW = System.currentTimeMillis() / 60000L;

	/** Waits for a save made on a background thread to be complete. */
	void awaitSave() throws InterruptedException {
		waitForSaves();
		// "achi7" is the last boolean key, so its presence shows the save got through the list.
		assertTrue(saved.contains("achi7"));
	}

	@Test
	public void progressSurvivesRestart() {
		for (int i = 0; i < INTS.length; i++) saved.putInteger(INTS[i], i + 3);
		for (int i = 0; i < BOOLS.length; i++) saved.putBoolean(BOOLS[i], i % 3 != 1);
		// Ten minutes away is under the six-hour floor, so coins stay at the saved 9 ("gems",
		// index 6).
		saved.putLong("time", NOW - 10);
		saved.flush();
		start();
		assertEquals(4, game.spinCount);
		assertEquals(5, game.bank);
		assertEquals(6, game.nudgePotCount);
		assertEquals(7, game.cashPotAmount);
		assertEquals(8, game.ladderLevel);
		// A saved ladder level with feature flags restores the FEATUREMOVE state.
		assertEquals(FEATUREMOVE, game.state);
		assertEquals(9, game.coins);
		assertEquals(12, game.reels[2].symbolIndex);
		// "help" at index 10 holds 13 and "curr" at index 11 holds 14.
		assertEquals(13, game.bonusStage);
		assertEquals(14, game.creditLimit);
		// The booleans check out as nudg at 6 → true, stop at 7 → false, chas at 8 → true, mixr at
		// 14 → true and soun at 16 → false.
		assertTrue(game.nudgePot && game.chaseMove && !game.winStop && game.musicEnabled && !game.soundOn);
		// achi1 at index 18 is true (18 % 3 = 0) and achi2 at index 19 is false, so only
		// achievement 1 is unlocked.
		assertTrue(platform.calls.contains("unlockAchievement 1") && !platform.calls.contains("unlockAchievement 2"));
		game.pause();
		for (int i = 0; i < INTS.length; i++) assertEquals(INTS[i], i + 3, saved.getInteger(INTS[i], -1));
		// Each default is the opposite of the expected value, so a missing key fails.
		for (int i = 0; i < BOOLS.length; i++) assertEquals(BOOLS[i], i % 3 != 1, saved.getBoolean(BOOLS[i], i % 3 == 1));
		assertEquals(NOW - 10, saved.getLong("time", 0));
		// The saved ladder climbs on from level 8, which clears the restored feature flags, and a
		// wrong guess ends it.
		game.resume();
		runWhile(FEATUREMOVE);
		assertEquals(9, game.ladderLevel);
		assertFalse(game.nudgePot || game.chaseMove);
		tap(LOBUTTON);
		runWhile(FEATUREMOVE);
		assertEquals(0, game.ladderLevel);
		assertEquals(GAMEACTIVE, game.state);
	}

	@Test
	public void paidWinIsSavedInTheBackground() throws InterruptedException {
		start();
		tap(COINSLOT);
		// Seed 7 makes this first spin stop on a win.
		MathUtils.random.setSeed(7);
		tap(START);
		runWhile(SPINNING);
		assertEquals(CASHWIN, game.state);
		// Nothing is saved while the win waits in CASHWIN.
		assertFalse(saved.contains("bank"));
		tap(CANCEL);
		int bank = game.bank + game.winTotal;
		assertTrue(game.winTotal > 0);
		awaitSave();
		assertEquals(bank, saved.getInteger("bank", -1));
		// Credits are saved as spinCount plus the cashBalance still to drain.
		assertEquals(game.spinCount + game.cashBalance, saved.getInteger("cred", -1));
		assertTrue(platform.calls.contains("updateCredits " + bank));
	}

	@Test
	public void creditsStillDrainingAreSaved() throws InterruptedException {
		// A last-seen minute of 1 is long ago, so the daily panel opens at the start.
		saved.putLong("time", 1L);
		saved.flush();
		start();
		awaitSave();
		// The daily panel's boost button, then the first boost: 10 credits for a gem.
		tap(400, 536);
		tap(300, 245);
		assertTrue(game.cashBalance > 0);
		game.pause();
		assertEquals(game.spinCount + game.cashBalance, saved.getInteger("cred", -1));
	}

	@Test
	public void cheatModeSavesNothing() {
		saved.putInteger("cred", 5);
		saved.putBoolean("hold", true);
		saved.flush();
		start();
		// Hold pattern 5 turns cheat mode on.
		for (MegaMixerScreen.Lamp hold : new MegaMixerScreen.Lamp[] {HOLD1, HOLD2, HOLD1, HOLD3, HOLD3, HOLD2, HOLD1, HOLD2, HOLD1}) tap(hold);
		assertEquals(1, game.cheatLevel);
		game.pause();
		game.dispose();
		// With no "time" key, neither pause nor dispose wrote anything.
		assertFalse(saved.contains("time"));
		assertFalse(platform.calls.toString().contains("updateCredits"));
	}

	@Test
	public void currencyComesFromTheCountryOnceAndIsKept() {
		Locale locale = Locale.getDefault();
		try {
			saved.putLong("time", NOW);
			saved.flush();
			Locale.setDefault(new Locale("en", "GB"));
			start();
			// en-GB picks currency 2, and it stays 2 after a restart under Germany because it was
			// saved.
			assertEquals(2, game.creditLimit);
			game.dispose();
			Locale.setDefault(Locale.GERMANY);
			start();
			assertEquals(2, game.creditLimit);
			saved.clear();
			saved.flush();
			start();
			// On an empty store, Germany gives 1 and Japan gives 3.
			assertEquals(1, game.creditLimit);
			saved.clear();
			saved.flush();
			Locale.setDefault(Locale.JAPAN);
			start();
			assertEquals(3, game.creditLimit);
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void pauseSavesAndSuspendsResumeGoesOn() {
		start();
		tap(COINSLOT);
		tap(START);
		frames(5);
		assertEquals(SPINNING, game.state);
		// Steps left on the third reel mid-spin.
		int steps = game.reels[2].steps;
		game.pause();
		assertEquals(SUSPENDED, game.state);
		// pause writes at once: "cred" already reads 9 while the spin is under way.
		assertEquals(9, saved.getInteger("cred", -1));
		assertTrue(platform.calls.contains("updateCredits 10"));
		frames(60);
		// Frames rendered while suspended leave the reel where it was.
		assertEquals(steps, game.reels[2].steps);
		game.resume();
		assertEquals(SPINNING, game.state);
		runWhile(SPINNING);
		assertEquals(0, game.reels[2].steps);
	}

	@Test
	public void quitClearsAnEmptiedPotAndSaves() throws InterruptedException {
		start();
		tap(COINSLOT);
		MathUtils.random.setSeed(12);
		tap(START);
		runWhile(SPINNING);
		runWhile(FEATUREMOVE);
		// Seeded guesses climb the ladder from 1 to the Cash Pot at 6.
		for (int step = 1; step <= 5; step++) {
			// Odd steps guess HI after seed 1, and even steps guess LO after seed 2.
			MathUtils.random.setSeed(2 - step % 2);
			tap(step % 2 == 1 ? HIBUTTON : LOBUTTON);
			runWhile(FEATUREMOVE);
		}
		assertEquals(6, game.ladderLevel);
		// CANCEL at the top rung collects the Cash Pot.
		tap(CANCEL);
		frames(1);
		assertTrue(game.cashPotCollected && game.cashPotAmount > 0 && game.winTotal > 0);
		awaitSave();
		int bank = game.bank + game.winTotal;
		// bank already holds the pot, so a pause saves it as empty in case the app is not resumed.
		game.pause();
		assertEquals(0, saved.getInteger("cpot", -1));
		game.dispose();
		// dispose keeps the emptied pot and the bank that holds it.
		assertEquals(0, saved.getInteger("cpot", -1));
		assertEquals(bank, saved.getInteger("bank", -1));
	}
}
