package net.weltelix.megamixer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

/**
 * The big-win celebration. While the screen's bonus counts down, update() throws a burst of sprites
 * up from the bottom of the screen every half second, with a sound and a short vibration; the final
 * call, with an amount of 1, throws the last and largest burst. draw() moves and draws what is in the
 * air, and a button pressed meanwhile flashes in the colour given to highlight().
 */
public class Payout {
	static final float GRAVITY = -900, BURST_TIME = 0.5f, FLASH_TIME = 0.4f;

	final float[] x, y, speedX, speedY;
	final boolean[] large;
	int alive;
	TextureRegion small, big;
	float sinceBurst;
	MegaMixerScreen.ClickArea flashArea;
	Color flashColour;
	float flashLeft;

	/** At most capacity sprites are in the air at once. */
	public Payout(int capacity) {
		x = new float[capacity];
		y = new float[capacity];
		speedX = new float[capacity];
		speedY = new float[capacity];
		large = new boolean[capacity];
	}

	/** Sets the two sprites thrown and clears whatever is left of an earlier celebration. */
	public void setSprites(TextureRegion small, TextureRegion big) {
		this.small = small;
		this.big = big;
		alive = 0;
		flashLeft = 0;
		sinceBurst = BURST_TIME;
	}

	/** Flashes the button of the given area and throws a few sprites from it. */
	public void highlight(MegaMixerScreen.ClickArea area, Color colour) {
		flashArea = area;
		flashColour = colour;
		flashLeft = FLASH_TIME;
		burst(area.left + area.width / 2f, 960 - area.top - area.height / 2f, 8);
	}

	/** Moves everything in the air on by delta seconds and draws it; false once nothing is left. */
	public boolean draw(SpriteBatch batch, float delta) {
		for (int i = 0; i < alive; i++) {
			speedY[i] += GRAVITY * delta;
			x[i] += speedX[i] * delta;
			y[i] += speedY[i] * delta;
			if (y[i] < -Math.max(small.getRegionHeight(), big.getRegionHeight())) {
				alive--;
				x[i] = x[alive];
				y[i] = y[alive];
				speedX[i] = speedX[alive];
				speedY[i] = speedY[alive];
				large[i] = large[alive];
				i--;
			} else {
				batch.draw(large[i] ? big : small, x[i], y[i]);
			}
		}
		if (flashLeft > 0) {
			flashLeft -= delta;
			batch.setColor(flashColour.r, flashColour.g, flashColour.b, Math.max(0, flashLeft / FLASH_TIME));
			batch.draw(big, flashArea.left, 960 - flashArea.top - flashArea.height, flashArea.width, flashArea.height);
			batch.setColor(Color.WHITE);
		}
		return alive > 0 || flashLeft > 0;
	}

	/**
	 * Throws a burst every half second, more sprites the higher the amount still to count down, or
	 * the final burst when the amount is 1. It vibrates only when vibrate is set and plays the sound
	 * only when soundOn is set; it draws nothing.
	 */
	public void update(boolean vibrate, boolean soundOn, Sound sound, int amount, float delta) {
		sinceBurst += delta;
		if (amount != 1 && sinceBurst < BURST_TIME) return;
		sinceBurst = 0;
		burst(320, 0, amount == 1 ? 40 : 10 + Math.min(amount / 50, 20));
		if (soundOn) sound.play();
		if (vibrate) Gdx.input.vibrate(50);
	}

	void burst(float fromX, float fromY, int count) {
		for (int n = 0; n < count && alive < x.length; n++, alive++) {
			x[alive] = fromX;
			y[alive] = fromY;
			speedX[alive] = MathUtils.random(-300f, 300f);
			speedY[alive] = MathUtils.random(500f, 1000f);
			large[alive] = n % 4 == 0;
		}
	}
}
