package net.weltelix.megamixer;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.math.MathUtils;

import net.weltelix.megamixer.MegaMixerScreen.GameState;
import net.weltelix.megamixer.MegaMixerScreen.Lamp;
import net.weltelix.megamixer.MegaMixerScreen.Symbol;

/** Features 6 to 11 of the ladder, Hold Master and the 100-gem respin tour, played through the screen. */
public class FeatureTourTest extends GameTest {
	/** Starts with credits, the gems and a day away, whose daily panel opens the boost menu. */
	private void startWithGems(int gems) {
		saved.putInteger("cred", 10);
		saved.putInteger("gems", gems);
		saved.putLong("time", 1);
		saved.putInteger("help", 5);
		saved.flush();
		start();
		tap(403, 536); // the daily panel's right button opens the boost menu
		assertTrue(game.betMenuOpen);
	}

	/** Buys the 10-gem feature spin (it lands on level 3), then guesses HI from the low half of the wheel and LO from the high half. */
	private void climbTo(int level) {
		startWithGems(10);
		MathUtils.random.setSeed(6);
		tap(320, 465); // 10 gems: feature spin
		runWhile(GameState.RESPINFEATURE);
		runWhile(GameState.FEATUREMOVE);
		while (game.ladderLevel < level) {
			assertEquals(GameState.FEATUREWIN, game.state);
			tap(game.spinner.getPosition() <= 6 ? Lamp.HIBUTTON : Lamp.LOBUTTON);
			runWhile(GameState.FEATUREMOVE);
		}
	}

	private int money() {
		return game.bank + game.winTotal;
	}

	private void assertBackInPlay() {
		MegaMixerScreen g = game;
		assertEquals(GameState.GAMEACTIVE, g.state);
		assertFalse(g.bonusActive || g.winStop || g.winGrab || g.reelStep || g.hiLoCash || g.nudgePot || g.cashPot
			|| g.skillCash || g.superSpins || g.chaseMove || g.megaMix || g.cashWin);
	}

	/** Presses CANCEL as the wheel turns onto the position, then lets it come to rest. */
	private void stopWheelAt(int position) {
		for (int i = 0; i < 600 && game.spinner.getPosition() != (position + 10) % 12 + 1; i++) game.render();
		for (int i = 0; i < 600 && game.spinner.getPosition() != position; i++) game.render();
		tap(Lamp.CANCEL);
		frames(20);
	}

	/** Waits for the chase reels, then presses CANCEL once the one unshaded reel shows (or does not show) a BAR. */
	private void pickChaseReel(boolean bar) {
		runWhile(GameState.CHASEMOVE);
		for (int i = 0; i < 600; i++) {
			int free = -1, count = 0;
			for (int r = 0; r < 3; r++) if (!game.reels[r].locked) { free = r; count++; }
			if (count == 1 && (game.reelStrips[free][game.reels[free].symbolIndex] == Symbol.BAR) == bar) break;
			game.render();
		}
		tap(Lamp.CANCEL);
	}

	@Test
	public void cashPotPaysThePotAndUnlocksCashpotMaster() throws InterruptedException {
		// An empty pot pays nothing and goes on growing from the next spin.
		saved.putInteger("cpot", 0);
		climbTo(6);
		tap(Lamp.CANCEL);
		frames(2);
		tap(Lamp.START);
		assertEquals(2, game.cashPotAmount);
		waitForSaves();
		saved.clear();
		saved.putInteger("cpot", 120);
		climbTo(6);
		int money = money();
		tap(Lamp.CANCEL);
		frames(2);
		assertEquals(money + 120, money());
		assertTrue(game.achievementFlags[4]);
		assertTrue(platform.calls.contains("unlockAchievement 4"));
		assertBackInPlay();
	}

	@Test
	public void skillCashClimbsOnTwelveAndPaysAnyOtherStop() {
		climbTo(7);
		tap(Lamp.CANCEL);
		assertEquals(GameState.SKILLCASH, game.state);
		frames(40);
		stopWheelAt(12);
		assertEquals(GameState.SKILLCASH, game.state);
		assertEquals(Lamp.FOUR.ordinal(), game.winIndex);
		frames(40);
		assertFalse(game.spinner.isStopped());
		int money = money();
		stopWheelAt(3);
		assertEquals(money + 4, money());
		assertBackInPlay();
	}

	@Test
	public void superSpinsPayEachSpinThenReturnToPlay() {
		climbTo(8);
		tap(Lamp.CANCEL);
		int spins = game.currentReel;
		assertTrue(spins >= 5 && spins <= 7);
		for (int i = 0; i < spins; i++) {
			int money = money();
			runWhile(GameState.WINSPINSELECT);
			runWhile(GameState.WINSPINMOVE);
			assertEquals(GameState.WINSPINWAIT, game.state);
			assertTrue(money() >= money + 2);
			runWhile(GameState.WINSPINWAIT);
		}
		assertBackInPlay();
	}

	@Test
	public void chaseClimbsOnABarAndPaysTheRungAfterThreeMisses() {
		climbTo(9);
		tap(Lamp.CANCEL);
		pickChaseReel(true);
		assertEquals(Lamp.FOUR.ordinal(), game.winIndex);
		for (int miss = 0; miss < 3; miss++) pickChaseReel(false);
		assertEquals(GameState.CASHWIN, game.state);
		int money = money();
		tap(Lamp.CANCEL);
		assertEquals(money + 4, money());
		assertBackInPlay();
	}

	@Test
	public void megaMixPaysTheSumOfThreeDifferentRungs() {
		climbTo(10);
		tap(Lamp.CANCEL);
		frames(15);
		int[] drawn = game.megaMixRungs.clone();
		frames(12);
		assertFalse(Arrays.equals(drawn, game.megaMixRungs));
		int money = money();
		tap(Lamp.CANCEL);
		int[] rung = game.megaMixRungs, pay = {0, 2, 4, 8, 10, 15, 25, 50, 100};
		assertTrue(rung[0] > 0 && rung[1] > 0 && rung[2] > 0);
		assertTrue(rung[0] != rung[1] && rung[1] != rung[2] && rung[0] != rung[2]);
		assertEquals(money + pay[rung[0]] + pay[rung[1]] + pay[rung[2]], money());
		assertBackInPlay();
	}

	@Test
	public void jackpotAtLevelElevenPaysAHundredAndUnlocksMixMaster() {
		climbTo(11);
		int money = money();
		frames(3);
		assertEquals(money + 100, money());
		assertTrue(game.achievementFlags[7]);
		assertTrue(platform.calls.contains("unlockAchievement 7"));
		assertBackInPlay();
	}

	@Test
	public void holdMasterUnlocksOnAHundredWinWithAHeldReel() {
		saved.putInteger("cred", 10);
		saved.putBoolean("hold", true);
		saved.putInteger("reel0", 4); // BAR
		saved.putInteger("reel1", 4); // BAR
		saved.putInteger("reel2", 8); // 26 steps above its BAR
		saved.flush();
		start();
		tap(Lamp.HOLD1);
		tap(Lamp.HOLD2);
		MathUtils.random.setSeed(1);
		tap(Lamp.START);
		runWhile(GameState.SPINNING);
		assertEquals(Lamp.ONEHUNDRED.ordinal(), game.winIndex);
		assertTrue(game.achievementFlags[5]);
		assertTrue(platform.calls.contains("unlockAchievement 5"));
	}

	@Test
	public void respinTourRunsTheFeaturesInOrderAndEndsOnABarWinStop() {
		startWithGems(100);
		tap(320, 685); // 100 gems: respin tour
		assertEquals(1, game.respinCount);
		// The FEATUREWIN of the boost takes its first step in the frame of the tap.
		List<GameState> steps = new ArrayList<GameState>(Arrays.asList(game.state));
		GameState before = game.state;
		for (int i = 0; i < 20000 && !(game.state == GameState.GAMEACTIVE && game.respinCount == 0); i++) {
			if (i % 40 == 39) tap(game.state == GameState.HILOCASH ? Lamp.HIBUTTON : Lamp.CANCEL);
			else game.render();
			if (game.state != before && (before == GameState.FEATUREWIN || before == GameState.RESPINTOUR) && game.state != GameState.FEATUREWIN)
				steps.add(game.state);
			before = game.state;
		}
		assertEquals(Arrays.asList(GameState.STOPPAWINMOVE, GameState.WINGRAB, GameState.STEPPASELECT, GameState.HILOMOVE,
			GameState.NUDGESELECT, GameState.CASHPOT, GameState.SKILLCASH, GameState.WINSPINSELECT, GameState.CHASEMOVE,
			GameState.MEGAMIX, GameState.STOPPAWINMOVE), steps);
		assertEquals(Symbol.BAR, game.targetSymbol);
		assertEquals(Lamp.ONEHUNDRED.ordinal(), game.winIndex);
		assertBackInPlay();
	}

	@Test
	public void tourGoesOnWhenWinGrabIsCancelledOnItsFirstLamp() {
		startWithGems(100);
		tap(320, 685); // 100 gems: respin tour
		for (int i = 0; i < 3000 && game.state != GameState.WINGRAB; i++) {
			if (game.state == GameState.STOPPAWINWAIT || game.state == GameState.CASHWIN) tap(Lamp.CANCEL);
			else game.render();
		}
		tap(Lamp.CANCEL); // the lamp has not left LOSE yet
		assertEquals(3, game.respinCount);
		assertEquals(GameState.RESPINTOUR, game.state);
		assertTrue(game.winGrab);
	}
}
