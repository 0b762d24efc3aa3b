package net.weltelix.megamixer;

import com.badlogic.gdx.k_2;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import support.IconSet;
import support.PlatformBridge;
import w0.g_2;

/**
 * Screen that loads every sound, texture and font it uses, cuts sprites from fixed atlas
 * coordinates and keeps the whole machine state in fields; a() must run before b(), because b()
 * uses batch2, which a() creates.
 */
public class MegaMixerScreen implements com.badlogic.gdx.d_2, k_2 {

	enum Symbol {
		LEMON, ORANGE, PLUM, PEAR, GRAPES, BELL, MELON, BAR
	}

	enum GameState {
		PASSIVE, GAMEACTIVE, SPINNING, CASHWIN, FEATUREMOVE,
		FEATUREWIN, NUDGESELECT, NUDGEWAIT, NUDGEMOVE, WINSPINSELECT,
		WINSPINWAIT, WINSPINMOVE, STEPPASELECT, STEPPAMOVE, STOPPAWINWAIT,
		STOPPAWINMOVE, CHASEWAIT, CHASEMOVE, WINGRAB, HILOMOVE,
		HILOCASH, CASHPOT, SKILLCASH, MEGAMIX, COPYRIGHT,
		SUSPENDED, RESPINTOUR, RESPINNUDGE, RESPINFEATURE
	}

	Texture atlas;
	OrthographicCamera batch;
	Texture atlasPaused;
	BitmapFont bodyFont;
	BitmapFont cashButton;
	Texture atlasPurchase;
	BitmapFont fontBold36;
	Texture atlasCash;
	w0.e_2 batch2;
	w0.g_2 dailyPanel;
	w0.g_2 helpArea;
	w0.g_2 infoArea;
	w0.g_2 buyPanelDim;
	Texture atlasBonus;
	Texture atlasBoosts;
	w0.g_2 handleA;
	w0.g_2 arrowSprite;
	float timer;
	float spinTimer;
	w0.g_2[] reelButtonAreas = new w0.g_2[9];
	w0.g_2[] menuIconAreas = new w0.g_2[6];
	w0.g_2[] achievementIcons = new w0.g_2[9];
	w0.g_2 autoArea;
	w0.g_2 autoplayArea;
	w0.g_2[] gridTiles = new w0.g_2[25];
	w0.g_2[] cardSlots = new w0.g_2[6];
	w0.g_2[] barRects = new w0.g_2[4];
	w0.g_2[] buttonIcons = new w0.g_2[6];
	w0.g_2[] iconFrames;
	w0.g_2 loSprite;
	w0.g_2 divider;
	w0.g_2 handleB;
	ClickArea[] symbolRects;
	w0.g_2[] digitRects = new w0.g_2[6];
	w0.g_2 bigWinArea;
	w0.g_2[] dimSprites;
	w0.g_2[] frameRegions;
	w0.g_2 bellArea;
	w0.g_2 betArea;
	w0.g_2 betUpArea;
	w0.g_2 creditsArea;
	w0.g_2 achievementBadge;
	w0.g_2 hiButtonSprite;
	w0.g_2 backgroundPanel;
	w0.g_2 cashPotArea;
	w0.g_2 cashSprite;
	w0.g_2 bannerSprite;
	w0.g_2 cashSprite2;
	w0.g_2 bonusIconLeft2;
	w0.g_2 bigSpriteA;
	w0.g_2 bigSpriteB;
	w0.g_2 bonusIconMid2;
	w0.g_2 bonusIconLeft1;
	w0.g_2 bonusIconMid1;
	w0.g_2 bonusIconRight1;
	w0.g_2 backdrop;
	w0.g_2 currencyArea;
	w0.g_2 bgSprite;
	w0.g_2 lampSprite;
	w0.g_2 glowB;
	w0.g_2 glowC;
	w0.g_2 glowD;
	w0.g_2 bonusArea;
	int currentReel;
	int spinCount;
	int autoSpinCount;
	int featureSpins;
	int daysAway;
	IconSet iconSet;
	Payout animator;
	boolean featureStopped;
	GameState lastState;
	GameState state;
	long soundId;
	Reel[] reels;
	Meter spinner;
	boolean[] lights;
	int holdCount2;
	int[] reelStops;
	/**
	 * Slot numbers are fixed by the load order in a(): slot 0 is bump.wav and slot 19 is boom.wav,
	 * so reordering the loads changes which file each index plays.
	 */
	u0.d_2[] sounds = new u0.d_2[20];
	int bonusStage = 0;
	int holdCount;
	public int bonus = 0;
	/**
	 * 0 means the region is not set yet; a() then replaces it with 1, 2 or 3 based on the device
	 * country.
	 */
	public int creditLimit = 0;
	public boolean confirmOpenFlag = false;
	boolean cancelPressedFlag;
	int bonusStepsCount;
	boolean forceLoFlag;
	boolean forceHiFlag;
	boolean bonusActive;
	boolean confirmOpen;
	float scaleX;
	float scaleY;
	public static PlatformBridge platform;

	/**
	 * Order matters: reels, lights and sprites must exist before layoutLamps(), the feature reset
	 * and the lamp and lock loops below, which all read them.
	 */
	@Override
	public void a() {

		com.badlogic.gdx.Gdx.input.setInputProcessor(this);
		platform.onCreate();
		sounds[0] = com.badlogic.gdx.Gdx.audio.newSound(com.badlogic.gdx.Gdx.files.internal("data/bump.wav"));
		sounds[1] = com.badlogic.gdx.Gdx.audio.newSound(com.badlogic.gdx.Gdx.files.internal("data/bang.wav"));
		sounds[2] = com.badlogic.gdx.Gdx.audio.newSound(com.badlogic.gdx.Gdx.files.internal("data/fheld.wav"));
		sounds[3] = com.badlogic.gdx.Gdx.audio.newSound(com.badlogic.gdx.Gdx.files.internal("data/fwin.wav"));
		sounds[4] = com.badlogic.gdx.Gdx.audio.newSound(com.badlogic.gdx.Gdx.files.internal("data/insert.wav"));
		sounds[5] = com.badlogic.gdx.Gdx.audio.newSound(com.badlogic.gdx.Gdx.files.internal("data/lightup.wav"));
		sounds[6] = com.badlogic.gdx.Gdx.audio.newSound(com.badlogic.gdx.Gdx.files.internal("data/lose.wav"));
		sounds[7] = com.badlogic.gdx.Gdx.audio.newSound(com.badlogic.gdx.Gdx.files.internal("data/payout.wav"));
		sounds[8] = com.badlogic.gdx.Gdx.audio.newSound(com.badlogic.gdx.Gdx.files.internal("data/win.wav"));
		sounds[9] = com.badlogic.gdx.Gdx.audio.newSound(com.badlogic.gdx.Gdx.files.internal("data/start.wav"));
		sounds[10] = com.badlogic.gdx.Gdx.audio.newSound(com.badlogic.gdx.Gdx.files.internal("data/high.wav"));
		sounds[11] = com.badlogic.gdx.Gdx.audio.newSound(com.badlogic.gdx.Gdx.files.internal("data/low.wav"));
		sounds[12] = com.badlogic.gdx.Gdx.audio.newSound(com.badlogic.gdx.Gdx.files.internal("data/cancel.wav"));
		sounds[13] = com.badlogic.gdx.Gdx.audio.newSound(com.badlogic.gdx.Gdx.files.internal("data/jackpot.wav"));
		sounds[14] = com.badlogic.gdx.Gdx.audio.newSound(com.badlogic.gdx.Gdx.files.internal("data/highscr.wav"));
		sounds[15] = com.badlogic.gdx.Gdx.audio.newSound(com.badlogic.gdx.Gdx.files.internal("data/fcol.wav"));
		sounds[16] = com.badlogic.gdx.Gdx.audio.newSound(com.badlogic.gdx.Gdx.files.internal("data/hold1.wav"));
		sounds[17] = com.badlogic.gdx.Gdx.audio.newSound(com.badlogic.gdx.Gdx.files.internal("data/hold2.wav"));
		sounds[18] = com.badlogic.gdx.Gdx.audio.newSound(com.badlogic.gdx.Gdx.files.internal("data/hold3.wav"));
		sounds[19] = com.badlogic.gdx.Gdx.audio.newSound(com.badlogic.gdx.Gdx.files.internal("data/boom.wav"));
    atlas = new Texture(com.badlogic.gdx.Gdx.files.internal("data/mmta.png"));
		atlasBoosts = new Texture(com.badlogic.gdx.Gdx.files.internal("data/boosts.png"));
		atlasBonus = new Texture(com.badlogic.gdx.Gdx.files.internal("data/shop.png"));
		atlasCash = new Texture(com.badlogic.gdx.Gdx.files.internal("data/daily.png"));
		atlasPurchase = new Texture(com.badlogic.gdx.Gdx.files.internal("data/purchase.png"));
		atlasPaused = new Texture(com.badlogic.gdx.Gdx.files.internal("data/paused.png"));
		backgroundPanel = new g_2(atlas, 0, 0, 640, 866);
		cashSprite2 = new g_2(atlas, 808, 769,  135, 300);
		bonusIconLeft2 = new g_2(atlas, 808, 1072, 135, 300);
		bigSpriteB = new g_2(atlas, 966, 1196, 49, 95);
		autoplayArea = new g_2(atlas, 960, 1583, 56, 92);
		bonusIconLeft1 = new g_2(atlas, 870, 1620, 54, 54);
		bonusIconRight1 = new g_2(atlas, 966, 1097, 49, 95);
		bonusIconMid2 = new g_2(atlas, 960, 1487, 56, 92);
		bonusIconMid1 = new g_2(atlas, 806, 1620, 54, 54);
		bigSpriteA = new g_2(atlas, 808, 1515, 118, 42);
		betArea = new g_2(atlas, 808, 1468, 118, 42);
		hiButtonSprite = new g_2(atlas, 890, 0,  85, 116);
		cashPotArea = new g_2(atlas, 807, 0, 85, 82);
		cashSprite = new g_2(atlas, 807, 82, 85, 82);
		bigWinArea = new g_2(atlas, 0, 1952, 640, 14);
		bellArea = new g_2(atlas, 0, 1966, 640, 64);
		betUpArea = new g_2(atlas, 0, 2030, 640, 18);
		autoArea = new g_2(atlas, 404, 1826, 16, 16);
		glowB = new g_2(atlas, 424, 1826, 18, 16);
		glowC = new g_2(atlas, 444, 1826, 24, 16);
		glowD = new g_2(atlas, 382, 1760, 100, 64);
		bannerSprite = new g_2(atlas, 0, 1952, 640, 96);
		bgSprite = new g_2(atlas, 494, 1760, 117, 60);
		bonusArea = new g_2(atlas, 386, 1826, 233, 62);
		arrowSprite = new g_2(atlas, 352, 1902, 80, 32);
		loSprite = new g_2(atlas, 232, 1736, 16, 16);
		lampSprite = new g_2(atlas, 264, 1736, 16,16);
		creditsArea = new g_2(atlas, 184, 452, 45, 45);
		achievementBadge = new g_2(atlas, 0, 1888, 96, 64);
		currencyArea = new g_2(atlas, 434, 1888, 144, 64);
		iconFrames[0] = new g_2(atlas, 506, 868, 102, 54);
		for (int i = 0; i < 6; i++) digitRects[i] = new g_2(atlas, 0, 1729, 16, 32);
		handleA = new g_2(atlas, 832, 1695, 169, 171);
		handleB = new g_2(atlas, 832, 1872,169, 171);
		symbolRects[Lamp.COINSLOT.ordinal()] = new ClickArea(530, 4, 102, 56);
		symbolRects[Lamp.MIXJACKPOT.ordinal()] = new ClickArea(26, 18, 174, 35);
		symbolRects[Lamp.MIXMEGA.ordinal()] = new ClickArea(16, 72, 140, 26);
		symbolRects[Lamp.MIXCHASE.ordinal()] = new ClickArea(30, 110, 94, 50);
		symbolRects[Lamp.MIXSPINS.ordinal()] = new ClickArea(22, 164, 90, 50);
		symbolRects[Lamp.MIXSKILL.ordinal()] = new ClickArea(24, 222, 72, 50);
		symbolRects[Lamp.MIXCASH.ordinal()] = new ClickArea(16, 272, 72, 44);
		symbolRects[Lamp.MIXNUDGE.ordinal()] = new ClickArea(8, 332, 96, 44);
		symbolRects[Lamp.MIXHILO.ordinal()] = new ClickArea(20, 382, 75, 48);
		symbolRects[Lamp.MIXREEL.ordinal()] = new ClickArea(20, 434, 72, 54);
		symbolRects[Lamp.MIXGRAB.ordinal()] = new ClickArea(16, 490, 72, 46);
		symbolRects[Lamp.MIXSTOP.ordinal()] = new ClickArea(28, 550, 68, 54);
		symbolRects[Lamp.WHEEL1.ordinal()] = new ClickArea(356, 35, 50, 40);
		symbolRects[Lamp.WHEEL2.ordinal()] = new ClickArea(406, 87, 50, 40);
		symbolRects[Lamp.WHEEL3.ordinal()] = new ClickArea(423, 152, 50, 40);
		symbolRects[Lamp.WHEEL4.ordinal()] = new ClickArea(405, 218, 50, 40);
		symbolRects[Lamp.WHEEL5.ordinal()] = new ClickArea(354, 268, 50, 40);
		symbolRects[Lamp.WHEEL6.ordinal()] = new ClickArea(284, 286, 50, 40);
		symbolRects[Lamp.WHEEL7.ordinal()] = new ClickArea(218, 268, 50, 40);
		symbolRects[Lamp.WHEEL8.ordinal()] = new ClickArea(170, 217, 50, 40);
		symbolRects[Lamp.WHEEL9.ordinal()] = new ClickArea(153, 151, 50, 40);
		symbolRects[Lamp.WHEEL10.ordinal()] = new ClickArea(165, 82, 50, 40);
		symbolRects[Lamp.WHEEL11.ordinal()] = new ClickArea(218, 31, 50, 40);
		symbolRects[Lamp.WHEEL12.ordinal()] = new ClickArea(286, 14, 50, 40);
		symbolRects[Lamp.WINBANK.ordinal()] = new ClickArea(508, 65, 97, 32);
		symbolRects[Lamp.CREDITS.ordinal()] = new ClickArea(497, 168, 121, 32);
		symbolRects[Lamp.SUPERHOLD.ordinal()] = new ClickArea(229, 327, 174, 27);
		symbolRects[Lamp.HIBUTTON.ordinal()] = new ClickArea(420, 8, 62, 62);
		symbolRects[Lamp.LOBUTTON.ordinal()] = new ClickArea(420, 272, 62, 62);
		symbolRects[Lamp.ONEHUNDRED.ordinal()] = new ClickArea(490, 266, 132, 50);
		symbolRects[Lamp.FIFTY.ordinal()] = new ClickArea(518, 315, 77, 35);
		symbolRects[Lamp.TWENTYFIVE.ordinal()] = new ClickArea(537, 353, 76, 34);
		symbolRects[Lamp.FIFTEEN.ordinal()] = new ClickArea(550, 391, 79, 33);
		symbolRects[Lamp.TEN.ordinal()] = new ClickArea(551, 429, 78, 33);
		symbolRects[Lamp.EIGHT.ordinal()] = new ClickArea(543, 464, 54, 34);
		symbolRects[Lamp.FOUR.ordinal()] = new ClickArea(525, 502, 54, 35);
		symbolRects[Lamp.TWO.ordinal()] = new ClickArea(505, 536, 54, 35);
		symbolRects[Lamp.LOSE.ordinal()] = new ClickArea(484, 572, 103, 37);
		symbolRects[Lamp.CANCEL.ordinal()] = new ClickArea(39, 612, 90, 60);
		symbolRects[Lamp.HOLD1.ordinal()] = new ClickArea(162, 612, 90, 60);
		symbolRects[Lamp.HOLD2.ordinal()] = new ClickArea(271, 612, 90, 60);
		symbolRects[Lamp.HOLD3.ordinal()] = new ClickArea(382, 612, 90, 60);
		symbolRects[Lamp.START.ordinal()] = new ClickArea(517, 612, 90, 60);
		symbolRects[Lamp.MEGA.ordinal()] = new ClickArea(32, 686, 246, 60);
		symbolRects[Lamp.MIXER.ordinal()] = new ClickArea(300, 686, 305, 60);
		symbolRects[Lamp.BARS.ordinal()] = new ClickArea(22, 751, 130, 40);
		symbolRects[Lamp.BARSWIN.ordinal()] = new ClickArea(156, 751, 112, 35);
		symbolRects[Lamp.MELONS.ordinal()] = new ClickArea(21, 787, 132, 32);
		symbolRects[Lamp.MELONWIN.ordinal()] = new ClickArea(157, 794, 54, 24);
		symbolRects[Lamp.BELLS.ordinal()] = new ClickArea(21, 818, 132, 32);
		symbolRects[Lamp.BELLSWIN.ordinal()] = new ClickArea(157, 824, 54, 24);
		symbolRects[Lamp.GRAPES.ordinal()] = new ClickArea(274, 752, 118, 32);
		symbolRects[Lamp.GRAPESWIN.ordinal()] = new ClickArea(395, 757, 54, 24);
		symbolRects[Lamp.PEARS.ordinal()] = new ClickArea(274, 788, 118, 32);
		symbolRects[Lamp.PEARSWIN.ordinal()] = new ClickArea(395, 789, 54, 24);
		symbolRects[Lamp.PLUMS.ordinal()] = new ClickArea(274, 821, 118, 32);
		symbolRects[Lamp.PLUMSWIN.ordinal()] = new ClickArea(395, 823, 54, 24);
		symbolRects[Lamp.ORANGES.ordinal()] = new ClickArea(456, 754, 118, 32);
		symbolRects[Lamp.ORANGESWIN.ordinal()] = new ClickArea(574, 759, 44, 24);
		symbolRects[Lamp.LEMONS.ordinal()] = new ClickArea(456, 788, 118, 32);
		symbolRects[Lamp.LEMONSWIN.ordinal()] = new ClickArea(574, 791, 44, 24);
		symbolRects[Lamp.ANYPAIR.ordinal()] = new ClickArea(456, 820, 118, 32);
		symbolRects[Lamp.ANYPAIRWIN.ordinal()] = new ClickArea(574, 822, 44, 24);
		// Button sprites for CANCEL..START, lit ones taken from 864 rows further down the atlas
		for (int i = 0; i < 5; i++) {
			// Relies on CANCEL, HOLD1, HOLD2, HOLD3 and START being five consecutive Lamp
			// ordinals; reordering Lamp would give the wrong buttons. CANCEL at (39, 612, 90, 60)
			// takes its lit sprite from (39, 1476).
			int index = Lamp.CANCEL.ordinal();
			frameRegions[i] = new g_2(atlas, symbolRects[index + i].left, symbolRects[index + i].top + 864, symbolRects[index + i].width, symbolRects[index + i].height);
			dimSprites[i] = new g_2(atlas, symbolRects[index + i].left, symbolRects[index + i].top, symbolRects[index + i].width, symbolRects[index + i].height);
		}
		batch2 = new w0.e_2();
		cashButton = new BitmapFont(com.badlogic.gdx.Gdx.files.internal("data/agency64.fnt"), com.badlogic.gdx.Gdx.files.internal("data/agency64.png"), false);
		bodyFont = new BitmapFont(com.badlogic.gdx.Gdx.files.internal("data/agency32.fnt"), com.badlogic.gdx.Gdx.files.internal("data/agency32.png"), false);
		fontBold36 = new BitmapFont(com.badlogic.gdx.Gdx.files.internal("data/dialog36bold.fnt"), com.badlogic.gdx.Gdx.files.internal("data/dialog36bold.png"), false);
		animator = new Payout(512);
		barRects[0] = new g_2(atlas, 982, 50, 32, 32);
		barRects[1] = new g_2(atlas, 974, 84, 48, 48);
		barRects[2] = new g_2(atlas, 974, 0, 48, 48);
		barRects[3] = new g_2(atlas, 990, 140, 16, 16);
		animator.setSprites(barRects[3], barRects[0]);
		iconSet = new IconSet();
		for (int i = 0; i < 4; i++) {
			// Only slots 0..3 are filled, at x = 97, 161, 225, 289; buttonIcons[4] and [5] stay
			// null.
			buttonIcons[i] = new g_2(atlas, (i * 64) + 97, 1892, 61, 61);
		}
		iconSet.setIcons(buttonIcons);
		spinner = new Meter(handleA, handleB);
		for (int i = 0; i < 3; i++) {
			reels[i] = new Reel(i);
			reels[i].symbolIndex = 0;
			reels[i].steps = 0;
			reels[i].draw();
		}
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				// Index is column * 3 + row: i moves x by 100 and j moves y by 76. Index 7 (i=2,
				// j=1) is cut at (372, 1308).
				reelButtonAreas[(i * 3) + j] = new g_2(atlas, 172 + (i * 100), 1232 + (j * 76), 96, 74);
			}
		}
		menuIconAreas[0] = new g_2(atlas, 482, 924, 158, 32);
		menuIconAreas[1] = new g_2(atlas, 482, 956, 158, 32);
		menuIconAreas[2] = new g_2(atlas, 482, 988, 158, 32);
		menuIconAreas[3] = new g_2(atlas, 482, 1020, 158, 32);
		menuIconAreas[4] = new g_2(atlas, 482, 1078, 158, 32);
		menuIconAreas[5] = new g_2(atlas, 482, 1108, 158, 32);
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				// Here i is the row and j the column, the reverse of the reel button layout. Index
				// 5 (i=1, j=2) is cut at (395, 442).
				achievementIcons[(i * 3) + j] = new g_2(atlas, 175 + (j * 110), 370 + (i * 72), 68, 74);
			}
		}
		divider = new g_2(atlas, 635, 217, 2, 120);
		// The shop atlas panels are stacked vertically, at y = 0, 851, 910 and 970.
		helpArea = new g_2(atlasBonus, 0, 0, 564, 850);
		infoArea = new g_2(atlasBonus, 0, 851, 564, 60);
		backdrop = new g_2(atlasBonus, 0, 910, 564, 60);
		buyPanelDim = new g_2(atlasBonus, 0, 970, 564, 60);
		dailyPanel = new g_2(atlasCash, 0, 0, 564, 394);
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 5; j++) {
				// This is a 5x5 grid of 100px tiles starting at y = 395, just below dailyPanel's
				// 394 rows. Index 7 (i=1, j=2) is at (200, 495).
				gridTiles[(i * 5) + j] = new g_2(atlasCash, j * 100, (i * 100) + 395, 100, 100);
			}
		}
		for (int i = 0; i < 6; i++) {
			// With a 64px step from y = 446, the last slot (i=5) starts at y = 766.
			cardSlots[i] = new g_2(atlasCash, 510, (i * 64) + 446, 48, 64);
		}

	  spinTimer = 0;
	  timer = 0;
	  holdCount = 0;
	  bonus = 0;
	  confirmOpen = false;
	  bonusActive = false;
	  cancelPressedFlag = false;
	  bonusStepsCount = 0;
	  forceHiFlag = false;
	  forceLoFlag = false;

		// Runs before the creditLimit default below, so only a zero left after this call is
		// replaced by the country value.
		runOnThread(false);

    // Region not set yet: derive it from the device country
    if (creditLimit == 0) {
      // getCountry() can return an empty string; that matches no code and falls through to 3.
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
    platform.onLoaded();

    layoutLamps();
    
    // The game starts PASSIVE only when no spins have been made and bonusStage is positive;
    // lastState starts equal to state.
    state = (spinCount == 0 && bonusStage > 0 ? GameState.PASSIVE : GameState.GAMEACTIVE);
    lastState = state;
    // With both counters at zero, autoSpinCount starts at 10.
    if (spinCount == 0 && autoSpinCount == 0) autoSpinCount = 10;
    // After a stopped feature, each reel gets one step and reelStops records the symbol it
    // currently shows.
    if (featureStopped) {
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
      // With holdCount2 = 3, the three lamps just below WHEEL1 are lit and the next eight are
      // cleared. WHEEL1 needs at least 11 lamps before it, or the index goes negative and throws.
      if (i > holdCount2) {
        lights[Lamp.WHEEL1.ordinal() - i] = false;
      } else {
        lights[Lamp.WHEEL1.ordinal() - i] = true;
      }
    }

    // Reels are locked exactly when the state is PASSIVE.
    for (int i = 0; i < 3; i++) {
      if (state == GameState.PASSIVE) {
        reels[i].locked = true;
      } else {
      	reels[i].locked = false;
      }
    }
    if (daysAway > 0) {
			// The flag is set before finishRound(true) is called.
			confirmOpenFlag = true;
			finishRound(true);
		}
  }

  @Override
  public void b(int width, int height) {
    batch = new OrthographicCamera(640.0f, 960.0f);
    batch.a(320, 480, 0);
    batch.b();
    batch2.m().f(batch.d);
    batch2.n().f(batch.e);
		float screenHeight = 960;
		float screenWidth = 640;
		float physicalWidth = com.badlogic.gdx.Gdx.graphics.getWidth();
		float physicalHeight = com.badlogic.gdx.Gdx.graphics.getHeight();
		// This maps the 640x960 view to physical pixels. A 1080x1920 display gives scaleX 1.6875
		// and scaleY 2.0.
		scaleX = physicalWidth / screenWidth;
		scaleY = physicalHeight / screenHeight;
  }

	/**
	 * Rectangle in the same coordinates as the symbolRects table, with y growing downward from
	 * top.
	 */
	public class ClickArea {

		int left, top, width, height;

		ClickArea(final int l, final int t, final int w, final int h) {
			left = l;
			top = t;
			width = w;
			height = h;
		}

		// Hit test with a margin; the bottom edge gets three times the margin
		public boolean contains(int x, int y, int border) {

			// All edges are inclusive. For CANCEL (39, 612, 90, 60) with border 4, x runs 35..133
			// and y runs 608..684. A negative border shrinks the area.
			if (x >= left - border && x <= (left + width) + border) {
				if (y >= top - border && y <= (top + height) + (border * 3)) {
					return true;
				}
			}
			return false;
		}
	}
}
