package dormerix.car;

// Scenery of tracks 6-8: gantries and edge posts as EventSpawner, its own scenery types 46-49.
final class ThirdSetSpawner implements EventSource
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
    SecondSetSpawner.scatter(46);
  }
}
