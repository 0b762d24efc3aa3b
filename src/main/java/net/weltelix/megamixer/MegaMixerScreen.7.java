package net.weltelix.megamixer;

import com.badlogic.gdx.InputProcessor;

import audio.SoundEffect;
import services.GameServices;
import sprites.SpriteRegion;
import textures.TextureImage;
import util.RandomUtils;

public class MegaMixerScreen implements com.badlogic.gdx.d_2, InputProcessor {
    long soundId;
    long lastSoundId;

    SoundEffect[] sounds = new SoundEffect[20];

    boolean bonusBlocked;

    boolean featureArmed;

    int featureCount;

    int winIndex;

    int currentReel;

    int featureSpins;

    int winTotal;

    Meter spinner;
    Payout winPop;

    ClickArea[] symbolRects;

    int featureIndex = 0;

    SpriteRegion[] barRects = new SpriteRegion[4];

    boolean chaseUsed;

    boolean chaseMove;

    int featureStep = 0;
    GameState state;

    TextureImage atlas;
    TextureImage secondaryAtlas;

    SpriteRegion backgroundRegion;
    SpriteRegion panelRegion;
    SpriteRegion reelRegion;
    SpriteRegion overlayRegion;
    SpriteRegion buttonRegion;
    SpriteRegion logoRegion;

    SpriteRegion[] frameRegions;
    SpriteRegion[] dimSprites;

    boolean[] lights;

    float deltaTime = 0.0F;
    float spinTimer;
    float timer;

    boolean cancelPressed = false;
    boolean forceHi = false;
    boolean forceLo = false;

    public boolean soundOn = true;

    boolean[] achievementFlags = {false, false, false, false, false, false, false, false};

    int animationStep = 0;

    final Symbol[][] reelStrips;

    public class ClickArea {
        int left;
        int top;
        int width;
        int height;

        ClickArea(int l, int t, int w, int h) {
            left = l;
            top = t;
            width = w;
            height = h;
        }

        /**
         * The margin reaches three times as far below the area as on the other sides. Example: top
         * 100, height 40 and sensitivity 5 accept y from 95 to 155.
         */
        public boolean contains(int x, int y, int sensetivity) {
            return x >= left - sensetivity && x <= left + width + sensetivity &&
                y >= top - sensetivity && y <= top + height + sensetivity * 3;
        }

    }

    enum Symbol {
        LEMON, ORANGE, PLUM, PEAR, GRAPES, BELL, MELON, BAR
    }

    enum GameState {
        PASSIVE, GAMEACTIVE, SPINNING, CASHWIN, FEATUREMOVE, FEATUREWIN, NUDGESELECT, NUDGEWAIT,
        NUDGEMOVE, WINSPINSELECT,
        WINSPINWAIT, WINSPINMOVE, STEPPASELECT, STEPPAMOVE, STOPPAWINWAIT, STOPPAWINMOVE, CHASEWAIT, CHASEMOVE,
        WINGRAB, HILOMOVE, HILOCASH, CASHPOT, SKILLCASH, MEGAMIX, COPYRIGHT, SUSPENDED, RESPINTOUR, RESPINNUDGE, RESPINFEATURE}

    void settleReels2() {
        int result;
        result = spinner.update(deltaTime);
        for (int idx = Light.WHEEL1.ordinal(); idx < Light.WHEEL12.ordinal() + 1; idx++) {
            // Spinner results 1 to 12 light WHEEL1 to WHEEL12; a result of 0 lights none.
            if (idx - Light.WHEEL1.ordinal() == result - 1) {
                lights[idx] = true;
            } else {
                lights[idx] = false;
            }
        }
        if (spinner.isStopped()) {
            // A stop steps up the ladder when it is above the start position on hi, or below it on
            // lo. On the first gamble (winIndex 0) any stop steps up. An equal position never
            // does.
            if ((hiActive && result > featureSpins) || (!hiActive && result < featureSpins) || winIndex == 0) {
                winIndex++;
                // Here winIndex counts ladder rungs. Below 8 the player gambles again. At 8 the
                // state is not set to HILOCASH, so the block below collects.
                if (winIndex < 8) {
                    state = GameState.HILOCASH;
                }

                if (soundOn)
                    lastSoundId = sounds[8].play();
            }
            if (state != GameState.HILOCASH) {
                featureStopped = false;
                for (int idx = 0; idx < 9; idx++)
                    if (idx != winIndex)
                        lights[Light.LOSE.ordinal() - idx] = false;
                // From here winIndex is a light ordinal, not a rung count; rung n sits at LOSE
                // minus n. Example: rung 2 lights LOSE - 2.
                winIndex = Light.LOSE.ordinal() - winIndex;
                lights[winIndex] = true;
                if (winIndex == Light.ONEHUNDRED.ordinal()) {
                    winTotal += 100;
                    if (soundOn)
                        lastSoundId = sounds[13].play();
                    bonus = 1000;
                    winPop.show(barRects[3], barRects[0]);
                    if (!achievementFlags[7] && featureIndex == 0) {
                        achievementFlags[7] = true;
                        bonusIndex = 8;
                        if (soundOn) lastSoundId = sounds[14].play();
                        achievements.unlockAchievement(7);
                    }
                } else {
                    if (soundOn)
                        lastSoundId = sounds[6].play();
                }
                if (winIndex == Light.FIFTY.ordinal())
                    winTotal += 50;
                if (winIndex == Light.TWENTYFIVE.ordinal())
                    winTotal += 25;
                if (winIndex == Light.FIFTEEN.ordinal())
                    winTotal += 15;
                if (winIndex == Light.TEN.ordinal())
                    winTotal += 10;
                if (winIndex == Light.EIGHT.ordinal())
                    winTotal += 8;
                if (winIndex == Light.FOUR.ordinal())
                    winTotal += 4;
                if (winIndex == Light.TWO.ordinal())
                    winTotal += 2;
                // With no respin tour running, the round flags are cleared before play resumes.
                // During a tour respinCount grows and the reels get staggered step counts of 20,
                // 25 and 30.
                if (respinCount == 0) {
                    bonusActive = false;
                    bonusBlocked = false;
                    featureArmed = false;
                    chaseUsed = false;
                    cashPotUsed = false;
                    betPressed = false;
                    cashPot = false;
                    chaseMove = false;

                    achievementBlocked = false;
                    achievementBlocked2 = false;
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
                // Winnings are collected only when something was won. A losing climb makes no
                // payout call.
                if (winTotal > 0)
                    finishRound(true);
            }
        }
    }

    void updateHiLo() {
        // The timer runs at 50 units a second, so hi and lo swap every 32 units, about 0.64 s.
        timer += deltaTime * 50;
        if (timer > 32) {
            timer = 0;
            featureSpins = 0;
            if (hiActive) {
                if (soundOn)
                    lastSoundId = sounds[11].play();
                hiActive = false;
                lights[Light.HIBUTTON.ordinal()] = false;
                lights[Light.LOBUTTON.ordinal()] = true;
            } else {
                if (soundOn)
                    lastSoundId = sounds[10].play();
                hiActive = true;
                lights[Light.HIBUTTON.ordinal()] = true;
                lights[Light.LOBUTTON.ordinal()] = false;
            }
        }
        // featureSpins doubles as a tick counter here. Each cue at 8, 16 and 24 plays once per
        // swap cycle because the counter must match before it is bumped. It is zeroed at each
        // swap.
        if (soundOn) {
            if (timer > 8 && featureSpins == 0) {
                lastSoundId = (hiActive ? sounds[18] : sounds[16]).play(0.2f);
                featureSpins++;
            }
            if (timer > 16 && featureSpins == 1) {
                lastSoundId = sounds[17].play(0.2f);
                featureSpins++;
            }
            if (timer > 24 && featureSpins == 2) {
                lastSoundId = (hiActive ? sounds[16] : sounds[18]).play(0.2f);
                featureSpins++;
            }
        }
        // All nine ladder rungs except the current one are dark. The current one toggles whenever
        // spinTimer is exactly zero.
        for (int idx = 0; idx < 9; idx++) {
            if (idx != winIndex) {
                lights[Light.LOSE.ordinal() - idx] = false;
            }
        }
        if (spinTimer == 0) {
            if (lights[Light.LOSE.ordinal() - winIndex]) {
                lights[Light.LOSE.ordinal() - winIndex] = false;
            } else {
                lights[Light.LOSE.ordinal() - winIndex] = true;
            }
        }
        if (forceHi || forceLo) {
            if (soundOn)
                lastSoundId = sounds[15].play();
            lights[Light.LOSE.ordinal() - winIndex] = true;
            // From here featureSpins holds the spinner position the gamble starts from.
            // settleReels2 compares the stop against it, so it is read before startSpin moves the
            // spinner.
            featureSpins = spinner.getPosition();
            do {
                // Below rung 3 the range depends on the chosen side. Rungs 3 to 5 use one range
                // for both sides. From rung 6 the two formulas swap between hi and lo. Every
                // result gets 12 added on top.
                if (winIndex < 3) {
                    if (forceHi) {
                        currentReel = RandomUtils.random(1, 12 - featureSpins + 12) + 12;
                    }
                    else
                        currentReel = 12 - featureSpins + RandomUtils.random(0, featureSpins + 12) + 12;
                } else if (winIndex < 6) {
                    currentReel = RandomUtils.random(1, 12) + 12;
                } else {
                    if (!forceHi) {
                        currentReel = RandomUtils.random(1, 12 - featureSpins + 12) + 12;
                    }
                    else
                        currentReel = 12 - featureSpins + RandomUtils.random(0, featureSpins + 12) + 12;
                }
                if (featureIndex == 2)
                    currentReel = 18;
            } while (currentReel % 12 == 0);
            state = GameState.HILOMOVE;
            spinner.setSpeed(20);
            spinner.startSpin(currentReel);
            // The side is set after the target is drawn, so the draw above reads forceHi or
            // forceLo directly, not hiActive.
            if (forceHi) {
                hiActive = true;
            }
            if (forceLo) {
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

    void updateRespin2() {
        if (spinTimer == 0) {
            if (lights[Light.CANCEL.ordinal()]) {
                lights[Light.CANCEL.ordinal()] = false;
            } else {
                lights[Light.CANCEL.ordinal()] = true;
            }
        }
        timer += deltaTime * 50;
        // Every 10 timer units, 0.2 s, the three ladder picks are drawn afresh.
        if (timer > 10) {
            timer = 0;

            for (int reelIdx = 0; reelIdx < 3; reelIdx++) {
                lights[Light.LOSE.ordinal() - reelTargets[reelIdx]] = false;
                // Slots are zeroed first so that a slot not yet drawn, holding 0, can never equal
                // a fresh pick, which is always 1 to 8.
                reelTargets[reelIdx] = 0;
            }
            for (int reelIdx = 0; reelIdx < 3; reelIdx++) {
                // Each reel's pick is drawn again until it differs from the other two, so three
                // distinct rungs are lit.
                do {
                    int featureStop = RandomUtils.random(0, 100);
                    // Draw bands: below 10 gives rung 8, 10 to 24 rung 7, 25 to 44 rung 6, 45 to
                    // 54 rung 5, 55 to 74 rung 4, 75 to 89 rung 3, 90 to 94 rung 2, and the rest
                    // rung 1.
                    if (featureStop < 10)
                        reelTargets[reelIdx] = 8;
                    else if (featureStop < 25)
                        reelTargets[reelIdx] = 7;
                    else if (featureStop < 45)
                        reelTargets[reelIdx] = 6;
                    else if (featureStop < 55)
                        reelTargets[reelIdx] = 5;
                    else if (featureStop < 75)
                        reelTargets[reelIdx] = 4;
                    else if (featureStop < 90)
                        reelTargets[reelIdx] = 3;
                    else if (featureStop < 95)
                        reelTargets[reelIdx] = 2;
                    else
                        reelTargets[reelIdx] = 1;
                } while ((reelIdx != 0 && reelTargets[reelIdx] == reelTargets[0])
                    || (reelIdx != 1 && reelTargets[reelIdx] == reelTargets[1])
                    || (reelIdx != 2 && reelTargets[reelIdx] == reelTargets[2]));
                lights[Light.LOSE.ordinal() - reelTargets[reelIdx]] = true;
                // Higher rungs play at a higher pitch: rung 8 gives 1.24 and rung 1 gives 1.03.
                float pitch = (float) (1.0f + (double) reelTargets[reelIdx] * 0.03);
                if (soundOn)
                    lastSoundId = sounds[5].play();
                sounds[5].setPitch(lastSoundId, pitch);
            }
        }
        if (cancelPressed) {
            if (soundOn)
                lastSoundId = sounds[5].play();
            // The five buttons starting at CANCEL get fresh sprites. The lit frame sits 864 pixels
            // below the dim one in the atlas.
            for (int idx = 0; idx < 5; idx++) {
                int num = Light.CANCEL.ordinal() + idx;
                frameRegions[idx] = new SpriteRegion(atlas, symbolRects[num].left, symbolRects[num].top + 864, symbolRects[num].width
                    , symbolRects[num].height);
                dimSprites[idx] = new SpriteRegion(atlas, symbolRects[num].left, symbolRects[num].top, symbolRects[num].width
                    , symbolRects[num].height);
            }

            // The three picks are summed. Example: rungs 8, 6 and 3 pay 100 + 25 + 8 = 133, and
            // the 8 also shows the bonus popup.
            for (int reelIdx = 0; reelIdx < 3; reelIdx++) {
                if (reelTargets[reelIdx] == 8) {
                    winTotal += 100;
                    if (soundOn)
                        lastSoundId = sounds[13].play();
                    bonus = 1000;
                    winPop.show(barRects[3], barRects[0]);
                }

                if (reelTargets[reelIdx] == 7)
                    winTotal += 50;
                if (reelTargets[reelIdx] == 6)
                    winTotal += 25;
                if (reelTargets[reelIdx] == 5)
                    winTotal += 15;
                if (reelTargets[reelIdx] == 4)
                    winTotal += 10;
                if (reelTargets[reelIdx] == 3)
                    winTotal += 8;
                if (reelTargets[reelIdx] == 2)
                    winTotal += 4;
                if (reelTargets[reelIdx] == 1)
                    winTotal += 2;
            }
            if (respinCount == 0) {
                bonusActive = false;
                bonusBlocked = false;
                featureArmed = false;
                chaseUsed = false;
                cashPotUsed = false;
                betPressed = false;
                cashPot = false;
                chaseMove = false;

                achievementBlocked = false;
                achievementBlocked2 = false;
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
            if (winTotal > 0)
                finishRound(true);
        }
    }


    boolean cashPotUsed;

    Reel[] reels;

    boolean hiActive;

    public int bonus = 0;

    int[] reelStops;
    int[] reelTargets;

    void evaluateWins() {
        // Nudges come from featureCount while betPressed is set, otherwise from currentReel.
        // searchNudge and nudgeReel2 make the same choice.
        int nudgeCount = currentReel;
        if (betPressed)
            nudgeCount = featureCount;
        int numTurns = 0;
        for (int idx = 0; idx < 3; idx++) {
            if (reels[idx].steps != 0) {
                // numTurns is overwritten on each pass. Only the highest-numbered reel still
                // stepping decides whether the reels count as stopped.
                numTurns = reels[idx].advance(300, deltaTime);
                reels[idx].draw();
            }
        }
        if (numTurns == 0) {
            if (nudgeCount > 0) {
                state = GameState.NUDGEWAIT;
            } else {
                // With no nudges left, a mismatch on the first two reels ends the spin, since no
                // pair or line is possible.
                if (reelStrips[0][reels[0].symbolIndex] != reelStrips[1][reels[1].symbolIndex]) {
                    if (respinCount == 0) {
                        bonusActive = false;
                        betPressed = false;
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
            // Lines are scored only once every pending nudge in reelStops has been played out.
            if (reelStops[0] == 0 && reelStops[1] == 0 && reelStops[2] == 0) {
                if (reelStrips[0][reels[0].symbolIndex] == reelStrips[1][reels[1].symbolIndex]) {
                    state = GameState.CASHWIN;
                    frameRegions[0].setRegion(0, 1762, 96, 64);
                    dimSprites[0].setRegion(0, 1826, 96, 64);
                    frameRegions[4].setRegion(288, 1762, 96, 64);
                    dimSprites[4].setRegion(288, 1826, 96, 64);
                    for (int pos = Light.BARS.ordinal(); pos < Light.LIGHTCOUNT.ordinal(); pos++)
                        lights[pos] = false;
                    // A match on reels 0 and 1 alone pays the bottom rung. Three alike pays by
                    // symbol, with plums and pears on the same rung.
                    if (reelStrips[1][reels[1].symbolIndex] != reelStrips[2][reels[2].symbolIndex]) {
                        winIndex = Light.TWO.ordinal();
                        lights[Light.ANYPAIR.ordinal()] = true;
                        lights[Light.ANYPAIRWIN.ordinal()] = true;
                    } else {
                        if (reelStrips[2][reels[2].symbolIndex] == Symbol.LEMON) {
                            winIndex = Light.FOUR.ordinal();
                            lights[Light.LEMONS.ordinal()] = true;
                            lights[Light.LEMONSWIN.ordinal()] = true;
                        } else if (reelStrips[2][reels[2].symbolIndex] == Symbol.ORANGE) {
                            winIndex = Light.EIGHT.ordinal();
                            lights[Light.ORANGES.ordinal()] = true;
                            lights[Light.ORANGESWIN.ordinal()] = true;
                        } else if (reelStrips[2][reels[2].symbolIndex] == Symbol.PLUM) {
                            winIndex = Light.TEN.ordinal();
                            lights[Light.PLUMS.ordinal()] = true;
                            lights[Light.PLUMSWIN.ordinal()] = true;
                        } else if (reelStrips[2][reels[2].symbolIndex] == Symbol.PEAR) {
                            winIndex = Light.TEN.ordinal();
                            lights[Light.PEARS.ordinal()] = true;
                            lights[Light.PEARSWIN.ordinal()] = true;
                        } else if (reelStrips[2][reels[2].symbolIndex] == Symbol.GRAPES) {
                            winIndex = Light.FIFTEEN.ordinal();
                            lights[Light.GRAPES.ordinal()] = true;
                            lights[Light.GRAPESWIN.ordinal()] = true;
                        } else if (reelStrips[2][reels[2].symbolIndex] == Symbol.BELL) {
                            winIndex = Light.TWENTYFIVE.ordinal();
                            lights[Light.BELLS.ordinal()] = true;
                            lights[Light.BELLSWIN.ordinal()] = true;
                        } else if (reelStrips[2][reels[2].symbolIndex] == Symbol.MELON) {
                            winIndex = Light.FIFTY.ordinal();
                            lights[Light.MELONS.ordinal()] = true;
                            lights[Light.MELONWIN.ordinal()] = true;
                        } else if (reelStrips[2][reels[2].symbolIndex] == Symbol.BAR) {
                            winIndex = Light.ONEHUNDRED.ordinal();
                            lights[Light.BARS.ordinal()] = true;
                            lights[Light.BARSWIN.ordinal()] = true;
                        }
                    }
                }
                lights[winIndex] = true;
                if (winIndex > Light.ONEHUNDRED.ordinal())
                    lights[winIndex - 1] = true;
                if (state == GameState.GAMEACTIVE)
                    for (int pos = Light.BARS.ordinal(); pos < Light.LIGHTCOUNT.ordinal(); pos++)
                        lights[pos] = false;
            }
        }
    }

    // Looks for nudges that bring a matching line (or a pair on the first two reels)
    // within the available nudge count; later symbols override earlier ones.
    void searchNudge() {
        // Strips are 22 symbols long and wrap in both directions.
        int reel;
        int symbol;
        int shift;
        int candidate;
        int loopIdx;
        state = GameState.NUDGEWAIT;
        int nudgeCount = currentReel;
        if (betPressed)
            nudgeCount = featureCount;
        int matchLevel = 0;
        for (symbol = 0; symbol < 8; symbol++) {
            int dist = 0;
            int[] hit = new int[3];
            for (reel = 0; reel < 3; reel++) {
                // The candidate starts at one more than the budget. A symbol not found within
                // reach pushes dist past nudgeCount, and that symbol is dropped.
                candidate = nudgeCount + 1;
                if (reelStrips[reel][reels[reel].symbolIndex].ordinal() != symbol) {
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

                    // The backward search runs first. A forward hit replaces it only when strictly
                    // closer, so ties nudge backwards and give a negative stop.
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
                    // dist sums the nudges across reels, and a reel already showing the symbol
                    // adds nothing. Example with 3 nudges: back 1, already there, forward 2 gives
                    // stops -1, 0, 2 and dist 3.
                    dist += candidate;
                    if (dist > nudgeCount)
                        break;
                }
                if (dist <= nudgeCount) {
                    // A pair on the first two reels is kept only while no full line has been found
                    // (matchLevel below 2).
                    if (reel == 1 && matchLevel < 2) {
                        reelStops[0] = hit[0];
                        reelStops[1] = hit[1];
                        reelStops[2] = 0;
                        matchLevel = 1;
                    }
                }
            }
            // A three-reel lemon line is not taken here; lemons only register through the pair
            // branch above. Later symbols overwrite earlier ones, so the highest symbol within
            // reach wins.
            if (dist <= nudgeCount && symbol != 0) {
                matchLevel = symbol + 1;
                reelStops[0] = hit[0];
                reelStops[1] = hit[1];
                reelStops[2] = hit[2];
            }
        }
        // When nothing is within reach the round ends, LOSE lights, and the five buttons from
        // CANCEL get their default sprites back.
        if (matchLevel == 0) {
            if (respinCount == 0) {
                bonusActive = false;
                betPressed = false;
                state = GameState.GAMEACTIVE;
            } else {
                respinCount++;
                reels[0].steps = 6;
                reels[1].steps = 8;
                reels[2].steps = 10;
                state = GameState.RESPINTOUR;
            }
            if (soundOn)
                lastSoundId = sounds[6].play();
            lights[Light.LOSE.ordinal()] = true;
            for (reel = 0; reel < 5; reel++) {
                int num = Light.CANCEL.ordinal() + reel;
                frameRegions[reel] = new SpriteRegion(atlas, symbolRects[num].left, symbolRects[num].top + 864, symbolRects[num].width
                    , symbolRects[num].height);
                dimSprites[reel] = new SpriteRegion(atlas, symbolRects[num].left, symbolRects[num].top, symbolRects[num].width
                    , symbolRects[num].height);
            }
        }
        lights[Light.CANCEL.ordinal()] = false;
    }

    @Override
    public boolean scrolled(float x, float y) {
        return false;
    }

    int winSymbol = 0;

    void nudgeReel2() {
        timer += deltaTime * 50;
        // One nudge is played every 16 timer units, 0.32 s.
        if (timer > 16) {
            timer = 0;
            int reel = 2;

            // The highest-numbered reel with a pending nudge moves first.
            if (reelStops[reel] == 0) reel = 1;
            if (reelStops[reel] == 0) reel = 0;
            if (reelStops[reel] != 0) {
                if (betPressed)
                    featureCount--;
                else
                    currentReel--;
                state = GameState.NUDGEMOVE;
                // A negative stop steps the reel by +1 and counts up to zero; a positive one steps
                // by -1 and counts down.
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

    boolean betPressed;
    boolean cashPot;
    boolean lullMusic = false;

    boolean achievementBlocked;

    boolean cashArmed;
    boolean cashWin;
    boolean featureStopped;

    boolean achievementBlocked2;
    int bonusIndex = 0;

    boolean bonusActive = false;

    int respinCount = 0;
    public static GameServices achievements;

    @Override
    public void pause() {
        // Any running round is settled before the state is put aside. resume restores whichever
        // state was current at pause.
        finishRound(false);
        lastState = state;
        state = GameState.SUSPENDED;
    }

    GameState lastState;

    @Override
    public void resume() {
        state = lastState;
    }
}
