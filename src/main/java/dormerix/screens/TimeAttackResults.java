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
        int i = RaceTrack.trackIndex / 3 * 3 + RaceTrack.mode;
        int goldTime = RaceTrack.goldTimes[i];
        int silverTime = RaceTrack.silverTimes[i];
        int bronzeTime = RaceTrack.bronzeTimes[i];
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
        if(bestTime == 0L || bestTime > lastTime)
            bestTime = lastTime;
        addLabel(new Label(Game.localizer.get(Language.activeLanguage, "ID_TIMEATTACK_RESULTS")));
        if(bestTime == lastTime)
            medalLines.addElement(Game.localizer.get(Language.activeLanguage, "ID_TIME_ATTACK_NEW_RECORD"));
        timeText = InputEvent.formatTime(lastTime);
        setButtons(DisplayInfo.okButton, DisplayInfo.okButtonPressed, null, null);
    }

    public void paint()
    {
        int i = Game.font.getHeight();
        int j = Game.screenHeight / 3;
        if(DisplayInfo.headerImage != null)
            j = DisplayInfo.headerImage.getHeight();
        InputEvent.drawText(Game.localizer.get(Language.activeLanguage, "TID_TIME_ATTACK_TOTAL_TIME"), 0, j, 36, 0);
        j += (i * 3) / 2;
        InputEvent.drawText(Game.font.format(timeText), Game.screenWidth >> 1, j, 33, 0);
        j += i;
        if(medalImage != null)
        {
            SpriteRenderer.draw(medalImage, Game.screenWidth >> 1, j, 17);
            j += medalImage.getHeight();
        }
        j += i;
        TimeAttackResults self = this;
        i = Game.smallFont.getLineHeight();
        SpriteRenderer.setClip(0, 0, Game.screenWidth, Game.screenHeight);
        for(int k = 0; k < self.medalLines.size(); k++)
            InputEvent.drawText((String)self.medalLines.elementAt(k), Game.screenWidth >> 1, j + k * i, 17, 2);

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
