package net.weltelix.megamixer;

import com.badlogic.gdx.k_2;

import v0.n_2;

public class MegaMixerScreen implements com.badlogic.gdx.d_2, k_2 {
    e7.b_2 effects;
    public static e7.a_2 achievements;

    public class ClickArea {
        int left;
        int top;
        int width;
        int height;

        ClickArea(int x, int y, int numX, int numY) {
            this.left = x;
            this.top = y;
            this.width = numX;
            this.height = numY;
        }

        // The area is padded by offset on every side, and by three times offset past its far vertical edge
        public boolean contains(int x, int y, int offset) {
            return x >= this.left - offset && x <= this.left + this.width + offset && y >= this.top - offset && y <= this.top + this.height + (offset * 3);
        }
    }

    enum Symbol { LEMON, ORANGE, PLUM, PEAR, GRAPES, BELL, MELON, BAR }

    boolean bonusBlocked, betPressed, chaseMove, chaseUsed, achievementBlocked, cashPot, cashPotUsed, featureArmed, cashBlocked, cashArmed, cashWin;

    u0.d_2[] sounds = new u0.d_2[20];
    w0.g_2 bgSprite, bannerSprite, digitRects[] = new w0.g_2[6], gridTiles[] = new w0.g_2[25], cardSlots[] = new w0.g_2[6], betUpArea, backdrop, arrowSprite, cashSprite, lampSprite, loSprite, backgroundPanel, divider, bellArea, bigSpriteA, bigSpriteB, cashSprite2, dailyPanel, buyPanelDim, autoplayArea, glowB, glowC, glowD;
    w0.g_2 dailyCorner, dailyRight, dailyMiddle, helpArea, infoArea, buyPanelTop, currencyArea, bigWinArea, glowMain, cashPotArea, offlineIcon, panelSprite, sideSprite, achievementBadge, betArea, bonusArea, barRects[] = new w0.g_2[4], achievementIcons[] = new w0.g_2[9], menuIcons[] = new w0.g_2[9];
    n_2 atlasBoosts, atlasPurchase, atlasPaused, atlasBonus, atlasCash;
    w0.e_2 batch2;
    Animator animator;
    Overlay overlay;
    ClickArea[] symbolRects;
    CharSequence menuLabels[] = {"Trophies", "Currency", "Sound", "Scores", "Credits", "Help"};
    float deltaTime = 0, spinTimer, coinTimer = 0;
    int maxCash = 1200;

    // Resources
    w0.b_2 titleFont, bodyFont, fontBold36;
    w0.g_2[] iconFrames, frameRegions, dimSprites;
    boolean lights[];
    public int displayCoins = 0;
    public float fadeAlpha = 0;
    boolean bonusActive = false, bonusCollected = false;
    public int bonus = 0;
    int cashBalance, winTotal, spinCount, autoSpinCount, featureCount, cashPotions, coins, daysAway, holdCount2, lastFeatureStep, currentReel, featureIndex = 0, bonusCount = 0, featureStep = 0, holdPatterns[] = new int[23];
    GameState state;
    Symbol currentSymbol;
    Reel reels[];
    long gridOffset, soundId;

    // Start State Flags
    public boolean menuLocked = true, adsDisabled = false, soundOn = true, musicEnabled = true, debugMode = false, creditsShown = false, achievementsShown = false, betMenuOpen = false, buyShown = false, confirmOpen = false, confirmPending = false, creditDisplayed = false;
    public int creditLimit = 0;

    boolean[] achievementFlags = {false, false, false, false, false, false, false, false};
    float buttonPulse = 1;
    boolean hiActive, pulseUp = true;
    int bonusIndex = 0, respinCount = 0, cheatLevel = 0, bonusStage = 0;
    CharSequence insertCoinLabel = "Insert Coin", hiLoLabel = "High or Low";

    /**
     * This is the per-frame render: it advances timers, runs one state handler, drains counters,
     * then draws.
     */
    @Override public void c() {
        com.badlogic.gdx.h_2.b.getGL20().glClear(16384); // colour buffer
        deltaTime = com.badlogic.gdx.h_2.b.getDeltaTime();
        // spinTimer climbs 50 units a second and wraps to 0 once past 8, so "spinTimer == 0" below
        // is a tick that fires about every 0.16 to 0.2 s. Counters drain one unit per tick, not
        // per frame.
        spinTimer += deltaTime * 50.0f;
        if(spinTimer > 8) { spinTimer = 0; }
        coinTimer += deltaTime;
        // After 30 s with no panel or achievement popup open, the idle prompt appears. coinTimer
        // is not reset here.
        if(coinTimer > 30 && !debugMode && !creditsShown && !achievementsShown && !betMenuOpen && !buyShown && !confirmOpen && !confirmPending && bonusIndex == 0) { creditDisplayed = true; }
        // fadeAlpha advances only once it is above 0, at 50 units a second, so each pass to 600
        // takes 12 s. The first pass calls achievements.j() and restarts at 1, and the second pass
        // stops it.
        if(fadeAlpha > 0 && (fadeAlpha += deltaTime * 50.0f) > 600) {
            if(displayCoins < 1) { achievements.j(); }
            if(++displayCoins > 1) { fadeAlpha = 0; displayCoins = 0; }
            else { fadeAlpha = 1; }
        }
        // state must be non-null here, because a switch on a null enum throws. Exactly one handler
        // runs per frame.
        switch(state) {
            case PASSIVE: payOutWin(); break;
            case GAMEACTIVE: updateReels(); break;
            case SPINNING: evaluateWin(); break;
            case FEATUREMOVE: resolveSpin(); break;
            case FEATUREWIN: updateGameState(); break;
            case CASHWIN: collectBonus(); break;
            case NUDGESELECT: searchNudge(); break;
            case NUDGEWAIT: nudgeReel2(); break;
            case NUDGEMOVE: evaluateWins(); break;
            case STOPPAWINWAIT: finishSpin(); break;
            case STOPPAWINMOVE: nudgeReel(); break;
            case WINSPINSELECT: beginWinSpin(); break;
            case WINSPINWAIT: updateRespin(); break;
            case WINSPINMOVE: settleSpin(); break;
            case STEPPASELECT: stopReel(); break;
            case STEPPAMOVE: settleReels(); break;
            case CHASEWAIT: updateLamps(); break;
            case CHASEMOVE: updateReels2(); break;
            case WINGRAB: updateTimers(); break;
            case HILOMOVE: settleReels2(); break;
            case HILOCASH: updateHiLo(); break;
            case CASHPOT: updateCashPot(); break;
            case SKILLCASH: updateSpin(); break;
            case MEGAMIX: updatePick(); break;
            case RESPINTOUR: finishRespin(); break;
            case RESPINNUDGE: stopReelsNudge(); break;
            case RESPINFEATURE: stopReelsFeature(); break;
            default: break;
        }
        // Credit moves one unit per tick from cashBalance into spinCount. The first unit wakes a
        // PASSIVE machine into GAMEACTIVE.
        if (cashBalance > 0 && spinTimer == 0) { cashBalance--; spinCount++; if (soundOn) soundId = sounds[5].play(); if (state == GameState.PASSIVE) { state = GameState.GAMEACTIVE; } }
        // Winnings drain one unit per tick into autoSpinCount. While bonusCollected is set, each
        // unit also spends a cashPotion, and the flag clears when they reach zero.
        if(winTotal > 0 && spinTimer == 0) { winTotal--; autoSpinCount++; if(bonusCollected && --cashPotions == 0) { bonusCollected = false; } if(adsDisabled) { effects.c(y0.b_2.e(0, 3)); }
            // The clip plays only on even remainders, so it sounds on alternate units.
            if(winTotal % 2 == 0) { if (soundOn) soundId = sounds[7].play(); }
            // Each threshold fires once, at 100, 500, 1000 and 9999 units, and only while
            // cheatLevel is 0. bonusIndex selects which popup is shown.
            if(autoSpinCount > 99 && !achievementFlags[0] && cheatLevel == 0) { achievementFlags[0] = true; bonusIndex = 1; if (soundOn) soundId = sounds[14].play(); achievements.c(0); }
            if(autoSpinCount > 499 && !achievementFlags[1] && cheatLevel == 0) { achievementFlags[1] = true; bonusIndex = 2; if (soundOn) soundId = sounds[14].play(); achievements.c(1); }
            if(autoSpinCount > 999 && !achievementFlags[2] && cheatLevel == 0) { achievementFlags[2] = true; bonusIndex = 3; if (soundOn) soundId = sounds[14].play(); achievements.c(2); }
            if(autoSpinCount > 9998 && !achievementFlags[3] && cheatLevel == 0) { achievementFlags[3] = true; bonusIndex = 4; if (soundOn) soundId = sounds[14].play(); achievements.c(3); } }
        if (lastFeatureStep != holdCount2 && spinTimer == 0) {
            // lastFeatureStep moves one step per tick toward holdCount2, in either direction.
            lastFeatureStep = lastFeatureStep < holdCount2 ? lastFeatureStep + 1 : lastFeatureStep - 1;
            // Lights WHEEL1-1 to WHEEL1-11 form a ladder lit up to lastFeatureStep, so WHEEL1 must
            // have an ordinal of 11 or more.
            for (int i = 1; i < 12; i++) { if (i > lastFeatureStep) { lights[Light.WHEEL1.ordinal() - i] = false; } else { lights[Light.WHEEL1.ordinal() - i] = true; } }
            // Pitch rises 3% per step, so step 10 plays at 1.3.
            float aux = (float) (1 + (lastFeatureStep * 0.03)); if (soundOn) soundId = sounds[5].play(); sounds[5].setPitch(soundId, aux);
        }
        batch2.b();
        batch2.q(v0.b_2.e);
        batch2.j();
        // Menu buttons bar
        if(!menuLocked) {
            for (int i = 0; i < 5; i++) {
                // A creditLimit of 1 or 2 swaps the second button for menuIcons[6] or [7], and
                // muted sound uses menuIcons[8].
                if (i == 1 && creditLimit > 0 && creditLimit < 3) { batch2.g(menuIcons[creditLimit + 5], (i * 128) + 38, 995); }
                else if (i == 2 && !soundOn) { batch2.g(menuIcons[8], (i * 128) + 38, 995); }
                else { batch2.g(menuIcons[i], (i * 128) + 38, 995); }
                bodyFont.g(0.3f, 1, 1, 1);
                int aux = i;
                // The fourth button shows the label at index 5 instead of index 3.
                if (!menuLocked && i == 3) aux = 5;
                bodyFont.c(batch2, menuLabels[aux], (i * 128) + 4, 1000, 128, 1, true);
                if (i < 4)
                    batch2.g(divider, (i * 128) + 130, 960);
            }
        }
        if(adsDisabled || buyShown) {
            batch2.g(bigWinArea, 0, 18);
            effects.b(batch2, creditLimit, deltaTime);
            batch2.g(bellArea, 0, 82);
            batch2.g(betUpArea, 0, 0);
        }
        batch2.d();
        batch2.g(backgroundPanel, 0, 94);
        if (creditLimit == 1) {
            batch2.g(bigSpriteA, 152, 172);
            batch2.g(bigSpriteB, 492, 392);
            batch2.g(cashSprite2, 574, 114);
            batch2.g(autoplayArea, 396, 114);
            batch2.g(cashSprite, 156, 114); }
        if (creditLimit == 2) {
            batch2.g(dailyPanel, 152, 172);
            batch2.g(dailyCorner, 492, 392);
            batch2.g(dailyRight, 574, 114);
            batch2.g(dailyMiddle, 396, 114);
            batch2.g(backdrop, 156, 114); }
        batch2.g(reels[0].sprite, reels[0].originY, 362);
        batch2.g(reels[1].sprite, reels[1].originY, 362);
        batch2.g(reels[2].sprite, reels[2].originY, 362);
        // Top digits
        buildDigits(spinCount, false);
        for(int i = 0; i < 6; i++) { batch2.g(digitRects[i], (i * 20) + 490, 716); }
        buildDigits(autoSpinCount, true);
        for(int i = 0; i < 6; i++) { batch2.g(digitRects[i], (i * 20) + 490, 816); }
        buildDigits(featureCount, false);
        // featureCount shows only its last two digits.
        for(int i = 4; i < 6; i++) { batch2.g(digitRects[i], (i * 19) + 68, 612); }
        buildDigits(cashPotions, true);
        // cashPotions shows only its last four digits.
        for(int i = 2; i < 6; i++) { batch2.g(digitRects[i], (i * 19) + 68, 660); }
        batch2.j(); // Update fancy lights
        // Rects are kept top-down, and d flips them to bottom-up drawing as 960 - top - height.
        // For example, top 100 and height 80 draw at y 780.
        for(int i = 0; i < Light.LIGHTCOUNT.ordinal(); i++) { int d = 864 - symbolRects[i].top + 96 - symbolRects[i].height;
            // The CANCEL to START range has a lit and a dim sprite each, indexed from CANCEL.
            // Other lights are drawn only when on.
            if (i >= Light.CANCEL.ordinal() && i <= Light.START.ordinal()) { int a = i - Light.CANCEL.ordinal(); if (lights[i]) batch2.g(frameRegions[a], symbolRects[i].left, d); else batch2.g(dimSprites[a], symbolRects[i].left, d); }
            else if (lights[i]) { batch2.g(iconFrames[i], symbolRects[i].left, d); } }
        overlay.draw(batch2);
        for(int i = 0; i < 3; i++) {
            if(reels[i].locked) {
                batch2.g(loSprite, reels[i].originY - 1, 478);
                batch2.g(loSprite, reels[i].originY - 1, 362); }
            batch2.g(lampSprite, reels[i].originY - 1, 510);
            batch2.g(cashPotArea, reels[i].originY - 1, 362); }
        if (bonus > 0) {
            // Once bonus is 1 it is cleared only after animator.draw reports false.
            if (!animator.draw(batch2, deltaTime) && bonus == 1) bonus = 0;
            // bonus is an int, so the compound subtraction truncates: 500 - 0.8 becomes 499,
            // removing at least one unit per frame. From 5 down to 2 it parks at 2, so the block
            // near the end of the frame plays the closing sound once.
            if (bonus > 5) bonus -= (deltaTime * 50.0f); else if (bonus > 1) bonus = 2; }
        if(bonusStage != 0 && !(bonusStage == 4 && state == GameState.FEATUREWIN)) {
            // During bonusStage 1 to 3 the pulse freezes while adsDisabled is set. The pulse
            // swings between 0.4 and 1 at 0.5 per second.
            if(bonusStage < 4 && !adsDisabled) { if(pulseUp) { buttonPulse -= (deltaTime / 2); if(buttonPulse < 0.4) { pulseUp = false; buttonPulse = 0.4f; } } else { buttonPulse += (deltaTime / 2); if(buttonPulse > 0.9) { pulseUp = true; buttonPulse = 1; } } }
        } else {
            if(pulseUp) { buttonPulse -= (deltaTime / 2); if(buttonPulse < 0.4) { pulseUp = false; buttonPulse = 0.4f; } } else { buttonPulse += (deltaTime / 2); if(buttonPulse > 0.9) { pulseUp = true; buttonPulse = 1; } }
            if(bonusStage == 0) { batch2.g(arrowSprite, buttonPulse * 100 + 370, 904);
                titleFont.b(batch2, insertCoinLabel, buttonPulse * 100 + 150, 950); } // Insert coin indicator
            if(bonusStage == 4 && state == GameState.FEATUREWIN) {
                int yPos = 864;
                // Arrow height follows the selected HI or LO button, using the same flip as the
                // lights, while x always comes from LOBUTTON.
                if (hiActive) yPos = yPos - symbolRects[Light.HIBUTTON.ordinal()].top + (96 - symbolRects[Light.HIBUTTON.ordinal()].height); else yPos = yPos - symbolRects[Light.LOBUTTON.ordinal()].top + (96 - symbolRects[Light.LOBUTTON.ordinal()].height);
                batch2.g(arrowSprite, symbolRects[Light.LOBUTTON.ordinal()].left - 170 + buttonPulse * 100, yPos);
                titleFont.b(batch2, hiLoLabel, symbolRects[Light.LOBUTTON.ordinal()].left - 400 + buttonPulse * 100, yPos + 46);
            } // High or low indicator
        }
        if(cheatLevel > 0) {
            bodyFont.g(1, 1, 1, 1);
            bodyFont.c(batch2, "Cheat Mode", 32, 944, 160, 8, true);
        } // Cheat mode indicator
        if(bonusIndex > 0) {
            batch2.h(panelSprite, 40, 412, 560, 268);
            titleFont.c(batch2, "New Achievement!", 60, 680, 520, 1, true);
            titleFont.c(batch2, "x", 570, 690, 20, 1, true); // Close
            int aux = bonusIndex - 1;
            aux *= 3;
            batch2.g(achievementIcons[bonusIndex - 1], 64, 520);
            bodyFont.g(1, 1, 1, 1);
            bodyFont.c(batch2, infoPages[3][aux], 192, 590, 430, 8, true);
            bodyFont.c(batch2,  infoPages[3][aux + 1], 192, 560, 430, 8, true);
            batch2.g(achievementBadge, 490, 424);
            bodyFont.c(batch2, "Please take a moment to rate", 60, 486, 408, 16, true);
            bodyFont.c(batch2,"this game on the Play Store:", 60, 456, 408, 16, true);
        }
        if(debugMode) {
            batch2.h(panelSprite, 40, 40, 560, 880);
            titleFont.c(batch2, "x", 570, 920, 20, 1, true); // Close
            if (!menuLocked) {
                titleFont.c(batch2, "Instructions", 60, 900, 520, 1, true);
                for (int i = 0; i < 23; i++) {
                    bodyFont.c(batch2, infoPages[5][i], 60, 800 - (i * 30), 520, 1, true);
                }
            } else {
                titleFont.c(batch2, "Offline Mode", 60, 900, 520, 1, true);
                for (int i = 0; i < 23; i++) {
                    bodyFont.c(batch2, infoPages[2][i], 60, 800 - (i * 30), 520, 1, true);
                }
                batch2.g(offlineIcon, 264, 500);
            }
        }
        if(creditsShown) {
            batch2.h(panelSprite, 40, 40, 560, 880);
            titleFont.c(batch2, "x", 570, 920, 20, 1, true); // Close
            titleFont.c(batch2, "Credits", 60, 900, 520, 1, true);
            for (int i = 0; i < 23; i++) { bodyFont.c(batch2, infoPages[4][i], 60, 800 - (i * 30), 520, 1, true); }
        }
        if(achievementsShown) {
            batch2.h(panelSprite, 40, 40, 560, 880);
            titleFont.c(batch2, "x", 570, 920, 20, 1, true); // Close
            titleFont.c(batch2, "Achievements", 60, 900, 520, 1, true);
            for (int i = 0; i < 23; i++) {
                // With three lines per achievement, i / 3 spans indexes 0 to 7, matching the eight
                // flags. The icon goes on each group's first line, and locked entries use icon 8
                // at 20% alpha.
                int aux = i / 3;
                if (achievementFlags[aux]) {
                    if ((i % 3) == 0) { batch2.g(achievementIcons[aux], 64, 732 - (i * 30)); }
                    bodyFont.g(1, 1, 1, 1);
                } else {
                    if ((i % 3) == 0) { batch2.g(achievementIcons[8], 64, 732 - (i * 30)); }
                    bodyFont.g(1, 1, 1, 0.2f);
                }
                bodyFont.c(batch2, infoPages[3][i], 192, 800 - (i * 30), 430, 8, true);
            }
            // Full alpha is restored here so later text is not faded.
            bodyFont.g(1, 1, 1, 1);
        } // Achievement indicators
        if(buyShown) {
            batch2.g(helpArea, 38, 110);
            if (adsDisabled) { batch2.g(buyPanelTop, 38, 584);
            } else { batch2.g(infoArea, 38, 584);
                batch2.g(buyPanelDim, 38, 142); }
            if (!adsDisabled && spinTimer == 0) { effects.c(y0.b_2.e(0, 3)); }
            fontBold36.c(batch2, achievements.i("net.weltelix.megamixer.buy10gems"), 88, 530, 135, 1, false);
            fontBold36.c(batch2, achievements.i("net.weltelix.megamixer.buy100gems"), 88, 415, 135, 1, false);
            fontBold36.c(batch2, achievements.i("net.weltelix.megamixer.buy500gems"), 88, 285, 135, 1, false);
            if (fadeAlpha > 0) {
                // fadeAlpha % 200 staggers the three sparkles across each 200-unit cycle.
                if (fadeAlpha % 200 > 20) batch2.h(glowB, 300, 720, 40, 40);
                if (fadeAlpha % 200 > 85) batch2.h(glowC, 310, 740, 50, 40);
                if (fadeAlpha % 200 > 150) batch2.h(glowD, 340, 760, 60, 40);
                batch2.h(glowMain, 300, 780, 200, 150);
            } // Sparkles
        }
        if(betMenuOpen) {
            batch2.e(atlasBoosts, 38, 110);
            buildDigits(coins, false); // Coins earned
            for(int i = 2; i < 6; i++) { batch2.g(digitRects[i], (i * 20) + 308, 790); }
            GameState gs = state;
            // Any feature flag, or a state other than GAMEACTIVE or PASSIVE, dims all five rows.
            // Otherwise each row dims when coins fall below 100, 20, 10, 5 or 1.
            if ((gs != GameState.GAMEACTIVE && gs != GameState.PASSIVE) || bonusBlocked || betPressed || chaseMove || chaseUsed || achievementBlocked || cashPot || cashPotUsed || featureArmed || cashBlocked || cashArmed || cashWin) { // Dim denominations that can't be used
                batch2.h(loSprite, 81, 231, 468, 87);
                batch2.h(loSprite, 81, 341, 468, 87);
                batch2.h(loSprite, 81, 451, 468, 87);
                batch2.h(loSprite, 81, 561, 468, 87);
                batch2.h(loSprite, 81, 671, 468, 87); }
            else { if(coins < 100) batch2.h(loSprite, 81, 231, 468, 87);
                if(coins < 20) batch2.h(loSprite, 81, 341, 468, 87);
                if(coins < 10) batch2.h(loSprite, 81, 451, 468, 87);
                if(coins < 5) batch2.h(loSprite, 81, 561, 468, 87);
                if(coins == 0) batch2.h(loSprite, 81, 671, 468, 87); }
            if(spinTimer == 0) { effects.c(y0.b_2.e(0, 3)); } }
        if(confirmOpen) {
            batch2.g(currencyArea, 38, 360);
            if(daysAway == 1) { batch2.g(cardSlots[0], 130, 578); } else if(daysAway > 1 && daysAway < 6) {
                // A daysAway of zero or less returns from the whole frame here, so the panels
                // after this and batch2.k() do not run that frame.
                batch2.g(cardSlots[daysAway - 1], 130, 580); batch2.g(cardSlots[5], 308, 580); } else if(daysAway > 5) { batch2.g(cardSlots[5], 308, 580); } else { return; }
            // Five tiles sit 30 apart instead of 40 so they fit. The tile index wraps at 25, so
            // gridOffset 24 with i 2 uses tile 1.
            int scale = daysAway == 5 ? 30 : 40;
            for(int i = daysAway - 1; i >= 0; i--) { batch2.g(gridTiles[((int) gridOffset + i) % 25], (i * scale) + 350, 536); }
            buildDigits(coins, false); // Coins earned
            for(int i = 2; i < 6; i++) { batch2.g(digitRects[i], (i * 20) + 316, 484); }
        }
        if(confirmPending) {
            batch2.e(atlasPurchase, 38, 360);
            buildDigits(coins, false); // Coins earned
            for(int i = 2; i < 6; i++) { batch2.g(digitRects[i], (i * 20) + 316, 484); }
        }
        if(creditDisplayed) {
            batch2.e(atlasPaused, 38, 360);
            titleFont.c(batch2, "Are you still here?", 70, 600, 500, 1, true);
        }
        batch2.p(1, 1, 1, 1);
        // A featureIndex of 1 or 2 scrolls infoPages[0] or [1]. Higher values are one-shot
        // commands handled at the end of the frame.
        if(featureIndex > 0 && featureIndex < 3) { batch2.h(panelSprite, 40, 40, 560, 880);
            // featureStep and holdPatterns are ints, so each += drops the fraction. At 60 fps, 1.6
            // adds 1.
            featureStep += deltaTime * 100;
            // Every 32 units a new line enters at y 100, up to the 23 lines of a page. Each line
            // scrolls up and is zeroed once past 896, and the < 100 test then keeps it hidden.
            if(featureStep > 32) { if(bonusCount < 23) { holdPatterns[bonusCount] = 100; bonusCount++; } featureStep = 0; }
            int aux = featureIndex - 1;
            for(int i = 0; i < bonusCount; i++) {
                if(holdPatterns[i] < 100 || holdPatterns[i] > 896) { holdPatterns[i] = 0; } else {
                    bodyFont.c(batch2, infoPages[aux][i], 60, holdPatterns[i], 520, 1, true);
                    holdPatterns[i] += deltaTime * 100;
                }
            }
            // The page ends in the frame its last line crosses 896, and every panel flag is
            // cleared with it.
            if(holdPatterns[22] > 896) { featureIndex = 0; bonusCount = 0; holdPatterns[22] = 0; debugMode = false; creditsShown = false; achievementsShown = false; buyShown = false; betMenuOpen = false; confirmOpen = false; confirmPending = false; creditDisplayed = false; } }
        batch2.k();
        if (bonus > 1) {
            // At 2 the closing sound plays once, and bonus drops to 1 so the draw step can end the
            // animation.
            if (bonus == 2) {
                animator.update(musicEnabled, soundOn, sounds[19], 1, deltaTime);
                bonus = 1;
            }
            else { animator.update(musicEnabled, soundOn,  sounds[1], bonus, deltaTime); }
            if(spinTimer == 0 && winTotal > 0) {
                // While winnings drain, the jackpot lamp stays lit once bonus is 50 or less and
                // respinCount is 11 or more. Otherwise it toggles each tick.
                if(bonus <= 50 && respinCount >= 11) { lights[Light.MIXJACKPOT.ordinal()] = true; }
                else {
                    if (lights[Light.MIXJACKPOT.ordinal()]) { lights[Light.MIXJACKPOT.ordinal()] = false; }
                    else { lights[Light.MIXJACKPOT.ordinal()] = true; }
                }
            }
        }
        // Values 3 to 8 are reset to 0 on the frame they are seen. A value of 8 starts
        // STOPPAWINMOVE on BAR, with every reel given 22 steps.
        if(featureIndex == 8) {
            state = GameState.STOPPAWINMOVE;
            currentSymbol = Symbol.BAR;
            for(int i = 2; i >= 0; i--) { reels[i].steps = 22; }
            currentReel = 1;
            featureIndex = 0;
        }
        if(featureIndex == 7) {
            spinCount = 9999;
            featureIndex = 0;
        }
        if(featureIndex == 6) {
            // Any nonzero cheatLevel stops the achievement thresholds from firing and shows the
            // Cheat Mode label.
            cheatLevel = 2;
            featureIndex = 0;
        }
        if(featureIndex == 5) {
            winTotal = 500;
            featureIndex = 0;
        }
        if(featureIndex == 4) {
            bonus = 500;
            animator.setFrames(barRects[1], barRects[0]);
            maxCash = 5000;
            featureIndex = 0;
        }
        if(featureIndex == 3) {
            bonus = 500;
            animator.setFrames(barRects[2], barRects[0]);
            featureIndex = 0;
        } }
}
