package dormerix.car;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

// The loaded track: a loop of segments, the speed traps and hazards, and the visible objects in view space.
final class TrackData
{
  static int lastTrackIndex = -1;
  static final long HALF_WIDTH = 128L; // road half-width in u: lateral 4096 is the road edge
  private static final long LOOK = 60L << 12;
  long length;
  long[] speedTraps;
  int[] hazards;
  int nextHazard;
  int sectorIndex;
  int startSection;
  long finishPosition;
  EventHandle startSegment;
  EventContext origin = new EventContext();
  Vector events = new Vector();
  int carCount;
  int nitroLeft;
  long maxDistance;
  long viewPos;
  private EventHandle[] segs;
  private long gapX, gapZ; // end point less start point of an open strip
  private long camX, camZ, camY, dirX, dirZ;
  private int frame;
  private CrashEvent[] pool = new CrashEvent[64];
  private int used;
  private EventParams tmp = new EventParams();
  private EventContext dir = new EventContext();

  /*
   * Reads /tracks/track<level>.bin (big-endian, DataInputStream); RoadLoader.load reads on from the same stream.
   *   short n                                 segments, in lap order from the start line
   *   n x { short length                      u, > 0
   *         short turn                        heading change per u, degrees x 4096, + = right (corners are
   *                                           gradual, 90 degrees over ~1000 u: a steering car holds its line)
   *         short rise }                      height change over the segment, u
   *   short startSection                      0
   *   int   finishPosition                    u, where the finish gantry stands
   *   byte  nTraps,   nTraps x int            speed traps, u (past the lap length = none)
   *   short nHazards, nHazards x short        hazards, u, ascending by size: - = left side, + = right side
   *   byte  nTypes,   nTypes x { byte type; UTF image path; short width u; short height u }   scenery table (RoadLoader)
   * The loop is closed when the turns add up to whole turns (the small rounding gap is spread over the loop);
   * otherwise it is an open strip, seen across the lap line with its end-to-start offset.
   */
  void load(DataInputStream in) throws IOException
  {
    int n = in.readShort();
    segs = new EventHandle[n];
    // the start heads 90 degrees: across the lap line of an open strip RaceCar then sees a clean half turn
    // each way and ends on its own (right) side, not at 0/360 degrees where the side would be left to chance
    long x = 0, z = 0, y = 0, heading = MathUtil.TURN / 4, start = 0;
    for (int i = 0; i < n; i++)
    {
      EventHandle h = new EventHandle();
      long len = in.readShort();
      h.turn = in.readShort();
      h.rise = (long)in.readShort() << 12;
      h.index = i;
      h.start = start;
      h.length = len << 12;
      h.x = x;
      h.z = z;
      h.y = y;
      h.heading = heading;
      long mid = heading + h.turn * len / 2;
      x += len * MathUtil.cos(mid);
      z += len * MathUtil.sin(mid);
      y += h.rise;
      heading += h.turn * len;
      start += h.length;
      segs[i] = h;
      if (i > 0)
        segs[i - 1].next = h;
    }
    segs[n - 1].next = segs[0];
    length = start;
    if (heading != MathUtil.TURN / 4 && (heading - MathUtil.TURN / 4) % MathUtil.TURN == 0)
      for (int i = 0; i < n; i++)
      {
        segs[i].x -= x * segs[i].start / length;
        segs[i].z -= z * segs[i].start / length;
      }
    else
    {
      gapX = x;
      gapZ = z;
    }
    startSection = in.readShort();
    finishPosition = (long)in.readInt() << 12;
    speedTraps = new long[] { 2 * length, 2 * length };
    int traps = in.readByte();
    for (int i = 0; i < traps; i++)
    {
      long p = (long)in.readInt() << 12;
      if (i < 2)
        speedTraps[i] = p;
    }
    int hazardCount = in.readShort();
    hazards = new int[hazardCount + 1];
    for (int i = 0; i < hazardCount; i++)
      hazards[i] = in.readShort();
    hazards[hazardCount] = Integer.MAX_VALUE;
    startSegment = segs[0];
  }

  // drops the placed objects before the track is replaced
  void reset()
  {
    for (int i = 0; segs != null && i < segs.length; i++)
      segs[i].objects.removeAllElements();
    events.removeAllElements();
  }

  // rewinds for a new race from the given section
  void reset(int section)
  {
    events.removeAllElements();
    nextHazard = 0;
    sectorIndex = 0;
    startSegment = segs[section < segs.length ? section : 0];
  }

  // empties the segments from index from on, before the spawners fill them
  void prepare(int from)
  {
    for (int i = from; i < segs.length; i++)
      segs[i].objects.removeAllElements();
  }

  // map point of lap distance pos, lateral fraction of the half-width (+ = right); returns the curvature
  // there for the speed rules, at most 3072 either way (a sharp corner slows a car to a quarter, not to a stop)
  long sample(long pos, long lateral, EventHandle hint, EventContext outPos, EventContext outDir)
  {
    pos %= length;
    EventHandle h = at(pos < 0 ? pos + length : pos, lateral, tmp, outDir);
    outPos.x = tmp.x;
    outPos.y = tmp.z;
    return Math.max(-3072L, Math.min(3072L, h.turn));
  }

  // the same in 3D (y = road height); null outside [0, length]
  EventHandle findSegment(long pos, long lateral, EventHandle hint, EventParams out, EventContext outDir)
  {
    if (pos < 0 || pos > length)
      return null;
    return at(pos, lateral, out, outDir);
  }

  private EventHandle segAt(long pos)
  {
    int lo = 0, hi = segs.length - 1;
    while (lo < hi)
    {
      int mid = (lo + hi + 1) >> 1;
      if (segs[mid].start <= pos)
        lo = mid;
      else
        hi = mid - 1;
    }
    return segs[lo];
  }

  private EventHandle at(long pos, long lateral, EventParams out, EventContext outDir)
  {
    EventHandle h = segAt(pos);
    long s = pos - h.start;
    locate(h, s, 0, out);
    long a = h.heading + h.turn * s / 4096;
    long c = MathUtil.cos(a), sn = MathUtil.sin(a);
    long off = lateral * HALF_WIDTH;
    out.x += origin.x - sn * off / 4096;
    out.z += origin.y + c * off / 4096;
    outDir.x = c;
    outDir.y = sn;
    return h;
  }

  // centre point (without origin), height and slope at distance s into segment h, lap laps past the line
  private void locate(EventHandle h, long s, int lap, EventParams out)
  {
    long mid = h.heading + h.turn * s / 8192;
    out.x = h.x + s * MathUtil.cos(mid) / 4096 + lap * gapX;
    out.z = h.z + s * MathUtil.sin(mid) / 4096 + lap * gapZ;
    out.y = h.y + h.rise * s / h.length;
    out.slope = h.rise * 4096 / h.length;
  }

  /*
   * Puts view-space copies of the objects and cars within viewDist ahead of the camera into events, nearest first:
   * z = road distance ahead, x = lateral offset of the centreline in the camera's frame plus the object's own
   * offset, y = height above the camera's road point. Stamps each segment ahead with its viewStart; returns the
   * camera's segment, and its view direction in outDir.
   */
  EventHandle update(long cameraPos, long speed, EventHandle hint, long viewDist, EventContext outDir, CrashEvent[] cars, int n)
  {
    frame++;
    events.removeAllElements();
    used = 0;
    viewPos = cameraPos;
    EventHandle cam = segAt(cameraPos);
    long s = cameraPos - cam.start;
    locate(cam, s, 0, tmp);
    camX = tmp.x;
    camZ = tmp.z;
    camY = tmp.y;
    // the camera looks along the chord to the road point LOOK ahead, so it turns smoothly through sharp corners
    long ahead = cameraPos + LOOK;
    int lap = ahead >= length ? 1 : 0;
    ahead -= lap * length;
    EventHandle ha = segAt(ahead);
    locate(ha, ahead - ha.start, lap, tmp);
    long dx = tmp.x - camX, dz = tmp.z - camZ;
    long len = Math.max(1, MathUtil.sqrt(dx * dx / 4096L + dz * dz / 4096L));
    dirX = outDir.x = dx * 4096L / len;
    dirZ = outDir.y = dz * 4096L / len;
    EventHandle h = cam;
    long vs = -s;
    lap = 0;
    do
    {
      h.viewStart = vs;
      h.viewLap = lap;
      h.stamp = frame;
      for (int i = 0; i < h.objects.size(); i++)
      {
        CrashEvent o = (CrashEvent)h.objects.elementAt(i);
        long d = o.position - h.start + vs;
        if (o.hidden <= 0 && d >= 0 && d <= viewDist)
        {
          if (!o.placed)
            place(o, h);
          add(o, h, d, o.offset, o.y - camY);
        }
      }
      vs += h.length;
      if (h.next.index == 0)
        lap++;
      h = h.next;
    } while (vs <= viewDist && h != cam);
    for (int i = 0; i < n; i++)
    {
      CrashEvent o = cars[i];
      if (o == null || o.carIndex <= 0)
        continue;
      RaceCar car = RaceTrack.raceEngine.getCar(o.carIndex - 1);
      long d = car.getTrackPos() % length - cameraPos;
      if (d < 0)
        d += length;
      EventHandle ch = advance(d, cam, dir);
      if (ch != null && d <= viewDist)
        add(o, ch, d, car.getLateralPos() * HALF_WIDTH, roadY(ch, d) - camY);
    }
    return cam;
  }

  // the object's lateral offset from the centreline, worked out once from its world point
  private void place(CrashEvent o, EventHandle h)
  {
    long s = o.position - h.start;
    locate(h, s, 0, tmp);
    long a = h.heading + h.turn * s / 4096;
    o.offset = ((o.x - origin.x - tmp.x) * -MathUtil.sin(a) + (o.z - origin.y - tmp.z) * MathUtil.cos(a)) / 4096;
    o.transform = o.offset < 0 ? 2 : 0;
    o.placed = true;
  }

  private void add(CrashEvent o, EventHandle h, long d, long offset, long y)
  {
    if (used == pool.length)
    {
      CrashEvent[] p = new CrashEvent[used * 2];
      System.arraycopy(pool, 0, p, 0, used);
      pool = p;
    }
    if (pool[used] == null)
      pool[used] = new CrashEvent();
    CrashEvent c = pool[used++];
    c.sprite = o.sprite;
    c.width = o.width;
    c.height = o.height;
    c.carIndex = o.carIndex;
    c.hidden = o.hidden;
    c.transform = o.transform;
    c.slope = o.slope;
    c.position = o.position;
    c.x = viewX(h, d) + offset;
    c.y = y;
    c.z = d;
    int i = events.size();
    while (i > 0 && ((CrashEvent)events.elementAt(i - 1)).z > d)
      i--;
    events.insertElementAt(c, i);
  }

  // lateral offset of the centreline at view distance d (in the stamped segment h) in the camera's frame
  long viewX(EventHandle h, long d)
  {
    locate(h, d - h.viewStart, h.viewLap, tmp);
    return ((tmp.x - camX) * -dirZ + (tmp.z - camZ) * dirX) / 4096;
  }

  // road height at view distance d in the stamped segment h
  long roadY(EventHandle h, long d)
  {
    return h.y + h.rise * (d - h.viewStart) / h.length;
  }

  // the stamped segment that holds view distance d, walking on from from; null past the view
  static EventHandle advance(long d, EventHandle from, EventContext out)
  {
    if (from == null)
      return null;
    if (d >= 0)
    {
      while (from.next.stamp == from.stamp && from.next.viewStart > from.viewStart && from.next.viewStart <= d)
        from = from.next;
      if (d > from.viewStart + from.length)
        return null;
    }
    out.x = MathUtil.cos(from.heading);
    out.y = MathUtil.sin(from.heading);
    return from;
  }

  /*
   * Casts the ray from (height h0, distance d0) to (h1, d1), relative to the camera's road point, over the road's
   * height profile from the stamped segment start; returns the first distance where it meets the road, -4096 if
   * none. The bottom row's ray starts on the road, so it always hits at 0.
   */
  long castRay(long h0, long d0, long h1, long d1, EventHandle start)
  {
    EventHandle s = start;
    if (s == null || d1 <= d0)
      return -4096L;
    while (true)
    {
      long a = Math.max(d0, s.viewStart), b = Math.min(d1, s.viewStart + s.length);
      if (a <= b)
      {
        long fa = h0 + (h1 - h0) * (a - d0) / (d1 - d0) - roadY(s, a) + camY;
        if (fa <= 0)
          return a;
        long fb = h0 + (h1 - h0) * (b - d0) / (d1 - d0) - roadY(s, b) + camY;
        if (fb <= 0)
          return a + (b - a) * fa / (fa - fb);
      }
      EventHandle nx = s.next;
      if (b >= d1 || nx.stamp != s.stamp || nx.viewStart <= s.viewStart)
        return -4096L;
      s = nx;
    }
  }
}
