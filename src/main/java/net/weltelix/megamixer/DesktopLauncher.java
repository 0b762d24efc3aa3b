package net.weltelix.megamixer;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import platform.StandInPlatform;

/**
 * Starts the game on the desktop in a window of phone proportions, with the stand-in platform.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Mega Mixer");
		config.setWindowedMode(540, 960);
		config.setForegroundFPS(60);
		new Lwjgl3Application(createScreen(), config);
	}

	/** The screen joined to the stand-in platform, as the desktop start runs it. */
	static MegaMixerScreen createScreen() {
		StandInPlatform platform = new StandInPlatform();
		return platform.screen = new MegaMixerScreen(platform);
	}
}
