package net.weltelix.megamixer;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import java.util.Set;

import org.junit.After;
import org.junit.Before;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.MathUtils;

import platform.StandInPlatform;

/**
 * Runs the game as the desktop start builds it, on the headless backend with a stand-in for GL and
 * a fixed frame time of 1/60 s, and drives it through touches and frames.
 */
public abstract class GameTest {
	static final int WIDTH = 540, HEIGHT = 960;
	static HeadlessApplication app;

	MegaMixerScreen game;
	StandInPlatform platform;
	Preferences saved;
	Set<Thread> running;

	@Before
	public void boot() {
		if (app == null) {
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			config.preferencesDirectory = ".prefs-megamixer-test/";
			config.updatesPerSecond = 1;
			app = new HeadlessApplication(new ApplicationAdapter() {}, config);
			final GL20 gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
				(proxy, method, args) -> {
					for (Object arg : args == null ? new Object[0] : args)
						if (arg instanceof IntBuffer)
							for (int i = ((IntBuffer) arg).position(); i < ((IntBuffer) arg).limit(); i++) ((IntBuffer) arg).put(i, 1);
					Class<?> type = method.getReturnType();
					return type == int.class ? (Object) 1 : type == boolean.class ? (Object) false : type == float.class ? (Object) 0f : type == String.class ? "" : null;
				});
			Gdx.gl = Gdx.gl20 = gl;
			Gdx.graphics = new MockGraphics() {
				public float getDeltaTime() { return 1 / 60f; }
				public GL20 getGL20() { return gl; }
				public int getWidth() { return WIDTH; }
				public int getHeight() { return HEIGHT; }
			};
		}
		saved = Gdx.app.getPreferences(".mixer");
		saved.clear();
		saved.flush();
		MathUtils.random.setSeed(1);
		running = Thread.getAllStackTraces().keySet();
	}

	/** finishRound(true) saves on a thread of its own: waits for every thread started since boot(). */
	@After
	public void waitForSaves() throws InterruptedException {
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (!running.contains(thread)) thread.join(2000);
	}

	/** Builds and starts the game as the desktop launcher does, on whatever progress is saved. */
	MegaMixerScreen start() {
		game = DesktopLauncher.createScreen();
		platform = (StandInPlatform) MegaMixerScreen.platform;
		game.create();
		game.resize(WIDTH, HEIGHT);
		return game;
	}

	void frames(int count) {
		for (int i = 0; i < count; i++) game.render();
	}

	/** Presses at a point of the layout (y down from the top of the machine) for one frame. */
	void tap(int x, int y) {
		float scale = WIDTH / 640f;
		int px = (int) (x * scale + 0.5f), py = (int) (HEIGHT - (960 - y) * scale + 0.5f);
		game.touchDown(px, py, 0, 0);
		game.render();
		game.touchUp(px, py, 0, 0);
	}

	void tap(MegaMixerScreen.Lamp button) {
		MegaMixerScreen.ClickArea area = game.lampAreas[button.ordinal()];
		tap(area.left + area.width / 2, area.top + area.height / 2);
	}

	/** Runs frames until the state leaves the given one, at most 100 s of play. */
	void runWhile(MegaMixerScreen.GameState state) {
		for (int i = 0; i < 6000 && game.state == state; i++) game.render();
	}
}
