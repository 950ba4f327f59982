package dormerix.car;

import javax.microedition.media.Manager;

// Race sounds: each sound id plays a short tone (at most one every 500 ms).
final class Engine
{
  private long lastPlayed;

  void playSound(int id)
  {
    long now = System.currentTimeMillis();
    if (now - lastPlayed < 500L)
      return;
    lastPlayed = now;
    try
    {
      Manager.playTone(60 + 4 * id, 80, 60);
    }
    catch (Throwable t)
    {
    }
  }

  int getLevel()
  {
    return 0;
  }
}
