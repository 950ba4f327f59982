package dormerix.car;

import dormerix.core.Random2;

// Scenery of tracks 3-5: gantries and edge posts as EventSpawner, its own scenery types 42-45.
final class SecondSetSpawner implements EventSource
{
  private EventSpawner base = new EventSpawner();

  public void spawnStartAndFinish()
  {
    base.spawnStartAndFinish();
  }

  public void spawnRoadsideObjects()
  {
    base.spawnRoadsideObjects();
  }

  public void spawnScenery()
  {
    scatter(42);
  }

  // scenery types first..first+3 on both sides (the first two near, the others far), and a marker
  // (type 21) on each hazard that EventSpawner's marker at 2000 u does not cover
  static void scatter(int first)
  {
    TrackData t = world.getTrackData();
    EventParams p = new EventParams();
    EventContext c = new EventContext();
    for (long l = 300L << 12; l <= t.length; l += (long)(250 + Random2.nextInt() % 150) << 12)
    {
      int k = Random2.nextInt() % 4;
      long lateral = k < 2 ? 5000 + Random2.nextInt() % 2000 : 8000 + Random2.nextInt() % 4000;
      add(t, Random2.nextInt() % 2 == 0 ? -lateral : lateral, l, first + k, p, c);
    }
    for (int i = 0; i < t.hazards.length - 1; i++)
      if (t.hazards[i] != -2000)
        add(t, t.hazards[i] < 0 ? -2000 : 2000, (long)Math.abs(t.hazards[i]) << 12, 21, p, c);
  }

  private static void add(TrackData t, long lateral, long l, int type, EventParams p, EventContext c)
  {
    EventHandle h = t.findSegment(l, lateral, null, p, c);
    if (h != null)
    {
      CrashEvent e = CrashEvent.create(type, p.x, p.y, p.z);
      e.position = l;
      h.objects.addElement(e);
    }
  }
}
