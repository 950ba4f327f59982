/*
 * Grades a time-attack run against the gold, silver and bronze limits for its track group and
 * mode, then loads the matching medal and message. A static best time is kept and flags a new
 * record. paint lays out the total time, the medal and the wrapped lines, and confirm clears the
 * shown screen and exits.
 */
package dormerix.screens;

import java.util.Vector;

import dormerix.core.Game;
import dormerix.core.InputEvent;
import dormerix.car.RaceTrack;
import dormerix.graphics.Sprite;
import dormerix.graphics.SpriteLoader;
import dormerix.graphics.SpriteRenderer;
import dormerix.system.DisplayInfo;
import dormerix.system.Language;
import dormerix.ui.Label;
import dormerix.ui.Screen;

public final class TimeAttackResults extends BaseScreen
{

    public TimeAttackResults()
    {
        int raceTime = RaceTrack.raceEngine.getCar(0).getLastLapTime();
        // Tracks are grouped in threes, and the mode picks the entry within a group: track 4 in
        // mode 1 gives 4 / 3 * 3 + 1 = 4.
        int medalIndex = RaceTrack.trackIndex / 3 * 3 + RaceTrack.mode;
        int goldTime = RaceTrack.goldTimes[medalIndex];
        int silverTime = RaceTrack.silverTimes[medalIndex];
        int bronzeTime = RaceTrack.bronzeTimes[medalIndex];
        // A medal needs a time strictly below its limit. A run equal to the gold limit falls to
        // silver if it is under the silver limit.
        if(goldTime - raceTime > 0)
        {
            medalImage = SpriteLoader.load("/gold_medal.png");
            medalText = Game.localizer.get(Language.activeLanguage, "TID_TIME_ATTACK_GOLD");
        } else
        if(silverTime - raceTime > 0)
        {
            medalImage = SpriteLoader.load("/silver_medal.png");
            medalText = Game.localizer.get(Language.activeLanguage, "TID_TIME_ATTACK_SILVER");
        } else
        if(bronzeTime - raceTime > 0)
        {
            medalImage = SpriteLoader.load("/bronze_medal.png");
            medalText = Game.localizer.get(Language.activeLanguage, "TID_TIME_ATTACK_BRONZE");
        } else
        {
            medalText = Game.localizer.get(Language.activeLanguage, "TID_TIME_ATTACK_NO");
        }
        medalLines = InputEvent.wrapText(medalText, "+", Game.screenWidth, 2);
        Screen.show(this);
        lastTime = RaceTrack.raceEngine.getCar(0).getLastLapTime();
        // The static best survives between runs. A value of 0 means none is stored yet, so the
        // first run always sets it.
        if(bestTime == 0L || bestTime > lastTime)
            bestTime = lastTime;
        addLabel(new Label(Game.localizer.get(Language.activeLanguage, "ID_TIMEATTACK_RESULTS")));
        // The record line appears when this run set or matched the stored best.
        if(bestTime == lastTime)
            medalLines.addElement(Game.localizer.get(Language.activeLanguage, "ID_TIME_ATTACK_NEW_RECORD"));
        timeText = InputEvent.formatTime(lastTime);
        setButtons(DisplayInfo.okButton, DisplayInfo.okButtonPressed, null, null);
    }

    public void paint()
    {
        int lineHeight = Game.font.getHeight();
        // The layout starts a third of the way down, or just under the header image when there is
        // one.
        int y = Game.screenHeight / 3;
        if(DisplayInfo.headerImage != null)
            y = DisplayInfo.headerImage.getHeight();
        InputEvent.drawText(Game.localizer.get(Language.activeLanguage, "TID_TIME_ATTACK_TOTAL_TIME"), 0, y, 36, 0);
        y += (lineHeight * 3) / 2;
        InputEvent.drawText(Game.font.format(timeText), Game.screenWidth >> 1, y, 33, 0);
        y += lineHeight;
        if(medalImage != null)
        {
            SpriteRenderer.draw(medalImage, Game.screenWidth >> 1, y, 17);
            y += medalImage.getHeight();
        }
        y += lineHeight;
        lineHeight = Game.smallFont.getLineHeight();
        SpriteRenderer.setClip(0, 0, Game.screenWidth, Game.screenHeight);
        // The wrapped lines, including any record notice, use the small font's line height.
        for(int k = 0; k < medalLines.size(); k++)
            InputEvent.drawText((String)medalLines.elementAt(k), Game.screenWidth >> 1, y + k * lineHeight, 17, 2);

    }

    public boolean confirm()
    {
        Screen.show(null);
        Game.exitScreen();
        return true;
    }

    public boolean goBack()
    {
        return false;
    }

    private Vector medalLines;
    private String medalText;
    private String timeText;
    private Sprite medalImage;
    private static long lastTime = 0L;
    private static long bestTime = 0L;

}
