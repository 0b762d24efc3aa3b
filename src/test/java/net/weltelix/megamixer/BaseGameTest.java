package net.weltelix.megamixer;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import com.badlogic.gdx.math.MathUtils;

import net.weltelix.megamixer.MegaMixerScreen.GameState;
import net.weltelix.megamixer.MegaMixerScreen.Lamp;

/** The base game: coins, spins, line wins, holds, gamble and collect, and the super hold. */
public class BaseGameTest extends GameTest {
	/**
	 * Writes both keys and flushes before start(), because create() reads the saved progress when
	 * it runs.
	 */
	void startWith(int credits, int bank) {
		saved.putInteger("cred", credits);
		saved.putInteger("bank", bank);
		saved.flush();
		start();
	}

	/** Presses START on a repeatable draw and plays until the reels have stopped. */
	void spin(int seed) {
		// Seeding right before START fixes the reel travel, so the same seed always lands on the
		// same stops from the same saved reels.
		MathUtils.random.setSeed(seed);
		tap(Lamp.START);
		runWhile(GameState.SPINNING);
	}

	/** Saves reel stops such that a START made right after seeding with 1 lands the reels on the given positions. */
	void landOn(int reel0, int reel1, int reel2) {
		// The offsets turn a target into a saved stop: for reel 0 landing on 3, (3 + 26) % 22 = 7
		// is saved, and seed 1 moves it on to 3. The keys are not flushed here; the caller flushes
		// them.
		saved.putInteger("reel0", (reel0 + 26) % 22);
		saved.putInteger("reel1", (reel1 + 32) % 22);
		saved.putInteger("reel2", (reel2 + 41) % 22);
	}

	boolean lit(Lamp lamp) {
		return game.lights[lamp.ordinal()];
	}

	/** In the gamble, presses START in the frame after the given neighbour lamp has just come on. */
	void startWhenLit(Lamp lamp) {
		// Waits for the frame in which the lamp is lit and the timer is back at 0, giving up after
		// 600 frames (10 s of play), so START lands on that lamp and not on its neighbour.
		for (int i = 0; i < 600 && !(lit(lamp) && game.timer == 0); i++) frames(1);
		tap(Lamp.START);
	}

	@Test
	public void attractModeFlashesCoinSlotAndWalksLamps() {
		saved.putInteger("help", 1);
		startWith(0, 20);
		assertEquals(GameState.PASSIVE, game.state);
		assertTrue(game.reels[0].locked);
		// Each 10 frames the coin slot lamp toggles and the walking lamp steps down by one from
		// LIGHTCOUNT.
		for (int tick = 1; tick <= 3; tick++) {
			boolean coinSlot = lit(Lamp.COINSLOT);
			frames(10);
			assertNotEquals(coinSlot, lit(Lamp.COINSLOT));
			assertEquals(Lamp.LIGHTCOUNT.ordinal() - tick, game.attractLamp);
			assertTrue(game.lights[game.attractLamp]);
		}
	}

	@Test
	public void coinSlotMovesAtMostTenFromBankIntoCredits() {
		saved.putInteger("help", 1);
		// With a bank of 23, three taps move 10, 10 and then only the 3 left, ending at 23 credits
		// and an empty bank.
		startWith(0, 23);
		tap(Lamp.COINSLOT);
		assertEquals(GameState.GAMEACTIVE, game.state);
		assertEquals(10, game.spinCount);
		assertEquals(13, game.bank);
		assertFalse(game.reels[0].locked);
		assertTrue(lit(Lamp.MEGA) && lit(Lamp.MIXER) && lit(Lamp.BARS));
		tap(Lamp.COINSLOT);
		tap(Lamp.COINSLOT);
		assertEquals(23, game.spinCount);
		assertEquals(0, game.bank);
	}

	@Test
	public void lastLossGoesPassiveAndEmptyCoinSlotRefillsBankAfterInterstitial() {
		// One credit and no bank: the seed-1 spin uses the last credit and loses, so the machine
		// goes passive with every lamp off and every reel locked.
		startWith(1, 0);
		spin(1);
		assertEquals(GameState.PASSIVE, game.state);
		for (boolean lamp : game.lights) assertFalse(lamp);
		for (int i = 0; i < 3; i++) assertTrue(game.reels[i].locked);
		// With the bank empty, the first tap shows an interstitial and refills the bank to 10 but
		// adds no credits; a second tap is needed to move them.
		tap(Lamp.COINSLOT);
		assertTrue(platform.calls.contains("showInterstitial"));
		assertEquals(10, game.bank);
		assertEquals(0, game.spinCount);
		tap(Lamp.COINSLOT);
		assertEquals(10, game.spinCount);
		assertEquals(GameState.GAMEACTIVE, game.state);
	}

	@Test
	public void startSpinsReelsAndPairOnFirstTwoReelsPaysTwo() {
		startWith(5, 20);
		MathUtils.random.setSeed(175);
		tap(Lamp.START);
		assertEquals(GameState.SPINNING, game.state);
		assertEquals(4, game.spinCount);
		// Fewer steps on reel 0 than on reel 1, and fewer on reel 1 than on reel 2.
		assertTrue(game.reels[0].steps < game.reels[1].steps && game.reels[1].steps < game.reels[2].steps);
		assertFalse(game.spinner.isStopped());
		assertEquals(2, game.nudgePotCount);
		assertEquals(4, game.cashPotAmount);
		runWhile(GameState.SPINNING);
		assertEquals(game.reelStrips[0][game.reels[0].symbolIndex], game.reelStrips[1][game.reels[1].symbolIndex]);
		assertNotEquals(game.reelStrips[1][game.reels[1].symbolIndex], game.reelStrips[2][game.reels[2].symbolIndex]);
		assertEquals(GameState.CASHWIN, game.state);
		assertEquals(Lamp.TWO.ordinal(), game.winIndex);
		assertTrue(lit(Lamp.TWO) && lit(Lamp.ANYPAIR) && lit(Lamp.ANYPAIRWIN));
	}

	@Test
	public void payTable() {
		// reel 0, reel 1, reel 2 stop positions and the prize lamp they win
		int[][] spins = {{3, 0, 0}, {3, 0, 3}, {1, 2, 1}, {5, 1, 5}, {2, 5, 2}, {8, 6, 8}, {12, 3, 12}, {4, 4, 4}, {18, 12, 3}};
		// A null prize means a losing spin, which leaves winIndex at 0 and play in GAMEACTIVE.
		Lamp[] prizes = {Lamp.TWO, Lamp.FOUR, Lamp.EIGHT, Lamp.TEN, Lamp.TEN, Lamp.FIFTEEN, Lamp.TWENTYFIVE, Lamp.ONEHUNDRED, null};
		for (int i = 0; i < spins.length; i++) {
			// Each row starts from cleared progress, so no reel stop or credit from the row before
			// carries over.
			saved.clear();
			saved.putInteger("cred", 5);
			landOn(spins[i][0], spins[i][1], spins[i][2]);
			saved.flush();
			start();
			spin(1);
			assertEquals(prizes[i] == null ? 0 : prizes[i].ordinal(), game.winIndex);
			assertEquals(prizes[i] == null ? GameState.GAMEACTIVE : GameState.CASHWIN, game.state);
		}
	}

	@Test
	public void holdKeepsReelStillAndCancelReleasesIt() {
		startWith(5, 20);
		spin(3);
		assertEquals(GameState.GAMEACTIVE, game.state);
		assertTrue(game.holdAllowed);
		tap(Lamp.HOLD2);
		tap(Lamp.CANCEL);
		tap(Lamp.HOLD1);
		// Unlike the flashing lamps, a held reel's lamp stays lit across two 10-frame ticks.
		for (int tick = 0; tick < 2; tick++) {
			frames(10);
			assertTrue(lit(Lamp.HOLD1));
		}
		int held = game.reels[0].symbolIndex;
		tap(Lamp.START);
		// The held reel gets no steps, so it keeps the symbol it stopped on.
		assertEquals(0, game.reels[0].steps);
		assertTrue(game.reels[1].steps > 0 && game.reels[2].steps > 0);
		runWhile(GameState.SPINNING);
		assertEquals(held, game.reels[0].symbolIndex);
	}

	@Test
	public void holdIsRefusedAfterASpinThatAllowsNone() {
		startWith(5, 20);
		spin(1);
		assertFalse(game.holdAllowed);
		tap(Lamp.HOLD1);
		tap(Lamp.START);
		assertTrue(game.reels[0].steps > 0);
	}

	@Test
	public void cancelCollectsWinIntoWinningsThatPayIntoBankAndUnlockAchievement() {
		// A bank of 98 and a pair win of 2 make this collect reach 100 in the bank.
		startWith(5, 98);
		spin(7);
		assertEquals(Lamp.TWO.ordinal(), game.winIndex);
		tap(Lamp.CANCEL);
		assertEquals(GameState.GAMEACTIVE, game.state);
		assertEquals(2, game.winTotal);
		// Winnings pay into the bank at one per 10 frames: 99 after the first 10, 100 after 20,
		// when achievement 0 is reported and its popup shows 1, the id plus one.
		frames(10);
		assertEquals(99, game.bank);
		assertFalse(platform.calls.contains("unlockAchievement 0"));
		frames(10);
		assertEquals(100, game.bank);
		assertEquals(0, game.winTotal);
		assertTrue(platform.calls.contains("unlockAchievement 0"));
		assertEquals(1, game.achievementPopup);
	}

	@Test
	public void gambleUpOneRungThenFallCollectsLowerRung() {
		startWith(5, 20);
		spin(7);
		startWhenLit(Lamp.FOUR);
		assertEquals(GameState.CASHWIN, game.state);
		assertEquals(Lamp.FOUR.ordinal(), game.winIndex);
		// Falling from FOUR to TWO ends the gamble and collects the lower rung, 2.
		startWhenLit(Lamp.TWO);
		assertEquals(GameState.GAMEACTIVE, game.state);
		assertEquals(2, game.winTotal);
	}

	@Test
	public void gamblingUpToHundredCollectsWithBigWinAndGambleMaster() {
		startWith(5, 20);
		spin(93);
		assertEquals(Lamp.FIFTY.ordinal(), game.winIndex);
		assertTrue(lit(Lamp.MELONS) && lit(Lamp.MELONWIN));
		// Reseeding before the gamble makes the climb from FIFTY to ONEHUNDRED repeatable.
		MathUtils.random.setSeed(2);
		startWhenLit(Lamp.ONEHUNDRED);
		assertTrue(platform.calls.contains("unlockAchievement 6"));
		assertEquals(7, game.achievementPopup);
		frames(1);
		assertEquals(GameState.GAMEACTIVE, game.state);
		assertEquals(100, game.winTotal);
		// Collecting 100 starts the big-win bonus countdown.
		assertTrue(game.bonus > 0);
	}

	@Test
	public void wheelRestingOnTwelveAfterLossRocksFreeReelsUntilStart() {
		startWith(5, 20);
		spin(11);
		assertEquals(0, game.winIndex);
		// The wheel takes up to 300 frames to come to rest and start the super hold.
		for (int i = 0; i < 300 && !game.superHoldActive; i++) frames(1);
		assertEquals(12, game.spinner.getPosition());
		int stop = game.reels[0].symbolIndex;
		for (int tick = 0; tick < 2; tick++) {
			boolean superHold = lit(Lamp.SUPERHOLD);
			frames(10);
			assertNotEquals(superHold, lit(Lamp.SUPERHOLD));
		}
		Set<Integer> seen = new HashSet<Integer>();
		for (int i = 0; i < 600; i++) {
			frames(1);
			seen.add(game.reels[0].symbolIndex);
		}
		// Over 600 frames a free reel rocks only between its stop and the positions either side of
		// it; +21 modulo 22 is one below.
		assertEquals(new HashSet<Integer>(Arrays.asList((stop + 21) % 22, stop, (stop + 1) % 22)), seen);
		tap(Lamp.START);
		assertFalse(game.superHoldActive);
		assertEquals(GameState.SPINNING, game.state);
	}

	@Test
	public void heldReelStaysStillDuringSuperHold() {
		startWith(5, 20);
		spin(11);
		for (int i = 0; i < 300 && !game.superHoldActive; i++) frames(1);
		tap(Lamp.HOLD2);
		// The 60 frames let the hold take effect before the held symbol is read.
		frames(60);
		int held = game.reels[1].symbolIndex;
		Set<Integer> free = new HashSet<Integer>();
		for (int i = 0; i < 600; i++) {
			frames(1);
			assertEquals(held, game.reels[1].symbolIndex);
			free.add(game.reels[0].symbolIndex);
		}
		assertEquals(3, free.size());
		tap(Lamp.START);
		assertEquals(0, game.reels[1].steps);
	}
}
