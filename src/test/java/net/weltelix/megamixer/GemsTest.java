/*
 * Tests the gem currency. It covers the daily gems granted on a start after time away, the daily
 * panel, the boosts bought with gems, the shop that hands packs to the platform, paid awards, and
 * the coins dropped into the tray by premium winnings. Each test seeds the saved preferences,
 * starts the game through the GameTest helpers and taps screen coordinates. It then checks game
 * fields and the call strings the platform recorded in platform.calls.
 */
package net.weltelix.megamixer;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;

import net.weltelix.megamixer.MegaMixerScreen.GameState;
import net.weltelix.megamixer.MegaMixerScreen.Lamp;

public class GemsTest extends GameTest {
	/**
	 * Durations are in minutes to match the saved "time", which holds minutes since the epoch:
	 * HOUR is 60 and DAY is 1440.
	 */
	static final long HOUR = 60, DAY = 24 * HOUR;
	/** Starts with the given gems, last seen the given minutes ago, and waits for the save the start may make. */
	void startAway(int gems, long minutesAgo) throws InterruptedException {
		saved.putInteger("gems", gems);
		// Subtracting minutesAgo moves the last-seen minute that far into the past. A negative
		// value puts it in the future, as the clock-went-back case needs.
		saved.putLong("time", System.currentTimeMillis() / 60000 - minutesAgo);
		saved.flush();
		start();
		waitForSaves();
		// Clearing after the start's save means a second startAway in the same test begins from
		// only the keys it writes.
		saved.clear();
		frames(2);
	}

	/** Opens the boosts through the daily panel's right button. */
	void openBoosts(int gems) throws InterruptedException {
		// Seven hours away earns one daily gem on top of the saved ones, so openBoosts(g) leaves g
		// + 1 coins, for example 4 for openBoosts(3).
		startAway(gems, 7 * HOUR);
		tap(403, 536);
		assertTrue(game.betMenuOpen);
	}

	/** Spins and collects every gamble until some winnings have been paid into the bank. */
	void playUntilPaid() {
		int bank = game.bank;
		// Stops at the first spin that changes the bank, giving up after 20 spins.
		for (int spin = 0; spin < 20 && game.bank == bank; spin++) {
			tap(Lamp.START);
			// Renders up to 600 frames per spin. It keeps going while the game is off GAMEACTIVE
			// or a win is still counting, and for at least 30 frames so the spin has time to leave
			// GAMEACTIVE.
			for (int i = 0; i < 600 && (game.state != GameState.GAMEACTIVE || game.winTotal > 0 || i < 30); i++) {
				// In CASHWIN, CANCEL collects the win instead of gambling it.
				if (game.state == GameState.CASHWIN) tap(Lamp.CANCEL); else game.render();
			}
		}
		assertTrue(game.bank > bank);
	}

	/**
	 * Reads the private count field of iconSet by reflection; the tests treat it as the number of
	 * coins in the tray.
	 */
	int coinsInTray() throws Exception {
		Field count = game.iconSet.getClass().getDeclaredField("count");
		count.setAccessible(true);
		return count.getInt(game.iconSet);
	}

	@Test
	public void dailyGemsOpenThePanelWhoseButtonsCloseItOrOpenTheBoosts() throws InterruptedException {
		// Two saved gems plus one daily gem make 3, and the daily gem is logged as item 0.
		startAway(2, 7 * HOUR);
		assertEquals(3, game.coins);
		assertTrue(game.confirmOpen);
		assertTrue(platform.calls.contains("logGemSpend 0 1"));
		frames(30);
		// The left button at x 152 closes the panel without opening the boosts.
		tap(152, 536);
		assertFalse(game.confirmOpen);
		assertFalse(game.betMenuOpen);
		// Two days and seven hours count as three days, worth 3 gems when 0 are saved.
		startAway(0, 2 * DAY + 7 * HOUR);
		assertEquals(3, game.coins);
		assertEquals(3, game.daysAway);
		frames(30);
		tap(403, 536);
		assertFalse(game.confirmOpen);
		assertTrue(game.betMenuOpen);
	}

	@Test
	public void dailyGemsCountDaysUpToFourAndNoneUnderSixHoursOrWhenTheClockWentBack() throws InterruptedException {
		// Thirty days away still gives only 4 gems, the cap.
		startAway(0, 30 * DAY);
		assertEquals(4, game.coins);
		start();
		game.pause();
		// The store was cleared by startAway, so this fresh start has no gems.
		assertEquals(0, game.coins);
		start();
		// The next start, after the pause's save, counts one daily gem and opens the panel.
		assertEquals(1, game.coins);
		assertTrue(game.confirmOpen);
		waitForSaves();
		saved.clear();
		// Five hours is under the six-hour floor, and minus one hour puts the last-seen time in
		// the future; neither gives a gem or a log.
		for (long ago : new long[] {5 * HOUR, -HOUR}) {
			startAway(0, ago);
			frames(30);
			assertEquals(0, game.coins);
			assertFalse(game.confirmOpen);
			assertFalse(platform.calls.contains("logGemSpend 0 1"));
		}
	}

	@Test
	public void eachBoostCostsItsGemsGivesItsRowAndIsLogged() throws InterruptedException {
		// Gem price of each boost row, top to bottom.
		int[] costs = {1, 5, 10, 20, 100};
		for (int row = 0; row < 5; row++) {
			// Each pass holds exactly the row's price, for example 20 for row 3, so a purchase
			// leaves 0 coins.
			openBoosts(costs[row] - 1);
			// Rows sit 110 pixels apart from y 245: 245, 355, 465, 575 and 685.
			tap(320, 245 + 110 * row);
			assertEquals(0, game.coins);
			assertFalse(game.betMenuOpen);
			// Boosts are logged as item row + 1.
			assertTrue(platform.calls.contains("logGemSpend " + (row + 1) + " 0"));
			// The 10 credits of row 0 count whether they are still draining in cashBalance or
			// already in spinCount.
			if (row == 0) assertEquals(10, game.cashBalance + game.spinCount);
			if (row == 1) assertEquals(5, game.currentReel);
			if (row == 2) assertEquals(GameState.RESPINFEATURE, game.state);
			if (row == 3) assertEquals(GameState.WINSPINMOVE, game.state);
			if (row == 4) assertEquals(11, game.nudgePotCount);
			if (row == 4) assertEquals(52, game.cashPotAmount);
		}
		// Taps where a row's bottom margin overlaps the next row or CLOSE fire the first alone.
		openBoosts(5);
		// With 6 gems, dropping to 5 shows that only row 0 (1 gem) fired and row 1 (5 gems) did
		// not.
		tap(320, 305);
		assertEquals(5, game.coins);
		openBoosts(99);
		// With 100 gems row 4 was affordable, so keeping 100 and closing the menu shows that only
		// CLOSE fired.
		tap(152, 749);
		assertEquals(100, game.coins);
		assertFalse(game.betMenuOpen);
	}

	@Test
	public void boostsTheGemsCannotPayOrThatWouldInterruptAFeatureDoNothing() throws InterruptedException {
		// Four gems are below the 5, 10, 20 and 100 of rows 1 to 4.
		openBoosts(3);
		for (int row = 1; row < 5; row++) tap(320, 245 + 110 * row);
		assertEquals(4, game.coins);
		assertTrue(game.betMenuOpen);
		assertEquals(GameState.GAMEACTIVE, game.state);
		// A saved ladder level and nudge flag restore a feature in progress, so even the one-gem
		// boost is refused and nothing is logged.
		saved.putInteger("ladd", 3);
		saved.putBoolean("nudg", true);
		openBoosts(99);
		tap(320, 245);
		assertEquals(100, game.coins);
		assertEquals(0, game.cashBalance);
		assertFalse(platform.calls.contains("logGemSpend 1 0"));
	}

	@Test
	public void theShopSellsPacksOnlyThroughThePlatformShowsTheTrayAndRunsTheFreeGemsOffer() throws Exception {
		openBoosts(0);
		// Within the open boost menu, the button at y 786 opens the shop.
		tap(403, 786);
		assertTrue(game.buyShown);
		assertTrue(platform.calls.contains("openShop"));
		frames(10);
		tap(320, 515);
		// One tap sends exactly one purchase to the platform.
		assertEquals(1, platform.calls.stream().filter(call -> call.startsWith("purchase")).count());
		tap(320, 455);
		tap(320, 565);
		tap(320, 675);
		frames(30);
		assertTrue(platform.calls.contains("purchase net.weltelix.megamixer.buy10gems unpaid"));
		assertTrue(platform.calls.contains("purchase net.weltelix.megamixer.buy100gems unpaid"));
		assertTrue(platform.calls.contains("purchase net.weltelix.megamixer.buy500gems unpaid"));
		// The platform records each purchase as unpaid and never calls award, so the coins stay at
		// the single daily gem and no purchase panel is pending.
		assertEquals(1, game.coins);
		assertFalse(game.confirmPending);
		assertTrue(coinsInTray() > 0);
		// The tap at y 205 starts the free-gems offer.
		tap(320, 205);
		assertTrue(platform.calls.contains("startFreeGemsOffer"));
		// The offer's single check comes between 700 and 730 frames after it starts; the next 720
		// frames bring no second check and let the fade finish.
		frames(700);
		assertFalse(platform.calls.contains("checkFreeGemsOffer"));
		frames(30);
		assertEquals(1, platform.calls.stream().filter("checkFreeGemsOffer"::equals).count());
		frames(720);
		assertEquals(0, game.fadeAlpha, 0);
		assertEquals(1, platform.calls.stream().filter("checkFreeGemsOffer"::equals).count());
		// x 152 on the same row closes the shop.
		tap(152, 786);
		assertFalse(game.buyShown);
		assertTrue(platform.calls.contains("closeShop"));
	}

	@Test
	public void theBottomStripOpensTheShopAfterACoinAndBackClosesIt() {
		saved.putInteger("help", 1);
		saved.flush();
		start();
		assertEquals(GameState.PASSIVE, game.state);
		tap(Lamp.COINSLOT);
		// After a coin, a tap on the bottom strip at y 940 opens the shop.
		tap(320, 940);
		assertTrue(game.buyShown);
		assertTrue(platform.calls.contains("openShop"));
		// The shop closes on BACK's release, after which two frames are rendered.
		game.keyDown(Keys.BACK);
		game.keyUp(Keys.BACK);
		frames(2);
		assertFalse(game.buyShown);
		assertTrue(platform.calls.contains("closeShop"));
	}

	@Test
	public void aPaidPurchaseAddsTheGemsOpensThePurchasePanelAndSaves() throws InterruptedException {
		start();
		frames(10);
		// award is what a paid purchase calls: the gems land in coins at once, and the purchase
		// panel is queued (confirmPending) rather than shown.
		game.award(10);
		assertEquals(10, game.coins);
		assertTrue(game.confirmPending);
		assertFalse(game.confirmOpen);
		// The save runs on a background thread, so wait for it before reading "gems".
		waitForSaves();
		assertEquals(10, saved.getInteger("gems", 0));
		frames(30);
		tap(152, 536);
		assertFalse(game.confirmPending);
	}

	@Test
	public void aPaidSingleGemClosesTheShopAndShowsTheDailyPanel() throws InterruptedException {
		openBoosts(0);
		tap(403, 786);
		// With the shop open, a one-gem award closes it and opens the daily panel; 1 + 1 makes 2
		// coins.
		game.award(1);
		assertFalse(game.buyShown);
		assertTrue(game.confirmOpen);
		assertEquals(2, game.coins);
		frames(30);
		tap(403, 536);
		assertTrue(game.betMenuOpen);
	}

	@Test
	public void premiumWinningsDropACoinForEachUnitPaidIntoTheBank() throws Exception {
		saved.putInteger("cred", 20);
		saved.putBoolean("prem", true);
		saved.flush();
		start();
		int bank = game.bank;
		playUntilPaid();
		assertTrue(game.adsDisabled);
		// One coin drops into the tray for each unit the winnings add to the bank.
		assertEquals(game.bank - bank, coinsInTray());
	}

	@Test
	public void withoutPremiumWinningsDropNoCoins() throws Exception {
		saved.putInteger("cred", 20);
		saved.flush();
		start();
		playUntilPaid();
		assertEquals(0, coinsInTray());
	}
}
