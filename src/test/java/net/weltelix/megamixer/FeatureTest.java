package net.weltelix.megamixer;

import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.math.MathUtils;

import net.weltelix.megamixer.MegaMixerScreen.GameState;
import net.weltelix.megamixer.MegaMixerScreen.Lamp;
import net.weltelix.megamixer.MegaMixerScreen.Symbol;

/**
 * The feature ladder and the features of its first five levels,
 * played from a losing spin on feature positions.
 */
public class FeatureTest extends GameTest {
	/** Three of a kind pays by symbol (LEMON, ORANGE, PLUM, PEAR, GRAPES, BELL, MELON, BAR); a pair pays 2. */
	static final int[] LINE = {4, 8, 10, 10, 15, 25, 50, 100};
	/** Prize of each rung, counted up from LOSE. */
	static final int[] RUNG = {0, 2, 4, 8, 10, 15, 25, 50, 100};

	/** Spins once from reels that stop on feature positions (ORANGE, BELL, ORANGE: a loss) with seed 1. */
	void spinOntoFeature() {
		saved.putInteger("cred", 10);
		saved.putInteger("reel0", 5);
		saved.putInteger("reel1", 13);
		saved.putInteger("reel2", 20);
		saved.flush();
		start();
		frames(2);
		tap(Lamp.START);
		runWhile(GameState.SPINNING);
	}

	/** Presses HI on a low wheel position and LO on a high one (or the other way), with the RNG seeded, and waits for the wheel. */
	void guess(long seed, boolean likely) {
		MathUtils.random.setSeed(seed);
		tap(game.spinner.getPosition() <= 6 == likely ? Lamp.HIBUTTON : Lamp.LOBUTTON);
		runWhile(game.state);
	}

	/** Climbs the ladder from a feature spin to the level (seed 4 guesses right all the way up). */
	void climbTo(int level) {
		spinOntoFeature();
		runWhile(GameState.FEATUREMOVE);
		while (game.ladderLevel < level) {
			assertEquals(GameState.FEATUREWIN, game.state);
			guess(4, true);
		}
	}

	void takeLevel(int level) {
		climbTo(level);
		tap(Lamp.CANCEL);
	}

	Symbol symbol(int reel) {
		return game.reelStrips[reel][game.reels[reel].symbolIndex];
	}

	int linePrize() {
		return symbol(1) == symbol(2) ? LINE[symbol(2).ordinal()] : 2;
	}

	int money() {
		return game.bank + game.winTotal;
	}

	boolean anyFeatureFlag() {
		MegaMixerScreen g = game;
		return g.winStop || g.winGrab || g.reelStep || g.hiLoCash || g.nudgePot || g.cashPot || g.skillCash
			|| g.superSpins || g.chaseMove || g.megaMix || g.cashWin;
	}

	/** Collects the win shown in CASHWIN and checks that it paid and play goes on with no feature flag left. */
	void collect(int prize) {
		assertEquals(GameState.CASHWIN, game.state);
		int before = money();
		tap(Lamp.CANCEL);
		assertEquals(prize, money() - before);
		assertEquals(GameState.GAMEACTIVE, game.state);
		assertFalse(anyFeatureFlag());
	}

	@Test
	public void featureLadderClimbsOnARightGuessAndDropsOnAWrongOne() {
		spinOntoFeature();
		assertEquals(GameState.FEATUREMOVE, game.state);
		assertEquals(0, game.winIndex);
		runWhile(GameState.FEATUREMOVE);
		assertEquals(GameState.FEATUREWIN, game.state);
		assertEquals(1, game.ladderLevel);
		boolean hi = game.hiActive;
		frames(40);
		assertNotEquals(hi, game.hiActive);
		assertNotEquals(game.lights[Lamp.HIBUTTON.ordinal()], game.lights[Lamp.LOBUTTON.ordinal()]);
		int from = game.spinner.getPosition();
		guess(4, true);
		int to = game.spinner.getPosition();
		assertTrue(game.hiActive ? to > from : to < from);
		assertEquals(GameState.FEATUREWIN, game.state);
		assertEquals(2, game.ladderLevel);
		assertTrue(game.lights[Lamp.MIXSTOP.ordinal()]);
		guess(1, false); // LO from 1: nothing is below it
		assertEquals(0, game.ladderLevel);
		assertEquals(GameState.GAMEACTIVE, game.state);
		assertFalse(anyFeatureFlag());
	}

	@Test
	public void winStopPaysTheLineShownOnCancel() {
		takeLevel(1);
		assertEquals(GameState.STOPPAWINMOVE, game.state);
		assertTrue(game.winStop);
		runWhile(GameState.STOPPAWINMOVE);
		assertEquals(GameState.STOPPAWINWAIT, game.state);
		tap(Lamp.CANCEL);
		collect(linePrize());
	}

	@Test
	public void winGrabGrabsTheLitPrizeOnCancel() {
		takeLevel(2);
		assertEquals(GameState.WINGRAB, game.state);
		for (int i = 0; i < 60 && game.winIndex == 0; i++) game.render();
		int offset = game.winIndex;
		assertTrue(game.lights[Lamp.LOSE.ordinal() - offset]);
		tap(Lamp.CANCEL);
		assertEquals(Lamp.LOSE.ordinal() - offset, game.winIndex);
		collect(RUNG[offset]);
	}

	@Test
	public void reelStepStepsTheOtherReelsToThePickedOne() {
		takeLevel(3);
		assertEquals(GameState.STEPPASELECT, game.state);
		int free = -1;
		for (int i = 0; i < 600 && free < 0; i++) {
			game.render();
			int unlocked = 0;
			for (int r = 0; r < 3; r++) if (!game.reels[r].locked) unlocked++;
			for (int r = 0; r < 3 && unlocked == 1; r++) if (!game.reels[r].locked) free = r;
		}
		Symbol picked = symbol(free);
		tap(Lamp.CANCEL);
		assertEquals(GameState.STEPPAMOVE, game.state);
		assertEquals(free, game.currentReel);
		runWhile(GameState.STEPPAMOVE);
		assertEquals(picked, symbol(0));
		assertEquals(picked, symbol(1));
		collect(linePrize());
	}

	@Test
	public void hiLoCashClimbsTheRungsAndAWrongGuessCollects() {
		takeLevel(4);
		assertEquals(GameState.HILOMOVE, game.state);
		runWhile(GameState.HILOMOVE);
		assertEquals(GameState.HILOCASH, game.state);
		assertEquals(1, game.winIndex);
		guess(1, true);
		assertEquals(GameState.HILOCASH, game.state);
		assertEquals(2, game.winIndex);
		int before = money();
		guess(3, false);
		assertEquals(Lamp.FOUR.ordinal(), game.winIndex);
		assertEquals(4, money() - before);
		assertEquals(GameState.GAMEACTIVE, game.state);
		assertFalse(anyFeatureFlag());
	}

	@Test
	public void nudgePotNudgesToALineThatPays() {
		takeLevel(5);
		int pot = game.nudgePotCount;
		assertTrue(game.nudgePot);
		for (int i = 0; i < 3000 && game.state != GameState.CASHWIN; i++) game.render();
		assertTrue(game.nudgePotCount < pot);
		assertEquals(symbol(0), symbol(1));
		collect(linePrize());
	}

	@Test
	public void levelElevenTakesTheJackpotWithoutCancel() {
		climbTo(11);
		frames(1);
		assertEquals(GameState.CASHWIN, game.state);
		assertEquals(Lamp.ONEHUNDRED.ordinal(), game.winIndex);
		assertTrue(game.cashWin);
	}

	@Test
	public void wrongGuessAfterABoughtFeatureSpinFreesTheCoinSlot() {
		saved.putInteger("cred", 10);
		saved.putInteger("gems", 10);
		saved.putLong("time", 1);
		saved.flush();
		start();
		tap(403, 536); // a day away opens the daily panel; its right button opens the boosts
		assertTrue(game.betMenuOpen);
		tap(320, 465); // the 10-gem feature spin
		assertTrue(game.bonusActive);
		runWhile(GameState.RESPINFEATURE);
		runWhile(GameState.FEATUREMOVE);
		assertEquals(3, game.ladderLevel);
		guess(1, true); // LO from 9 stops on 11
		assertEquals(GameState.GAMEACTIVE, game.state);
		int credits = game.spinCount;
		tap(Lamp.COINSLOT);
		assertEquals(credits + 10, game.spinCount);
	}

	@Test
	public void winStopPaysOnItsLastTryWithoutCancel() {
		takeLevel(1);
		for (int i = 0; i < 3000 && game.state != GameState.CASHWIN; i++) game.render();
		assertEquals(0, game.currentReel);
		collect(linePrize());
	}

	@Test
	public void winGrabOnLosePaysNothing() {
		takeLevel(2);
		MathUtils.random.setSeed(11);
		for (int i = 0; i < 60 && game.winIndex == 0; i++) game.render();
		for (int i = 0; i < 60 && game.winIndex != 0; i++) game.render();
		assertTrue(game.lights[Lamp.LOSE.ordinal()]);
		int before = money();
		tap(Lamp.CANCEL);
		assertEquals(before, money());
		assertEquals(GameState.GAMEACTIVE, game.state);
		assertFalse(anyFeatureFlag());
	}

	@Test
	public void hiLoCashTopRungPaysOneHundredWithoutAGuess() {
		takeLevel(4);
		runWhile(GameState.HILOMOVE);
		int before = money();
		while (game.state == GameState.HILOCASH) guess(8, true);
		assertEquals(Lamp.ONEHUNDRED.ordinal(), game.winIndex);
		assertEquals(100, money() - before);
		assertTrue(platform.calls.contains("unlockAchievement 7"));
		assertEquals(GameState.GAMEACTIVE, game.state);
	}

	@Test
	public void nudgePotWithNoLineInReachLightsLose() {
		saved.putInteger("npot", 0);
		takeLevel(5);
		int before = money();
		frames(2);
		assertTrue(game.lights[Lamp.LOSE.ordinal()]);
		assertEquals(before, money());
		assertEquals(GameState.GAMEACTIVE, game.state);
		assertFalse(anyFeatureFlag());
	}
}
