/*
 * Tests the menu strip above the machine, its panels, the popups, BACK, the hold-button patterns
 * and the big-win celebration. Some tests replace Gdx.audio, Gdx.input or Gdx.net with recording
 * fakes; the fields keep the originals, and restore puts them back after each test so later tests
 * see the real objects. barWin and startWithHolds seed the store before start(), and holds taps
 * one of the game's hold patterns.
 */
package net.weltelix.megamixer;

import static net.weltelix.megamixer.MegaMixerScreen.Lamp.*;
import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.MathUtils;

import net.weltelix.megamixer.MegaMixerScreen.GameState;

/** The menu strip, its panels, the popups, BACK, the hold-button secrets and the big-win celebration. */
public class MenuTest extends GameTest {
	/**
	 * File names of the sounds played, in order.
	 */
	final List<String> played = new ArrayList<String>();
	/**
	 * Original Gdx objects, left null unless a test replaced them.
	 */
	Audio audio;
	Input input;
	Net net;

	@After
	public void restore() {
		if (audio != null) Gdx.audio = audio;
		if (input != null) Gdx.input = input;
		if (net != null) Gdx.net = net;
	}

	/** Sounds loaded from now on record the name of their file each time they play. */
	void recordSounds() {
		audio = Gdx.audio;
		// This must run before start(), because only sounds created after the swap record their
		// plays.
		Gdx.audio = new MockAudio() {
			@Override
			public Sound newSound(FileHandle file) {
				final String name = file.name();
				return (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] {Sound.class},
					(proxy, method, args) -> {
						if (method.getName().equals("play")) played.add(name);
						// Sound methods return either a long or nothing, so 0L for long and null
						// otherwise gives every proxied call a valid result.
						return method.getReturnType() == long.class ? (Object) 0L : null;
					});
			}
		};
	}

	/** Starts with the reels set so that the seeded spin of the first START stops on three BARs, and plays it. */
	void barWin(int credits, int bank) {
		saved.putInteger("cred", credits);
		saved.putInteger("bank", bank);
		saved.putInteger("reel0", 8);
		saved.putInteger("reel1", 14);
		saved.putInteger("reel2", 1);
		saved.flush();
		start();
		// Seeding after start() fixes the random draws of the first spin.
		MathUtils.random.setSeed(1);
		tap(START);
		runWhile(GameState.SPINNING);
		runWhile(GameState.CASHWIN);
	}

	/** Starts a player with credits and a respin allowed, so the hold buttons work. */
	void startWithHolds() {
		saved.putInteger("cred", 5);
		saved.putBoolean("hold", true);
		saved.flush();
		start();
	}

	void holds(int[] pattern) {
		// Entries 1 to 3 tap HOLD1 to HOLD3; any other value is skipped.
		for (int reel : pattern)
			if (reel > 0) tap(reel == 1 ? HOLD1 : reel == 2 ? HOLD2 : HOLD3);
	}

	@Test
	public void viewReachesAboveTheMachineWhereTheStripTakesTaps() {
		start();
		assertEquals(640, game.camera.viewportWidth, 0.01f);
		// The view is 640 wide, and its height follows the screen's HEIGHT to WIDTH ratio.
		assertEquals(640f * HEIGHT / WIDTH, game.camera.viewportHeight, 0.01f);
		assertEquals(320, game.camera.position.x, 0.01f);
		assertEquals(game.camera.viewportHeight / 2, game.camera.position.y, 0.01f);
		// y -72 lies above the machine; the strip's five buttons are centred at x 64, 192, 320,
		// 448 and 576, 128 apart.
		tap(64, -72);
		assertTrue(game.achievementsShown);
	}

	@Test
	public void menuOpensPanelsAndSwitchesCurrencyAndSound() {
		// A saved currency of 3; the currency button cycles it 3 → 1 → 2 → 3.
		saved.putInteger("curr", 3);
		saved.flush();
		start();
		tap(64, -72);
		assertTrue(game.achievementsShown);
		tap(192, -72);
		assertFalse(game.achievementsShown);
		assertEquals(1, game.creditLimit);
		// Currency 1 moves the hundred icon 316 pixels along its texture; back at 3 it is at 490
		// again.
		assertEquals(490 + 316, game.iconFrames[ONEHUNDRED.ordinal()].getRegionX());
		// Digit regions change only on the next rendered frame.
		frames(1);
		assertEquals(208, game.digitRects[5].getRegionX());
		tap(192, -72);
		assertEquals(2, game.creditLimit);
		tap(192, -72);
		assertEquals(3, game.creditLimit);
		assertEquals(490, game.iconFrames[ONEHUNDRED.ordinal()].getRegionX());
		tap(320, -72);
		assertFalse(game.soundOn);
		tap(448, -72);
		assertTrue(game.debugMode);
		// Opening the credits panel also turns debug mode off.
		tap(576, -72);
		assertFalse(game.debugMode);
		assertTrue(game.creditsShown);
		tap(580, 60);
		assertFalse(game.creditsShown);
	}

	@Test
	public void achievementPopupShowsUntilAMachineButtonIsPressed() {
		// One credit and a bank of 99 before three BARs unlock achievement 0 and show popup 1.
		barWin(1, 99);
		frames(10);
		assertEquals(1, game.achievementPopup);
		assertTrue(platform.calls.contains("unlockAchievement 0"));
		// A tap on the lower part of the rate badge, drawn from y 472 to 536, opens the store page.
		final List<String> opened = new ArrayList<String>();
		net = Gdx.net;
		// The Net proxy records the name of each method called on it.
		Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class<?>[] {Net.class},
			(proxy, method, args) -> opened.add(method.getName()));
		tap(538, 530);
		assertEquals(Arrays.asList("openURI"), opened);
		// CANCEL, a machine button, dismisses the popup.
		tap(CANCEL);
		assertEquals(0, game.achievementPopup);
	}

	@Test
	public void idlePromptAfterThirtySecondsShowsAnAdOnClosing() {
		start();
		// 30 * 60 frames is thirty seconds at 60 frames a second; the prompt is absent 10 frames
		// before that mark and present 10 after it.
		frames(30 * 60 - 10);
		assertFalse(game.creditDisplayed);
		frames(20);
		assertTrue(game.creditDisplayed);
		// Closing the prompt shows an interstitial ad to a player without premium.
		tap(322, 536);
		assertFalse(game.creditDisplayed);
		assertTrue(platform.calls.contains("showInterstitial"));
	}

	@Test
	public void idlePromptWaitsForOpenPanelsAndShowsNoAdToPremiumPlayers() {
		saved.putBoolean("prem", true);
		saved.flush();
		start();
		// The credits panel is open, so the idle prompt stays hidden.
		tap(576, -72);
		frames(31 * 60);
		assertFalse(game.creditDisplayed);
		tap(580, 60);
		// After the panel closes, a further thirty seconds bring the prompt.
		frames(31 * 60);
		assertTrue(game.creditDisplayed);
		tap(322, 536);
		assertFalse(game.creditDisplayed);
		assertFalse(platform.calls.contains("showInterstitial"));
	}

	@Test
	public void backClosesAnOpenPanelAndIsLetThroughOtherwise() {
		input = Gdx.input;
		// The input fake remembers the catch-back flag so the test can see how the game sets it.
		Gdx.input = new MockInput() {
			boolean caught;

			@Override
			public void setCatchBackKey(boolean catchBack) { caught = catchBack; }

			@Override
			public boolean isCatchBackKey() { return caught; }
		};
		start();
		tap(576, -72);
		game.keyDown(Input.Keys.BACK);
		// While a panel is open, BACK is caught on press, and its release closes the panel,
		// returns true and drops the catch.
		assertTrue(Gdx.input.isCatchBackKey());
		assertTrue(game.keyUp(Input.Keys.BACK));
		assertFalse(game.creditsShown);
		assertFalse(Gdx.input.isCatchBackKey());
		game.keyDown(Input.Keys.BACK);
		// With nothing open, BACK is not caught and its release returns false, leaving it to the
		// platform.
		assertFalse(Gdx.input.isCatchBackKey());
		assertFalse(game.keyUp(Input.Keys.BACK));
		// BACK closes the idle prompt until the next 30 s of idleness.
		frames(30 * 60 + 10);
		assertTrue(game.creditDisplayed);
		game.keyDown(Input.Keys.BACK);
		assertTrue(game.keyUp(Input.Keys.BACK));
		// The prompt does not return within thirty seconds of being closed, so closing it restarts
		// the idle timer.
		frames(30 * 60 - 10);
		assertFalse(game.creditDisplayed);
	}

	@Test
	public void holdPatternsScrollPagesAndRunCommands() {
		// Each pattern runs on a fresh store and start.
		for (int pattern = 1; pattern <= 8; pattern++) {
			saved.clear();
			startWithHolds();
			holds(game.holdPatternTable[pattern - 1]);
			String name = "pattern " + pattern;
			// Patterns 5 to 8 turn cheat mode on; patterns 1 to 4 do not.
			assertEquals(name, pattern > 4, game.cheatLevel > 0);
			switch (pattern) {
				case 1: case 2:
					assertEquals(name, pattern, game.completedPattern);
					frames(40);
					assertTrue(name, game.scrollLineCount > 0);
					break;
				case 3: case 4:
					assertEquals(name, 500, game.bonus);
					// Patterns 3 and 4 both set a 500 bonus; 3 sets reel speed 1200 and 4 sets
					// 5000.
					assertEquals(name, pattern == 4 ? 5000 : 1200, game.reelSpeed);
					break;
				case 5: assertEquals(name, 500, game.winTotal); break;
				case 6: assertEquals(name, 2, game.cheatLevel); break;
				case 7: assertEquals(name, 9999, game.spinCount); break;
				case 8:
					assertEquals(name, GameState.STOPPAWINMOVE, game.state);
					assertEquals(name, MegaMixerScreen.Symbol.BAR, game.targetSymbol);
			}
		}
	}

	@Test
	public void hiddenPageScrollsToItsEndAndCancelRestartsPatterns() {
		startWithHolds();
		int[] first = game.holdPatternTable[0];
		holds(first);
		// Renders for up to 3000 frames, until the page has finished scrolling.
		for (int i = 0; i < 3000 && game.completedPattern > 0; i++) game.render();
		assertEquals(0, game.completedPattern);
		assertEquals(0, game.scrollLineCount);
		// Only the first seven entries are tapped, with any padding zeros skipped by holds. CANCEL
		// then discards that progress, so a following HOLD1 completes nothing.
		holds(Arrays.copyOf(first, 7));
		tap(CANCEL);
		tap(HOLD1);
		assertEquals(0, game.completedPattern);
	}

	@Test
	public void cheatModeStopsAchievementsAndSaving() {
		saved.putInteger("bank", 99);
		startWithHolds();
		// Pattern 5 turns cheat mode on and pays a 500 win.
		holds(game.holdPatternTable[4]);
		frames(100);
		assertTrue(game.bank > 99);
		assertEquals(0, game.achievementPopup);
		game.pause();
		// pause does not write the grown bank.
		assertNotEquals(game.bank + game.winTotal, saved.getInteger("bank", 99));
		// No achievement or credit update is sent at all in cheat mode.
		for (String call : platform.calls) assertFalse(call, call.startsWith("unlockAchievement") || call.startsWith("updateCredits"));
	}

	@Test
	public void bigWinRunsWithItsSoundFlashesAPressedButtonAndEndsWithTheClosingSound() {
		recordSounds();
		barWin(2, 20);
		// Three BARs on a 2-credit stake win 100 and start a celebration bonus.
		assertEquals(100, game.winTotal);
		assertTrue(game.bonus > 0);
		frames(60);
		assertTrue(played.contains("bang.wav"));
		assertFalse(played.contains("boom.wav"));
		// A button pressed mid-celebration sets the flash counter.
		tap(START);
		assertTrue(game.animator.flashLeft > 0);
		for (int i = 0; i < 3000 && game.bonus > 0; i++) game.render();
		assertEquals(0, game.bonus);
		assertEquals(0, game.animator.alive);
		// The closing sound plays exactly once, after the last running sound.
		assertEquals(1, Collections.frequency(played, "boom.wav"));
		assertTrue(played.lastIndexOf("boom.wav") > played.lastIndexOf("bang.wav"));
	}

	@Test
	public void mutedBigWinIsSilent() {
		recordSounds();
		saved.putBoolean("soun", false);
		startWithHolds();
		// Pattern 3 sets a 500 bonus, so the celebration runs with sound off and plays nothing.
		holds(game.holdPatternTable[2]);
		for (int i = 0; i < 3000 && game.bonus > 0; i++) game.render();
		assertEquals(0, game.bonus);
		assertFalse(played.contains("bang.wav") || played.contains("boom.wav"));
	}
}
