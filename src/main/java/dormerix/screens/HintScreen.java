/*
 * Holds the table of hint text keys and a static showHint that puts one hint into a HintDialog
 * with OK and back buttons, passing along the two screens and a title key. The screen draws text
 * at a fixed height above the bottom and refuses goBack and confirm by returning false. Touches
 * set steering flags in Controls: an action-1 touch sets leftHeld in the upper area or rightHeld
 * in the lower one, and any other action clears all four held flags.
 */
package dormerix.screens;

import dormerix.core.Game;
import dormerix.core.InputEvent;
import dormerix.core.TouchEvent;
import dormerix.ui.Dialog;
import dormerix.ui.Screen;
import dormerix.input.Controls;
import dormerix.system.DisplayInfo;
import dormerix.system.Language;
import java.util.Vector;

public final class HintScreen extends BaseScreen
{
    /**
     * Indexed by hintIndex. singleRaceHint (5) and timeAttackHint (6) select
     * ID_HINT_ENTER_SINGLE_RACE and ID_HINT_ENTER_TIME_ATTACK.
     */
    private static String[] hintKeys;
    public static int singleRaceHint;
    public static int timeAttackHint;
    
    /**
     * hintIndex must be from 0 to 32, since there are 33 keys. An index outside that range throws
     * ArrayIndexOutOfBoundsException before any dialog is shown.
     */
    public static void showHint(final Screen next, final Screen other, final int hintIndex, final String titleKey) {
        final Dialog dlg = new HintDialog(next, other, titleKey);
        dlg.setButtons(DisplayInfo.okButton, DisplayInfo.okButtonPressed, DisplayInfo.backButton, DisplayInfo.backButtonPressed);
        dlg.build();
        // Cancelable is turned off after build, so the dialog can only be closed through its
        // buttons.
        dlg.setCancelable(false);
        dlg.setText(Game.localizer.get(Language.activeLanguage, HintScreen.hintKeys[hintIndex]));
        Screen.show(dlg);
    }
    
    public final void paint() {
        final int ypos = Game.screenHeight - 60;
        // The text sits 60 + 94 pixels above the bottom. For example, a screen 320 high gives y =
        // 166.
        final int currentY = ypos - 94;
        InputEvent.drawText((Vector)null, Game.screenWidth >> 1, currentY, 3, 2);
    }
    
    public final boolean goBack() {
        return false;
    }
    
    public final boolean confirm() {
        return false;
    }
    
    public final void scrollBy(final int amount) {
        super.scrollBy(amount);
    }
    
    public final void onShow() {
        this.scrollOffset = 0;
        // Each showing restarts at offset 0 and scrolls toward scrollLimit.
        this.scrollTarget = this.scrollLimit;
    }
    
    public final boolean onTouch(final TouchEvent event) {
        // The base handling runs first; this method then always returns true, so the touch counts
        // as handled.
        super.onTouch(event);
        if (event.action == 1) {
            final int ypos = event.y;
            final int btnHeight = 94;
            final int heightOfTouchRect = Game.screenHeight - 60 - btnHeight * 2;
            // Splits the screen halfway between the touch-rect height and the bottom. For example,
            // with a height of 320, heightOfTouchRect = 320 - 60 - 188 = 72, so the split is at
            // (72 + 320) / 2 = 196.
            final int opos = (heightOfTouchRect + Game.screenHeight) / 2;
            if (ypos < opos) {
                Controls.leftHeld = true;
            }
            else {
                Controls.rightHeld = true;
            }
        }
        else {
            // Any action other than 1 releases every direction, so no steering flag stays stuck
            // after the finger lifts.
            Controls.downHeld = false;
            Controls.upHeld = false;
            Controls.rightHeld = false;
            Controls.leftHeld = false;
        }
        return true;
    }
    
    static {
        HintScreen.singleRaceHint = 5;
        HintScreen.timeAttackHint = 6;
        HintScreen.hintKeys = new String[] { "ID_HINT_HOTSEAT", "ID_HINT_ENTER_CHAMPIONSHIPS", "ID_HINT_ENTER_CAREER_SCREEN", "ID_HINT_ENTER_GARAGE", "ID_HINT_MULTIPLAYER", "ID_HINT_ENTER_SINGLE_RACE", "ID_HINT_ENTER_TIME_ATTACK", "ID_HINT_LOCAL_RESULTS", "ID_HINT_WORLD_RESULTS", "ID_HINT_ENTER_SYNCHRONIZATION", "ID_HINT_END_OF_CHAMPIONSHIPS", "ID_GAME_OVER", "ID_HINT_START_LEAGUE1", "ID_HINT_START_LEAGUE2", "ID_HINT_START_LEAGUE3", "ID_HINT_PROMOTED_TO_NEXT_LEAGUE1", "ID_HINT_PROMOTED_TO_NEXT_LEAGUE2", "ID_HINT_FAILED_TO_PROMOTE", "ID_HINT_PROMOTED_TO_NEXT_LEAGUE1B", "ID_HINT_PROMOTED_TO_NEXT_LEAGUE2B", "ID_HINT_FAILED_CHAMPIONSHIPS", "ID_HINT_GOLD_IN_CHAMPIONSHIPS", "ID_HINT_NOT_IN_DEMO", "ID_HINT_QUALIFICATIONS", "ID_HINT_SPONSORED_KART1", "ID_HINT_SPONSORED_KART2", "ID_HINT_SILVER_IN_CHAMPIONSHIPS", "ID_HINT_BRONZE_IN_CHAMPIONSHIPS", "ID_HINT_NO_TROPHY_IN_CHAMPIONSHIPS", "ID_HINT_WATCH_YOUR_TYRES", "ID_HINT_WATCH_YOUR_DAMAGES", "ID_HINT_YOU_DESTROYED_CAR", "ID_HINT_YOUR_TYRES_EXPLODED" };
    }
}
