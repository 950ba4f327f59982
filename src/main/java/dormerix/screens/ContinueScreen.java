package dormerix.screens;

import dormerix.core.Game;
import dormerix.system.DialogLayout;
import dormerix.system.DisplayInfo;
import dormerix.system.Language;
import dormerix.ui.Screen;

/**
 * Message dialog showing the continue message.
 */
public final class ContinueScreen extends MessageBox {

  public ContinueScreen() {
    super(DialogLayout.marginX, DialogLayout.marginY,
        (Game.screenWidth - (DialogLayout.marginX << 1)),
        DialogLayout.padding, true);
    onShow();

    if (Game.dialog != null) {
      Game.dialog.onCancel();
    }

    // Set up the dialog appearance
    setFrameImages(DisplayInfo.panelTop, DisplayInfo.panelBottom, null, null);

    // Add the continue message
    addItem(Game.localizer.get(Language.table, "ID_CONTINUE2"));
  }

  /**
   * Handles the back button press on the dialog.
   * 
   * @return true if the action was handled
   */
  public boolean goBack() {
    return true;
  }

  /**
   * Confirms the dialog.
   * Saves the progress and goes to the main menu.
   * 
   * @return true if the action was handled
   */
  public boolean select() {
    Game.saveProgress();
    Screen.setScreen(new MainMenuScreen());

    return true;
  }
}
