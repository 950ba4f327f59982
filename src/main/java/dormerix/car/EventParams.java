package dormerix.car;

// A 3D fixed-point point on the track (y = height) and the road slope there.
final class EventParams
{
  long x;
  long y;
  long z;
  long slope;
}
