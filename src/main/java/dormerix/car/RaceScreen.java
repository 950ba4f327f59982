package dormerix.car;

import dormerix.core.ErrorReporter;
import dormerix.core.Game;
import dormerix.core.InputEvent;
import dormerix.core.Random2;
import dormerix.core.TouchEvent;
import dormerix.graphics.Sprite;
import dormerix.graphics.SpriteLoader;
import dormerix.graphics.SpriteRenderer;
import dormerix.screens.PauseMenu;
import dormerix.state.GameState;
import dormerix.system.DisplayInfo;
import dormerix.system.Resources;
import dormerix.ui.Screen;
import java.io.DataInputStream;
import java.io.InputStream;

public final class RaceScreen extends GameState
{
  private DataInputStream stream;
  private int loadState;
  private Sprite[] touchButtons;
  private int leftX;
  private int leftY;
  private int rightX;
  private int rightY;
  private int accelX;
  private int accelY;
  private int touchTimer;
  private int brakeY;
  public static boolean accelPressed = false;
  public static boolean brakePressed = false;
  public static boolean leftPressed = false;
  public static boolean rightPressed = false;

  public RaceScreen()
  {
    this.stream = null;
    this.loadState = 0;
    this.touchButtons = null;
  }

  public final int start()
  {
    CareerState.resetCareer();
    CareerState.load();
    Game.context.prepare();
    RaceData.init();
    Random2.reset();
    Random2.setSeed((int)System.currentTimeMillis() % 1000);
    return RaceTrack.initHints();
  }

  public final int reset()
  {
    SpriteLoader.releaseAll();
    this.stream = null;
    this.loadState = 0;
    return 1;
  }

  public final int loadStep(String paramString)
  {
    try
    {
      if (this.loadState == 0)
      {
        InputStream localInputStream;
        if ((localInputStream = Resources.open(paramString)) == null)
        {
          System.out.println(new StringBuffer().append("is = NULL !!!  ").append(paramString).toString());
          this.loadState = 1;
          return 0;
        }
        this.stream = new DataInputStream(localInputStream);
        this.loadState = 1;
      }
      else if (this.loadState == 1)
      {
        this.loadState = 2;
      }
      else if (this.loadState == 2)
      {
        if (this.stream != null)
          RaceTrack.loadTrack(this.stream);
        this.loadState = 3;
      }
      else if (this.loadState == 3)
      {
        if (this.stream != null)
          RaceTrack.resetRace();
        this.loadState = 4;
      }
      return 1;
    }
    catch (Exception localException)
    {
      ErrorReporter.report(16, new StringBuffer().append("Engine ").append(paramString).append(" loading error!!!").toString());
      System.out.println(new StringBuffer().append("Err message = ").append(localException.getMessage()).toString());
      localException.printStackTrace();
    }
    return 0;
  }

  public final int setupControls()
  {
    Game.screenMode = 4;
    Game.applyScreenMode();
    if (Game.touchEnabled)
    {
      this.touchButtons = new Sprite[4];
      this.touchButtons[0] = SpriteLoader.load("/Touch_left.png");
      this.touchButtons[1] = SpriteLoader.load("/Touch_right.png");
      this.touchButtons[2] = SpriteLoader.load("/Touch_accel.png");
      this.touchButtons[3] = SpriteLoader.load("/Touch_Brake.png");
      this.leftX = 0;
      this.leftY = (Game.screenHeight - DisplayInfo.pauseButton.getHeight() - RaceTrack.tachoImage.getHeight() - this.touchButtons[0].getHeight() - (Game.font.getHeight() << 1));
      this.rightX = (Game.screenWidth - this.touchButtons[1].getWidth());
      this.rightY = this.leftY;
      this.touchTimer = 0;
      this.accelX = (Game.screenWidth - this.touchButtons[1].getWidth());
      this.accelY = (this.leftY - this.touchButtons[1].getHeight());
      this.brakeY = (Game.screenHeight - this.touchButtons[3].getHeight());
    }
    else
    {
      this.touchButtons = null;
    }
    return 1;
  }

  public final void update(long paramLong)
  {
    RaceTrack.tick((int)paramLong);
  }

  public final void render()
  {
    try
    {
      RaceTrack.drawHud();
    }
    catch (Exception localException)
    {
      localException.getMessage();
    }
    if (GameState.pausePressed)
      SpriteRenderer.draw(DisplayInfo.pauseButtonPressed, Game.screenWidth, Game.screenHeight, 40);
    else
      SpriteRenderer.draw(DisplayInfo.pauseButton, Game.screenWidth, Game.screenHeight, 40);
    if ((Game.touchEnabled) && (RaceTrack.raceEngine.raceState == 1))
    {
      if (RaceTrack.mode != 1)
      {
        SpriteRenderer.draw(this.touchButtons[0], 0, this.leftY, 20);
        SpriteRenderer.draw(this.touchButtons[1], this.rightX, this.rightY, 20);
      }
      long l;
      // The accelerate button blinks once the player is fast enough
      if (((l = RaceTrack.raceEngine.getPlayer().getBoostLevel()) >= 4096L) && (Game.now() % 400L < 200L))
        SpriteRenderer.draw(this.touchButtons[2], this.accelX, this.accelY, 20);
      SpriteRenderer.draw(this.touchButtons[3], 0, this.brakeY, 20);
    }
  }

  public final void onTouch(TouchEvent paramTouchEvent)
  {
    try
    {
      if (paramTouchEvent.action == 1)
      {
        int i;
        if ((paramTouchEvent.y > Game.screenHeight - DisplayInfo.pauseButton.getHeight()) && (paramTouchEvent.x > Game.screenWidth - DisplayInfo.pauseButton.getWidth()))
        {
          GameState.pausePressed = true;
          return;
        }
        GameState.pausePressed = false;
        if (RaceTrack.mode != 1)
        {
          if ((paramTouchEvent.x >= 0) && (paramTouchEvent.x <= 0 + this.touchButtons[0].getWidth()) && (paramTouchEvent.y >= this.leftY) && (paramTouchEvent.y <= this.leftY + this.touchButtons[0].getHeight()))
            leftPressed = true;
          if ((paramTouchEvent.x >= this.rightX) && (paramTouchEvent.x <= this.rightX + this.touchButtons[0].getWidth()) && (paramTouchEvent.y >= this.rightY) && (paramTouchEvent.y <= this.rightY + this.touchButtons[0].getHeight()))
            rightPressed = true;
        }
        if ((paramTouchEvent.x >= this.accelX) && (paramTouchEvent.x <= this.accelX + this.touchButtons[2].getWidth()) && (paramTouchEvent.y >= this.accelY) && (paramTouchEvent.y <= this.accelY + this.touchButtons[2].getHeight()))
        {
          accelPressed = true;
          if ((RaceTrack.raceEngine.getState() == 1) && (RaceTrack.raceEngine.getCar(0).hasManualGears()))
            RaceTrack.raceEngine.getCar(0).skipSpeedThreshold();
        }
        if ((paramTouchEvent.x >= 0) && (paramTouchEvent.x <= 0 + this.touchButtons[3].getWidth()) && (paramTouchEvent.y >= this.brakeY) && (paramTouchEvent.y <= this.brakeY + this.touchButtons[3].getHeight()))
          brakePressed = true;
        if ((paramTouchEvent.x >= (i = Game.screenWidth / 2 - DisplayInfo.centerIcon.getWidth() / 2)) && (paramTouchEvent.x <= (i = Game.screenWidth / 2 + DisplayInfo.centerIcon.getWidth() / 2)))
        {
          if ((paramTouchEvent.y >= (i = Game.screenHeight / 2 - DisplayInfo.centerIcon.getHeight() / 2)) && (paramTouchEvent.y <= (i = Game.screenHeight / 2 + DisplayInfo.centerIcon.getHeight() / 2)))
            System.out.println("=================P:PPPPP::::PPPPP===============================");
        }
      }
      else if (paramTouchEvent.action == 0)
      {
        int j;
        if ((GameState.pausePressed) && (paramTouchEvent.y > (j = Game.screenHeight - DisplayInfo.pauseButton.getHeight())) && (paramTouchEvent.x > (j = Game.screenWidth - DisplayInfo.pauseButton.getWidth())))
        {
          GameState.pausePressed = false;
          Screen.show(new PauseMenu());
        }
        else
        {
          leftPressed = false;
          rightPressed = false;
          accelPressed = false;
          brakePressed = false;
        }
      }
    }
    catch (Exception localException)
    {
    }
  }

  public final void onKey(InputEvent paramInputEvent)
  {
    if (paramInputEvent.pressed)
    {
      if ((paramInputEvent.keyCode == 1) && (RaceTrack.raceEngine.getState() == 1) && (RaceTrack.raceEngine.getCar(0).hasManualGears()))
        RaceTrack.raceEngine.getCar(0).skipSpeedThreshold();
      if ((Screen.getPopup() == null) && (paramInputEvent.keyCode == Game.pauseKey))
        GameState.pausePressed = true;
      if (paramInputEvent.keyCode == 56)
        System.out.println("K 8");
    }
    else if ((Screen.getPopup() == null) && (paramInputEvent.keyCode == Game.pauseKey))
    {
      GameState.pausePressed = false;
      Screen.show(new PauseMenu());
    }
  }
}
