package net.weltelix.megamixer;

import ads.AdSpaceInterface;
import com.badlogic.gdx.k_2;

import v0.n_2;

public class MegaMixerScreen implements com.badlogic.gdx.d_2, k_2 {
    /**
     * finishRound, award, collectBonus and updateReels call this directly, so it must be set
     * before any of them run.
     */
    public static AdSpaceInterface platform;
    float deltaTime = 0;
    float spinTimer;

    float timer;
    int winIndex;
    int currentReel;
    int featureSpins;
    int spinCount;
    int autoSpinCount;
    int winTotal;
    int lastReward;
    int rewardTotal;
    int bonusIndex = 0;
    int creditLimit;
    int featureCount;
    /**
     * Each reel's position is recorded when the rocking feature starts and compared modulo 22.
     */
    int[] reelStops;
    int cashPotions;

    float coinTimer = 0;
    boolean inPlay = false;
    boolean autoSpin = false;
    boolean startPressed = false;
    boolean cancelPressed = false;
    int bonusSteps = 0;
    public int bonus = 0;
    long lastSoundId;
    long timeStamp;

    Reel[] reels;
    Meter spinner;
    n_2 atlas;
    n_2 atlasPurchase;
    n_2 atlasPaused;
    n_2 atlasBonus;
    n_2 atlasBoosts;
    n_2 atlasCash;

    w0.g_2 dailyPanel;
    w0.g_2 infoArea;
    w0.g_2 backgroundPanel;

    /**
     * Sound indices used here run up to 18, and dispose releases all 20.
     */
    u0.d_2 [] sounds = new u0.d_2[20];

    Payout animator;

    boolean [] lights;

    ClickArea[] symbolRects;

    w0.b_2 bodyFont;
    w0.b_2 fontBold36;
    w0.b_2 cashButton;

    boolean canRespin;
    boolean featureStopped;
    public boolean buyShown = false;
    public boolean confirmOpen = false;
    public boolean confirmPending = false;

    GameState state;

    boolean achievementBlocked;
    boolean betPressed;
    boolean cashPot;
    boolean chaseMove;
    boolean chaseUsed;
    boolean cashBlocked;
    boolean cashPotUsed;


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
     * This counts how many steps of each holdPatternTable row have matched so far.
     */
    int[] holdCounts = new int[8];
    int holdIndex = 0;
    boolean bonusActive = false;
    int holdStep = 0;
    int bonusStage = 0;
    int holdPatternCount = 0;
    boolean [] achievementFlags = {false, false, false, false, false, false, false, false};
    int [] holdPatterns = new int[23];
    int respinCount = 0;
    int achievementsLoaded = 0;

    public int creditLimitValue = 0;

    /**
     * Rows are walked by holdCounts, eight of them, each ended by a 0 entry.
     */
    final int[][] holdPatternTable;

    w0.g_2[] barRects = new w0.g_2[4];

    @Override
    public void dispose() {
        // The collected pot is cleared before finishRound saves.
        if (bonusCollectedFlag) {
            cashPotions = 0;
        }
        // Passing false saves on this thread, so the save finishes before the resources below are
        // released.
        finishRound(false);
        atlas.m();
        // Every one of the 20 sound slots must be filled by now.
        for (int i = 0; i < 20; i++) sounds[i].dispose();
        cashButton.a();
        bodyFont.a();
        fontBold36.a();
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
        // The tolerance widens the area, three times as much below it.
        public boolean contains(int x, int y, int tolerance) {
            return x >= this.left - tolerance &&
                x <= this.left + this.width + tolerance &&
                y >= this.top - tolerance &&
                y <= this.top + this.height + (tolerance * 3);
        }
    }

    boolean bonusCollectedFlag = false;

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

    // Weighted draw: rarer symbols get smaller slices of the 0..199 range.
    Symbol rollSymbol() {
        int roll = y0.b_2.e(0, 200);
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
     * Credits and saves happen only while achievementsLoaded is 0. With animate true the save runs
     * on a new thread and this returns at once; with false it blocks.
     */
    public void finishRound(boolean animate) {
        if (achievementsLoaded == 0) {
            platform.updateCredits(autoSpinCount + winTotal);
            if (animate) {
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
     * Any amount of 1 or less, including 0 or a negative, opens confirmOpen rather than
     * confirmPending. bonusStage goes straight to 4, the cap the spin paths count up to.
     */
    public void award(int i) {
        lastReward = i;
        rewardTotal += i;
        if (soundOn) lastSoundId = sounds[14].play();

        if (i > 1) confirmPending = true;
        else confirmOpen = true;

        buyShown = false;
        bonusStage = 4;
        finishRound(true);
    }

    /**
     * Called each frame, so deltaTime must already hold this frame's value.
     */
    void updateReels() {
        int movingReels = 0;
        if (featureStopped) {
            if (spinTimer == 0) {
                if (lights[Lamp.SUPERHOLD.ordinal()]) {
                    lights[Lamp.SUPERHOLD.ordinal()] = false;
                } else {
                    lights[Lamp.SUPERHOLD.ordinal()] = true;
                }
            }
            for (int i = 0; i < 3; i++) {
                if (reels[i].wonFlag != 0) {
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
                    // Adding 22 keeps the index non-negative when currentReel is -1: symbolIndex 0
                    // gives 21, not -1. Only a free reel still in step with its recorded stop
                    // keeps rocking; every other reel gets no more steps.
                    if (reels[i].wonFlag == 0 && reelStops[i] == (reels[i].symbolIndex + currentReel + 22) % 22) {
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

        // Exactly one of WHEEL1..WHEEL12 is lit, matching positions 1 to 12. Any other value
        // lights none.
        if (!spinner.isStopped()) {
            int reelIndex = spinner.update(deltaTime);
            for (int i = Lamp.WHEEL1.ordinal(); i < Lamp.WHEEL12.ordinal() + 1; i++) {
                if (i - Lamp.WHEEL1.ordinal() == reelIndex - 1) {
                    lights[i] = true;
                } else {
                    lights[i] = false;
                }
            }

            if (spinner.isStopped()) {
                if (!featureStopped) {
                    // Only a stop on position 12 with no win starts the rocking feature, and it
                    // starts it once per spin.
                    if (reelIndex == 12) {
                        if (winIndex == 0) {
                            currentReel = 0;
                            featureSpins = 1;
                            for (int i = 0; i < 3; i++) {
                                reels[i].steps = featureSpins;
                                reelStops[i] = reels[i].symbolIndex;
                            }
                            timer = 0;
                            canRespin = true;
                            featureStopped = true;
                            if (soundOn) lastSoundId = sounds[2].play();
                        }
                    }
                }
            }
        }

        if (spinTimer == 0) {
            if (spinCount > 0) {
                if (lights[Lamp.START.ordinal()]) {
                    lights[Lamp.START.ordinal()] = false;
                } else {
                    lights[Lamp.START.ordinal()] = true;
                }

                if (canRespin) {
                    // A held reel keeps its hold lamp on; only a free reel's lamp flashes.
                    if (lights[Lamp.HOLD1.ordinal()] && reels[0].wonFlag == 0) {
                        lights[Lamp.HOLD1.ordinal()] = false;
                    } else {
                        lights[Lamp.HOLD1.ordinal()] =true;
                    }

                    if (lights[Lamp.HOLD2.ordinal()] && reels[1].wonFlag == 0) {
                        lights[Lamp.HOLD2.ordinal()] = false;
                    } else {
                        lights[Lamp.HOLD2.ordinal()] =true;
                    }

                    if (lights[Lamp.HOLD3.ordinal()] && reels[2].wonFlag == 0) {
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

            // The coin slot flashes while there are credits to move in and no bonus, or when
            // nothing at all is left to play.
            if ((autoSpinCount > 0 && !bonusActive) || (spinCount == 0 && autoSpinCount == 0)) {
                if (lights[Lamp.COINSLOT.ordinal()]) {
                    lights[Lamp.COINSLOT.ordinal()] = false;
                } else {
                    lights[Lamp.COINSLOT.ordinal()] = true;
                }
            }
        }

        // This moves at most 10 credits per press from autoSpinCount into spinCount: 23 leaves 13,
        // and 7 moves all 7. With both at zero it shows an interstitial and sets autoSpinCount
        // back to 10.
        if (autoSpin && !bonusActive) {
            if (autoSpinCount > 0) {
                if (bonusStage < 4) bonusStage++;
                if (autoSpinCount > 9) {
                    spinCount += 10;
                    autoSpinCount -= 10;
                } else if (autoSpinCount > 0) {
                    spinCount += autoSpinCount;
                    autoSpinCount = 0;
                }
                if (soundOn) lastSoundId = sounds[4].play();
            } else if (spinCount == 0){
                platform.showInterstitial();
                coinTimer = 0;
                autoSpinCount = 10;
            }
            lights[Lamp.MEGA.ordinal()] =true;
            lights[Lamp.MIXER.ordinal()] =true;
            autoSpin = false;
        }

        if (spinCount > 0) {
            // bonusSteps names the pressed hold, 1 to 3. It picks reel bonusSteps-1, sound
            // 15+bonusSteps (16 to 18) and the lamp at CANCEL+bonusSteps, so the hold lamps sit
            // directly after CANCEL.
            if (bonusSteps > 0 && canRespin) {
                if (bonus > 0) {
                    switch (bonusSteps) {
                        case 1:
                            animator.highlight(symbolRects[Lamp.HOLD1.ordinal()],
                                v0.b_2.e);
                            break;
                        case 2:
                            animator.highlight(symbolRects[Lamp.HOLD2.ordinal()],
                                v0.b_2.e);
                            break;
                        case 3:
                            animator.highlight(symbolRects[Lamp.HOLD3.ordinal()],
                                v0.b_2.e);
                            break;
                    }
                }
                if (soundOn) lastSoundId = sounds[15+bonusSteps].play();
                lights[Lamp.CANCEL.ordinal()+bonusSteps] =true;
                reels[bonusSteps-1].wonFlag = 1;
                // Advance each hold pattern that expects this reel; a completed pattern wins
                for (int i = 0; i < 8; i++) {
                    // Each row of holdPatternTable is a run of reel numbers 1..3 ended by 0. A row
                    // without that trailing 0 lets holdCounts[i] index past its end.
                    int currentHoldPattern = holdPatternTable[i][holdCounts[i]];
                    if (currentHoldPattern == bonusSteps) {
                        holdCounts[i]++;
                        if (holdPatternTable[i][holdCounts[i]] == 0) {
                            if (soundOn) lastSoundId = sounds[3].play();
                            // holdIndex is the 1-based number of the completed pattern, and 0
                            // means none. Patterns 5 to 8 set achievementsLoaded to 1, after which
                            // finishRound neither pushes credits nor saves.
                            holdIndex = i + 1;
                            for (int t = 0; t < 8; t++) holdCounts[t] = 0;
                            holdStep = 0;
                            holdPatternCount = 0;
                            bonus = 0;
                            if (holdIndex > 4) {
                                achievementsLoaded = 1;
                            }
                            // The counts were just cleared, so stopping here keeps later patterns
                            // from being advanced by the same press.
                            break;
                        }
                    } else {
                        // A wrong press restarts the pattern, but counts as its first step if the
                        // pattern starts with that reel. For pattern 1,2,3, the presses 1,1,2,3
                        // still complete it.
                        holdCounts[i] = 0;
                        if (holdPatternTable[i][0] == bonusSteps) {
                            holdCounts[i] = 1;
                        }
                    }
                }
                bonusSteps = 0;
            }

            // Holds are released only while a respin is allowed. Pattern progress below is reset
            // on any cancel.
            if (cancelPressed && canRespin) {
                if (bonus > 0) {
                    animator.highlight(symbolRects[Lamp.CANCEL.ordinal()],v0.b_2.E);
                }
                if (soundOn) lastSoundId = sounds[12].play();
                lights[Lamp.HOLD1.ordinal()] = true;
                lights[Lamp.HOLD2.ordinal()] = true;
                lights[Lamp.HOLD3.ordinal()] = true;
                for (int i = 0; i < 3; i++) {
                    reels[i].wonFlag = 0;
                }
            }

            if (cancelPressed) {
                holdIndex = 0;
                holdStep = 0;
                holdPatternCount = 0;
                for (int i = 0; i < 8; i++) {
                    holdCounts[i] = 0;
                }
                cancelPressed = false;
            }

            // Each start costs one credit from spinCount.
            if (startPressed) {
                if (bonusStage < 4) bonusStage++;
                if (bonus > 0) {
                    animator.highlight(symbolRects[Lamp.START.ordinal()],v0.b_2.E);
                }
                if (soundOn) lastSoundId = sounds[9].play();
                spinCount--;

                winIndex = 0;
                featureStopped = false;
                inPlay = true;

                // Each free reel spins a random amount longer than the one before it
                int tempSteps = 16;

                // A held reel is skipped, and the next free reel counts on from the last free one
                // or from 16. With reel 0 held, reel 1 gets 21 plus its draw.
                if (reels[0].wonFlag == 0) {
                    reels[0].steps = 5 + y0.b_2.e(0, 5) + tempSteps;
                    tempSteps = reels[0].steps;
                }
                if (reels[1].wonFlag == 0) {
                    reels[1].steps = 5 + y0.b_2.e(0, 5) + tempSteps;
                    tempSteps = reels[1].steps;
                }
                if (reels[2].wonFlag == 0) {
                    reels[2].steps = 5 + y0.b_2.e(0, 5) + tempSteps;
                }

                lights[Lamp.START.ordinal()] = true;
                state = GameState.SPINNING;
                spinner.stopNow();
                startPressed = false;

                // Lamps below BARS go dark and BARS up to LIGHTCOUNT light, so lights must hold at
                // least LIGHTCOUNT entries.
                for (int i = 0; i < Lamp.LIGHTCOUNT.ordinal(); i++) {
                    if (i < Lamp.BARS.ordinal()) lights[i] = false;
                    else lights[i] = true;
                }

                // featureCount always grows while below 4, grows less often as it climbs, and
                // stops at 99. achievementsLoaded 2 bypasses the outer gate.
                if (y0.b_2.e(0, 4) < 1 || achievementsLoaded == 2) {
                    if (featureCount < 99 && (featureCount < 4
                            || featureCount < 10 && y0.b_2.e(0, 3) < 1
                            || featureCount < 20 && y0.b_2.e(0, 6) < 1
                            || y0.b_2.e(0, 10) < 1)) {
                        featureCount += 1;
                    }
                }

                // The pot grows by 2 and stops at 500. It never grows once collected, and an empty
                // pot always passes the outer gate.
                if (y0.b_2.e(0, 4) < 1 || achievementsLoaded == 2 || cashPotions == 0) {
                    if (cashPotions < 499 && !bonusCollectedFlag && (cashPotions < 10
                            || cashPotions < 50 && y0.b_2.e(0, 3) < 1
                            || cashPotions < 100 && y0.b_2.e(0, 6) < 1
                            || y0.b_2.e(0, 10) < 1)) {
                        cashPotions += 2;
                    }
                }

                // This lights the first creditLimit of the 11 lamps below WHEEL1. With creditLimit
                // 3, WHEEL1-1 to WHEEL1-3 are on and the rest off.
                for (int i = 1; i < 12; i++) {
                    if (i > creditLimit) {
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
     * This adds the pot to winTotal and marks it collected, which stops it growing and lets
     * dispose zero it. A pot over 99 shows the big win and unlocks achievement 4 once.
     */
    void collectBonus() {
        winTotal += cashPotions;
        bonusCollectedFlag = true;

        if (cashPotions > 99) {
            if (soundOn) lastSoundId = sounds[13].play();
            bonus = 1000;
            animator.showBigWin(barRects[3],
                barRects[0]);
            if (!achievementFlags[4] && achievementsLoaded == 0) {
                achievementFlags[4] = true;
                bonusIndex = 5;
                if (soundOn) lastSoundId = sounds[14].play();
                platform.unlockAchievement(4);
            }
        }

        // This rebuilds five regions from the rects at CANCEL..CANCEL+4, with frames taken 864
        // pixels lower in the atlas. frameRegions and dimSprites need at least five slots
        // beforehand.
        for (int i = 0; i < 5; i++) {
            frameRegions[i] = new w0.g_2(
                atlas,
                symbolRects[i+Lamp.CANCEL.ordinal()].left,
                symbolRects[i+Lamp.CANCEL.ordinal()].top + 864,
                symbolRects[i+Lamp.CANCEL.ordinal()].width,
                symbolRects[i+Lamp.CANCEL.ordinal()].height );
            dimSprites[i] = new w0.g_2(
                atlas,
                symbolRects[i+Lamp.CANCEL.ordinal()].left,
                symbolRects[i+Lamp.CANCEL.ordinal()].top,
                symbolRects[i+Lamp.CANCEL.ordinal()].width,
                symbolRects[i+Lamp.CANCEL.ordinal()].height );
        }

        // With no respin this clears every bonus flag and returns to GAMEACTIVE. Otherwise it
        // counts a respin and spins the reels 20, 25 and 30 steps.
        if (respinCount == 0) {
            bonusActive = false;
            cashPot = false;
            featureArmed = false;
            chaseUsed = false;
            cashPotUsed = false;
            betPressed = false;
            bonusBlocked = false;
            cashBlocked = false;
            achievementBlocked = false;
            chaseMove = false;
            cashArmed = false;
            cashWin = false;
            state = GameState.GAMEACTIVE;
        } else {
            respinCount++;
            reels[0].steps = 20;
            reels[1].steps = 25;
            reels[2].steps = 30;
            state = GameState.RESPINTOUR;
        }

        // Credits are pushed and saved only when something was won.
        if (winTotal > 0) {
            finishRound(true);
        }
    }

    boolean featureArmed;
    w0.g_2[] frameRegions;
    w0.g_2[] dimSprites;
    boolean bonusBlocked;
    boolean cashWin;
    boolean cashArmed;

    void updatePick() {
        int temp = spinner.update( deltaTime);
        for (int i = Lamp.WHEEL1.ordinal(); i < Lamp.WHEEL12.ordinal() + 1; i++) {
            if (i - Lamp.WHEEL1.ordinal() == temp - 1) {
                lights[i] = true;
            } else {
                lights[i] = false;
            }
        }

        if (spinner.isStopped()) {
            // A stop on 12 restarts the spinner, so it keeps cycling during the pick.
            if (temp == 12) spinner.startSpin(1);
        }

        if (winIndex > Lamp.TWO.ordinal() ||
            winIndex < Lamp.ONEHUNDRED.ordinal()) {
            state = GameState.GAMEACTIVE;
        }

        timer += (deltaTime*50);

        boolean shouldCollect = false;

        // winIndex±1 is read and written, so winIndex must never be the first or last lamp
        // ordinal.
        lights[winIndex] = true;

        if (winIndex != Lamp.ONEHUNDRED.ordinal()) {

            if (spinTimer == 0) {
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
                    if (soundOn) lastSoundId = sounds[10].play();
                    lights[winIndex+1] = false;
                    lights[winIndex-1] = true;
                } else {
                    if (soundOn) lastSoundId = sounds[11].play();
                    lights[winIndex+1] = true;
                    lights[winIndex-1] = false;
                }
            }

            if (startPressed) {
                lights[winIndex] = false;
                // Below FOUR, a start press may switch the choice to the upper lamp.
                if (winIndex < Lamp.FOUR.ordinal() && y0.b_2.e(0,2) == 0) {
                    lights[winIndex+1] = true;
                    lights[winIndex-1] = false;
                }

                // Taking the lower lamp moves toward ONEHUNDRED and keeps the gamble going. Taking
                // the upper lamp collects at the new rung.
                if (lights[winIndex-1]) {
                    winIndex--;
                    if (soundOn) lastSoundId = sounds[8].play();
                    timer =  y0.b_2.e(0, 4);
                    if (timer < 3) {
                        lights[winIndex+1] = true;
                        lights[winIndex-1] = false;
                    }
                    if (winIndex == Lamp.ONEHUNDRED.ordinal()) {
                        if (!achievementFlags[6] && achievementsLoaded == 0) {
                            achievementFlags[6] = true;
                            bonusIndex = 7;
                            if (soundOn) lastSoundId = sounds[14].play();
                            platform.unlockAchievement(6);
                        }
                    }
                } else if (lights[winIndex+1]) {
                    winIndex++;
                    if (soundOn) lastSoundId = sounds[6].play();
                    shouldCollect = true;
                }
                startPressed = false;
            }

            // Cancel collects at the current rung.
            if (cancelPressed) {
                lights[winIndex + 1] = false;
                lights[winIndex - 1] = false;
                cancelPressed = false;
                if (soundOn) lastSoundId = sounds[8].play();
                shouldCollect = true;
            }
        } else {
            // Reaching ONEHUNDRED collects at once, with no further choice.
            shouldCollect = true;
        }

        if (shouldCollect) {
            // Each ladder rung pays its own amount, and any other ordinal pays nothing. ONEHUNDRED
            // also shows the big win.
            if (winIndex == Lamp.ONEHUNDRED.ordinal()) {
                winTotal += 100;
                if (soundOn) lastSoundId = sounds[13].play();
                bonus = 1000;
                animator.showBigWin(barRects[3],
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

            for (int i = 0; i < 5; i++) {
                frameRegions[i] = new w0.g_2(
                    atlas,
                    symbolRects[i+ Lamp.CANCEL.ordinal()].left,
                    symbolRects[i+ Lamp.CANCEL.ordinal()].top + 864,
                    symbolRects[i+ Lamp.CANCEL.ordinal()].width,
                    symbolRects[i+ Lamp.CANCEL.ordinal()].height );
                dimSprites[i] = new w0.g_2(
                    atlas,
                    symbolRects[i+ Lamp.CANCEL.ordinal()].left,
                    symbolRects[i+ Lamp.CANCEL.ordinal()].top,
                    symbolRects[i+ Lamp.CANCEL.ordinal()].width,
                    symbolRects[i+ Lamp.CANCEL.ordinal()].height );
            }

            if (respinCount == 0) {
                bonusActive = false;
                cashPot = false;
                featureArmed = false;
                chaseUsed = false;
                cashPotUsed = false;
                betPressed = false;
                bonusBlocked = false;
                cashBlocked = false;
                achievementBlocked = false;
                chaseMove = false;
                cashArmed = false;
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

    public boolean soundOn = true;
}
