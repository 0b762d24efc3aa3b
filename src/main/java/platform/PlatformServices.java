package platform;

/**
 * What the game asks of the phone it runs on: Google Play sign-in and achievements, the ad network
 * and billing. The program's start creates one implementation and hands it to the MegaMixerScreen
 * constructor, which keeps it in the static field MegaMixerScreen.platform.
 */
public interface PlatformServices {
	/** First call of create(), before any asset or saved progress is loaded. */
	void onCreate();

	/** Called once create() has loaded the saved progress and the currency. */
	void onLoaded();

	/** Reports achievement 0 to 7; it is called again for every stored achievement at each start. */
	void unlockAchievement(int id);

	/** Logs gems given (item 0, the daily gems) or spent on a boost (items 1 to 5). */
	void logGemSpend(int item, int gems);

	/** Bank plus the winnings not yet paid into it, sent after every round that saves. */
	void updateCredits(int credits);

	void showInterstitial();

	void openShop();

	void closeShop();

	void startFreeGemsOffer();

	/** Called once, 12 seconds into the free-gems offer. */
	void checkFreeGemsOffer();

	/** Starts buying a gem pack; a paid purchase comes back through MegaMixerScreen.award(int). */
	void purchase(String productId);

	/** The price label of a product, drawn every frame while the shop is open; never null. */
	CharSequence getPrice(String productId);

	/** The sign-in button of the Offline Mode page. */
	void onPanelButton();
}
