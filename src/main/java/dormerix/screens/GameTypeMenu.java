package dormerix.screens;

import dormerix.core.Game;
import dormerix.car.CareerState;
import dormerix.system.DisplayInfo;
import dormerix.system.Language;
import dormerix.ui.Label;
import dormerix.ui.Screen;

/**
 * The championships menu: continue the running career or start a new one.
 */
public final class GameTypeMenu extends ListMenu {

  public GameTypeMenu() {
    // Add title
    addLabel(new Label(Game.localizer.get(Language.activeLanguage,
        "GAME_TYPE_CHAMPIONSHIPS")));

    // Add "Continue" option if there's an active event
    if (CareerState.isEventActive()) {
      // "Continue" is only listed when an event is active, so the item count is one or two.
      addItem(Game.localizer.get(Language.activeLanguage, "ID_CONTINUE"), 17);
    }

    // Add "Start New Career" option
    addItem(Game.localizer.get(Language.activeLanguage, "ID_NEW_CAREER_HEADER"), 16);

    layout();

    setButtons(DisplayInfo.okButton, DisplayInfo.okButtonPressed,
        DisplayInfo.backButton, DisplayInfo.backButtonPressed);
  }

  /**
   * Handles menu item selection.
   * 
   * @param index The index of the selected menu item (0-based)
   */
  public void selectOption(int index) {
    switch (index) {
      case 0:
      Screen.show(new DriverSelectScreen());
      break;

      case 1:
      // The route restarts at its first race for the new career.
      Screen.show(new ResetDataScreen(1));
      RaceSelectScreen.raceIndex = 0;
      break;
      default:
      break;
    }
  }

  /**
   * Returns to the previous screen (game mode selection).
   * 
   * @return true if the action was handled
   */
  public boolean goBack() {
    Screen.show(new GameModeScreen());
    return true;
  }

  /**
   * Confirms the current selection.
   * 
   * @return true if the action was handled
   */
  public boolean confirm() {
    // This maps the selection so that "new career" is always case 1. With two items, indexes stay
    // 0 and 1. With one item, index 0 becomes 0 + 2 - 1 = 1.
    selectOption(selectedIndex + 2 - items.size());
    return true;
  }
}
