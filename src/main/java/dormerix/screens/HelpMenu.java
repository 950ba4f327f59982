/*
 * Help menu with three entries. Index 0 opens a MessageBox with the control help, index 1 opens
 * ModeMenu, and index 2 opens a CreditsDialog whose parent is this menu. The constructor calls
 * openOption(0), so the control help appears as soon as the menu is built. goBack returns to
 * MainMenuScreen when screenMode is 3 and to PauseMenu otherwise.
 */
package dormerix.screens;

import dormerix.core.Game;
import dormerix.ui.Label;
import dormerix.ui.Screen;
import dormerix.system.DialogLayout;
import dormerix.system.DisplayInfo;
import dormerix.system.Language;

public final class HelpMenu extends ListMenu
{
    public HelpMenu() {
        this.addItem(Game.localizer.get(Language.activeLanguage, "HELP_MENU_CONTROLS"), 11);
        this.addItem(Game.localizer.get(Language.activeLanguage, "HELP_MENU_GAME_MODES"), 3);
        this.addItem(Game.localizer.get(Language.activeLanguage, "ID_AUTHORS"), 15);
        this.layout();
        this.setButtons(DisplayInfo.okButton, DisplayInfo.okButtonPressed, DisplayInfo.backButton, DisplayInfo.backButtonPressed);
        this.addLabel(new Label(Game.localizer.get(Language.activeLanguage, "ID_HELP")));
        // Opens the control help at once, so it is shown on top before the user picks anything.
        this.openOption(0);
    }
    
    public final void openOption(final int index) {
        if (index == 0) {
            // The box spans the screen width minus marginX on each side, starting at
            // DialogLayout.top.
            final MessageBox mb = new MessageBox(DialogLayout.marginX, DialogLayout.top, Game.screenWidth - 2 * DialogLayout.marginX, DialogLayout.height, true, this);
            String helpText = "";
            switch (index) {
                case 0: {
                    mb.addLabel(new Label(Game.localizer.get(Language.activeLanguage, "HELP_MENU_CONTROLS")));
                    break;
                }
            }
            switch (index) {
                case 0: {
                    // Touch devices get the HELP_CONTROLS_TS text; other devices get
                    // TID_HELP_CONTROLS.
                    helpText = Game.localizer.get(Language.activeLanguage, Game.touchEnabled ? "HELP_CONTROLS_TS" : "TID_HELP_CONTROLS");
                    this.layout();
                    break;
                }
            }
            mb.setButtons(null, null, DisplayInfo.backButton, DisplayInfo.backButtonPressed);
            mb.build();
            mb.setText(helpText, "+");
            Screen.show(mb);
        }
        else if (index == 1) {
            Screen.show(new ModeMenu());
        }
        else if (index == 2) {
            final CreditsDialog dlg = new CreditsDialog();
            dlg.setParent(this);
            Screen.show(dlg);
        }
    }
    
    public final boolean goBack() {
        // Any screenMode other than 3 sends back to PauseMenu.
        if (Game.screenMode != 3) {
            Screen.show(new PauseMenu());
        }
        else {
            Screen.show(new MainMenuScreen());
        }
        return true;
    }
    
    public final boolean confirm() {
        // The highlighted list position is passed straight to openOption, so list order must match
        // the index checks there.
        this.openOption(this.selectedIndex);
        return true;
    }
}
