package dormerix.car;

import dormerix.graphics.Sprite;
import dormerix.graphics.SpriteLoader;

// A world object: scenery, gantry or hazard marker placed on the track, or a car's render state.
final class CrashEvent
{
  long x, y, z;        // world point; view space in TrackData.events
  long width, height;  // world size, u x 4096
  long slope;
  long position;       // lap distance
  long offset;         // lateral offset from the centreline, u x 4096
  boolean placed;
  int carIndex;        // 0 = scenery, k + 1 = car k
  int hidden;          // > 0: not drawn
  int transform;       // 2 = mirrored
  Sprite sprite;       // depth frames of scenery
  static Sprite[] cache = new Sprite[64];

  // an object of a scenery type from RoadLoader's table at world point (x, y, z)
  static CrashEvent create(int type, long x, long y, long z)
  {
    CrashEvent e = new CrashEvent();
    e.x = x;
    e.y = y;
    e.z = z;
    if (type < 0 || type >= 64 || RoadLoader.paths[type] == null)
    {
      e.hidden = 1;
      return e;
    }
    e.width = (long)RoadLoader.widths[type] << 12;
    e.height = (long)RoadLoader.heights[type] << 12;
    if (cache[type] == null)
    {
      // depth frames, smallest first: frame i is drawn for the (n - 1 - i)th of n equal depth bands of
      // the view and is sized by the perspective at the middle of its band
      Sprite.drawMode = Sprite.modeFront;
      int n = Sprite.drawMode;
      Track tr = RaceTrack.raceEngine.track;
      int[] w = new int[n];
      int[] h = new int[n];
      for (int i = 0; i < n; i++)
      {
        long k = tr.project(tr.scale, tr.viewDistance * (2 * (n - 1 - i) + 1) / (2 * n));
        w[i] = Math.max(1, (int)(k * e.width >> 24));
        h[i] = Math.max(1, (int)(k * e.height >> 24));
      }
      Sprite s = SpriteLoader.load(RoadLoader.paths[type], 0, 1, w, h);
      if (s != null && s.images != null && s.images.length >= n && s.images[0] != null && s.images[n - 1] != null)
        cache[type] = s;
      Sprite.drawMode = Sprite.modeBack;
    }
    e.sprite = cache[type];
    return e;
  }
}
