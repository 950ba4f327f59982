package dormerix.screens;

import dormerix.core.Game;
import dormerix.core.InputEvent;
import dormerix.car.CareerState;
import dormerix.car.RaceTrack;
import dormerix.graphics.Sprite;
import dormerix.graphics.SpriteLoader;
import dormerix.graphics.SpriteRenderer;
import dormerix.system.DisplayInfo;
import dormerix.system.Language;
import dormerix.ui.Screen;

/**
 * Screen showing the selected race event: its city, the event dots,
 * track length, best time and track name.
 */
public final class RaceSelectScreen extends BaseScreen {
  private static int raceCount = 9;
  private Sprite cityIcon = null;
  private Sprite[] tabImages = new Sprite[2];
  private Sprite[] tabSelectedImages = new Sprite[2];
  private Sprite trackBackground;
  public static int raceIndex = 0;
  private TrackRecords trackRecords = new TrackRecords(this);

  /**
   * Creates a new race selection screen.
   * Initializes the selected event and the interface.
   */
  public RaceSelectScreen() {
    /* Ensure an active event exists */
    if (CareerState.activeEvent < 0) {
      CareerState.activeEvent = 0;
    }

    // A raceIndex past the end of selectedRoute restarts at race 0. An empty route throws from the
    // catch as well.
    try {
      CareerState.activeEvent = EventSelect.selectedRoute[raceIndex];
    } catch (ArrayIndexOutOfBoundsException ex) {
      raceIndex = 0;
      CareerState.activeEvent = EventSelect.selectedRoute[raceIndex];
    }

    System.out.println("RaceID:" + CareerState.activeEvent);

    // Set up lap count
    RaceTrack.lapCount = 3;

    // Load tab images
    tabImages[0] = SpriteLoader.load("/c_stats.png");
    tabImages[1] = SpriteLoader.load("/c_race.png");

    tabSelectedImages[0] = SpriteLoader.load("/c_stats_s.png");
    tabSelectedImages[1] = SpriteLoader.load("/c_race_s.png");

    cityIcon =
        SpriteLoader.load("/city_" + CareerState.getTier(CareerState.activeEvent)
            + "_ico.png");

    Game.localizer.get(Language.activeLanguage, "TID_EVENT_NAME_"
        + CareerState.getReward(CareerState.activeEvent));

    /* Pick the loading hint for the race mode */
    String hintLabel = "TID_LOADING_HINT_RACE";
    // Modes 1 and 2 have their own hints, and any other mode uses the race hint.
    if (RaceTrack.mode == 1) {
      hintLabel = "TID_LOADING_HINT_14MILE";
    } else if (RaceTrack.mode == 2) {
      hintLabel = "TID_LOADING_HINT_TIMEATTACK";
    }

    InputEvent.wrapText(Game.localizer.get(Language.activeLanguage, hintLabel), "+",
        Game.screenWidth, 0);
    Game.font.format(" " + CareerState.getBonus());

    // Set up initial state
    visible = true;
    dirty = false;
    scrollable = false;
    setButtons(DisplayInfo.okButton, DisplayInfo.okButtonPressed,
        DisplayInfo.backButton, DisplayInfo.backButtonPressed);

    // Set up content area
    contentHeight = Game.screenHeight - (DisplayInfo.footerSprite.getHeight() << 1);
    titleY = 36 + (DisplayInfo.titleSprite.getHeight() >> 1);

    // Ensure valid event selection
    if (CareerState.activeEvent < 0) {
      CareerState.activeEvent = 0;
    }

    // Access the first tab image (fails if it was not loaded)
    tabImages[0].getHeight();
    tabImages[0].getWidth();
  }

  public void onShow() {
  }

  /**
   * Renders the race selection screen.
   * Shows the city, event dots, track length, best time and track name.
   */
  public void paint() {
    // Draw city background if available
    trackBackground = SpriteLoader.load("/car_bg.png");
    // The background and icon are drawn only when the city icon loaded. trackBackground is used
    // below either way.
    if (cityIcon != null) {
      SpriteRenderer.draw(trackBackground, Game.screenWidth >> 1,
          (Game.screenHeight >> 1) - (trackBackground.getHeight() >> 2), 3);

      // Draw city icon
      SpriteRenderer.draw(cityIcon, Game.screenWidth >> 1,
          (Game.screenHeight >> 1) - (trackBackground.getHeight() >> 2), 3);
    }

    int numDots = EventSelect.selectedRoute.length;
    int currentDot = RaceSelectScreen.raceIndex;

    // Draw one dot per event, highlighting the current one
    int dotHeight = DisplayInfo.dotOn.getHeight();
    // The dots sit a third of the background height below the centre, raised by three dot heights.
    int dotY = ((Game.screenHeight >> 1) + (trackBackground.getHeight()) / 3) - (dotHeight * 3);
    // Dots are 14 px apart, and the row starts numDots*6 px left of centre. For example, 5 dots on
    // 240 px start at 90.
    int dotStartX = Game.screenWidth / 2 - numDots * 18 / 3;

    if (numDots > 0) {
      for (int i = 0; i < numDots; i++) {
        Sprite dot = (i == currentDot) ? 
            DisplayInfo.dotOn : DisplayInfo.dotOff;

        SpriteRenderer.draw(dot, dotStartX + i * 14, dotY, 17);
      }
    }

    // Rows of track information below the background
    int rowY = (Game.screenHeight >> 1) + (trackBackground.getHeight() * 3 / 4);

    // Draw track length label
    String lengthLabel = Game.localizer.get(Language.activeLanguage, "ID_TRACK_LENGTH");
    InputEvent.drawText(lengthLabel, Game.screenWidth / 12, rowY, 20, 0);

    String lengthText = trackRecords.getLength(CareerState.activeEvent).toString() + "m";
    InputEvent.drawText(Game.font.format(lengthText),
        Game.screenWidth * 70 / 100, rowY, 20, 0);

    rowY += Game.font.getLineHeight();

    // Draw best time label
    String bestTimeLabel = Game.localizer.get(Language.activeLanguage, "ID_TRACK_BESTTIME");
    InputEvent.drawText(bestTimeLabel, Game.screenWidth / 12, rowY, 20, 0);

    // Integer.MAX_VALUE means no time is recorded for this event, so a placeholder is shown.
    int bestTime = CareerState.bestTimes[CareerState.activeEvent];
    if (bestTime == Integer.MAX_VALUE) {
      // Use the same position as the track length value
      InputEvent.drawText(Game.font.format("--:--:--"),
          Game.screenWidth * 70 / 100, rowY, 20, 0);
    } else {
      InputEvent.drawText(Game.font.format(InputEvent
          .formatTime(bestTime)), Game.screenWidth, rowY, 24, 0);
    }

    // Draw track name
    String name = Game.font.format(CarSelectScreen.trackNames[CareerState.activeEvent]);
    InputEvent.drawText(name, (Game.screenWidth >> 1), DisplayInfo.headerSprite.getHeight()
        + (Game.font.getLineHeight() * 3 / 2), 17, 0);
  }

  /**
   * Returns to the main menu screen.
   * 
   * @return true if the action was handled
   */
  public boolean goBack() {
    Screen.show(new MainMenuScreen());
    return true;
  }

  /**
   * Starts the selected race.
   * 
   * @return always false
   */
  public boolean select() {
    // The track is taken from the route entry at raceIndex. false is returned even though the race
    // screen is shown.
    RaceTrack.trackIndex = EventSelect.selectedRoute[raceIndex];
    Screen.show(new RaceStartScreen());
    return false;
  }

  /**
   * Confirms the current selection and starts the race.
   * 
   * @return the result of {@link #select()}
   */
  public boolean confirm() {
    return select();
  }

  /**
   * Left and right are consumed with no effect.
   */
  public boolean pressLeft() {
    return true;
  }

  public boolean pressRight() {
    return true;
  }

  /**
   * Handles user input commands for race selection.
   * 
   * @param id The key/command ID
   * @param pressed Whether the key is pressed or released
   * @return true if the base class handled the key
   */
  public boolean handleKey(int id, boolean pressed) {
    // Handle tab selection (special case)
    if (pressed && id >= 100 && id <= 102) {
      layout();
    }

    // Let the base class handle most keys
    if (super.handleKey(id, pressed)) {
      return true;
    }

    // Handle key releases
    if (!pressed) {
      // Release any pressed control
      clearSelection();

      if (id == 100) {
        Screen.show(new PauseMenu());
      }

      // Track selection
      if (id == 101) {
        RaceTrack.trackIndex = CareerState.activeEvent;
        RaceTrack.mode = RaceTrack.eventModes[CareerState.activeEvent];
        Screen.show(new RaceStartScreen());
      }
    }
    return false;
  }
}
