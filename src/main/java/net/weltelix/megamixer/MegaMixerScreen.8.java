package net.weltelix.megamixer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;

import audio.SoundEffect;
import graphics.SpriteSheet;
import platform.PlatformServices;
import sprites.SheetRegion;
import util.MathHelper;

/**
 * Draws the machine and handles its input. Most game progress is held in flag fields that the
 * touch handlers set and the per-frame methods read.
 */
public class MegaMixerScreen implements com.badlogic.gdx.d_2, InputProcessor {
	public static PlatformServices platform;
	boolean betPressed;
	boolean bonusBlocked;
	boolean chaseMove;
	boolean chaseUsed;
	boolean achievementBlocked;
	boolean cashPot;
	boolean cashPotUsed;
	boolean featureArmed;
	SheetRegion backdrop;
	boolean cashBlocked;
	boolean cashArmed;
	boolean cashWin;
	int holdCount;
	int spinCount;
	int autoSpinCount;
	int featureCount;
	int cashPotions;
	final Symbol[][] reelStrips;
	ClickArea[] symbolRects;
	Meter spinner;
	SheetRegion[] frameRegions;
	SheetRegion[] dimSprites;
	int coins;
	int currentReel;
	int cashBalance;
	Symbol currentSymbol;
	GameState state;
	boolean[] lights;
	SpriteSheet atlas;
	SoundEffect[] sounds = new SoundEffect[20];
	float scaleX;
	float scaleY;
	Reel[] reels;
	long soundTime;
	long lastSoundId;
	float spinTimer;
	int holdCount2;
	int maxCash = 1200;
	float deltaTime = 0.0F;
	public float fadeAlpha = 0.0F;
	public int displayCoins = 0;
	boolean autoSpin = false;
	boolean bonusActive2 = false;
	boolean cancelPressed = false;
	int bonusSteps = 0;
	boolean forceHi = false;
	boolean forceLo = false;
	public int bonus = 0;
	int featureIndex = 0;
	public boolean menuLocked = true;
	float coinTimer = 0.0F;
	public int creditLimit = 0;
	public boolean adsDisabled = false;
	public boolean soundOn = true;
	public boolean debugMode = false;
	public boolean creditsShown = false;
	public boolean achievementsShown = false;
	public boolean betMenuOpen = false;
	public boolean buyShown = false;
	public boolean confirmOpen = false;
	public boolean confirmPending = false;
	public boolean creditDisplayed = false;
	int bonusIndex = 0;
	boolean bonusActive = false;
	int respinCount = 0;
	int holdPresses = 0;
	SheetRegion currencyArea;
	SheetRegion creditsArea;
	SheetRegion cashSprite2;
	SheetRegion bigSpriteA;

	public class ClickArea {
		int left;
		int top;
		int width;
		int height;

		ClickArea (int left_, int top_, int width_, int height_) {
			left = left_;
			top = top_;
			width = width_;
			height = height_;
		}

		/**
		 * Bounds are inclusive and widened by border on the left, right and top, but by three
		 * times border below. Area 60,190,520,110 with border 4 accepts x 56 to 584 and y 186 to
		 * 312.
		 */
		public boolean contains (int x, int y, int border) {
			if ((x >= left - border && x <= left + width + border) && (y >= top - border && y <= top + height + border * 3))
				return true;
			else
				return false;
		}
 	}

	enum Symbol {
		LEMON, ORANGE, PLUM, PEAR, GRAPES, BELL, MELON, BAR
	}

	// different states of the Game
	enum GameState {
		PASSIVE, GAMEACTIVE, SPINNING, CASHWIN, FEATUREMOVE, FEATUREWIN, NUDGESELECT, NUDGEWAIT, NUDGEMOVE, WINSPINSELECT, WINSPINWAIT, WINSPINMOVE, STEPPASELECT,
		STEPPAMOVE, STOPPAWINWAIT, STOPPAWINMOVE, CHASEWAIT, CHASEMOVE, WINGRAB, HILOMOVE, HILOCASH, CASHPOT, SKILLCASH,
		MEGAMIX, COPYRIGHT, SUSPENDED, RESPINTOUR, RESPINNUDGE, RESPINFEATURE
	}

	@Override
	public boolean touchDown (int x, int y, int pointer, int button) {

		// screen coordinates scaled to the virtual layout
		int vx = (int)((float)x / scaleX);
		int vy = (int)((float)y / scaleY);
		featureIndex = 0;

		if (bonusIndex > 0) {
			if ((new ClickArea(490, 424, 96, 64).contains(vx, vy, 4))) {
				Gdx.net.openURI("https://play.google.com/store/apps/details?id=net.weltelix.megamixer");
			}
		}

		// Each open panel returns true, so no touch falls through to the machine buttons beneath
		// it. The order of these checks decides which panel wins when several flags are set.
		if (betMenuOpen) {
			if ((new ClickArea(86, 750, 132, 73).contains(vx, vy, 4))) {
				betMenuOpen = false;
			}
			if ((new ClickArea(268, 750, 270, 73).contains(vx, vy, 4))) {
				betMenuOpen = false;
				buyShown = true;
				platform.openShop();
			}
			// These tiers run only between games and only while no award flag is set.
			if ((state == GameState.GAMEACTIVE || state == GameState.PASSIVE) && !betPressed && !bonusBlocked && !chaseMove && !chaseUsed && !achievementBlocked &&
					!cashPot && !cashPotUsed && !featureArmed && !cashBlocked && !cashArmed && !cashWin) {
				if ((new ClickArea(60, 190, 520, 110).contains(vx, vy, 4))) {
					// Each tier checks the balance first, so coins never drop below zero; the
					// costs are 1, 5, 10, 20 and 100.
					if (coins > 0) {
						coins--;
						cashBalance += 10;
						betMenuOpen = false;

						if (state == GameState.PASSIVE) {
							// Lamps before BARS go dark and lamps from BARS onward are lit.
							for (int i = 0; i < Light.LIGHTCOUNT.ordinal(); i++) {
								if (i < Light.BARS.ordinal()) {
									lights[i] = false;
								} else {
									lights[i] = true;
								}
							}
							for (int i = 0; i < 3; i++) {
								reels[i].locked = false;
							}
							state = GameState.GAMEACTIVE;
						}

						platform.logGemSpend(1, 0);
					}

				}

				if ((new ClickArea(60, 300, 520, 110).contains(vx, vy, 4))) {
					if (coins > 4) {
						for (int i = 0; i < Light.LIGHTCOUNT.ordinal(); i++) {
							if (i < Light.BARS.ordinal()) {
								lights[i]=false;
							} else {
								lights[i]=true;
							}
						}
						coins -= 5;
						currentReel = 5;
						if (soundOn) {
							lastSoundId = sounds[3].play();
						}

						// When reels 0 and 1 already match, all reels respin with staggered step
						// counts of 20, 25 and 30, so they stop left to right.
						if (reelStrips[0][reels[0].symbolIndex] == reelStrips[1][reels[1].symbolIndex]) {
							reels[0].steps = 20;
							reels[1].steps = 25;
							reels[2].steps = 30;
							cancelPressed = true;
							state = GameState.RESPINNUDGE;
						} else {
							cancelPressed = true;
							state = GameState.NUDGESELECT;
						}

						betMenuOpen = false;
						platform.logGemSpend(2, 0);
					}
				}

				// feature spin
				if ((new ClickArea(60, 410, 520, 110).contains(vx, vy, 4))) {
					if (coins > 9) {
						for (int i = 0; i < Light.LIGHTCOUNT.ordinal(); i++) {
							if (i < Light.BARS.ordinal()) {
								lights[i]=false;
							} else {
								lights[i]=true;
							}
						}
						coins -= 10;
						holdCount2 = 0;
						bonus = 0;
 						bonusActive = true;
						currentReel = MathHelper.randomInt(10, 22);
						spinner.startSpin(currentReel);
						reels[0].steps = 5;
						reels[1].steps = 10;
						reels[2].steps = 15;
						state = GameState.RESPINFEATURE;
						bonusActive2 = false;
						cancelPressed = false;

						if (soundOn) {
							lastSoundId = sounds[3].play();
						}
						frameRegions[0].setArea(0, 1762, 96, 64);
						dimSprites[0].setArea(0, 1826, 96, 64);
						frameRegions[4].setArea(288, 1762, 96, 64);
						dimSprites[4].setArea(288, 1826, 96, 64);
						for (int i = 0; i < 3; i++) {
							reels[i].wonFlag = 0;
							reels[i].locked = false;
						}
 						betMenuOpen = false;
						platform.logGemSpend(3, 0);
					}
				}

				if ((new ClickArea(60, 520, 520, 110).contains(vx, vy, 4))) {
					if (coins > 19) {
						for (int i = 0; i < Light.LIGHTCOUNT.ordinal(); i++) {
							if (i < Light.BARS.ordinal()) {
								lights[i]=false;
							} else {
								lights[i]=true;
							}
						}
						coins -= 20;
						bonusActive = true;
						bonus = 0;
						currentReel = 9;
						cancelPressed = true;
						state = GameState.WINSPINSELECT;
						betMenuOpen = false;
						platform.logGemSpend(4, 0);
					}
				}

				if ((new ClickArea(60, 630, 520, 110).contains(vx, vy, 4))) {
					if (coins > 99) {
						for (int i = 0; i < Light.LIGHTCOUNT.ordinal(); i++) {
							if (i < Light.BARS.ordinal()) {
								lights[i]=false;
							} else {
								lights[i]=true;
							}
						}
						coins -= 100;
						featureCount += 10;
						// featureCount is capped at 99 and cashPotions at 500, however often this
						// tier is bought.
						if (featureCount > 99) featureCount = 99;
						cashPotions += 50;
						if (cashPotions > 500) cashPotions = 500;
						bonusActive = true;

						bonus = 0;
						respinCount = 1;
						currentReel = 9;
						holdCount2 = 0;
						// respinCount 1 lights the first lamp below WHEEL1, the same lamp
						// finishRespin uses for count 1.
						lights[Light.WHEEL1.ordinal() - respinCount] = true;
						bonusBlocked = true;
						cashPot = false;
						betPressed = false;
						chaseMove = false;
						chaseUsed = false;
						achievementBlocked = false;
						cashPotUsed = false;
						featureArmed = false;
						cashBlocked = false;
						cashArmed = false;
						cashWin = false;

						if (soundOn) {
							lastSoundId = sounds[3].play();
						}
						frameRegions[0].setArea(0, 1760, 96, 64);
						dimSprites[0].setArea(0, 1824, 96, 64);
						state = GameState.FEATUREWIN;
						for (int i = 0; i < 3; i++) {
							reels[i].wonFlag = 0;
							reels[i].locked = false;
						}
						betMenuOpen = false;
						platform.logGemSpend(5, 0);
					}
				}
			}
			return true;
		}

		if (buyShown) {
			if ((new ClickArea(86, 750, 132, 73).contains(vx, vy, 4))) {
				buyShown = false;
				fadeAlpha = 0.0f;
				displayCoins = 0;
				platform.closeShop();
			}
			if ((new ClickArea(60, 150, 520, 110).contains(vx, vy, 4))) {
				// Starting the offer sets fadeAlpha to 1, so further taps are ignored until a
				// purchase tap or closing the shop resets it to 0.
				if (fadeAlpha == 0.0f) {
					displayCoins = 0;
					fadeAlpha = 1.0f;
					platform.startFreeGemsOffer();
				}
			}
			if ((new ClickArea(60, 400, 520, 110).contains(vx, vy, 4))) {
				fadeAlpha = 0f;
				platform.purchase("net.weltelix.megamixer.buy10gems");
			}
			if ((new ClickArea(60, 510, 520, 110).contains(vx, vy, 4))) {
				fadeAlpha = 0f;
				platform.purchase("net.weltelix.megamixer.buy100gems");
			}
			if ((new ClickArea(60, 620, 520, 110).contains(vx, vy, 4))) {
				fadeAlpha = 0f;
				platform.purchase("net.weltelix.megamixer.buy500gems");
			}
			return true;
		}

		if (confirmOpen || confirmPending) {
			if ((new ClickArea(86, 500, 132, 73).contains(vx, vy, 4))) {
				confirmOpen = false;
				confirmPending = false;

				for (int i = 0; i < 5; i++) {
					int idx = Light.CANCEL.ordinal() + i;
					// For the five buttons from CANCEL onward, the lit frame sits 864 pixels (1728
					// / 2) below the dim one in the atlas.
					frameRegions[i] = new SheetRegion(atlas, symbolRects[idx].left, symbolRects[idx].top + 1728 / 2, symbolRects[idx].width, symbolRects[idx].height);
					dimSprites[i] = new SheetRegion(atlas, symbolRects[idx].left, symbolRects[idx].top, symbolRects[idx].width, symbolRects[idx].height);
				}
			}
			if ((new ClickArea(268, 500, 270, 73).contains(vx, vy, 4))) {
				confirmOpen = false;
				confirmPending = false;
				betMenuOpen = true;
			}
			return true;
		}

		if (creditDisplayed) {
			if ((new ClickArea(205, 500, 234, 73).contains(vx, vy, 4))) {
				creditDisplayed = false;
				coinTimer = 0;
				if (!adsDisabled) {
					platform.showInterstitial();
				}
			}
			return true;

		}

		if (debugMode) {
			if ((new ClickArea(205, 370, 234, 62).contains(vx, vy, 4))) {
				platform.onPanelButton();
			}
		}

		if (creditsShown || debugMode || achievementsShown) {
			// The top-right close box shuts all three panels and consumes the touch.
			if ((new ClickArea(540, 20, 80, 80).contains(vx, vy, 4))) {
				debugMode = false;
				creditsShown = false;
				achievementsShown = false;
				return true;
			}
		}

		boolean anyPressed = false;

		/**** SLOT START **********************/
		if ((symbolRects[Light.COINSLOT.ordinal()].contains(vx, vy, 4))) {
			autoSpin = true;
			anyPressed = true;
		}

		/*************** START ***************/
		if (symbolRects[Light.START.ordinal()].contains(vx, vy, 4)) {
			bonusActive2 = true;
			anyPressed = true;
		}

		/************ CANCEL ************************/
		if (symbolRects[Light.CANCEL.ordinal()].contains(vx, vy, 4)) {
			cancelPressed = true;
			anyPressed = true;
		}

		/****************** HOLD ONE ************************/
		if ((symbolRects[Light.HOLD1.ordinal()].contains(vx, vy, 4))) {
			bonusSteps = 1;
			anyPressed = true;
		}

		/****************** HOLD TWO ************************/
		if ((symbolRects[Light.HOLD2.ordinal()].contains(vx, vy, 4))) {
			bonusSteps = 2;
			anyPressed = true;
		}

		/****************** HOLD THREE ************************/
		if ((symbolRects[Light.HOLD3.ordinal()].contains(vx, vy, 4))) {
			bonusSteps = 3;
			anyPressed = true;
		}

		/****************** HI BUTTON ************************/
		if ((symbolRects[Light.HIBUTTON.ordinal()].contains(vx, vy, 4))) {
			forceHi = true;
			anyPressed = true;
		}

		/****************** LO BUTTON ************************/
		if ((symbolRects[Light.LOBUTTON.ordinal()].contains(vx, vy, 4))) {
			forceLo = true;
			anyPressed = true;
		}

		/****************** HOLD ***************************/
		if ((symbolRects[Light.HOLD3.ordinal()].contains(vx, vy, 4))) {
			bonusSteps = 3;
			anyPressed = true;
		}


		if ((new ClickArea(540, 260, 80, 80).contains(vx, vy, 4))) {
			anyPressed = true;
		}

		// Touches above the top of the layout form a menu strip split into 128-unit bands. From
		// left to right they are achievements, credit limit, sound, debug and credits.
		if (!menuLocked && vy < -24) {
			if (vx < 128) {
				achievementsShown = !achievementsShown;
				debugMode = false;
				creditsShown = false;
			} else if (vx < 256) {
				// Cycles 1, 2, 3 and back to 1; a starting value of 0 becomes 1.
				creditLimit++;
				if (creditLimit > 3) creditLimit = 1;
				layoutLamps();
				debugMode = false;
				achievementsShown = false;
				creditsShown = false;
			} else {
				if (vx >= 384) {
					if (vx < 512) {
						debugMode = !debugMode;
						achievementsShown = false;
						creditsShown = false;
					} else {
						creditsShown = !creditsShown;
						debugMode = false;
						achievementsShown = false;
					}
				} else {
					soundOn = !soundOn;
					debugMode = false;
					achievementsShown = false;
					creditsShown = false;
				}
			}
		}

		// Any machine button press clears bonusIndex, which also switches off the link area
		// checked at the top of this method.
		if (anyPressed) {
			bonusIndex = 0;
		}

		return true;
		}

	@Override
	public boolean touchDragged (int screenX, int screenY, int pointer) {
		// Drags are not handled.
		return false;
	}

	@Override
	public boolean touchUp (int x, int y, int pointer, int button) {
		int vy = (int)((float)y / scaleY);
		autoSpin = false;
		bonusActive2 = false;
		cancelPressed = false;
		bonusSteps = 0;
		forceHi = false;
		forceLo = false;
		// The shop opens on release only after 1 to 3 presses, and only for a release strictly
		// between y 920 and 984 in layout units.
		if (holdPresses > 0 && holdPresses < 4 && vy < 984 && vy > 920) {
			buyShown = true;
			platform.openShop();
		}

		coinTimer = 0;
		return true;
	}

	void payOutWin() {
		// update returns a 1-based stop position. Stop 3 lights the third lamp from WHEEL1 and
		// clears the rest; 0 clears all twelve.
		int stopped = spinner.update(deltaTime);
		for (int i = Light.WHEEL1.ordinal(); i < Light.WHEEL12.ordinal() + 1; i++) {
			if (i - Light.WHEEL1.ordinal() == stopped - 1) {
				lights[i] = true;
			} else {
				lights[i] = false;
			}
		}
		if (spinTimer == 0) {
			if (lights[Light.COINSLOT.ordinal()]) {
				lights[Light.COINSLOT.ordinal()] = false;
			} else {
				lights[Light.COINSLOT.ordinal()] = true;
			}

			// holdCount walks down through every lamp, toggling one per tick and wrapping from 0
			// back to LIGHTCOUNT - 1.
			if (holdCount == 0) {
				holdCount = Light.LIGHTCOUNT.ordinal();
			}
			holdCount--;

			if (lights[holdCount]) {
				lights[holdCount] = false;
			} else {
				lights[holdCount] = true;
			}
		}

		if(autoSpin) {
			// Capped at 4 so that the shop shortcut in touchUp only answers the first three
			// presses.
			if (holdPresses < 4) {
				holdPresses++;
			}

			if (autoSpinCount > 0) {
				for (int i = 0; i < Light.LIGHTCOUNT.ordinal(); i++) {
					if (i < Light.BARS.ordinal()) {
						lights[i]=false;
					} else {
						lights[i]=true;
					}
				}

				// Lamps WHEEL1 - 1 to WHEEL1 - 10 show holdCount2 as a bar: holdCount2 of 4 lights
				// the first four below WHEEL1.
				for (int i = 1; i < 11 ; i++) {
					if (i > holdCount2) {
						lights[Light.WHEEL1.ordinal() - i]=false;
					} else {
						lights[Light.WHEEL1.ordinal() - i]=true;
					}
				}

				lights[Light.WINBANK.ordinal()]=true;
				lights[Light.CREDITS.ordinal()]=true;
				lights[Light.MEGA.ordinal()]=true;
				lights[Light.MIXER.ordinal()]=true;


				for (int i = 0; i < 3; i++) {
					reels[i].locked = false;
				}

				// Banked spins move into spinCount at most ten at a time: 23 banked gives 10 now
				// and leaves 13.
				if (autoSpinCount > 9) {
					spinCount += 10;
					autoSpinCount -= 10;
				} else {
					spinCount += autoSpinCount;
					autoSpinCount = 0;
				}

				state = GameState.GAMEACTIVE;
				if (soundOn) {
					lastSoundId = sounds[4].play();
				}
				bonusActive = false;
			} else {
				// With nothing banked and no spins left, an interstitial refills the bank with
				// ten, which the next press moves into spinCount.
				if (spinCount == 0) {
					platform.showInterstitial();
					coinTimer = 0;
					autoSpinCount = 10;
				}
			}
			autoSpin = false;
		}

	}
	void stopReelsFeature() {
		boolean needsSpinning = false;
		// Only the result of the last reel that still had steps survives the loop, so the state
		// changes once that reel reports it has stopped.
		for (int i = 0; i < 3; i++) {
			if (reels[i].steps > 0) {
 				needsSpinning = reels[i].advance(maxCash, deltaTime);
				reels[i].draw();
			}
		}

		// While reel 1 is at rest on the same symbol as reel 0, it gets two more steps; this
		// repeats each frame until the two differ.
		if (reels[1].steps == 0) {
			if (reelStrips[0][reels[0].symbolIndex] == reelStrips[1][reels[1].symbolIndex]) {
				reels[1].steps = 2;
				needsSpinning = true;
			}
		}
		if (!needsSpinning) {
			state = GameState.FEATUREMOVE;
		}
	}

	void stopReelsNudge() {
		boolean spinning = false;
		for (int i = 0; i < 3; i++) {
			if (reels[i].steps > 0) {
				spinning = reels[i].advance(maxCash, deltaTime);
				reels[i].draw();
			}
		}

		if (reels[1].steps == 0) {
			if (reelStrips[0][reels[0].symbolIndex] == reelStrips[1][reels[1].symbolIndex]) {
				reels[1].steps = 2;
				spinning = true;
			}
		}

		if (!spinning) {
			state = GameState.NUDGESELECT;
		}
	}

	/**
	 * Respin awards are keyed by respinCount. Above 10 it hands over to STOPPAWINMOVE with all
	 * three reels given 22 steps. Values 3 to 7 keep the reels running until they settle. Any
	 * other value moves no reel, so spinning stays false and the award runs on the first call.
	 */
	void finishRespin() {
		boolean spinning = false;
		if (respinCount > 10) {
			respinCount = 0;
			state = GameState.STOPPAWINMOVE;
			currentSymbol = Symbol.BAR;
			for (int i = 2; i >= 0; i--) {
				reels[i].steps = 22;
			}
			currentReel = 1;
		} else {
			switch (respinCount) {
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
					for (int i = 0; i < 3; i++) {
						if (reels[i].steps > 0) {
							spinning = reels[i].advance(maxCash, deltaTime);
							reels[i].draw();
						}
					}

					if (reels[1].steps == 0) {
						if (reelStrips[0][reels[0].symbolIndex] == reelStrips[1][reels[1].symbolIndex]) {
							reels[1].steps = 2;
							spinning = true;
						}
					}
					break;
				default:
					break;
			}

			// The respin lamps sit just below WHEEL1, one per count: respinCount 3 lights index
			// WHEEL1 - 3. Counts above 10 never reach this line.
			lights[Light.WHEEL1.ordinal() - respinCount] = true;

			if (!spinning || respinCount == 2 || respinCount == 8 || respinCount == 9 || respinCount == 10) {
				for (int i = Light.WHEEL1.ordinal(); i < Light.LIGHTCOUNT.ordinal(); i++) {
					if (i < Light.BARS.ordinal()) {
						lights[i] = false;
					} else {
						lights[i] = true;
					}
				}
				currentReel = 9;
				cashPot = false;
				betPressed = false;
				bonusBlocked = false;
				chaseMove = false;
				chaseUsed = false;
				achievementBlocked = false;
				cashPotUsed = false;
				featureArmed = false;
				cashBlocked = false;
				cashArmed = false;
				cashWin = false;

				// Every award flag is cleared above, then each respinCount from 2 to 10 sets
				// exactly one of them; counts 0 and 1 leave every flag false.
				switch (respinCount) {
					case 2:
						featureArmed = true;
						break;
					case 3:
						chaseUsed = true;
						break;
					case 4:
						cashPotUsed = true;
						break;
					case 5:
						betPressed = true;
						break;
					case 6:
						cashPot = true;
						break;
					case 7:
						cashBlocked = true;
						break;
					case 8:
						achievementBlocked = true;
						break;
					case 9:
						chaseMove = true;
						break;
					case 10:
						cashArmed = true;
						break;
				}

				if (soundOn) {
					lastSoundId = sounds[3].play();
				}

				frameRegions[0].setArea(0, 1760, 96, 64);
				dimSprites[0].setArea(0, 1824, 96, 64);
				state = GameState.FEATUREWIN;

				for (int i = 0; i < 3; i++) {
					reels[i].wonFlag = 0;
				}
			}
		}
	}

}
