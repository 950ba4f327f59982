package dormerix.car;

// Per-race start: clears the touch-button state left over from the last race.
final class RaceData
{
  static void init()
  {
    RaceScreen.accelPressed = false;
    RaceScreen.brakePressed = false;
    RaceScreen.leftPressed = false;
    RaceScreen.rightPressed = false;
  }
}
