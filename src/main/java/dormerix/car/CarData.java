package dormerix.car;

// Reset of the race data on "reset application": the next race reloads its track and scenery.
public final class CarData
{
  public static void reset()
  {
    TrackData.lastTrackIndex = -1;
  }
}
