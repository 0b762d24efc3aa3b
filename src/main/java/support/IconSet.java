package support;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

/**
 * The coin tray in the bottom strip of the screen: each dropped coin falls from the top of the tray
 * and comes to rest on its floor. The oldest coin is reused once the tray is full.
 */
public class IconSet {
	static final int MAX_COINS = 48;
	static final float TOP = 94, FLOOR = 18, GRAVITY = -600;

	TextureRegion[] icons;
	final float[] x = new float[MAX_COINS], y = new float[MAX_COINS], speed = new float[MAX_COINS];
	final int[] kind = new int[MAX_COINS];
	int count, next;

	/** Coin images by kind; entries past the four kinds may be null. */
	public void setIcons(TextureRegion[] icons) {
		this.icons = icons;
	}

	/** Drops one coin of the given kind (0 to 3) at a random place across the tray. */
	public void dropCoin(int coinKind) {
		int i = next;
		next = (next + 1) % MAX_COINS;
		if (count < MAX_COINS) count++;
		kind[i] = coinKind;
		x[i] = MathUtils.random(0, 640 - icons[coinKind].getRegionWidth());
		y[i] = TOP;
		speed[i] = 0;
	}

	/** Moves the coins on by delta seconds and draws them; the currency does not change the coins. */
	public void drawTray(SpriteBatch batch, int currency, float delta) {
		for (int i = 0; i < count; i++) {
			if (y[i] > FLOOR) {
				speed[i] += GRAVITY * delta;
				y[i] = Math.max(FLOOR, y[i] + speed[i] * delta);
			}
			batch.draw(icons[kind[i]], x[i], y[i]);
		}
	}
}
