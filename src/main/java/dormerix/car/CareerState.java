/*
 * Holds the whole career as static state shared with the event, race-select, name-entry and score
 * screens, and moves it to and from the "UserCareer" record store. The three resets clear
 * progressively more. resetForNextEvent rebuilds race slots, names and points. resetCareer also
 * clears finished events, best times and the chosen car. resetAll also relocks cars and events and
 * zeroes counters and score totals. load starts from resetCareer and then reads fields in exactly
 * the order save writes them, so the two must always change together.
 */
package dormerix.car;

import dormerix.core.Game;
import dormerix.screens.EventSelect;
import dormerix.screens.NameEntryScreen;
import dormerix.screens.RaceSelectScreen;
import dormerix.screens.ScoreScreen;
import dormerix.system.Language;
import dormerix.system.RecordStore;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class CareerState
{
  /**
   * Entry 0 is never written here: resetAll and load both start at 1, and save skips it, so the
   * first event stays open.
   */
  public static boolean[] eventUnlocked = { true, false, false, false };
  public static int difficulty = 0;
  /**
   * Decides how many cars unlockForDifficulty opens; no reset changes it or difficulty, only load
   * does.
   */
  public static int maxDifficulty = 0;
  /**
   * Six totals; getFinishPlace treats entry 0 as the player's and ranks it against the other five.
   */
  public static int[] points = new int[6];
  /**
   * Sized to nine in the static block; resetCareer and resetAll leave only entry 0 set.
   */
  public static boolean[] eventsDone;
  public static int[] bestTimes;
  /**
   * Cleared only by resetAll; load and save leave it alone.
   */
  private static int[] counters = new int[4];
  /**
   * Ten slots indexed by car; resetAll and every unlockForDifficulty case set the first three back
   * to true.
   */
  private static boolean[] carUnlocked = { true, true, true, false, false, false, false, false, false, false };
  
  /**
   * Six race slots, rebuilt with fixed arguments by each reset; save and load store only the first
   * three.
   */
  private static CareerRace[] races = new CareerRace[6];
  /**
   * Maps an index to a tier in runs of three: 0..2 give 1, 3..5 give 2, up to 12..14 giving 5.
   */
  private static int[] tierTable = { 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 5 };
  
  /**
   * Nine entries, all zero, so getReward returns 0 for any index from 0 to 8.
   */
  private static int[] rewards = { 0, 0, 0, 0, 0, 0, 0, 0, 0 };
  private static String lastName;
  private static String lastTag;
  /**
   * -1 means no event is running; isEventActive accepts any value of 0 or more.
   */
  public static int activeEvent = -1;
  public static int playerCar = 0;
  private static int elapsed = 0;
  private static int bonus;
  private static int racesWon = 0;
  
  static
  {
    eventsDone = new boolean[9];
    bestTimes = new int[] { Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE };
  }
  
  // Returns 0..2 when the player's points are among the three highest totals, else 3
  public static int getFinishPlace()
  {
    // Each pass takes the largest total not equal to those already found, so places go by distinct
    // values and tied totals share a place. Example: points {5, 9, 7, 3, 0, 0} give best 9 and
    // second 7, while third keeps its start value 5, which equals points[0], so the result is 2.
    int best = points[0];
    int second = points[0];
    int third = points[0];
    
    for (int m = 0; m < points.length; m++)
    {
      if (best < points[m])
      {
        best = points[m];
      }
    }
    
    for (int m = 0; m < points.length; m++)
    {
      if ((second < points[m]) && (points[m] != best))
      {
        second = points[m];
      }
    }
    
    for (int m = 0; m < points.length; m++)
    {
      if ((third < points[m]) && (points[m] != best) && (points[m] != second))
      {
        third = points[m];
      }
    }
    

    // Checked from first to third so the highest matching place wins when the player's total
    // equals more than one of them.
    if (best == points[0])
    {
      return 0;
    }
    if (second == points[0])
    {
      return 1;
    }
    if (third == points[0])
    {
      return 2;
    }
    return 3;
  }
  
  /**
   * Only ever sets flags to true. It opens the first three cars plus one more per level of
   * maxDifficulty up to 2, and any other value opens just the first three. Cars unlocked before
   * are left as they are.
   */
  public static void unlockForDifficulty()
  {
    switch (maxDifficulty)
    {
    case 0: 
      carUnlocked[0] = true;carUnlocked[1] = true;carUnlocked[2] = true;
      
      break;
    case 1: 
      carUnlocked[0] = true;carUnlocked[1] = true;carUnlocked[2] = true;carUnlocked[3] = true;
      
      break;
    case 2: 
      carUnlocked[0] = true;carUnlocked[1] = true;carUnlocked[2] = true;carUnlocked[3] = true;carUnlocked[4] = true;
      
      break;
    default: 
      carUnlocked[0] = true;carUnlocked[1] = true;carUnlocked[2] = true;
    }
  }
  
  /**
   * Starts a fresh run while keeping unlocked events and cars, difficulty, trophy levels, racesWon
   * and counters.
   */
  public static void resetCareer()
  {
    elapsed = 0;
    bonus = 0;
    
    if (isEventActive()) {
      activeEvent = -1;
    }
    

    // activeEvent was cleared just above, so this block runs on every call.
    if (!isEventActive())
    {
      for (int i = 0; i < eventsDone.length; i++) {
        eventsDone[i] = false;
      }
      
      eventsDone[0] = true;
      

      for (int i = 1; i < eventsDone.length; i++) {
        eventsDone[i] = false;
      }
      for (int i = 0; i < bestTimes.length; i++) {
        bestTimes[i] = Integer.MAX_VALUE;
      }
      playerCar = 0;
      lastName = "";
      lastTag = "";
      if (Game.localizer != null) {
        NameEntryScreen.playerName = Game.localizer.get(Language.activeLanguage, "EDIT_PLAYERS_DEFAULT_PLAYER");
      }
      // All three resets give the six slots the same fixed arguments; a change here has to be
      // copied to resetForNextEvent and resetAll.
      races[0] = new CareerRace(2048L, 2048L, 0, 0, 1, 2, 3);
      races[1] = new CareerRace(2060L, 2060L, 1, 0, 1, 2, 3);
      races[2] = new CareerRace(2072L, 2072L, 0, 0, 1, 2, 3);
      races[3] = new CareerRace(2084L, 2084L, 0, 0, 1, 2, 3);
      races[4] = new CareerRace(2096L, 2096L, 1, 0, 1, 2, 3);
      races[5] = new CareerRace(2108L, 2108L, 0, 0, 1, 2, 3);
    }
    for (int i = 0; i < points.length; i++) {
      points[i] = 0;
    }
  }
  
  /**
   * Like resetCareer, but keeps finished events, best times and the chosen car, so progress
   * through the event list survives between events.
   */
  public static void resetForNextEvent()
  {
    System.out.println("NextEventReset()");
    elapsed = 0;
    bonus = 0;
    
    if (isEventActive()) {
      activeEvent = -1;
    }
    

    if (!isEventActive())
    {
      lastName = "";
      lastTag = "";
      if (Game.localizer != null) {
        NameEntryScreen.playerName = Game.localizer.get(Language.activeLanguage, "EDIT_PLAYERS_DEFAULT_PLAYER");
      }
      races[0] = new CareerRace(2048L, 2048L, 0, 0, 1, 2, 3);
      races[1] = new CareerRace(2060L, 2060L, 1, 0, 1, 2, 3);
      races[2] = new CareerRace(2072L, 2072L, 0, 0, 1, 2, 3);
      races[3] = new CareerRace(2084L, 2084L, 0, 0, 1, 2, 3);
      races[4] = new CareerRace(2096L, 2096L, 1, 0, 1, 2, 3);
      races[5] = new CareerRace(2108L, 2108L, 0, 0, 1, 2, 3);
    }
    for (int i = 0; i < points.length; i++) {
      points[i] = 0;
    }
  }
  
  /**
   * Returns to a brand-new game, including score totals, racesWon, counters and car and event
   * locks; maxDifficulty, difficulty and trophy levels are left as they are.
   */
  public static void resetAll()
  {
    elapsed = 0;
    bonus = 0;
    activeEvent = -1;
    ScoreScreen.points = 0;
    ScoreScreen.racesFinished = 0;
    racesWon = 0;
    
    for (int i = 0; i < eventsDone.length; i++) {
      eventsDone[i] = false;
    }
    eventsDone[0] = true;
    

    for (int i = 0; i < counters.length; i++) {
      counters[i] = 0;
    }
    
    // The first three cars stay available after a full reset; the loop below locks the rest.
    carUnlocked[0] = true;
    carUnlocked[1] = true;
    carUnlocked[2] = true;
    carUnlocked[3] = false;
    

    for (int i = 4; i < carUnlocked.length; i++) {
      carUnlocked[i] = false;
    }
    for (int i = 0; i < bestTimes.length; i++) {
      bestTimes[i] = Integer.MAX_VALUE;
    }
    playerCar = 0;
    lastName = "";
    lastTag = "";
    if (Game.localizer != null) {
      NameEntryScreen.playerName = Game.localizer.get(Language.activeLanguage, "EDIT_PLAYERS_DEFAULT_PLAYER");
    }
    races[0] = new CareerRace(2048L, 2048L, 0, 0, 1, 2, 3);
    races[1] = new CareerRace(2060L, 2060L, 1, 0, 1, 2, 3);
    races[2] = new CareerRace(2072L, 2072L, 0, 0, 1, 2, 3);
    races[3] = new CareerRace(2084L, 2084L, 0, 0, 1, 2, 3);
    races[4] = new CareerRace(2096L, 2096L, 1, 0, 1, 2, 3);
    races[5] = new CareerRace(2108L, 2108L, 0, 0, 1, 2, 3);
    


    for (int i = 0; i < points.length; i++) {
      points[i] = 0;
    }
    for (int i = 1; i < eventUnlocked.length; i++) {
      eventUnlocked[i] = false;
    }
  }
  
  /**
   * Resets first, so a missing store or an empty stream leaves the defaults from resetCareer in
   * place.
   */
  public static void load()
  {
    resetCareer();
    RecordStore store;
    
    if ((store = RecordStore.openForRead("UserCareer")) == null) {
      return;
    }
    try
    {
      DataInputStream in;
      if ((in = store.getInputStream()) != null) {
        // An empty record counts as no save: nothing is read, and the store is still closed.
        if (in.available() > 0)
        {
          // Each read must match the type and position of the matching write in save. Loop counts
          // come from the current array lengths, so resizing any saved array changes how older
          // records are read.
          for (int i = 0; i < EventSelect.trophyLevels.length; i++)
            EventSelect.trophyLevels[i] = in.readInt();
          for (int i = 1; i < eventUnlocked.length; i++) {
            eventUnlocked[i] = in.readBoolean();
          }
          maxDifficulty = in.readInt();
          difficulty = in.readInt();
          activeEvent = in.readInt();
          bonus = in.readInt();
          elapsed = in.readInt();
          
          for (int i = 0; i < eventsDone.length; i++) {
            eventsDone[i] = in.readBoolean();
          }
          for (int i = 0; i < carUnlocked.length; i++) {
            carUnlocked[i] = in.readBoolean();
          }
          for (int i = 0; i < bestTimes.length; i++) {
            bestTimes[i] = in.readInt();
          }
          playerCar = in.readInt();
          RaceSelectScreen.raceIndex = in.readInt();
          lastName = in.readUTF();
          lastTag = in.readUTF();
          NameEntryScreen.playerName = in.readUTF();
          // Only three race slots are in the record; the other three keep what resetCareer just
          // gave them.
          for (int i = 0; i < 3; i++) {
            CareerRace race = races[i];
            race.offset = in.readLong();race.baseOffset = in.readLong();race.side = in.readInt();race.grade = in.readInt();race.firstRival = in.readInt();race.secondRival = in.readInt();race.thirdRival = in.readInt();
            for (int j = 0; j < 4; j++) {
              race.results[j] = in.readInt();
            }
          }
          for (int i = 0; i < points.length; i++) {
            points[i] = in.readInt();
          }
          racesWon = in.readInt();
          ScoreScreen.points = in.readInt();
          ScoreScreen.racesFinished = in.readInt();
        }
      }
      store.close();

    }
    catch (Exception e)
    {
      // Any failure, such as an EOFException from a record shorter than this layout, closes the
      // store and resets the career again.
      System.out.println("============================================================================================================================Career not loaded");
      store.close();
      resetCareer();
    }
  }
  


  /**
   * Writes the career in the fixed order load reads; a field added here must be read at the same
   * point in load.
   */
  public static void save()
  {
    RecordStore store;
    

    if ((store = RecordStore.openForWrite("UserCareer")) == null) {
      return;
    }
    try {
      DataOutputStream out;
      
      out = store.getOutputStream();
      
      for (int i = 0; i < EventSelect.trophyLevels.length; i++) {
        out.writeInt(EventSelect.trophyLevels[i]);
      }
      
      for (int i = 1; i < eventUnlocked.length; i++) {
        out.writeBoolean(eventUnlocked[i]);
      }
      out.writeInt(maxDifficulty);
      out.writeInt(difficulty);
      out.writeInt(activeEvent);
      out.writeInt(bonus);
      out.writeInt(elapsed);
      
      for (int i = 0; i < eventsDone.length; i++) {
        out.writeBoolean(eventsDone[i]);
      }
      for (int i = 0; i < carUnlocked.length; i++) {
        out.writeBoolean(carUnlocked[i]);
      }
      for (int i = 0; i < bestTimes.length; i++) {
        out.writeInt(bestTimes[i]);
      }
      out.writeInt(playerCar);
      out.writeInt(RaceSelectScreen.raceIndex);
      
      out.writeUTF(lastName);
      out.writeUTF(lastTag);
      out.writeUTF(NameEntryScreen.playerName);
      
      for (int i = 0; i < 3; i++) {
        out.writeLong(races[i].offset);
        out.writeLong(races[i].baseOffset);
        out.writeInt(races[i].side);
        out.writeInt(races[i].grade);
        out.writeInt(races[i].firstRival);
        out.writeInt(races[i].secondRival);
        out.writeInt(races[i].thirdRival);
        for (int j = 0; j < 4; j++) {
          out.writeInt(races[i].results[j]);
        }
      }
      for (int i = 0; i < points.length; i++) {
        out.writeInt(points[i]);
      }
      out.writeInt(racesWon);
      out.writeInt(ScoreScreen.points);
      out.writeInt(ScoreScreen.racesFinished);
      store.close();

    }
    catch (IOException e)
    {
      // On a write error the store is still closed and the method returns with no retry.
      store.close();
      return;
    }
  }
  
  public static int getReward(int index) {
    return rewards[index];
  }
  
  /**
   * An index outside 0..14 prints a stack trace and gives 0 instead of throwing; getTier(7)
   * returns 3.
   */
  public static int getTier(int index) {
    try {
      return tierTable[index];
    } catch (Exception e) {
      e.printStackTrace(); }
    return 0;
  }
  
  public static boolean isUnlocked(int index)
  {
    return carUnlocked[index];
  }
  
  public static void unlock(int index) {
    carUnlocked[index] = true;
  }
  
  public static boolean isEventActive() {
    if (activeEvent >= 0) {
      return true;
    }
    return false;
  }
  
  public static int getBonus() {
    return bonus;
  }
  
  /**
   * Zeroed by every reset and kept across sessions by save and load.
   */
  public static void addBonus(int amount) {
    bonus += amount;
  }
  
  public static int getRacesWon() {
    return racesWon;
  }
  
  /**
   * Only resetAll sets this back to zero; load restores it from the record.
   */
  public static void addRaceWon() {
    racesWon += 1;
  }
}
