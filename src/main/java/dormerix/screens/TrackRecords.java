/*
 * Holds lengths for nine tracks, each a RaceTrack length integer-divided by 40960, alongside
 * random times.
 */
package dormerix.screens;

import java.util.Random;
import java.util.Vector;
import dormerix.car.RaceTrack;

public final class TrackRecords {
    
    private Vector trackLengths = new Vector();
    private Vector bestTimes = new Vector();

    public TrackRecords(Object ref) {
        Random rand = new Random();
        for (int i = 0; i < 9; i++) {
            this.trackLengths.addElement(new Integer(RaceTrack.trackLengths[i] / 40960));
            // nextInt() % 2000 lies in -1999..1999, so after adding 1000 and taking abs the time
            // is 0..2999.
            int randTime = Math.abs(rand.nextInt() % 2000 + 1000);
            this.bestTimes.addElement(new Integer(randTime));
        }
    }

    public final Object getLength(int index) {
        return trackLengths.elementAt(index);
    }
}
