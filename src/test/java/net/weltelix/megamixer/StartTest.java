/*
 * Checks that a fresh start with an empty store renders two seconds of frames, reaches GAMEACTIVE,
 * reports onLoaded and unlocks the menu.
 */
package net.weltelix.megamixer;

import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest extends GameTest {
	@Test
	public void startsAndRendersFrames() {
		start();
		frames(120);
		assertEquals(MegaMixerScreen.GameState.GAMEACTIVE, game.state);
		assertTrue(platform.calls.contains("onLoaded"));
		assertFalse(game.menuLocked);
		// A new player's bank starts at 20.
		assertEquals(20, game.bank);
	}
}
