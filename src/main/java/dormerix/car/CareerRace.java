/*
 * Holds one career race's saved values, two offsets, a side, a grade and three rival ids, which
 * the constructor copies unchanged.
 */
package dormerix.car;

// Saved data of one career race (CareerState's own format).
final class CareerRace
{
  long offset;
  long baseOffset;
  int side;
  int grade;
  int firstRival;
  int secondRival;
  int thirdRival;
  /**
   * Starts as four zeros, and the constructor leaves it that way.
   */
  int[] results = new int[4];

  CareerRace(long offset, long baseOffset, int side, int grade, int firstRival, int secondRival, int thirdRival)
  {
    this.offset = offset;
    this.baseOffset = baseOffset;
    this.side = side;
    this.grade = grade;
    this.firstRival = firstRival;
    this.secondRival = secondRival;
    this.thirdRival = thirdRival;
  }
}
