package net.weltelix.megamixer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;

import v0.n_2;

public class MegaMixerScreen implements com.badlogic.gdx.d_2, InputProcessor {  
	
	/**
	 * A hit rectangle given by its top-left corner and its size.
	 */
	public class ClickArea {
		int left;
		int top;
		int width;
		int height;
		
		ClickArea(int ileft, int itop, int iwidth, int iheight) {
			left =ileft;
			top = itop;
			width = iwidth;
			height = iheight;
		}
		
		// the area is widened by margin on every side, and by three times the margin at the bottom
		public boolean contains(int tx, int ty, int margin) {
			return tx >= left - margin && tx <= left + width + margin && ty >= top - margin && ty <= top + height + margin * 3;
		}
	}
	
	enum GameState {
	    PASSIVE,		// no credits, or not started
	    GAMEACTIVE,		// credits available, idle
	    SPINNING,		// spin in progress
	    CASHWIN,		// cash awarded
	    FEATUREMOVE,	// feature move in progress
	    FEATUREWIN,		// feature win selection pending
	    NUDGESELECT,	// nudge selection active
	    NUDGEWAIT,		// displaying nudge result
	    NUDGEMOVE,		// moving reel after nudge
	    WINSPINSELECT,	// win spin selection active
	    WINSPINWAIT,	// displaying result of win spin before moving
	    WINSPINMOVE,	// moving after win spin
	    STEPPASELECT,	// step pa selection active
	    STEPPAMOVE,		// moving reel after step pa
	    STOPPAWINWAIT, // displaying possible wins caused by Win Stop Pa act
	    STOPPAWINMOVE,	// moving reel after Win Stop PA act
	    CHASEWAIT,		// displaying possible wins caused by Chase PA act
	    CHASEMOVE,		// moving reels after Chase Fwd act
	    WINGRAB,		// Win Grab action
	    HILOMOVE,		// moving after Hi/Lo action
	    HILOCASH,		// cash win after Hi/Lo
	    CASHPOT,		// moving after Cash Pot action
	    SKILLCASH,		// moving after Skill Cash action
	    MEGAMIX,		// moving after Mega Mix action
	    COPYRIGHT,		// display copyright information
	    SUSPENDED,
	    RESPINTOUR,
	    RESPINNUDGE,
	    RESPINFEATURE;
	};
	
	enum Symbol {
		LEMON,
		ORANGE,
		PLUM,
		PEAR,
		GRAPES,
		BELL,
		MELON,
		BAR
	};
	
	Meter spinner;
	
	Reel[] reels;
	
	public static e7.a_2 achievements;

	w0.g_2 wheelFrame;
	
	w0.g_2 cashSprite;
	
	w0.g_2 hiLoSprite;
	w0.g_2 bannerSprite;
	w0.g_2 backdrop;
	
	w0.g_2[] frameRegions;
	w0.g_2[] dimSprites;
	float deltaTime = 0.0F;
	boolean[] lights;
	
	int maxCash = 1200;
	u0.d_2[] sounds = new u0.d_2[20];
	
	// selected feature, set from the wheel level
	boolean nudgeFeature;
	boolean stopPaFeature;
	boolean chaseFeature;
	boolean stepPaFeature;
	boolean winSpinFeature;
	boolean cashPotFeature;
	boolean hiLoFeature;
	boolean winGrabFeature;
	boolean skillCashFeature;
	boolean megaMixFeature;
	boolean jackpotFeature;
	
	boolean startPressed = false;
	boolean actionPressed = false;
	boolean hiPressed = false;
	boolean loPressed = false;
	boolean bonusActive = false;
	
	GameState state;
		
	long startTime;
	long soundId;

	public boolean debugMode = false;
	public boolean creditsShown = false;
	public boolean achievementsShown = false;
	public boolean betMenuOpen = false;
	public boolean buyShown = false;
	public boolean confirmOpen = false;
	public boolean confirmPending = false;
	public boolean creditDisplayed = false;

	int bonusIndex = 0;
	boolean mixBonus = false;
	int respinStage = 0;
	int demoMode = 0;
	int tutorialStep = 0;
	int betCount = 0;

	public boolean soundOn = true;

	int credits;
	int winBank;
	int ladderLight;
	int featureValue;
	int featureCount;
	int featureLevel;
	int displayedLevel;
	boolean hiActive;
	boolean nudgeUpActive;
	boolean nudgeDownActive;
	float flashTimer;
	float moveTimer;
  
	final Symbol[][] reelStrips;
	ClickArea[] symbolRects;
	
	Symbol currentSymbol;
	n_2 atlas;
	n_2 atlasBoosts;
	
	boolean[] achievementFlags = { false, false, false, false, false, false, false, false };

	void updateChaseMove() {
		if (reels[0].steps == 1) {
			int bars = 0;
			for (int i = 0; i < 3; i++) {
				// Strips hold 22 symbols, so the position below index 0 wraps to 21.
				int below = reels[i].symbolIndex - 1;
				if (below < 0) {
					below = 21;
				}
				if (reelStrips[i][below] == Symbol.BAR) {
					bars++;
				}
			}
			// The chase only stops where exactly one reel has a BAR just below its current symbol.
			// Otherwise every reel gets two more steps.
			if (bars != 1) {
				for (int i = 0; i < 3; i++) {
					reels[i].steps = 2;
				}
				// Reel 2 gets one step fewer when it shows the same index as reel 0, so the two
				// end up apart.
				if (reels[0].symbolIndex == reels[2].symbolIndex) {
					reels[2].steps = 1;
				}
			}
		}
		int moving = 0;
		for (int i = 0; i < 3; i++) {
			if (reels[i].steps > 0) {
				moving = reels[i].advance(maxCash, deltaTime);
				reels[i].updateDisplay();
			}
		}
		if (moving == 0) {
			if (soundOn) {
				soundId = sounds[0].play();
			}
			state = GameState.CHASEWAIT;
			moveTimer = 0.0F;
		}
	}
   
   @Override
   public boolean keyUp(int keycode) {
	   // This condition must match the one in keyDown, so every BACK that was caught there is also
	   // consumed here.
	   if (keycode == Keys.BACK && (debugMode || creditsShown || achievementsShown || 
		   betMenuOpen || buyShown || confirmOpen || confirmPending ||
	       creditDisplayed || bonusIndex > 0)) 
       {
		   debugMode = false;
		   creditsShown = false;
		   achievementsShown = false;
		   betMenuOpen = false;
		   // Only the buy screen needs the lamps laid out again on close.
		   if (buyShown)
		   {
			   buyShown = false;
			   layoutLamps();
			   achievements.g();
		   }
		   confirmOpen = false;
		   confirmPending = false;
		   creditDisplayed = false;
		   bonusIndex = 0;
		   Gdx.input.setCatchBackKey(false); // let the BACK key through again
		   return true;
      }
      return false;
   }
   
   @Override
   public boolean keyDown(int keycode) {
	   if (keycode == Keys.BACK && (debugMode || creditsShown || achievementsShown || 
	       betMenuOpen || buyShown || confirmOpen || confirmPending ||
	       creditDisplayed || bonusIndex > 0)) 
       {
	      Gdx.input.setCatchBackKey(true); // prevent BACK key from exiting the application
	   }
	   return false;
   }
   
   @Override
   public boolean keyTyped(char character) {
      return false;
   }

	void updateChaseWait() {
		if (flashTimer == 0.0F) {
			if (lights[Light.CANCEL.ordinal()]) {
				lights[Light.CANCEL.ordinal()] = false;
			} else {
				lights[Light.CANCEL.ordinal()] = true;
			}
		}
		// the shaded reel moves on faster the higher the ladder has climbed
		if ((moveTimer += deltaTime * 20.0F) > (ladderLight - 25) / 2) {
			moveTimer = 0.0F;
			if (soundOn) {
				soundId = sounds[5].play();
			}
			// This moves the single unshaded reel on 0 → 1 → 2 → 0. It only works while exactly
			// two reels are shaded.
			if (!reels[0].shaded) {
				reels[0].shaded = true;
				reels[1].shaded = false;
			} else if (reels[1].shaded) {
				reels[2].shaded = true;
				reels[0].shaded = false;
			} else {
				reels[1].shaded = true;
				reels[2].shaded = false;
			}
		}
		if (actionPressed) {
			actionPressed = false;
			// If no reel is unshaded, featureValue keeps its previous value.
			if (!reels[0].shaded) {
				featureValue = 0;
			} else if (!reels[1].shaded) {
				featureValue = 1;
			} else if (!reels[2].shaded) {
				featureValue = 2;
			}
			int steps = y0.b_2.e(0, 16) + 4;
			for (int i = 0; i < 3; i++) {
				reels[i].steps = steps;
			}
			GameState next;
			if (reelStrips[featureValue][reels[featureValue].symbolIndex] == Symbol.BAR) {
				if (soundOn) {
					soundId = sounds[8].play();
				}
				// A BAR on the chosen reel climbs one rung. ladderLight counts down as the ladder
				// climbs, so the new rung lights and the one it left goes dark.
				ladderLight--;
				lights[ladderLight] = true;
				lights[ladderLight + 1] = false;
				if (ladderLight != Light.ONEHUNDRED.ordinal()) {
					next = GameState.CHASEMOVE;
				} else {
					next = GameState.CASHWIN;
				}
			} else {
				// A miss costs one of the three chances set when the chase starts. At zero the
				// rung reached so far is paid.
				featureCount--;
				if (soundOn) {
					soundId = sounds[6].play();
				}
				if (featureCount != 0) {
					next = GameState.CHASEMOVE;
				} else {
					next = GameState.CASHWIN;
				}
			}
			state = next;
		}
		// This is only reached right after an action, since this method runs in CHASEWAIT. The
		// fresh draw replaces the steps set above.
		if (state == GameState.CHASEMOVE) {
			lights[ladderLight - 1] = false;
			int steps = y0.b_2.e(0, 16) + 4;
			for (int i = 0; i < 3; i++) {
				reels[i].steps = steps;
			}
		}
		if (state == GameState.CASHWIN) {
			for (int i = 0; i < 3; i++) {
				reels[i].shaded = false;
			}
			frameRegions[0].e(0, 1762, 96, 64);
			dimSprites[0].e(0, 1826, 96, 64);
			frameRegions[4].e(288, 1762, 96, 64);
			dimSprites[4].e(288, 1826, 96, 64);
			// Every symbol-row lamp is cleared before the row and win lamp of the rung reached are
			// lit. Rungs not listed here leave all of them off.
			for (int light = Light.BARS.ordinal(); light < Light.LIGHTCOUNT.ordinal(); light++) {
				lights[light] = false;
			}
			if (ladderLight == Light.ONEHUNDRED.ordinal()) {
				lights[Light.BARS.ordinal()] = true;
				lights[Light.BARSWIN.ordinal()] = true;
			} else if (ladderLight == Light.FIFTY.ordinal()) {
				lights[Light.MELONS.ordinal()] = true;
				lights[Light.MELONWIN.ordinal()] = true;
			} else if (ladderLight == Light.TWENTYFIVE.ordinal()) {
				lights[Light.BELLS.ordinal()] = true;
				lights[Light.BELLSWIN.ordinal()] = true;
			} else if (ladderLight == Light.FIFTEEN.ordinal()) {
				lights[Light.GRAPES.ordinal()] = true;
				lights[Light.GRAPESWIN.ordinal()] = true;
			} else if (ladderLight == Light.TEN.ordinal()) {
				lights[Light.PEARS.ordinal()] = true;
				lights[Light.PEARSWIN.ordinal()] = true;
			} else if (ladderLight == Light.EIGHT.ordinal()) {
				lights[Light.ORANGES.ordinal()] = true;
				lights[Light.ORANGESWIN.ordinal()] = true;
			} else if (ladderLight == Light.FOUR.ordinal()) {
				lights[Light.LEMONS.ordinal()] = true;
				lights[Light.LEMONSWIN.ordinal()] = true;
			} else if (ladderLight == Light.TWO.ordinal()) {
				lights[Light.ANYPAIR.ordinal()] = true;
				lights[Light.ANYPAIRWIN.ordinal()] = true;
			}
		}
	}

	void updateFeatureMove() {
		int wheel = spinner.update(deltaTime);
		for (int light = Light.WHEEL1.ordinal(); light < Light.WHEEL12.ordinal() + 1; light++) {
			// Position 1 lights WHEEL1 and position 12 lights WHEEL12, so WHEEL1 to WHEEL12 must
			// be consecutive ordinals.
			if (light - Light.WHEEL1.ordinal() == wheel - 1) {
				lights[light] = true;
			} else {
				lights[light] = false;
			}
		}
		if (spinner.isStopped()) {
			for (int i = 0; i < 3; i++) {
				reels[i].offset = 0;
			}
			nudgeUpActive = false;
			nudgeDownActive = false;
			// the guess was right, or this is the first move: climb one level
			if (hiActive && wheel > featureCount || !hiActive && wheel < featureCount || featureLevel == 0) {
				cashPotFeature = false;
				nudgeFeature = false;
				stopPaFeature = false;
				chaseFeature = false;
				stepPaFeature = false;
				winGrabFeature = false;
				winSpinFeature = false;
				hiLoFeature = false;
				skillCashFeature = false;
				megaMixFeature = false;
				// With mixBonus, the first move jumps straight to level 3 and lights both MIX
				// lamps.
				if (featureLevel == 0 && mixBonus) {
					lights[Light.MIXSTOP.ordinal()] = true;
					lights[Light.MIXGRAB.ordinal()] = true;
					featureLevel = 3;
				} else {
					featureLevel = featureLevel + 1;
				}
				displayedLevel = featureLevel;
				state = GameState.FEATUREWIN;
				if (soundOn) {
					soundId = sounds[8].play();
				}
			} else {
				featureLevel = 0;
				// A loss drops back to level 0. With no credits left, every lamp goes off, all
				// reels are shaded and the win bank is emptied.
				if (credits > 0) {
					state = GameState.GAMEACTIVE;
				} else {
					state = GameState.PASSIVE;
					for (int i = 0; i < Light.LIGHTCOUNT.ordinal(); i++) {
						lights[i] = false;
					}
					for (int i = 0; i < 3; i++) {
						reels[i].shaded = true;
					}
					winBank = 0;
				}
				if (soundOn) {
					soundId = sounds[6].play();
				}
				// The five button frames are rebuilt from the click areas starting at CANCEL. The
				// lit frame sits 864 pixels below the unlit one in the atlas.
				for (int i = 0; i < 5; i++) {
					int area = Light.CANCEL.ordinal() + i;
					frameRegions[i] = new w0.g_2(atlas, symbolRects[area].left, symbolRects[area].top + 864, symbolRects[area].width, symbolRects[area].height);
					dimSprites[i] = new w0.g_2(atlas, symbolRects[area].left, symbolRects[area].top, symbolRects[area].width, symbolRects[area].height);
				}
			}
		}
	}
   
   @Override
   public boolean mouseMoved( int x, int y ) {
      return false;
   }

	void updateFeatureWin() {
		// alternate between HI and LO
		if ((moveTimer += deltaTime * 50.0F) > 32.0F) {
			moveTimer = 0.0F;
			// Here featureCount counts the three sound ticks of each swap. It is overwritten with
			// the wheel position once a guess is made.
			featureCount = 0;
			if (hiActive) {
				if (soundOn) {
					soundId = sounds[11].play();
				}
				hiActive = false;
				lights[Light.HIBUTTON.ordinal()] = false;
				lights[Light.LOBUTTON.ordinal()] = true;
			} else {
				if (soundOn) {
					soundId = sounds[10].play();
				}
				hiActive = true;
				lights[Light.HIBUTTON.ordinal()] = true;
				lights[Light.LOBUTTON.ordinal()] = false;
			}
		}
		if (soundOn) {
			// Ticks fall at 8, 16 and 24, about 0.16, 0.32 and 0.48 s into each swap. The first
			// and last sounds trade places with the direction.
			if (moveTimer > 8.0F && featureCount == 0) {
				soundId = (hiActive ? sounds[18] : sounds[16]).play(0.2F);
				featureCount = 1;
			}
			if (moveTimer > 16.0F && featureCount == 1) {
				soundId = sounds[17].play(0.2F);
				featureCount = 2;
			}
			if (moveTimer > 24.0F && featureCount == 2) {
				soundId = (hiActive ? sounds[16] : sounds[18]).play(0.2F);
				featureCount = 3;
			}
		}
		if (flashTimer == 0.0F) {
			// Ladder lamps sit at ordinals just below WHEEL1, one per level, so featureLevel must
			// not exceed WHEEL1's ordinal.
			if (lights[Light.WHEEL1.ordinal() - featureLevel]) {
				lights[Light.WHEEL1.ordinal() - featureLevel] = false;
			} else {
				lights[Light.WHEEL1.ordinal() - featureLevel] = true;
			}
			if (lights[Light.CANCEL.ordinal()]) {
				lights[Light.CANCEL.ordinal()] = false;
			} else {
				lights[Light.CANCEL.ordinal()] = true;
			}
		}
		// take the feature of the current level
		if (actionPressed || featureLevel == 11 || respinStage > 0) {
			if (soundOn) {
				soundId = sounds[15].play();
			}
			actionPressed = false;
			if (respinStage == 0) {
				stopPaFeature = false;
				winGrabFeature = false;
				stepPaFeature = false;
				hiLoFeature = false;
				nudgeFeature = false;
				cashPotFeature = false;
				skillCashFeature = false;
				winSpinFeature = false;
				chaseFeature = false;
				megaMixFeature = false;
				jackpotFeature = false;
				switch (featureLevel) {
					case 1:
						stopPaFeature = true;
						break;
					case 2:
						winGrabFeature = true;
						break;
					case 3:
						stepPaFeature = true;
						break;
					case 4:
						hiLoFeature = true;
						break;
					case 5:
						nudgeFeature = true;
						break;
					case 6:
						cashPotFeature = true;
						break;
					case 7:
						skillCashFeature = true;
						break;
					case 8:
						winSpinFeature = true;
						break;
					case 9:
						chaseFeature = true;
						break;
					case 10:
						megaMixFeature = true;
						break;
					case 11:
						jackpotFeature = true;
						break;
					default:
						break;
				}
			}
			if (cashPotFeature) {
				state = GameState.CASHPOT;
				frameRegions[0].e(0, 1762, 96, 64);
				dimSprites[0].e(0, 1826, 96, 64);
				frameRegions[4].e(288, 1762, 96, 64);
				dimSprites[4].e(288, 1826, 96, 64);
			} else if (jackpotFeature) {
				state = GameState.CASHWIN;
				frameRegions[0].e(0, 1762, 96, 64);
				dimSprites[0].e(0, 1826, 96, 64);
				frameRegions[4].e(288, 1762, 96, 64);
				dimSprites[4].e(288, 1826, 96, 64);
				ladderLight = Light.ONEHUNDRED.ordinal();
				if (!achievementFlags[7] && demoMode == 0) {
					achievementFlags[7] = true;
					bonusIndex = 8;
					if (soundOn) {
						soundId = sounds[14].play();
					}
					achievements.c(7);
				}
			} else if (nudgeFeature) {
				state = GameState.NUDGESELECT;
				frameRegions[0].e(96, 1762, 96, 64);
				dimSprites[0].e(96, 1826, 96, 64);
			} else if (stopPaFeature) {
				featureValue = y0.b_2.e(3, 6);
				state = GameState.STOPPAWINMOVE;
				frameRegions[0].e(96, 1762, 96, 64);
				dimSprites[0].e(96, 1826, 96, 64);
				currentSymbol = randomSymbol();
				for (int i = 0; i < 3; i++) {
					reels[i].steps = 22;
				}
			} else if (winSpinFeature) {
				featureValue = y0.b_2.e(5, 7);
				state = GameState.WINSPINSELECT;
				frameRegions[0].e(96, 1762, 96, 64);
				dimSprites[0].e(96, 1826, 96, 64);
			} else if (stepPaFeature) {
				featureValue = 0;
				state = GameState.STEPPASELECT;
				frameRegions[0].e(96, 1762, 96, 64);
				dimSprites[0].e(96, 1826, 96, 64);
			} else if (chaseFeature) {
				featureCount = 3;
				state = GameState.CHASEMOVE;
				frameRegions[0].e(96, 1762, 96, 64);
				dimSprites[0].e(96, 1826, 96, 64);
				ladderLight = Light.TWO.ordinal();
				lights[ladderLight] = true;
				for (int i = 0; i < 3; i++) {
					reels[i].steps = 3;
				}
				// This keeps reels 0 and 2 from agreeing modulo 5 when the chase starts.
				if (reels[0].symbolIndex % 5 == reels[2].symbolIndex % 5) {
					reels[2].symbolIndex = reels[2].symbolIndex + 1;
				}
			} else if (winGrabFeature) {
				featureValue = 0;
				state = GameState.WINGRAB;
				frameRegions[0].e(96, 1762, 96, 64);
				dimSprites[0].e(96, 1826, 96, 64);
			} else if (hiLoFeature) {
				for (int i = 0; i < 3; i++) {
					reels[i].steps = 0;
				}
				if (soundOn) {
					soundId = sounds[3].play();
				}
				lights[Light.HIBUTTON.ordinal()] = true;
				lights[Light.LOBUTTON.ordinal()] = false;
				featureValue = y0.b_2.e(0, 12) + 12;
				spinner.startSpin(featureValue);
				ladderLight = 0;
				state = GameState.HILOMOVE;
				for (int i = 0; i < 5; i++) {
					int area = Light.CANCEL.ordinal() + i;
					frameRegions[i] = new w0.g_2(atlas, symbolRects[area].left, symbolRects[area].top + 864, symbolRects[area].width, symbolRects[area].height);
					dimSprites[i] = new w0.g_2(atlas, symbolRects[area].left, symbolRects[area].top, symbolRects[area].width, symbolRects[area].height);
				}
			} else if (skillCashFeature) {
				featureValue = 7;
				ladderLight = Light.TWO.ordinal();
				spinner.setSpeed(featureValue);
				spinner.stopNow();
				state = GameState.SKILLCASH;
				frameRegions[0].e(96, 1762, 96, 64);
				dimSprites[0].e(96, 1826, 96, 64);
			} else if (megaMixFeature) {
				featureValue = 0;
				state = GameState.MEGAMIX;
				frameRegions[0].e(96, 1762, 96, 64);
				dimSprites[0].e(96, 1826, 96, 64);
			}
			// The lamp of the level just taken stays lit, then the level resets.
			lights[Light.WHEEL1.ordinal() - featureLevel] = true;
			featureLevel = 0;
			displayedLevel = 0;
		}
		// gamble on the next wheel position
		if (hiPressed || loPressed) {
			if (tutorialStep == 4) {
				tutorialStep = 5;
			}
			if (soundOn) {
				soundId = sounds[15].play();
			}
			cashPotFeature = false;
			nudgeFeature = false;
			stopPaFeature = false;
			chaseFeature = false;
			stepPaFeature = false;
			winGrabFeature = false;
			winSpinFeature = false;
			hiLoFeature = false;
			skillCashFeature = false;
			megaMixFeature = false;
			featureCount = spinner.getPosition();
			int target;
			do {
				// Below level 3, a HI guess and a LO guess each use their own formula. From level
				// 10 the two formulas are swapped. Levels 3 to 9 use the same draw whatever the
				// guess.
				if (featureLevel < 3) {
					if (hiPressed) {
						featureValue = y0.b_2.e(1, 12 - featureCount + 12) + 12;
					} else {
						featureValue = 12 - featureCount + 12 + y0.b_2.e(0, featureCount + 12);
					}
				} else if (featureLevel < 10) {
					featureValue = y0.b_2.e(1, 12) + 12;
				} else if (hiPressed) {
					featureValue = 12 - featureCount + 12 + y0.b_2.e(0, featureCount + 12);
				} else {
					featureValue = y0.b_2.e(1, 12 - featureCount + 12) + 12;
				}
				if (demoMode == 2) {
					featureValue = 18;
				}
				target = featureValue;
			} while (target % 12 == 0);
			state = GameState.FEATUREMOVE;
			spinner.startSpin(target);
			lights[Light.WHEEL1.ordinal() - featureLevel] = true;
			// Before the spin, this clears the ladder lamps from ONEHUNDRED up to, but not
			// including, LOSE.
			for (int light = Light.ONEHUNDRED.ordinal(); light < Light.LOSE.ordinal(); light++) {
				lights[light] = false;
			}
			if (hiPressed) {
				hiActive = true;
			}
			if (loPressed) {
				hiActive = false;
			}
			if (hiActive) {
				lights[Light.HIBUTTON.ordinal()] = true;
				lights[Light.LOBUTTON.ordinal()] = false;
			} else {
				lights[Light.HIBUTTON.ordinal()] = false;
				lights[Light.LOBUTTON.ordinal()] = true;
			}
		}
	}
}
