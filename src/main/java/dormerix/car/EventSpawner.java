package dormerix.car;

import dormerix.core.Random2;

public final class EventSpawner implements EventSource
{
  public final void spawnStartAndFinish()
  {
    EventParams params = new EventParams();
    EventContext context = new EventContext();
    
    long l;
    EventHandle handle;
    if ((handle = world.getTrackData().findSegment(l = 2048000L, 0L, null, params, context)) != null) {
      CrashEvent event;
      (event = CrashEvent.create(1, params.x, params.y, params.z)).position = l;
      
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
    
    long l = 204800L;
    do
    {
      EventHandle handle;
      if ((handle = world.getTrackData().findSegment(l, 4200L, null, params, context)) != null) {
        CrashEvent event;
        (event = CrashEvent.create(23, params.x, params.y, params.z)).position = l;
        
        handle.objects.addElement(event);
      }
    } while ((l += 204800L) <= world.getTrackData().length);
    
    long l1 = 204800L;
    do
    {
      EventHandle handle;
      if ((handle = world.getTrackData().findSegment(l1, -4200L, null, params, context)) != null) {
        CrashEvent event;
        (event = CrashEvent.create(24, params.x, params.y, params.z)).position = l1;
        
        handle.objects.addElement(event);
      }
    } while ((l1 += 204800L) <= world.getTrackData().length);
    
    long l2 = 8192000L;
    do
    {
      EventHandle handle;
      if ((handle = world.getTrackData().findSegment(l2, -2000L, null, params, context)) != null)
      {
        CrashEvent event;
        (event = CrashEvent.create(21, params.x, params.y, params.z)).position = l2;
        
        handle.objects.addElement(event);
      }
    } while ((l2 += (long) (3200 + Random2.nextInt() % 1000 << 12)) <= world.getTrackData().length);
  }
  
  public final void spawnScenery() {
    EventParams params = new EventParams();
    EventContext context = new EventContext();
    
    long l = 409600L;
    do
    {
      long l1 = 8000 + Random2.nextInt() % 4000;
      if (Random2.nextInt() % 2 == 0) {
        l1 = -l1;
      }
      EventHandle handle;
      if ((handle = world.getTrackData().findSegment(l, l1, null, params, context)) != null) {
        int i = Random2.nextInt() % 2;
        int j = -1;
        if (i == 0)
        {
          if (l1 >= 0L) j = 22; else
            j = 22;
        } else if (i == 1)
        {
          if (l1 >= 0L) j = 14; else {
            j = 14;
          }
        }
        CrashEvent event;
        (event = CrashEvent.create(j, params.x, params.y, params.z)).position = l;
        
        handle.objects.addElement(event);
      }
    } while ((l += (long) (400 + Random2.nextInt() % 100 << 12)) <= world.getTrackData().length);
    

    params = new EventParams();
    context = new EventContext();
    
    l = 409600L;
    do
    {
      long l1 = 4000 + Random2.nextInt() % 3000;
      if (Random2.nextInt() % 2 == 0) {
        l1 = -l1;
      }
      EventHandle handle;
      if ((handle = world.getTrackData().findSegment(l, l1, null, params, context)) != null) {
        int j = Random2.nextInt() % 6;
        int k = -1;
        if (j == 0) {
          if (l1 >= 0L) k = 36; else
            k = 36;
        } else if (j == 1) {
          if (l1 >= 0L) k = 37; else
            k = 37;
        } else if (j == 2) {
          if (l1 >= 0L) k = 38; else
            k = 38;
        } else if (j == 3) {
          if (l1 >= 0L) k = 39; else
            k = 39;
        } else if (j == 4) {
          if (l1 >= 0L) k = 40; else
            k = 40;
        } else if (j == 5) {
          if (l1 >= 0L) k = 41; else
            k = 41;
        }
        CrashEvent event;
        (event = CrashEvent.create(k, params.x, params.y, params.z)).position = l;
        
        handle.objects.addElement(event);
      }
    } while ((l += (long) (400 + Random2.nextInt() % 100 << 12)) <= world.getTrackData().length);
  }
}
