package dormerix.car;

// The screen projection (rows counted from the bottom, focal distance in u) and the camera's segment.
final class Track
{
  int width;
  int height;
  int vanishingRow;   // counted from the bottom
  int focalDistance; // in u
  int horizonY;  // number of road rows
  long scale;    // px per u x 4096
  int[] rowDepths;
  int[] rowTextures;
  long viewDistance;
  private long focal;
  private EventHandle handle;

  void initProjection()
  {
    focal = (long)focalDistance << 12;
    viewDistance = 900L << 12;
  }

  // perspective factor of each ground row (4096 at the bottom)
  void initDepthTable()
  {
    rowDepths = new int[horizonY];
    for (int r = 0; r < horizonY; r++)
      rowDepths[r] = 4096 * (vanishingRow - r) / vanishingRow;
  }

  void setHandle(EventHandle h)
  {
    handle = h;
  }

  EventHandle getHandle()
  {
    return handle;
  }

  int rowForDistance(long z)
  {
    long d = focal + z;
    return d <= 0 ? 0 : (int)(vanishingRow * z / d);
  }

  long project(long x, long z)
  {
    long d = focal + z;
    return x * focal / (d <= 0 ? 1 : d);
  }
}
