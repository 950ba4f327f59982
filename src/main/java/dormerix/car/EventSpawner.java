/*
 * Fills the track with objects: start and finish markers, objects every 204800 units on both
 * sides, markers at random gaps, and two bands of random scenery. Every placement takes the same
 * path. findSegment looks up a track position and lateral offset and fills params with the world
 * point. Only when it returns a handle is a CrashEvent of the chosen type made at that point,
 * given the position and appended to the handle's objects.
 */
package dormerix.car;

import dormerix.core.Random2;

public final class EventSpawner implements EventSource
{
  public final void spawnStartAndFinish()
  {
    EventParams params = new EventParams();
    EventContext context = new EventContext();
    
    long pos;
    EventHandle handle;
    // The start object sits at the fixed position 2048000 (500 << 12) with offset 0; the finish
    // one uses the track's finishPosition.
    if ((handle = world.getTrackData().findSegment(pos = 2048000L, 0L, null, params, context)) != null) {
      CrashEvent event;
      (event = CrashEvent.create(1, params.x, params.y, params.z)).position = pos;
      
      handle.objects.addElement(event);
    }
    if ((handle = world.getTrackData().findSegment(world.getTrackData().finishPosition, 0L, null, params, context)) != null) {
      CrashEvent event;
      (event = CrashEvent.create(3, params.x, params.y, params.z)).position = world.getTrackData().finishPosition;
      
      handle.objects.addElement(event);
    }
  }
  
  public final void spawnRoadsideObjects()
  {
    EventParams params = new EventParams();
    EventContext context = new EventContext();
    
    // Because this is a do-while, the first spot at 204800 (50 << 12) is tried even on a shorter
    // track. Offset +4200 is used here, and the next loop mirrors it at -4200.
    long rightPos = 204800L;
    do
    {
      EventHandle handle;
      if ((handle = world.getTrackData().findSegment(rightPos, 4200L, null, params, context)) != null) {
        CrashEvent event;
        (event = CrashEvent.create(23, params.x, params.y, params.z)).position = rightPos;
        
        handle.objects.addElement(event);
      }
    } while ((rightPos += 204800L) <= world.getTrackData().length);
    
    long leftPos = 204800L;
    do
    {
      EventHandle handle;
      if ((handle = world.getTrackData().findSegment(leftPos, -4200L, null, params, context)) != null) {
        CrashEvent event;
        (event = CrashEvent.create(24, params.x, params.y, params.z)).position = leftPos;
        
        handle.objects.addElement(event);
      }
    } while ((leftPos += 204800L) <= world.getTrackData().length);
    
    // The step is (3200 + r % 1000) << 12, since + binds tighter than <<. The remainder stays
    // within ±999, so each gap is 2201 to 4199 before the shift; r % 1000 = 250 gives 3450 << 12 =
    // 14131200.
    long markerPos = 8192000L;
    do
    {
      EventHandle handle;
      if ((handle = world.getTrackData().findSegment(markerPos, -2000L, null, params, context)) != null)
      {
        CrashEvent event;
        (event = CrashEvent.create(21, params.x, params.y, params.z)).position = markerPos;
        
        handle.objects.addElement(event);
      }
    } while ((markerPos += 3200 + Random2.nextInt() % 1000 << 12) <= world.getTrackData().length);
  }
  
  public final void spawnScenery() {
    EventParams params = new EventParams();
    EventContext context = new EventContext();
    
    // Starts at 409600 (100 << 12) and advances by (400 + r % 100) << 12, a gap of 301 to 499
    // before the shift.
    long pos = 409600L;
    do
    {
      // The size 8000 + r % 4000 lies between 4001 and 11999, and an even second draw moves it to
      // the negative side.
      long lateral = 8000 + Random2.nextInt() % 4000;
      if (Random2.nextInt() % 2 == 0) {
        lateral = -lateral;
      }
      EventHandle handle;
      if ((handle = world.getTrackData().findSegment(pos, lateral, null, params, context)) != null) {
        // Both side branches pick the same type, so only choice decides it: 0 gives 22 and 1 gives
        // 14.
        int choice = Random2.nextInt() % 2;
        int type = -1;
        if (choice == 0)
        {
          if (lateral >= 0L) type = 22; else
            type = 22;
        } else if (choice == 1)
        {
          if (lateral >= 0L) type = 14; else {
            type = 14;
          }
        }
        CrashEvent event;
        (event = CrashEvent.create(type, params.x, params.y, params.z)).position = pos;
        
        handle.objects.addElement(event);
      }
    } while ((pos += 400 + Random2.nextInt() % 100 << 12) <= world.getTrackData().length);
    

    // A second pass over the same range with fresh params, placed closer in, with a size of 1001
    // to 6999 and one of the types 36 to 41.
    params = new EventParams();
    context = new EventContext();
    
    pos = 409600L;
    do
    {
      long lateral = 4000 + Random2.nextInt() % 3000;
      if (Random2.nextInt() % 2 == 0) {
        lateral = -lateral;
      }
      EventHandle handle;
      if ((handle = world.getTrackData().findSegment(pos, lateral, null, params, context)) != null) {
        int choice = Random2.nextInt() % 6;
        int type = -1;
        if (choice == 0) {
          if (lateral >= 0L) type = 36; else
            type = 36;
        } else if (choice == 1) {
          if (lateral >= 0L) type = 37; else
            type = 37;
        } else if (choice == 2) {
          if (lateral >= 0L) type = 38; else
            type = 38;
        } else if (choice == 3) {
          if (lateral >= 0L) type = 39; else
            type = 39;
        } else if (choice == 4) {
          if (lateral >= 0L) type = 40; else
            type = 40;
        } else if (choice == 5) {
          if (lateral >= 0L) type = 41; else
            type = 41;
        }
        CrashEvent event;
        (event = CrashEvent.create(type, params.x, params.y, params.z)).position = pos;
        
        handle.objects.addElement(event);
      }
    } while ((pos += 400 + Random2.nextInt() % 100 << 12) <= world.getTrackData().length);
  }
}
