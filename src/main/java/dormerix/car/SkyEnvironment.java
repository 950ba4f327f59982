/*
 * Paints the ground one road row at a time. For each row it finds the stamped segment holding the
 * row's view distance. It blends the grass from bottom to top colour, alternates bands every 24 u
 * of lap distance, then fills grass, kerb, road and, on even bands, two lane marks.
 */
package dormerix.car;

import dormerix.graphics.SpriteRenderer;
import javax.microedition.lcdui.Image;

// The ground of an environment: grass gradient, road surface, kerbs and lane marks, drawn row by row.
final class SkyEnvironment
{
  int id;
  int state;
  int topRed, topGreen, topBlue;
  int bottomRed, bottomGreen, bottomBlue;
  int horizonY;
  private int roadColor = 0x606060;
  private EventContext dir = new EventContext();

  // the road colour is the texture's centre pixel
  void setImage(Image road)
  {
    try
    {
      int[] px = new int[1];
      // Only the centre pixel is read; if reading fails, the default grey stays.
      road.getRGB(px, 0, 1, road.getWidth() / 2, road.getHeight() / 2, 1, 1);
      roadColor = px[0] & 0xffffff;
    }
    catch (Exception e)
    {
    }
  }

  void setHorizon(int width, int[] rowFactors, int rows)
  {
    horizonY = rows;
  }

  void draw(RoadSegment[] rows, int count)
  {
    Track tr = RaceTrack.raceEngine.track;
    TrackData td = RaceTrack.raceEngine.getTrackData();
    EventHandle h = tr.getHandle();
    int span = horizonY > 0 ? horizonY : 1;
    for (int k = 0; k < count && h != null; k++)
    {
      long d = rows[k].distance;
      // Carrying h forward lets each row's search continue from the previous row's segment; rows
      // beyond the view are skipped.
      if (d < 0 || (h = TrackData.advance(d, h, dir)) == null)
        continue;
      int y = rows[k].screenY;
      int f = Math.min(k, span);
      // f is capped at span, so rows past horizonY take the top colour.
      int grass = ((bottomRed + (topRed - bottomRed) * f / span) << 16) | ((bottomGreen + (topGreen - bottomGreen) * f / span) << 8) | (bottomBlue + (topBlue - bottomBlue) * f / span);
      boolean odd = (((td.viewPos + d) >> 12) / 24 & 1) != 0;
      if (odd)
        grass = (grass >> 1 & 0x7f7f7f) + (grass >> 2 & 0x3f3f3f);
      int centre = tr.width / 2 + (int)(tr.project(td.viewX(h, d), d) * tr.scale >> 24);
      int half = (int)(tr.project(TrackData.HALF_WIDTH << 12, d) * tr.scale >> 24);
      // The added 1 keeps the kerb at least one pixel wide.
      int kerb = half / 8 + 1;
      SpriteRenderer.fillRect(0xff000000 | grass, 0, y, tr.width, 1);
      SpriteRenderer.fillRect(odd ? 0xffcc2020 : 0xffeeeeee, centre - half - kerb, y, 2 * (half + kerb), 1);
      SpriteRenderer.fillRect(0xff000000 | (odd ? roadColor : (roadColor >> 1 & 0x7f7f7f) + (roadColor >> 2 & 0x3f3f3f) + (roadColor >> 3 & 0x1f1f1f)), centre - half, y, 2 * half, 1);
      if (!odd)
      {
        SpriteRenderer.fillRect(0xffffffff, centre - half * 3 / 10 - kerb / 4, y, kerb / 2 + 1, 1);
        SpriteRenderer.fillRect(0xffffffff, centre + half * 3 / 10 - kerb / 4, y, kerb / 2 + 1, 1);
      }
    }
  }
}
