package dormerix.car;

import java.util.Vector;

// One track segment, a node of TrackData's closed loop, with the objects placed on it.
final class EventHandle
{
  Vector objects = new Vector();
  EventHandle next;
  int index;
  long start;   // lap distance of the segment start (u x 4096)
  long length;  // u x 4096
  long x, z, y; // start point on the map and height (u x 4096)
  long heading; // degrees x 4096 at the start
  long turn;    // heading change per unit (degrees x 4096), + = right
  long rise;    // height change over the segment (u x 4096)
  long viewStart; // distance ahead of the camera, stamped by TrackData.update
  int viewLap;    // 1 when reached across the lap line
  int stamp;      // frame of the last stamp
}
