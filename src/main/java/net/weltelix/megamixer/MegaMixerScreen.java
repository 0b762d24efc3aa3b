package net.weltelix.megamixer;

import com.badlogic.gdx.k_2;

import v0.n_2;

/**
 * Screen for the three-reel machine; per-frame play is a state machine over GameState, driven by
 * deltaTime, the lamp array and the reel steps counters.
 */
public class MegaMixerScreen implements com.badlogic.gdx.d_2, k_2 {
	public class ClickArea {
		int left, top, width, height;

		ClickArea (int left, int top, int width, int height) {
			this.left = left;
			this.top = top;
			this.width = width;
			this.height = height;

		}
		/**
		 * Edges count as inside. The margin is added on the left, right and top, but three times
		 * over below. For example, left=10, top=20, width=100, height=50, extra=5 accepts x from 5
		 * to 115 and y from 15 to 85.
		 */
		public boolean contains (int x, int y, int extra) {
			int checkX = left;
			int checkY = top;
			if ((x < checkX-extra) || (x > checkX + width + extra) || (y < checkY-extra) || (y > checkY+height+extra*3)) {
				return false;
			}
			return true;
		}


	}

	enum Symbol {
		LEMON, ORANGE, PLUM, PEAR, GRAPES, BELL, MELON, BAR;
	}

	enum GameState {
		PASSIVE, GAMEACTIVE, SPINNING, CASHWIN, FEATUREMOVE, FEATUREWIN,
		NUDGESELECT, NUDGEWAIT, NUDGEMOVE,
		WINSPINSELECT, WINSPINWAIT, WINSPINMOVE,
		STEPPASELECT, STEPPAMOVE, STOPPAWINWAIT, STOPPAWINMOVE,
		CHASEWAIT, CHASEMOVE, WINGRAB, HILOMOVE, HILOCASH,
		CASHPOT, SKILLCASH, MEGAMIX, COPYRIGHT, SUSPENDED,
		RESPINTOUR, RESPINNUDGE, RESPINFEATURE;
	}


	
	/** Sound objects **/
	u0.d_2[] soundsArray = new u0.d_2[20];
	
	w0.g_2[] symbolRects = new w0.g_2[6];
	
	w0.g_2[] gridTiles = new w0.g_2[25];
	

	w0.g_2[] cardSlots = new w0.g_2[6];
	

	w0.g_2[] barRectsList = new w0.g_2[4];
	

	w0.g_2[] achievementIconsList = new w0.g_2[9];
	

	w0.g_2[] reelButtonList = new w0.g_2[9];
	

	/**
	 * Six labels, one for each entry of buttonIconsList and menuIconAreasList.
	 */
	CharSequence[] menuLabelsList = {"Trophies", "Currency", "Sound", "Scores", "Credits", "Help"};

	w0.g_2[] buttonIconsList = new w0.g_2[6];
	

	w0.g_2[] menuIconAreasList = new w0.g_2[6];
	

	int reelStopY = 1200;

	public static e7.a_2 game;
	

	float deltaTime = 0;
	float spinTimer;
	float timer;
	float animTimer;
	float flashTimer;
	
	public float fadeAlpha = 0;
	
	public int coins = 0;  
	int displayCoins;
	int displayWin;
	
	boolean inPlay= false;
	boolean touchActive;
	boolean holdPressed;
	boolean startPressed;
	boolean autoSpin= false;

	boolean bonusActive2 = false;
	boolean cancelPressed = false;
	int bonusSteps2 = 0;
	boolean forceHi = false;
	boolean forceLo = false;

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
	int featureStep2;
	int holdCount;
	int bonusCount;
	int cashPots;

	boolean bonusCollected = false;

	int winIndex;
	int nudgeCount;
	int winSpinCount;
	int currentReel;
	int stepCount;
	int chaseIndex;
	int hiLoValue;

	boolean[] featureFlags = new boolean[3];

	boolean autoHold = false;

	public int bonusIndex = 0;
    int[] holdCountsArr = new int[8];
	int featureCount=0;
	int featureIndex2 = 0;
	int respinCountA = 0;

	GameState state;

	GameState lastState;

	int[] holdPatterns = new int[23];
	

	public boolean menuLockedFlag = true; 

	long loopSoundId;

	float coinTimer = 0;

	long soundId;
	
	public int creditLimit = 0;
	
	public int lastWin= 0;
	
	public boolean adsDisabled = false;
	
	public boolean soundOn = true;
	public boolean musicEnabled = true;
	public boolean debugMode = false;
	public boolean creditsShown = false;
	public boolean achievementsShown = false;
	public boolean betMenuOpen = false;
	public boolean buyShown = false;
	public boolean confirmOpen = false;
	public boolean confirmPending = false;
	public boolean creditDisplayed = false;
	public boolean trophyUnlocked = false;

	boolean[] achievementFlags= {false, false, false,false,false,false,false,false};
	int bonusIndex2 = 0;
	boolean bonusActive = false;
	int respinCount = 0;
	
	int achievementsLoaded = 0;
	int bonusStage = 0;

	float displayScale = 1.0F;
	boolean firstRun = true;
	
	v0.k_2 camera;
	w0.e_2 batch2;
	n_2 atlas;
	n_2 atlasBonus;
	n_2 atlasPurchase;
	n_2 atlasCash;
	n_2 atlasPaused;
	n_2 atlasBoosts;
	
	w0.g_2 backdrop;

	
	w0.g_2 cashSprite;
	
	w0.g_2 backgroundPanel;

    w0.g_2 banner;

	w0.g_2 dailyPanel;
	w0.g_2 buyPanelDim;
	w0.g_2 handleA;
	
	w0.g_2 handleB;
	
	w0.g_2 glowB;
	w0.g_2 glowC;
	w0.g_2 glowD;
	
	w0.g_2 bigSpriteA;

	w0.g_2 bigSpriteB;
	


	w0.g_2 infoArea;
	w0.g_2 bonusArea;
	w0.g_2 autoplayArea;
	w0.g_2 bellArea;
	
	w0.g_2 helpArea;
	w0.g_2 currencyArea;
	w0.g_2 creditsArea;
	
	w0.g_2 arrowSprite;
	w0.g_2 lampSprite;
	w0.g_2 hiButtonSprite;
	w0.g_2 loSprite;

	w0.g_2 achievementBadge;
	

	w0.g_2 cashSprite2;
	

	w0.g_2 betArea;
	w0.g_2 betUpArea;
	w0.g_2 bigWinArea;
	w0.g_2 cashPotArea;
	w0.g_2 autoArea;
	w0.g_2 divider;
	
	w0.g_2 bgSprite;

	w0.g_2 bannerSprite;

	w0.g_2 coinSprite;
	w0.g_2 traySprite;
	w0.g_2 logoSprite;
	w0.g_2 shadowSprite;

	Icon cashButton;

	e7.b_2 services;
	
	w0.b_2 fontBold36;

	w0.b_2 bodyFont;
	w0.b_2 smallFont;

	CharSequence startLabel = "Start Here";
	CharSequence insertCoinLabel = "Insert Coin";
	CharSequence highLowLabel = "High or Low";
	CharSequence premiumTrayLabel = "Buy premium to show coin tray";

	/**
	 * Six pages of exactly 23 lines each. Short pages are padded with empty strings so every page
	 * has the same row count.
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
	 * Arrays sized by the LIGHTCOUNT ordinal have one slot per Lamp before it; LIGHTCOUNT itself
	 * has no slot.
	 */
	ClickArea[] symbolRectsArr1 = new ClickArea[Lamp.LIGHTCOUNT.ordinal()];
	/**
	 * Three strips of 22 symbols each, so valid indices are 0 to 21. Strips 0 and 2 are identical.
	 */
	final Symbol[][] reelStripsArr = new Symbol[][] {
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
	 * One flag per strip position, 22 per row, one row per strip.
	 */
	final int[][] paylineMasksArr = new int[][] {
			{0,1,0, 1,0,0, 0,1,0, 0,1,0,  1,0,0, 1,0,1, 0,1,0, 1},
	        {0,0,0,  1,0,0,  0,1,0,  0,1,0,  1,0,0,  0,0,1,  0,1,0,  1},
			{0,1,0, 1,0,0, 0,1,0, 0,1,0,  1,0,0, 1,0,1, 0,1,0, 1},
	    };


	/**
	 * Eight rows of twelve entries, matching the eight slots of holdCountsArr. Nonzero entries run
	 * from 1 to 3, and trailing zeros pad the shorter rows.
	 */
	final int[][] holdPatternTableArr = new int[][] {
		  		{2, 3, 2, 1, 2, 3, 2, 1, 0, 0, 0, 0},
		  		{1, 2, 3, 1,    1, 2, 3, 1,        0, 0, 0, 0},
		  		{1, 1, 2, 1, 3, 2,  0, 0,  0, 0, 0, 0},
		  		{1, 1, 2, 2, 3, 3, 2,  0,  0, 0, 0, 0},
		  	    {1, 2, 1, 3, 3, 2, 1, 2,  1, 0, 0, 0},
		  		{1, 1, 1, 2, 3,    2, 1, 3, 2,    2, 1, 0},
		  		{1, 3,    3, 2, 1,        2, 3,    1, 1,      0, 0, 0},
		  		{1, 1, 1, 2, 3, 3, 2, 1, 2, 3, 1, 0}
		  	};
	

	boolean[] lightsArr = new boolean[Lamp.LIGHTCOUNT.ordinal()];
	w0.g_2[] iconFramesArr =new w0.g_2[Lamp.LIGHTCOUNT.ordinal()];

	w0.g_2[] dimSpritesArr = new w0.g_2[5];
	w0.g_2[] dimSpritesLowerArr = new w0.g_2[5];
	
	Payout animator;


	Reel[] reelsArr = new Reel[3];
    int[] reelStopsArr = new int[3];
    int[] reelTargetsArr = new int[3];

	Symbol currentSymbol;

	/**
	 * The game is kept in a static field, so every instance shares the one passed to the most
	 * recently built screen.
	 */
	public MegaMixerScreen (e7.a_2 game) {
		MegaMixerScreen.game = game;
	}
	
	/**
	 * Advances the moving reels and, once they settle, judges the line shown by reels 0 and 1,
	 * with reel 2 deciding between a pair and three of a kind.
	 */
	void settleReels () {
        // The threshold of 20 is reached after 0.4 s of accumulated deltaTime. The timer is only
        // reset once the reels settle, so from then on the reels advance every frame.
        timer += deltaTime*50;
        if (timer >20) {
            int slipped = 0;
            for (int i=0;i<3;i++) {
                if (reelsArr[i].steps > 0) {
                    slipped = reelsArr[i].advance(400, deltaTime);
                    reelsArr[i].draw();
                }
            }		
            // slipped holds the result of the last reel advanced. If no reel had steps left, it
            // stays 0 and the reels are judged in this same frame.
            if (slipped == 0) {
                timer = 0;
                // reels showing the same symbol as the current reel stop, the others keep moving
                for (int i=0;i<3;i++) {
                    if (reelStripsArr[currentReel][reelsArr[currentReel].symbolIndex] == reelStripsArr[i][reelsArr[i].symbolIndex]) {
                        reelsArr[i].steps = 0;
                    } else {
                        reelsArr[i].steps = 1;
                    }
                }		
                winIndex = 0;
                // Only reels 0 and 1 have to match for a win. Reel 2 decides whether it pays as
                // three of a kind or as the TWO prize.
                if (reelStripsArr[0][reelsArr[0].symbolIndex] == reelStripsArr[1] [reelsArr[1].symbolIndex]) {
                    // win
                    state = GameState.CASHWIN;
                    dimSpritesArr[0].e (0, 1762, 96, 64);
                    dimSpritesLowerArr[0].e (0, 1826, 96, 64); 
                    dimSpritesArr[4].e (288, 1762, 96, 64);
                    dimSpritesLowerArr[4].e (288, 1826, 96, 64); 
                    for (int i=0;i<3;i++) {
                        reelsArr[i].locked = false;
                    }
                    // Clears every lamp from BARS up to the end of the lamp array before the new
                    // prize lamps are lit.
                    for (int i=Lamp.BARS.ordinal();i<Lamp.LIGHTCOUNT.ordinal();i++) {
                        lightsArr[i] = false;
                    }
                    if (reelStripsArr[1][reelsArr[1].symbolIndex] == reelStripsArr[2] [reelsArr[2].symbolIndex]) {
                    	
                    	// These are separate ifs rather than else-ifs, but each tests the same
                    	// symbol, so at most one branch runs.
                    	if (reelStripsArr[2][reelsArr[2].symbolIndex] == Symbol.LEMON) {
                    		winIndex = Lamp.FOUR.ordinal();
                    		lightsArr[Lamp.LEMONS.ordinal()] = true;   
                    		lightsArr[Lamp.LEMONSWIN.ordinal()] = true;       
                    	} if  (reelStripsArr[2][reelsArr[2].symbolIndex] == Symbol.PLUM) {
                    		winIndex = Lamp.TEN.ordinal();
                    		lightsArr[Lamp.PLUMS.ordinal()] = true;     
                    		lightsArr[Lamp.PLUMSWIN.ordinal()] = true;     
                    	} if  (reelStripsArr[2][reelsArr[2].symbolIndex] == Symbol.PEAR) {
                    		winIndex = Lamp.TEN.ordinal();
                    		lightsArr[Lamp.PEARS.ordinal()] = true;      
                    		lightsArr[Lamp.PEARSWIN.ordinal()] = true;      
                    	} if  (reelStripsArr[2][reelsArr[2].symbolIndex] == Symbol.ORANGE) {
                    		winIndex = Lamp.EIGHT.ordinal();
                    		lightsArr[Lamp.ORANGES.ordinal()] = true;      
                    		lightsArr[Lamp.ORANGESWIN.ordinal()] = true;      
                    	} if  (reelStripsArr[2][reelsArr[2].symbolIndex] == Symbol.GRAPES) {
                    		winIndex = Lamp.FIFTEEN.ordinal();
                    		lightsArr[Lamp.GRAPES.ordinal()] = true;      
                    		lightsArr[Lamp.GRAPESWIN.ordinal()] = true;      
                    	} if  (reelStripsArr[2][reelsArr[2].symbolIndex] == Symbol.BELL) {
                    		winIndex = Lamp.TWENTYFIVE.ordinal();
                    		lightsArr[Lamp.BELLS.ordinal()] = true;      
                    		lightsArr[Lamp.BELLSWIN.ordinal()] = true;      
                    	} if  (reelStripsArr[2][reelsArr[2].symbolIndex] == Symbol.MELON) {
                    		winIndex = Lamp.FIFTY.ordinal();
                    		lightsArr[Lamp.MELONS.ordinal()] = true;      
                    		lightsArr[Lamp.MELONWIN.ordinal()] = true;      
                    	} if  (reelStripsArr[2][reelsArr[2].symbolIndex] == Symbol.BAR) {
                    		winIndex = Lamp.ONEHUNDRED.ordinal();
                    		lightsArr[Lamp.BARS.ordinal()] = true;      
                    		lightsArr[Lamp.BARSWIN.ordinal()] = true;      
                    	}
                     
                    } else {
                         winIndex = Lamp.TWO.ordinal();
                         lightsArr[Lamp.ANYPAIR.ordinal()] = true;
                         lightsArr[Lamp.ANYPAIRWIN.ordinal()] = true;
                    }    
                    lightsArr[winIndex] = true;
                    // A prize lamp above ONEHUNDRED also lights the lamp just below it.
                    if (winIndex >Lamp.ONEHUNDRED.ordinal()) {
                    		lightsArr[winIndex-1] = true;
                    }
                
                }
            }
        }	
    } 
	
	/**
	 * Each call while spinTimer is exactly 0 rotates which reels are locked. Starting with none
	 * locked, the locked set goes {0}, {0,1}, {1,2}, {0,2}, {0,1}, and so on. After the first
	 * call, exactly one reel is free at a time, cycling through reels 2, 0, 1. The CANCEL lamp
	 * flips on each of these calls, so it flashes.
	 */
	void stopReel () {
        if (spinTimer == 0) {	
            if (soundOn) soundId = soundsArray[5].play();
            if (! reelsArr[0].locked) {
                reelsArr[0].locked = true;
                reelsArr[1].locked = false;
            } else if (reelsArr[1].locked) {
                reelsArr[2].locked = true;
                reelsArr[0].locked = false;
            } else {
                reelsArr[1].locked = true;
                reelsArr[2].locked = false;
            }
            if (lightsArr[Lamp.CANCEL.ordinal()]) {
                lightsArr[Lamp.CANCEL.ordinal()] = false;
            } else {
                lightsArr[Lamp.CANCEL.ordinal()] = true;
            }
       }   
       // The reel picked is the first unlocked one. If all three are locked, currentReel keeps its
       // previous value.
       if (cancelPressed) {
            if (! reelsArr[0].locked) {
                currentReel = 0;
            } else if (! reelsArr[1].locked) {
                currentReel = 1;
            }  else if (! reelsArr[2].locked) {
                currentReel = 2;
            } 
            for (int i=0;i<3;i++) {				
                reelsArr[i].steps = 1;
            }
            reelsArr[currentReel].steps = 0;
            // Reels already showing the picked reel's symbol are stopped; the others get one step.
            // All reels are unlocked for the move.
            for (int i=0;i<3;i++) {				
                if (reelStripsArr[currentReel][reelsArr[currentReel].symbolIndex] == reelStripsArr[i][reelsArr[i].symbolIndex]) {
                    reelsArr[i].steps = 0;
                } 
                reelsArr[i].locked = false;
            }	
            state = GameState.STEPPAMOVE;
            cancelPressed = false;
            if (soundOn) soundId = soundsArray[0].play();
            
       }
   }
	
    /**
     * Moves the reels toward currentSymbol and hands over to STOPPAWINWAIT once the last reel
     * advanced reports 0.
     */
    void nudgeReel () {		
        int stopped = 0;		
        for (int i=0;i<3;i++) {
            if (reelsArr[i].steps > 0) {
                stopped = reelsArr[i].advance(reelStopY, deltaTime);
                reelsArr[i].draw();
                // This is the symbol just passed, which wraps from index 0 back to 21 because each
                // strip holds 22 symbols.
                int last = reelsArr[i].symbolIndex-1;
                if (last < 0) last = 21; 
                    if (reelStripsArr[i][last] != currentSymbol) {
                        if (reelsArr[i].steps ==1) {
                        reelsArr[i].steps = 2; // mark as didnt stop
                    }
                }
                // Once reel 0 rests on the target and reels 0 and 1 have stopped, a new target is
                // rolled, unless bonusActive is set.
                if ((reelStripsArr[0][reelsArr[0].symbolIndex] == currentSymbol) && (reelsArr[0].steps ==0) && (reelsArr[1].steps == 0)  && !bonusActive ) {
                        currentSymbol = rollSymbol();    
                    }
                }
                
            }

        // If no reel had steps left, stopped stays 0 and the state moves on in the same frame.
        if (stopped == 0) {
        	// Counts down the reels still to be played. finishSpin awards once this reaches 0.
        	currentReel --;
            state = GameState.STOPPAWINWAIT;
            timer = 0;
        }
    } 

    /**
     * Flashes CANCEL while spinTimer is exactly 0. It awards on cancel or on the last reel, then
     * after about one second starts a new move toward a freshly rolled symbol.
     */
    void finishSpin () {
		if (spinTimer == 0) {
			if (lightsArr[Lamp.CANCEL.ordinal()]) {
				lightsArr[Lamp.CANCEL.ordinal()] = false;
			} else {
				lightsArr[Lamp.CANCEL.ordinal()] = true;
			}
		}
        if (cancelPressed || ( currentReel == 0)) {
        	cancelPressed = false;
            if (soundOn) soundId = soundsArray[8].play();
            state = GameState.CASHWIN;
            dimSpritesArr[0].e (0, 1762, 96, 64);
            dimSpritesLowerArr[0].e (0, 1826, 96, 64); 
            dimSpritesArr[4].e (288, 1762, 96, 64);
            dimSpritesLowerArr[4].e (288, 1826, 96, 64); 
            for (int i=Lamp.BARS.ordinal();i<Lamp.LIGHTCOUNT.ordinal();i++) {
                lightsArr[i] = false;
            }
            // Unlike settleReels, reel 0 is not compared here. Reels 1 and 2 matching pays by reel
            // 2's symbol, and anything else pays the TWO prize.
            if (reelStripsArr[1][reelsArr[1].symbolIndex] == reelStripsArr[2] [reelsArr[2].symbolIndex]) {
            	
            	if (reelStripsArr[2][reelsArr[2].symbolIndex] == Symbol.LEMON) {
            		winIndex = Lamp.FOUR.ordinal();
            		lightsArr[Lamp.LEMONS.ordinal()] = true;   
            		lightsArr[Lamp.LEMONSWIN.ordinal()] = true;       
            	} if  (reelStripsArr[2][reelsArr[2].symbolIndex] == Symbol.PLUM) {
            		winIndex = Lamp.TEN.ordinal();
            		lightsArr[Lamp.PLUMS.ordinal()] = true;     
            		lightsArr[Lamp.PLUMSWIN.ordinal()] = true;     
            	} if  (reelStripsArr[2][reelsArr[2].symbolIndex] == Symbol.PEAR) {
            		winIndex = Lamp.TEN.ordinal();
            		lightsArr[Lamp.PEARS.ordinal()] = true;      
            		lightsArr[Lamp.PEARSWIN.ordinal()] = true;      
            	} if  (reelStripsArr[2][reelsArr[2].symbolIndex] == Symbol.ORANGE) {
            		winIndex = Lamp.EIGHT.ordinal();
            		lightsArr[Lamp.ORANGES.ordinal()] = true;      
            		lightsArr[Lamp.ORANGESWIN.ordinal()] = true;      
            	} if  (reelStripsArr[2][reelsArr[2].symbolIndex] == Symbol.GRAPES) {
            		winIndex = Lamp.FIFTEEN.ordinal();
            		lightsArr[Lamp.GRAPES.ordinal()] = true;      
            		lightsArr[Lamp.GRAPESWIN.ordinal()] = true;      
            	} if  (reelStripsArr[2][reelsArr[2].symbolIndex] == Symbol.BELL) {
            		winIndex = Lamp.TWENTYFIVE.ordinal();
            		lightsArr[Lamp.BELLS.ordinal()] = true;      
            		lightsArr[Lamp.BELLSWIN.ordinal()] = true;      
            	} if  (reelStripsArr[2][reelsArr[2].symbolIndex] == Symbol.MELON) {
            		winIndex = Lamp.FIFTY.ordinal();
            		lightsArr[Lamp.MELONS.ordinal()] = true;      
            		lightsArr[Lamp.MELONWIN.ordinal()] = true;      
            	} if  (reelStripsArr[2][reelsArr[2].symbolIndex] == Symbol.BAR) {
            		winIndex = Lamp.ONEHUNDRED.ordinal();
            		lightsArr[Lamp.BARS.ordinal()] = true;      
            		lightsArr[Lamp.BARSWIN.ordinal()] = true;      
            	}

            } else {
                 winIndex = Lamp.TWO.ordinal();
                 lightsArr[Lamp.ANYPAIR.ordinal()] = true;
                 lightsArr[Lamp.ANYPAIRWIN.ordinal()] = true;
            }
            lightsArr[winIndex] = true;
            if (winIndex >Lamp.ONEHUNDRED.ordinal()) {
            		lightsArr[winIndex-1] = true;
            }
        }

        // The threshold of 10 is reached after one second of accumulated deltaTime.
        timer +=  deltaTime*10;
        if (timer > 10) {
            timer = 0;
            currentSymbol = rollSymbol();
            for (int i=0;i<3;i++) {
                // With 24, 25 and 26 steps against a 22-symbol strip, every reel passes its whole
                // strip at least once. The reels also stop one after another rather than together.
                reelsArr[i].steps = 24+ i;
            }
            lightsArr[Lamp.CANCEL.ordinal()] = true;
            state = GameState.STOPPAWINMOVE;
        }
       

    }    
}
