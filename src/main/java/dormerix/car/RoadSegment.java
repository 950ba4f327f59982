package dormerix.car;

// One visible screen row of the road: the view distance it shows and its screen y.
final class RoadSegment
{
  long distance;
  int screenY;

  RoadSegment(RaceEngine engine)
  {
  }
}
