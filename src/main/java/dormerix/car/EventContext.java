package dormerix.car;

// A 2D fixed-point vector on the map plane (x, y = world x, z); 4096 = 1.0.
final class EventContext
{
  long x;
  long y;

  void normalize()
  {
    long len = MathUtil.sqrt(x * x / 4096L + y * y / 4096L);
    if (len == 0)
      return;
    x = x * 4096L / len;
    y = y * 4096L / len;
  }

  // heading of v in degrees x 4096, [0, 1474560); a right turn increases it
  static long toAngle(EventContext v)
  {
    return MathUtil.atan2(v.y, v.x);
  }
}
