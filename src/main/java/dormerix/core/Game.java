package dormerix.core;

import dormerix.car.CareerState;
import dormerix.car.RaceTrack;
import dormerix.graphics.GameFont;
import dormerix.graphics.SpriteRenderer;
import dormerix.input.Controls;
import dormerix.screens.ContinueScreen;
import dormerix.screens.LanguageScreen;
import dormerix.screens.MainMenuScreen;
import dormerix.screens.NameEntryScreen;
import dormerix.screens.OptionsScreen;
import dormerix.screens.PauseMenu;
import dormerix.screens.GameTypeMenu;
import dormerix.screens.SplashScreen;
import dormerix.screens.TrialExpiredDialog;
import dormerix.screens.TrialInfoDialog;
import dormerix.state.GameState;
import dormerix.system.Application;
import dormerix.system.DisplayInfo;
import dormerix.system.Language;
import dormerix.system.MainCanvas;
import dormerix.system.SaveData;
import dormerix.ui.Screen;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;

/** The game's global state, its start, the frame (tick) and the way in and out of a race. */
public final class Game {

	public static final int SOFT_LEFT = -6, SOFT_RIGHT = -7;
	public static final int NONE = 0, LOADING = 1, RUNNING = 2, STOPPING = 3;

	public static int screenWidth, screenHeight;
	/** 3 = menus, 4 = race. */
	public static int screenMode = 3;
	public static int pauseKey = SOFT_RIGHT;
	public static boolean touchEnabled;
	/** App-level pause (pauseApp / hideNotify) until resumeGame(). */
	public static boolean paused;
	/** Duration of the last frame in ms. */
	public static int frameTime;
	public static int gameState = NONE;
	public static GameState gameHandler;
	/** The dialog ContinueScreen cancels; no dialog registers itself, so it stays null. */
	public static Screen dialog;
	public static Localizer localizer;
	public static GameFont font, smallFont, hudFont;
	public static AchievementSet achievements;
	public static SaveData saveData;
	public static GameContext context;
	public static MainCanvas canvas;

	public static String version, buyFullUrl, upsellUrl;
	public static boolean demoTimeLimited, demoLevelLimited;
	public static long demoTimeLimitMs;
	public static int demoLevelLimit;
	/** Race time played so far (kept in the settings store). */
	public static long playTimeMs;

	private static int loadStep;
	/** True until a language is confirmed (again after an application reset). */
	public static boolean firstRun;
	private static boolean pauseAsked, resumeAsked;
	private static String defaultPlayer;

	/** Called by the MIDlet's first startApp. */
	public static void init(Application m) {
		version = m.getAppProperty("MIDlet-Version");
		if (version == null) {
			version = "1.0.0";
		}
		buyFullUrl = m.getAppProperty("Buy-Full-URL");
		upsellUrl = m.getAppProperty("Upsell-URL");
		String time = m.getAppProperty("Demo-Time-Limit");
		String levels = m.getAppProperty("Demo-Level-Limit");
		demoTimeLimited = time != null;
		demoTimeLimitMs = number(time) * 1000L;
		demoLevelLimited = levels != null;
		demoLevelLimit = number(levels);
		gameState = NONE;
		gameHandler = null;
		paused = pauseAsked = resumeAsked = false;
		playTimeMs = 0;
		Controls.clear();

		canvas = new MainCanvas();
		Display.getDisplay(m).setCurrent(canvas);
		screenMode = 3;
		applyScreenMode();
		touchEnabled = canvas.hasPointerEvents();
		font = new GameFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM), 0xFFFFFF);
		hudFont = new GameFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM), 0xFFFF00);
		smallFont = new GameFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL), 0xFFFFFF);
		DisplayInfo.init();
		context = new GameContext();
		achievements = new AchievementSet();
		saveData = new SaveData();
		saveData.load();
		localizer = TextLoader.loadLocalizer(Language.TEXTS, Language.activeLanguage);
		CareerState.load();
		defaultPlayer = localizer.get(Language.activeLanguage, "EDIT_PLAYERS_DEFAULT_PLAYER");
		firstRun = !LanguageScreen.languageChosen;
		Screen.show(new SplashScreen());
		canvas.start();
	}

	/** A descriptor number; a malformed one counts as 0, so it never lifts a limit. */
	private static int number(String s) {
		try {
			return s == null ? 0 : Math.max(0, Integer.parseInt(s.trim()));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** One frame, run by the canvas thread. */
	public static void tick(int dt) {
		frameTime = dt;
		SpriteRenderer.setClip(0, 0, screenWidth, screenHeight);
		for (Object e; (e = canvas.poll()) != null;) {
			dispatch(e);
		}
		interruptions();
		if (gameState == LOADING) {
			loadNext();
		} else if (gameState == RUNNING && Screen.getCurrent() == null && !paused) {
			if (demoTimeLimited && playTimeMs >= demoTimeLimitMs) {
				stopGame();
				Screen.show(new TrialExpiredDialog());
			} else {
				gameHandler.update(dt);
				gameHandler.render();
				playTimeMs += dt;
				if (demoTimeLimited && playTimeMs / 10000 != (playTimeMs - dt) / 10000) {
					saveData.save();
				}
			}
		} else if (gameHandler == null && Screen.getCurrent() == null) {
			SpriteRenderer.setColor(0);
			SpriteRenderer.fillRect(0, 0, screenWidth, screenHeight);
		}
		Screen cur = Screen.getCurrent();
		if (cur != null) {
			cur.tick(dt);
			cur = Screen.getCurrent();
			if (cur != null) {
				cur.draw();
			}
		}
	}

	private static void dispatch(Object e) {
		Screen cur = Screen.getCurrent();
		boolean race = gameHandler != null && gameState == RUNNING;
		if (e instanceof InputEvent) {
			if (cur != null) {
				cur.onKeyEvent((InputEvent) e);
			} else if (race) {
				gameHandler.onKey((InputEvent) e);
			}
		} else if (cur != null) {
			cur.onTouch((TouchEvent) e);
		} else if (race) {
			gameHandler.onTouch((TouchEvent) e);
		}
	}

	/** The race's load steps, one a frame: reset, start, loadStep x4, setupControls. */
	private static void loadNext() {
		String path = "/tracks/track" + (RaceTrack.mode == 1 ? 10 : RaceTrack.trackIndex) + ".bin";
		int step = loadStep++;
		int ok = step == 0 ? gameHandler.reset() : step == 1 ? gameHandler.start()
				: step < 6 ? gameHandler.loadStep(path) : gameHandler.setupControls();
		if (ok == 0) {
			ErrorReporter.report(16, "race not loaded: " + path);
			stopGame();
			showMenu();
			return;
		}
		if (step == 6) {
			gameState = RUNNING;
			MainCanvas.lastFrame = 0;
			if (paused) {
				Screen.show(new PauseMenu());
			}
			return;
		}
		SpriteRenderer.setColor(0);
		SpriteRenderer.fillRect(0, 0, screenWidth, screenHeight);
		SpriteRenderer.setColor(0xFFFFFF);
		int w = screenWidth * 3 / 4;
		SpriteRenderer.fillRect((screenWidth - w) / 2, screenHeight / 2, w * (step + 1) / 7, 6);
	}

	/** Interruptions noted by the MIDlet or canvas, acted on in the frame thread. */
	private static void interruptions() {
		if (pauseAsked) {
			pauseAsked = false;
			saveData.save();
			if (gameState == RUNNING && Screen.getCurrent() == null) {
				Screen.show(new PauseMenu());
			}
		}
		if (resumeAsked) {
			resumeAsked = false;
			Screen cur = Screen.getCurrent();
			if (gameHandler == null) {
				paused = false;
				if (LanguageScreen.languageChosen && !(cur instanceof SplashScreen) && !(cur instanceof ContinueScreen)) {
					Screen.show(new ContinueScreen());
				}
			}
		}
	}

	/** pauseApp / hideNotify. */
	public static void onPause() {
		if (canvas != null) {
			paused = true;
			pauseAsked = true;
		}
	}

	/** startApp again / showNotify, after an interruption. */
	public static void onResume() {
		if (paused) {
			resumeAsked = true;
		}
	}

	/** destroyApp. */
	public static void destroy() {
		if (canvas != null) {
			canvas.stop();
		}
		saveProgress();
	}

	/** After the logos: the language list at the first run, the trial note in a trial, else the main menu. */
	public static void enterMainMenu() {
		screenMode = 3;
		if (!LanguageScreen.languageChosen) {
			Screen.show(new LanguageScreen());
		} else if (demoTimeLimited || demoLevelLimited) {
			Screen.show(new TrialInfoDialog());
		} else {
			showMenu();
		}
	}

	public static void showMenu() {
		Screen.show(new MainMenuScreen());
	}

	/** Starts a race: the loop then loads it step by step and runs it. */
	public static void startGame(GameState s) {
		CareerState.save();
		Screen.show(null);
		gameHandler = s;
		loadStep = 0;
		paused = false;
		gameState = LOADING;
	}

	/** Ends the running race (if any). */
	public static void stopGame() {
		if (gameHandler != null) {
			gameHandler.reset();
		}
		gameHandler = null;
		gameState = NONE;
		RaceTrack.paused = false;
		paused = false;
		screenMode = 3;
		applyScreenMode();
		saveProgress();
	}

	/** Leaves a finished race for the main menu. */
	public static void exitScreen() {
		stopGame();
		showMenu();
	}

	public static void resumeGame() {
		paused = false;
		MainCanvas.lastFrame = 0;
		Controls.clear();
	}

	/** After a language is confirmed: the main menu at the first run, else back to the options. */
	public static void reloadStrings() {
		if (!(Screen.getCurrent() instanceof LanguageScreen)) {
			return;
		}
		LanguageScreen.languageChosen = true;
		if (NameEntryScreen.playerName.equals(defaultPlayer)) {
			NameEntryScreen.playerName = localizer.get(Language.activeLanguage, "EDIT_PLAYERS_DEFAULT_PLAYER");
		}
		defaultPlayer = localizer.get(Language.activeLanguage, "EDIT_PLAYERS_DEFAULT_PLAYER");
		saveData.save();
		if (firstRun) {
			firstRun = false;
			enterMainMenu();
		} else {
			Screen.show(new OptionsScreen());
		}
	}

	public static void saveProgress() {
		CareerState.save();
		saveData.save();
	}

	/** Back from the name entry with no event running: the championship menu. */
	public static void startCareer() {
		RaceTrack.gameType = 2;
		Screen.show(new GameTypeMenu());
	}

	public static void applyScreenMode() {
		canvas.applySize();
	}

	public static boolean isTrackAllowed(int level) {
		return !demoLevelLimited || level < demoLevelLimit;
	}

	public static boolean isAccelKeyDown() {
		return Controls.upHeld;
	}

	public static boolean isBrakeKeyDown() {
		return Controls.downHeld;
	}

	public static boolean isLeftKeyDown() {
		return Controls.leftHeld;
	}

	public static boolean isRightKeyDown() {
		return Controls.rightHeld;
	}

	public static long now() {
		return System.currentTimeMillis();
	}

	/** The font of a text style: 0 normal, 1 HUD, 2 small. */
	public static GameFont getFont(int style) {
		return style == 1 ? hudFont : style == 2 ? smallFont : font;
	}
}
