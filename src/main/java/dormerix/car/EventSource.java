package dormerix.car;

// A scenery spawner: it places a track's objects in three passes.
interface EventSource
{
  RaceEngine world = RaceTrack.raceEngine;

  void spawnStartAndFinish();

  void spawnRoadsideObjects();

  void spawnScenery();
}
