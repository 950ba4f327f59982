/*
 * Runs the race as a game state. start prepares career data, the shared race data and a time-based
 * random seed. loadStep then loads a track one step per call, and setupControls lays out the
 * on-screen buttons. update and render hand each frame to RaceTrack. Touch and key handlers turn
 * input into the four public static pressed flags, which RaceTrack.tick reads alongside the
 * hardware keys, and into the shared GameState.pausePressed flag, whose release leads to the pause
 * menu.
 */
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
import javax.microedition.lcdui.Canvas;

public final class RaceScreen extends GameState
{
  /**
   * Track data stream opened by loadStep step 0 and read in step 2; it stays null if the resource
   * could not be opened, and the later steps then skip their work.
   */
  private DataInputStream stream;
  /**
   * Step counter for loadStep, from 0 to 4; reset returns it to 0 so the next track starts again
   * from the open step.
   */
  private int loadState;
  /**
   * Button images in the order left, right, accelerate, brake; null when touch is off, and render
   * and onTouch index it by these positions.
   */
  private Sprite[] touchButtons;
  private int leftX;
  private int leftY;
  private int rightX;
  private int rightY;
  private int accelX;
  private int accelY;
  private int touchTimer;
  private int brakeY;
  /**
   * Pressed flags written by onTouch and read by RaceTrack.tick together with the matching
   * hardware keys.
   */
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
    // The cast to int happens before the modulo, so the seed lies between -999 and 999 rather than
    // only 0 to 999.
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

  /**
   * Does one step of the track load per call and returns 1 when the step went well, or 0 when the
   * resource is missing or a step throws. Step 0 opens the stream, step 1 does no work, step 2
   * parses the track into RaceTrack and step 3 resets the race. Once loadState is 4, further calls
   * change nothing and return 1.
   */
  public final int loadStep(String trackPath)
  {
    try
    {
      if (this.loadState == 0)
      {
        InputStream in;
        if ((in = Resources.open(trackPath)) == null)
        {
          System.out.println(new StringBuffer().append("is = NULL !!!  ").append(trackPath).toString());
          // Advancing here means later calls continue with a null stream, so steps 2 and 3 do
          // nothing instead of throwing.
          this.loadState = 1;
          return 0;
        }
        this.stream = new DataInputStream(in);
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
    catch (Exception e)
    {
      ErrorReporter.report(16, new StringBuffer().append("Engine ").append(trackPath).append(" loading error!!!").toString());
      System.out.println(new StringBuffer().append("Err message = ").append(e.getMessage()).toString());
      e.printStackTrace();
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
      // Reads the height of the tachometer image that RaceTrack.resetRace loads, so the track load
      // must have passed step 3 first. The left and right buttons sit above the pause button, the
      // tachometer and two font lines. With a 320 high screen, a 40 high pause button, a 60 high
      // tacho, 50 high buttons and a 16 high font, leftY is 320 - 40 - 60 - 50 - 32 = 138.
      this.leftY = (Game.screenHeight - DisplayInfo.pauseButton.getHeight() - RaceTrack.tachoImage.getHeight() - this.touchButtons[0].getHeight() - (Game.font.getHeight() << 1));
      this.rightX = (Game.screenWidth - this.touchButtons[1].getWidth());
      this.rightY = this.leftY;
      this.touchTimer = 0;
      // Accelerate is right-aligned directly above the right button, using the right button
      // image's size; brake goes in the bottom-left corner.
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

  public final void update(long dt)
  {
    RaceTrack.tick((int)dt);
  }

  public final void render()
  {
    try
    {
      // HUD errors are swallowed here so the pause button below is still drawn every frame.
      RaceTrack.drawHud();
    }
    catch (Exception e)
    {
      e.getMessage();
    }
    if (GameState.pausePressed)
      SpriteRenderer.draw(DisplayInfo.pauseButtonPressed, Game.screenWidth, Game.screenHeight, 40);
    else
      SpriteRenderer.draw(DisplayInfo.pauseButton, Game.screenWidth, Game.screenHeight, 40);
    // Touch buttons appear only while the race is running. In mode 1 no steering buttons are
    // drawn, and RaceTrack.tick ignores steering in that mode.
    if ((Game.touchEnabled) && (RaceTrack.raceEngine.raceState == 1))
    {
      if (RaceTrack.mode != 1)
      {
        SpriteRenderer.draw(this.touchButtons[0], this.leftX, this.leftY, 20);
        SpriteRenderer.draw(this.touchButtons[1], this.rightX, this.rightY, 20);
      }
      // The accelerate (boost) button blinks while the boost is ready
      if ((RaceTrack.raceEngine.getPlayer().getBoostLevel() >= 4096L) && (Game.now() % 400L < 200L))
        SpriteRenderer.draw(this.touchButtons[2], this.accelX, this.accelY, 20);
      SpriteRenderer.draw(this.touchButtons[3], 0, this.brakeY, 20);
    }
  }

  /**
   * Action 1 is handled as a press that sets the flag of every button under the point, and action
   * 0 as a release. Any exception is swallowed, for example when touchButtons is null, so a
   * failing touch is simply ignored.
   */
  public final void onTouch(TouchEvent e)
  {
    try
    {
      if (e.action == 1)
      {
        // A press in the bottom-right pause area only arms pausePressed and returns, so it never
        // reaches the driving buttons.
        if ((e.y > Game.screenHeight - DisplayInfo.pauseButton.getHeight()) && (e.x > Game.screenWidth - DisplayInfo.pauseButton.getWidth()))
        {
          GameState.pausePressed = true;
          return;
        }
        GameState.pausePressed = false;
        if (RaceTrack.mode != 1)
        {
          if ((e.x >= this.leftX) && (e.x <= this.leftX + this.touchButtons[0].getWidth()) && (e.y >= this.leftY) && (e.y <= this.leftY + this.touchButtons[0].getHeight()))
            leftPressed = true;
          if ((e.x >= this.rightX) && (e.x <= this.rightX + this.touchButtons[0].getWidth()) && (e.y >= this.rightY) && (e.y <= this.rightY + this.touchButtons[0].getHeight()))
            rightPressed = true;
        }
        if ((e.x >= this.accelX) && (e.x <= this.accelX + this.touchButtons[2].getWidth()) && (e.y >= this.accelY) && (e.y <= this.accelY + this.touchButtons[2].getHeight()))
        {
          accelPressed = true;
          // Pressing accelerate also calls skipSpeedThreshold on car 0 when the engine state is 1
          // and that car uses manual gears, the same as the UP key in onKey.
          if ((RaceTrack.raceEngine.getState() == 1) && (RaceTrack.raceEngine.getCar(0).hasManualGears()))
            RaceTrack.raceEngine.getCar(0).skipSpeedThreshold();
        }
        if ((e.x >= 0) && (e.x <= 0 + this.touchButtons[3].getWidth()) && (e.y >= this.brakeY) && (e.y <= this.brakeY + this.touchButtons[3].getHeight()))
          brakePressed = true;
        if ((e.x >= Game.screenWidth / 2 - DisplayInfo.centerIcon.getWidth() / 2) && (e.x <= Game.screenWidth / 2 + DisplayInfo.centerIcon.getWidth() / 2))
        {
          if ((e.y >= Game.screenHeight / 2 - DisplayInfo.centerIcon.getHeight() / 2) && (e.y <= Game.screenHeight / 2 + DisplayInfo.centerIcon.getHeight() / 2))
            System.out.println("=================P:PPPPP::::PPPPP===============================");
        }
      }
      else if (e.action == 0)
      {
        // The menu opens only if the release lands in the pause area after a press there. Any
        // other release clears all four driving flags at once.
        if ((GameState.pausePressed) && (e.y > Game.screenHeight - DisplayInfo.pauseButton.getHeight()) && (e.x > Game.screenWidth - DisplayInfo.pauseButton.getWidth()))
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
    catch (Exception ex)
    {
    }
  }

  /**
   * A press of UP calls skipSpeedThreshold on the player in manual-gear races, and a press of the
   * pause key arms pause. Releasing the pause key opens the pause menu, but only while
   * Screen.getCurrent() returns null.
   */
  public final void onKey(InputEvent e)
  {
    if (e.pressed)
    {
      if ((e.keyCode == Canvas.UP) && (RaceTrack.raceEngine.getState() == 1) && (RaceTrack.raceEngine.getCar(0).hasManualGears()))
        RaceTrack.raceEngine.getCar(0).skipSpeedThreshold();
      if ((Screen.getCurrent() == null) && (e.keyCode == Game.pauseKey))
        GameState.pausePressed = true;
      if (e.keyCode == Canvas.KEY_NUM8)
        System.out.println("K 8");
    }
    else if ((Screen.getCurrent() == null) && (e.keyCode == Game.pauseKey))
    {
      GameState.pausePressed = false;
      Screen.show(new PauseMenu());
    }
  }
}
