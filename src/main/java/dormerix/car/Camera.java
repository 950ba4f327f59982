package dormerix.car;

// The race camera: it keeps its limits, level mode and running time; it has nothing of its own to draw.
final class Camera
{
  int mode;
  private int limitX, limitY;
  private long time;

  void setLimits(int x, int y)
  {
    limitX = x;
    limitY = y;
  }

  void update(long frameTime)
  {
    time += frameTime;
  }

  void draw()
  {
  }
}
