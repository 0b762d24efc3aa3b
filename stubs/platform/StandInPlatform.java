package platform;

import java.util.ArrayList;
import java.util.List;

import net.weltelix.megamixer.MegaMixerScreen;

/**
 * Stand-in for the phone's services on the desktop: Google Play sign-in and achievements, the ad
 * network and billing. It signs a stand-in player in, records and prints every call (achievements,
 * gem logs, credit updates), shows no ad and has no store: every purchase stays unpaid, so it never
 * calls MegaMixerScreen.award(int).
 */
public class StandInPlatform implements PlatformServices {
	/** The screen this platform was handed to; sign-in unlocks its menu. */
	public MegaMixerScreen screen;
	/** Every call made, in order, as its name followed by its arguments. */
	public final List<String> calls = new ArrayList<String>();

	void record(String call) {
		calls.add(call);
		System.out.println("platform: " + call);
	}

	void signIn() {
		screen.menuLocked = false;
	}

	@Override
	public void onCreate() {
		record("onCreate");
	}

	@Override
	public void onLoaded() {
		record("onLoaded");
		signIn();
	}

	@Override
	public void unlockAchievement(int id) {
		record("unlockAchievement " + id);
	}

	@Override
	public void logGemSpend(int item, int gems) {
		record("logGemSpend " + item + " " + gems);
	}

	@Override
	public void updateCredits(int credits) {
		record("updateCredits " + credits);
	}

	@Override
	public void showInterstitial() {
		record("showInterstitial");
	}

	@Override
	public void openShop() {
		record("openShop");
	}

	@Override
	public void closeShop() {
		record("closeShop");
	}

	@Override
	public void startFreeGemsOffer() {
		record("startFreeGemsOffer");
	}

	@Override
	public void checkFreeGemsOffer() {
		record("checkFreeGemsOffer");
	}

	@Override
	public void purchase(String productId) {
		record("purchase " + productId + " unpaid");
	}

	@Override
	public CharSequence getPrice(String productId) {
		return "Store unavailable";
	}

	@Override
	public void onPanelButton() {
		record("onPanelButton");
		signIn();
	}
}
