/*
 * Holds the static state of one race session and drives it. loadTrack sets up the projection from
 * the screen size and parses the level. resetRace spawns scenery when the level changes and sets
 * car count, gears and handling for the current mode and difficulty. tick advances the race each
 * frame from the keys and the RaceScreen touch flags, and drawHud draws the countdown and the HUD
 * for the mode. Race state 0 is the countdown, 1 is running and 2 is finished, and elapsedMs
 * restarts at each change so it times the current phase.
 */
package dormerix.car;

import dormerix.core.Game;
import dormerix.core.InputEvent;
import dormerix.graphics.Sprite;
import dormerix.graphics.SpriteLoader;
import dormerix.graphics.SpriteRenderer;
import dormerix.screens.FourteenMileResult;
import dormerix.screens.RaceResults;
import dormerix.screens.TimeAttackResults;
import dormerix.system.Language;
import dormerix.ui.Screen;
import java.io.DataInputStream;
import java.util.Vector;

public final class RaceTrack
{
  public static Engine engine = new Engine();
  public static Vector hintMessages = new Vector();

  // Unused tables
  static
  {
    new Vector();
    int[] nTachoSpeed = { 200, 100, 80, 60, 50, 40, 20, 10, 0, 0, 0, 0 };
    int[] nrPGear = { 560, 480, 400, 320, 240, 160, 80, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
  }

  /**
   * Points per finishing place, highest for index 0; entries after the eighth are 0.
   */
  public static final int[] placePoints = { 8, 7, 6, 5, 4, 3, 2, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
  /**
   * Medal limits in the same unit as elapsedMs and lap times. drawHud reads them at trackIndex / 3
   * * 3 + mode, so with mode 2 and trackIndex 4 it uses index 5: gold 200000, silver 210000,
   * bronze 225000.
   */
  public static final int[] goldTimes = { 200000, 20000, 200000, 200000, 20000, 200000, 200000, 20000, 200000, 200000, 20000, 200000, 200000, 20000, 200000 };
  public static final int[] silverTimes = { 25000, 25000, 210000, 25000, 25000, 210000, 25000, 25000, 210000, 25000, 25000, 210000, 25000, 25000, 210000 };
  public static final int[] bronzeTimes = { 30000, 30000, 225000, 30000, 30000, 225000, 30000, 30000, 225000, 30000, 30000, 225000, 30000, 30000, 225000 };
  public static int[] eventModes = { 0, 0, 0, 0, 0, 0, 0, 0, 0 };
  public static int[] trackLengths = { 131072000, 61440000, 122880000, 131072000, 61440000, 131072000, 131072000, 61440000, 131072000, 144588800, 61440000, 144588800, 139264000, 61440000, 139264000 };
  public static int lapCount = 3;
  private static Sprite[] startImages = null;
  public static Sprite tachoImage = null;
  /**
   * Timer set to 1 by startCountdown; tick adds each frame's dt and clears it once it passes 2000.
   */
  private static int countdownTicks = 0;
  public static boolean paused = false;
  /**
   * Time within the current race phase; tick adds dt while not paused and resets it when the race
   * starts and when it finishes.
   */
  private static int elapsedMs = 0;
  private static long playerSpeed = 0L;
  public static int gameType = 0;
  public static int mode = 0;
  public static int trackIndex = 0;
  public static RaceEngine raceEngine = new RaceEngine();
  public static int score;
  private static Hud hud = new Hud();

  public static void loadTrack(DataInputStream in)
  {
    // The horizon is at a quarter of the screen height, with the vanishing row just below it. With
    // a 320 high screen, horizonY is 80, vanishingRow is 82 and focalDistance is 120. On a 40 high
    // screen both rows come out as 10, so the guard moves vanishingRow to 11 to keep it strictly
    // below.
    int horizonY = 80 * Game.screenHeight / 320;
    int vanishingRow;
    if ((vanishingRow = 82 * Game.screenHeight / 320) <= horizonY)
      vanishingRow = horizonY + 1;
    int focalDistance = 38400 / Game.screenHeight;
    // The width scale is 4096 on a 240 wide screen and grows in proportion, so 480 gives 8192.
    raceEngine.setupTrack(Game.screenWidth, Game.screenHeight, horizonY, vanishingRow, focalDistance, Game.screenWidth * 4096 / 240, 21);
    raceEngine.loadLevel(in, trackIndex);
  }

  public static void resetRace()
  {
    // Rewinds the loaded track to its start section before the rest of the setup.
    raceEngine.getTrackData().reset(raceEngine.getTrackData().startSection);
    int level = trackIndex;
    // Mode 1 always uses level 10 for the scenery check, whatever trackIndex is.
    if (mode == 1)
      level = 10;
    // Scenery is spawned only when the level differs from the last one prepared, so restarting the
    // same track reuses the objects already placed.
    if (level != TrackData.lastTrackIndex)
    {
      System.out.println("nTrackIndex != CGTrack.m_nLastTrackIndex");
      System.out.println("=========================================");
      System.out.println(new StringBuffer().append("============ SL = ").append(trackIndex).toString());
      System.out.println("=========================================");
      new EventSpawner();
      EventSource spawner;
      // The spawner follows trackIndex in bands of three: 0-2, 3-5 and 6-8, with the first kind
      // used again from 9 on.
      if (trackIndex < 3)
        spawner = new EventSpawner();
      else if (trackIndex < 6)
        spawner = new SecondSetSpawner();
      else if (trackIndex < 9)
        spawner = new ThirdSetSpawner();
      else
        spawner = new EventSpawner();
      try
      {
        raceEngine.trackData.prepare(0);
      }
      catch (Exception e)
      {
        System.out.println(new StringBuffer().append("Fatal error = ").append(e.getMessage()).toString());
        e.printStackTrace();
      }
      System.out.println(new StringBuffer().append("selectedTrack = ").append(trackIndex).toString());
      spawner.spawnStartAndFinish();
      spawner.spawnRoadsideObjects();
      spawner.spawnScenery();
    }
    else
    {
      System.out.println("nTrackIndex == CGTrack.m_nLastTrackIndex");
    }
    // Records the level so the next resetRace on the same level skips spawning.
    TrackData.lastTrackIndex = level;
    if (mode == 1)
      TrackData.lastTrackIndex = 10;
    raceEngine.scrollOffset = 0;
    // Six cars in mode 0, two in mode 1 and one in any other mode.
    if (mode == 0)
      raceEngine.setCarCount(6);
    else if (mode == 1)
      raceEngine.setCarCount(2);
    else
      raceEngine.setCarCount(1);
    raceEngine.setLapTotal(lapCount);
    if (mode == 1)
      raceEngine.getCar(0).setManualGears(true);
    // A higher difficulty lowers the player's speed and boost factors, while steering stays at
    // 9011. A difficulty outside 0 to 2 leaves the factors the car already had.
    if (CareerState.difficulty == 0)
    {
      raceEngine.getCar(0).setSpeedFactor(6553L);
      raceEngine.getCar(0).setBoostFactor(5324L);
      raceEngine.getCar(0).setSteerFactor(9011L);
    }
    else if (CareerState.difficulty == 1)
    {
      raceEngine.getCar(0).setSpeedFactor(6144L);
      raceEngine.getCar(0).setBoostFactor(4915L);
      raceEngine.getCar(0).setSteerFactor(9011L);
    }
    else if (CareerState.difficulty == 2)
    {
      raceEngine.getCar(0).setSpeedFactor(5734L);
      raceEngine.getCar(0).setBoostFactor(4505L);
      raceEngine.getCar(0).setSteerFactor(9011L);
    }
    elapsedMs = 0;
    playerSpeed = 0L;
    paused = false;
    countdownTicks = 0;
    // The start images load once and are kept across races, while the tachometer is loaded again
    // on every reset.
    if (startImages == null)
    {
      startImages = new Sprite[4];
      startImages[0] = SpriteLoader.load("/gameplay/start_01.png");
      startImages[1] = SpriteLoader.load("/gameplay/start_02.png");
      startImages[2] = SpriteLoader.load("/gameplay/start_03.png");
      startImages[3] = SpriteLoader.load("/gameplay/start_04.png");
    }
    tachoImage = SpriteLoader.load("/gameplay/tacho.png");
    score = 0;
  }

  /**
   * Wraps the boost hint into hintMessages at screen width using wider letter and line spacing,
   * then restores spacing 4 for the rest of the text; returns 1.
   */
  public static int initHints()
  {
    MathUtil.init();
    Sprite.charSpacing = 10;
    Sprite.lineSpacing = 7;
    hintMessages = InputEvent.wrapText(Game.localizer.get(Language.activeLanguage, "ID_PRESS_2_TO_BOOST"), "+", Game.screenWidth, 0);
    InputEvent.wrapText(Game.localizer.get(Language.activeLanguage, "ID_KEY_TO_PIT"), "+", Game.screenWidth, 0);
    Sprite.charSpacing = 4;
    Sprite.lineSpacing = 4;
    return 1;
  }

  public static void startCountdown()
  {
    countdownTicks = 1;
  }

  public static void tick(int dt)
  {
    // While paused nothing advances, including the engine tick, so the timers and the cars freeze
    // together.
    if (paused)
      return;
    // Converts the frame's dt to a 4096-per-1000 fixed-point value: 50 gives (50 << 12) / 1000 =
    // 204.
    raceEngine.frameTime = (dt << 12) / 1000;
    elapsedMs += dt;
    playerSpeed = raceEngine.getPlayer().speed;
    if (countdownTicks > 0)
    {
      countdownTicks += dt;
      if (countdownTicks > 2000)
        countdownTicks = 0;
    }
    if (raceEngine.raceState == 0)
    {
      // The countdown lasts until elapsedMs reaches 3000. The engine starts then, and elapsedMs
      // restarts to time the GO display.
      if (elapsedMs >= 3000)
      {
        raceEngine.start();
        elapsedMs = 0;
      }
    }
    else if (raceEngine.getState() == 1)
    {
      // Boost takes priority over brake, and brake over plain acceleration, so holding both boost
      // and brake only boosts.
      if ((Game.isAccelKeyDown()) || (RaceScreen.accelPressed))
      {
        raceEngine.getPlayer().activateBoost();
      }
      else if ((Game.isBrakeKeyDown()) || (RaceScreen.brakePressed))
      {
        raceEngine.getPlayer().brake();
        raceEngine.getPlayer().startBraking(1);
      }
      else
      {
        raceEngine.getPlayer().accelerate();
      }
      // Steering is skipped in mode 1. Right wins over left, and with neither held the steering is
      // released.
      if (mode != 1)
        if ((Game.isRightKeyDown()) || (RaceScreen.rightPressed))
          raceEngine.getPlayer().steerRight();
        else if ((Game.isLeftKeyDown()) || (RaceScreen.leftPressed))
          raceEngine.getPlayer().steerLeft();
        else
          raceEngine.getPlayer().releaseSteering(0);
    }
    else if ((raceEngine.raceState == 2) && (elapsedMs >= 2000))
    {
      // Results open once elapsedMs reaches 2000 after the finish, a delay timed from the reset
      // below. Screen mode 3 is set first, and mode picks the results screen.
      Game.screenMode = 3;
      if (mode == 0)
        Screen.show(new RaceResults());
      else if (mode == 1)
        Screen.show(new FourteenMileResult());
      else if (mode == 2)
        Screen.show(new TimeAttackResults());
    }
    // Compares the state before and after the engine tick to catch the change from running to
    // finished and restart elapsedMs at that moment.
    int stateBefore = raceEngine.getState();
    raceEngine.tick();
    if ((stateBefore == 1) && (raceEngine.getState() == 2))
    {
      elapsedMs = 0;
      System.out.println("FINISH!!!");
    }
  }

  public static void drawHud()
  {
    if (paused)
      return;
    // During the countdown, 03, 02 and 01 follow elapsedMs in steps of 1000. Each is drawn from
    // its start image when loaded, or as text otherwise.
    if (raceEngine.raceState == 0)
      if (elapsedMs < 1000)
      {
        if ((startImages != null) && (startImages[0] != null))
          SpriteRenderer.draw(startImages[0], Game.screenWidth / 2, Game.screenHeight / 2, 3);
        else
          InputEvent.drawText(Game.font.format("03"), Game.screenWidth / 2, Game.screenHeight / 2, 3, 0);
      }
      else if (elapsedMs < 2000)
      {
        if ((startImages != null) && (startImages[1] != null))
          SpriteRenderer.draw(startImages[1], Game.screenWidth / 2, Game.screenHeight / 2, 3);
        else
          InputEvent.drawText(Game.font.format("02"), Game.screenWidth / 2, Game.screenHeight / 2, 3, 0);
      }
      else if ((startImages != null) && (startImages[2] != null))
        SpriteRenderer.draw(startImages[2], Game.screenWidth / 2, Game.screenHeight / 2, 3);
      else
        InputEvent.drawText(Game.font.format("01"), Game.screenWidth / 2, Game.screenHeight / 2, 3, 0);
    else if (raceEngine.raceState == 1)
    {
      // GO shows during the first 1000 of the running phase, since elapsedMs restarted when the
      // engine started.
      if (elapsedMs < 1000)
        if ((startImages != null) && (startImages[3] != null))
          SpriteRenderer.draw(startImages[3], Game.screenWidth / 2, Game.screenHeight / 2, 3);
        else
          InputEvent.drawText(Game.font.format("GO"), Game.screenWidth / 2, Game.screenHeight / 2, 3, 0);
      if (mode == 0)
      {
        hud.drawLapCounter();
        // Position = number of cars minus those the player is ahead of
        long playerPos = raceEngine.getCar(0).totalPos;
        // With 6 cars and the player's totalPos above that of four opponents, place ends at 6 - 4
        // = 2.
        int place = raceEngine.carCount;
        for (int car = 1; car < raceEngine.carCount; car++)
          if (playerPos > raceEngine.getCar(car).totalPos)
            place--;
        hud.drawPosition(place);
      }
      else if (mode == 1)
      {
        InputEvent.drawText(Game.font.format(InputEvent.formatTime(elapsedMs)), Game.screenWidth / 2, Game.font.getHeight() / 2, 17, 0);
        if ((raceEngine.getCar(0).hasManualGears()) && (raceEngine.getCar(0).isAtSpeedThreshold()))
          InputEvent.drawText(Game.localizer.get(Language.activeLanguage, "TID_GEAR_UP"), Game.screenWidth / 2, 4 * Game.font.getHeight() / 2, 17, 0);
      }
      else if (mode == 2)
      {
        // Only the best medal still in reach is shown, as time remaining. With trackIndex 0 the
        // index is 2, so at elapsedMs 205000 gold (200000) has passed and silver shows 210000 -
        // 205000 = 5000. Past bronze the display reads zeros.
        int medalIndex = trackIndex / 3 * 3 + mode;
        if (elapsedMs < goldTimes[medalIndex])
        {
          InputEvent.drawText(Game.font.format(InputEvent.formatTime(goldTimes[medalIndex] - elapsedMs)), Game.screenWidth / 2, Game.font.getHeight() / 2, 17, 0);
          InputEvent.drawText(Game.localizer.get(Language.activeLanguage, "TID_TIME_TO_GOLD_AWARD"), Game.screenWidth / 2, 3 * Game.font.getHeight() / 2, 17, 0);
        }
        else if (elapsedMs < silverTimes[medalIndex])
        {
          InputEvent.drawText(Game.font.format(InputEvent.formatTime(silverTimes[medalIndex] - elapsedMs)), Game.screenWidth / 2, Game.font.getHeight() / 2, 17, 0);
          InputEvent.drawText(Game.localizer.get(Language.activeLanguage, "TID_TIME_TO_SILVER_AWARD"), Game.screenWidth / 2, 3 * Game.font.getHeight() / 2, 17, 0);
        }
        else if (elapsedMs < bronzeTimes[medalIndex])
        {
          InputEvent.drawText(Game.font.format(InputEvent.formatTime(bronzeTimes[medalIndex] - elapsedMs)), Game.screenWidth / 2, Game.font.getHeight() / 2, 17, 0);
          InputEvent.drawText(Game.localizer.get(Language.activeLanguage, "TID_TIME_TO_BRONZE_AWARD"), Game.screenWidth / 2, 3 * Game.font.getHeight() / 2, 17, 0);
        }
        else
        {
          InputEvent.drawText(Game.font.format("00:00:00"), Game.screenWidth / 2, Game.font.getHeight() / 2, 17, 0);
        }
      }
      hud.drawSpeed();
      hud.drawBoost();
    }
    else if (raceEngine.raceState == 2)
    {
      if (mode == 0)
      {
        InputEvent.drawText(Game.font.format(InputEvent.formatTime(raceEngine.getCar(0).getLastLapTime())), Game.screenWidth / 2, Game.font.getHeight() / 2, 17, 0);
        // The final place counts the opponents with a longer last lap time, so a lower time ranks
        // higher; beating three opponents gives 6 - 3 = 3.
        int playerTime = raceEngine.getCar(0).getLastLapTime();
        int place = raceEngine.carCount;
        for (int car = 1; car < raceEngine.carCount; car++)
          if (playerTime < raceEngine.getCar(car).getLastLapTime())
            place--;
        InputEvent.drawText(Game.font.format(new StringBuffer().append(" ").append(place).append(" / ").append(6).toString()), 0, Game.font.getHeight() / 2, 20, 0);
      }
      else if (mode == 1)
      {
        InputEvent.drawText(Game.font.format(InputEvent.formatTime(raceEngine.getCar(0).getLastLapTime())), Game.screenWidth / 2, Game.font.getHeight() / 2, 17, 0);
      }
      else if (mode == 2)
      {
        // Uses the same medal choice as while running, but with the player's last lap time in
        // place of elapsedMs.
        int medalIndex = trackIndex / 3 * 3 + mode;
        if (raceEngine.getCar(0).getLastLapTime() < goldTimes[medalIndex])
        {
          InputEvent.drawText(Game.font.format(InputEvent.formatTime(goldTimes[medalIndex] - raceEngine.getCar(0).getLastLapTime())), Game.screenWidth / 2, Game.font.getHeight() / 2, 17, 0);
          InputEvent.drawText(Game.localizer.get(Language.activeLanguage, "TID_TIME_TO_GOLD_AWARD"), Game.screenWidth / 2, 3 * Game.font.getHeight() / 2, 17, 0);
        }
        else if (raceEngine.getCar(0).getLastLapTime() < silverTimes[medalIndex])
        {
          InputEvent.drawText(Game.font.format(InputEvent.formatTime(silverTimes[medalIndex] - raceEngine.getCar(0).getLastLapTime())), Game.screenWidth / 2, Game.font.getHeight() / 2, 17, 0);
          InputEvent.drawText(Game.localizer.get(Language.activeLanguage, "TID_TIME_TO_SILVER_AWARD"), Game.screenWidth / 2, 3 * Game.font.getHeight() / 2, 17, 0);
        }
        else if (raceEngine.getCar(0).getLastLapTime() < bronzeTimes[medalIndex])
        {
          InputEvent.drawText(Game.font.format(InputEvent.formatTime(bronzeTimes[medalIndex] - raceEngine.getCar(0).getLastLapTime())), Game.screenWidth / 2, Game.font.getHeight() / 2, 17, 0);
          InputEvent.drawText(Game.localizer.get(Language.activeLanguage, "TID_TIME_TO_BRONZE_AWARD"), Game.screenWidth / 2, 3 * Game.font.getHeight() / 2, 17, 0);
        }
        else
        {
          InputEvent.drawText(Game.font.format("00:00:00"), Game.screenWidth / 2, Game.font.getHeight() / 2, 17, 0);
        }
      }
    }
  }

  /**
   * Speed copied from the player on the last unpaused tick; it is 0 after resetRace until the next
   * tick runs.
   */
  static long getPlayerSpeed()
  {
    return playerSpeed;
  }
}
