package net.weltelix.megamixer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.k_2;

import java.util.Date;

import v0.n_2;

/**
 * Screen state for the mixer machine; most fields round-trip through the ".mixer" preferences, and
 * the keys in loadPreferences and savePreferences must stay identical.
 */
public class MegaMixerScreen implements com.badlogic.gdx.d_2, k_2 {
    public static e7.a_2 achievements;
    boolean nudgeActive;
    boolean stoppaActive;
    boolean chaseActive;
    w0.g_2 backdrop;
    boolean steppaActive;
    w0.g_2 infoArea;
    boolean megaActive;
    boolean extraFeatureActive;
    w0.g_2 helpArea;
    boolean hiloActive;
    w0.g_2 bonusIconMid1;
    boolean winGrabActive;
    w0.g_2 bonusIconMid2;
    boolean skillActive;
    w0.g_2 dailyPanel;
    boolean mixerActive;
    w0.g_2 buyPanelDim;
    int credits;
    int bank;
    int nudgePot;
    Payout animator;
    int cashPot;
    Meter spinner;
    /**
     * During the gamble this is an offset counted back from the LOSE lamp (0 means LOSE);
     * everywhere else it is a lamp ordinal into lights.
     */
    int winIndex;
    int gems;
    int daysAway;
    int winSpinsLeft;
    int featureStage;
    int bankWon;
    int creditsWon;
    Symbol currentSymbol;
    GameState state;
    n_2 atlas;
    n_2 atlasPurchase;
    n_2 atlasBoosts;
    long lastVisitMinutes;
    long soundId;
    float flashTimer;
    float stepTimer;
    int ladderPosition;
    boolean holdActive;
    boolean superHoldActive;
    u0.d_2[] sounds = new u0.d_2[20];
    w0.g_2[] digitRects = new w0.g_2[6];
    w0.g_2[] barRects = new w0.g_2[4];
    int maxCash = 1200;
    float deltaTime = 0.0F;
    boolean featureArmed = false;
    boolean featureStopped = false;
    boolean[] featureFlags = new boolean[3];
    public int vibrateDuration = 0;
    int spinCount = 0;
    int autoSpinCount = 0;
    int winTotal = 0;
    public int currency = 0;
    public int sessionCount = 0;
    public boolean premium = false;
    public boolean soundOn = true;
    public boolean vibrationOn = true;
    boolean[] achievementFlags = {false, false, false, false, false, false, false, false};
    boolean respinActive = false;
    int respinCount = 0;
    int achievementsLoaded = 0;
    int helpPage = 0;
    ClickArea[] symbolRects;
    w0.g_2[] lampRegions;
    w0.g_2[] buttonRegionsOff;
    w0.g_2[] buttonRegionsOn;
    /**
     * Indexed by Lamp ordinal, up to but not including LIGHTCOUNT.
     */
    boolean[] lights;
    Reel[] reels;
    final Symbol[][] reelStrips;

    public class ClickArea {
        int left;
        int top;
        int width;
        int height;

        ClickArea(int left, int top, int width, int height) {
            this.left = left;
            this.top = top;
            this.width = width;
            this.height = height;
        }

        /**
         * The margin widens the left, right and top edges by margin but the bottom by three times
         * margin; left 10, width 20, margin 2 accepts x from 8 to 32.
         */
        public boolean contains(int x, int y, int margin) {
            return x >= this.left - margin && x <= this.left + this.width + margin && y >= this.top - margin && y <= this.top + this.height + (margin * 3);
        }
    }

    enum Symbol {
        LEMON,
        ORANGE,
        PLUM,
        PEAR,
        GRAPES,
        BELL,
        MELON,
        BAR
    }

    enum GameState {
        PASSIVE,
        GAMEACTIVE,
        SPINNING,
        CASHWIN,
        FEATUREMOVE,
        FEATUREWIN,
        NUDGESELECT,
        NUDGEWAIT,
        NUDGEMOVE,
        WINSPINSELECT,
        WINSPINWAIT,
        WINSPINMOVE,
        STEPPASELECT,
        STEPPAMOVE,
        STOPPAWINWAIT,
        STOPPAWINMOVE,
        CHASEWAIT,
        CHASEMOVE,
        WINGRAB,
        HILOMOVE,
        HILOCASH,
        CASHPOT,
        SKILLCASH,
        MEGAMIX,
        COPYRIGHT,
        SUSPENDED,
        RESPINTOUR,
        RESPINNUDGE,
        RESPINFEATURE
    }

    /**
     * Runs the gamble: the lit lamp hops between prize lamps until featureStopped, then settles as
     * a cash win or a loss.
     */
    void updateGamble() {
        float flashTimer = this.flashTimer;
        int button = 0;
        // Toggles the cancel lamp on every call made while flashTimer is exactly zero.
        if (flashTimer == 0.0F) {
            boolean[] lamps = lights;
            Lamp cancel = Lamp.CANCEL;
            if (lamps[cancel.ordinal()]) {
                lights[cancel.ordinal()] = false;
            } else {
                lights[cancel.ordinal()] = true;
            }
        }
        // At deltaTime 1/60 each frame adds about 0.83, so the lamp moves on every eighth frame.
        if ((stepTimer += deltaTime * 50.0F) > 6) {
            stepTimer = 0.0F;
            // The lit lamp sits winIndex places before LOSE, so it must be switched off before
            // winIndex changes.
            lights[Lamp.LOSE.ordinal() - winIndex] = false;
            int next;
            // Weighted pick of the next lamp, never the current one
            do {
                // Roll 0 gives 8, 1 to 2 give 7, 3 to 6 give 6, 7 to 11 give 5, 12 to 29 give 4,
                // 30 to 59 give 3, 60 to 89 give 2, 90 to 99 give 1, and anything else gives 0.
                int roll = y0.b_2.e(0, 100);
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
            boolean[] lamps = lights;
            int loseOrdinal = Lamp.LOSE.ordinal();
            int index = winIndex;
            lamps[loseOrdinal - index] = true;
            double pitchStep = index;
            // Pitch climbs 0.03 per place, so offset 8 plays at 1.24.
            float pitch = (float) (pitchStep * 0.03 + 1.0);
            if (soundOn) {
                soundId = sounds[5].play();
            }
            sounds[5].setPitch(soundId, pitch);
        }
        // Any offset above 0 is a win; offset 0 is the LOSE lamp.
        if (featureStopped) {
            if (winIndex > 0) {
                if (soundOn) {
                    soundId = sounds[5].play();
                }
                state = GameState.CASHWIN;
                // Rebuilds the five buttons; each off image sits 864 pixels below its on image in
                // the atlas.
                for (; button < 5; button++) {
                    int areaIndex = Lamp.CANCEL.ordinal() + button;
                    ClickArea area;
                    buttonRegionsOff[button] = new w0.g_2(atlas, (area = symbolRects[areaIndex]).left, area.top + 864, area.width, area.height);
                    ClickArea onArea;
                    buttonRegionsOn[button] = new w0.g_2(atlas, (onArea = symbolRects[areaIndex]).left, onArea.top, onArea.width, onArea.height);
                }
                // Turns the offset back into a lamp ordinal for the CASHWIN state.
                winIndex = Lamp.LOSE.ordinal() - winIndex;
            } else {
                if (soundOn) {
                    soundId = sounds[6].play();
                }
                int respins = respinCount;
                GameState nextState;
                // With no respin pending, play returns to GAMEACTIVE; otherwise the reels get
                // staggered step counts of 6, 8 and 10 for the respin tour.
                if (respins == 0) {
                    respinActive = false;
                    nudgeActive = false;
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
     * Steps the reels for one win spin and, once they all stop, pays from reels 1 and 2.
     */
    void updateWinSpinMove() {
        int moving = 0;
        for (int reelIndex = 0; reelIndex < 3; reelIndex++) {
            Reel reel = reels[reelIndex];
            if (reel.steps > 0) {
                // Only the value from the last reel still stepping is kept; it stays 0 when no
                // reel has steps left.
                moving = reel.advance(maxCash, deltaTime);
                reels[reelIndex].draw();
                Reel[] allReels = reels;
                Reel current = allReels[reelIndex];
                // Index 0 wraps to 21, which assumes 22 symbols per strip.
                int previous = current.symbolIndex - 1;
                if (previous < 0) {
                    previous = 21;
                }
                Symbol[][] strips = reelStrips;
                Symbol shown = strips[reelIndex][previous];
                Symbol target = currentSymbol;
                // A reel on its last step gets one more while the symbol one place behind its
                // index is not the target, so it only halts on the target.
                if (shown != target && current.steps == 1) {
                    current.steps = 2;
                }
                Symbol[] firstStrip = strips[0];
                Reel firstReel = allReels[0];
                // Once reels 0 and 1 have stopped with reel 0 on the target, reel 2 aims at a
                // fresh pickSymbol result, unless mega or respin is on.
                if (firstStrip[firstReel.symbolIndex] == target && firstReel.steps == 0 && allReels[1].steps == 0 && !megaActive && !respinActive) {
                    currentSymbol = pickSymbol();
                }
            }
        }
        // All reels have stopped: clear the prize lamps and light the result.
        if (moving == 0) {
            state = GameState.WINSPINWAIT;
            stepTimer = 0.0F;
            // The first loop includes LOSE; the second runs from BARS up to but not including
            // LIGHTCOUNT.
            for (int ordinal = Lamp.ONEHUNDRED.ordinal(); ordinal < Lamp.LOSE.ordinal() + 1; ordinal++) {
                lights[ordinal] = false;
            }
            for (int ordinal = Lamp.BARS.ordinal(); ordinal < Lamp.LIGHTCOUNT.ordinal(); ordinal++) {
                lights[ordinal] = false;
            }
            Symbol[][] strips = reelStrips;
            Symbol[] secondStrip = strips[1];
            Reel[] allReels = reels;
            Symbol second = secondStrip[allReels[1].symbolIndex];
            Symbol third = strips[2][allReels[2].symbolIndex];
            // Reel 0 is not consulted. If reels 1 and 2 differ the spin pays 2; a matching pair
            // pays BAR 100, MELON 50, BELL 25, GRAPES 15, PLUM or PEAR 10, ORANGE 8, LEMON 4.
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
            // Only the 100 prize adds the bar flash, its own sound and a 1000 vibration.
            if (winIndex == Lamp.ONEHUNDRED.ordinal()) {
                bankWon += 100;
                if (soundOn) {
                    soundId = sounds[13].play();
                }
                vibrateDuration = 1000;
                Payout payout = animator;
                w0.g_2[] bars = barRects;
                payout.flash(bars[3], bars[0]);
            }
            if (winIndex == Lamp.FIFTY.ordinal()) {
                bankWon += 50;
            }
            if (winIndex == Lamp.TWENTYFIVE.ordinal()) {
                bankWon += 25;
            }
            if (winIndex == Lamp.FIFTEEN.ordinal()) {
                bankWon += 15;
            }
            if (winIndex == Lamp.TEN.ordinal()) {
                bankWon += 10;
            }
            if (winIndex == Lamp.EIGHT.ordinal()) {
                bankWon += 8;
            }
            if (winIndex == Lamp.FOUR.ordinal()) {
                bankWon += 4;
            }
            if (winIndex == Lamp.TWO.ordinal()) {
                bankWon += 2;
            }
            lights[winIndex] = true;
            if (soundOn) {
                soundId = sounds[8].play();
            }
            // The feature ends only when the count reaches exactly zero after this spin.
            if (--winSpinsLeft == 0) {
                endFeature(true);
            }
        }
    }

    /**
     * Reels get 24, 25 and 26 steps, so later reels run longer.
     */
    void startWinSpin() {
        state = GameState.WINSPINMOVE;
        boolean[] lamps = lights;
        int cancel = Lamp.CANCEL.ordinal();
        int reelIndex = 0;
        lamps[cancel] = false;
        currentSymbol = pickSymbol();
        for (; reelIndex < 3; reelIndex++) {
            reels[reelIndex].steps = reelIndex + 24;
        }
    }

    /**
     * Pauses between win spins, then starts the next spin or leaves the feature.
     */
    void updateWinSpinWait() {
        int meterStep = spinner.update(deltaTime);
        // At deltaTime 1/60 each frame adds about 0.17, so the pause lasts about 61 frames.
        if ((stepTimer += deltaTime * 10.0F) > 10.0F) {
            stepTimer = 0.0F;
            int spinsLeft = winSpinsLeft;
            int index = 0;
            if (spinsLeft == 0) {
                if (spinner.isStopped() && meterStep == 12) {
                    spinner.startSpin(1);
                }
                int respins = respinCount;
                GameState nextState;
                // Same respin handling as the gamble, but it clears megaActive instead of
                // nudgeActive.
                if (respins == 0) {
                    respinActive = false;
                    megaActive = false;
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
                // Rebuilds the five buttons from the same atlas rows the gamble uses.
                for (; index < 5; index++) {
                    int areaIndex = Lamp.CANCEL.ordinal() + index;
                    ClickArea area;
                    buttonRegionsOff[index] = new w0.g_2(atlas, (area = symbolRects[areaIndex]).left, area.top + 864, area.width, area.height);
                    ClickArea onArea;
                    buttonRegionsOn[index] = new w0.g_2(atlas, (onArea = symbolRects[areaIndex]).left, onArea.top, onArea.width, onArea.height);
                }
            } else {
                state = GameState.WINSPINMOVE;
                currentSymbol = pickSymbol();
                for (; index < 3; index++) {
                    reels[index].steps = index + 24;
                }
            }
        }
    }

    /**
     * Restores saved progress, grants gems for time away and resumes any feature in progress.
     */
    void loadPreferences() {
        Preferences preferences = Gdx.app.getPreferences(".mixer");
        sessionCount = preferences.getInteger("sess", 0);
        boolean storedPremium = preferences.getBoolean("prem", false);
        // A premium flag already set this session is never cleared by a stored false.
        if (!premium) {
            premium = storedPremium;
        }
        credits = preferences.getInteger("cred", 0);
        // A fresh install starts with bank 20, nudge pot 1 and cash pot 2.
        bank = preferences.getInteger("bank", 20);
        nudgePot = preferences.getInteger("npot", 1);
        cashPot = preferences.getInteger("cpot", 2);
        ladderPosition = preferences.getInteger("ladd", 0);
        gems = preferences.getInteger("gems", 0);
        featureFlags[0] = preferences.getBoolean("feat1", false);
        featureFlags[1] = preferences.getBoolean("feat2", false);
        featureFlags[2] = preferences.getBoolean("feat3", false);
        for (int reelIndex = 0; reelIndex < 3; reelIndex++) {
            reels[reelIndex].symbolIndex = preferences.getInteger("reel" + String.valueOf(reelIndex), 0);
            reels[reelIndex].draw();
        }
        holdActive = preferences.getBoolean("hold", false);
        superHoldActive = preferences.getBoolean("shol", false);
        nudgeActive = preferences.getBoolean("nudg", false);
        stoppaActive = preferences.getBoolean("stop", false);
        chaseActive = preferences.getBoolean("chas", false);
        steppaActive = preferences.getBoolean("step", false);
        winGrabActive = preferences.getBoolean("grab", false);
        hiloActive = preferences.getBoolean("hilo", false);
        skillActive = preferences.getBoolean("skil", false);
        megaActive = preferences.getBoolean("mega", false);
        mixerActive = preferences.getBoolean("mixr", false);
        vibrationOn = preferences.getBoolean("vibr", true);
        soundOn = preferences.getBoolean("soun", true);
        helpPage = preferences.getInteger("help", 0);
        this.currency = preferences.getInteger("curr", 0);
        for (int achievement = 0; achievement < 8; achievement++) {
            achievementFlags[achievement] = preferences.getBoolean("achi" + String.valueOf(achievement), false);
            // Stored achievements are reported only while achievementsLoaded is 0.
            if (achievementFlags[achievement] && achievementsLoaded == 0) {
                achievements.c(achievement);
            }
        }
        long savedTime = preferences.getLong("time", 0L);
        // Current time in minutes
        long nowMinutes = new Date().getTime() / 60000L;
        this.lastVisitMinutes = nowMinutes;
        // No saved time means a first run: nothing is granted and 1 is stored as the time, so the
        // next launch grants one day.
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
        // When no days are granted the old time is kept, so hours keep adding up toward the 6-hour
        // threshold.
        if (days > 0) {
            gems += days;
            achievements.f(0, days);
        } else {
            this.lastVisitMinutes = savedTime;
        }
        // A ladder position of 0 means no feature was in progress, so every feature flag is
        // cleared.
        if (ladderPosition == 0) {
            extraFeatureActive = false;
            nudgeActive = false;
            stoppaActive = false;
            chaseActive = false;
            steppaActive = false;
            winGrabActive = false;
            megaActive = false;
            hiloActive = false;
            skillActive = false;
            mixerActive = false;
        } else {
            for (int reelIndex = 0; reelIndex < 3; reelIndex++) {
                reels[reelIndex].steps = 0;
            }
            winSpinsLeft = 0;
            featureStage = 1;
            state = GameState.FEATUREMOVE;
            featureArmed = false;
            featureStopped = false;
            if (soundOn) {
                soundId = sounds[3].play();
            }
            // Buttons 0 and 4 switch to the feature images; each on image is 64 pixels below its
            // off image.
            buttonRegionsOff[0].e(0, 1762, 96, 64);
            buttonRegionsOn[0].e(0, 1826, 96, 64);
            buttonRegionsOff[4].e(288, 1762, 96, 64);
            buttonRegionsOn[4].e(288, 1826, 96, 64);
        }
    }

    /**
     * Picks each lamp's atlas image for the current currency and switches every lamp off.
     */
    public void layoutLamps() {
        for (int lamp = 0; lamp < Lamp.LIGHTCOUNT.ordinal(); lamp++) {
            int currency = this.currency;
            int offsetY = 864;
            int offsetX;
            // In currency 1, prize lamps before LOSE sit at a fixed offset of 316, -103; every
            // other lamp starts from 0, 864 and the win lamps add further shifts.
            if (currency == 1) {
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
            // Currency 2 starts from 0, 864, so a prize lamp ends at 315, 200. Currency values
            // other than 1 and 2 keep the plain 0, 864 offset.
            if (this.currency == 2) {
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
            lampRegions[lamp] = new w0.g_2(atlas, (area = symbolRects[lamp]).left + offsetX, area.top + offsetY, area.width, area.height);
            lights[lamp] = false;
        }
    }

    // Digit codes: 0-9 digits, 10 blank, 11 and 12 currency signs
    void setDigits(int value, boolean showCurrency) {
        int[] digits = new int[6];
        // Splits value into six decimal digits, most significant first; 42 becomes 0,0,0,0,4,2.
        int hundredThousands = value / 100000;
        int position = 0;
        digits[0] = hundredThousands;
        int remainder = value - 100000 * hundredThousands;
        int remainder1 = remainder - (digits[1] = remainder / 10000) * 10000;
        int remainder2 = remainder1 - (digits[2] = remainder1 / 1000) * 1000;
        int remainder3 = remainder2 - (digits[3] = remainder2 / 100) * 100;
        digits[5] = remainder3 - (digits[4] = remainder3 / 10) * 10;
        // Values of a million or more show as 999999.
        if (hundredThousands > 9) {
            digits[0] = 9;
            digits[1] = 9;
            digits[2] = 9;
            digits[3] = 9;
            digits[4] = 9;
            digits[5] = 9;
        }
        // Leading zeros become blanks and, with showCurrency, the last blank before the first
        // digit becomes the sign. 42 gives 10,10,10,11,4,2. The ones digit is always drawn, so 0
        // shows as a single 0.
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
            int currency = this.currency;
            // Currency 1 puts the sign after the number: each slot draws the code to its right,
            // the sign code is blanked, and slot 5 draws the sign image.
            if (currency == 1 && showCurrency) {
                if (position == 5) {
                    digitRects[position] = new w0.g_2(atlas, 208, 1729, 15, 31);
                } else {
                    int next = position + 1;
                    if (digits[next] == 11) {
                        digits[next] = 10;
                    }
                    digitRects[position] = new w0.g_2(atlas, digits[next] * 16, 1729, 15, 31);
                }
            } else {
                // Currency 2 swaps sign code 11 for 12.
                if (currency == 2 && digits[position] == 11 && showCurrency) {
                    digits[position] = 12;
                }
                // Glyphs are 16 pixels apart in one atlas row, so code 12 starts at x 192.
                digitRects[position] = new w0.g_2(atlas, digits[position] * 16, 1729, 15, 31);
            }
        }
    }

    /**
     * Writes the fields loadPreferences reads, under the same keys.
     */
    void savePreferences() {
        Reel[] allReels = reels;
        int achievement = 0;
        // Nothing is saved until the reels exist.
        if (allReels[0] == null) {
            return;
        }
        Preferences preferences = Gdx.app.getPreferences(".mixer");
        // After a clock moved backwards the stored time is left as it was.
        if (daysAway > -1) {
            preferences.putLong("time", this.lastVisitMinutes);
        }
        // The value before the increment is stored.
        preferences.putInteger("sess", sessionCount++);
        preferences.putBoolean("prem", premium);
        // Saved totals include winnings not yet added to credits and bank.
        preferences.putInteger("cred", credits + creditsWon);
        preferences.putInteger("bank", bank + bankWon);
        preferences.putInteger("npot", nudgePot);
        preferences.putInteger("cpot", cashPot);
        preferences.putInteger("ladd", ladderPosition);
        preferences.putInteger("gems", gems);
        preferences.putBoolean("feat1", featureFlags[0]);
        preferences.putBoolean("feat2", featureFlags[1]);
        preferences.putBoolean("feat3", featureFlags[2]);
        for (int reelIndex = 0; reelIndex < 3; reelIndex++) {
            preferences.putInteger("reel" + String.valueOf(reelIndex), reels[reelIndex].symbolIndex);
        }
        preferences.putBoolean("hold", holdActive);
        preferences.putBoolean("shol", superHoldActive);
        preferences.putBoolean("nudg", nudgeActive);
        preferences.putBoolean("stop", stoppaActive);
        preferences.putBoolean("chas", chaseActive);
        preferences.putBoolean("step", steppaActive);
        preferences.putBoolean("grab", winGrabActive);
        preferences.putBoolean("hilo", hiloActive);
        preferences.putBoolean("skil", skillActive);
        preferences.putBoolean("mega", megaActive);
        preferences.putBoolean("mixr", mixerActive);
        preferences.putBoolean("vibr", vibrationOn);
        preferences.putBoolean("soun", soundOn);
        preferences.putInteger("help", helpPage);
        preferences.putInteger("curr", currency);
        for (; achievement < 8; achievement++) {
            preferences.putBoolean("achi" + String.valueOf(achievement), achievementFlags[achievement]);
        }
        preferences.flush();
    }
}
