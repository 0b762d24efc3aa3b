package net.weltelix.megamixer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.k_2;

import v0.n_2;

public class MegaMixerScreen implements com.badlogic.gdx.d_2, k_2 {

   public static e7.a_2 achievements;
   boolean                      achievementBlocked;
   n_2 atlas;
   n_2 atlasBonus;
   n_2 atlasBoosts;
   n_2 atlasCash;
   n_2 atlasPurchase;
   w0.g_2[]              barRects = new w0.g_2[4];
   w0.e_2                batch;
   v0.k_2                camera;
   boolean betPressed;
   boolean                      bonusActive = false;
   boolean     bonusBlocked;
   int                          bonusCount = 0;
   int                          featureCount = 0;
   int                          nudgeCount = 0;
   int                          bonusIndex = 0;
   public int                   creditLimit = 0;
   int                  holdCount;
   int spinCount;
   int idleStep;
   w0.g_2[]                  dimSprites;
   Payout              animator;
   boolean                      canRespin;
   boolean              cancelPressed = false;
   boolean                      cashArmed;
   boolean                      cashBlocked;
   boolean              cashPot;
   boolean              cashPotUsed;
   int                          featureStep;
   boolean                      chaseMove;
   boolean              chaseUsed;
   w0.g_2                  bigSpriteA;
   w0.g_2                  bigSpriteB;
   boolean                      cashWin;
   Meter spinner;
   boolean              autoHold = false;
   public int                   bonus = 0;
   w0.g_2[]      frameRegions;
   long                 lastTime;
   long                 lastSoundId;
   boolean              featureArmed;
   public boolean              soundOn = true;
   int                          currentReel;
   int[]           holdCounts = new int[8];
   boolean              autoplayArea = false;
   u0.d_2[]             sounds = new u0.d_2[20];
   ClickArea[]          symbolRects;
   int                  winTotal;
   int                  respinCount = 0;
   int                  achievementsLoaded = 0;

   float timer;

   int  winIndex;


   Reel[]                       reels;
   final Symbol[][]       reelStrips;
   public boolean musicEnabled = true;
   boolean[]                    achievementFlags = {false, false, false, false, false, false, false, false};
   final int[][]           paylineMasks;

   int                   maxCash = 1200;
   float                        deltaTime = 0.0F;

   float       spinTimer;
   boolean[]                    lights;
   GameState state;

   /**
    * Runs the bonus wheel each frame. Landing on segment 12 moves the win up one prize lamp and
    * spins again; any other segment pays the current lamp.
    */
   void updateFeatureWheel() {

      // Lamps toggle only on frames where timer is exactly 0, so the blink rate follows whatever
      // resets timer.
      if (this.timer == 0.0F) { // Blink timer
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

      // spinTimer drops by 50 per unit of deltaTime, so the value 30 set below pauses for 0.6
      // units before the wheel restarts.
      if (this.spinTimer > 0.0F)
         if ((this.spinTimer -= 50.0F * this.deltaTime) <= 0.0F) {    // Re-spin timer
            // restart() clears the stop countdown, so after a pause the wheel keeps turning until
            // cancel calls stop().
            this.spinner.restart();
            this.spinTimer = 0.0F;
         }

      int iM = this.spinner.update(this.deltaTime);

      // WHEEL12 is left out of this loop so its blink is not overwritten; it is forced on only
      // when the wheel shows 12.
      for (int iMw = Lamp.WHEEL1.ordinal(); iMw < Lamp.WHEEL11.ordinal() + 1; iMw++)
         if (iMw - Lamp.WHEEL1.ordinal() == iM - 1)
            this.lights[iMw] = true;
         else
            this.lights[iMw] = false;

      if (iM == 12) this.lights[Lamp.WHEEL12.ordinal()] = true;                                         // Light wheel12

      if (this.spinner.isStopped() && this.spinTimer == 0.0F)                   // If the wheel has stopped spinning and the respin timer has expired
      {
         // Prize lamps run from ONEHUNDRED down to TWO in ordinal order, so decrementing winIndex
         // moves to the next larger prize.
         if (iM == 12)
         {
            this.lights[this.winIndex] = false;                                 // Clear a winbank light
            this.winIndex--;                                                 // Next winbank light
            // currentReel is at least 12 here, so each landing on 12 makes the next spin faster by
            // 2 (12, 14, 16 ...).
            this.currentReel += 2;
            this.spinner.setSpeed(this.currentReel);
            if (this.soundOn) this.lastSoundId = this.sounds[8].play();
            this.lights[this.winIndex] = true;                             // New winbank light
            this.spinTimer = 30;
         }

         // Also taken straight after a landing on 12 that reached ONEHUNDRED, so the top prize is
         // paid and no further climb happens.
         if (iM != 12 || this.winIndex == Lamp.ONEHUNDRED.ordinal())                            // Wheel landed off wheel12, or the top prize is reached
         {
            this.holdCount = 0;
            this.spinner.setSpeed(20);
            if (this.soundOn) this.lastSoundId = this.sounds[6].play();
            this.lights[this.winIndex] = true;                                                         // Light the winning winbank light

            // Indices CANCEL through CANCEL+4 cover CANCEL, HOLD1, HOLD2, HOLD3 and START.
            // frameRegions take the artwork 864 px lower in the atlas.
            for (int i_ = 0; i_ < 5; i_++) {
               int i2 = Lamp.CANCEL.ordinal() + i_;
               this.frameRegions[i_] = new w0.g_2(this.atlas, this.symbolRects[i2].left, this.symbolRects[i2].top + 864, this.symbolRects[i2].width, this.symbolRects[i2].height);
               this.dimSprites[i_] = new w0.g_2(this.atlas, this.symbolRects[i2].left, this.symbolRects[i2].top, this.symbolRects[i2].width, this.symbolRects[i2].height);
            }

            if (this.winIndex == Lamp.ONEHUNDRED.ordinal()) {
               this.winTotal += 100;
               if (this.soundOn) this.lastSoundId = this.sounds[13].play();
               this.bonus = 1000;
               this.animator.start(this.barRects[3], this.barRects[0]);
            }
            if (this.winIndex == Lamp.FIFTY.ordinal()) this.winTotal += 50;
            if (this.winIndex == Lamp.TWENTYFIVE.ordinal()) this.winTotal += 25;
            if (this.winIndex == Lamp.FIFTEEN.ordinal()) this.winTotal += 15;
            if (this.winIndex == Lamp.TEN.ordinal()) this.winTotal += 10;
            if (this.winIndex == Lamp.EIGHT.ordinal()) this.winTotal += 8;
            if (this.winIndex == Lamp.FOUR.ordinal()) this.winTotal += 4;
            if (this.winIndex == Lamp.TWO.ordinal()) this.winTotal += 2;

            // With no respin pending, every feature flag is cleared so the next game starts from a
            // clean state.
            if (this.respinCount == 0) {
               this.state = GameState.GAMEACTIVE;
               this.bonusActive = false;
               this.bonusBlocked = false;
               this.featureArmed = false;
               this.chaseUsed = false;
               this.cashPotUsed = false;
               this.betPressed = false;
               this.cashPot = false;
               this.cashBlocked = false;
               this.achievementBlocked = false;
               this.chaseMove = false;
               this.cashArmed = false;
               this.cashWin = false;

            } else      // Re-spin
            {
               // Different step counts (20, 25, 30) make the reels stop one after another from
               // left to right.
               this.respinCount++;
               this.reels[0].steps = 20;
               this.reels[1].steps = 25;
               this.reels[2].steps = 30;
               this.state = GameState.RESPINTOUR;
            }

            if (this.winTotal > 0) {
               this.updateWinnings(true);
            }
         }
      }

      // Cancel only counts while the wheel is moving. If it is already stopped, the flag stays set
      // for a later frame.
      if (this.cancelPressed)
         if (!this.spinner.isStopped()) {
            this.cancelPressed = false;
            this.spinner.stop();
         }
   }


   /**
    * Moves the reels and the wheel lamps, then checks the result once every reel has finished its
    * steps.
    */
   void updateReelSpin() {
      int i5 = this.spinner.update(this.deltaTime);

      for (int i6 = Lamp.WHEEL1.ordinal(); i6 < Lamp.WHEEL12.ordinal() + 1; i6++) {
         if (i6 - Lamp.WHEEL1.ordinal() == i5 - 1)
            this.lights[i6] = true;
         else
            this.lights[i6] = false;
      }

      // Only reels with positive steps call advance(), which then always returns 1. So moving is 1
      // whenever any reel was still stepping at the start of this frame.
      int moving = 0;

      for (int i_ = 0; i_ < 3; i_++) {
         Reel reel = this.reels[i_];
         if (reel.steps > 0) {
            moving = reel.advance(this.maxCash, this.deltaTime);
            this.reels[i_].draw();
         }
      }

      // Four-phase chase: both on, MIXER only, both off, MEGA only, then both on again.
      if (this.timer == 0.0F) {
         if (this.lights[Lamp.MEGA.ordinal()] && this.lights[Lamp.MIXER.ordinal()])
            this.lights[Lamp.MEGA.ordinal()] = false;
         else if (!this.lights[Lamp.MEGA.ordinal()] && this.lights[Lamp.MIXER.ordinal()])
            this.lights[Lamp.MIXER.ordinal()] = false;
         else if (!this.lights[Lamp.MEGA.ordinal()] && !this.lights[Lamp.MIXER.ordinal()])
            this.lights[Lamp.MEGA.ordinal()] = true;
         else
            this.lights[Lamp.MIXER.ordinal()] = true;
      }

      if (moving != 0) return;

      this.state = GameState.GAMEACTIVE;
      this.spinner.stop();
      this.winIndex = 0;
      Symbol sym1;
      Symbol sym2;
      // Only reels 0 and 1 have to match. Reel 2 decides whether the win is a plain pair or a
      // three-of-a-kind prize.
      if (this.reelStrips[0][this.reels[0].symbolIndex] == this.reelStrips[1][this.reels[1].symbolIndex]) {
         // Clears the pay-table lamps from BARS up to, but not including, LIGHTCOUNT.
         for (int i2 = Lamp.BARS.ordinal(); i2 < Lamp.LIGHTCOUNT.ordinal(); i2++)
            this.lights[i2] = false;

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
            // PEAR pays the same lamp as PLUM.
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

         i5 = this.winIndex;
         if (i5 > 0) {
            this.state = GameState.CASHWIN;
            this.lights[i5] = true;
            // Any prize below 100 also lights the lamp one step higher.
            if (this.winIndex > Lamp.ONEHUNDRED.ordinal()) {
               this.lights[this.winIndex - 1] = true;
               this.frameRegions[0].e(0, 1762, 96, 64);
               this.dimSprites[0].e(0, 1826, 96, 64);
               this.frameRegions[4].e(288, 1762, 96, 64);
               this.dimSprites[4].e(288, 1826, 96, 64);
            }

            // Achievement 5 needs a 100 win with a reel flagged during this spin. It is granted
            // once, and only when achievementsLoaded is 0.
            if (this.winIndex == Lamp.ONEHUNDRED.ordinal()) {
               boolean flagged = false;

               for (int i_ = 0; i_ < 3; i_++)        // Any reel flagged during this spin
                  if (this.reels[i_].wonFlag != 0)
                     flagged = true;

               if (flagged) {
                  if (!this.achievementFlags[5] && this.achievementsLoaded == 0) {
                     this.achievementFlags[5] = true;
							this.bonusIndex = 6;
                     if (this.soundOn) this.lastSoundId = this.sounds[14].play();
							achievements.c(5);
                  }
               }
            }
         }
      }

      // The feature starts only on a losing spin where all three reel positions have a positive
      // payline mask.
      if (this.winIndex == 0)
         if (this.paylineMasks[0][this.reels[0].symbolIndex] > 0)
            if (this.paylineMasks[1][this.reels[1].symbolIndex] > 0)
               if (this.paylineMasks[2][this.reels[2].symbolIndex] > 0) {
                  this.holdCount = 0;
                  this.featureStep = 0;
                  for (int i_ = 0; i_ < 3; i_++) this.reels[i_].steps = 0;
                  this.cancelPressed = false;
                  if (this.soundOn) this.lastSoundId = this.sounds[3].play();
                  this.lights[Lamp.HIBUTTON.ordinal()] = true;
                  this.lights[Lamp.LOBUTTON.ordinal()] = false;

                  this.frameRegions[0].e(0, 1762, 96, 64);
                  this.dimSprites[0].e(0, 1826, 96, 64);

                  if (this.soundOn) this.lastSoundId = this.sounds[15].play();

                  // The wheel is told to pass 12 plus the value from y0.b_2.e(0, 12) segments
                  // before it may stop.
                  this.currentReel = 12 + y0.b_2.e(0, 12);
                  this.state = GameState.FEATUREMOVE;
                  this.spinner.setSpeed(20);
                  this.spinner.spinFor(this.currentReel);
                  // holdCount was just set to 0, so this lights WHEEL1.
                  this.lights[Lamp.WHEEL1.ordinal() - this.holdCount] = true;
               }

      if (this.winIndex == 0) {
         this.lights[Lamp.MEGA.ordinal()] = true;
         this.lights[Lamp.MIXER.ordinal()] = true;
      }

      // wonFlag is cleared after the achievement check so it only covers one spin.
      for (int i_ = 0; i_ < 3; i_++) this.reels[i_].wonFlag = 0;

      this.canRespin = false;

      // For a win, the upper bound is (LOSE - winIndex) * 10: 10 for TWO and 80 for ONEHUNDRED.
      if (this.winIndex == 0) {
         if (y0.b_2.e(1, 3) == 3) this.canRespin = true;
      } else if (y0.b_2.e(1, (Lamp.LOSE.ordinal() - this.winIndex) * 10) == 1) this.canRespin = true;

      // With no spins left and nothing pending, the machine goes passive: all lamps off and all
      // reels locked.
      if (this.spinCount == 0 && this.state == GameState.GAMEACTIVE)
      {
         this.state = GameState.PASSIVE;

         for (int i_ = 0; i_ < Lamp.LIGHTCOUNT.ordinal(); i_++) this.lights[i_] = false;

         for (int i_ = 0; i_ < 3; i_++) this.reels[i_].locked = true;

         this.idleStep = 0;
      }
   }

   /**
    * Compared by identity; the order has no effect on payouts.
    */
   enum Symbol {LEMON, ORANGE, PLUM, PEAR, GRAPES, BELL, MELON, BAR}

   enum GameState {PASSIVE, GAMEACTIVE, SPINNING, CASHWIN, FEATUREMOVE, FEATUREWIN, NUDGESELECT, NUDGEWAIT,
						 NUDGEMOVE, WINSPINSELECT, WINSPINWAIT, WINSPINMOVE, STEPPASELECT, STEPPAMOVE,
						 STOPPAWINWAIT, STOPPAWINMOVE, CHASEWAIT, CHASEMOVE, WINGRAB, HILOMOVE, HILOCASH,
						 CASHPOT, SKILLCASH, MEGAMIX, COPYRIGHT, SUSPENDED, RESPINTOUR, RESPINNUDGE, RESPINFEATURE}

   /**
    * Order matters. WHEEL1..WHEEL12 must be contiguous, and the prize lamps ONEHUNDRED..TWO and
    * LOSE must stay in this order because winIndex arithmetic depends on it.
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
    * Rotating prize wheel of 12 segments, 30 degrees each, turning by decreasing angle.
    */
   private class Meter {
      private boolean  stopping;
      private w0.g_2 sprite;
      private w0.g_2 glowSprite;
      private boolean spinning;
      private int position;
      private int stopCountdown;
      private float angle;
      private int speed;

      /**
       * Starts at 270 degrees, which maps to position 12.
       */
      Meter(w0.g_2 s1, w0.g_2 s2) {
         this.speed = 20;
         this.angle = 270.0F;
         this.sprite = s1;
         this.glowSprite = s2;
      }

      public boolean isStopped() {
         return !this.spinning && !this.stopping;
      }

      public void draw(w0.e_2 batch) {
			if (MegaMixerScreen.this.autoHold)
            MegaMixerScreen.this.batch.i(this.glowSprite, 227.0F, 708.0F, this.sprite.b() / 2.0F, this.sprite.a() / 2.0F, this.sprite.b(), this.sprite.a(), 1.0F, 1.0F, this.angle, false);
         else
				MegaMixerScreen.this.batch.i(this.sprite, 227.0F, 708.0F, this.sprite.b() / 2.0F, this.sprite.a() / 2.0F, this.sprite.b(), this.sprite.a(), 1.0F, 1.0F, this.angle, false);
      }

      public void setSpeed(int i) {
         this.speed = i;
      }

      public void spinFor(int i) {
         this.stopCountdown = i;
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

      /**
       * Returns the segment 1..12 under the pointer. Once stopped, it keeps returning the last
       * position.
       */
      public int update(float i) {
         if (this.spinning) {
				this.angle -= (float) this.speed * (i * 20.0F);
            if (this.angle < 0.0F) this.angle += 360.0F;
            // Examples: angle 270 gives 285/30 = 9, so j = 0 and becomes 12. Angle 240 gives 1.
            // Angle 0 gives 9.
            int j = 9 - ((int) this.angle + 15) % 360 / 30;
            if (j < 1) j += 12;

				// angle % 30 near 0 is the centre of a segment, so the glow sprite is used within
				// 10 degrees of a centre.
				if (this.angle % 30.0F < 10.0F || this.angle % 30.0F > 20.0F)
					MegaMixerScreen.this.autoHold = true;
            else
					MegaMixerScreen.this.autoHold = false;

            // Each change of segment uses up one count. Once counting has started, the wheel is
            // also marked as stopping.
            if (this.stopCountdown > 0 && this.position != j) {
               this.stopCountdown--;
               this.stopping = true;
            }

            // The wheel only comes to rest within 5 degrees of a segment centre, so it never stops
            // on a boundary.
            if (this.stopCountdown == 0)
               if (this.stopping)
                  if (this.angle % 30.0F < 5.0F || this.angle % 30.0F > 25.0F) {
                     this.spinning = false;
                     this.stopping = false;
                  }

            this.position = j;
         }

         return this.position;
      }

      public int getPosition() {
         return this.position;
      }
   }

   /**
    * One reel strip of 22 symbols (indices 0..21), each 82 px tall in the atlas.
    */
   private class Reel {
      public w0.g_2 sprite;
      public boolean locked;
      private int originX;
      public int originY;

      public int symbolIndex;
      public int steps;

      public int wonFlag;
      private int offset;

      Reel(int index) {
         this.originX = 640;
         this.symbolIndex = 0;
         this.wonFlag = 0;
         this.steps = 0;
         this.locked = true;
         // Rows are 110 px apart: 165, 275, 385.
         this.originY = 165 + index * 110;
         if (index == 1) {
            this.originX += 82;
            this.sprite = new w0.g_2(MegaMixerScreen.this.atlas, this.originX, 0, 82, 230);
         } else
            this.sprite = new w0.g_2(MegaMixerScreen.this.atlas, 640, 0, 82, 230);
      }

      /**
       * Positive steps scroll down and decrement symbolIndex; negative steps scroll the other way.
       * Returns 0 only when steps is already 0.
       */
      public int advance(int maxCash, float dt) {
         if (this.steps > 0) {
            // maxCash is used as the speed in px per unit of dt. At 1200 and dt 0.016, the offset
            // grows by 19 (the cast truncates 19.2).
            this.offset = (int) ((float) this.offset + (float) maxCash * dt);
            if (this.offset >= 82) {
               this.offset -= 82;
               this.symbolIndex--;
               this.steps--;
               // Wraps from 0 to 21, matching the 22-symbol strip.
               if (this.symbolIndex < 0) this.symbolIndex = 21;
               if (this.steps < 1) {
                  this.offset = 0;
						if (MegaMixerScreen.this.soundOn)
							MegaMixerScreen.this.lastSoundId = MegaMixerScreen.this.sounds[0].play();
						if (MegaMixerScreen.this.musicEnabled) Gdx.input.vibrate(50);
               }
            }

            return 1;
         }

         if (this.steps < 0) {
            this.offset = (int) ((float) this.offset - (float) maxCash * dt);
            if (this.offset < -82) {
               this.offset += 82;
               this.symbolIndex++;
               this.steps++;
               if (this.symbolIndex > 21) this.symbolIndex = 0;
               if (this.steps > -1) {
                  this.offset = 0;
						if (MegaMixerScreen.this.soundOn)
							MegaMixerScreen.this.lastSoundId = MegaMixerScreen.this.sounds[0].play();
						if (MegaMixerScreen.this.musicEnabled) Gdx.input.vibrate(50);
               }
            }

            return 1;
         }

         return 0;
      }

      /**
       * Ends a move early and snaps to the nearer symbol. An offset of at least half a symbol (41
       * of 82 px) counts as one more step.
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
					MegaMixerScreen.this.lastSoundId = MegaMixerScreen.this.sounds[0].play();
				if (MegaMixerScreen.this.musicEnabled) Gdx.input.vibrate(50);
         } else if (this.steps < 0) {
            this.steps = 0;
            if (this.offset <= -41) {
               this.symbolIndex++;
               if (this.symbolIndex > 21) this.symbolIndex = 0;
            }

            this.offset = 0;
				if (MegaMixerScreen.this.soundOn)
					MegaMixerScreen.this.lastSoundId = MegaMixerScreen.this.sounds[0].play();
				if (MegaMixerScreen.this.musicEnabled) Gdx.input.vibrate(50);
         }
      }

      public void draw() {
         // Symbol 21 with a negative offset is drawn as index -1, so the frame just above symbol 0
         // is used at the wrap point.
         int _offset = this.offset < 0 && this.symbolIndex == 21 ? -1 : this.symbolIndex;
         this.sprite.e(this.originX, 82 - this.offset + _offset * 82, 82, 230);
      }
   }


   public class ClickArea {
      int height;
      int left;
      int top;
      int width;

      ClickArea(int i, int j, int k, int l) {
         this.left = i;
         this.top = j;
         this.width = k;
         this.height = l;
      }

      /**
       * fuzzy widens every side, and the bottom edge by three times as much. With left 10, width
       * 20, fuzzy 5, x is accepted from 5 to 35.
       */
      public boolean contains(int x, int y, int fuzzy) {
         return x >= this.left - fuzzy && x <= this.left + this.width + fuzzy && y >= this.top - fuzzy && y <= this.top + this.height + fuzzy * 3;
      }
   }

}
