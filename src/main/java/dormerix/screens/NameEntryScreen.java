package dormerix.screens;

import dormerix.core.Game;
import dormerix.car.CareerState;
import dormerix.system.DisplayInfo;
import dormerix.system.Language;
import dormerix.ui.Label;
import dormerix.ui.Screen;

/**
 * Screen for entering a name when starting a career.
 * Allows players to choose their driver name.
 * Extends NameEditor to provide the name input functionality.
 */
public final class NameEntryScreen extends NameEditor {
  /** The player's name, shown in the races and their results */
  public static String playerName = "Player";

  /**
   * Creates a new name entry screen with the player's name filled in.
   */
  public NameEntryScreen() {
    // Initialize with the player's name
    super(playerName);

    setButtons(DisplayInfo.okButton, DisplayInfo.okButtonPressed,
        DisplayInfo.backButton, DisplayInfo.backButtonPressed);

    // Add title label
    addLabel(new Label(
        Game.localizer.get(Language.activeLanguage, "ID_ENTER_PLAYER_NAME")));
  }

  /**
   * Handles the back button press: returns to the game type menu when an
   * event is active, otherwise starts the career.
   * 
   * @return true if the action was handled
   */
  public boolean goBack() {
    // Back returns to the championships menu only while an event is active; otherwise it starts a
    // career.
    if (CareerState.isEventActive()) {
      Screen.show(new GameTypeMenu());
    } else {
      Game.startCareer();
    }
    return true;
  }

  /**
   * Handles the select action.
   * 
   * @return true if the action was handled
   */
  public boolean confirm() {
    // Storing the name here makes the next NameEntryScreen start with it.
    playerName = name;
    Screen.show(new ResetDataScreen(1));
    return true;
  }

}
