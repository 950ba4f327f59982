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

public final class TimeAttackResults extends ScrollScreen
{

    public TimeAttackResults()
    {
        int raceTime = RaceTrack.vehicle.get(0).getTime();
        int i = RaceTrack.trackIndex * 3 + RaceTrack.mode;
        int goldTime = RaceTrack.goldTimes[i];
        int silverTime = RaceTrack.silverTimes[i];
        int bronzeTime = RaceTrack.bronzeTimes[i];
        if(goldTime - raceTime > 0)
        {
            medalImage = SpriteLoader.load("/gold_medal.png");
            medalText = Game.Localizer.getText(Language.strings, "TID_TIME_ATTACK_GOLD");
        } else
        if(silverTime - raceTime > 0)
        {
            medalImage = SpriteLoader.load("/silver_medal.png");
            medalText = Game.Localizer.getText(Language.strings, "TID_TIME_ATTACK_SILVER");
        } else
        if(bronzeTime - raceTime > 0)
        {
            medalImage = SpriteLoader.load("/bronze_medal.png");
            medalText = Game.Localizer.getText(Language.strings, "TID_TIME_ATTACK_BRONZE");
        } else
        {
            medalText = Game.Localizer.getText(Language.strings, "TID_TIME_ATTACK_NO");
        }
        medalLines = InputEvent.wrapText(medalText, "+", Game.width, 2);
        Screen.show(this);
        lastTime = RaceTrack.vehicle.get(0).getTime();
        if(bestTime == 0L || bestTime > lastTime)
            bestTime = lastTime;
        addControl(new Label(Game.Localizer.getText(Language.strings, "ID_TIMEATTACK_RESULTS")));
        Game.Localizer.getText(Language.strings, "ID_TIME_ATTACK_NEW_RECORD");
        timeText = InputEvent.formatTime(lastTime);
        setup(DisplayInfo.titleBar, DisplayInfo.footerBar, null, null);
    }

    public void paint()
    {
        int i = Game.font.getHeight();
        int j = Game.height / 3;
        if(DisplayInfo.headerImage != null)
            j = DisplayInfo.headerImage.getHeight();
        InputEvent.drawText(Game.Localizer.getText(Language.strings, "TID_TIME_ATTACK_TOTAL_TIME"), 0, j, 36, 0);
        j += (i * 3) / 2;
        InputEvent.drawText(Game.font.fit(timeText), Game.width >> 1, j, 33, 0);
        j += i;
        if(medalImage != null)
        {
            SpriteRenderer.drawSprite(medalImage, Game.width >> 1, j, 17);
            j += medalImage.getHeight();
        }
        j += i;
        TimeAttackResults self = this;
        i = Game.fontMetrics.getLineSpacing();
        SpriteRenderer.fillRect(0, 0, Game.width, Game.height);
        for(int k = 0; k < self.medalLines.size(); k++)
            InputEvent.drawText((String)self.medalLines.elementAt(k), Game.width >> 1, j + k * i, 17, 2);

    }

    public boolean confirm()
    {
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
