/*
 * Builds the six-car results table after a race. rankResults sorts the cars by last lap time,
 * fills the nick and time columns, updates the player's best time for the track, adds championship
 * points when gameType is 2, and unlocks achievements from car 0's points and the won-race count.
 * confirm goes on to the ranking screen in that game type and exits otherwise.
 */
package dormerix.screens;

import java.util.Vector;

import dormerix.core.Game;
import dormerix.core.InputEvent;
import dormerix.car.CareerState;
import dormerix.car.RaceTrack;
import dormerix.system.DisplayInfo;
import dormerix.system.Language;
import dormerix.ui.Label;
import dormerix.ui.Screen;
import dormerix.ui.TableColumn;

public final class RaceResults extends TableScreen
{

    public RaceResults()
    {
        super(0, false);
        Game.achievements.unlock(5);
        columns = new Vector();
        // The three columns hold place, nick and time, matching the three headers below and the
        // column index passed to each addCell.
        columns.addElement(new TableColumn(12, 8));
        columns.addElement(new TableColumn(43, 4));
        columns.addElement(new TableColumn(45, 1));
        headers.addElement(Game.font.format(""));
        headers.addElement(Game.localizer.get(Language.activeLanguage, "ID_RESULTS_NICK"));
        headers.addElement(Game.localizer.get(Language.activeLanguage, "ID_RESULTS_TIME"));
        showHeaders = true;
        // Times are shown for game types 1 and 2.
        showTimes = RaceTrack.gameType == 2 || RaceTrack.gameType == 1;
        setButtons(DisplayInfo.okButton, DisplayInfo.okButtonPressed, null, null);
        addLabel(new Label(Game.localizer.get(Language.activeLanguage, "TID_RACE_RESULTS")));
        // Incremented each time a results screen is built.
        ScoreScreen.racesFinished++;
        rankResults();
    }

    private void rankResults()
    {
        // The times are copied so the sort can overwrite entries without changing the cars.
        int raceTimes[] = new int[6];
        for(int car = 0; car < 6; car++)
            raceTimes[car] = RaceTrack.raceEngine.getCar(car).getLastLapTime();

        // order vehicles by finishing time, fastest first
        int order[] = new int[6];
        // This is a selection sort: each pass takes the smallest remaining time, and the strict
        // comparison lets the lower car index win a tie. The chosen car's time is then raised to
        // the ceiling so it is skipped. With times 300, 200 and 300 for cars 0 to 2, the passes
        // pick car 1, then car 0, then car 2.
        for(int place = 0; place < 6; place++)
        {
            // The starting value acts as a ceiling: a time not below it is never picked.
            int minTime = 0xf4240;
            int fastest = -1;
            for(int car = 0; car < 6; car++)
                if(raceTimes[car] < minTime)
                {
                    minTime = raceTimes[car];
                    fastest = car;
                }

            if(fastest >= 0)
            {
                raceTimes[fastest] = 0xf4240;
                order[place] = fastest;
            }
        }

        nicks.removeAllElements();
        times.removeAllElements();
        for(int place = 0; place < 6; place++)
        {
            System.out.println(new StringBuffer().append("RES name = ").append(RaceTrack.raceEngine.getCar(order[place]).getName()).append(" INX = ").append(order.length).toString());
            nicks.addElement(RaceTrack.raceEngine.getCar(order[place]).getName());
            times.addElement(Game.font.format(InputEvent.formatTime(RaceTrack.raceEngine.getCar(order[place]).getLastLapTime())));
            // Only the player's row can lower the stored best time for the current track.
            if(nicks.elementAt(place).equals(NameEntryScreen.playerName) && RaceTrack.raceEngine.getCar(order[place]).getLastLapTime() < CareerState.bestTimes[RaceTrack.trackIndex])
                CareerState.bestTimes[RaceTrack.trackIndex] = RaceTrack.raceEngine.getCar(order[place]).getLastLapTime();
            if(RaceTrack.gameType == 2)
            {
                // Points go to the car by its index, using the point value for the place it
                // finished.
                CareerState.points[order[place]] += RaceTrack.placePoints[place];
                if(nicks.elementAt(place).equals(NameEntryScreen.playerName))
                    ScoreScreen.points = CareerState.points[order[place]];
            }
        }

        addRows(nicks, times);
        // Runs after addRows, which has already added this race to the win count if the player
        // came first.
        if(CareerState.points[0] > 0)
            Game.achievements.unlock(2);
        if(CareerState.activeEvent == 1)
            Game.achievements.unlock(5);
        if(CareerState.getRacesWon() == 1)
            Game.achievements.unlock(4);
        // These are thresholds on car 0's points: 25 unlocks achievement 1, and 50 also unlocks
        // achievement 0.
        if(CareerState.points[0] >= 25)
            Game.achievements.unlock(1);
        if(CareerState.points[0] >= 50)
            Game.achievements.unlock(0);
    }

    /**
     * Rebuilds the table from the two parallel vectors. The first row also credits a won race when
     * its name is the player's, and each call credits it again.
     */
    private void addRows(Vector names, Vector timeList)
    {
        clearRows();
        for(int i = 0; i < names.size(); i++)
        {
            if(i == 0 && names.elementAt(0).equals(NameEntryScreen.playerName))
                CareerState.addRaceWon();
            // The place label is one-based, for example "1. " for the first row.
            addCell(Game.font.format(new StringBuffer().append(i + 1).append(". ").toString()), 0);
            addCell((String)names.elementAt(i), 1);
            addCell((String)timeList.elementAt(i), 2);
        }

    }

    /**
     * Any exception while building the ranking screen is printed, and the method still reports the
     * input as handled.
     */
    public boolean confirm()
    {
        if(RaceTrack.gameType == 2)
            try
            {
                Screen.show(new RankingScreen());
            }
            catch(Exception exception)
            {
                System.out.println(new StringBuffer().append("Fatal error -> ").append(exception.getMessage()).toString());
                exception.printStackTrace();
            }
        else
            Game.exitScreen();
        return true;
    }

    public boolean goBack()
    {
        return false;
    }

    public boolean onSelect()
    {
        return confirm();
    }

    private Vector nicks = new Vector();
    private Vector times = new Vector();
}
