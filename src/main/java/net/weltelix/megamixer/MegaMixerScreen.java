/*
 * Plays a three-reel fruit machine with a twelve-segment wheel, a prize ladder and a feature
 * ladder, drawing everything from fixed atlas cells in a 640x960 layout. touchDown and touchUp
 * only set and clear press flags. Each render call advances the clocks and runs the one update
 * method chosen by state. That method reads the flags, moves the Reel and Meter objects and writes
 * the lights array, which the drawing pass then shows. Winnings go into winTotal and bought
 * credits into cashBalance, and render drains them one unit per tick into bank and spinCount.
 * create must run first, since it builds the reels and wheel before loading preferences on the
 * same thread, and finishRound, pause and dispose write the state back through savePreferences.
 */
package net.weltelix.megamixer;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

import java.util.Date;

import platform.PlatformServices;
import support.IconSet;

/**
 * Screen for the three-reel machine; per-frame play is a state machine over GameState, driven by
 * deltaTime, the lamp array and the reel steps counters.
 * <p>
 * Screen state for the mixer machine; most fields round-trip through the ".mixer" preferences, and
 * the keys in loadPreferences and savePreferences must stay identical.
 * <p>
 * Screen that loads every sound, texture and font it uses, cuts sprites from fixed atlas
 * coordinates and keeps the whole machine state in fields; create() must run before resize(), because resize()
 * uses batch, which create() creates.
 * <p>
 * Draws the machine and handles its input. Most game progress is held in flag fields that the
 * touch handlers set and the per-frame methods read.
 */
public class MegaMixerScreen implements ApplicationListener, InputProcessor {
	/**
	 * Rectangle in the same coordinates as the lampAreas table, with y growing downward from
	 * top.
	 */
	public class ClickArea {

		/**
		 * Stored top-down like every lamp rectangle. render flips top into a bottom-up y, and
		 * touchDown converts a touch into this same frame before testing it.
		 */
		int left, top, width, height;

		ClickArea(final int l, final int t, final int w, final int h) {
			left = l;
			top = t;
			width = w;
			height = h;
		}

		// Hit test with a margin; the bottom edge gets three times the margin
		public boolean contains(int x, int y, int border) {

			// Example: the START area (517, 612, 90, 60) with border 4 accepts x from 513 to 611
			// and y from 608 to 684, because the bottom edge reaches 672 plus 12.
			if (x >= left - border && x <= (left + width) + border) {
				if (y >= top - border && y <= (top + height) + (border * 3)) {
					return true;
				}
			}
			return false;
		}
	}

   /**
    * The declaration order doubles as a value rank. searchNudge walks the ordinals from LEMON (0)
    * to BAR (7) and lets later symbols win, and the pay table rises along the same order, from
    * LEMON 4 to BAR 100.
    */
   enum Symbol {LEMON, ORANGE, PLUM, PEAR, GRAPES, BELL, MELON, BAR}

	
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
	}

	/**
	 * Slot numbers are the indexes that create() loads into: slot 0 is bump.wav and slot 19 is boom.wav.
	 */
	Sound[] sounds = new Sound[20];
	/**
	 * setDigits rebuilds these six sprites before each number is drawn, so whichever setDigits
	 * call ran last decides what they show.
	 */
	TextureRegion[] digitRects = new TextureRegion[6];
	/**
	 * A 5x5 grid cut from the daily atlas. The daily panel picks a tile from it using
	 * lastVisitMinutes modulo 25.
	 */
	TextureRegion[] gridTiles = new TextureRegion[25];
	TextureRegion[] cardSlots = new TextureRegion[6];
	TextureRegion[] barRects = new TextureRegion[4];
	TextureRegion[] achievementIcons = new TextureRegion[9];
	/**
	 * Nine button sprites in a 3x3 atlas grid. Slots 0 to 4 are the normal menu buttons, 6 and 7
	 * replace the second button when creditLimit is 1 or 2, and 8 replaces the sound button when
	 * sound is off.
	 */
	TextureRegion[] menuButtonSprites = new TextureRegion[9];
	/**
	 * Six labels, one for each entry of menuIconAreas.
	 */
	CharSequence[] menuLabels = {"Trophies", "Currency", "Sound", "Scores", "Credits", "Help"};
	TextureRegion[] coinIcons = new TextureRegion[6];
	TextureRegion[] menuIconAreas = new TextureRegion[6];
	/**
	 * Pixels per second of deltaTime passed to Reel.advance, with 82 pixels per symbol. At 1200 a
	 * reel moves about 14.6 symbols a second. Hold pattern 4 raises it to 5000.
	 */
	int reelSpeed = 1200;
	float deltaTime = 0;
	/**
	 * Flash clock shared by every state. Actions guarded by tickTimer == 0 happen once per tick
	 * rather than once per frame.
	 */
	float tickTimer;
	/**
	 * Reused by most state methods. Each one zeroes it at its own transitions and counts it at its
	 * own rate of 10, 20 or 50 per second of deltaTime, so the thresholds in different methods are
	 * not comparable without that rate.
	 */
	float timer;
	float animTimer;
	float flashTimer;
	/**
	 * Clock for the free-gem offer in the shop. 0 means idle, a tap on the offer sets it to 1, and
	 * render advances it and draws sparkles from its value modulo 200.
	 */
	public float fadeAlpha = 0;
	/**
	 * Counts completed passes of the free-gem offer clock. render resets it together with
	 * fadeAlpha after the second pass.
	 */
	public int displayCoins = 0;
	/**
	 * Gem balance. The bet menu tiers cost 1, 5, 10, 20 and 100 gems, each day away adds one, and
	 * award adds whatever it is given.
	 */
	int coins;
	int displayWin;
	boolean inPlay = false;
	boolean touchActive;
	boolean holdPressed;
	/**
	 * Press flags. touchDown sets them, the state method of the current frame reads them, and
	 * touchUp clears all of them, so a press is seen only between touch down and up unless a state
	 * method consumes it first.
	 */
	boolean startPressed = false;
	boolean autoSpin = false;
	boolean cancelPressed = false;
	/**
	 * 0 means no hold button is pressed. 1 to 3 name HOLD1 to HOLD3.
	 */
	int pressedHold = 0;
	boolean hiButtonPressed = false;
	boolean loButtonPressed = false;
	boolean collectPressed;
	boolean gamblePressed;
	boolean hiPressed;
	boolean loPressed;
	boolean nudgePressed;
	boolean menuPressed;
	boolean backPressed;
	boolean exitPressed;
	boolean helpPressed;
	boolean soundPressed;
	boolean buyPressed;
	int respinCountB;
	/**
	 * Frame accumulator for the scrolling hold-pattern pages. Every 32 units a new line starts.
	 */
	int scrollLineTimer = 0;
	/**
	 * Position of the attract-mode lamp walk in payOutWin. 0 makes the next tick wrap to the last
	 * lamp.
	 */
	int attractLamp;
	int scrollLineCount = 0;
	/**
	 * Cash pot value, shown as four digits. Spins grow it by 2 and the 100-gem tier by 50, capped
	 * at 500.
	 */
	int cashPotAmount;
	boolean cashPotCollected = false;
	/**
	 * Changes meaning with the state. In line scoring, updatePick, the chase and skill cash it is
	 * a Lamp ordinal from ONEHUNDRED to TWO. In the gamble, hi/lo and mega mix paths it counts
	 * rungs above LOSE, from 0 to 8, and LOSE minus that count gives the lamp.
	 */
	int winIndex;
	int nudgeCount = 0;
	int winSpinCount;
	/**
	 * Changes meaning with the feature: the chosen reel in reel step and chase, the moves or spins
	 * left in win stop, super spins and nudges, a wheel segment count for startSpin, and the wheel
	 * speed in skill cash.
	 */
	int currentReel;
	int stepCount;
	int chaseIndex;
	int hiLoValue;
	boolean[] featureFlags = new boolean[3];
	/**
	 * Written by Meter.update on every turning frame, and read by Meter.draw to choose between the
	 * plain and glowing wheel sprite.
	 */
	boolean wheelGlowing = false;
	/**
	 * Frame countdown for the animator. render lowers it, the value 2 plays the closing sound and
	 * 1 lets it end. 1000 follows a top prize, and hold patterns 3 and 4 set 500.
	 */
	public int bonus = 0;
	/**
	 * Progress through each of the eight hold patterns: holdCounts[i] is how many entries of
	 * holdPatternTable row i have been matched in a row.
	 */
	int[] holdCounts = new int[8];
	/**
	 * Nudges in the nudge pot, shown as two digits and capped at 99. The nudge feature spends from
	 * it when nudgePot is set.
	 */
	int nudgePotCount = 0;
	/**
	 * Set by a completed hold pattern. 1 and 2 show a scrolling page until it ends or any touch
	 * clears it, and 3 to 8 are one-shot commands that render runs and clears in the same frame.
	 */
	int completedPattern = 0;
	int respinCountA = 0;
	/**
	 * pause copies state into lastState before switching to SUSPENDED, and resume restores it.
	 */
	GameState state;
	GameState lastState;
	/**
	 * Baseline y of each scrolling line. 0 marks a line that is not shown.
	 */
	int[] scrollLineY = new int[23];
	// Start State Flags
	public boolean menuLocked = true;
	/**
	 * Minute stamp saved as "time". loadPreferences moves it to the current minute only when it
	 * grants days, so the six-hour grace keeps counting from the last reward.
	 */
	long lastVisitMinutes;
	/**
	 * Seconds since the last touch or closed panel. After 30 s with nothing else open, render
	 * raises the idle prompt.
	 */
	float idleTimer = 0;
	/**
	 * Instance id of the last sound played. The pitch changes in the gamble, mega mix and ladder
	 * steps apply to this id.
	 */
	long soundId;
	/**
	 * 0 means the region is not set yet; create() then replaces it with 1, 2 or 3 based on the device
	 * country.
	 */
	public int creditLimit = 0;
	/**
	 * Saved under "sess". savePreferences stores the current value and then increments it.
	 */
	public int sessionCount = 0;
	/**
	 * Loaded from "prem". When set, the coin tray strip is drawn, winnings drop coins into it, and
	 * the idle prompt skips its interstitial.
	 */
	public boolean adsDisabled = false;
	public boolean soundOn = true;
	/**
	 * Saved under the "vibr" key, and read by Reel to decide whether to vibrate when a reel lands.
	 */
	public boolean musicEnabled = true;
	/**
	 * Overlay flags. debugMode shows the instructions or offline page. keyUp closes every overlay
	 * on BACK, and touchDown handles the open overlay first and returns before the machine
	 * buttons.
	 */
	public boolean debugMode = false;
	public boolean creditsShown = false;
	public boolean achievementsShown = false;
	public boolean betMenuOpen = false;
	public boolean buyShown = false;
	public boolean confirmOpen = false;
	public boolean confirmPending = false;
	public boolean creditDisplayed = false;
	public boolean trophyUnlocked = false;
	/**
	 * Eight achievements. Each index is the id passed to platform.unlockAchievement and also
	 * selects three lines of infoPages[3].
	 */
	boolean[] achievementFlags = {false, false, false,false,false,false,false,false};
	/**
	 * 1-based number of the achievement popup being shown. 0 means no popup.
	 */
	int achievementPopup = 0;
	/**
	 * Set by the bought features. It stops coin-slot transfers and the coin-slot flash, sends the
	 * first feature move straight to level 3, and keeps the target symbol fixed during win stop
	 * and super spins.
	 */
	boolean bonusActive = false;
	/**
	 * 0 outside a respin tour. Inside one it is the ladder level being visited, and each finished
	 * feature raises it for finishRespin.
	 */
	int respinCount = 0;
	/**
	 * 0 in normal play. A completed hold pattern 5 to 8 sets 1, and pattern 6 sets 2, which also
	 * forces pot growth and a fixed wheel count of 18. Any nonzero value stops saving, credit
	 * reporting and achievements.
	 */
	int cheatLevel = 0;
	/**
	 * Onboarding stage. 0 shows the insert-coin hint, coin and start presses raise it up to 4, 4
	 * shows the hi/lo hint in FEATUREWIN, and the first hi/lo press makes it 5.
	 */
	int bonusStage = 0;
	/**
	 * Pulse between 0.4 and 1 at 0.5 per second. It slides the hint arrow and its text back and
	 * forth.
	 */
	float buttonPulse = 1.0F;
	boolean pulseUp = true;
	OrthographicCamera camera;
	SpriteBatch batch;
	/**
	 * Main atlas. The unlit machine panel is at the top, and the lit copy of every lamp and button
	 * sits 864 rows below its unlit rectangle, which layoutLamps and the button sprite loops rely
	 * on.
	 */
	Texture atlas;
	Texture atlasBonus;
	Texture atlasPurchase;
	Texture atlasCash;
	Texture atlasPaused;
	Texture atlasBoosts;
	TextureRegion backdrop;
	TextureRegion reelBottomOverlay;
	TextureRegion backgroundPanel;
	TextureRegion banner;
	TextureRegion dailyPanel;
	TextureRegion buyPanelDim;
	TextureRegion wheelSprite;
	TextureRegion wheelGlowSprite;
	TextureRegion glowB;
	TextureRegion glowC;
	TextureRegion glowD;
	TextureRegion bigSpriteA;
	TextureRegion bigSpriteB;
	TextureRegion infoArea;
	TextureRegion bonusArea;
	TextureRegion autoplayArea;
	TextureRegion bellArea;
	TextureRegion helpArea;
	TextureRegion currencyArea;
	TextureRegion creditsArea;
	TextureRegion arrowSprite;
	TextureRegion lampSprite;
	TextureRegion shadeSprite;
	TextureRegion panelBackground;
	TextureRegion rateButton;
	TextureRegion cashSprite2;
	TextureRegion betArea;
	TextureRegion betUpArea;
	TextureRegion bigWinArea;
	TextureRegion reelTopOverlay;
	TextureRegion autoArea;
	TextureRegion divider;
	TextureRegion bgSprite;
	TextureRegion bannerSprite;
	TextureRegion coinSprite;
	TextureRegion traySprite;
	TextureRegion logoSprite;
	TextureRegion shadowSprite;
	IconSet iconSet;
	BitmapFont fontBold36;
	BitmapFont bodyFont;
	BitmapFont smallFont;
	CharSequence startLabel = "Start Here";
	CharSequence insertCoinLabel = "Insert Coin";
	CharSequence hiLoLabel = "High or Low";
	CharSequence premiumTrayLabel = "Buy premium to show coin tray";
	/**
	 * Six pages, each read as 23 lines: 0 and 1 scroll after hold patterns 1 and 2, 2 is the
	 * offline page, 3 holds three lines per achievement, 4 the credits and 5 the instructions.
	 */
	CharSequence[][] infoPages = {{"Congratulations", "", "You have found a", "secret Easter Egg!", "", "More Easter Eggs and",
			"Cheat modes can be found", "hidden behind other", "hold button sequences", "", "Try playing a tune...", "",
			"", "", "Maybe something like...", "", "", "", "Twinkle twinkle", "little star?", "", "", ""},
			{"Von Neumann [VON NEUMANN 1923]", "proposed that all numbers", "could be bootstrapped out of the",
			"by the operations of the mind.", "", "The mind observes the empty set.", "The mind's act of observation",
			"causes the appearance another set", "- the set of empty sets.", "The set of empty sets is not empty",
			"because it contains one non-thing", "- the empty set.", "The mind has thus generated the",
			"number 1 by producing the set ", "containing the empty set.", "", "Now the mind perceives the empty",
			"set and the set containing the", "empty set, so there are two ", "non-things. The mind has generated ",
			"the number 2 out of emptiness.", "", "And so it goes on all the way up."},
			{"Offline Mode", "", "You are not signed in", "to Google Play", "", "Online features", "are not available",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""},
			{"$100 Winner", "Collect $100 in your bank", "", "$500 Winner", "Collect $500 in your bank", "",
			"$1000 Winner", "Collect $1000 in your bank", "", "Ultimate Winner", "Collect $9999 in your bank", "",
			"Cashpot Master", "Win over $99 from Cashpot", "", "Hold Master", "Use a hold to win Jackpot", "",
			"Gamble Master", "Gamble a win up to $100", "", "Mix Master", "Hi Lo climb to Jackpot"},
			{"", "Mega Mixer", "Slot Machine", "", "Copyright Alex &", "Sam Carter 2015", "", "Powered by LibGDX",
			"by Mario Zechner", "", "Thanks to Testers", "Ana, Ben, Cleo, Dan,", "Eve, Finn & Gus", "",
			"Tune of plenty:", "Incy, Wincy Spider", "", "", "", "", "", "", ""},
			{"- Win Stop -", "Collect or wait for a better win!", "", "- Win Grab -",
			"Be quick an collect the win you see", "", "- Reel Step -", "Step down the reels to match your chosen reel",
			"", "- Hi Lo Cash -", "Play the hi lo game for big prizes", "", "- Nudge Pot -",
			"Collect the nudge pot to auto nudge to the best win", "", "- Cash Pot -",
			"Win what you see in the cash pot", "", "- Skill cash -", "Stop the wheel at 12 to increase your prize", "",
			"- Super Spins -", "Collect this for win after win after win"}};
	/**
	 * One rectangle per lamp, indexed by Lamp ordinal. It is used for touch tests, for where the
	 * lamp is drawn, and for where its lit and unlit sprites are cut.
	 */
	ClickArea[] lampAreas = new ClickArea[Lamp.LIGHTCOUNT.ordinal()];
	/**
	 * Twenty-two symbols per reel, indexed by Reel.symbolIndex from 0 to 21. Strips 0 and 2 are
	 * identical. Every strip holds all eight symbols, so a reel creeping toward any target symbol
	 * reaches it within one turn of the strip.
	 */
	final Symbol[][] reelStrips = new Symbol[][] {
		    {
		        Symbol.MELON,  Symbol.ORANGE,  Symbol.PEAR, 	Symbol.LEMON,  Symbol.BAR,  Symbol.PLUM,
		        Symbol.ORANGE, Symbol.PEAR,  	Symbol.GRAPES,  	Symbol.MELON,  Symbol.LEMON,  Symbol.PLUM,
		        Symbol.BELL,    Symbol.ORANGE,  Symbol.GRAPES,  Symbol.PEAR,  	Symbol.ORANGE,  Symbol.GRAPES,
		        Symbol.LEMON,   Symbol.BELL,    Symbol.LEMON,   Symbol.PLUM
		    },
		    {
				Symbol.LEMON,  Symbol.PLUM,  	Symbol.ORANGE,  Symbol.BELL,    Symbol.BAR,  	Symbol.PEAR,
				Symbol.GRAPES,  Symbol.LEMON,  	Symbol.PLUM,  	Symbol.PEAR,  	Symbol.LEMON,    Symbol.ORANGE,
				Symbol.GRAPES,  Symbol.PLUM,  	Symbol.BELL,  	Symbol.ORANGE,  Symbol.PEAR, 	Symbol.MELON,
				Symbol.LEMON,   Symbol.GRAPES,  Symbol.ORANGE,  Symbol.PLUM
		    },
		    {
				Symbol.MELON,  Symbol.ORANGE,  	Symbol.PEAR, 	Symbol.LEMON,  	Symbol.BAR,  	Symbol.PLUM,
				Symbol.ORANGE, Symbol.PEAR,  	Symbol.GRAPES,  Symbol.MELON,  	Symbol.LEMON,  	Symbol.PLUM,
				Symbol.BELL,    Symbol.ORANGE,  Symbol.GRAPES,  Symbol.PEAR,  	Symbol.ORANGE,  Symbol.GRAPES,
				Symbol.LEMON,   Symbol.BELL,    Symbol.LEMON,   Symbol.PLUM
		    }
		};
	/**
	 * One flag per reel and symbolIndex, each row 22 long and rows 0 and 2 identical like the
	 * strips. updateReelSpin starts the feature only when all three current positions are flagged.
	 */
	final int[][] featureTriggerMasks = new int[][] {
			{0,1,0, 1,0,0, 0,1,0, 0,1,0,  1,0,0, 1,0,1, 0,1,0, 1},
	        {0,0,0,  1,0,0,  0,1,0,  0,1,0,  1,0,0,  0,0,1,  0,1,0,  1},
			{0,1,0, 1,0,0, 0,1,0, 0,1,0,  1,0,0, 1,0,1, 0,1,0, 1},
	    };
	/**
	 * Eight rows of twelve entries, matching the eight slots of holdCounts. Nonzero entries run
	 * from 1 to 3, and trailing zeros pad the shorter rows.
	 */
	final int[][] holdPatternTable = new int[][] {
		  		{2, 3, 2, 1, 2, 3, 2, 1, 0, 0, 0, 0},
		  		{1, 2, 3, 1,    1, 2, 3, 1,        0, 0, 0, 0},
		  		{1, 1, 2, 1, 3, 2,  0, 0,  0, 0, 0, 0},
		  		{1, 1, 2, 2, 3, 3, 2,  0,  0, 0, 0, 0},
		  	    {1, 2, 1, 3, 3, 2, 1, 2,  1, 0, 0, 0},
		  		{1, 1, 1, 2, 3,    2, 1, 3, 2,    2, 1, 0},
		  		{1, 3,    3, 2, 1,        2, 3,    1, 1,      0, 0, 0},
		  		{1, 1, 1, 2, 3, 3, 2, 1, 2, 3, 1, 0}
		  	};
	/**
	 * Lamp state by ordinal. State methods write it and render draws the lit sprite of every set
	 * entry.
	 */
	boolean[] lights = new boolean[Lamp.LIGHTCOUNT.ordinal()];
	/**
	 * Lit sprite for each lamp. layoutLamps rebuilds these whenever creditLimit changes.
	 */
	TextureRegion[] iconFrames = new TextureRegion[Lamp.LIGHTCOUNT.ordinal()];
	/**
	 * Lit and dim sprites of the five buttons CANCEL to START. Features swap slots 0 and 4 to
	 * fixed atlas cells, and many paths rebuild all five from lampAreas to restore the normal art.
	 */
	TextureRegion[] frameRegions = new TextureRegion[5];
	TextureRegion[] dimSprites = new TextureRegion[5];
	Payout animator;
	/**
	 * The three reels, left to right. create builds them before loading preferences, which writes
	 * their positions.
	 */
	Reel[] reels = new Reel[3];
	/**
	 * Changes meaning with the feature. During a super hold it holds the positions the reels rock
	 * around. During nudges it holds the signed nudges still to apply to each reel.
	 */
	int[] reelStops = new int[3];
	/**
	 * Rung counts, from 1 to 8, of the three prizes currently offered by mega mix.
	 */
	int[] megaMixRungs = new int[3];
	/**
	 * Symbol that the reels creep toward in win stop and super spins.
	 */
	Symbol targetSymbol;
	/**
	 * Static, so the Reel, Meter and Runnable code reaches it without an instance. It is set by
	 * the constructor.
	 */
	public static PlatformServices platform;
	// selected feature, set from the wheel level
	boolean nudgePot;
	boolean winStop;
	boolean chaseMove;
	boolean reelStep;
	boolean superSpins;
	boolean cashPot;
	boolean hiLoCash;
	TextureRegion bonusIconMid1;
	boolean winGrab;
	TextureRegion bonusIconMid2;
	boolean skillCash;
	boolean megaMix;
	/**
	 * Play credits. START spends one, and the coin slot and bought credits add to it.
	 */
	int spinCount;
	/**
	 * Money bank, saved with undrained winnings added. The coin slot moves up to 10 of it into
	 * credits per press.
	 */
	int bank;
	/**
	 * The wheel. Its position is also the reference for every hi/lo comparison.
	 */
	Meter spinner;
	/**
	 * Days rewarded on this load, from 0 to 4. -1 means the clock ran backwards, and award also
	 * writes it to drive the daily panel.
	 */
	int daysAway;
	/**
	 * Changes meaning with the state: the rocking direction during a super hold, chase lives, the
	 * wheel position a hi/lo guess is judged against, and the tone counter between HI/LO swaps.
	 */
	int featureSpins;
	/**
	 * Winnings waiting to reach bank. render moves one unit per tick, and saves and credit reports
	 * count it as already banked.
	 */
	int winTotal;
	/**
	 * Credits bought with gems. render moves one per tick into spinCount.
	 */
	int cashBalance;
	/**
	 * Feature ladder level from 0 to 11. Level k lights lamp WHEEL1 - k, which is MIXSTOP at 1 up
	 * to MIXJACKPOT at 11.
	 */
	int ladderLevel;
	/**
	 * Lets the hold buttons act. It is rolled after each spin and forced on by a super hold.
	 */
	boolean holdAllowed;
	/**
	 * True while the reels rock around reelStops after the wheel landed on 12. It is saved, so the
	 * rocking resumes on the next start.
	 */
	boolean superHoldActive;
	// Resources
	BitmapFont titleFont;
	TextureRegion bonusIconLeft2;
	TextureRegion bonusIconLeft1;
	TextureRegion bonusIconRight1;
	/**
	 * Physical pixels per layout unit, set by resize. touchDown and touchUp divide by them.
	 */
	float scaleX;
	float scaleY;
	boolean cashWin;
	TextureRegion sideSprite;
	/**
	 * Ladder level currently shown. render walks it one step per tick toward ladderLevel.
	 */
	int shownLadderLevel;
	/**
	 * Which guess is active. In FEATUREWIN and HILOCASH it alternates on its own until HI or LO is
	 * pressed, and the press fixes it for the comparison after the wheel stops.
	 */
	boolean hiActive;
	TextureRegion wheelFrame;
	TextureRegion hiLoSprite;
	int betCount = 0;
	boolean nudgeUpActive;
	boolean nudgeDownActive;
	Texture secondaryAtlas;
	TextureRegion backgroundRegion;
	TextureRegion panelRegion;
	TextureRegion reelRegion;
	TextureRegion overlayRegion;
	TextureRegion buttonRegion;
	TextureRegion logoRegion;
	int animationStep = 0;
	int winSymbol = 0;
	boolean lullMusic = false;
	/**
	 * Coin-slot presses made in attract mode, counted up to 4. touchUp opens the shop from the
	 * bottom strip only while it is 1 to 3.
	 */
	int holdPresses = 0;

	/**
	 * The platform services are kept in the static field, so the last constructed screen's
	 * services serve all code here.
	 */
	public MegaMixerScreen (PlatformServices game) {
		MegaMixerScreen.platform = game;
	}

	
	/**
	 * STEPPAMOVE, after stopReel picked currentReel. Once timer passes 20 at 50 per second (0.4 s)
	 * it advances the reels that still have steps at speed 400. When none moves, every reel that
	 * differs from currentReel's symbol gets one more step, so mismatching reels creep one symbol
	 * per pass.
	 */
	void settleReels () {
        timer += deltaTime*50;
        if (timer >20) {
            int moving = 0;
            for (int i=0;i<3;i++) {
                if (reels[i].steps > 0) {
                    moving = reels[i].advance(400, deltaTime);
                    reels[i].draw();
                }
            }		
            // moving holds the result of the last reel advanced. If no reel had steps left, it
            // stays 0 and the reels are judged in this same frame.
            if (moving == 0) {
                timer = 0;
                // reels showing the same symbol as the current reel stop, the others keep moving
                for (int i=0;i<3;i++) {
                    if (reelStrips[currentReel][reels[currentReel].symbolIndex] == reelStrips[i][reels[i].symbolIndex]) {
                        reels[i].steps = 0;
                    } else {
                        reels[i].steps = 1;
                    }
                }		
                winIndex = 0;
                // The cash win is judged from reels 0 and 1 as soon as they agree. Reel 2 only
                // turns the pair into a full line, and the line lamps from BARS onward are cleared
                // first so that only the paying line shows.
                if (reelStrips[0][reels[0].symbolIndex] == reelStrips[1] [reels[1].symbolIndex]) {
                    // win
                    state = GameState.CASHWIN;
                    // CANCEL and START switch to fixed atlas cells for the cash-win choice that
                    // updatePick runs next.
                    frameRegions[0].setRegion (0, 1762, 96, 64);
                    dimSprites[0].setRegion (0, 1826, 96, 64); 
                    frameRegions[4].setRegion (288, 1762, 96, 64);
                    dimSprites[4].setRegion (288, 1826, 96, 64); 
                    // All shades are lifted, because the win leaves the reel-step choice.
                    for (int i=0;i<3;i++) {
                        reels[i].locked = false;
                    }
                    for (int i=Lamp.BARS.ordinal();i<Lamp.LIGHTCOUNT.ordinal();i++) {
                        lights[i] = false;
                    }
                    if (reelStrips[1][reels[1].symbolIndex] == reelStrips[2] [reels[2].symbolIndex]) {
                    	
                    	// The symbol tests are separate ifs, but at most one can match because
                    	// reel 2 shows a single symbol.
                    	if (reelStrips[2][reels[2].symbolIndex] == Symbol.LEMON) {
                    		winIndex = Lamp.FOUR.ordinal();
                    		lights[Lamp.LEMONS.ordinal()] = true;   
                    		lights[Lamp.LEMONSWIN.ordinal()] = true;       
                    	} if  (reelStrips[2][reels[2].symbolIndex] == Symbol.PLUM) {
                    		winIndex = Lamp.TEN.ordinal();
                    		lights[Lamp.PLUMS.ordinal()] = true;     
                    		lights[Lamp.PLUMSWIN.ordinal()] = true;     
                    	} if  (reelStrips[2][reels[2].symbolIndex] == Symbol.PEAR) {
                    		winIndex = Lamp.TEN.ordinal();
                    		lights[Lamp.PEARS.ordinal()] = true;      
                    		lights[Lamp.PEARSWIN.ordinal()] = true;      
                    	} if  (reelStrips[2][reels[2].symbolIndex] == Symbol.ORANGE) {
                    		winIndex = Lamp.EIGHT.ordinal();
                    		lights[Lamp.ORANGES.ordinal()] = true;      
                    		lights[Lamp.ORANGESWIN.ordinal()] = true;      
                    	} if  (reelStrips[2][reels[2].symbolIndex] == Symbol.GRAPES) {
                    		winIndex = Lamp.FIFTEEN.ordinal();
                    		lights[Lamp.GRAPES.ordinal()] = true;      
                    		lights[Lamp.GRAPESWIN.ordinal()] = true;      
                    	} if  (reelStrips[2][reels[2].symbolIndex] == Symbol.BELL) {
                    		winIndex = Lamp.TWENTYFIVE.ordinal();
                    		lights[Lamp.BELLS.ordinal()] = true;      
                    		lights[Lamp.BELLSWIN.ordinal()] = true;      
                    	} if  (reelStrips[2][reels[2].symbolIndex] == Symbol.MELON) {
                    		winIndex = Lamp.FIFTY.ordinal();
                    		lights[Lamp.MELONS.ordinal()] = true;      
                    		lights[Lamp.MELONWIN.ordinal()] = true;      
                    	} if  (reelStrips[2][reels[2].symbolIndex] == Symbol.BAR) {
                    		winIndex = Lamp.ONEHUNDRED.ordinal();
                    		lights[Lamp.BARS.ordinal()] = true;      
                    		lights[Lamp.BARSWIN.ordinal()] = true;      
                    	}
                     
                    } else {
                         winIndex = Lamp.TWO.ordinal();
                         lights[Lamp.ANYPAIR.ordinal()] = true;
                         lights[Lamp.ANYPAIRWIN.ordinal()] = true;
                    }    
                    // winIndex is a Lamp ordinal here. Lighting winIndex - 1 as well, for example
                    // EIGHT next to a FOUR win, gives updatePick a lit higher neighbour to start
                    // from, and a ONEHUNDRED win has no higher lamp.
                    lights[winIndex] = true;
                    if (winIndex >Lamp.ONEHUNDRED.ordinal()) {
                    		lights[winIndex-1] = true;
                    }
                
                }
            }
        }	
    }

 
	
	/**
	 * Each call while tickTimer is exactly 0 rotates which reels are locked. Starting with none
	 * locked, the locked set goes {0}, {0,1}, {1,2}, {0,2}, {0,1}, and so on. After the first
	 * call, exactly one reel is free at a time, cycling through reels 2, 0, 1. The CANCEL lamp
	 * flips on each of these calls, so it flashes.
	 */
	void stopReel () {
        if (tickTimer == 0) {	
            if (soundOn) soundId = sounds[5].play();
            if (! reels[0].locked) {
                reels[0].locked = true;
                reels[1].locked = false;
            } else if (reels[1].locked) {
                reels[2].locked = true;
                reels[0].locked = false;
            } else {
                reels[1].locked = true;
                reels[2].locked = false;
            }
            if (lights[Lamp.CANCEL.ordinal()]) {
                lights[Lamp.CANCEL.ordinal()] = false;
            } else {
                lights[Lamp.CANCEL.ordinal()] = true;
            }
       }   
       // currentReel becomes the first unlocked reel. Before the first rotation no reel is locked,
       // so a cancel at that moment picks reel 0.
       if (cancelPressed) {
            if (! reels[0].locked) {
                currentReel = 0;
            } else if (! reels[1].locked) {
                currentReel = 1;
            }  else if (! reels[2].locked) {
                currentReel = 2;
            } 
            // Every reel gets one step and the chosen reel none. Any reel already showing the
            // chosen reel's symbol is then zeroed too, and every shade is lifted before
            // settleReels takes over.
            for (int i=0;i<3;i++) {				
                reels[i].steps = 1;
            }
            reels[currentReel].steps = 0;
            for (int i=0;i<3;i++) {				
                if (reelStrips[currentReel][reels[currentReel].symbolIndex] == reelStrips[i][reels[i].symbolIndex]) {
                    reels[i].steps = 0;
                } 
                reels[i].locked = false;
            }	
            state = GameState.STEPPAMOVE;
            cancelPressed = false;
            if (soundOn) soundId = sounds[0].play();
            
       }
   }

	
    /**
     * Moves the reels toward targetSymbol and hands over to STOPPAWINWAIT once the last reel
     * advanced reports 0.
     */
    void updateStoppaWinMove () {		
        int moving = 0;		
        for (int i=0;i<3;i++) {
            if (reels[i].steps > 0) {
                moving = reels[i].advance(reelSpeed, deltaTime);
                reels[i].draw();
                // symbolIndex falls as the reel moves, so symbolIndex - 1, wrapped from -1 to 21,
                // is the symbol that lands when the reel takes its final step.
                int last = reels[i].symbolIndex-1;
                if (last < 0) last = 21; 
                    // A reel on its last step whose landing symbol is not the target gets another
                    // step. The reel therefore creeps one symbol at a time until the target lands.
                    if (reelStrips[i][last] != targetSymbol) {
                        if (reels[i].steps ==1) {
                        reels[i].steps = 2; // mark as didnt stop
                    }
                }
                // After reel 0 rests on the target and reel 1 has also stopped, a fresh target is
                // rolled for reel 2, so a full line is not guaranteed. bonusActive keeps the first
                // target for all three reels.
                if ((reelStrips[0][reels[0].symbolIndex] == targetSymbol) && (reels[0].steps ==0) && (reels[1].steps == 0)  && !bonusActive ) {
                        targetSymbol = rollSymbol();    
                    }
                }
                
            }

        // If no reel had steps left, moving stays 0 and the state moves on in the same frame.
        if (moving == 0) {
        	// Counts down the reels still to be played. updateStoppaWinWait awards once this reaches 0.
        	currentReel --;
            state = GameState.STOPPAWINWAIT;
            timer = 0;
        }
    }

 

    /**
     * Flashes CANCEL while tickTimer is exactly 0. It awards on cancel or on the last reel, then
     * after about one second starts a new move toward a freshly rolled symbol.
     */
    void updateStoppaWinWait () {
		if (tickTimer == 0) {
			if (lights[Lamp.CANCEL.ordinal()]) {
				lights[Lamp.CANCEL.ordinal()] = false;
			} else {
				lights[Lamp.CANCEL.ordinal()] = true;
			}
		}
        // An award comes from a cancel or from the last move. As on the other settle paths, reels
        // 1 and 2 decide it: different symbols pay the pair, equal ones pay that symbol's line.
        if (cancelPressed || ( currentReel == 0)) {
        	cancelPressed = false;
            if (soundOn) soundId = sounds[8].play();
            state = GameState.CASHWIN;
            frameRegions[0].setRegion (0, 1762, 96, 64);
            dimSprites[0].setRegion (0, 1826, 96, 64); 
            frameRegions[4].setRegion (288, 1762, 96, 64);
            dimSprites[4].setRegion (288, 1826, 96, 64); 
            // The line lamps are cleared so that only the paying line lights below.
            for (int i=Lamp.BARS.ordinal();i<Lamp.LIGHTCOUNT.ordinal();i++) {
                lights[i] = false;
            }
            if (reelStrips[1][reels[1].symbolIndex] == reelStrips[2] [reels[2].symbolIndex]) {
            	
            	if (reelStrips[2][reels[2].symbolIndex] == Symbol.LEMON) {
            		winIndex = Lamp.FOUR.ordinal();
            		lights[Lamp.LEMONS.ordinal()] = true;   
            		lights[Lamp.LEMONSWIN.ordinal()] = true;       
            	} if  (reelStrips[2][reels[2].symbolIndex] == Symbol.PLUM) {
            		winIndex = Lamp.TEN.ordinal();
            		lights[Lamp.PLUMS.ordinal()] = true;     
            		lights[Lamp.PLUMSWIN.ordinal()] = true;     
            	} if  (reelStrips[2][reels[2].symbolIndex] == Symbol.PEAR) {
            		winIndex = Lamp.TEN.ordinal();
            		lights[Lamp.PEARS.ordinal()] = true;      
            		lights[Lamp.PEARSWIN.ordinal()] = true;      
            	} if  (reelStrips[2][reels[2].symbolIndex] == Symbol.ORANGE) {
            		winIndex = Lamp.EIGHT.ordinal();
            		lights[Lamp.ORANGES.ordinal()] = true;      
            		lights[Lamp.ORANGESWIN.ordinal()] = true;      
            	} if  (reelStrips[2][reels[2].symbolIndex] == Symbol.GRAPES) {
            		winIndex = Lamp.FIFTEEN.ordinal();
            		lights[Lamp.GRAPES.ordinal()] = true;      
            		lights[Lamp.GRAPESWIN.ordinal()] = true;      
            	} if  (reelStrips[2][reels[2].symbolIndex] == Symbol.BELL) {
            		winIndex = Lamp.TWENTYFIVE.ordinal();
            		lights[Lamp.BELLS.ordinal()] = true;      
            		lights[Lamp.BELLSWIN.ordinal()] = true;      
            	} if  (reelStrips[2][reels[2].symbolIndex] == Symbol.MELON) {
            		winIndex = Lamp.FIFTY.ordinal();
            		lights[Lamp.MELONS.ordinal()] = true;      
            		lights[Lamp.MELONWIN.ordinal()] = true;      
            	} if  (reelStrips[2][reels[2].symbolIndex] == Symbol.BAR) {
            		winIndex = Lamp.ONEHUNDRED.ordinal();
            		lights[Lamp.BARS.ordinal()] = true;      
            		lights[Lamp.BARSWIN.ordinal()] = true;      
            	}

            } else {
                 winIndex = Lamp.TWO.ordinal();
                 lights[Lamp.ANYPAIR.ordinal()] = true;
                 lights[Lamp.ANYPAIRWIN.ordinal()] = true;
            }
            lights[winIndex] = true;
            if (winIndex >Lamp.ONEHUNDRED.ordinal()) {
            		lights[winIndex-1] = true;
            }
        }

        // Steps of 24, 25 and 26 take every reel past a full 22-symbol turn and stop them left to
        // right. The reels then creep to the new target as before.
        timer +=  deltaTime*10;
        if (timer > 10) {
            timer = 0;
            targetSymbol = rollSymbol();
            for (int i=0;i<3;i++) {
                reels[i].steps = 24+ i;
            }
            lights[Lamp.CANCEL.ordinal()] = true;
            state = GameState.STOPPAWINMOVE;
        }
       

    }

    /**
     * Runs the gamble: the lit lamp hops between prize lamps until cancelPressed, then settles as
     * a cash win or a loss.
     */
    void updateGamble() {
        int button = 0;
        // Toggles the cancel lamp on every call made while tickTimer is exactly zero.
        if (tickTimer == 0.0F) {
            Lamp cancel = Lamp.CANCEL;
            if (lights[cancel.ordinal()]) {
                lights[cancel.ordinal()] = false;
            } else {
                lights[cancel.ordinal()] = true;
            }
        }
        // After 6 units at 50 per second (0.12 s) the lit rung hops. winIndex counts rungs above
        // LOSE here, 0 being LOSE and 8 ONEHUNDRED, so LOSE - winIndex is the lamp.
        if ((timer += deltaTime * 50.0F) > 6) {
            timer = 0.0F;
            lights[Lamp.LOSE.ordinal() - winIndex] = false;
            int next;
            // Weighted pick of the next lamp, never the current one
            do {
                // roll runs from 0 to 100 inclusive. 0 gives rung 8, 1 to 2 rung 7, 3 to 6 rung 6,
                // 7 to 11 rung 5, 12 to 29 rung 4, 30 to 59 rung 3, 60 to 89 rung 2, 90 to 99 rung
                // 1, and 100 gives rung 0, which is LOSE.
                int roll = MathUtils.random(0, 100);
                if (roll == 0) {
                    next = 8;
                } else {
                    next = 7;
                    if (roll >= 3) {
                        if (roll < 7) {
                            next = 6;
                        } else if (roll < 12) {
                            next = 5;
                        } else if (roll < 30) {
                            next = 4;
                        } else if (roll < 60) {
                            next = 3;
                        } else if (roll < 90) {
                            next = 2;
                        } else if (roll < 100) {
                            next = 1;
                        } else {
                            next = 0;
                        }
                    }
                }
            } while (next == winIndex);
            winIndex = next;
            lights[Lamp.LOSE.ordinal() - winIndex] = true;
            // Pitch rises 3% per rung, so rung 8 plays at 1.24.
            float pitch = (float) (winIndex * 0.03 + 1.0);
            if (soundOn) {
                soundId = sounds[5].play();
            }
            sounds[5].setPitch(soundId, pitch);
        }
        if (cancelPressed) {
            // Stopping on a prize rung converts the count into the Lamp ordinal and hands over to
            // updatePick as a cash win. For example rung 3 becomes LOSE - 3, which is EIGHT.
            if (winIndex > 0) {
                if (soundOn) {
                    soundId = sounds[5].play();
                }
                state = GameState.CASHWIN;
                // Restores the normal art of all five buttons from their lamp rectangles.
                for (; button < 5; button++) {
                    int areaIndex = Lamp.CANCEL.ordinal() + button;
                    ClickArea area = lampAreas[areaIndex];
                    frameRegions[button] = new TextureRegion(atlas, area.left, area.top + 864, area.width, area.height);
                    dimSprites[button] = new TextureRegion(atlas, area.left, area.top, area.width, area.height);
                }
                winIndex = Lamp.LOSE.ordinal() - winIndex;
            } else {
                if (soundOn) {
                    soundId = sounds[6].play();
                }
                // Stopping on LOSE ends the feature. Outside a respin tour play returns to
                // GAMEACTIVE. Inside one the count advances and the reels get 6, 8 and 10 steps
                // for finishRespin.
                int respins = respinCount;
                GameState nextState;
                if (respins == 0) {
                    bonusActive = false;
                    winGrab = false;
                    nextState = GameState.GAMEACTIVE;
                } else {
                    respinCount = respins + 1;
                    Reel[] allReels = reels;
                    allReels[0].steps = 6;
                    allReels[1].steps = 8;
                    allReels[2].steps = 10;
                    nextState = GameState.RESPINTOUR;
                }
                state = nextState;
            }
        }
    }

    /**
     * Runs one super spin. The reels creep toward targetSymbol like the win stop move, then the
     * line is scored and paid straight into winTotal, so every spin pays on settling without
     * waiting for a choice.
     */
    void updateWinSpinMove() {
        int moving = 0;
        for (int reelIndex = 0; reelIndex < 3; reelIndex++) {
            Reel reel = reels[reelIndex];
            if (reel.steps > 0) {
                moving = reel.advance(reelSpeed, deltaTime);
                reels[reelIndex].draw();
                Reel[] allReels = reels;
                // symbolIndex - 1, wrapped to 21, is the symbol that lands on this reel's final
                // step.
                int previous = reel.symbolIndex - 1;
                if (previous < 0) {
                    previous = 21;
                }
                Symbol[][] strips = reelStrips;
                Symbol shown = strips[reelIndex][previous];
                Symbol target = targetSymbol;
                // A reel on its last step that would land off target takes one more step.
                if (shown != target && reel.steps == 1) {
                    reel.steps = 2;
                }
                Symbol[] firstStrip = strips[0];
                Reel firstReel = allReels[0];
                // Once reels 0 and 1 have stopped with reel 0 on the target, reel 2 aims at a
                // fresh rollSymbol result, unless mega or respin is on.
                if (firstStrip[firstReel.symbolIndex] == target && firstReel.steps == 0 && allReels[1].steps == 0 && !superSpins && !bonusActive) {
                    targetSymbol = rollSymbol();
                }
            }
        }
        if (moving == 0) {
            state = GameState.WINSPINWAIT;
            timer = 0.0F;
            // The prize lamps ONEHUNDRED to LOSE and every line lamp go dark, so only this spin's
            // result lights.
            for (int ordinal = Lamp.ONEHUNDRED.ordinal(); ordinal < Lamp.LOSE.ordinal() + 1; ordinal++) {
                lights[ordinal] = false;
            }
            for (int ordinal = Lamp.BARS.ordinal(); ordinal < Lamp.LIGHTCOUNT.ordinal(); ordinal++) {
                lights[ordinal] = false;
            }
            Symbol[][] strips = reelStrips;
            Reel[] allReels = reels;
            Symbol second = strips[1][allReels[1].symbolIndex];
            Symbol third = strips[2][allReels[2].symbolIndex];
            // Only reels 1 and 2 are compared here: a mismatch pays the pair and a match pays that
            // symbol's line.
            if (second != third) {
                winIndex = Lamp.TWO.ordinal();
                lights[Lamp.ANYPAIR.ordinal()] = true;
                lights[Lamp.ANYPAIRWIN.ordinal()] = true;
            } else if (third == Symbol.LEMON) {
                winIndex = Lamp.FOUR.ordinal();
                lights[Lamp.LEMONS.ordinal()] = true;
                lights[Lamp.LEMONSWIN.ordinal()] = true;
            } else if (third == Symbol.ORANGE) {
                winIndex = Lamp.EIGHT.ordinal();
                lights[Lamp.ORANGES.ordinal()] = true;
                lights[Lamp.ORANGESWIN.ordinal()] = true;
            } else if (third == Symbol.PLUM) {
                winIndex = Lamp.TEN.ordinal();
                lights[Lamp.PLUMS.ordinal()] = true;
                lights[Lamp.PLUMSWIN.ordinal()] = true;
            } else if (third == Symbol.PEAR) {
                winIndex = Lamp.TEN.ordinal();
                lights[Lamp.PEARS.ordinal()] = true;
                lights[Lamp.PEARSWIN.ordinal()] = true;
            } else if (third == Symbol.GRAPES) {
                winIndex = Lamp.FIFTEEN.ordinal();
                lights[Lamp.GRAPES.ordinal()] = true;
                lights[Lamp.GRAPESWIN.ordinal()] = true;
            } else if (third == Symbol.BELL) {
                winIndex = Lamp.TWENTYFIVE.ordinal();
                lights[Lamp.BELLS.ordinal()] = true;
                lights[Lamp.BELLSWIN.ordinal()] = true;
            } else if (third == Symbol.MELON) {
                winIndex = Lamp.FIFTY.ordinal();
                lights[Lamp.MELONS.ordinal()] = true;
                lights[Lamp.MELONWIN.ordinal()] = true;
            } else if (third == Symbol.BAR) {
                winIndex = Lamp.ONEHUNDRED.ordinal();
                lights[Lamp.BARS.ordinal()] = true;
                lights[Lamp.BARSWIN.ordinal()] = true;
            }
            // Each Lamp ordinal pays a fixed amount into winTotal, 100 for ONEHUNDRED down to 2
            // for TWO, and render drains it into bank one unit per tick.
            if (winIndex == Lamp.ONEHUNDRED.ordinal()) {
                winTotal += 100;
                if (soundOn) {
                    soundId = sounds[13].play();
                }
                bonus = 1000;
                animator.setSprites(barRects[3], barRects[0]);
            }
            if (winIndex == Lamp.FIFTY.ordinal()) {
                winTotal += 50;
            }
            if (winIndex == Lamp.TWENTYFIVE.ordinal()) {
                winTotal += 25;
            }
            if (winIndex == Lamp.FIFTEEN.ordinal()) {
                winTotal += 15;
            }
            if (winIndex == Lamp.TEN.ordinal()) {
                winTotal += 10;
            }
            if (winIndex == Lamp.EIGHT.ordinal()) {
                winTotal += 8;
            }
            if (winIndex == Lamp.FOUR.ordinal()) {
                winTotal += 4;
            }
            if (winIndex == Lamp.TWO.ordinal()) {
                winTotal += 2;
            }
            lights[winIndex] = true;
            if (soundOn) {
                soundId = sounds[8].play();
            }
            // currentReel counts the super spins left. The round is saved as the last one scores,
            // and updateWinSpinWait then sees 0 and ends the feature.
            if (--currentReel == 0) {
                finishRound(true);
            }
        }
    }

    /**
     * Runs once for WINSPINSELECT and starts the first super spin without waiting for input.
     * currentReel already holds the spin count and is left alone.
     */
    void startWinSpin() {
        state = GameState.WINSPINMOVE;
        lights[Lamp.CANCEL.ordinal()] = false;
        targetSymbol = rollSymbol();
        for (int reelIndex = 0; reelIndex < 3; reelIndex++) {
            reels[reelIndex].steps = reelIndex + 24;
        }
    }

    /**
     * WINSPINWAIT: waits one second (timer at 10 per second past 10) after each scored spin while
     * the wheel keeps turning. It then starts the next spin, or with none left ends the feature.
     */
    void updateWinSpinWait() {
        int segment = spinner.update(deltaTime);
        if ((timer += deltaTime * 10.0F) > 10.0F) {
            timer = 0.0F;
            int spinsLeft = currentReel;
            int index = 0;
            if (spinsLeft == 0) {
                // A wheel resting on segment 12 is sent on for one more segment change.
                if (spinner.isStopped() && segment == 12) {
                    spinner.startSpin(1);
                }
                int respins = respinCount;
                GameState nextState;
                // Same respin handling as the gamble, but it clears superSpins instead of
                // winGrab.
                if (respins == 0) {
                    bonusActive = false;
                    superSpins = false;
                    nextState = GameState.GAMEACTIVE;
                } else {
                    respinCount = respins + 1;
                    Reel[] allReels = reels;
                    allReels[0].steps = 6;
                    allReels[1].steps = 8;
                    allReels[2].steps = 10;
                    nextState = GameState.RESPINTOUR;
                }
                state = nextState;
                // Restores the normal art of all five buttons before play continues.
                for (; index < 5; index++) {
                    int areaIndex = Lamp.CANCEL.ordinal() + index;
                    ClickArea area = lampAreas[areaIndex];
                    frameRegions[index] = new TextureRegion(atlas, area.left, area.top + 864, area.width, area.height);
                    dimSprites[index] = new TextureRegion(atlas, area.left, area.top, area.width, area.height);
                }
            } else {
                state = GameState.WINSPINMOVE;
                targetSymbol = rollSymbol();
                for (; index < 3; index++) {
                    reels[index].steps = index + 24;
                }
            }
        }
    }

    /**
     * Reads every key that savePreferences writes and rebuilds the machine: reels return to their
     * saved positions, a saved ladder reopens the feature, and the time since the last visit turns
     * into gems.
     */
    void loadPreferences() {
        Preferences preferences = Gdx.app.getPreferences(".mixer");
        sessionCount = preferences.getInteger("sess", 0);
        boolean storedPremium = preferences.getBoolean("prem", false);
        // A premium flag already set in memory is kept. The stored value can only switch it on.
        if (!adsDisabled) {
            adsDisabled = storedPremium;
        }
        spinCount = preferences.getInteger("cred", 0);
        // The defaults are the first-run values: bank 20, one nudge in the pot and 2 in the cash
        // pot.
        bank = preferences.getInteger("bank", 20);
        nudgePotCount = preferences.getInteger("npot", 1);
        cashPotAmount = preferences.getInteger("cpot", 2);
        ladderLevel = preferences.getInteger("ladd", 0);
        coins = preferences.getInteger("gems", 0);
        featureFlags[0] = preferences.getBoolean("feat1", false);
        featureFlags[1] = preferences.getBoolean("feat2", false);
        featureFlags[2] = preferences.getBoolean("feat3", false);
        for (int reelIndex = 0; reelIndex < 3; reelIndex++) {
            // Each reel is drawn at once so the first frame shows its saved position.
            reels[reelIndex].symbolIndex = preferences.getInteger("reel" + String.valueOf(reelIndex), 0);
            reels[reelIndex].draw();
        }
        holdAllowed = preferences.getBoolean("hold", false);
        superHoldActive = preferences.getBoolean("shol", false);
        nudgePot = preferences.getBoolean("nudg", false);
        winStop = preferences.getBoolean("stop", false);
        chaseMove = preferences.getBoolean("chas", false);
        reelStep = preferences.getBoolean("step", false);
        winGrab = preferences.getBoolean("grab", false);
        hiLoCash = preferences.getBoolean("hilo", false);
        skillCash = preferences.getBoolean("skil", false);
        superSpins = preferences.getBoolean("mega", false);
        megaMix = preferences.getBoolean("mixr", false);
        musicEnabled = preferences.getBoolean("vibr", true);
        soundOn = preferences.getBoolean("soun", true);
        bonusStage = preferences.getInteger("help", 0);
        this.creditLimit = preferences.getInteger("curr", 0);
        for (int achievement = 0; achievement < 8; achievement++) {
            achievementFlags[achievement] = preferences.getBoolean("achi" + String.valueOf(achievement), false);
            // Stored achievements are reported only while cheatLevel is 0.
            if (achievementFlags[achievement] && cheatLevel == 0) {
                platform.unlockAchievement(achievement);
            }
        }
        long savedTime = preferences.getLong("time", 0L);
        // Current time in minutes
        long nowMinutes = new Date().getTime() / 60000L;
        this.lastVisitMinutes = nowMinutes;
        // On the first run, marker 1 is stored instead of a time. The next load sees 1 and grants
        // one day.
        if (savedTime == 0L) {
            daysAway = 0;
            savedTime = 1L;
        } else if (savedTime == 1L) {
            daysAway = 1;
        } else if ((nowMinutes - savedTime) / 60L > 6L && (daysAway = (int) (((nowMinutes - savedTime) / 60L - 6L) / 24L) + 1) > 4) {
            daysAway = 4;
        }
        // Clock moved backwards
        if (nowMinutes < savedTime) {
            daysAway = -1;
        }
        int days = daysAway;
        // Gems are granted only for positive daysAway, and only then does the stamp move to the
        // current minute. Otherwise the old stamp stays, so the grace period keeps counting from
        // the last reward.
        if (days > 0) {
            coins += days;
            platform.logGemSpend(0, days);
        } else {
            this.lastVisitMinutes = savedTime;
        }
        // ladderLevel 0 means no feature was pending, so every feature flag is dropped. A saved
        // ladder resumes in FEATUREMOVE with the reels stopped, the button art swapped and
        // featureSpins 1 as the comparison position.
        if (ladderLevel == 0) {
            cashPot = false;
            nudgePot = false;
            winStop = false;
            chaseMove = false;
            reelStep = false;
            winGrab = false;
            superSpins = false;
            hiLoCash = false;
            skillCash = false;
            megaMix = false;
        } else {
            for (int reelIndex = 0; reelIndex < 3; reelIndex++) {
                reels[reelIndex].steps = 0;
            }
            currentReel = 0;
            featureSpins = 1;
            // The wheel rests at position 0 then, so updateFeatureMove's low-guess test 0 < 1
            // passes on the first frame and the ladder climbs one level.
            state = GameState.FEATUREMOVE;
            startPressed = false;
            cancelPressed = false;
            if (soundOn) {
                soundId = sounds[3].play();
            }
            frameRegions[0].setRegion(0, 1762, 96, 64);
            dimSprites[0].setRegion(0, 1826, 96, 64);
            frameRegions[4].setRegion(288, 1762, 96, 64);
            dimSprites[4].setRegion(288, 1826, 96, 64);
        }
    }

    /**
     * Rebuilds every lit-lamp sprite for the current creditLimit and switches all lamps off, so
     * callers must relight what they need afterwards. By default a lit sprite is the lamp's own
     * rectangle 864 rows lower. creditLimit 1 and 2 move the prize lamps and the line value lamps
     * to other atlas cells.
     */
    public void layoutLamps() {
        for (int lamp = 0; lamp < Lamp.LIGHTCOUNT.ordinal(); lamp++) {
            int offsetY = 864;
            int offsetX;
            if (creditLimit == 1) {
                // With creditLimit 1 the prize lamps ONEHUNDRED to TWO are cut at left + 316 and
                // top - 103, so ONEHUNDRED at (490, 266) uses (806, 163).
                if (lamp >= Lamp.ONEHUNDRED.ordinal() && lamp < Lamp.LOSE.ordinal()) {
                    offsetX = 316;
                    offsetY = -103;
                } else {
                    offsetX = 0;
                }
                if (lamp == Lamp.BARSWIN.ordinal()) {
                    offsetX += 652;
                    offsetY -= 190;
                }
                if (lamp == Lamp.MELONWIN.ordinal() || lamp == Lamp.BELLSWIN.ordinal()) {
                    offsetX += 712;
                    offsetY -= 97;
                }
                if (lamp == Lamp.GRAPESWIN.ordinal() || lamp == Lamp.PEARSWIN.ordinal() || lamp == Lamp.PLUMSWIN.ordinal()) {
                    offsetX += 565;
                    offsetY -= 229;
                }
                if (lamp == Lamp.ORANGESWIN.ordinal() || lamp == Lamp.LEMONSWIN.ordinal() || lamp == Lamp.ANYPAIRWIN.ordinal()) {
                    offsetX += 393;
                    offsetY -= 621;
                }
            } else {
                offsetX = 0;
            }
            // creditLimit 2 adds its offsets to the default 864, so ONEHUNDRED is cut at (805,
            // 466).
            if (this.creditLimit == 2) {
                if (lamp >= Lamp.ONEHUNDRED.ordinal() && lamp < Lamp.LOSE.ordinal()) {
                    offsetX += 315;
                    offsetY -= 664;
                }
                if (lamp == Lamp.BARSWIN.ordinal()) {
                    offsetX += 652;
                    offsetY -= 237;
                }
                if (lamp == Lamp.MELONWIN.ordinal() || lamp == Lamp.BELLSWIN.ordinal()) {
                    offsetX += 650;
                    offsetY -= 97;
                }
                if (lamp == Lamp.GRAPESWIN.ordinal() || lamp == Lamp.PEARSWIN.ordinal() || lamp == Lamp.PLUMSWIN.ordinal()) {
                    offsetX += 565;
                    offsetY -= 323;
                }
                if (lamp == Lamp.ORANGESWIN.ordinal() || lamp == Lamp.LEMONSWIN.ordinal() || lamp == Lamp.ANYPAIRWIN.ordinal()) {
                    offsetX += 393;
                    offsetY -= 719;
                }
            }
            ClickArea area;
            iconFrames[lamp] = new TextureRegion(atlas, (area = lampAreas[lamp]).left + offsetX, area.top + offsetY, area.width, area.height);
            lights[lamp] = false;
        }
    }

    // Digit codes: 0-9 digits, 10 blank, 11 and 12 currency signs
    void setDigits(int value, boolean showCurrency) {
        // Splits value into six decimal digits, most significant first. Leading zeros are then
        // blanked, and the last blank before the first nonzero digit becomes a currency sign. 42
        // with showCurrency gives 10, 10, 10, 11, 4, 2, and 0 gives 10, 10, 10, 10, 11, 0, so a
        // zero still shows one digit.
        int[] digits = new int[6];
        int hundredThousands = value / 100000;
        int position = 0;
        digits[0] = hundredThousands;
        int remainder = value - 100000 * hundredThousands;
        int remainder1 = remainder - (digits[1] = remainder / 10000) * 10000;
        int remainder2 = remainder1 - (digits[2] = remainder1 / 1000) * 1000;
        int remainder3 = remainder2 - (digits[3] = remainder2 / 100) * 100;
        digits[5] = remainder3 - (digits[4] = remainder3 / 10) * 10;
        // A million or more shows 999999. From 100000 up there is no blank in front, so no sign is
        // shown.
        if (hundredThousands > 9) {
            digits[0] = 9;
            digits[1] = 9;
            digits[2] = 9;
            digits[3] = 9;
            digits[4] = 9;
            digits[5] = 9;
        }
        if (digits[0] == 0) {
            digits[0] = 10;
            if (digits[1] == 0) {
                digits[1] = 10;
                if (digits[2] == 0) {
                    digits[2] = 10;
                    if (digits[3] == 0) {
                        digits[3] = 10;
                        if (digits[4] == 0) {
                            if (showCurrency) {
                                digits[4] = 11;
                            } else {
                                digits[4] = 10;
                            }
                        } else if (showCurrency) {
                            digits[3] = 11;
                        }
                    } else if (showCurrency) {
                        digits[2] = 11;
                    }
                } else if (showCurrency) {
                    digits[1] = 11;
                }
            } else if (showCurrency) {
                digits[0] = 11;
            }
        }
        for (; position < 6; position++) {
            int creditLimit = this.creditLimit;
            // creditLimit 1 moves the number one place left and puts the sign after it. Position p
            // draws digits[p + 1] with the leading sign blanked, and position 5 draws the fixed
            // cell at x 208. 42 then reads as three blanks, 4, 2 and the sign.
            if (creditLimit == 1 && showCurrency) {
                if (position == 5) {
                    digitRects[position] = new TextureRegion(atlas, 208, 1729, 15, 31);
                } else {
                    int next = position + 1;
                    if (digits[next] == 11) {
                        digits[next] = 10;
                    }
                    digitRects[position] = new TextureRegion(atlas, digits[next] * 16, 1729, 15, 31);
                }
            } else {
                // creditLimit 2 uses code 12 as its sign instead of 11.
                if (creditLimit == 2 && digits[position] == 11 && showCurrency) {
                    digits[position] = 12;
                }
                // Each code selects a 16-pixel column of the digit strip at atlas row 1729.
                digitRects[position] = new TextureRegion(atlas, digits[position] * 16, 1729, 15, 31);
            }
        }
    }

    void savePreferences() {
        int achievement = 0;
        // The reels do not exist before create has built them, so there is nothing to save yet.
        if (reels[0] == null) {
            return;
        }
        Preferences preferences = Gdx.app.getPreferences(".mixer");
        // A clock found running backwards, with daysAway -1, leaves the old stamp in place.
        if (daysAway > -1) {
            preferences.putLong("time", this.lastVisitMinutes);
        }
        preferences.putInteger("sess", sessionCount++);
        preferences.putBoolean("prem", adsDisabled);
        // Saved totals include winnings not yet added to credits and bank, so a collected pot,
        // which winTotal already holds, is saved as empty.
        preferences.putInteger("cred", spinCount + cashBalance);
        // bank and credits include winTotal and cashBalance, which render has not yet drained, so
        // nothing is lost when the game stops mid-drain.
        preferences.putInteger("bank", bank + winTotal);
        preferences.putInteger("npot", nudgePotCount);
        preferences.putInteger("cpot", cashPotCollected ? 0 : cashPotAmount);
        preferences.putInteger("ladd", ladderLevel);
        preferences.putInteger("gems", coins);
        preferences.putBoolean("feat1", featureFlags[0]);
        preferences.putBoolean("feat2", featureFlags[1]);
        preferences.putBoolean("feat3", featureFlags[2]);
        for (int reelIndex = 0; reelIndex < 3; reelIndex++) {
            preferences.putInteger("reel" + String.valueOf(reelIndex), reels[reelIndex].symbolIndex);
        }
        preferences.putBoolean("hold", holdAllowed);
        preferences.putBoolean("shol", superHoldActive);
        preferences.putBoolean("nudg", nudgePot);
        preferences.putBoolean("stop", winStop);
        preferences.putBoolean("chas", chaseMove);
        preferences.putBoolean("step", reelStep);
        preferences.putBoolean("grab", winGrab);
        preferences.putBoolean("hilo", hiLoCash);
        preferences.putBoolean("skil", skillCash);
        preferences.putBoolean("mega", superSpins);
        preferences.putBoolean("mixr", megaMix);
        preferences.putBoolean("vibr", musicEnabled);
        preferences.putBoolean("soun", soundOn);
        preferences.putInteger("help", bonusStage);
        preferences.putInteger("curr", creditLimit);
        for (; achievement < 8; achievement++) {
            preferences.putBoolean("achi" + String.valueOf(achievement), achievementFlags[achievement]);
        }
        // The values are only written to storage when flush runs.
        preferences.flush();
    }

	@Override
	public void create() {

		Gdx.input.setInputProcessor(this);
		platform.onCreate();
		sounds[0] = Gdx.audio.newSound(Gdx.files.internal("data/bump.wav"));
		sounds[1] = Gdx.audio.newSound(Gdx.files.internal("data/bang.wav"));
		sounds[2] = Gdx.audio.newSound(Gdx.files.internal("data/fheld.wav"));
		sounds[3] = Gdx.audio.newSound(Gdx.files.internal("data/fwin.wav"));
		sounds[4] = Gdx.audio.newSound(Gdx.files.internal("data/insert.wav"));
		sounds[5] = Gdx.audio.newSound(Gdx.files.internal("data/lightup.wav"));
		sounds[6] = Gdx.audio.newSound(Gdx.files.internal("data/lose.wav"));
		sounds[7] = Gdx.audio.newSound(Gdx.files.internal("data/payout.wav"));
		sounds[8] = Gdx.audio.newSound(Gdx.files.internal("data/win.wav"));
		sounds[9] = Gdx.audio.newSound(Gdx.files.internal("data/start.wav"));
		sounds[10] = Gdx.audio.newSound(Gdx.files.internal("data/high.wav"));
		sounds[11] = Gdx.audio.newSound(Gdx.files.internal("data/low.wav"));
		sounds[12] = Gdx.audio.newSound(Gdx.files.internal("data/cancel.wav"));
		sounds[13] = Gdx.audio.newSound(Gdx.files.internal("data/jackpot.wav"));
		sounds[14] = Gdx.audio.newSound(Gdx.files.internal("data/highscr.wav"));
		sounds[15] = Gdx.audio.newSound(Gdx.files.internal("data/fcol.wav"));
		sounds[16] = Gdx.audio.newSound(Gdx.files.internal("data/hold1.wav"));
		sounds[17] = Gdx.audio.newSound(Gdx.files.internal("data/hold2.wav"));
		sounds[18] = Gdx.audio.newSound(Gdx.files.internal("data/hold3.wav"));
		sounds[19] = Gdx.audio.newSound(Gdx.files.internal("data/boom.wav"));
    // Every region below is a fixed pixel rectangle of one of these textures, so a change to the
    // art layout must be matched here.
    atlas = new Texture(Gdx.files.internal("data/mmta.png"));
		atlasBoosts = new Texture(Gdx.files.internal("data/boosts.png"));
		atlasBonus = new Texture(Gdx.files.internal("data/shop.png"));
		atlasCash = new Texture(Gdx.files.internal("data/daily.png"));
		atlasPurchase = new Texture(Gdx.files.internal("data/purchase.png"));
		atlasPaused = new Texture(Gdx.files.internal("data/paused.png"));
		backgroundPanel = new TextureRegion(atlas, 0, 0, 640, 866);
		cashSprite2 = new TextureRegion(atlas, 808, 769,  135, 300);
		bonusIconLeft2 = new TextureRegion(atlas, 808, 1072, 135, 300);
		bigSpriteB = new TextureRegion(atlas, 966, 1196, 49, 95);
		autoplayArea = new TextureRegion(atlas, 960, 1583, 56, 92);
		bonusIconLeft1 = new TextureRegion(atlas, 870, 1620, 54, 54);
		bonusIconRight1 = new TextureRegion(atlas, 966, 1097, 49, 95);
		bonusIconMid2 = new TextureRegion(atlas, 960, 1487, 56, 92);
		bonusIconMid1 = new TextureRegion(atlas, 806, 1620, 54, 54);
		bigSpriteA = new TextureRegion(atlas, 808, 1515, 118, 42);
		betArea = new TextureRegion(atlas, 808, 1468, 118, 42);
		shadeSprite = new TextureRegion(atlas, 890, 0,  85, 116);
		reelTopOverlay = new TextureRegion(atlas, 807, 0, 85, 82);
		reelBottomOverlay = new TextureRegion(atlas, 807, 82, 85, 82);
		bigWinArea = new TextureRegion(atlas, 0, 1952, 640, 14);
		bellArea = new TextureRegion(atlas, 0, 1966, 640, 64);
		betUpArea = new TextureRegion(atlas, 0, 2030, 640, 18);
		autoArea = new TextureRegion(atlas, 404, 1826, 16, 16);
		glowB = new TextureRegion(atlas, 424, 1826, 18, 16);
		glowC = new TextureRegion(atlas, 444, 1826, 24, 16);
		glowD = new TextureRegion(atlas, 382, 1760, 100, 64);
		bannerSprite = new TextureRegion(atlas, 0, 1952, 640, 96);
		bgSprite = new TextureRegion(atlas, 494, 1760, 117, 60);
		bonusArea = new TextureRegion(atlas, 386, 1826, 233, 62);
		arrowSprite = new TextureRegion(atlas, 352, 1902, 80, 32);
		panelBackground = new TextureRegion(atlas, 232, 1736, 16, 16);
		lampSprite = new TextureRegion(atlas, 264, 1736, 16,16);
		creditsArea = new TextureRegion(atlas, 184, 452, 45, 45);
		rateButton = new TextureRegion(atlas, 0, 1888, 96, 64);
		currencyArea = new TextureRegion(atlas, 434, 1888, 144, 64);
		iconFrames[0] = new TextureRegion(atlas, 506, 868, 102, 54);
		for (int i = 0; i < 6; i++) digitRects[i] = new TextureRegion(atlas, 0, 1729, 16, 32);
		wheelSprite = new TextureRegion(atlas, 832, 1695, 169, 171);
		wheelGlowSprite = new TextureRegion(atlas, 832, 1872,169, 171);
		// Lamp rectangles use the 640x960 layout with y counted from the top. render flips them
		// for drawing, touchDown converts touches into the same frame, and the lit sprites are cut
		// from them.
		lampAreas[Lamp.COINSLOT.ordinal()] = new ClickArea(530, 4, 102, 56);
		lampAreas[Lamp.MIXJACKPOT.ordinal()] = new ClickArea(26, 18, 174, 35);
		lampAreas[Lamp.MIXMEGA.ordinal()] = new ClickArea(16, 72, 140, 26);
		lampAreas[Lamp.MIXCHASE.ordinal()] = new ClickArea(30, 110, 94, 50);
		lampAreas[Lamp.MIXSPINS.ordinal()] = new ClickArea(22, 164, 90, 50);
		lampAreas[Lamp.MIXSKILL.ordinal()] = new ClickArea(24, 222, 72, 50);
		lampAreas[Lamp.MIXCASH.ordinal()] = new ClickArea(16, 272, 72, 44);
		lampAreas[Lamp.MIXNUDGE.ordinal()] = new ClickArea(8, 332, 96, 44);
		lampAreas[Lamp.MIXHILO.ordinal()] = new ClickArea(20, 382, 75, 48);
		lampAreas[Lamp.MIXREEL.ordinal()] = new ClickArea(20, 434, 72, 54);
		lampAreas[Lamp.MIXGRAB.ordinal()] = new ClickArea(16, 490, 72, 46);
		lampAreas[Lamp.MIXSTOP.ordinal()] = new ClickArea(28, 550, 68, 54);
		lampAreas[Lamp.WHEEL1.ordinal()] = new ClickArea(356, 35, 50, 40);
		lampAreas[Lamp.WHEEL2.ordinal()] = new ClickArea(406, 87, 50, 40);
		lampAreas[Lamp.WHEEL3.ordinal()] = new ClickArea(423, 152, 50, 40);
		lampAreas[Lamp.WHEEL4.ordinal()] = new ClickArea(405, 218, 50, 40);
		lampAreas[Lamp.WHEEL5.ordinal()] = new ClickArea(354, 268, 50, 40);
		lampAreas[Lamp.WHEEL6.ordinal()] = new ClickArea(284, 286, 50, 40);
		lampAreas[Lamp.WHEEL7.ordinal()] = new ClickArea(218, 268, 50, 40);
		lampAreas[Lamp.WHEEL8.ordinal()] = new ClickArea(170, 217, 50, 40);
		lampAreas[Lamp.WHEEL9.ordinal()] = new ClickArea(153, 151, 50, 40);
		lampAreas[Lamp.WHEEL10.ordinal()] = new ClickArea(165, 82, 50, 40);
		lampAreas[Lamp.WHEEL11.ordinal()] = new ClickArea(218, 31, 50, 40);
		lampAreas[Lamp.WHEEL12.ordinal()] = new ClickArea(286, 14, 50, 40);
		lampAreas[Lamp.WINBANK.ordinal()] = new ClickArea(508, 65, 97, 32);
		lampAreas[Lamp.CREDITS.ordinal()] = new ClickArea(497, 168, 121, 32);
		lampAreas[Lamp.SUPERHOLD.ordinal()] = new ClickArea(229, 327, 174, 27);
		lampAreas[Lamp.HIBUTTON.ordinal()] = new ClickArea(420, 8, 62, 62);
		lampAreas[Lamp.LOBUTTON.ordinal()] = new ClickArea(420, 272, 62, 62);
		lampAreas[Lamp.ONEHUNDRED.ordinal()] = new ClickArea(490, 266, 132, 50);
		lampAreas[Lamp.FIFTY.ordinal()] = new ClickArea(518, 315, 77, 35);
		lampAreas[Lamp.TWENTYFIVE.ordinal()] = new ClickArea(537, 353, 76, 34);
		lampAreas[Lamp.FIFTEEN.ordinal()] = new ClickArea(550, 391, 79, 33);
		lampAreas[Lamp.TEN.ordinal()] = new ClickArea(551, 429, 78, 33);
		lampAreas[Lamp.EIGHT.ordinal()] = new ClickArea(543, 464, 54, 34);
		lampAreas[Lamp.FOUR.ordinal()] = new ClickArea(525, 502, 54, 35);
		lampAreas[Lamp.TWO.ordinal()] = new ClickArea(505, 536, 54, 35);
		lampAreas[Lamp.LOSE.ordinal()] = new ClickArea(484, 572, 103, 37);
		lampAreas[Lamp.CANCEL.ordinal()] = new ClickArea(39, 612, 90, 60);
		lampAreas[Lamp.HOLD1.ordinal()] = new ClickArea(162, 612, 90, 60);
		lampAreas[Lamp.HOLD2.ordinal()] = new ClickArea(271, 612, 90, 60);
		lampAreas[Lamp.HOLD3.ordinal()] = new ClickArea(382, 612, 90, 60);
		lampAreas[Lamp.START.ordinal()] = new ClickArea(517, 612, 90, 60);
		lampAreas[Lamp.MEGA.ordinal()] = new ClickArea(32, 686, 246, 60);
		lampAreas[Lamp.MIXER.ordinal()] = new ClickArea(300, 686, 305, 60);
		lampAreas[Lamp.BARS.ordinal()] = new ClickArea(22, 751, 130, 40);
		lampAreas[Lamp.BARSWIN.ordinal()] = new ClickArea(156, 751, 112, 35);
		lampAreas[Lamp.MELONS.ordinal()] = new ClickArea(21, 787, 132, 32);
		lampAreas[Lamp.MELONWIN.ordinal()] = new ClickArea(157, 794, 54, 24);
		lampAreas[Lamp.BELLS.ordinal()] = new ClickArea(21, 818, 132, 32);
		lampAreas[Lamp.BELLSWIN.ordinal()] = new ClickArea(157, 824, 54, 24);
		lampAreas[Lamp.GRAPES.ordinal()] = new ClickArea(274, 752, 118, 32);
		lampAreas[Lamp.GRAPESWIN.ordinal()] = new ClickArea(395, 757, 54, 24);
		lampAreas[Lamp.PEARS.ordinal()] = new ClickArea(274, 788, 118, 32);
		lampAreas[Lamp.PEARSWIN.ordinal()] = new ClickArea(395, 789, 54, 24);
		lampAreas[Lamp.PLUMS.ordinal()] = new ClickArea(274, 821, 118, 32);
		lampAreas[Lamp.PLUMSWIN.ordinal()] = new ClickArea(395, 823, 54, 24);
		lampAreas[Lamp.ORANGES.ordinal()] = new ClickArea(456, 754, 118, 32);
		lampAreas[Lamp.ORANGESWIN.ordinal()] = new ClickArea(574, 759, 44, 24);
		lampAreas[Lamp.LEMONS.ordinal()] = new ClickArea(456, 788, 118, 32);
		lampAreas[Lamp.LEMONSWIN.ordinal()] = new ClickArea(574, 791, 44, 24);
		lampAreas[Lamp.ANYPAIR.ordinal()] = new ClickArea(456, 820, 118, 32);
		lampAreas[Lamp.ANYPAIRWIN.ordinal()] = new ClickArea(574, 822, 44, 24);
		// Button sprites for CANCEL..START, lit ones taken from 864 rows further down the atlas
		for (int i = 0; i < 5; i++) {
			int index = Lamp.CANCEL.ordinal();
			// The lit copy sits 864 rows below the unlit one.
			frameRegions[i] = new TextureRegion(atlas, lampAreas[index + i].left, lampAreas[index + i].top + 864, lampAreas[index + i].width, lampAreas[index + i].height);
			dimSprites[i] = new TextureRegion(atlas, lampAreas[index + i].left, lampAreas[index + i].top, lampAreas[index + i].width, lampAreas[index + i].height);
		}
		batch = new SpriteBatch();
		titleFont = new BitmapFont(Gdx.files.internal("data/agency64.fnt"), Gdx.files.internal("data/agency64.png"), false);
		bodyFont = new BitmapFont(Gdx.files.internal("data/agency32.fnt"), Gdx.files.internal("data/agency32.png"), false);
		fontBold36 = new BitmapFont(Gdx.files.internal("data/dialog36bold.fnt"), Gdx.files.internal("data/dialog36bold.png"), false);
		animator = new Payout(512);
		barRects[0] = new TextureRegion(atlas, 982, 50, 32, 32);
		barRects[1] = new TextureRegion(atlas, 974, 84, 48, 48);
		barRects[2] = new TextureRegion(atlas, 974, 0, 48, 48);
		barRects[3] = new TextureRegion(atlas, 990, 140, 16, 16);
		animator.setSprites(barRects[3], barRects[0]);
		iconSet = new IconSet();
		for (int i = 0; i < 4; i++) {
			// Only slots 0..3 are filled, at x = 97, 161, 225, 289; coinIcons[4] and [5] stay
			// null.
			coinIcons[i] = new TextureRegion(atlas, (i * 64) + 97, 1892, 61, 61);
		}
		iconSet.setIcons(coinIcons);
		spinner = new Meter(wheelSprite, wheelGlowSprite);
		// The reels are built before preferences load, because loadPreferences writes their
		// positions and may give them steps.
		for (int i = 0; i < 3; i++) {
			reels[i] = new Reel(i);
			reels[i].symbolIndex = 0;
			reels[i].steps = 0;
			reels[i].draw();
		}
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				// Index i * 3 + j takes atlas column i and row j. The five normal buttons are
				// indexes 0 to 4.
				menuButtonSprites[(i * 3) + j] = new TextureRegion(atlas, 172 + (i * 100), 1232 + (j * 76), 96, 74);
			}
		}
		menuIconAreas[0] = new TextureRegion(atlas, 482, 924, 158, 32);
		menuIconAreas[1] = new TextureRegion(atlas, 482, 956, 158, 32);
		menuIconAreas[2] = new TextureRegion(atlas, 482, 988, 158, 32);
		menuIconAreas[3] = new TextureRegion(atlas, 482, 1020, 158, 32);
		menuIconAreas[4] = new TextureRegion(atlas, 482, 1078, 158, 32);
		menuIconAreas[5] = new TextureRegion(atlas, 482, 1108, 158, 32);
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				// Stored row-major, so achievement k has its own icon. Index 8 is the icon the
				// achievements panel shows for locked entries.
				achievementIcons[(i * 3) + j] = new TextureRegion(atlas, 175 + (j * 110), 370 + (i * 72), 68, 74);
			}
		}
		divider = new TextureRegion(atlas, 635, 217, 2, 120);
		helpArea = new TextureRegion(atlasBonus, 0, 0, 564, 850);
		infoArea = new TextureRegion(atlasBonus, 0, 851, 564, 60);
		backdrop = new TextureRegion(atlasBonus, 0, 910, 564, 60);
		buyPanelDim = new TextureRegion(atlasBonus, 0, 970, 564, 60);
		dailyPanel = new TextureRegion(atlasCash, 0, 0, 564, 394);
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 5; j++) {
				// Twenty-five 100x100 tiles, read row by row from y 395 of the daily atlas.
				gridTiles[(i * 5) + j] = new TextureRegion(atlasCash, j * 100, (i * 100) + 395, 100, 100);
			}
		}
		for (int i = 0; i < 6; i++) {
			cardSlots[i] = new TextureRegion(atlasCash, 510, (i * 64) + 446, 48, 64);
		}

	  // Timers and press flags start cleared, so no stale press reaches the first update.
	  tickTimer = 0;
	  timer = 0;
	  attractLamp = 0;
	  bonus = 0;
	  autoSpin = false;
	  startPressed = false;
	  cancelPressed = false;
	  pressedHold = 0;
	  hiButtonPressed = false;
	  loButtonPressed = false;

		// Preferences load on this thread, so every stored value, including creditLimit and the
		// resumed state, is in place before the region check, layoutLamps and the start-state
		// choice below.
		runOnThread(false);

    // Region not set yet: derive it from the device country
    if (creditLimit == 0) {
      String country = java.util.Locale.getDefault().getCountry().toLowerCase();
      if (country.equals("gb")
          || country.equals("gi")
          || country.equals("sh")
          || country.equals("im")
          || country.equals("gi")
          || country.equals("fk")) {
        creditLimit = 2;
      } else if (country.equals("at")   
          || country.equals("be")
          || country.equals("cy")
          || country.equals("ee")
          || country.equals("fi")
          || country.equals("fr")
          || country.equals("de")
          || country.equals("gr")
          || country.equals("ie")
          || country.equals("it")
          || country.equals("lv")
          || country.equals("lt")
          || country.equals("lu")
          || country.equals("mt")
          || country.equals("nl")
          || country.equals("pt")
          || country.equals("sk")
          || country.equals("si")
          || country.equals("es")
          || country.equals("dk")
          || country.equals("no")
          || country.equals("dk")
          || country.equals("pl")
          || country.equals("se")
          || country.equals("ch")
          || country.equals("cz")) {
        creditLimit = 1;
      } else {
        creditLimit = 3;
      }
    }
    // Tells the platform that loading has finished.
    platform.onLoaded();

    // layoutLamps needs the final creditLimit and also switches every lamp off, so the lamp setup
    // below must come after it.
    layoutLamps();
    
    // A ladder that loadPreferences resumed stays in FEATUREMOVE. Otherwise the game starts
    // PASSIVE only when no spins have been made and bonusStage is positive; lastState starts
    // equal to state.
    if (state != GameState.FEATUREMOVE) {
      state = (spinCount == 0 && bonusStage > 0 ? GameState.PASSIVE : GameState.GAMEACTIVE);
    }
    lastState = state;
    // With both counters at zero, bank starts at 10.
    if (spinCount == 0 && bank == 0) bank = 10;
    // A saved super hold restarts its rocking from the current positions, the same way updateReels
    // starts it when the wheel lands on 12.
    if (superHoldActive) {
      currentReel = 0;
      featureSpins = 1;
      for (int i = 0; i < 3; i++) {
        reels[i].steps = featureSpins;
        reelStops[i] = reels[i].symbolIndex;
      }
      timer = 0.0f;
    }

    // Lamps below WHEEL1 are lit up to the current level
    for (int i = 1; i < 12; i++) {
      // With ladderLevel = 3, the three lamps just below WHEEL1 are lit and the next eight are
      // cleared. WHEEL1 needs at least 11 lamps before it, or the index goes negative and throws.
      if (i > ladderLevel) {
        lights[Lamp.WHEEL1.ordinal() - i] = false;
      } else {
        lights[Lamp.WHEEL1.ordinal() - i] = true;
      }
    }

    // In attract mode every reel is shaded. In any other state every reel is clear.
    for (int i = 0; i < 3; i++) {
      if (state == GameState.PASSIVE) {
        reels[i].locked = true;
      } else {
      	reels[i].locked = false;
      }
    }
    // The gems for days away were granted while loading. Here the daily panel opens and the new
    // balance is saved in the background.
    if (daysAway > 0) {
			confirmOpen = true;
			finishRound(true);
		}
  }

  @Override
  public void resize(int width, int height) {
		// The machine keeps its 640x960 place at the bottom; a screen taller than 2:3 shows more
		// above it, where the menu strip is drawn.
		float screenHeight = Math.max(960, 640.0f * height / width);
    camera = new OrthographicCamera(640.0f, screenHeight);
    camera.translate(320, screenHeight / 2, 0);
    camera.update();
    // The batch takes the camera's projection and view as separate matrices and is only set here,
    // so render depends on resize having run at least once.
    batch.getProjectionMatrix().set(camera.projection);
    batch.getTransformMatrix().set(camera.view);
		float screenWidth = 640;
		float physicalWidth = Gdx.graphics.getWidth();
		float physicalHeight = Gdx.graphics.getHeight();
		// This maps the view to physical pixels. A 1080x1920 display gives a view 1137.8 high and
		// scaleX and scaleY 1.6875.
		scaleX = physicalWidth / screenWidth;
		scaleY = physicalHeight / screenHeight;
  }

    /**
     * Each frame updates the clocks, runs the current state's update method, and drains pending
     * credits and winnings one unit per tick. It then draws the machine and any open overlays, and
     * finally runs one-shot hold-pattern commands. Overlays are drawn in a fixed order, so a later
     * one covers an earlier one.
     */
    @Override public void render() {
        Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT); // colour buffer
        // Stored once per frame and read by every update method and by the Reel and Meter calls
        // made from them.
        deltaTime = Gdx.graphics.getDeltaTime();
        // tickTimer climbs 50 units a second and wraps to 0 once past 8, so "tickTimer == 0" below
        // is a tick that fires about every 0.16 to 0.2 s. Counters drain one unit per tick, not
        // per frame.
        tickTimer += deltaTime * 50.0f;
        if(tickTimer > 8) { tickTimer = 0; }
        idleTimer += deltaTime;
        // After 30 s with no panel or achievement popup open, the idle prompt appears. idleTimer
        // is not reset here.
        if(idleTimer > 30 && !debugMode && !creditsShown && !achievementsShown && !betMenuOpen && !buyShown && !confirmOpen && !confirmPending && achievementPopup == 0) { creditDisplayed = true; }
        // fadeAlpha advances only once it is above 0, at 50 units a second, so each pass to 600
        // takes 12 s. The first pass calls platform.checkFreeGemsOffer() and restarts at 1, and the second pass
        // stops it.
        if(fadeAlpha > 0 && (fadeAlpha += deltaTime * 50.0f) > 600) {
            if(displayCoins < 1) { platform.checkFreeGemsOffer(); }
            if(++displayCoins > 1) { fadeAlpha = 0; displayCoins = 0; }
            else { fadeAlpha = 1; }
        }
        // Exactly one update method runs per frame. States without a case, such as SUSPENDED,
        // leave the machine still.
        switch(state) {
            case PASSIVE: payOutWin(); break;
            case GAMEACTIVE: updateReels(); break;
            case SPINNING: updateReelSpin(); break;
            case FEATUREMOVE: updateFeatureMove(); break;
            case FEATUREWIN: updateFeatureWin(); break;
            case CASHWIN: updatePick(); break;
            case NUDGESELECT: searchNudge(); break;
            case NUDGEWAIT: updateNudgeWait(); break;
            case NUDGEMOVE: evaluateWins(); break;
            case STOPPAWINWAIT: updateStoppaWinWait(); break;
            case STOPPAWINMOVE: updateStoppaWinMove(); break;
            case WINSPINSELECT: startWinSpin(); break;
            case WINSPINWAIT: updateWinSpinWait(); break;
            case WINSPINMOVE: updateWinSpinMove(); break;
            case STEPPASELECT: stopReel(); break;
            case STEPPAMOVE: settleReels(); break;
            case CHASEWAIT: updateChaseWait(); break;
            case CHASEMOVE: updateChaseMove(); break;
            case WINGRAB: updateGamble(); break;
            case HILOMOVE: updateHiLoMove(); break;
            case HILOCASH: updateHiLo(); break;
            case CASHPOT: collectBonus(); break;
            case SKILLCASH: updateFeatureWheel(); break;
            case MEGAMIX: updateMegaMix(); break;
            case RESPINTOUR: finishRespin(); break;
            case RESPINNUDGE: stopReelsNudge(); break;
            case RESPINFEATURE: stopReelsFeature(); break;
            default: break;
        }
        // Bought credits move one per tick from cashBalance into spinCount. The first one takes a
        // machine in attract mode back to GAMEACTIVE.
        if (cashBalance > 0 && tickTimer == 0) { cashBalance--; spinCount++; if (soundOn) soundId = sounds[5].play(); if (state == GameState.PASSIVE) { state = GameState.GAMEACTIVE; } }
        // Winnings drain one unit per tick into bank. While cashPotCollected is set, each
        // unit also spends a cashPotion, and the flag clears when they reach zero.
        if(winTotal > 0 && tickTimer == 0) { winTotal--; bank++; if(cashPotCollected && --cashPotAmount == 0) { cashPotCollected = false; } if(adsDisabled) { iconSet.dropCoin(MathUtils.random(0, 3)); }
            if(winTotal % 2 == 0) { if (soundOn) soundId = sounds[7].play(); }
            // Each threshold fires once, at 100, 500, 1000 and 9999 units, and only while
            // cheatLevel is 0. achievementPopup selects which popup is shown.
            if(bank > 99 && !achievementFlags[0] && cheatLevel == 0) { achievementFlags[0] = true; achievementPopup = 1; if (soundOn) soundId = sounds[14].play(); platform.unlockAchievement(0); }
            if(bank > 499 && !achievementFlags[1] && cheatLevel == 0) { achievementFlags[1] = true; achievementPopup = 2; if (soundOn) soundId = sounds[14].play(); platform.unlockAchievement(1); }
            if(bank > 999 && !achievementFlags[2] && cheatLevel == 0) { achievementFlags[2] = true; achievementPopup = 3; if (soundOn) soundId = sounds[14].play(); platform.unlockAchievement(2); }
            if(bank > 9998 && !achievementFlags[3] && cheatLevel == 0) { achievementFlags[3] = true; achievementPopup = 4; if (soundOn) soundId = sounds[14].play(); platform.unlockAchievement(3); } }
        if (shownLadderLevel != ladderLevel && tickTimer == 0) {
            // shownLadderLevel moves one step per tick toward ladderLevel, in either direction.
            shownLadderLevel = shownLadderLevel < ladderLevel ? shownLadderLevel + 1 : shownLadderLevel - 1;
            // Lights WHEEL1-1 to WHEEL1-11 form a ladder lit up to shownLadderLevel, so WHEEL1 must
            // have an ordinal of 11 or more.
            for (int i = 1; i < 12; i++) { if (i > shownLadderLevel) { lights[Lamp.WHEEL1.ordinal() - i] = false; } else { lights[Lamp.WHEEL1.ordinal() - i] = true; } }
            // Pitch rises 3% per level, so level 11 plays at 1.33.
            float pitch = (float) (1 + (shownLadderLevel * 0.03)); if (soundOn) soundId = sounds[5].play(); sounds[5].setPitch(soundId, pitch);
        }
        batch.begin();
        batch.setColor(Color.WHITE);
        batch.enableBlending();
        // Menu buttons bar
        if(!menuLocked) {
            for (int i = 0; i < 5; i++) {
                // A creditLimit of 1 or 2 swaps the second button for menuButtonSprites[6] or [7], and
                // muted sound uses menuButtonSprites[8].
                if (i == 1 && creditLimit > 0 && creditLimit < 3) { batch.draw(menuButtonSprites[creditLimit + 5], (i * 128) + 38, 995); }
                else if (i == 2 && !soundOn) { batch.draw(menuButtonSprites[8], (i * 128) + 38, 995); }
                else { batch.draw(menuButtonSprites[i], (i * 128) + 38, 995); }
                bodyFont.setColor(0.3f, 1, 1, 1);
                int labelIndex = i;
                // The fourth button therefore carries menuLabels[5] and menuLabels[3] is never
                // drawn here. The labels then line up with the touch actions: achievements,
                // creditLimit, sound, instructions and credits.
                if (!menuLocked && i == 3) labelIndex = 5;
                bodyFont.draw(batch, menuLabels[labelIndex], (i * 128) + 4, 1000, 128, 1, true);
                if (i < 4)
                    batch.draw(divider, (i * 128) + 130, 960);
            }
        }
        // The coin tray strip under the machine appears with premium or while the shop is open.
        if(adsDisabled || buyShown) {
            batch.draw(bellArea, 0, 18);
            iconSet.drawTray(batch, creditLimit, deltaTime);
            batch.draw(bigWinArea, 0, 82);
            batch.draw(betUpArea, 0, 0);
        }
        // Blending is off for the opaque panel, the region art and the reels, then back on for the
        // lamps and overlays.
        batch.disableBlending();
        batch.draw(backgroundPanel, 0, 94);
        // Region art is drawn over the panel for creditLimit 1 and 2. creditLimit 3 keeps the
        // panel's own art.
        if (creditLimit == 1) {
            batch.draw(bigSpriteA, 152, 172);
            batch.draw(cashSprite2, 492, 392);
            batch.draw(bigSpriteB, 574, 114);
            batch.draw(autoplayArea, 396, 114);
            batch.draw(bonusIconLeft1, 156, 114); }
        if (creditLimit == 2) {
            batch.draw(betArea, 152, 172);
            batch.draw(bonusIconLeft2, 492, 392);
            batch.draw(bonusIconRight1, 574, 114);
            batch.draw(bonusIconMid2, 396, 114);
            batch.draw(bonusIconMid1, 156, 114); }
        batch.draw(reels[0].sprite, reels[0].drawX, 362);
        batch.draw(reels[1].sprite, reels[1].drawX, 362);
        batch.draw(reels[2].sprite, reels[2].drawX, 362);
        // Top digits
        setDigits(spinCount, false);
        // spinCount shows at y 716 without a sign, and bank at y 816 with one.
        for(int i = 0; i < 6; i++) { batch.draw(digitRects[i], (i * 20) + 490, 716); }
        setDigits(bank, true);
        for(int i = 0; i < 6; i++) { batch.draw(digitRects[i], (i * 20) + 490, 816); }
        setDigits(nudgePotCount, false);
        // nudgePotCount shows only its last two digits.
        for(int i = 4; i < 6; i++) { batch.draw(digitRects[i], (i * 19) + 68, 612); }
        setDigits(cashPotAmount, true);
        // cashPotAmount shows only its last four digits.
        for(int i = 2; i < 6; i++) { batch.draw(digitRects[i], (i * 19) + 68, 660); }
        batch.enableBlending(); // Update fancy lights
        // Rects are kept top-down, and lampY flips them to bottom-up drawing as 960 - top - height.
        // For example, top 100 and height 80 draw at y 780.
        for(int i = 0; i < Lamp.LIGHTCOUNT.ordinal(); i++) { int lampY = 864 - lampAreas[i].top + 96 - lampAreas[i].height;
            // The five buttons from CANCEL to START are always drawn, lit or dim. Every other lamp
            // is drawn only while lit.
            if (i >= Lamp.CANCEL.ordinal() && i <= Lamp.START.ordinal()) { int buttonIndex = i - Lamp.CANCEL.ordinal(); if (lights[i]) batch.draw(frameRegions[buttonIndex], lampAreas[i].left, lampY); else batch.draw(dimSprites[buttonIndex], lampAreas[i].left, lampY); }
            else if (lights[i]) { batch.draw(iconFrames[i], lampAreas[i].left, lampY); } }
        spinner.draw(batch);
        // A locked reel gets two shade sprites over its window, and every reel gets its top and
        // bottom overlays.
        for(int i = 0; i < 3; i++) {
            if(reels[i].locked) {
                batch.draw(shadeSprite, reels[i].drawX - 1, 478);
                batch.draw(shadeSprite, reels[i].drawX - 1, 362); }
            batch.draw(reelTopOverlay, reels[i].drawX - 1, 510);
            batch.draw(reelBottomOverlay, reels[i].drawX - 1, 362); }
        // bonus is an int, so subtracting deltaTime * 50 truncates. At 60 fps 1000 becomes 999,
        // 998 and so on, about 16 s before it falls to 5 and is set to 2.
        if (bonus > 0) {
            if (!animator.draw(batch, deltaTime) && bonus == 1) bonus = 0;
            if (bonus > 5) bonus -= (deltaTime * 50.0f); else if (bonus > 1) bonus = 2; }
        // The pulse runs whenever a hint may show. bonusStage 0 draws the insert-coin hint, and
        // stage 4 in FEATUREWIN draws the hi/lo hint.
        if(bonusStage != 0 && !(bonusStage == 4 && state == GameState.FEATUREWIN)) {
            if(bonusStage < 4 && !adsDisabled) { if(pulseUp) { buttonPulse -= (deltaTime / 2); if(buttonPulse < 0.4) { pulseUp = false; buttonPulse = 0.4f; } } else { buttonPulse += (deltaTime / 2); if(buttonPulse > 0.9) { pulseUp = true; buttonPulse = 1; } } }
        } else {
            if(pulseUp) { buttonPulse -= (deltaTime / 2); if(buttonPulse < 0.4) { pulseUp = false; buttonPulse = 0.4f; } } else { buttonPulse += (deltaTime / 2); if(buttonPulse > 0.9) { pulseUp = true; buttonPulse = 1; } }
            if(bonusStage == 0) { batch.draw(arrowSprite, buttonPulse * 100 + 370, 904);
                titleFont.draw(batch, insertCoinLabel, buttonPulse * 100 + 150, 950); } // Insert coin indicator
            if(bonusStage == 4 && state == GameState.FEATUREWIN) {
                int yPos = 864;
                // The hi/lo hint follows whichever of HI or LO is lit, using the same top-down
                // flip as the lamps.
                if (hiActive) yPos = yPos - lampAreas[Lamp.HIBUTTON.ordinal()].top + (96 - lampAreas[Lamp.HIBUTTON.ordinal()].height); else yPos = yPos - lampAreas[Lamp.LOBUTTON.ordinal()].top + (96 - lampAreas[Lamp.LOBUTTON.ordinal()].height);
                batch.draw(arrowSprite, lampAreas[Lamp.LOBUTTON.ordinal()].left - 170 + buttonPulse * 100, yPos);
                titleFont.draw(batch, hiLoLabel, lampAreas[Lamp.LOBUTTON.ordinal()].left - 400 + buttonPulse * 100, yPos + 46);
            } // High or low indicator
        }
        if(cheatLevel > 0) {
            bodyFont.setColor(1, 1, 1, 1);
            bodyFont.draw(batch, "Cheat Mode", 32, 944, 160, 8, true);
        } // Cheat mode indicator
        if(achievementPopup > 0) {
            batch.draw(panelBackground, 40, 412, 560, 268);
            titleFont.draw(batch, "New Achievement!", 60, 680, 520, 1, true);
            titleFont.draw(batch, "x", 570, 690, 20, 1, true); // Close
            int titleLine = achievementPopup - 1;
            titleLine *= 3;
            batch.draw(achievementIcons[achievementPopup - 1], 64, 520);
            bodyFont.setColor(1, 1, 1, 1);
            bodyFont.draw(batch, infoPages[3][titleLine], 192, 590, 430, 8, true);
            bodyFont.draw(batch,  infoPages[3][titleLine + 1], 192, 560, 430, 8, true);
            batch.draw(rateButton, 490, 424);
            bodyFont.draw(batch, "Please take a moment to rate", 60, 486, 408, 16, true);
            bodyFont.draw(batch,"this game on the Play Store:", 60, 456, 408, 16, true);
        }
        // Help panel: the instructions page while the menu is unlocked, otherwise the offline page
        // with its button.
        if(debugMode) {
            batch.draw(panelBackground, 40, 40, 560, 880);
            titleFont.draw(batch, "x", 570, 920, 20, 1, true); // Close
            if (!menuLocked) {
                titleFont.draw(batch, "Instructions", 60, 900, 520, 1, true);
                for (int i = 0; i < 23; i++) {
                    bodyFont.draw(batch, infoPages[5][i], 60, 800 - (i * 30), 520, 1, true);
                }
            } else {
                titleFont.draw(batch, "Offline Mode", 60, 900, 520, 1, true);
                for (int i = 0; i < 23; i++) {
                    bodyFont.draw(batch, infoPages[2][i], 60, 800 - (i * 30), 520, 1, true);
                }
                batch.draw(bgSprite, 264, 500);
            }
        }
        if(creditsShown) {
            batch.draw(panelBackground, 40, 40, 560, 880);
            titleFont.draw(batch, "x", 570, 920, 20, 1, true); // Close
            titleFont.draw(batch, "Credits", 60, 900, 520, 1, true);
            for (int i = 0; i < 23; i++) { bodyFont.draw(batch, infoPages[4][i], 60, 800 - (i * 30), 520, 1, true); }
        }
        if(achievementsShown) {
            batch.draw(panelBackground, 40, 40, 560, 880);
            titleFont.draw(batch, "x", 570, 920, 20, 1, true); // Close
            titleFont.draw(batch, "Achievements", 60, 900, 520, 1, true);
            for (int i = 0; i < 23; i++) {
                int achievement = i / 3;
                if (achievementFlags[achievement]) {
                    if ((i % 3) == 0) { batch.draw(achievementIcons[achievement], 64, 732 - (i * 30)); }
                    bodyFont.setColor(1, 1, 1, 1);
                } else {
                    if ((i % 3) == 0) { batch.draw(achievementIcons[8], 64, 732 - (i * 30)); }
                    bodyFont.setColor(1, 1, 1, 0.2f);
                }
                bodyFont.draw(batch, infoPages[3][i], 192, 800 - (i * 30), 430, 8, true);
            }
            bodyFont.setColor(1, 1, 1, 1);
        } // Achievement indicators
        if(buyShown) {
            batch.draw(helpArea, 38, 110);
            if (adsDisabled) { batch.draw(backdrop, 38, 584);
            } else { batch.draw(infoArea, 38, 584);
                batch.draw(buyPanelDim, 38, 142); }
            if (!adsDisabled && tickTimer == 0) { iconSet.dropCoin(MathUtils.random(0, 3)); }
            // Prices are asked from the platform every frame the shop is open.
            fontBold36.draw(batch, platform.getPrice("net.weltelix.megamixer.buy10gems"), 88, 530, 135, 1, false);
            fontBold36.draw(batch, platform.getPrice("net.weltelix.megamixer.buy100gems"), 88, 415, 135, 1, false);
            fontBold36.draw(batch, platform.getPrice("net.weltelix.megamixer.buy500gems"), 88, 285, 135, 1, false);
            if (fadeAlpha > 0) {
                if (fadeAlpha % 200 > 20) batch.draw(glowB, 300, 720, 40, 40);
                if (fadeAlpha % 200 > 85) batch.draw(glowC, 310, 740, 50, 40);
                if (fadeAlpha % 200 > 150) batch.draw(glowD, 340, 760, 60, 40);
                batch.draw(autoArea, 300, 780, 200, 150);
            } // Sparkles
        }
        if(betMenuOpen) {
            batch.draw(atlasBoosts, 38, 110);
            setDigits(coins, false); // Coins earned
            for(int i = 2; i < 6; i++) { batch.draw(digitRects[i], (i * 20) + 308, 790); }
            GameState gs = state;
            // During a game or feature every tier is dimmed. Otherwise only unaffordable tiers
            // are: the rows from y 231 (100 gems) up to y 671 (1 gem) cover the touch areas at 630
            // down to 190.
            if ((gs != GameState.GAMEACTIVE && gs != GameState.PASSIVE) || winStop || nudgePot || chaseMove || reelStep || superSpins || cashPot || hiLoCash || winGrab || skillCash || megaMix || cashWin) { // Dim denominations that can't be used
                batch.draw(shadeSprite, 81, 231, 468, 87);
                batch.draw(shadeSprite, 81, 341, 468, 87);
                batch.draw(shadeSprite, 81, 451, 468, 87);
                batch.draw(shadeSprite, 81, 561, 468, 87);
                batch.draw(shadeSprite, 81, 671, 468, 87); }
            else { if(coins < 100) batch.draw(shadeSprite, 81, 231, 468, 87);
                if(coins < 20) batch.draw(shadeSprite, 81, 341, 468, 87);
                if(coins < 10) batch.draw(shadeSprite, 81, 451, 468, 87);
                if(coins < 5) batch.draw(shadeSprite, 81, 561, 468, 87);
                if(coins == 0) batch.draw(shadeSprite, 81, 671, 468, 87); }
            if(tickTimer == 0) { iconSet.dropCoin(MathUtils.random(0, 3)); } }
        if(confirmOpen) {
            batch.draw(dailyPanel, 38, 360);
            // One day shows card 0. Two to five days show card daysAway - 1 with card 5, and more
            // show card 5 alone.
            if(daysAway == 1) { batch.draw(cardSlots[0], 130, 578); } else if(daysAway > 1 && daysAway < 6) {
                // A daysAway of zero or less returns from the whole frame here, so the panels
                // after this and batch.end() do not run that frame.
                batch.draw(cardSlots[daysAway - 1], 130, 580); batch.draw(cardSlots[5], 308, 580); } else if(daysAway > 5) { batch.draw(cardSlots[5], 308, 580); } else { return; }
            // Five tiles sit 30 apart instead of 40 so they fit. The tile index wraps at 25, so
            // lastVisitMinutes 24 with i 2 uses tile 1.
            int tileSpacing = daysAway == 5 ? 30 : 40;
            for(int i = daysAway - 1; i >= 0; i--) { batch.draw(gridTiles[((int) lastVisitMinutes + i) % 25], (i * tileSpacing) + 350, 536); }
            setDigits(coins, false); // Coins earned
            for(int i = 2; i < 6; i++) { batch.draw(digitRects[i], (i * 20) + 316, 484); }
        }
        if(confirmPending) {
            batch.draw(atlasPurchase, 38, 360);
            setDigits(coins, false); // Coins earned
            for(int i = 2; i < 6; i++) { batch.draw(digitRects[i], (i * 20) + 316, 484); }
        }
        if(creditDisplayed) {
            batch.draw(atlasPaused, 38, 360);
            titleFont.draw(batch, "Are you still here?", 70, 600, 500, 1, true);
        }
        batch.setColor(1, 1, 1, 1);
        // A completedPattern of 1 or 2 scrolls infoPages[0] or [1]. Higher values are one-shot
        // commands handled at the end of the frame.
        if(completedPattern > 0 && completedPattern < 3) { batch.draw(panelBackground, 40, 40, 560, 880);
            // scrollLineTimer and scrollLineY are ints, so each += drops the fraction. At 60 fps, 1.6
            // adds 1.
            scrollLineTimer += deltaTime * 100;
            // Every 32 units a new line starts at y 100, up to 23 lines. Each line rises about 100
            // per second and is dropped past 896. When the last line passes 896, the page and
            // every other overlay close.
            if(scrollLineTimer > 32) { if(scrollLineCount < 23) { scrollLineY[scrollLineCount] = 100; scrollLineCount++; } scrollLineTimer = 0; }
            int page = completedPattern - 1;
            for(int i = 0; i < scrollLineCount; i++) {
                if(scrollLineY[i] < 100 || scrollLineY[i] > 896) { scrollLineY[i] = 0; } else {
                    bodyFont.draw(batch, infoPages[page][i], 60, scrollLineY[i], 520, 1, true);
                    scrollLineY[i] += deltaTime * 100;
                }
            }
            if(scrollLineY[22] > 896) { completedPattern = 0; scrollLineCount = 0; scrollLineY[22] = 0; debugMode = false; creditsShown = false; achievementsShown = false; buyShown = false; betMenuOpen = false; confirmOpen = false; confirmPending = false; creditDisplayed = false; } }
        batch.end();
        // Animator audio runs after batch.end. At 2 it plays the closing sound and sets 1, which
        // lets the next draw return bonus to 0.
        if (bonus > 1) {
            if (bonus == 2) {
                animator.update(musicEnabled, soundOn, sounds[19], 1, deltaTime);
                bonus = 1;
            }
            else { animator.update(musicEnabled, soundOn,  sounds[1], bonus, deltaTime); }
            // While the animation runs and winnings drain, MIXJACKPOT blinks each tick. Once bonus
            // is 50 or less and respinCount is at least 11, it stays lit.
            if(tickTimer == 0 && winTotal > 0) {
                if(bonus <= 50 && respinCount >= 11) { lights[Lamp.MIXJACKPOT.ordinal()] = true; }
                else {
                    if (lights[Lamp.MIXJACKPOT.ordinal()]) { lights[Lamp.MIXJACKPOT.ordinal()] = false; }
                    else { lights[Lamp.MIXJACKPOT.ordinal()] = true; }
                }
            }
        }
        // The one-shot commands each reset completedPattern. 8 starts a win stop move aimed at
        // BAR, 7 sets 9999 credits, 6 sets cheatLevel 2, and 5 adds 500 winnings. 4 and 3 start a
        // 500-frame animation, and 4 also raises reelSpeed to 5000.
        if(completedPattern == 8) {
            state = GameState.STOPPAWINMOVE;
            targetSymbol = Symbol.BAR;
            for(int i = 2; i >= 0; i--) { reels[i].steps = 22; }
            currentReel = 1;
            completedPattern = 0;
        }
        if(completedPattern == 7) {
            spinCount = 9999;
            completedPattern = 0;
        }
        if(completedPattern == 6) {
            cheatLevel = 2;
            completedPattern = 0;
        }
        if(completedPattern == 5) {
            winTotal = 500;
            completedPattern = 0;
        }
        if(completedPattern == 4) {
            bonus = 500;
            animator.setSprites(barRects[1], barRects[0]);
            reelSpeed = 5000;
            completedPattern = 0;
        }
        if(completedPattern == 3) {
            bonus = 500;
            animator.setSprites(barRects[2], barRects[0]);
            completedPattern = 0;
        } }

    @Override
    public void dispose() {
        // A collected pot is zeroed so that the save below stores it empty. The save runs on this
        // thread so it ends before the sounds and fonts are released.
        if (cashPotCollected) {
            cashPotAmount = 0;
        }
        finishRound(false);
        atlas.dispose();
        for (int i = 0; i < 20; i++) sounds[i].dispose();
        titleFont.dispose();
        bodyFont.dispose();
        fontBold36.dispose();
    }

    // Loads the preferences, either on a new thread or on the calling one.
    void runOnThread(boolean backgroundThread) {
        if (backgroundThread) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    loadPreferences();
                }
            }).start();
        } else {
            loadPreferences();
        }
    }

    // Weighted draw: rarer symbols get smaller slices of the 0..200 range.
    Symbol rollSymbol() {
        // roll runs from 0 to 200 inclusive, 201 values: BAR 1, MELON 4, BELL 9, GRAPES 16, PEAR
        // 29, PLUM 29, ORANGE 68 and LEMON 45.
        int roll = MathUtils.random(0, 200);
        if (roll == 0) return Symbol.BAR;
        if (roll < 5) return Symbol.MELON;
        if (roll < 14) return Symbol.BELL;
        if (roll < 30) return Symbol.GRAPES;
        if (roll < 59) return Symbol.PEAR;
        if (roll < 88) return Symbol.PLUM;
        if (roll < 156) return Symbol.ORANGE;
        return Symbol.LEMON;
    }

    /**
     * Credits and saves happen only while cheatLevel is 0. With backgroundThread true the save runs
     * on a new thread and this returns at once; with false it blocks.
     */
    public void finishRound(boolean backgroundThread) {
        if (cheatLevel == 0) {
            // The reported total counts undrained winnings as banked.
            platform.updateCredits(bank + winTotal);
            if (backgroundThread) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        savePreferences();
                    }
                }).start();
            } else {
                savePreferences();
            }
        }
    }

    /**
     * Public entry that credits i gems. The value also goes into daysAway so the daily panel can
     * show it. One gem opens the daily panel and more open the purchase panel. bonusStage 4 ends
     * the insert-coin hint, and the result is saved in the background.
     */
    public void award(int i) {
        daysAway = i;
        coins += i;
        if (soundOn) soundId = sounds[14].play();

        if (i > 1) confirmPending = true;
        else confirmOpen = true;

        buyShown = false;
        bonusStage = 4;
        finishRound(true);
    }

    /**
     * GAMEACTIVE, the idle machine between spins. It rocks the reels during a super hold and runs
     * down the wheel left turning by the last spin, which may grant a super hold when it lands on
     * 12. It also flashes the available buttons each tick and handles coin, hold, cancel and start
     * presses.
     */
    void updateReels() {
        int movingReels = 0;
        if (superHoldActive) {
            if (tickTimer == 0) {
                if (lights[Lamp.SUPERHOLD.ordinal()]) {
                    lights[Lamp.SUPERHOLD.ordinal()] = false;
                } else {
                    lights[Lamp.SUPERHOLD.ordinal()] = true;
                }
            }
            for (int i = 0; i < 3; i++) {
                // A held reel is snapped to its nearest symbol and leaves the rocking.
                if (reels[i].heldFlag != 0) {
                    reels[i].release();
                    reels[i].draw();
                    continue;
                }
                if (reels[i].steps == 0) continue;
                movingReels = reels[i].advance(150, deltaTime);
                reels[i].draw();
            }

            if (movingReels == 0) {
                for (int i = 0; i < 3; i++) {
                    // A reel keeps rocking only while its position still equals the saved stop
                    // shifted by the current offset. A held reel, or one that has drifted, stays
                    // put.
                    if (reels[i].heldFlag == 0 && reelStops[i] == (reels[i].symbolIndex + currentReel + 22) % 22) {
                        reels[i].steps = featureSpins;
                    } else {
                        reels[i].steps = 0;
                    }
                }
                currentReel += featureSpins;
                // Rock the reels one step either way of their stop
                if (featureSpins == 1 && currentReel == 1) {
                    featureSpins = -1;
                } else if (featureSpins == -1 && currentReel == -1) {
                    featureSpins = 1;
                }
            }
        }

        // The wheel turning here was left rolling by updateReelSpin, which asked it to stop. Its
        // segment is mirrored onto the twelve wheel lamps.
        if (!spinner.isStopped()) {
            int segment = spinner.update(deltaTime);
            for (int i = Lamp.WHEEL1.ordinal(); i < Lamp.WHEEL12.ordinal() + 1; i++) {
                if (i - Lamp.WHEEL1.ordinal() == segment - 1) {
                    lights[i] = true;
                } else {
                    lights[i] = false;
                }
            }

            if (spinner.isStopped()) {
                if (!superHoldActive) {
                    // Landing on 12 after a losing spin (winIndex 0) grants a super hold: holds
                    // become allowed and the reels start rocking one step around their stops.
                    if (segment == 12) {
                        if (winIndex == 0) {
                            currentReel = 0;
                            featureSpins = 1;
                            for (int i = 0; i < 3; i++) {
                                reels[i].steps = featureSpins;
                                reelStops[i] = reels[i].symbolIndex;
                            }
                            timer = 0;
                            holdAllowed = true;
                            superHoldActive = true;
                            if (soundOn) soundId = sounds[2].play();
                        }
                    }
                }
            }
        }

        if (tickTimer == 0) {
            if (spinCount > 0) {
                if (lights[Lamp.START.ordinal()]) {
                    lights[Lamp.START.ordinal()] = false;
                } else {
                    lights[Lamp.START.ordinal()] = true;
                }

                if (holdAllowed) {
                    // A held reel's lamp stays lit, while the lamps of free reels blink.
                    if (lights[Lamp.HOLD1.ordinal()] && reels[0].heldFlag == 0) {
                        lights[Lamp.HOLD1.ordinal()] = false;
                    } else {
                        lights[Lamp.HOLD1.ordinal()] =true;
                    }

                    if (lights[Lamp.HOLD2.ordinal()] && reels[1].heldFlag == 0) {
                        lights[Lamp.HOLD2.ordinal()] = false;
                    } else {
                        lights[Lamp.HOLD2.ordinal()] =true;
                    }

                    if (lights[Lamp.HOLD3.ordinal()] && reels[2].heldFlag == 0) {
                        lights[Lamp.HOLD3.ordinal()] = false;
                    } else {
                        lights[Lamp.HOLD3.ordinal()] =true;
                    }

                    if (lights[Lamp.CANCEL.ordinal()]) {
                        lights[Lamp.CANCEL.ordinal()] = false;
                    } else {
                        lights[Lamp.CANCEL.ordinal()] =true;
                    }
                }
            } else {
                lights[Lamp.START.ordinal()] = false;
                lights[Lamp.HOLD1.ordinal()] = false;
                lights[Lamp.HOLD2.ordinal()] = false;
                lights[Lamp.HOLD3.ordinal()] = false;
                lights[Lamp.CANCEL.ordinal()] = false;
            }

            // The coin slot blinks while bank can buy credits outside a bought feature, or when
            // both counters are empty and a refill is due.
            if ((bank > 0 && !bonusActive) || (spinCount == 0 && bank == 0)) {
                if (lights[Lamp.COINSLOT.ordinal()]) {
                    lights[Lamp.COINSLOT.ordinal()] = false;
                } else {
                    lights[Lamp.COINSLOT.ordinal()] = true;
                }
            }
        }

        // This moves at most 10 credits per press from bank into spinCount: 23 leaves 13,
        // and 7 moves all 7. With both at zero it shows an interstitial and sets bank
        // back to 10.
        if (autoSpin && !bonusActive) {
            if (bank > 0) {
                if (bonusStage < 4) bonusStage++;
                if (bank > 9) {
                    spinCount += 10;
                    bank -= 10;
                } else if (bank > 0) {
                    spinCount += bank;
                    bank = 0;
                }
                if (soundOn) soundId = sounds[4].play();
            } else if (spinCount == 0){
                platform.showInterstitial();
                idleTimer = 0;
                bank = 10;
            }
            lights[Lamp.MEGA.ordinal()] =true;
            lights[Lamp.MIXER.ordinal()] =true;
            autoSpin = false;
        }

        if (spinCount > 0) {
            // pressedHold names the pressed hold, 1 to 3. It picks reel pressedHold-1, sound
            // 15+pressedHold (16 to 18) and the lamp at CANCEL+pressedHold, so the hold lamps sit
            // directly after CANCEL.
            if (pressedHold > 0 && holdAllowed) {
                // While the animation runs, the pressed hold is highlighted on it.
                if (bonus > 0) {
                    switch (pressedHold) {
                        case 1:
                            animator.highlight(lampAreas[Lamp.HOLD1.ordinal()],
                                Color.WHITE);
                            break;
                        case 2:
                            animator.highlight(lampAreas[Lamp.HOLD2.ordinal()],
                                Color.WHITE);
                            break;
                        case 3:
                            animator.highlight(lampAreas[Lamp.HOLD3.ordinal()],
                                Color.WHITE);
                            break;
                    }
                }
                if (soundOn) soundId = sounds[15+pressedHold].play();
                lights[Lamp.CANCEL.ordinal()+pressedHold] =true;
                reels[pressedHold-1].heldFlag = 1;
                // Advance each hold pattern that expects this reel; a completed pattern wins
                for (int i = 0; i < 8; i++) {
                    // A zero entry ends a row, so reaching one means the whole sequence was
                    // pressed. Row 2 is 1, 1, 2, 1, 3, 2, so pressing those holds in order gives
                    // completedPattern 3.
                    int expectedHold = holdPatternTable[i][holdCounts[i]];
                    if (expectedHold == pressedHold) {
                        holdCounts[i]++;
                        if (holdPatternTable[i][holdCounts[i]] == 0) {
                            if (soundOn) soundId = sounds[3].play();
                            // completedPattern is the 1-based number of the completed pattern, and 0
                            // means none. Patterns 5 to 8 set cheatLevel to 1, after which
                            // finishRound neither pushes credits nor saves.
                            completedPattern = i + 1;
                            for (int t = 0; t < 8; t++) holdCounts[t] = 0;
                            scrollLineTimer = 0;
                            scrollLineCount = 0;
                            bonus = 0;
                            if (completedPattern > 4) {
                                cheatLevel = 1;
                            }
                            break;
                        }
                    } else {
                        // A wrong press restarts that row, counting the press itself when it
                        // matches the row's first entry.
                        holdCounts[i] = 0;
                        if (holdPatternTable[i][0] == pressedHold) {
                            holdCounts[i] = 1;
                        }
                    }
                }
                pressedHold = 0;
            }

            // CANCEL releases every hold and lights all three hold lamps again.
            if (cancelPressed && holdAllowed) {
                if (bonus > 0) {
                    animator.highlight(lampAreas[Lamp.CANCEL.ordinal()],Color.RED);
                }
                if (soundOn) soundId = sounds[12].play();
                lights[Lamp.HOLD1.ordinal()] = true;
                lights[Lamp.HOLD2.ordinal()] = true;
                lights[Lamp.HOLD3.ordinal()] = true;
                for (int i = 0; i < 3; i++) {
                    reels[i].heldFlag = 0;
                }
            }

            // CANCEL also drops hold-pattern progress and closes a scrolling page.
            if (cancelPressed) {
                completedPattern = 0;
                scrollLineTimer = 0;
                scrollLineCount = 0;
                for (int i = 0; i < 8; i++) {
                    holdCounts[i] = 0;
                }
                cancelPressed = false;
            }

            if (startPressed) {
                if (bonusStage < 4) bonusStage++;
                if (bonus > 0) {
                    animator.highlight(lampAreas[Lamp.START.ordinal()],Color.RED);
                }
                if (soundOn) soundId = sounds[9].play();
                // One credit is spent and the previous result is cleared before the reels get
                // steps.
                spinCount--;

                winIndex = 0;
                superHoldActive = false;
                inPlay = true;

                // Each free reel spins a random amount longer than the one before it
                int previousSteps = 16;

                // Reel 0 takes 21 to 26 steps, and each later free reel takes 5 to 10 more than
                // the free reel before it, for example 23, 30 and 38. A held reel keeps steps 0
                // and is skipped in the chain.
                if (reels[0].heldFlag == 0) {
                    reels[0].steps = 5 + MathUtils.random(0, 5) + previousSteps;
                    previousSteps = reels[0].steps;
                }
                if (reels[1].heldFlag == 0) {
                    reels[1].steps = 5 + MathUtils.random(0, 5) + previousSteps;
                    previousSteps = reels[1].steps;
                }
                if (reels[2].heldFlag == 0) {
                    reels[2].steps = 5 + MathUtils.random(0, 5) + previousSteps;
                }

                lights[Lamp.START.ordinal()] = true;
                state = GameState.SPINNING;
                spinner.restart();
                startPressed = false;

                // Lamps below BARS go dark and the pay table from BARS onward lights for the spin.
                for (int i = 0; i < Lamp.LIGHTCOUNT.ordinal(); i++) {
                    if (i < Lamp.BARS.ordinal()) lights[i] = false;
                    else lights[i] = true;
                }

                // nudgePotCount always grows while below 4, grows less often as it climbs, and
                // stops at 99. cheatLevel 2 bypasses the outer gate.
                if (MathUtils.random(0, 4) < 1 || cheatLevel == 2) {
                    if (nudgePotCount < 99 && (nudgePotCount < 4
                            || nudgePotCount < 10 && MathUtils.random(0, 3) < 1
                            || nudgePotCount < 20 && MathUtils.random(0, 6) < 1
                            || MathUtils.random(0, 10) < 1)) {
                        nudgePotCount += 1;
                    }
                }

                // The cash pot uses the same gate but also always passes when the pot is empty. It
                // grows by 2 with odds falling at 10, 50 and 100 and stops at 499 or 500. It never
                // grows while a collected pot is still draining.
                if (MathUtils.random(0, 4) < 1 || cheatLevel == 2 || cashPotAmount == 0) {
                    if (cashPotAmount < 499 && !cashPotCollected && (cashPotAmount < 10
                            || cashPotAmount < 50 && MathUtils.random(0, 3) < 1
                            || cashPotAmount < 100 && MathUtils.random(0, 6) < 1
                            || MathUtils.random(0, 10) < 1)) {
                        cashPotAmount += 2;
                    }
                }

                // This lights the first ladderLevel of the 11 lamps below WHEEL1. With ladderLevel
                // 3, WHEEL1-1 to WHEEL1-3 are on and the rest off.
                for (int i = 1; i < 12; i++) {
                    if (i > ladderLevel) {
                        lights[Lamp.WHEEL1.ordinal()-i] = false;
                    } else {
                        lights[Lamp.WHEEL1.ordinal()-i] = true;
                    }
                }
                lights[Lamp.WINBANK.ordinal()] =true;
                lights[Lamp.CREDITS.ordinal()] =true;
                lights[Lamp.MEGA.ordinal()] =true;
                lights[Lamp.MIXER.ordinal()] =false;
            }
        }
    }

    /**
     * This adds the pot to winTotal and marks a pot that holds anything collected, which stops it
     * growing until it has drained and lets dispose zero it. A pot over 99 shows the big win and
     * unlocks achievement 4 once.
     */
    void collectBonus() {
        winTotal += cashPotAmount;
        cashPotCollected = cashPotAmount > 0;

        if (cashPotAmount > 99) {
            if (soundOn) soundId = sounds[13].play();
            bonus = 1000;
            animator.setSprites(barRects[3],
                barRects[0]);
            if (!achievementFlags[4] && cheatLevel == 0) {
                achievementFlags[4] = true;
                achievementPopup = 5;
                if (soundOn) soundId = sounds[14].play();
                platform.unlockAchievement(4);
            }
        }

        // Restores the normal art of all five buttons.
        for (int i = 0; i < 5; i++) {
            frameRegions[i] = new TextureRegion(
                atlas,
                lampAreas[i+Lamp.CANCEL.ordinal()].left,
                lampAreas[i+Lamp.CANCEL.ordinal()].top + 864,
                lampAreas[i+Lamp.CANCEL.ordinal()].width,
                lampAreas[i+Lamp.CANCEL.ordinal()].height );
            dimSprites[i] = new TextureRegion(
                atlas,
                lampAreas[i+Lamp.CANCEL.ordinal()].left,
                lampAreas[i+Lamp.CANCEL.ordinal()].top,
                lampAreas[i+Lamp.CANCEL.ordinal()].width,
                lampAreas[i+Lamp.CANCEL.ordinal()].height );
        }

        // Outside a respin tour every feature flag clears. Inside one the reels get 20, 25 and 30
        // steps for the next stop.
        if (respinCount == 0) {
            bonusActive = false;
            cashPot = false;
            winGrab = false;
            reelStep = false;
            hiLoCash = false;
            nudgePot = false;
            winStop = false;
            skillCash = false;
            superSpins = false;
            chaseMove = false;
            megaMix = false;
            cashWin = false;
            state = GameState.GAMEACTIVE;
        } else {
            respinCount++;
            reels[0].steps = 20;
            reels[1].steps = 25;
            reels[2].steps = 30;
            state = GameState.RESPINTOUR;
        }

        if (winTotal > 0) {
            finishRound(true);
        }
    }

    /**
     * CASHWIN: the won prize lamp (winIndex, a Lamp ordinal) can be traded while the wheel keeps
     * turning. The higher neighbour (winIndex - 1) and the lower one (winIndex + 1) alternate.
     * START takes whichever is lit, climbing on the higher one and collecting on the lower one.
     * CANCEL collects the current prize.
     */
    void updatePick() {
        int segment = spinner.update( deltaTime);
        for (int i = Lamp.WHEEL1.ordinal(); i < Lamp.WHEEL12.ordinal() + 1; i++) {
            if (i - Lamp.WHEEL1.ordinal() == segment - 1) {
                lights[i] = true;
            } else {
                lights[i] = false;
            }
        }

        if (spinner.isStopped()) {
            // A wheel resting on 12 is sent on for one more segment change.
            if (segment == 12) spinner.startSpin(1);
        }

        // Only prize lamps from ONEHUNDRED to TWO keep the state at CASHWIN.
        if (winIndex > Lamp.TWO.ordinal() ||
            winIndex < Lamp.ONEHUNDRED.ordinal()) {
            state = GameState.GAMEACTIVE;
        }

        timer += (deltaTime*50);

        boolean shouldCollect = false;

        lights[winIndex] = true;

        if (winIndex != Lamp.ONEHUNDRED.ordinal()) {

            if (tickTimer == 0) {
                if (lights[Lamp.START.ordinal()]) {
                    lights[Lamp.START.ordinal()] = false;
                    lights[Lamp.CANCEL.ordinal()] = true;
                } else {
                    lights[Lamp.START.ordinal()] = true;
                    lights[Lamp.CANCEL.ordinal()] = false;
                }
            }

            // Swap the lit neighbour once its dwell time is up, or light one if neither is lit
            if ((lights[winIndex-1] && timer > (winIndex- Lamp.LOBUTTON.ordinal())) ||
                (lights[winIndex+1] && timer > 8) ||
                (!lights[winIndex+1] && !lights[winIndex-1])
                ) {
                timer = 0;
                if (lights[winIndex+1]) {
                    if (soundOn) soundId = sounds[10].play();
                    lights[winIndex+1] = false;
                    lights[winIndex-1] = true;
                } else {
                    if (soundOn) soundId = sounds[11].play();
                    lights[winIndex+1] = true;
                    lights[winIndex-1] = false;
                }
            }

            if (startPressed) {
                lights[winIndex] = false;
                // At EIGHT and above, one press in three is forced onto the lower lamp, which
                // drops one prize and collects it.
                if (winIndex < Lamp.FOUR.ordinal() && MathUtils.random(0,2) == 0) {
                    lights[winIndex+1] = true;
                    lights[winIndex-1] = false;
                }

                if (lights[winIndex-1]) {
                    winIndex--;
                    if (soundOn) soundId = sounds[8].play();
                    // After a climb the next dwell starts at a random 0 to 4 units. Below 3, three
                    // chances in five, the lower lamp lights at once.
                    timer =  MathUtils.random(0, 4);
                    if (timer < 3) {
                        lights[winIndex+1] = true;
                        lights[winIndex-1] = false;
                    }
                    if (winIndex == Lamp.ONEHUNDRED.ordinal()) {
                        if (!achievementFlags[6] && cheatLevel == 0) {
                            achievementFlags[6] = true;
                            achievementPopup = 7;
                            if (soundOn) soundId = sounds[14].play();
                            platform.unlockAchievement(6);
                        }
                    }
                } else if (lights[winIndex+1]) {
                    winIndex++;
                    if (soundOn) soundId = sounds[6].play();
                    shouldCollect = true;
                }
                startPressed = false;
            }

            if (cancelPressed) {
                lights[winIndex + 1] = false;
                lights[winIndex - 1] = false;
                cancelPressed = false;
                if (soundOn) soundId = sounds[8].play();
                shouldCollect = true;
            }
        } else {
            // ONEHUNDRED has no higher lamp, so it is collected straight away.
            shouldCollect = true;
        }

        if (shouldCollect) {
            if (winIndex == Lamp.ONEHUNDRED.ordinal()) {
                winTotal += 100;
                if (soundOn) soundId = sounds[13].play();
                bonus = 1000;
                animator.setSprites(barRects[3],
                    barRects[0]);
            }
            if (winIndex == Lamp.FIFTY.ordinal()) {
                winTotal += 50;
            }
            if (winIndex == Lamp.TWENTYFIVE.ordinal()) {
                winTotal += 25;
            }
            if (winIndex == Lamp.FIFTEEN.ordinal()) {
                winTotal += 15;
            }
            if (winIndex == Lamp.TEN.ordinal()) {
                winTotal += 10;
            }
            if (winIndex == Lamp.EIGHT.ordinal()) {
                winTotal += 8;
            }
            if (winIndex == Lamp.FOUR.ordinal()) {
                winTotal += 4;
            }
            if (winIndex == Lamp.TWO.ordinal()) {
                winTotal += 2;
            }

            // Restores the normal art of all five buttons.
            for (int i = 0; i < 5; i++) {
                frameRegions[i] = new TextureRegion(
                    atlas,
                    lampAreas[i+ Lamp.CANCEL.ordinal()].left,
                    lampAreas[i+ Lamp.CANCEL.ordinal()].top + 864,
                    lampAreas[i+ Lamp.CANCEL.ordinal()].width,
                    lampAreas[i+ Lamp.CANCEL.ordinal()].height );
                dimSprites[i] = new TextureRegion(
                    atlas,
                    lampAreas[i+ Lamp.CANCEL.ordinal()].left,
                    lampAreas[i+ Lamp.CANCEL.ordinal()].top,
                    lampAreas[i+ Lamp.CANCEL.ordinal()].width,
                    lampAreas[i+ Lamp.CANCEL.ordinal()].height );
            }

            if (respinCount == 0) {
                bonusActive = false;
                cashPot = false;
                winGrab = false;
                reelStep = false;
                hiLoCash = false;
                nudgePot = false;
                winStop = false;
                skillCash = false;
                superSpins = false;
                chaseMove = false;
                megaMix = false;
                cashWin = false;
                state = GameState.GAMEACTIVE;
            } else {
                respinCount++;
                reels[0].steps = 20;
                reels[1].steps = 25;
                reels[2].steps = 30;
                state = GameState.RESPINTOUR;
            }

            if (winTotal > 0) {
                finishRound(true);
            }
        }
    }

	/**
	 * CHASEMOVE: all reels step together. On reel 0's last step the move is stretched until
	 * exactly one reel is about to land a BAR, with symbolIndex - 1 being the arriving symbol.
	 * Reels 0 and 2 carry the same strip, so when they sit on the same index reel 2 gets one step
	 * fewer to break the tie.
	 */
	void updateChaseMove() {
		if (reels[0].steps == 1) {
			int bars = 0;
			for (int i = 0; i < 3; i++) {
				int below = reels[i].symbolIndex - 1;
				if (below < 0) {
					below = 21;
				}
				if (reelStrips[i][below] == Symbol.BAR) {
					bars++;
				}
			}
			if (bars != 1) {
				for (int i = 0; i < 3; i++) {
					reels[i].steps = 2;
				}
				if (reels[0].symbolIndex == reels[2].symbolIndex) {
					reels[2].steps = 1;
				}
			}
		}
		int moving = 0;
		for (int i = 0; i < 3; i++) {
			if (reels[i].steps > 0) {
				moving = reels[i].advance(reelSpeed, deltaTime);
				reels[i].draw();
			}
		}
		// With every reel stopped, the shade rotation of CHASEWAIT starts.
		if (moving == 0) {
			if (soundOn) {
				soundId = sounds[0].play();
			}
			state = GameState.CHASEWAIT;
			timer = 0.0F;
		}
	}

   
   /**
    * Releasing BACK while any overlay is open closes all of them, closing the shop through the
    * platform and rebuilding the lamps. It then stops catching BACK, so a BACK with nothing open
    * reaches the system.
    */
   @Override
   public boolean keyUp(int keycode) {
	   if (keycode == Keys.BACK && (debugMode || creditsShown || achievementsShown || 
		   betMenuOpen || buyShown || confirmOpen || confirmPending ||
	       creditDisplayed || achievementPopup > 0)) 
       {
		   debugMode = false;
		   creditsShown = false;
		   achievementsShown = false;
		   betMenuOpen = false;
		   if (buyShown)
		   {
			   buyShown = false;
			   // layoutLamps also switches every lamp off.
			   layoutLamps();
			   platform.closeShop();
		   }
		   confirmOpen = false;
		   confirmPending = false;
		   creditDisplayed = false;
		   idleTimer = 0;
		   achievementPopup = 0;
		   Gdx.input.setCatchBackKey(false); // let the BACK key through again
		   return true;
      }
      return false;
   }

   
   @Override
   public boolean keyDown(int keycode) {
	   // Catching starts on key down, so the press that keyUp will use to close an overlay is not
	   // taken by the system.
	   if (keycode == Keys.BACK && (debugMode || creditsShown || achievementsShown || 
	       betMenuOpen || buyShown || confirmOpen || confirmPending ||
	       creditDisplayed || achievementPopup > 0)) 
       {
	      Gdx.input.setCatchBackKey(true); // prevent BACK key from exiting the application
	   }
	   return false;
   }

   
   @Override
   public boolean keyTyped(char character) {
      return false;
   }

	/**
	 * CHASEWAIT: the shade rotates across the reels and CANCEL takes the unshaded one. A BAR there
	 * climbs a rung, while anything else spends one of the three lives in featureSpins. The chase
	 * ends as a cash win on reaching the top rung or losing the last life.
	 */
	void updateChaseWait() {
		if (tickTimer == 0.0F) {
			if (lights[Lamp.CANCEL.ordinal()]) {
				lights[Lamp.CANCEL.ordinal()] = false;
			} else {
				lights[Lamp.CANCEL.ordinal()] = true;
			}
		}
		// the shaded reel moves on faster the higher the ladder has climbed
		if ((timer += deltaTime * 20.0F) > (winIndex - 25) / 2) {
			// The threshold (winIndex - 25) / 2, at 20 units per second, is 5 units (0.25 s) at
			// TWO and FOUR, 4 at EIGHT and TEN, 3 at FIFTEEN and TWENTYFIVE, and 2 at FIFTY.
			timer = 0.0F;
			if (soundOn) {
				soundId = sounds[5].play();
			}
			if (!reels[0].locked) {
				reels[0].locked = true;
				reels[1].locked = false;
			} else if (reels[1].locked) {
				reels[2].locked = true;
				reels[0].locked = false;
			} else {
				reels[1].locked = true;
				reels[2].locked = false;
			}
		}
		if (cancelPressed) {
			cancelPressed = false;
			// If no reel is unshaded, currentReel keeps its previous value.
			if (!reels[0].locked) {
				currentReel = 0;
			} else if (!reels[1].locked) {
				currentReel = 1;
			} else if (!reels[2].locked) {
				currentReel = 2;
			}
			// The next move lasts 4 to 20 steps, the same for every reel.
			int steps = MathUtils.random(0, 16) + 4;
			for (int i = 0; i < 3; i++) {
				reels[i].steps = steps;
			}
			GameState next;
			if (reelStrips[currentReel][reels[currentReel].symbolIndex] == Symbol.BAR) {
				if (soundOn) {
					soundId = sounds[8].play();
				}
				// A BAR on the chosen reel climbs one rung. winIndex counts down as the ladder
				// climbs, so the new rung lights and the one it left goes dark.
				winIndex--;
				lights[winIndex] = true;
				lights[winIndex + 1] = false;
				if (winIndex != Lamp.ONEHUNDRED.ordinal()) {
					next = GameState.CHASEMOVE;
				} else {
					next = GameState.CASHWIN;
				}
			} else {
				// A miss spends a life, and the last one turns the current rung into the cash win.
				featureSpins--;
				if (soundOn) {
					soundId = sounds[6].play();
				}
				if (featureSpins != 0) {
					next = GameState.CHASEMOVE;
				} else {
					next = GameState.CASHWIN;
				}
			}
			state = next;
		}
		// A continuing chase darkens the rung above and gives every reel a fresh random step
		// count.
		if (state == GameState.CHASEMOVE) {
			lights[winIndex - 1] = false;
			int steps = MathUtils.random(0, 16) + 4;
			for (int i = 0; i < 3; i++) {
				reels[i].steps = steps;
			}
		}
		// The line lamps are set to match the reached rung, so updatePick starts from a prize that
		// looks like a paying line.
		if (state == GameState.CASHWIN) {
			for (int i = 0; i < 3; i++) {
				reels[i].locked = false;
			}
			frameRegions[0].setRegion(0, 1762, 96, 64);
			dimSprites[0].setRegion(0, 1826, 96, 64);
			frameRegions[4].setRegion(288, 1762, 96, 64);
			dimSprites[4].setRegion(288, 1826, 96, 64);
			for (int light = Lamp.BARS.ordinal(); light < Lamp.LIGHTCOUNT.ordinal(); light++) {
				lights[light] = false;
			}
			if (winIndex == Lamp.ONEHUNDRED.ordinal()) {
				lights[Lamp.BARS.ordinal()] = true;
				lights[Lamp.BARSWIN.ordinal()] = true;
			} else if (winIndex == Lamp.FIFTY.ordinal()) {
				lights[Lamp.MELONS.ordinal()] = true;
				lights[Lamp.MELONWIN.ordinal()] = true;
			} else if (winIndex == Lamp.TWENTYFIVE.ordinal()) {
				lights[Lamp.BELLS.ordinal()] = true;
				lights[Lamp.BELLSWIN.ordinal()] = true;
			} else if (winIndex == Lamp.FIFTEEN.ordinal()) {
				lights[Lamp.GRAPES.ordinal()] = true;
				lights[Lamp.GRAPESWIN.ordinal()] = true;
			} else if (winIndex == Lamp.TEN.ordinal()) {
				lights[Lamp.PEARS.ordinal()] = true;
				lights[Lamp.PEARSWIN.ordinal()] = true;
			} else if (winIndex == Lamp.EIGHT.ordinal()) {
				lights[Lamp.ORANGES.ordinal()] = true;
				lights[Lamp.ORANGESWIN.ordinal()] = true;
			} else if (winIndex == Lamp.FOUR.ordinal()) {
				lights[Lamp.LEMONS.ordinal()] = true;
				lights[Lamp.LEMONSWIN.ordinal()] = true;
			} else if (winIndex == Lamp.TWO.ordinal()) {
				lights[Lamp.ANYPAIR.ordinal()] = true;
				lights[Lamp.ANYPAIRWIN.ordinal()] = true;
			}
		}
	}

	/**
	 * FEATUREMOVE: the wheel runs to the count set by the hi/lo choice or the feature trigger.
	 * When it stops, the landing segment is compared with featureSpins, the position it started
	 * from.
	 */
	void updateFeatureMove() {
		int segment = spinner.update(deltaTime);
		for (int light = Lamp.WHEEL1.ordinal(); light < Lamp.WHEEL12.ordinal() + 1; light++) {
			if (light - Lamp.WHEEL1.ordinal() == segment - 1) {
				lights[light] = true;
			} else {
				lights[light] = false;
			}
		}
		if (spinner.isStopped()) {
			for (int i = 0; i < 3; i++) {
				// Reel pixel offsets are zeroed so the next draw shows each reel exactly on its
				// symbol.
				reels[i].offset = 0;
			}
			nudgeUpActive = false;
			nudgeDownActive = false;
			// the guess was right, or this is the first move: climb one level
			if (hiActive && segment > featureSpins || !hiActive && segment < featureSpins || ladderLevel == 0) {
				cashPot = false;
				nudgePot = false;
				winStop = false;
				chaseMove = false;
				reelStep = false;
				winGrab = false;
				superSpins = false;
				hiLoCash = false;
				skillCash = false;
				megaMix = false;
				// With bonusActive, the first move jumps straight to level 3 and lights both MIX
				// lamps.
				if (ladderLevel == 0 && bonusActive) {
					lights[Lamp.MIXSTOP.ordinal()] = true;
					lights[Lamp.MIXGRAB.ordinal()] = true;
					ladderLevel = 3;
				} else {
					ladderLevel = ladderLevel + 1;
				}
				shownLadderLevel = ladderLevel;
				state = GameState.FEATUREWIN;
				if (soundOn) {
					soundId = sounds[8].play();
				}
			} else {
				// A wrong guess loses the whole ladder. Without credits the machine drops to
				// attract mode with every lamp off.
				ladderLevel = 0;
				bonusActive = false;
				if (spinCount > 0) {
					state = GameState.GAMEACTIVE;
				} else {
					state = GameState.PASSIVE;
					for (int i = 0; i < Lamp.LIGHTCOUNT.ordinal(); i++) {
						lights[i] = false;
					}
					for (int i = 0; i < 3; i++) {
						reels[i].locked = true;
					}
					attractLamp = 0;
				}
				if (soundOn) {
					soundId = sounds[6].play();
				}
				// Restores the normal art of all five buttons.
				for (int i = 0; i < 5; i++) {
					int area = Lamp.CANCEL.ordinal() + i;
					frameRegions[i] = new TextureRegion(atlas, lampAreas[area].left, lampAreas[area].top + 864, lampAreas[area].width, lampAreas[area].height);
					dimSprites[i] = new TextureRegion(atlas, lampAreas[area].left, lampAreas[area].top, lampAreas[area].width, lampAreas[area].height);
				}
			}
		}
	}

   
   @Override
   public boolean mouseMoved( int x, int y ) {
      return false;
   }

	/**
	 * FEATUREWIN: the player either takes the feature of the current ladder level with CANCEL, or
	 * gambles on the wheel with HI or LO. A respin tour or level 11 takes the feature at once.
	 */
	void updateFeatureWin() {
		// alternate between HI and LO
		if ((timer += deltaTime * 50.0F) > 32.0F) {
			// HI and LO swap every 32 units at 50 per second (0.64 s). Three tones at 8, 16 and 24
			// units fill the gap between swaps.
			timer = 0.0F;
			// Here featureSpins counts the three sound ticks of each swap. It is overwritten with
			// the wheel position once a guess is made.
			featureSpins = 0;
			if (hiActive) {
				if (soundOn) {
					soundId = sounds[11].play();
				}
				hiActive = false;
				lights[Lamp.HIBUTTON.ordinal()] = false;
				lights[Lamp.LOBUTTON.ordinal()] = true;
			} else {
				if (soundOn) {
					soundId = sounds[10].play();
				}
				hiActive = true;
				lights[Lamp.HIBUTTON.ordinal()] = true;
				lights[Lamp.LOBUTTON.ordinal()] = false;
			}
		}
		if (soundOn) {
			if (timer > 8.0F && featureSpins == 0) {
				soundId = (hiActive ? sounds[18] : sounds[16]).play(0.2F);
				featureSpins = 1;
			}
			if (timer > 16.0F && featureSpins == 1) {
				soundId = sounds[17].play(0.2F);
				featureSpins = 2;
			}
			if (timer > 24.0F && featureSpins == 2) {
				soundId = (hiActive ? sounds[16] : sounds[18]).play(0.2F);
				featureSpins = 3;
			}
		}
		if (tickTimer == 0.0F) {
			// Ladder lamps sit at ordinals just below WHEEL1, one per level, so ladderLevel must
			// not exceed WHEEL1's ordinal.
			if (lights[Lamp.WHEEL1.ordinal() - ladderLevel]) {
				lights[Lamp.WHEEL1.ordinal() - ladderLevel] = false;
			} else {
				lights[Lamp.WHEEL1.ordinal() - ladderLevel] = true;
			}
			if (lights[Lamp.CANCEL.ordinal()]) {
				lights[Lamp.CANCEL.ordinal()] = false;
			} else {
				lights[Lamp.CANCEL.ordinal()] = true;
			}
		}
		// take the feature of the current level
		if (cancelPressed || ladderLevel == 11 || respinCount > 0) {
			if (soundOn) {
				soundId = sounds[15].play();
			}
			cancelPressed = false;
			// In a respin tour finishRespin has already chosen the flag, so the level switch is
			// skipped.
			if (respinCount == 0) {
				winStop = false;
				winGrab = false;
				reelStep = false;
				hiLoCash = false;
				nudgePot = false;
				cashPot = false;
				skillCash = false;
				superSpins = false;
				chaseMove = false;
				megaMix = false;
				cashWin = false;
				// Levels 1 to 11 correspond to the ladder lamps MIXSTOP up to MIXJACKPOT.
				switch (ladderLevel) {
					case 1:
						winStop = true;
						break;
					case 2:
						winGrab = true;
						break;
					case 3:
						reelStep = true;
						break;
					case 4:
						hiLoCash = true;
						break;
					case 5:
						nudgePot = true;
						break;
					case 6:
						cashPot = true;
						break;
					case 7:
						skillCash = true;
						break;
					case 8:
						superSpins = true;
						break;
					case 9:
						chaseMove = true;
						break;
					case 10:
						megaMix = true;
						break;
					case 11:
						cashWin = true;
						break;
					default:
						break;
				}
			}
			// Each flag gets its own start: the state, the swapped CANCEL art and the counters
			// that feature uses.
			if (cashPot) {
				state = GameState.CASHPOT;
				frameRegions[0].setRegion(0, 1762, 96, 64);
				dimSprites[0].setRegion(0, 1826, 96, 64);
				frameRegions[4].setRegion(288, 1762, 96, 64);
				dimSprites[4].setRegion(288, 1826, 96, 64);
			} else if (cashWin) {
				state = GameState.CASHWIN;
				frameRegions[0].setRegion(0, 1762, 96, 64);
				dimSprites[0].setRegion(0, 1826, 96, 64);
				frameRegions[4].setRegion(288, 1762, 96, 64);
				dimSprites[4].setRegion(288, 1826, 96, 64);
				winIndex = Lamp.ONEHUNDRED.ordinal();
				if (!achievementFlags[7] && cheatLevel == 0) {
					achievementFlags[7] = true;
					achievementPopup = 8;
					if (soundOn) {
						soundId = sounds[14].play();
					}
					platform.unlockAchievement(7);
				}
			} else if (nudgePot) {
				state = GameState.NUDGESELECT;
				frameRegions[0].setRegion(96, 1762, 96, 64);
				dimSprites[0].setRegion(96, 1826, 96, 64);
			} else if (winStop) {
				// currentReel holds 3 to 6 win stop moves, and every reel starts with a full
				// 22-step turn.
				currentReel = MathUtils.random(3, 6);
				state = GameState.STOPPAWINMOVE;
				frameRegions[0].setRegion(96, 1762, 96, 64);
				dimSprites[0].setRegion(96, 1826, 96, 64);
				targetSymbol = rollSymbol();
				for (int i = 0; i < 3; i++) {
					reels[i].steps = 22;
				}
			} else if (superSpins) {
				// currentReel holds 5 to 7 super spins.
				currentReel = MathUtils.random(5, 7);
				state = GameState.WINSPINSELECT;
				frameRegions[0].setRegion(96, 1762, 96, 64);
				dimSprites[0].setRegion(96, 1826, 96, 64);
			} else if (reelStep) {
				currentReel = 0;
				state = GameState.STEPPASELECT;
				frameRegions[0].setRegion(96, 1762, 96, 64);
				dimSprites[0].setRegion(96, 1826, 96, 64);
			} else if (chaseMove) {
				// featureSpins holds three chase lives and the chase starts on the TWO rung.
				featureSpins = 3;
				state = GameState.CHASEMOVE;
				frameRegions[0].setRegion(96, 1762, 96, 64);
				dimSprites[0].setRegion(96, 1826, 96, 64);
				winIndex = Lamp.TWO.ordinal();
				lights[winIndex] = true;
				for (int i = 0; i < 3; i++) {
					reels[i].steps = 3;
				}
				// Reels 0 and 2 share a strip. When their indexes agree modulo 5, reel 2 moves one
				// place.
				if (reels[0].symbolIndex % 5 == reels[2].symbolIndex % 5) {
					reels[2].symbolIndex = (reels[2].symbolIndex + 1) % 22;
				}
			} else if (winGrab) {
				winIndex = 0;
				state = GameState.WINGRAB;
				frameRegions[0].setRegion(96, 1762, 96, 64);
				dimSprites[0].setRegion(96, 1826, 96, 64);
			} else if (hiLoCash) {
				for (int i = 0; i < 3; i++) {
					reels[i].steps = 0;
				}
				if (soundOn) {
					soundId = sounds[3].play();
				}
				lights[Lamp.HIBUTTON.ordinal()] = true;
				lights[Lamp.LOBUTTON.ordinal()] = false;
				// The first hi/lo turn passes 12 to 24 segments. winIndex 0 means no rung yet,
				// which updateHiLoMove treats as a certain first climb.
				currentReel = MathUtils.random(0, 12) + 12;
				spinner.startSpin(currentReel);
				winIndex = 0;
				state = GameState.HILOMOVE;
				for (int i = 0; i < 5; i++) {
					int area = Lamp.CANCEL.ordinal() + i;
					frameRegions[i] = new TextureRegion(atlas, lampAreas[area].left, lampAreas[area].top + 864, lampAreas[area].width, lampAreas[area].height);
					dimSprites[i] = new TextureRegion(atlas, lampAreas[area].left, lampAreas[area].top, lampAreas[area].width, lampAreas[area].height);
				}
			} else if (skillCash) {
				// Skill cash starts at wheel speed 7 in currentReel and on the TWO rung.
				currentReel = 7;
				winIndex = Lamp.TWO.ordinal();
				spinner.setSpeed(currentReel);
				spinner.restart();
				state = GameState.SKILLCASH;
				frameRegions[0].setRegion(96, 1762, 96, 64);
				dimSprites[0].setRegion(96, 1826, 96, 64);
			} else if (megaMix) {
				currentReel = 0;
				state = GameState.MEGAMIX;
				frameRegions[0].setRegion(96, 1762, 96, 64);
				dimSprites[0].setRegion(96, 1826, 96, 64);
			}
			// The taken level's lamp stays lit while the ladder restarts from 0.
			lights[Lamp.WHEEL1.ordinal() - ladderLevel] = true;
			ladderLevel = 0;
			shownLadderLevel = 0;
		}
		// gamble on the next wheel position
		if (hiButtonPressed || loButtonPressed) {
			if (bonusStage == 4) {
				bonusStage = 5;
			}
			if (soundOn) {
				soundId = sounds[15].play();
			}
			cashPot = false;
			nudgePot = false;
			winStop = false;
			chaseMove = false;
			reelStep = false;
			winGrab = false;
			superSpins = false;
			hiLoCash = false;
			skillCash = false;
			megaMix = false;
			// featureSpins becomes the current wheel position, which updateFeatureMove compares
			// against.
			featureSpins = spinner.getPosition();
			int target;
			// Each count is one segment change, and the wheel settles inside the segment it
			// reaches, so 12 + m lands m segments past the start, modulo 12. A multiple of 12
			// would land back on the start, which is neither higher nor lower, so it is drawn
			// again.
			do {
				// Below level 3 a HI guess draws m from 1 to 24 - p. From p = 4, m of 1 to 8 or 13
				// to 20 lands higher and 9 to 11 lower. Levels 3 to 9 draw m from 1 to 11, which
				// is any other position evenly. From level 10 the HI and LO draws swap.
				if (ladderLevel < 3) {
					if (hiButtonPressed) {
						currentReel = MathUtils.random(1, 12 - featureSpins + 12) + 12;
					} else {
						currentReel = 12 - featureSpins + 12 + MathUtils.random(0, featureSpins + 12);
					}
				} else if (ladderLevel < 10) {
					currentReel = MathUtils.random(1, 12) + 12;
				} else if (hiButtonPressed) {
					currentReel = 12 - featureSpins + 12 + MathUtils.random(0, featureSpins + 12);
				} else {
					currentReel = MathUtils.random(1, 12 - featureSpins + 12) + 12;
				}
				// cheatLevel 2 fixes the count at 18, which lands six segments past the start.
				if (cheatLevel == 2) {
					currentReel = 18;
				}
				target = currentReel;
			} while (target % 12 == 0);
			state = GameState.FEATUREMOVE;
			spinner.startSpin(target);
			lights[Lamp.WHEEL1.ordinal() - ladderLevel] = true;
			for (int light = Lamp.ONEHUNDRED.ordinal(); light < Lamp.LOSE.ordinal(); light++) {
				lights[light] = false;
			}
			if (hiButtonPressed) {
				hiActive = true;
			}
			if (loButtonPressed) {
				hiActive = false;
			}
			if (hiActive) {
				lights[Lamp.HIBUTTON.ordinal()] = true;
				lights[Lamp.LOBUTTON.ordinal()] = false;
			} else {
				lights[Lamp.HIBUTTON.ordinal()] = false;
				lights[Lamp.LOBUTTON.ordinal()] = true;
			}
		}
	}

    /**
     * HILOMOVE: once the wheel stops, a correct guess, or the first turn at winIndex 0, climbs one
     * rung, with winIndex counting rungs above LOSE. Rung 8 or a wrong guess settles and keeps the
     * rungs already climbed: after three climbs and a miss, LOSE - 3 makes EIGHT pay 8.
     */
    void updateHiLoMove() {
        int result;
        result = spinner.update(deltaTime);
        for (int idx = Lamp.WHEEL1.ordinal(); idx < Lamp.WHEEL12.ordinal() + 1; idx++) {
            if (idx - Lamp.WHEEL1.ordinal() == result - 1) {
                lights[idx] = true;
            } else {
                lights[idx] = false;
            }
        }
        if (spinner.isStopped()) {
            if ((hiActive && result > featureSpins) || (!hiActive && result < featureSpins) || winIndex == 0) {
                winIndex++;
                if (winIndex < 8) {
                    state = GameState.HILOCASH;
                }

                if (soundOn)
                    soundId = sounds[8].play();
            }
            if (state != GameState.HILOCASH) {
                superHoldActive = false;
                // Every other prize rung goes dark before the reached one lights.
                for (int idx = 0; idx < 9; idx++)
                    if (idx != winIndex)
                        lights[Lamp.LOSE.ordinal() - idx] = false;
                winIndex = Lamp.LOSE.ordinal() - winIndex;
                lights[winIndex] = true;
                if (winIndex == Lamp.ONEHUNDRED.ordinal()) {
                    winTotal += 100;
                    if (soundOn)
                        soundId = sounds[13].play();
                    bonus = 1000;
                    animator.setSprites(barRects[3], barRects[0]);
                    if (!achievementFlags[7] && cheatLevel == 0) {
                        achievementFlags[7] = true;
                        achievementPopup = 8;
                        if (soundOn) soundId = sounds[14].play();
                        platform.unlockAchievement(7);
                    }
                } else {
                    if (soundOn)
                        soundId = sounds[6].play();
                }
                if (winIndex == Lamp.FIFTY.ordinal())
                    winTotal += 50;
                if (winIndex == Lamp.TWENTYFIVE.ordinal())
                    winTotal += 25;
                if (winIndex == Lamp.FIFTEEN.ordinal())
                    winTotal += 15;
                if (winIndex == Lamp.TEN.ordinal())
                    winTotal += 10;
                if (winIndex == Lamp.EIGHT.ordinal())
                    winTotal += 8;
                if (winIndex == Lamp.FOUR.ordinal())
                    winTotal += 4;
                if (winIndex == Lamp.TWO.ordinal())
                    winTotal += 2;
                // Outside a respin tour every feature flag clears. Inside one the reels get 20, 25
                // and 30 steps.
                if (respinCount == 0) {
                    bonusActive = false;
                    winStop = false;
                    winGrab = false;
                    reelStep = false;
                    hiLoCash = false;
                    nudgePot = false;
                    cashPot = false;
                    chaseMove = false;

                    superSpins = false;
                    skillCash = false;
                    megaMix = false;
                    cashWin = false;
                    state = GameState.GAMEACTIVE;
                } else {
                    respinCount++;
                    reels[0].steps = 20;
                    reels[1].steps = 25;
                    reels[2].steps = 30;
                    state = GameState.RESPINTOUR;
                }
                if (winTotal > 0)
                    finishRound(true);
            }
        }
    }

    /**
     * HILOCASH: between wheel turns HI and LO alternate as in updateFeatureWin and the current
     * rung flashes. A HI or LO press starts the next turn at wheel speed 20.
     */
    void updateHiLo() {
        timer += deltaTime * 50;
        if (timer > 32) {
            timer = 0;
            featureSpins = 0;
            if (hiActive) {
                if (soundOn)
                    soundId = sounds[11].play();
                hiActive = false;
                lights[Lamp.HIBUTTON.ordinal()] = false;
                lights[Lamp.LOBUTTON.ordinal()] = true;
            } else {
                if (soundOn)
                    soundId = sounds[10].play();
                hiActive = true;
                lights[Lamp.HIBUTTON.ordinal()] = true;
                lights[Lamp.LOBUTTON.ordinal()] = false;
            }
        }
        if (soundOn) {
            if (timer > 8 && featureSpins == 0) {
                soundId = (hiActive ? sounds[18] : sounds[16]).play(0.2f);
                featureSpins++;
            }
            if (timer > 16 && featureSpins == 1) {
                soundId = sounds[17].play(0.2f);
                featureSpins++;
            }
            if (timer > 24 && featureSpins == 2) {
                soundId = (hiActive ? sounds[16] : sounds[18]).play(0.2f);
                featureSpins++;
            }
        }
        // All nine ladder rungs except the current one are dark. The current one toggles whenever
        // tickTimer is exactly zero.
        for (int idx = 0; idx < 9; idx++) {
            if (idx != winIndex) {
                lights[Lamp.LOSE.ordinal() - idx] = false;
            }
        }
        if (tickTimer == 0) {
            if (lights[Lamp.LOSE.ordinal() - winIndex]) {
                lights[Lamp.LOSE.ordinal() - winIndex] = false;
            } else {
                lights[Lamp.LOSE.ordinal() - winIndex] = true;
            }
        }
        if (hiButtonPressed || loButtonPressed) {
            if (soundOn)
                soundId = sounds[15].play();
            lights[Lamp.LOSE.ordinal() - winIndex] = true;
            // From here featureSpins holds the spinner position the gamble starts from.
            // updateHiLoMove compares the stop against it, so it is read before startSpin moves the
            // spinner.
            featureSpins = spinner.getPosition();
            // winIndex counts rungs here. Below rung 3 the draws are the ones updateFeatureWin
            // uses below level 3, rungs 3 to 5 draw evenly, and from rung 6 the HI and LO draws
            // swap.
            do {
                if (winIndex < 3) {
                    if (hiButtonPressed) {
                        currentReel = MathUtils.random(1, 12 - featureSpins + 12) + 12;
                    }
                    else
                        currentReel = 12 - featureSpins + MathUtils.random(0, featureSpins + 12) + 12;
                } else if (winIndex < 6) {
                    currentReel = MathUtils.random(1, 12) + 12;
                } else {
                    if (!hiButtonPressed) {
                        currentReel = MathUtils.random(1, 12 - featureSpins + 12) + 12;
                    }
                    else
                        currentReel = 12 - featureSpins + MathUtils.random(0, featureSpins + 12) + 12;
                }
                if (cheatLevel == 2)
                    currentReel = 18;
            } while (currentReel % 12 == 0);
            state = GameState.HILOMOVE;
            spinner.setSpeed(20);
            spinner.startSpin(currentReel);
            // The side is set after the target is drawn, so the draw above reads hiButtonPressed or
            // loButtonPressed directly, not hiActive.
            if (hiButtonPressed) {
                hiActive = true;
            }
            if (loButtonPressed) {
                hiActive = false;
            }

            if (hiActive) {
                lights[Lamp.HIBUTTON.ordinal()] = true;
                lights[Lamp.LOBUTTON.ordinal()] = false;
            } else {
                lights[Lamp.HIBUTTON.ordinal()] = false;
                lights[Lamp.LOBUTTON.ordinal()] = true;
            }
        }
    }

    /**
     * MEGAMIX: every 10 units at 50 per second (0.2 s) three distinct prize rungs are redrawn and
     * lit. CANCEL pays all three.
     */
    void updateMegaMix() {
        if (tickTimer == 0) {
            if (lights[Lamp.CANCEL.ordinal()]) {
                lights[Lamp.CANCEL.ordinal()] = false;
            } else {
                lights[Lamp.CANCEL.ordinal()] = true;
            }
        }
        timer += deltaTime * 50;
        if (timer > 10) {
            timer = 0;

            for (int pick = 0; pick < 3; pick++) {
                lights[Lamp.LOSE.ordinal() - megaMixRungs[pick]] = false;
                megaMixRungs[pick] = 0;
            }
            // roll runs from 0 to 100: below 10 gives rung 8, 10 to 24 rung 7, 25 to 44 rung 6, 45
            // to 54 rung 5, 55 to 74 rung 4, 75 to 89 rung 3, 90 to 94 rung 2 and 95 to 100 rung
            // 1. Picks not yet made this round are still 0 and never clash.
            for (int pick = 0; pick < 3; pick++) {
                do {
                    int roll = MathUtils.random(0, 100);
                    if (roll < 10)
                        megaMixRungs[pick] = 8;
                    else if (roll < 25)
                        megaMixRungs[pick] = 7;
                    else if (roll < 45)
                        megaMixRungs[pick] = 6;
                    else if (roll < 55)
                        megaMixRungs[pick] = 5;
                    else if (roll < 75)
                        megaMixRungs[pick] = 4;
                    else if (roll < 90)
                        megaMixRungs[pick] = 3;
                    else if (roll < 95)
                        megaMixRungs[pick] = 2;
                    else
                        megaMixRungs[pick] = 1;
                } while ((pick != 0 && megaMixRungs[pick] == megaMixRungs[0])
                    || (pick != 1 && megaMixRungs[pick] == megaMixRungs[1])
                    || (pick != 2 && megaMixRungs[pick] == megaMixRungs[2]));
                lights[Lamp.LOSE.ordinal() - megaMixRungs[pick]] = true;
                // Pitch rises 3% per rung, so rung 8 plays at 1.24.
                float pitch = (float) (1.0f + megaMixRungs[pick] * 0.03);
                if (soundOn)
                    soundId = sounds[5].play();
                sounds[5].setPitch(soundId, pitch);
            }
        }
        if (cancelPressed) {
            if (soundOn)
                soundId = sounds[5].play();
            for (int idx = 0; idx < 5; idx++) {
                int area = Lamp.CANCEL.ordinal() + idx;
                frameRegions[idx] = new TextureRegion(atlas, lampAreas[area].left, lampAreas[area].top + 864, lampAreas[area].width
                    , lampAreas[area].height);
                dimSprites[idx] = new TextureRegion(atlas, lampAreas[area].left, lampAreas[area].top, lampAreas[area].width
                    , lampAreas[area].height);
            }

            // Rung k pays the prize of lamp LOSE - k, so rungs 8, 4 and 2 pay 100 + 10 + 4 = 114.
            for (int pick = 0; pick < 3; pick++) {
                if (megaMixRungs[pick] == 8) {
                    winTotal += 100;
                    if (soundOn)
                        soundId = sounds[13].play();
                    bonus = 1000;
                    animator.setSprites(barRects[3], barRects[0]);
                }

                if (megaMixRungs[pick] == 7)
                    winTotal += 50;
                if (megaMixRungs[pick] == 6)
                    winTotal += 25;
                if (megaMixRungs[pick] == 5)
                    winTotal += 15;
                if (megaMixRungs[pick] == 4)
                    winTotal += 10;
                if (megaMixRungs[pick] == 3)
                    winTotal += 8;
                if (megaMixRungs[pick] == 2)
                    winTotal += 4;
                if (megaMixRungs[pick] == 1)
                    winTotal += 2;
            }
            if (respinCount == 0) {
                bonusActive = false;
                winStop = false;
                winGrab = false;
                reelStep = false;
                hiLoCash = false;
                nudgePot = false;
                cashPot = false;
                chaseMove = false;

                superSpins = false;
                skillCash = false;
                megaMix = false;
                cashWin = false;
                state = GameState.GAMEACTIVE;
            } else {
                respinCount++;
                reels[0].steps = 20;
                reels[1].steps = 25;
                reels[2].steps = 30;
                state = GameState.RESPINTOUR;
            }
            if (winTotal > 0)
                finishRound(true);
        }
    }

    /**
     * NUDGEMOVE: runs the reel that updateNudgeWait moved, at speed 300. When it stops, either
     * another nudge is due or the nudged line is scored.
     */
    void evaluateWins() {
        // Nudges come from nudgePotCount while nudgePot is set, otherwise from currentReel.
        // searchNudge and updateNudgeWait make the same choice.
        int nudgeCount = currentReel;
        if (nudgePot)
            nudgeCount = nudgePotCount;
        int moving = 0;
        for (int idx = 0; idx < 3; idx++) {
            if (reels[idx].steps != 0) {
                // moving is overwritten on each pass. Only the highest-numbered reel still
                // stepping decides whether the reels count as stopped.
                moving = reels[idx].advance(300, deltaTime);
                reels[idx].draw();
            }
        }
        // With nudges left it returns to NUDGEWAIT, and with none left and reels 0 and 1 different
        // the feature ends. Once every reelStops entry is zero the planned line is reached, and a
        // match between reels 0 and 1 becomes a cash win that replaces NUDGEWAIT.
        if (moving == 0) {
            if (nudgeCount > 0) {
                state = GameState.NUDGEWAIT;
            } else {
                if (reelStrips[0][reels[0].symbolIndex] != reelStrips[1][reels[1].symbolIndex]) {
                    if (respinCount == 0) {
                        bonusActive = false;
                        nudgePot = false;
                        state = GameState.GAMEACTIVE;
                    } else {
                        respinCount++;
                        reels[0].steps = 6;
                        reels[1].steps = 8;
                        reels[2].steps = 10;
                        state = GameState.RESPINTOUR;
                    }
                }
            }
            winIndex = 0;
            if (reelStops[0] == 0 && reelStops[1] == 0 && reelStops[2] == 0) {
                if (reelStrips[0][reels[0].symbolIndex] == reelStrips[1][reels[1].symbolIndex]) {
                    state = GameState.CASHWIN;
                    frameRegions[0].setRegion(0, 1762, 96, 64);
                    dimSprites[0].setRegion(0, 1826, 96, 64);
                    frameRegions[4].setRegion(288, 1762, 96, 64);
                    dimSprites[4].setRegion(288, 1826, 96, 64);
                    for (int pos = Lamp.BARS.ordinal(); pos < Lamp.LIGHTCOUNT.ordinal(); pos++)
                        lights[pos] = false;
                    if (reelStrips[1][reels[1].symbolIndex] != reelStrips[2][reels[2].symbolIndex]) {
                        winIndex = Lamp.TWO.ordinal();
                        lights[Lamp.ANYPAIR.ordinal()] = true;
                        lights[Lamp.ANYPAIRWIN.ordinal()] = true;
                    } else {
                        if (reelStrips[2][reels[2].symbolIndex] == Symbol.LEMON) {
                            winIndex = Lamp.FOUR.ordinal();
                            lights[Lamp.LEMONS.ordinal()] = true;
                            lights[Lamp.LEMONSWIN.ordinal()] = true;
                        } else if (reelStrips[2][reels[2].symbolIndex] == Symbol.ORANGE) {
                            winIndex = Lamp.EIGHT.ordinal();
                            lights[Lamp.ORANGES.ordinal()] = true;
                            lights[Lamp.ORANGESWIN.ordinal()] = true;
                        } else if (reelStrips[2][reels[2].symbolIndex] == Symbol.PLUM) {
                            winIndex = Lamp.TEN.ordinal();
                            lights[Lamp.PLUMS.ordinal()] = true;
                            lights[Lamp.PLUMSWIN.ordinal()] = true;
                        } else if (reelStrips[2][reels[2].symbolIndex] == Symbol.PEAR) {
                            winIndex = Lamp.TEN.ordinal();
                            lights[Lamp.PEARS.ordinal()] = true;
                            lights[Lamp.PEARSWIN.ordinal()] = true;
                        } else if (reelStrips[2][reels[2].symbolIndex] == Symbol.GRAPES) {
                            winIndex = Lamp.FIFTEEN.ordinal();
                            lights[Lamp.GRAPES.ordinal()] = true;
                            lights[Lamp.GRAPESWIN.ordinal()] = true;
                        } else if (reelStrips[2][reels[2].symbolIndex] == Symbol.BELL) {
                            winIndex = Lamp.TWENTYFIVE.ordinal();
                            lights[Lamp.BELLS.ordinal()] = true;
                            lights[Lamp.BELLSWIN.ordinal()] = true;
                        } else if (reelStrips[2][reels[2].symbolIndex] == Symbol.MELON) {
                            winIndex = Lamp.FIFTY.ordinal();
                            lights[Lamp.MELONS.ordinal()] = true;
                            lights[Lamp.MELONWIN.ordinal()] = true;
                        } else if (reelStrips[2][reels[2].symbolIndex] == Symbol.BAR) {
                            winIndex = Lamp.ONEHUNDRED.ordinal();
                            lights[Lamp.BARS.ordinal()] = true;
                            lights[Lamp.BARSWIN.ordinal()] = true;
                        }
                    }
                }
                lights[winIndex] = true;
                if (winIndex > Lamp.ONEHUNDRED.ordinal())
                    lights[winIndex - 1] = true;
                // When play returns to the idle machine the line lamps go dark.
                if (state == GameState.GAMEACTIVE)
                    for (int pos = Lamp.BARS.ordinal(); pos < Lamp.LIGHTCOUNT.ordinal(); pos++)
                        lights[pos] = false;
            }
        }
    }

    // Looks for nudges that bring a matching line (or a pair on the first two reels)
    // within the available nudge count; later symbols override earlier ones.
    void searchNudge() {
        int reel;
        int symbol;
        int shift;
        int candidate;
        int loopIdx;
        // NUDGEWAIT is the default result. It is replaced only when no line can be reached.
        state = GameState.NUDGEWAIT;
        int nudgeCount = currentReel;
        if (nudgePot)
            nudgeCount = nudgePotCount;
        int matchLevel = 0;
        // symbol runs over the Symbol ordinals, LEMON 0 up to BAR 7.
        for (symbol = 0; symbol < 8; symbol++) {
            int dist = 0;
            int[] hit = new int[3];
            for (reel = 0; reel < 3; reel++) {
                // candidate starts past the budget, so a reel with no reachable match pushes dist
                // over it and ends this symbol.
                candidate = nudgeCount + 1;
                if (reelStrips[reel][reels[reel].symbolIndex].ordinal() != symbol) {
                    // The downward search comes first. A negative hit means the reel takes
                    // positive steps, which lower symbolIndex, and the bound is the budget left
                    // after the earlier reels.
                    for (shift = 1; shift <= nudgeCount - dist; shift++) {
                        loopIdx = (reels[reel].symbolIndex - shift) % 22;
                        if (loopIdx < 0)
                            loopIdx += 22;
                        if (reelStrips[reel][loopIdx].ordinal() == symbol) {
                            hit[reel] = 0 - shift;
                            candidate = shift;
                            break;
                        }
                    }

                    // The upward search replaces the downward one only with a strictly shorter
                    // shift, so ties go downward.
                    for (shift = 1; shift <= nudgeCount - dist; shift++) {
                        loopIdx = (reels[reel].symbolIndex + shift) % 22;
                        if (loopIdx < 0)
                            loopIdx += 22;
                        if (reelStrips[reel][loopIdx].ordinal() == symbol) {
                            if (shift < candidate) {
                                candidate = shift;
                                hit[reel] = shift;
                                break;
                            }
                        }
                    }
                    dist += candidate;
                    if (dist > nudgeCount)
                        break;
                }
                // Once reels 0 and 1 fit the budget their shifts are kept as a pair win, but only
                // until a three-reel line has been found.
                if (dist <= nudgeCount) {
                    if (reel == 1 && matchLevel < 2) {
                        reelStops[0] = hit[0];
                        reelStops[1] = hit[1];
                        reelStops[2] = 0;
                        matchLevel = 1;
                    }
                }
            }
            // A line that fits replaces anything found so far, and LEMON counts only as a pair.
            // With a budget of 3, reel 0 one place from BELL, reel 1 on BELL and reel 2 two places
            // away, dist is 3 and reelStops holds shifts of size 1, 0 and 2.
            if (dist <= nudgeCount && symbol != 0) {
                matchLevel = symbol + 1;
                reelStops[0] = hit[0];
                reelStops[1] = hit[1];
                reelStops[2] = hit[2];
            }
        }
        // Nothing is reachable: the feature ends or the respin tour continues, and LOSE lights.
        if (matchLevel == 0) {
            if (respinCount == 0) {
                bonusActive = false;
                nudgePot = false;
                state = GameState.GAMEACTIVE;
            } else {
                respinCount++;
                reels[0].steps = 6;
                reels[1].steps = 8;
                reels[2].steps = 10;
                state = GameState.RESPINTOUR;
            }
            if (soundOn)
                soundId = sounds[6].play();
            lights[Lamp.LOSE.ordinal()] = true;
            for (reel = 0; reel < 5; reel++) {
                int area = Lamp.CANCEL.ordinal() + reel;
                frameRegions[reel] = new TextureRegion(atlas, lampAreas[area].left, lampAreas[area].top + 864, lampAreas[area].width
                    , lampAreas[area].height);
                dimSprites[reel] = new TextureRegion(atlas, lampAreas[area].left, lampAreas[area].top, lampAreas[area].width
                    , lampAreas[area].height);
            }
        }
        lights[Lamp.CANCEL.ordinal()] = false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    /**
     * NUDGEWAIT: every 16 units at 50 per second (0.32 s), the highest-numbered reel with a nudge
     * still planned moves one place and one nudge is spent from the pot or from currentReel. A
     * negative entry steps the reel forward and counts up to 0, and a positive one steps back and
     * counts down.
     */
    void updateNudgeWait() {
        timer += deltaTime * 50;
        if (timer > 16) {
            timer = 0;
            int reel = 2;

            if (reelStops[reel] == 0) reel = 1;
            if (reelStops[reel] == 0) reel = 0;
            if (reelStops[reel] != 0) {
                if (nudgePot)
                    nudgePotCount--;
                else
                    currentReel--;
                state = GameState.NUDGEMOVE;
                if (reelStops[reel] < 0) {
                    reels[reel].steps = 1;
                    reelStops[reel]++;
                } else {
                    reels[reel].steps = -1;
                    reelStops[reel]--;
                }

            }
        }
    }

    @Override
    public void pause() {
        // Saves on this thread, then freezes play. SUSPENDED has no case in render, so nothing
        // updates until resume restores the state.
        finishRound(false);
        lastState = state;
        state = GameState.SUSPENDED;
    }

    @Override
    public void resume() {
        state = lastState;
    }

	@Override
	public boolean touchDown (int x, int y, int pointer, int button) {

		// screen coordinates scaled to the virtual layout, whose y counts down from the top of the
		// machine, so a touch above the machine gives a negative y
		int vx = (int)(x / scaleX);
		// On a 1080x1920 screen (scaleY 1.6875) a touch at y 1920 maps to 960 and one at y 0 to
		// about -177.
		int vy = (int)(960 - (Gdx.graphics.getHeight() - y) / scaleY);
		// Any touch closes a scrolling hold-pattern page.
		completedPattern = 0;

		if (achievementPopup > 0) {
			// This rectangle matches rateButton drawn at (490, 424): 960 - 424 - 64 = 472. A tap
			// on it opens the game's store page.
			if ((new ClickArea(490, 472, 96, 64).contains(vx, vy, 4))) {
				Gdx.net.openURI("https://play.google.com/store/apps/details?id=net.weltelix.megamixer");
			}
		}

		// The bet menu is modal. It always returns before the machine buttons are tested.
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
			// A tap where two margins overlap fires one button only: CLOSE, SHOP and each tier close
			// the menu, and the later tiers check that it is still open.
			if ((state == GameState.GAMEACTIVE || state == GameState.PASSIVE) && !nudgePot && !winStop && !chaseMove && !reelStep && !superSpins &&
					!cashPot && !hiLoCash && !winGrab && !skillCash && !megaMix && !cashWin) {
				// 1 gem buys 10 credits through cashBalance, which render drains into spinCount
				// one per tick.
				if ((new ClickArea(60, 190, 520, 110).contains(vx, vy, 4))) {
					if (coins > 0) {
						coins--;
						cashBalance += 10;
						betMenuOpen = false;

						if (state == GameState.PASSIVE) {
							for (int i = 0; i < Lamp.LIGHTCOUNT.ordinal(); i++) {
								if (i < Lamp.BARS.ordinal()) {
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

				// 5 gems buy five nudges, held in currentReel.
				if (betMenuOpen && (new ClickArea(60, 300, 520, 110).contains(vx, vy, 4))) {
					if (coins > 4) {
						for (int i = 0; i < Lamp.LIGHTCOUNT.ordinal(); i++) {
							if (i < Lamp.BARS.ordinal()) {
								lights[i]=false;
							} else {
								lights[i]=true;
							}
						}
						coins -= 5;
						currentReel = 5;
						if (soundOn) {
							soundId = sounds[3].play();
						}

						// When reels 0 and 1 already match, the reels first respin in RESPINNUDGE,
						// which steps reel 1 off a match with reel 0, before the nudge search.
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
				if (betMenuOpen && (new ClickArea(60, 410, 520, 110).contains(vx, vy, 4))) {
					// 10 gems start a feature move: the wheel passes 10 to 22 segments while the
					// reels spin 5, 10 and 15 steps in RESPINFEATURE. With bonusActive the first
					// climb goes straight to level 3.
					if (coins > 9) {
						for (int i = 0; i < Lamp.LIGHTCOUNT.ordinal(); i++) {
							if (i < Lamp.BARS.ordinal()) {
								lights[i]=false;
							} else {
								lights[i]=true;
							}
						}
						coins -= 10;
						ladderLevel = 0;
						bonus = 0;
 						bonusActive = true;
						currentReel = MathUtils.random(10, 22);
						spinner.startSpin(currentReel);
						reels[0].steps = 5;
						reels[1].steps = 10;
						reels[2].steps = 15;
						state = GameState.RESPINFEATURE;
						startPressed = false;
						cancelPressed = false;

						if (soundOn) {
							soundId = sounds[3].play();
						}
						frameRegions[0].setRegion(0, 1762, 96, 64);
						dimSprites[0].setRegion(0, 1826, 96, 64);
						frameRegions[4].setRegion(288, 1762, 96, 64);
						dimSprites[4].setRegion(288, 1826, 96, 64);
						for (int i = 0; i < 3; i++) {
							reels[i].heldFlag = 0;
							reels[i].locked = false;
						}
 						betMenuOpen = false;
						platform.logGemSpend(3, 0);
					}
				}

				if (betMenuOpen && (new ClickArea(60, 520, 520, 110).contains(vx, vy, 4))) {
					// 20 gems buy nine super spins.
					if (coins > 19) {
						for (int i = 0; i < Lamp.LIGHTCOUNT.ordinal(); i++) {
							if (i < Lamp.BARS.ordinal()) {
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

				if (betMenuOpen && (new ClickArea(60, 630, 520, 110).contains(vx, vy, 4))) {
					// 100 gems start a respin tour at level 1, win stop, and add 10 nudges and 50
					// to the cash pot.
					if (coins > 99) {
						for (int i = 0; i < Lamp.LIGHTCOUNT.ordinal(); i++) {
							if (i < Lamp.BARS.ordinal()) {
								lights[i]=false;
							} else {
								lights[i]=true;
							}
						}
						coins -= 100;
						nudgePotCount += 10;
						// nudgePotCount is capped at 99 and cashPotAmount at 500, however often this
						// tier is bought.
						if (nudgePotCount > 99) nudgePotCount = 99;
						cashPotAmount += 50;
						if (cashPotAmount > 500) cashPotAmount = 500;
						bonusActive = true;

						bonus = 0;
						respinCount = 1;
						currentReel = 9;
						ladderLevel = 0;
						// Lights the level 1 lamp, MIXSTOP.
						lights[Lamp.WHEEL1.ordinal() - respinCount] = true;
						winStop = true;
						cashPot = false;
						nudgePot = false;
						chaseMove = false;
						reelStep = false;
						superSpins = false;
						hiLoCash = false;
						winGrab = false;
						skillCash = false;
						megaMix = false;
						cashWin = false;

						if (soundOn) {
							soundId = sounds[3].play();
						}
						frameRegions[0].setRegion(0, 1760, 96, 64);
						dimSprites[0].setRegion(0, 1824, 96, 64);
						state = GameState.FEATUREWIN;
						for (int i = 0; i < 3; i++) {
							reels[i].heldFlag = 0;
							reels[i].locked = false;
						}
						betMenuOpen = false;
						platform.logGemSpend(5, 0);
					}
				}
			}
			return true;
		}

		// The shop is modal. The three packs are exclusive tests, so one tap buys at most one
		// pack.
		if (buyShown) {
			if ((new ClickArea(86, 750, 132, 73).contains(vx, vy, 4))) {
				buyShown = false;
				fadeAlpha = 0.0f;
				displayCoins = 0;
				platform.closeShop();
			}
			if ((new ClickArea(60, 150, 520, 110).contains(vx, vy, 4))) {
				// The free offer starts only while its clock is idle.
				if (fadeAlpha == 0.0f) {
					displayCoins = 0;
					fadeAlpha = 1.0f;
					platform.startFreeGemsOffer();
				}
			}
			if ((new ClickArea(60, 400, 520, 110).contains(vx, vy, 4))) {
				fadeAlpha = 0f;
				platform.purchase("net.weltelix.megamixer.buy10gems");
			} else if ((new ClickArea(60, 510, 520, 110).contains(vx, vy, 4))) {
				fadeAlpha = 0f;
				platform.purchase("net.weltelix.megamixer.buy100gems");
			} else if ((new ClickArea(60, 620, 520, 110).contains(vx, vy, 4))) {
				fadeAlpha = 0f;
				platform.purchase("net.weltelix.megamixer.buy500gems");
			}
			return true;
		}

		// Both confirm panels share two buttons. The first closes them and restores the button art
		// (1728 / 2 is the usual 864 offset). The second opens the bet menu.
		if (confirmOpen || confirmPending) {
			if ((new ClickArea(86, 500, 132, 73).contains(vx, vy, 4))) {
				confirmOpen = false;
				confirmPending = false;

				for (int i = 0; i < 5; i++) {
					int idx = Lamp.CANCEL.ordinal() + i;
					frameRegions[i] = new TextureRegion(atlas, lampAreas[idx].left, lampAreas[idx].top + 1728 / 2, lampAreas[idx].width, lampAreas[idx].height);
					dimSprites[i] = new TextureRegion(atlas, lampAreas[idx].left, lampAreas[idx].top, lampAreas[idx].width, lampAreas[idx].height);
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
			// Closing the idle prompt resets the idle clock and shows an interstitial unless
			// premium is set.
			if ((new ClickArea(205, 500, 234, 73).contains(vx, vy, 4))) {
				creditDisplayed = false;
				idleTimer = 0;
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
			// The close mark at the panels' top right.
			if ((new ClickArea(540, 20, 80, 80).contains(vx, vy, 4))) {
				debugMode = false;
				creditsShown = false;
				achievementsShown = false;
				return true;
			}
		}

		// Machine buttons only set flags. The current state's method consumes them in the next
		// render and touchUp clears them. One touch may set several flags where margins overlap.
		boolean anyPressed = false;

		/**** SLOT START **********************/
		if ((lampAreas[Lamp.COINSLOT.ordinal()].contains(vx, vy, 4))) {
			autoSpin = true;
			anyPressed = true;
		}

		/*************** START ***************/
		if (lampAreas[Lamp.START.ordinal()].contains(vx, vy, 4)) {
			startPressed = true;
			anyPressed = true;
		}

		/************ CANCEL ************************/
		if (lampAreas[Lamp.CANCEL.ordinal()].contains(vx, vy, 4)) {
			cancelPressed = true;
			anyPressed = true;
		}

		/****************** HOLD ONE ************************/
		if ((lampAreas[Lamp.HOLD1.ordinal()].contains(vx, vy, 4))) {
			pressedHold = 1;
			anyPressed = true;
		}

		/****************** HOLD TWO ************************/
		if ((lampAreas[Lamp.HOLD2.ordinal()].contains(vx, vy, 4))) {
			pressedHold = 2;
			anyPressed = true;
		}

		/****************** HOLD THREE ************************/
		if ((lampAreas[Lamp.HOLD3.ordinal()].contains(vx, vy, 4))) {
			pressedHold = 3;
			anyPressed = true;
		}

		/****************** HI BUTTON ************************/
		if ((lampAreas[Lamp.HIBUTTON.ordinal()].contains(vx, vy, 4))) {
			hiButtonPressed = true;
			anyPressed = true;
		}

		/****************** LO BUTTON ************************/
		if ((lampAreas[Lamp.LOBUTTON.ordinal()].contains(vx, vy, 4))) {
			loButtonPressed = true;
			anyPressed = true;
		}

		/****************** HOLD ***************************/
		if ((lampAreas[Lamp.HOLD3.ordinal()].contains(vx, vy, 4))) {
			pressedHold = 3;
			anyPressed = true;
		}


		// This area counts as a press without setting a flag, so it only dismisses the achievement
		// popup.
		if ((new ClickArea(540, 260, 80, 80).contains(vx, vy, 4))) {
			anyPressed = true;
		}

		// Above the machine (vy below -24) the menu bar splits into 128-wide slots: achievements,
		// creditLimit cycling 1 to 3 with a lamp rebuild, sound, the instructions panel, and
		// credits. Each opens its panel and closes the others.
		if (!menuLocked && vy < -24) {
			if (vx < 128) {
				achievementsShown = !achievementsShown;
				debugMode = false;
				creditsShown = false;
			} else if (vx < 256) {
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

		// Any machine button press clears achievementPopup, which also switches off the link area
		// checked at the top of this method.
		if (anyPressed) {
			achievementPopup = 0;
		}

		return true;
		}

	@Override
	public boolean touchDragged (int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean touchUp (int x, int y, int pointer, int button) {
		// Same conversion as touchDown. Only y is needed here.
		int vy = (int)(960 - (Gdx.graphics.getHeight() - y) / scaleY);
		autoSpin = false;
		startPressed = false;
		cancelPressed = false;
		pressedHold = 0;
		hiButtonPressed = false;
		loButtonPressed = false;
		// A release in the strip around the machine's bottom edge (vy 921 to 983) opens the shop,
		// but only after one to three coin-slot presses from attract mode.
		if (holdPresses > 0 && holdPresses < 4 && vy < 984 && vy > 920) {
			buyShown = true;
			platform.openShop();
		}

		idleTimer = 0;
		return true;
	}

	/**
	 * PASSIVE (attract mode): the wheel turns, the coin slot flashes, and one lamp per tick
	 * toggles in a walk down the lamp list. A coin press moves up to 10 from bank into credits and
	 * starts play. With an empty bank and no credits it shows an interstitial and refills bank to
	 * 10.
	 */
	void payOutWin() {
		int segment = spinner.update(deltaTime);
		for (int i = Lamp.WHEEL1.ordinal(); i < Lamp.WHEEL12.ordinal() + 1; i++) {
			if (i - Lamp.WHEEL1.ordinal() == segment - 1) {
				lights[i] = true;
			} else {
				lights[i] = false;
			}
		}
		if (tickTimer == 0) {
			if (lights[Lamp.COINSLOT.ordinal()]) {
				lights[Lamp.COINSLOT.ordinal()] = false;
			} else {
				lights[Lamp.COINSLOT.ordinal()] = true;
			}

			// attractLamp walks down through every lamp, toggling one per tick and wrapping from 0
			// back to LIGHTCOUNT - 1.
			if (attractLamp == 0) {
				attractLamp = Lamp.LIGHTCOUNT.ordinal();
			}
			attractLamp--;

			if (lights[attractLamp]) {
				lights[attractLamp] = false;
			} else {
				lights[attractLamp] = true;
			}
		}

		if(autoSpin) {
			// Coin presses are counted here up to 4 for touchUp's shop strip.
			if (holdPresses < 4) {
				holdPresses++;
			}

			if (bank > 0) {
				for (int i = 0; i < Lamp.LIGHTCOUNT.ordinal(); i++) {
					if (i < Lamp.BARS.ordinal()) {
						lights[i]=false;
					} else {
						lights[i]=true;
					}
				}

				// Lamps WHEEL1 - 1 to WHEEL1 - 10 show ladderLevel as a bar: ladderLevel of 4 lights
				// the first four below WHEEL1.
				for (int i = 1; i < 11 ; i++) {
					if (i > ladderLevel) {
						lights[Lamp.WHEEL1.ordinal() - i]=false;
					} else {
						lights[Lamp.WHEEL1.ordinal() - i]=true;
					}
				}

				lights[Lamp.WINBANK.ordinal()]=true;
				lights[Lamp.CREDITS.ordinal()]=true;
				lights[Lamp.MEGA.ordinal()]=true;
				lights[Lamp.MIXER.ordinal()]=true;


				for (int i = 0; i < 3; i++) {
					reels[i].locked = false;
				}

				// At most 10 move per press, so bank 23 leaves 13 and bank 7 moves all 7.
				if (bank > 9) {
					spinCount += 10;
					bank -= 10;
				} else {
					spinCount += bank;
					bank = 0;
				}

				state = GameState.GAMEACTIVE;
				if (soundOn) {
					soundId = sounds[4].play();
				}
				bonusActive = false;
			} else {
				if (spinCount == 0) {
					platform.showInterstitial();
					idleTimer = 0;
					bank = 10;
				}
			}
			autoSpin = false;
		}

	}

	/**
	 * RESPINFEATURE: runs the reels of the bought feature spin. When reel 1 stops on reel 0's
	 * symbol it is sent two more steps. When nothing moves, FEATUREMOVE judges the wheel spin that
	 * touchDown started.
	 */
	void stopReelsFeature() {
		boolean needsSpinning = false;
		for (int i = 0; i < 3; i++) {
			if (reels[i].steps > 0) {
 				// needsSpinning reflects the last reel advanced in this pass.
 				needsSpinning = reels[i].advance(reelSpeed, deltaTime) != 0;
				reels[i].draw();
			}
		}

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

	/**
	 * RESPINNUDGE: the same respin, ending in the nudge search instead of the wheel.
	 */
	void stopReelsNudge() {
		boolean spinning = false;
		for (int i = 0; i < 3; i++) {
			if (reels[i].steps > 0) {
				spinning = reels[i].advance(reelSpeed, deltaTime) != 0;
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
	 * RESPINTOUR visits one ladder level per stop. respinCount is the level being visited, it
	 * rises after each feature ends, and above 10 the tour finishes with a win stop move aimed at
	 * BAR.
	 */
	void finishRespin() {
		boolean spinning = false;
		if (respinCount > 10) {
			// respinCount is cleared first, so the final move's payout ends the feature normally
			// instead of continuing the tour.
			respinCount = 0;
			state = GameState.STOPPAWINMOVE;
			targetSymbol = Symbol.BAR;
			for (int i = 2; i >= 0; i--) {
				reels[i].steps = 22;
			}
			currentReel = 1;
		} else {
			// Only levels 3 to 7 spin the reels, using the steps the previous feature set. Levels
			// 2, 8, 9 and 10 award their feature at once.
			switch (respinCount) {
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
					for (int i = 0; i < 3; i++) {
						if (reels[i].steps > 0) {
							spinning = reels[i].advance(reelSpeed, deltaTime) != 0;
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

			// Lights the lamp of this level, from MIXSTOP at 1 to MIXMEGA at 10.
			lights[Lamp.WHEEL1.ordinal() - respinCount] = true;

			if (!spinning || respinCount == 2 || respinCount == 8 || respinCount == 9 || respinCount == 10) {
				// Wheel lamps through MIXER go dark and the line lamps light, while the ladder
				// lamps below WHEEL1 keep their state.
				for (int i = Lamp.WHEEL1.ordinal(); i < Lamp.LIGHTCOUNT.ordinal(); i++) {
					if (i < Lamp.BARS.ordinal()) {
						lights[i] = false;
					} else {
						lights[i] = true;
					}
				}
				currentReel = 9;
				cashPot = false;
				nudgePot = false;
				winStop = false;
				chaseMove = false;
				reelStep = false;
				superSpins = false;
				hiLoCash = false;
				winGrab = false;
				skillCash = false;
				megaMix = false;
				cashWin = false;

				// Each level maps to the same feature as the ladder in updateFeatureWin. Level 1
				// is set by the 100-gem tier itself.
				switch (respinCount) {
					case 2:
						winGrab = true;
						break;
					case 3:
						reelStep = true;
						break;
					case 4:
						hiLoCash = true;
						break;
					case 5:
						nudgePot = true;
						break;
					case 6:
						cashPot = true;
						break;
					case 7:
						skillCash = true;
						break;
					case 8:
						superSpins = true;
						break;
					case 9:
						chaseMove = true;
						break;
					case 10:
						megaMix = true;
						break;
				}

				if (soundOn) {
					soundId = sounds[3].play();
				}

				frameRegions[0].setRegion(0, 1760, 96, 64);
				dimSprites[0].setRegion(0, 1824, 96, 64);
				state = GameState.FEATUREWIN;

				for (int i = 0; i < 3; i++) {
					reels[i].heldFlag = 0;
				}
			}
		}
	}

   /**
    * SKILLCASH: the wheel spins until CANCEL stops it. Stopping on 12 climbs one rung (winIndex, a
    * Lamp ordinal, falls by one), raises the speed by 2 and restarts after a pause. Any other
    * stop, or reaching ONEHUNDRED, pays the current rung. From TWO at speed 7, three stops on 12
    * reach TEN at speed 13.
    */
   void updateFeatureWheel() {

      if (this.tickTimer == 0.0F) { // Blink timer
         if (this.lights[Lamp.CANCEL.ordinal()])                // Cancel button light on/off
            this.lights[Lamp.CANCEL.ordinal()] = false;
         else
            this.lights[Lamp.CANCEL.ordinal()] = true;

         if (this.lights[this.winIndex])                         // Winbank light on/off
            this.lights[this.winIndex] = false;
         else
            this.lights[this.winIndex] = true;

         if (this.lights[Lamp.WHEEL12.ordinal()])                // Wheel12 on/off
            this.lights[Lamp.WHEEL12.ordinal()] = false;
         else
            this.lights[Lamp.WHEEL12.ordinal()] = true;

      }

      // timer drops by 50 per unit of deltaTime, so the value 30 set below pauses for 0.6
      // units before the wheel restarts.
      if (this.timer > 0.0F)
         if ((this.timer -= 50.0F * this.deltaTime) <= 0.0F) {    // Re-spin timer
            this.spinner.restart();
            this.timer = 0.0F;
         }

      int segment = this.spinner.update(this.deltaTime);

      // Lamps WHEEL1 to WHEEL11 follow the wheel. WHEEL12 flashes on its own and lights when the
      // wheel is on 12.
      for (int lamp = Lamp.WHEEL1.ordinal(); lamp < Lamp.WHEEL11.ordinal() + 1; lamp++)
         if (lamp - Lamp.WHEEL1.ordinal() == segment - 1)
            this.lights[lamp] = true;
         else
            this.lights[lamp] = false;

      if (segment == 12) this.lights[Lamp.WHEEL12.ordinal()] = true;                                         // Lamp wheel12

      if (this.spinner.isStopped() && this.timer == 0.0F)                   // If the wheel has stopped spinning and the respin timer has expired
      {
         if (segment == 12)
         {
            this.lights[this.winIndex] = false;                                 // Clear a winbank light
            this.winIndex--;                                                 // Next winbank light
            // Each success speeds the wheel up by 2.
            this.currentReel += 2;
            this.spinner.setSpeed(this.currentReel);
            if (this.soundOn) this.soundId = this.sounds[8].play();
            this.lights[this.winIndex] = true;                             // New winbank light
            this.timer = 30;
         }

         if (segment != 12 || this.winIndex == Lamp.ONEHUNDRED.ordinal())                            // Wheel landed off wheel12, or the top prize is reached
         {
            this.ladderLevel = 0;
            this.spinner.setSpeed(20);
            if (this.soundOn) this.soundId = this.sounds[6].play();
            this.lights[this.winIndex] = true;                                                         // Lamp the winning winbank light

            for (int i = 0; i < 5; i++) {
               int lamp = Lamp.CANCEL.ordinal() + i;
               this.frameRegions[i] = new TextureRegion(this.atlas, this.lampAreas[lamp].left, this.lampAreas[lamp].top + 864, this.lampAreas[lamp].width, this.lampAreas[lamp].height);
               this.dimSprites[i] = new TextureRegion(this.atlas, this.lampAreas[lamp].left, this.lampAreas[lamp].top, this.lampAreas[lamp].width, this.lampAreas[lamp].height);
            }

            if (this.winIndex == Lamp.ONEHUNDRED.ordinal()) {
               this.winTotal += 100;
               if (this.soundOn) this.soundId = this.sounds[13].play();
               this.bonus = 1000;
               this.animator.setSprites(this.barRects[3], this.barRects[0]);
            }
            if (this.winIndex == Lamp.FIFTY.ordinal()) this.winTotal += 50;
            if (this.winIndex == Lamp.TWENTYFIVE.ordinal()) this.winTotal += 25;
            if (this.winIndex == Lamp.FIFTEEN.ordinal()) this.winTotal += 15;
            if (this.winIndex == Lamp.TEN.ordinal()) this.winTotal += 10;
            if (this.winIndex == Lamp.EIGHT.ordinal()) this.winTotal += 8;
            if (this.winIndex == Lamp.FOUR.ordinal()) this.winTotal += 4;
            if (this.winIndex == Lamp.TWO.ordinal()) this.winTotal += 2;

            if (this.respinCount == 0) {
               this.state = GameState.GAMEACTIVE;
               this.bonusActive = false;
               this.winStop = false;
               this.winGrab = false;
               this.reelStep = false;
               this.hiLoCash = false;
               this.nudgePot = false;
               this.cashPot = false;
               this.skillCash = false;
               this.superSpins = false;
               this.chaseMove = false;
               this.megaMix = false;
               this.cashWin = false;

            } else      // Re-spin
            {
               this.respinCount++;
               this.reels[0].steps = 20;
               this.reels[1].steps = 25;
               this.reels[2].steps = 30;
               this.state = GameState.RESPINTOUR;
            }

            if (this.winTotal > 0) {
               this.finishRound(true);
            }
         }
      }

      // CANCEL acts only while the wheel turns. stop() lets it settle in the segment it has
      // reached.
      if (this.cancelPressed)
         if (!this.spinner.isStopped()) {
            this.cancelPressed = false;
            this.spinner.stop();
         }
   }

   /**
    * SPINNING: the reels run down their steps while the wheel turns and MEGA and MIXER cycle. When
    * the last reel stops, the wheel is asked to stop and the line is scored, which needs reels 0
    * and 1 to match. A losing line may then start the feature, and holds are rolled.
    */
   void updateReelSpin() {
      int segment = this.spinner.update(this.deltaTime);

      for (int lamp = Lamp.WHEEL1.ordinal(); lamp < Lamp.WHEEL12.ordinal() + 1; lamp++) {
         if (lamp - Lamp.WHEEL1.ordinal() == segment - 1)
            this.lights[lamp] = true;
         else
            this.lights[lamp] = false;
      }

      int moving = 0;

      for (int i = 0; i < 3; i++) {
         Reel reel = this.reels[i];
         if (reel.steps > 0) {
            moving = reel.advance(this.reelSpeed, this.deltaTime);
            this.reels[i].draw();
         }
      }

      // Per tick the pair steps through both lit, MIXER only, both dark and MEGA only.
      if (this.tickTimer == 0.0F) {
         if (this.lights[Lamp.MEGA.ordinal()] && this.lights[Lamp.MIXER.ordinal()])
            this.lights[Lamp.MEGA.ordinal()] = false;
         else if (!this.lights[Lamp.MEGA.ordinal()] && this.lights[Lamp.MIXER.ordinal()])
            this.lights[Lamp.MIXER.ordinal()] = false;
         else if (!this.lights[Lamp.MEGA.ordinal()] && !this.lights[Lamp.MIXER.ordinal()])
            this.lights[Lamp.MEGA.ordinal()] = true;
         else
            this.lights[Lamp.MIXER.ordinal()] = true;
      }

      // moving comes from the last reel advanced, so scoring waits until no reel had steps left.
      if (moving != 0) return;

      this.state = GameState.GAMEACTIVE;
      this.spinner.stop();
      this.winIndex = 0;
      Symbol sym1;
      Symbol sym2;
      if (this.reelStrips[0][this.reels[0].symbolIndex] == this.reelStrips[1][this.reels[1].symbolIndex]) {
         for (int lamp = Lamp.BARS.ordinal(); lamp < Lamp.LIGHTCOUNT.ordinal(); lamp++)
            this.lights[lamp] = false;

         sym1 = this.reelStrips[1][this.reels[1].symbolIndex];
         sym2 = this.reelStrips[2][this.reels[2].symbolIndex];
         if (sym1 != sym2) {
            this.winIndex = Lamp.TWO.ordinal();
            this.lights[Lamp.ANYPAIR.ordinal()] = true;
            this.lights[Lamp.ANYPAIRWIN.ordinal()] = true;
         } else if (sym2 == Symbol.LEMON) {
            this.winIndex = Lamp.FOUR.ordinal();
            this.lights[Lamp.LEMONS.ordinal()] = true;
            this.lights[Lamp.LEMONSWIN.ordinal()] = true;
         } else if (sym2 == Symbol.ORANGE) {
            this.winIndex = Lamp.EIGHT.ordinal();
            this.lights[Lamp.ORANGES.ordinal()] = true;
            this.lights[Lamp.ORANGESWIN.ordinal()] = true;
         } else if (sym2 == Symbol.PLUM) {
            this.winIndex = Lamp.TEN.ordinal();
            this.lights[Lamp.PLUMS.ordinal()] = true;
            this.lights[Lamp.PLUMSWIN.ordinal()] = true;
         } else if (sym2 == Symbol.PEAR) {
            this.winIndex = Lamp.TEN.ordinal();
            this.lights[Lamp.PEARS.ordinal()] = true;
            this.lights[Lamp.PEARSWIN.ordinal()] = true;
         } else if (sym2 == Symbol.GRAPES) {
            this.winIndex = Lamp.FIFTEEN.ordinal();
            this.lights[Lamp.GRAPES.ordinal()] = true;
            this.lights[Lamp.GRAPESWIN.ordinal()] = true;
         } else if (sym2 == Symbol.BELL) {
            this.winIndex = Lamp.TWENTYFIVE.ordinal();
            this.lights[Lamp.BELLS.ordinal()] = true;
            this.lights[Lamp.BELLSWIN.ordinal()] = true;
         } else if (sym2 == Symbol.MELON) {
            this.winIndex = Lamp.FIFTY.ordinal();
            this.lights[Lamp.MELONS.ordinal()] = true;
            this.lights[Lamp.MELONWIN.ordinal()] = true;
         } else if (sym2 == Symbol.BAR) {
            this.winIndex = Lamp.ONEHUNDRED.ordinal();
            this.lights[Lamp.BARS.ordinal()] = true;
            this.lights[Lamp.BARSWIN.ordinal()] = true;
         } else
            this.winIndex = 0;

         if (this.winIndex > 0) {
            this.state = GameState.CASHWIN;
            this.lights[this.winIndex] = true;
            // Lights the higher neighbour for updatePick and swaps the CANCEL and START art.
            if (this.winIndex > Lamp.ONEHUNDRED.ordinal()) {
               this.lights[this.winIndex - 1] = true;
               this.frameRegions[0].setRegion(0, 1762, 96, 64);
               this.dimSprites[0].setRegion(0, 1826, 96, 64);
               this.frameRegions[4].setRegion(288, 1762, 96, 64);
               this.dimSprites[4].setRegion(288, 1826, 96, 64);
            }

            // Achievement 5 needs a 100 win with a reel flagged during this spin. It is granted
            // once, and only when cheatLevel is 0.
            if (this.winIndex == Lamp.ONEHUNDRED.ordinal()) {
               boolean flagged = false;

               for (int i = 0; i < 3; i++)        // Any reel flagged during this spin
                  if (this.reels[i].heldFlag != 0)
                     flagged = true;

               if (flagged) {
                  if (!this.achievementFlags[5] && this.cheatLevel == 0) {
                     this.achievementFlags[5] = true;
							this.achievementPopup = 6;
                     if (this.soundOn) this.soundId = this.sounds[14].play();
							platform.unlockAchievement(5);
                  }
               }
            }
         }
      }

      // The feature starts only on a losing spin where all three reel positions have a positive
      // mask in featureTriggerMasks.
      if (this.winIndex == 0)
         if (this.featureTriggerMasks[0][this.reels[0].symbolIndex] > 0)
            if (this.featureTriggerMasks[1][this.reels[1].symbolIndex] > 0)
               if (this.featureTriggerMasks[2][this.reels[2].symbolIndex] > 0) {
                  this.ladderLevel = 0;
                  this.shownLadderLevel = 0;
                  for (int i = 0; i < 3; i++) this.reels[i].steps = 0;
                  this.cancelPressed = false;
                  if (this.soundOn) this.soundId = this.sounds[3].play();
                  this.lights[Lamp.HIBUTTON.ordinal()] = true;
                  this.lights[Lamp.LOBUTTON.ordinal()] = false;

                  this.frameRegions[0].setRegion(0, 1762, 96, 64);
                  this.dimSprites[0].setRegion(0, 1826, 96, 64);

                  if (this.soundOn) this.soundId = this.sounds[15].play();

                  // The wheel is told to pass 12 plus the value from MathUtils.random(0, 12) segments
                  // before it may stop.
                  this.currentReel = 12 + MathUtils.random(0, 12);
                  this.state = GameState.FEATUREMOVE;
                  this.spinner.setSpeed(20);
                  this.spinner.startSpin(this.currentReel);
                  // ladderLevel was just set to 0, so this lights WHEEL1.
                  this.lights[Lamp.WHEEL1.ordinal() - this.ladderLevel] = true;
               }

      if (this.winIndex == 0) {
         this.lights[Lamp.MEGA.ordinal()] = true;
         this.lights[Lamp.MIXER.ordinal()] = true;
      }

      // heldFlag is cleared after the achievement check so it only covers one spin.
      for (int i = 0; i < 3; i++) this.reels[i].heldFlag = 0;

      this.holdAllowed = false;

      // Holds for the next spin: one in three after a loss, and after a win one in (LOSE -
      // winIndex) * 10, so 1 in 10 after a pair (TWO) and 1 in 80 after ONEHUNDRED.
      if (this.winIndex == 0) {
         if (MathUtils.random(1, 3) == 3) this.holdAllowed = true;
      } else if (MathUtils.random(1, (Lamp.LOSE.ordinal() - this.winIndex) * 10) == 1) this.holdAllowed = true;

      // Without credits left, the machine drops to attract mode with every lamp off and the reels
      // shaded.
      if (this.spinCount == 0 && this.state == GameState.GAMEACTIVE)
      {
         this.state = GameState.PASSIVE;

         for (int i = 0; i < Lamp.LIGHTCOUNT.ordinal(); i++) this.lights[i] = false;

         for (int i = 0; i < 3; i++) this.reels[i].locked = true;

         this.attractLamp = 0;
      }
   }

   /**
    * Ordinals carry meaning. WHEEL1 - k for k from 1 to 11 is the feature ladder, MIXSTOP up to
    * MIXJACKPOT. LOSE - k for k from 0 to 8 is the prize ladder, LOSE up to ONEHUNDRED. CANCEL to
    * START are the five buttons, BARS onward is the pay table, and LIGHTCOUNT (63) sizes the lamp
    * arrays.
    */
   enum Lamp {
		COINSLOT, MIXJACKPOT, MIXMEGA, MIXCHASE, MIXSPINS, MIXSKILL, MIXCASH,
		MIXNUDGE, MIXHILO, MIXREEL, MIXGRAB, MIXSTOP, WHEEL1, WHEEL2, WHEEL3,
		WHEEL4, WHEEL5, WHEEL6, WHEEL7, WHEEL8, WHEEL9, WHEEL10, WHEEL11,
		WHEEL12, WINBANK, CREDITS, SUPERHOLD, HIBUTTON, LOBUTTON, ONEHUNDRED,
		FIFTY, TWENTYFIVE, FIFTEEN, TEN, EIGHT, FOUR, TWO, LOSE, CANCEL, HOLD1,
		HOLD2, HOLD3, START, MEGA, MIXER, BARS, BARSWIN, MELONS, MELONWIN,
		BELLS, BELLSWIN, GRAPES, GRAPESWIN, PEARS, PEARSWIN, PLUMS, PLUMSWIN,
		ORANGES, ORANGESWIN, LEMONS, LEMONSWIN, ANYPAIR, ANYPAIRWIN, LIGHTCOUNT
	}

   /**
    * Twelve-segment wheel drawn rotated at (227, 708). update turns it by speed * 20 degrees per
    * second of delta and reports the segment. startSpin(n) lets it pass n segment changes before
    * settling mid-segment, and restart spins it without limit until stop is called.
    */
   class Meter {
      private boolean  stopping;
      private TextureRegion sprite;
      private TextureRegion glowSprite;
      private boolean spinning;
      private int position;
      private int stopCountdown;
      private float angle;
      private int speed;

      Meter(TextureRegion sprite, TextureRegion glowSprite) {
         this.speed = 20;
         this.angle = 270.0F;
         this.sprite = sprite;
         this.glowSprite = glowSprite;
      }

      public boolean isStopped() {
         return !this.spinning && !this.stopping;
      }

      public void draw(SpriteBatch batch) {
			if (MegaMixerScreen.this.wheelGlowing)
            MegaMixerScreen.this.batch.draw(this.glowSprite, 227.0F, 708.0F, this.sprite.getRegionWidth() / 2.0F, this.sprite.getRegionHeight() / 2.0F, this.sprite.getRegionWidth(), this.sprite.getRegionHeight(), 1.0F, 1.0F, this.angle, false);
         else
				MegaMixerScreen.this.batch.draw(this.sprite, 227.0F, 708.0F, this.sprite.getRegionWidth() / 2.0F, this.sprite.getRegionHeight() / 2.0F, this.sprite.getRegionWidth(), this.sprite.getRegionHeight(), 1.0F, 1.0F, this.angle, false);
      }

      public void setSpeed(int speed) {
         this.speed = speed;
      }

      public void startSpin(int stopCountdown) {
         this.stopCountdown = stopCountdown;
         this.spinning = true;
         this.stopping = false;
      }

      public void restart() {
         this.stopCountdown = 0;
         this.spinning = true;
         this.stopping = false;
      }

      public void stop() {
         this.stopping = true;
      }

      public int update(float delta) {
         if (this.spinning) {
				// At speed 20 the angle falls 400 degrees per second, about 6.7 degrees per frame
				// at 60 fps.
				this.angle -= this.speed * (delta * 20.0F);
            if (this.angle < 0.0F) this.angle += 360.0F;
            // Examples: angle 270 gives 285/30 = 9, so segment = 0 and becomes 12. Angle 240 gives 1.
            // Angle 0 gives 9.
            int segment = 9 - ((int) this.angle + 15) % 360 / 30;
            if (segment < 1) segment += 12;

				// The glow sprite shows during the ten degrees either side of a segment centre.
				if (this.angle % 30.0F < 10.0F || this.angle % 30.0F > 20.0F)
					MegaMixerScreen.this.wheelGlowing = true;
            else
					MegaMixerScreen.this.wheelGlowing = false;

            // Each change of segment uses up one count and marks the wheel as stopping.
            if (this.stopCountdown > 0 && this.position != segment) {
               this.stopCountdown--;
               this.stopping = true;
            }

            // With the count spent it halts only within 5 degrees of a segment centre (angle mod
            // 30 below 5 or above 25). Borders fall at angle mod 30 = 15, so it halts in the
            // segment last reached.
            if (this.stopCountdown == 0)
               if (this.stopping)
                  if (this.angle % 30.0F < 5.0F || this.angle % 30.0F > 25.0F) {
                     this.spinning = false;
                     this.stopping = false;
                  }

            this.position = segment;
         }

         // position is 0 until the wheel first turns, and afterwards the segment it last reported.
         return this.position;
      }

      public int getPosition() {
         return this.position;
      }
   }

   /**
    * One reel: an 82x230 window sliding over a 22-symbol column of the atlas. symbolIndex is the
    * symbol the game reads. steps is the number of symbols still to move, positive lowering
    * symbolIndex and negative raising it. offset is the pixel progress toward the next symbol.
    */
   class Reel {
      public TextureRegion sprite;
      public boolean locked;
      private int atlasX;
      public int drawX;

      public int symbolIndex;
      public int steps;

      public int heldFlag;
      private int offset;

      Reel(int index) {
         this.atlasX = 640;
         this.symbolIndex = 0;
         this.heldFlag = 0;
         this.steps = 0;
         this.locked = true;
         // Reels are 110 px apart: 165, 275, 385.
         this.drawX = 165 + index * 110;
         // Reel 1 uses the column 82 pixels to the right. Reels 0 and 2 share the column at 640,
         // which matches their identical strips.
         if (index == 1) {
            this.atlasX += 82;
            this.sprite = new TextureRegion(MegaMixerScreen.this.atlas, this.atlasX, 0, 82, 230);
         } else
            this.sprite = new TextureRegion(MegaMixerScreen.this.atlas, this.atlasX, 0, 82, 230);
      }

      /**
       * Returns 1 whenever steps is nonzero on entry, including the call that uses the last step,
       * and 0 once stopped. Callers rely on this as their still-moving signal.
       */
      public int advance(int speed, float dt) {
         if (this.steps > 0) {
            // speed is in px per unit of dt. At 1200 and dt 0.016, the offset
            // grows by 19 (the cast truncates 19.2).
            this.offset = (int) (this.offset + speed * dt);
            // Every 82 pixels one symbol passes and one step is spent, wrapping from index 0 to
            // 21.
            if (this.offset >= 82) {
               this.offset -= 82;
               this.symbolIndex--;
               this.steps--;
               if (this.symbolIndex < 0) this.symbolIndex = 21;
               // On landing the offset snaps to 0, the bump sound plays, and the device vibrates
               // for 50 ms when musicEnabled is set.
               if (this.steps < 1) {
                  this.offset = 0;
						if (MegaMixerScreen.this.soundOn)
							MegaMixerScreen.this.soundId = MegaMixerScreen.this.sounds[0].play();
						if (MegaMixerScreen.this.musicEnabled) Gdx.input.vibrate(50);
               }
            }

            return 1;
         }

         // Negative steps run the same way upward, wrapping from 21 to 0.
         if (this.steps < 0) {
            this.offset = (int) (this.offset - speed * dt);
            if (this.offset < -82) {
               this.offset += 82;
               this.symbolIndex++;
               this.steps++;
               if (this.symbolIndex > 21) this.symbolIndex = 0;
               if (this.steps > -1) {
                  this.offset = 0;
						if (MegaMixerScreen.this.soundOn)
							MegaMixerScreen.this.soundId = MegaMixerScreen.this.sounds[0].play();
						if (MegaMixerScreen.this.musicEnabled) Gdx.input.vibrate(50);
               }
            }

            return 1;
         }

         return 0;
      }

      /**
       * Stops a moving reel at once, rounding to the nearer symbol: past half way, 41 of 82
       * pixels, it counts as arrived.
       */
      public void release() {
         if (this.steps > 0) {
            this.steps = 0;
            if (this.offset >= 41) {
               this.symbolIndex--;
               if (this.symbolIndex < 0) this.symbolIndex = 21;
            }

            this.offset = 0;
				if (MegaMixerScreen.this.soundOn)
					MegaMixerScreen.this.soundId = MegaMixerScreen.this.sounds[0].play();
				if (MegaMixerScreen.this.musicEnabled) Gdx.input.vibrate(50);
         } else if (this.steps < 0) {
            this.steps = 0;
            if (this.offset <= -41) {
               this.symbolIndex++;
               if (this.symbolIndex > 21) this.symbolIndex = 0;
            }

            this.offset = 0;
				if (MegaMixerScreen.this.soundOn)
					MegaMixerScreen.this.soundId = MegaMixerScreen.this.sounds[0].play();
				if (MegaMixerScreen.this.musicEnabled) Gdx.input.vibrate(50);
         }
      }

      public void draw() {
         // At rest symbolIndex 3 reads atlas rows 328 to 558, and moving down slides the window
         // toward index 2. A reel moving up from index 21 is drawn from the index -1 window
         // instead, so offset -30 there selects y 30.
         int drawnIndex = this.offset < 0 && this.symbolIndex == 21 ? -1 : this.symbolIndex;
         this.sprite.setRegion(this.atlasX, 82 - this.offset + drawnIndex * 82, 82, 230);
      }
   }

}
