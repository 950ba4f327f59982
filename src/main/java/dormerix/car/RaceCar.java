/*
 * Simulates one car in a race in fixed point, either driven by input (controlMode 1) or by its own
 * lane and speed logic (controlMode 0). The constructor loads depth-scaled sprites. Before
 * updatePhysics is called, resetPhysics, setLapTotal, setOtherCars and, for the player,
 * setPlayerControlled must run, then beginRace. Input methods set targetSpeed, brakeFlag and
 * steerState, which updatePhysics reads on its next call. updatePhysics then moves the car along
 * and across the track and writes its position into renderState. Cars read each other's totalPos,
 * lateralPos, steerTarget and speed directly, and a collision changes the other car's speed.
 */
package dormerix.car;

import dormerix.core.Game;
import dormerix.core.Random2;
import dormerix.graphics.Sprite;
import dormerix.graphics.SpriteLoader;
import dormerix.graphics.SpriteRenderer;
import java.util.Random;

// Positions, speeds and factors are fixed point values where 4096 stands for 1.0.
public final class RaceCar {
    /**
     * Lateral clamp for the player car, about 0.85 in fixed point; reaching it plays a sound and
     * can cut speed.
     */
    private static final long sideLimit = 3482L;
    /**
     * Only used to choose which collision or barrier sound is played.
     */
    private Random random = new Random();
    /**
     * These four vectors are scratch output for the track sampling in the player update and are
     * overwritten on every use.
     */
    private EventContext roadDirection = new EventContext();
    private EventContext prevMapPosition = new EventContext();
    private EventContext deltaVec = new EventContext();
    private EventContext prevRoadDirection = new EventContext();
    /**
     * Every car in the race except this one, filled by setOtherCars; otherCarCount is how many
     * slots are used.
     */
    private RaceCar[] otherCars;
    private int otherCarCount;
    /**
     * Segment hint passed to the track's sample and findSegment calls; clearSegment sets it to
     * null.
     */
    private EventHandle currentSegment;
    /**
     * Filled by findSegment with a 3D point that overrides the 2D map position when a segment is
     * found.
     */
    private EventParams trackPoint;
    /**
     * Filled by sample with the 2D map point; its x and y become renderState x and z.
     */
    private EventContext mapPosition;
    public EventContext heading;
    /**
     * Acceleration and braking rates per unit of frameTime; the constructor values are
     * placeholders until resetPhysics sets maxAccel and maxSpeed.
     */
    private long maxAccel;
    private long maxBrake;
    private long maxSpeed;
    /**
     * The lane the car starts in, which is also the lane AI cars return to on straights.
     */
    private long startLaneOffset;
    /**
     * The speed that updatePhysics moves speed towards, using the acceleration or braking rate.
     */
    private long targetSpeed;
    protected long speed;
    /**
     * Gear stops at 1/5, 2/5, 3/5 and 4/5 of maxSpeed, used only when manualGears is set.
     */
    private long[] speedThresholds = new long[4];
    private boolean manualGears = false;
    /**
     * Lane label that other cars compare exactly against; AI cars steer lateralPos towards it and
     * the player's is derived from lateralPos.
     */
    private long steerTarget;
    private long lateralPos;
    /**
     * Skid state: skidStartTime is nonzero while skidding, skidEndTime is when the last skid
     * ended, and skidDirection is +1 for right or -1 for left.
     */
    private long skidStartTime = 0L;
    private long skidEndTime = 0L;
    private int skidDirection = 0;
    /**
     * Player sideways velocity, kept within ±4096 and returned towards 0 when not steering.
     */
    private long lateralVelocity;
    /**
     * Position within the lap, reduced modulo track length at each lap crossing; totalPos is not
     * reduced and is used to order cars.
     */
    private long trackPos;
    /**
     * Nonzero means braking: the full braking rate applies and targetSpeed is not recomputed each
     * update.
     */
    private int brakeFlag;
    /**
     * -1 steering left, 0 straight, 1 steering right.
     */
    private int steerState;
    /**
     * Elapsed time when the player last stopped steering in each direction; 0 means the key is
     * held or no release has been recorded yet.
     */
    private long leftReleaseTime;
    private long rightReleaseTime;
    /**
     * 0 for computer-driven cars, 1 after setPlayerControlled.
     */
    private int controlMode;
    protected Sprite[] sprites;
    private Sprite[] shadowSprites;
    /**
     * Pixel offsets from the sprite centre to the dust points; only set up for sprite variant 0.
     */
    private int[] rightOffsets;
    private int[] leftOffsets;
    /**
     * prevAngle holds -40960000 as a "no previous heading" marker, so the first measured heading
     * only gets stored.
     */
    private long prevTrackPos;
    private long prevAngle;
    /**
     * 0 before the race, 1 while racing, 2 after finishing; the player update runs only while
     * status is below 10.
     */
    private int status;
    private int lapTotal;
    protected int lapIndex;
    /**
     * Value of raceEngine.elapsed at each lap crossing, so entries are running times, not lap
     * durations.
     */
    private long[] lapTimes;
    private String name;
    /**
     * Multipliers where 4096 means 1.0; boostFactor defaults to 5325, about 1.3.
     */
    private long speedFactor;
    private long boostFactor;
    private long steerFactor;
    /**
     * Positive while a boost runs and counting down; negative while recharging and counting up to
     * 0; 0 means a boost is ready.
     */
    private long boostTimer;
    private CrashEvent crashInfo;
    /**
     * Position, size and car index handed to rendering through getRenderState.
     */
    private CrashEvent renderState;
    private long spinCounter = 0L;
    private boolean crossedFinish = false;
    /**
     * Set to 15, 12 or 10 when a hazard is hit, then reduced by 2 on each player update that
     * moves.
     */
    public int crashFrames = 0;
    private long elapsedTime = 0L;
    protected long totalPos;
    /**
     * Accumulated frameTime while steering in each direction, reset when steering straight or
     * switching direction.
     */
    public long leftSteerTicks;
    public long rightSteerTicks;
    public int countdown;
    public int lean;

    /**
     * carVariant selects the sprite set after taking it modulo 5, so variant 5 also loads the
     * player's car images. renderState.carIndex uses the raw variant plus one.
     */
    public RaceCar(int carVariant)
    {
        System.out.print(new StringBuffer().append("Initialize bolid colors").append(carVariant).append("\n").toString());

        maxSpeed = -2013265920L;
        maxAccel = 819200L;
        maxBrake = 1228800L;

        mapPosition = new EventContext();
        trackPoint = new EventParams();
        heading = new EventContext();
        renderState = new CrashEvent();

        // 64.0 by 60.0 in fixed point.
        renderState.width = 262144L;
        renderState.height = 245760L;
        renderState.carIndex = carVariant + 1;
        renderState.hidden = 0;
        carVariant = carVariant % 5;

        // Frames scale from 0.8 of sampleTrack() upwards in equal steps. If sampleTrack() returned
        // 4096, the factor would start at 3276 and rise by (4096-3276)/maxFrames per frame.
        // Because the last index is maxFrames-1, it stays below 4096.
        long startScale = 8L * RaceTrack.raceEngine.sampleTrack() / 10L;
        long scaleStep = (4096L - startScale) / Sprite.maxFrames;
        int[] widths = new int[Sprite.maxFrames];
        int[] heights = new int[Sprite.maxFrames];
        // Sprite sizes for each depth step
        for (int i = 0; i < Sprite.maxFrames; i++) {
            // The size is track.scale × base size × depth factor, with one division by 4096 after
            // each fixed point multiply.
            widths[i] = (int) (RaceTrack.raceEngine.track.scale * renderState.width / 4096L * (startScale + i * scaleStep) / 4096L / 4096L);
            heights[i] = (int) (RaceTrack.raceEngine.track.scale * renderState.height / 4096L * (startScale + i * scaleStep) / 4096L / 4096L);
        }
        manualGears = false;

        sprites = new Sprite[4];
        // Index 0 loads the "_4" image and index 3 loads "_1", so the image numbers run opposite
        // to the array index.
        if (carVariant == 0) {
            sprites[0] = SpriteLoader.load(new StringBuffer().append("/gameplay/car").append(CareerState.playerCar).append("_4.png").toString(), 0, 1, widths, heights);
            sprites[1] = SpriteLoader.load(new StringBuffer().append("/gameplay/car").append(CareerState.playerCar).append("_3.png").toString(), 0, 1, widths, heights);
            sprites[2] = SpriteLoader.load(new StringBuffer().append("/gameplay/car").append(CareerState.playerCar).append("_2.png").toString(), 0, 1, widths, heights);
            sprites[3] = SpriteLoader.load(new StringBuffer().append("/gameplay/car").append(CareerState.playerCar).append("_1.png").toString(), 0, 1, widths, heights);
            shadowSprites = new Sprite[4];
            shadowSprites[0] = SpriteLoader.load("/gameplay/car1_4_s.png", 0, 1, widths, heights);
            shadowSprites[1] = SpriteLoader.load("/gameplay/car1_3_s.png", 0, 1, widths, heights);
            shadowSprites[2] = SpriteLoader.load("/gameplay/car1_2_s.png", 0, 1, widths, heights);
            shadowSprites[3] = SpriteLoader.load("/gameplay/car1_1_s.png", 0, 1, widths, heights);
            rightOffsets = new int[4];
            // Offset from the image centre to a point 77/90 of the way across; for a 90 pixel wide
            // image this is 77-45 = 32.
            rightOffsets[0] = 77 * sprites[0].images[1].getWidth() / 90 - sprites[0].images[1].getWidth() / 2;
            rightOffsets[1] = 73 * sprites[1].images[1].getWidth() / 90 - sprites[1].images[1].getWidth() / 2;
            rightOffsets[2] = 67 * sprites[2].images[1].getWidth() / 90 - sprites[2].images[1].getWidth() / 2;
            rightOffsets[3] = 62 * sprites[3].images[1].getWidth() / 90 - sprites[3].images[1].getWidth() / 2;
            leftOffsets = new int[4];
            // Same scheme on the left side; for a 90 pixel wide image, leftOffsets[3] is 25-45 =
            // -20.
            leftOffsets[0] = 45 * sprites[0].images[1].getWidth() / 90 - sprites[0].images[1].getWidth() / 2;
            leftOffsets[1] = 34 * sprites[1].images[1].getWidth() / 90 - sprites[1].images[1].getWidth() / 2;
            leftOffsets[2] = 29 * sprites[2].images[1].getWidth() / 90 - sprites[2].images[1].getWidth() / 2;
            leftOffsets[3] = 25 * sprites[3].images[1].getWidth() / 90 - sprites[3].images[1].getWidth() / 2;
        } else if (carVariant == 1) {
            sprites[0] = SpriteLoader.load("/gameplay/car2_4.png", 0, 1, widths, heights);
            sprites[1] = SpriteLoader.load("/gameplay/car2_3.png", 0, 1, widths, heights);
            sprites[2] = SpriteLoader.load("/gameplay/car2_2.png", 0, 1, widths, heights);
            sprites[3] = SpriteLoader.load("/gameplay/car2_1.png", 0, 1, widths, heights);
        } else if (carVariant == 2) {
            sprites[0] = SpriteLoader.load("/gameplay/car3_4.png", 0, 1, widths, heights);
            sprites[1] = SpriteLoader.load("/gameplay/car3_3.png", 0, 1, widths, heights);
            sprites[2] = SpriteLoader.load("/gameplay/car3_2.png", 0, 1, widths, heights);
            sprites[3] = SpriteLoader.load("/gameplay/car3_1.png", 0, 1, widths, heights);
        } else {
            sprites[0] = SpriteLoader.load(new StringBuffer().append("/gameplay/car").append(carVariant).append("_4.png").toString(), 0, 1, widths, heights);
            sprites[1] = SpriteLoader.load(new StringBuffer().append("/gameplay/car").append(carVariant).append("_3.png").toString(), 0, 1, widths, heights);
            sprites[2] = SpriteLoader.load(new StringBuffer().append("/gameplay/car").append(carVariant).append("_2.png").toString(), 0, 1, widths, heights);
            sprites[3] = SpriteLoader.load(new StringBuffer().append("/gameplay/car").append(carVariant).append("_1.png").toString(), 0, 1, widths, heights);
        }
        status = 0;
        controlMode = 0;
        brakeFlag = 0;
        elapsedTime = 0L;
        speedFactor = 4096L;
        steerFactor = 4096L;
        boostFactor = 5325L;
        crashInfo = null;
        crossedFinish = false;
    }

    public final void setManualGears(boolean v)
    {
        manualGears = v;
    }

    public final boolean hasManualGears()
    {
        return manualGears;
    }

    /**
     * Draws one randomly chosen dust tile at the car, but only when dust sprites are loaded and
     * speed is at least 409600 (100.0).
     */
    public final void draw(int x, int y)
    {
        if (RaceTrack.raceEngine.dustSprites[0] == null) {
            return;
        }
        if (speed < 409600L) {
            return;
        }
        Random2.nextInt(4);

        // Tiles 0-2 are used when going straight, 3-5 when steering right at the right offset, and
        // 6-8 when steering left at the left offset.
        if (steerState == 0) {
            int tileIndex = Random2.nextInt(3);
            SpriteRenderer.draw(RaceTrack.raceEngine.dustSprites[tileIndex], x, y);
            return;
        }

        if (steerState == 1) {
            int tileIndex = 3 + Random2.nextInt(3);
            SpriteRenderer.draw(RaceTrack.raceEngine.dustSprites[tileIndex], x + rightOffsets[3], y);
            return;
        }

        if (steerState == -1) {
            int tileIndex = 6 + Random2.nextInt(3);
            SpriteRenderer.draw(RaceTrack.raceEngine.dustSprites[tileIndex], x + leftOffsets[3], y);
        }
    }

    public final long getTrackPos()
    {
        return trackPos;
    }

    public final long getTotalPos()
    {
        return totalPos;
    }

    public final long getLateralPos()
    {
        return lateralPos;
    }

    /**
     * The parameter is ignored; unlike brake(), targetSpeed is left as it is.
     */
    public final void startBraking(int param)
    {
        brakeFlag = 1;
    }

    public final void releaseSteering(int param)
    {
        steerState = 0;
    }

    /**
     * Returns 1 or 0 rather than a boolean; the skid-end test in updatePhysics compares the result
     * with 0.
     */
    public final int isSteeringLeft()
    {
        if (steerState < 0) {
            return 1;
        } else {
            return 0;
        }
    }

    public final int isSteeringRight()
    {
        if (steerState > 0) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Sets start position, lane and performance, and derives the gear stops. For example, maxSpeed
     * 409600 gives stops at 81920, 163840, 245760 and 327680.
     */
    public final void resetPhysics(long startPos, long laneOffset, long topSpeed, long acceleration)
    {
        startLaneOffset = laneOffset;
        lateralPos = startLaneOffset;
        maxAccel = acceleration;
        maxSpeed = topSpeed;
        trackPos = startPos;
        totalPos = startPos;
        status = 0;
        crossedFinish = false;
        elapsedTime = 0L;
        speedThresholds[0] = maxSpeed / 5L;
        speedThresholds[1] = 2L * maxSpeed / 5L;
        speedThresholds[2] = 3L * maxSpeed / 5L;
        speedThresholds[3] = 4L * maxSpeed / 5L;
    }

    /**
     * Lap times start at 0 and are written by index lapIndex as laps complete.
     */
    public final void setLapTotal(int laps)
    {
        lapTotal = laps;
        lapTimes = new long[lapTotal];

        for (int i = 0; i < lapTotal; i++) {
            lapTimes[i] = 0L;
        }
    }

    /**
     * Returns 1 if another car is ahead by more than 0 and less than gap in totalPos and has a
     * steerTarget exactly equal to lane; otherwise returns 0.
     */
    private int isCarAhead(long lane, long gap)
    {
        for (int i = 0; i < otherCarCount; i++) {
            RaceCar other = otherCars[i];
            long diff = other.totalPos - totalPos;
            if (diff < gap && diff > 0L) {
                if (other.steerTarget == lane)
                {
                    return 1;
                }
            }
        }
        return 0;
    }

    /**
     * cars must contain this car within its first carCount entries; otherwise the copy overruns
     * the carCount-1 slots.
     */
    public final void setOtherCars(int carCount, RaceCar[] cars)
    {
        otherCars = new RaceCar[carCount - 1];
        int otherCarIdx = 0;

        for (int idx = 0; idx < carCount; idx++) {
            if (cars[idx] != this) {
                otherCars[otherCarIdx] = cars[idx];
                otherCarIdx++;
            }
        }
        otherCarCount = otherCarIdx;
    }

    /**
     * Both modes start on the track's start segment. It also resets the track's shared sectorIndex
     * and nextHazard, so every car that calls it resets them again.
     */
    public final void beginRace()
    {
        currentSegment = RaceTrack.raceEngine.getTrackData().startSegment;
        if (controlMode == 1) {
            crashInfo = new CrashEvent();
            steerTarget = startLaneOffset;
            lateralPos = startLaneOffset;
            lateralVelocity = 0L;
            currentSegment = RaceTrack.raceEngine.getTrackData().startSegment;
            speed = 0L;
            spinCounter = 0L;
            skidStartTime = 0L;
            skidEndTime = 0L;
            skidDirection = 0;
            leftSteerTicks = 0L;
            rightSteerTicks = 0L;
            leftReleaseTime = 0L;
            rightReleaseTime = 0L;
            prevTrackPos = trackPos;
            // Marker value meaning no previous heading, so the first sampled heading is only
            // stored and pushes nothing.
            prevAngle = -40960000L;
            countdown = 3;
            crashFrames = 0;
            elapsedTime = 0L;
        } else if (controlMode == 0) {
            steerTarget = startLaneOffset;
            lateralPos = startLaneOffset;
            currentSegment = RaceTrack.raceEngine.getTrackData().startSegment;
            speed = 0L;
            // An AI car's initial target is (1 - |curvature|) × maxSpeed; a curvature of 1024
            // (0.25) gives 0.75 × maxSpeed.
            long absCurvature = RaceTrack.raceEngine.getTrackData().sample(trackPos, lateralPos, currentSegment, mapPosition, heading);
            if (absCurvature < 0L) {
                absCurvature = -absCurvature;
            }
            targetSpeed = (4096L - absCurvature) * maxSpeed / 4096L;
        }
        status = 1;
        // A new race starts with the boost recharging, so 40960 units of frameTime must pass
        // before activateBoost works.
        boostTimer = -40960L;
        RaceTrack.raceEngine.getTrackData().sectorIndex = 0;
        RaceTrack.raceEngine.getTrackData().nextHazard = 0;
        crossedFinish = false;
        elapsedTime = 0L;
        lapIndex = 0;
    }

    /**
     * The player branch handles boost timing, steering, curve push, target speed, acceleration,
     * collisions, laps and hazards, then the render position. The AI branch handles lane choice,
     * target speed and movement.
     */
    public final void updatePhysics()
    {
        if (controlMode == 1) {
            if (status < 10) {
                // An active boost counts down and, when it runs out, switches to the -40960
                // recharge state; a recharging timer counts up and stops at 0.
                if (boostTimer > 0L) {
                    boostTimer -= RaceTrack.raceEngine.frameTime;
                    if (boostTimer < 0L) {
                        boostTimer = -40960L;
                        if (crashInfo != null) {
                        }
                    }
                } else if (boostTimer < 0L) {
                    boostTimer += RaceTrack.raceEngine.frameTime;
                    if (boostTimer > 0L) {
                        boostTimer = 0L;
                    }
                }

                if (controlMode == 1 && status == 1) {
                    // Below 10.0 in speed, steering input is kept but does not move the car.
                    if (speed >= 40960L) {
                        long deltaTime = RaceTrack.raceEngine.frameTime;
                        // Records when each direction stopped being held. steerLeft and steerRight
                        // compare this time against the 800 double-tap window that starts a skid.
                        if (steerState >= 0 &&
                            leftReleaseTime == 0L) {
                            leftReleaseTime = RaceTrack.raceEngine.elapsed;
                        }

                        if (steerState <= 0 &&
                            rightReleaseTime == 0L) {
                            rightReleaseTime = RaceTrack.raceEngine.elapsed;
                        }

                        // With no steering, lateralVelocity moves towards 0 by 3 × frameTime ×
                        // steerFactor / 4096 without crossing it; frameTime 100 and steerFactor
                        // 4096 remove 300.
                        if (steerState == 0) {
                            rightSteerTicks = 0L;
                            leftSteerTicks = 0L;

                            if (lateralVelocity > 0L) {
                                lateralVelocity -= 3L * deltaTime * steerFactor / 4096L;
                                if (lateralVelocity < 0L) {
                                    lateralVelocity = 0L;
                                }
                            } else if (lateralVelocity < 0L) {
                                lateralVelocity += 3L * deltaTime * steerFactor / 4096L;
                                if (lateralVelocity > 0L) {
                                    lateralVelocity = 0L;
                                }
                            }
                        } else if (steerState == 1) {
                            rightSteerTicks += RaceTrack.raceEngine.frameTime;
                            lateralVelocity += 3L * deltaTime * steerFactor / 4096L;
                            if (lateralVelocity > 4096L) {
                                lateralVelocity = 4096L;
                            }
                        } else if (steerState == -1) {
                            leftSteerTicks += RaceTrack.raceEngine.frameTime;
                            lateralVelocity -= 3L * deltaTime * steerFactor / 4096L;
                            if (lateralVelocity < -4096L) {
                                lateralVelocity = -4096L;
                            }
                        }

                        // With lateralVelocity at its 4096 cap and frameTime 100, this moves the
                        // car 100 sideways.
                        lateralPos += deltaTime * lateralVelocity / 4096L;
                        if (lateralPos < -sideLimit) {
                            System.out.println("Zderzenie z banda L");
                            // nextInt(3) gives 0 to 2, so exactly one of the three sounds plays.
                            int roll = random.nextInt(3);

                            switch (roll) {
                            case 0:
                                RaceTrack.engine.playSound(1);
                                break;

                            case 1:
                                RaceTrack.engine.playSound(3);
                                break;

                            case 2:
                                RaceTrack.engine.playSound(0);
                                break;
                            }
                            lateralPos = -sideLimit;
                            // Above 122880 (30.0), hitting the side cuts speed to 90% and ends any
                            // skid; 409600 becomes 368640. skidEndTime is not updated here.
                            if (speed > 122880L) {
                                speed = 9000L * speed / 10000L;
                                skidStartTime = 0L;
                            }
                        } else if (lateralPos > sideLimit) {
                            System.out.println("Zderzenie z banda R");
                            int roll = random.nextInt(3);

                            switch (roll) {
                            case 0:
                                RaceTrack.engine.playSound(2);
                                break;

                            case 1:
                                RaceTrack.engine.playSound(3);
                                break;

                            case 2:
                                RaceTrack.engine.playSound(0);
                                break;
                            }
                            lateralPos = sideLimit;
                            if (speed > 122880L) {
                                speed = 9000L * speed / 10000L;
                                skidStartTime = 0L;
                            }
                        }

                        // Turns lateralPos into a lane label: beyond ±1638 (0.4) is an outer lane,
                        // otherwise the centre.
                        if (lateralPos < -1638L) {
                            steerTarget = -2458L;
                        } else if (lateralPos > 1638L) {
                            steerTarget = 2458L;
                        } else {
                            steerTarget = 0L;
                        }
                    }
                } else {
                    // When not racing, steering is cancelled.
                    steerState = 0;
                }

                // Curvature comes from sampling the current position. The car's heading comes from
                // the map vector between the previous and current track positions, which are
                // sampled at lateral offset 0.
                long curvature = 0L;
                // Runs only when the car has moved, so prevTrackPos and prevAngle stay as they
                // were while standing still.
                if (speed > 0L && prevTrackPos != trackPos) {
                    RaceTrack.raceEngine.getTrackData().sample(prevTrackPos, 0L, null, prevMapPosition, prevRoadDirection);
                    curvature = RaceTrack.raceEngine.getTrackData().sample(trackPos, 0L, currentSegment, deltaVec, roadDirection);
                    deltaVec.x -= prevMapPosition.x;
                    deltaVec.y -= prevMapPosition.y;
                    deltaVec.normalize();
                    long dVecAngle = EventContext.toAngle(deltaVec);

                    if (prevAngle > -40960000L) {
                        long angleDelta = prevAngle - dVecAngle;

                        // Wrap the heading change into the half turn range
                        if (angleDelta >= 1228800L) {
                            angleDelta -= MathUtil.TURN;
                        } else if (angleDelta <= -1228800L) {
                            angleDelta += MathUtil.TURN;
                        }
                        // The track's turn pushes the car sideways by one fortieth of the heading
                        // change; a change of 4096 moves lateralPos by 102.
                        long pushForce = angleDelta / 40L;
                        lateralPos += pushForce;

                        if (lateralPos < -sideLimit) {
                            lateralPos = -sideLimit;
                            if (speed > 122880L) {
                                speed = 9000L * speed / 10000L;
                                skidStartTime = 0L;
                            }
                        } else if (lateralPos > sideLimit) {
                            lateralPos = sideLimit;
                            if (speed > 122880L) {
                                speed = 9000L * speed / 10000L;
                                skidStartTime = 0L;
                            }
                        }

                        if (lateralPos < -1638L) {
                            steerTarget = -2457L;
                        } else if (lateralPos > 1638L) {
                            steerTarget = 2457L;
                        } else {
                            steerTarget = 0L;
                        }
                        // When not skidding, a heading change above 409 (about 0.1) changes speed
                        // by lateralPos × 15. The sign depends on the turn direction, so a
                        // lateralPos of 2000 with a positive change costs 30000.
                        if (skidStartTime == 0L && Math.abs(angleDelta) > 409L) {
                            if (angleDelta > 0L) {
                                speed -= lateralPos * 15L;
                            } else {
                                speed += lateralPos * 15L;
                            }
                        }
                    }
                    prevTrackPos = trackPos;
                    prevAngle = dVecAngle;
                }

                // After finishing, the car is brought to a stop at the full braking rate. While
                // racing without braking, the target is recomputed on each update, so it overrides
                // what accelerate() set.
                if (status == 2) {
                    targetSpeed = 0L;
                    brakeFlag = 1;
                } else if (status == 1 && brakeFlag == 0) {
                    if (boostTimer > 0L) {
                        targetSpeed = maxSpeed * speedFactor / 4096L * boostFactor / 4096L;
                    } else {
                        // 16777216 is 4096 × 4096, undoing both fixed point factors. With
                        // curvature 0, maxSpeed 409600 and speedFactor 4096, the target is 409600
                        // before the scaling below.
                        targetSpeed = (4096L - Math.abs(curvature)) * maxSpeed * speedFactor / 16777216L;
                    }
                    // A flat 80% cut, followed by a cut that depends on level. In the example
                    // above, 409600 becomes 327680, and at level 50 it becomes 262144.
                    targetSpeed *= 800L;
                    targetSpeed /= 1000L;

                    if (RaceTrack.engine.getLevel() > 60) {
                        targetSpeed *= 700L;
                        targetSpeed /= 1000L;
                    } else if (RaceTrack.engine.getLevel() > 40) {
                        targetSpeed *= 800L;
                        targetSpeed /= 1000L;
                    } else if (RaceTrack.engine.getLevel() > 20) {
                        targetSpeed *= 900L;
                        targetSpeed /= 1000L;
                    }
                }

                // A skid halves the target, so the car slows for as long as the skid lasts.
                if (skidStartTime > 0L) {
                    targetSpeed *= 50L;
                    targetSpeed /= 100L;
                }

                if (speed < targetSpeed) {
                    // Acceleration per update is frameTime × maxAccel, scaled by speedFactor;
                    // frameTime 100 with maxAccel 819200 gives 20000.
                    long accel = RaceTrack.raceEngine.frameTime * maxAccel / 4096L * speedFactor / 4096L;

                    // Once started, acceleration stops just below each gear threshold
                    if (manualGears) {
                        if (speed < speedThresholds[0]) {
                            if (speed + accel >= speedThresholds[0]) {
                                speed = speedThresholds[0] - 1L;
                            } else {
                                speed += accel;
                            }
                        } else if (speed < speedThresholds[1]) {
                            if (speed + accel >= speedThresholds[1]) {
                                speed = speedThresholds[1] - 1L;
                            } else {
                                speed += accel;
                            }
                        } else if (speed < speedThresholds[2]) {
                            if (speed + accel >= speedThresholds[2]) {
                                speed = speedThresholds[2] - 1L;
                            } else {
                                speed += accel;
                            }
                        } else if (speed < speedThresholds[3]) {
                            if (speed + accel >= speedThresholds[3]) {
                                speed = speedThresholds[3] - 1L;
                            } else {
                                speed += accel;
                            }
                        } else {
                            speed += accel;
                            if (speed > targetSpeed) {
                                speed = targetSpeed;
                            }
                        }
                    } else {
                        speed += accel;
                        if (speed > targetSpeed) {
                            speed = targetSpeed;
                        }
                    }
                } else if (speed > targetSpeed) {
                    long deltaTime = RaceTrack.raceEngine.frameTime;
                    long brake;

                    // Deceleration is twice frameTime × rate / 4096. The rate is maxBrake when
                    // braking and a quarter of it when coasting. With frameTime 100 and maxBrake
                    // 1228800, speed drops by 60000 or 15000.
                    if (brakeFlag > 0) {
                        brake = deltaTime * maxBrake;
                    } else {
                        brake = deltaTime * (25L * maxBrake / 100L);
                    }
                    long brakeStep = brake / 4096L;
                    speed -= 2L * brakeStep;

                    if (speed < targetSpeed) {
                        speed = targetSpeed;
                    }
                }
                // Sideways motion costs forward progress; a lateralVelocity of 4096 removes 81920
                // from the speed used for movement.
                long effectiveSpeed = speed - Math.abs(lateralVelocity) * 20L;

                if (effectiveSpeed < 0L) {
                    effectiveSpeed = 0L;
                }
                long nextTrackPos = effectiveSpeed * RaceTrack.raceEngine.frameTime / 4096L;
                int collisionCarIdx = 0;

                // A car counts as hit if it would be 0 to 143360 (35.0) ahead after this move and
                // within 1638 sideways. If several match, the last one found is used.
                for (int carIdx = 0; carIdx < otherCarCount; carIdx++) {
                    RaceCar rival = otherCars[carIdx];
                    long dist = rival.totalPos - (totalPos + nextTrackPos);
                    if (dist > 0L && dist < 143360L) {
                        rival = otherCars[carIdx];
                        long latDiff = Math.abs(lateralPos - rival.lateralPos);
                        if (latDiff < 1638L) {
                            collisionCarIdx = carIdx + 1;
                            // nextInt() can be negative, so the remainder ranges from -2 to 2;
                            // negative values fall into the default branch.
                            int audioIdx = random.nextInt() % 3;

                            switch (audioIdx) {
                            case 0:
                                RaceTrack.engine.playSound(0);
                                break;

                            case 1:
                                RaceTrack.engine.playSound(1);
                                break;

                            case 2:
                                RaceTrack.engine.playSound(2);
                                break;

                            default:
                                RaceTrack.engine.playSound(0);
                                break;
                            }
                        }
                    }
                }

                // The car only moves when nothing is blocking it; a collision leaves trackPos and
                // totalPos unchanged for this update.
                if (collisionCarIdx == 0) {
                    if (RaceTrack.mode == 0) {
                        // Crossing a speed trap faster than 1433600 (350.0) costs 15 points, never
                        // going below 0, and starts the countdown.
                        if (trackPos < RaceTrack.raceEngine.getTrackData().speedTraps[0] &&
                            trackPos + nextTrackPos >= RaceTrack.raceEngine.getTrackData().speedTraps[0] &&
                            speed > 1433600L) {
                            RaceTrack.score -= 15;
                            if (RaceTrack.score < 0) {
                                RaceTrack.score = 0;
                            }
                            RaceTrack.startCountdown();
                        }
                        if (trackPos < RaceTrack.raceEngine.getTrackData().speedTraps[1] &&
                            trackPos + nextTrackPos >= RaceTrack.raceEngine.getTrackData().speedTraps[1] && speed > 1433600L) {
                            RaceTrack.score -= 15;
                            if (RaceTrack.score < 0) {
                                RaceTrack.score = 0;
                            }
                            RaceTrack.startCountdown();
                        }
                    }
                    trackPos += nextTrackPos;
                    totalPos += nextTrackPos;
                    long lapLength = RaceTrack.raceEngine.getTrackData().length;
                    // A lap completes only on the update that crosses the track length. The stored
                    // time is the running elapsed value, and nextHazard resets so hazards are
                    // checked again from the first one.
                    if (trackPos - nextTrackPos < lapLength && trackPos >= lapLength) {
                        lapTimes[lapIndex] = RaceTrack.raceEngine.elapsed;
                        trackPos %= lapLength;
                        lapIndex++;
                        RaceTrack.raceEngine.getTrackData().nextHazard = 0;

                        if (lapIndex >= lapTotal) {
                            status = 2;
                            // Finish the remaining cars with a time estimated from their progress
                            for (int k = 1; k < RaceTrack.raceEngine.carCount; k++) {
                                if (RaceTrack.raceEngine.getCar(k).status == 1) {
                                    // Time is scaled by race length over distance covered. A car
                                    // halfway through has a ratio of 8192, so its finish time is 2
                                    // × elapsed.
                                    long normalizedPos = RaceTrack.raceEngine.getCar(k).totalPos / 4096L;
                                    long raceLength = lapTotal * RaceTrack.raceEngine.getTrackData().length;
                                    long distanceRatio = raceLength / normalizedPos;
                                    RaceTrack.raceEngine.getCar(k).lapTimes[lapTotal - 1] = RaceTrack.raceEngine.elapsed * distanceRatio / 4096L;
                                    RaceTrack.raceEngine.getCar(k).status = 2;
                                }
                            }
                        }
                        System.out.println("Player complete");
                    }
                    if (crashFrames > 0) {
                        crashFrames -= 2;
                        if (crashFrames < 0) {
                            crashFrames = 0;
                        }
                    }

                    // The absolute value of each hazard entry, times 4096, is a track position. A
                    // negative entry affects only cars left of -1300; a positive one affects only
                    // cars right of 1300.
                    long checkpointPos = 4096L * Math.abs(RaceTrack.raceEngine.getTrackData().hazards[RaceTrack.raceEngine.getTrackData().nextHazard]);

                    if (trackPos - nextTrackPos < checkpointPos && trackPos >= checkpointPos) {
                        System.out.println("AAA");
                        if (RaceTrack.raceEngine.getTrackData().hazards[RaceTrack.raceEngine.getTrackData().nextHazard] < 0) {
                            System.out.println("BBB");
                            if (lateralPos < -1300L) {
                                System.out.println("CCC");
                                // Hitting a hazard stops the car. crashFrames depends on screen
                                // height: 12 for 201 to 319, 10 below 200, and 15 otherwise,
                                // including exactly 200.
                                speed = 0L;
                                crashFrames = 15;
                                if (Game.screenHeight < 320 && Game.screenHeight > 200) {
                                    crashFrames = 12;
                                } else if (Game.screenHeight < 200) {
                                    crashFrames = 10;
                                }
                                skidStartTime = 0L;
                            }
                        } else if (lateralPos > 1300L) {
                            System.out.println("CCC2");
                            speed = 0L;
                            crashFrames = 15;
                            if (Game.screenHeight < 320 && Game.screenHeight > 200) {
                                crashFrames = 12;
                            } else if (Game.screenHeight < 200) {
                                crashFrames = 10;
                            }
                            skidStartTime = 0L;
                        }
                        // Advances past the hazard whether or not it was hit; nextHazard lives on
                        // the shared track data.
                        RaceTrack.raceEngine.getTrackData().nextHazard++;
                    }
                } else {
                    // A collision slows this car to 70%, so 400000 becomes 280000, and speeds the
                    // car ahead up by 20%, so 300000 becomes 360000.
                    targetSpeed *= 7L;
                    targetSpeed /= 10L;
                    speed *= 7L;
                    speed /= 10L;
                    otherCars[collisionCarIdx - 1].speed *= 12L;
                    otherCars[collisionCarIdx - 1].speed /= 10L;
                }
                // The 2D map point sets x and z; if findSegment returns a segment, its 3D point
                // replaces x, y and z.
                RaceTrack.raceEngine.getTrackData().sample(trackPos, lateralPos, currentSegment, mapPosition, heading);
                renderState.x = mapPosition.x;
                renderState.z = mapPosition.y;

                EventHandle handle = RaceTrack.raceEngine.getTrackData().findSegment(trackPos, lateralPos, currentSegment, trackPoint, heading);
                if (handle != null) {
                    renderState.x = trackPoint.x;
                    renderState.y = trackPoint.y;
                    renderState.z = trackPoint.z;
                }

                // A skid ends once no direction is held, and its end time starts the 12288
                // cooldown before another skid can begin.
                if (skidStartTime > 0L &&
                    isSteeringLeft() == 0 &&
                    isSteeringRight() == 0) {
                    skidStartTime = 0L;
                    skidEndTime = RaceTrack.raceEngine.elapsed;
                }
                if (0L > 0L) {
                    if (RaceTrack.raceEngine.elapsed > 16384L) {
                        elapsedTime = 0L;
                    }
                }
            } else {
                // While status is 10 or above, the countdown is held at 3.
                countdown = 3;
            }
        } else if (controlMode == 0) {
            // The AI's render position is updated even before the race starts; everything else
            // waits until status is nonzero.
            long curvature = RaceTrack.raceEngine.getTrackData().sample(trackPos, lateralPos, currentSegment, mapPosition, heading);
            renderState.x = mapPosition.x;
            renderState.z = mapPosition.y;

            EventHandle handle = RaceTrack.raceEngine.getTrackData().findSegment(trackPos, lateralPos, currentSegment, trackPoint, heading);
            if (handle != null) {
                renderState.x = trackPoint.x;
                renderState.y = trackPoint.y;
                renderState.z = trackPoint.z;
            }

            if (status != 0) {
                long absCurvature = curvature;

                if (absCurvature < 0L) {
                    absCurvature = -absCurvature;
                }
                // 5325/4096 is about 1.3; with curvature 0 and maxSpeed 409600, the target is
                // 532500.
                targetSpeed = 5325L * (4096L - absCurvature) / 4096L * maxSpeed / 4096L;

                if (status == 2) {
                    targetSpeed = 0L;
                    // Finished AI cars aim for speed 0, but the movement bonus below keeps them
                    // creeping forward.
                    steerState = 0;
                }

                // No other car close behind this one
                int rearClear = 1;
                // 1638400 is 400.0; only cars strictly behind count.
                for (int k = 0; k < otherCarCount; k++) {
                    RaceCar rival = otherCars[k];
                    long dist = totalPos - rival.totalPos;
                    if (dist < 1638400L && dist > 0L) {
                        rearClear = 0;
                        break;
                    }
                }
                // Speed of a slower car ahead in the same lane
                long rivalSpeed = 0L;
                for (int k = 0; k < otherCarCount; k++) {
                    RaceCar rival = otherCars[k];
                    long dist = rival.totalPos - totalPos;
                    if (dist < 1638400L) {
                        if (dist > 0L) {
                            rival = otherCars[k];
                            if (rival.steerTarget == steerTarget) {
                                rival = otherCars[k];
                                if (rival.speed < speed) {
                                    rival = otherCars[k];
                                    rivalSpeed = rival.speed;
                                    break;
                                }
                            }
                        }
                    }
                }
                // With a slower car ahead in the same lane and nobody behind: an outer-lane car
                // moves to the centre if no car within 245760 ahead is there, otherwise it follows
                // at 90% of the rival's speed. A centre car moves to 2457 if that lane is clear,
                // otherwise it drops straight to 80%. With someone behind, it drops to 80% at
                // once; for example, 300000 becomes 240000.
                if (rivalSpeed > 0L) {
                    if (rearClear > 0) {
                        if (steerTarget != 0L) {
                            if (isCarAhead(0L, 245760L) == 0) {
                                steerTarget = 0L;
                            } else {
                                targetSpeed = rivalSpeed * 3686L / 4096L;
                            }
                        } else if (isCarAhead(2457L, 245760L) == 0) {
                            steerTarget = 2457L;
                        } else {
                            targetSpeed = 8L * rivalSpeed / 10L;
                            speed = targetSpeed;
                        }
                    } else {
                        targetSpeed = 8L * rivalSpeed / 10L;
                        speed = targetSpeed;
                    }
                }

                if (rivalSpeed == 0L && rearClear > 0) {
                    // In curves beyond ±1228 (0.3), cars that started in an outer lane move to the
                    // centre and centre starters move across. A car that started in the lane on
                    // the curve's own side keeps its lane.
                    if (curvature > 1228L) {
                        if (startLaneOffset == -2457L) {
                            steerTarget = 0L;
                        } else if (startLaneOffset == 0L) {
                            steerTarget = 2457L;
                        }
                    } else if (curvature < -1228L) {
                        if (startLaneOffset == 2457L) {
                            steerTarget = 0L;
                        } else if (startLaneOffset == 0L) {
                            steerTarget = -2457L;
                        }
                    } else {
                        // On straights the car returns to its starting lane if no car within
                        // 4096000 ahead is using it.
                        if (steerTarget != startLaneOffset &&
                            isCarAhead(startLaneOffset, 4096000L) == 0) {
                            steerTarget = startLaneOffset;
                        }
                    }
                }

                // Sideways movement is 0.8 × frameTime per update and never overshoots; frameTime
                // 100 moves 80.
                if (lateralPos < steerTarget) {
                    long pushStrength = 8L * RaceTrack.raceEngine.frameTime / 10L;
                    lateralPos += pushStrength;
                    if (lateralPos > steerTarget) {
                        lateralPos = steerTarget;
                    }
                } else if (lateralPos > steerTarget) {
                    long pullStrength = 8L * RaceTrack.raceEngine.frameTime / 10L;
                    lateralPos -= pullStrength;
                    if (lateralPos < steerTarget) {
                        lateralPos = steerTarget;
                    }
                }

                // Within 8192000 (2000.0) before each trap the target is halved; if the two zones
                // overlap, it is quartered.
                if (RaceTrack.mode == 0) {
                    if (trackPos < RaceTrack.raceEngine.getTrackData().speedTraps[0] &&
                        trackPos > RaceTrack.raceEngine.getTrackData().speedTraps[0] - 8192000L) {
                        targetSpeed /= 2L;
                    }
                    if (trackPos < RaceTrack.raceEngine.getTrackData().speedTraps[1] && trackPos > RaceTrack.raceEngine.getTrackData().speedTraps[1] - 8192000L) {
                        targetSpeed /= 2L;
                    }
                }
                if (speed < targetSpeed) {
                    // Unlike the player, AI acceleration and braking ignore speedFactor and run at
                    // full rate.
                    long accel = RaceTrack.raceEngine.frameTime * maxAccel / 4096L;
                    speed += accel;
                    if (speed > targetSpeed) {
                        speed = targetSpeed;
                    }
                } else if (speed > targetSpeed) {
                    long decel = RaceTrack.raceEngine.frameTime * maxBrake / 4096L;
                    speed -= decel;
                    if (speed < targetSpeed) {
                        speed = targetSpeed;
                    }
                }
                long nextTrackPos = speed * RaceTrack.raceEngine.frameTime / 4096L;
                // A fixed extra distance of 4096 plus (4096 × difficulty) shifted left by 2;
                // difficulty 2 adds 36864 on every update, even at speed 0.
                nextTrackPos += 4096 + (4096 * CareerState.difficulty << 2);
                int collisionCarIdx = 0;
                // Same hit test as the player, but no sound is played.
                for (int k = 0; k < otherCarCount; k++) {
                    RaceCar rival = otherCars[k];
                    long dist = rival.totalPos - (totalPos + nextTrackPos);
                    if (dist > 0L &&
                        dist < 143360L) {
                        rival = otherCars[k];
                        long latDiff = Math.abs(lateralPos - rival.lateralPos);
                        if (latDiff < 1638L)
                        {
                            collisionCarIdx = k + 1;
                        }
                    }
                }

                if (collisionCarIdx == 0) {
                    trackPos += nextTrackPos;
                    totalPos += nextTrackPos;
                    // A lap counts only while racing and once trackPos is strictly past the
                    // length. After finishing, trackPos is no longer reduced modulo the length.
                    if (trackPos > RaceTrack.raceEngine.getTrackData().length && status ==
                        1) {
                        trackPos %= RaceTrack.raceEngine.getTrackData().length;
                        lapTimes[lapIndex] = RaceTrack.raceEngine.elapsed;
                        lapIndex++;

                        if (lapIndex >= lapTotal) {
                            status = 2;
                            steerState = 0;
                            System.out.println("AI complete");
                        }
                    }
                } else {
                    targetSpeed *= 7L;
                    targetSpeed /= 10L;
                    speed *= 7L;
                    speed /= 10L;
                    otherCars[collisionCarIdx - 1].speed *= 12L;
                    otherCars[collisionCarIdx - 1].speed /= 10L;
                }
            }
        }
    }

    /**
     * Works only when the boost is ready. It runs for 8192 + 2 × boostFactor, which is 18842 for
     * the default 5325, and clears braking.
     */
    public final void activateBoost()
    {
        if (controlMode == 1 && status == 1 && boostTimer == 0L) {
            boostTimer = 8192L + (boostFactor << 1);
            brakeFlag = 0;
            targetSpeed = maxSpeed * speedFactor / 4096L * boostFactor / 4096L;
        }
    }

    /**
     * Clears braking. While racing, updatePhysics recomputes targetSpeed from curvature, so the
     * target set here lasts only until the next update.
     */
    public final void accelerate()
    {
        if (controlMode == 1 && status == 1) {
            brakeFlag = 0;
            targetSpeed = maxSpeed * speedFactor / 4096L;
        }
    }

    /**
     * Braking stays on until accelerate or activateBoost clears brakeFlag, because updatePhysics
     * leaves targetSpeed alone while it is set.
     */
    public final void brake()
    {
        if (controlMode == 1 && status == 1) {
            brakeFlag = 1;
            targetSpeed = 0L;
        }
    }

    /**
     * Starts a right skid when steering right is pressed again within 800 of its last release and
     * more than 12288 after the previous skid ended. Clearing rightReleaseTime lets updatePhysics
     * record the next release.
     */
    public final void steerRight()
    {
        if (controlMode == 1 && status == 1) {
            long timeSinceSkidEnd = RaceTrack.raceEngine.elapsed - skidEndTime;
            long timeSinceRelease = RaceTrack.raceEngine.elapsed - rightReleaseTime;
            if (timeSinceSkidEnd > 12288L && timeSinceRelease < 800L) {
                skidStartTime = RaceTrack.raceEngine.elapsed;
                skidDirection = 1;
            }
            rightReleaseTime = 0L;
            leftSteerTicks = 0L;
            steerState = 1;
        }
    }

    /**
     * Mirror of steerRight for the left side.
     */
    public final void steerLeft()
    {
        if (controlMode == 1 && status == 1) {
            long timeSinceSkidEnd = RaceTrack.raceEngine.elapsed - skidEndTime;
            long timeSinceRelease = RaceTrack.raceEngine.elapsed - leftReleaseTime;
            if (timeSinceSkidEnd > 12288L && timeSinceRelease < 800L) {
                skidStartTime = RaceTrack.raceEngine.elapsed;
                skidDirection = -1;
            }
            leftReleaseTime = 0L;
            rightSteerTicks = 0L;
            steerState = -1;
        }
    }

    /**
     * True only when acceleration has parked speed at exactly one of the gear stops.
     */
    public final boolean isAtSpeedThreshold()
    {
        if (speed != speedThresholds[0] - 1L && speed != speedThresholds[1] - 1L && speed != speedThresholds[2] - 1L && speed != speedThresholds[3] - 1L) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Lifts speed from just below a stop to just above it, so the next acceleration step continues
     * in the next band.
     */
    public final void skipSpeedThreshold()
    {
        if (speed == speedThresholds[0] - 1L) {
            speed = speedThresholds[0] + 1L;
        } else if (speed == speedThresholds[1] - 1L) {
            speed = speedThresholds[1] + 1L;
        } else if (speed == speedThresholds[2] - 1L) {
            speed = speedThresholds[2] + 1L;
        } else if (speed == speedThresholds[3] - 1L) {
            speed = speedThresholds[3] + 1L;
        }
    }

    public final int getStatus()
    {
        return status;
    }

    public final CrashEvent getRenderState()
    {
        return renderState;
    }

    /**
     * The parameter is ignored; no method shown switches a car back to AI control.
     */
    public final void setPlayerControlled(int param)
    {
        controlMode = 1;
    }

    /**
     * Reads the running time stored at the final lap and scales it by 1000/4096; for example,
     * 409600 gives 100000.
     */
    public final int getLastLapTime()
    {
        return (int) (1000L * lapTimes[lapTotal - 1] / 4096L);
    }

    public final void setName(String n)
    {
        name = new String(n);
        System.out.println(new StringBuffer().append("[").append(n).append("]").toString());
    }

    public final String getName()
    {
        return name;
    }

    public final void setSpeedFactor(long v)
    {
        speedFactor = v;
    }

    public final void setBoostFactor(long v)
    {
        boostFactor = v;
    }

    public final void setSteerFactor(long v)
    {
        steerFactor = v;
    }

    /**
     * Returns 4096 when a boost is ready. While recharging it rises from 0 at -40960; -20480 gives
     * 2048. While active it is the fraction of the duration left; 9421 of 18842 gives 2048.
     */
    public final long getBoostLevel()
    {
        if (boostTimer == 0L) {
            return 4096L;
        }
        if (boostTimer < 0L) {
            return (boostTimer + 40960L) / 10L;
        } else {
            return boostTimer * 4096L / (8192L + (boostFactor << 1));
        }
    }

    /**
     * Makes the next track lookups run without a segment hint.
     */
    public final void clearSegment()
    {
        currentSegment = null;
    }

    /**
     * Non-zero only while a skid is active.
     */
    final int getSkidDirection()
    {
        if (skidStartTime > 0L) {
            return skidDirection;
        } else {
            return 0;
        }
    }
}
