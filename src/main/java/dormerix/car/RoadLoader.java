package dormerix.car;

import dormerix.graphics.Sprite;
import java.io.DataInputStream;
import java.io.IOException;

// Reads the scenery table at the end of a track file: type id -> image path and world size (see TrackData.load).
final class RoadLoader
{
  static String[] paths = new String[64];
  static int[] widths = new int[64];
  static int[] heights = new int[64];

  void load(DataInputStream in) throws IOException
  {
    paths = new String[64];
    CrashEvent.cache = new Sprite[64];
    int n = in.readByte();
    for (int i = 0; i < n; i++)
    {
      int type = in.readByte() & 0xff;
      String path = in.readUTF();
      int w = in.readShort();
      int h = in.readShort();
      if (type < 64)
      {
        paths[type] = path;
        widths[type] = w;
        heights[type] = h;
      }
    }
  }
}
