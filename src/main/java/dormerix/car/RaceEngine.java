/*
 * Runs one pseudo-3D race. It builds the field of cars, loads a level's track and scenery, and on
 * each frame moves the cars and draws the background, horizon, road rows, sprites and camera
 * overlay. Positions, speeds and depths are 12-bit fixed point, where 4096 is 1.0. Calls must come
 * in order: setupTrack first, because loadLevel and prepareRoadEnv read this.track; then
 * loadLevel; then setCarCount, because loadLevel drops the cars; then start, and tick once per
 * frame after frameTime is set. In tick, the cars are depth-sorted into renderQueue and passed to
 * trackData.update. Each screen row is ray-cast into segments, which then decide where track
 * events are drawn.
 */
package dormerix.car;

import java.io.DataInputStream;
import java.util.Random;

import javax.microedition.lcdui.Image;

import dormerix.core.Game;
import dormerix.graphics.SpriteLoader;
import dormerix.graphics.SpriteRenderer;
import dormerix.graphics.Sprite;
import dormerix.system.Language;
import dormerix.screens.NameEntryScreen;

public final class RaceEngine {
	/**
	 * Colours per environment, indexed by environment id minus one. prepareRoadEnv splits each one
	 * into red, green and blue for the sky environment's top and bottom.
	 */
	private static int[] roadPrimaryColors = {9212504, 5864065, 7692378, 11247148, 8484438, 5728384, 5932373, 6717313, 9861474};
	private static int[] roadSecondaryColors = {5409920, 6049131, 5198914, 2196017, 4411959, 5455194, 3625800, 4275537, 4808760};
	/**
	 * Switches for the horizon strip, the per-row road scan, the event sprites and the camera
	 * overlay in tick.
	 */
	private static boolean drawHorizon = true;
	private static boolean enableSegments = true;
	private static boolean enableObjects = true;
	private static boolean updateCamera = true;
	private int levelIndex = -1;
	public int scrollOffset = 0;
	/**
	 * Camera distance along the track in fixed point. tick sets it 25.0 behind the player and
	 * wraps it into the track length.
	 */
	private long cameraPos = 12288L;
	private long playerSpeed = 0L;
	/**
	 * Farthest depth, in whole units, at which events are drawn. It is shifted by 12 wherever it
	 * is compared with fixed-point depths.
	 */
	private int drawDistance = 900;
	Track track = null;
	TrackData trackData = null;
	private RoadLoader roadLoader = null;
	public SkyEnvironment environment = null;
	private Camera camera = null;
	private Sprite backgroundImage = null;
	private Sprite horizonImage = null;
	private Sprite roadImage = null;
	/**
	 * setCarCount rebuilds carCount and cars together, and every branch makes cars[0] the
	 * player-controlled car.
	 */
	int carCount;
	private RaceCar[] cars;
	public long frameTime;
	public long elapsed;
	private EventHandle lastSegment;
	private EventHandle prevSegment;
	private long trackAngle;
	/**
	 * 0 before start() or after setLapTotal/loadLevel, 1 while racing, 2 once tick sees the
	 * player's status reach 2.
	 */
	int raceState;
	/**
	 * Both tables have 15 entries indexed by level: a camera mode, and an environment id from 1 to
	 * 9.
	 */
	private static int[] cameraLevelMap = {1, 0, 1, 1, 1, 0, 0, 1, 0, 0, 1, 0, 0, 1, 0};
	private static int[] environmentIds = {1, 2, 3, 4, 5, 6, 7, 8, 9, 4, 4, 4, 5, 5, 5};
	public Sprite[] dustSprites;
	/**
	 * Count of road rows recorded by the last scan in tick. The horizon strip reads it before the
	 * scan resets it, so the strip uses the previous frame's count.
	 */
	private int visibleCount;
	/**
	 * One entry per scanned screen row: 320 slots for a scan of at most 301 rows.
	 */
	private RoadSegment[] segments;
	private Sprite[] roadTextures;
	private EventContext playerHeading;
	private EventParams playerPoint;
	private EventContext rowHeading;
	/**
	 * Scratch buffers for depth-sorting cars. Each must hold at least carCount entries, which the
	 * constructor's 6 or setCarCount's larger allocation provides.
	 */
	private CrashEvent[] renderQueue;
	private int[] renderIndex;
	private RaceCar[] pendingCars;
	private EventContext scratchHeading3;
	private EventContext cameraHeading;
	/**
	 * Holds one projected event: the left and right x, and the top and bottom rows.
	 */
	private int[] projectionBuffer;

	public final int getState() {
		return this.raceState;
	}
	/**
	 * Returns null after loadLevel until setCarCount builds the cars again.
	 */
	public final RaceCar getPlayer() {
		return this.cars[0];
	}
	final TrackData getTrackData() {
		return this.trackData;
	}
	public final RaceCar getCar(int index) {
		return this.cars[index];
	}
	
	/**
	 * Builds the grid from fixed tables for 1, 2 or 6 cars, and from a formula for any other
	 * count, then resets each car's physics and name. For example, 400 << 12 = 1638400 means a
	 * start position of 400.0.
	 */
	public final void setCarCount(int carCount)
	{
		this.carCount = carCount;
		long startPositions[] = new long[carCount];
		long laneOffsets[] = new long[carCount];
		long topSpeeds[] = new long[carCount];
		long accelerations[] = new long[carCount];
		
		String names[] = new String[carCount];

		// Car 1 uses name key suffix 1, and each car i from 2 up uses suffix i + 1, so car 2 reads
		// "ID_SHORT_NAME_1_3".
		names[0] = NameEntryScreen.playerName;
		if (carCount > 1) names[1] = Game.localizer.get(Language.activeLanguage, "ID_SHORT_NAME_1_" + 1);
		if (carCount > 8) {
			for (int i = 2; i < carCount; ++i) {
				names[i] = Game.localizer.get(Language.activeLanguage, "ID_SHORT_NAME_1_" + (i + 1));
			}
		}

		// A single car has no opponents, so setOtherCars is not called.
		if (carCount == 1) 
		{
			this.lastSegment = null;
			this.carCount = carCount;
			startPositions[0] = 400 << 12;
			laneOffsets[0] = 0;
			topSpeeds[0] = 450 << 12;
			accelerations[0] = 80 << 12;
			this.cars = new RaceCar[this.carCount];

			for (int i = 0; i < this.carCount; i++) {
				this.cars[i] = new RaceCar(i);
			}

			this.cars[0].setPlayerControlled(1);
		} else if (carCount == 2) {
			this.lastSegment = null;
			startPositions[0] = 400 << 12;
			startPositions[1] = 400 << 12;
			// (6 << 12) / 10 = 2457, about 0.6. The negative form truncates toward zero to -2457,
			// which puts the two cars on either side of the centre line.
			laneOffsets[0] = (6 << 12) / 10;
			laneOffsets[1] = (-6 << 12) / 10;
			topSpeeds[0] = 450 << 12;
			topSpeeds[1] = 420 << 12;
			accelerations[0] = 80 << 12;
			accelerations[1] = 90 << 12;

			this.carCount = carCount;
			this.cars = new RaceCar[this.carCount];

			for (int i = 0; i < this.carCount; i++) {
				this.cars[i] = new RaceCar(i);
			}

			for (int i = 0; i < this.carCount; i++) {
				this.cars[i].setOtherCars(this.carCount, this.cars);
			}

			this.cars[0].setPlayerControlled(1);
		} else if (carCount == 6) {
			this.lastSegment = null;
			startPositions[0] = 250 << 12;
			startPositions[1] = 260 << 12;
			startPositions[2] = 300 << 12;
			startPositions[3] = 300 << 12;
			startPositions[4] = 350 << 12;
			startPositions[5] = 350 << 12;

			for (int i = 0; i < 6; i++) {
				// Even-numbered cars get -0.6 and odd-numbered cars +0.6, the reverse of the
				// formula branch below.
				laneOffsets[i] = (((i % 2 == 0) ? -6 : 6) << 12) / 10;
			}

			topSpeeds[0] = 450 << 12;
			topSpeeds[1] = 550 << 12;
			topSpeeds[2] = 500 << 12;
			topSpeeds[3] = 520 << 12;
			topSpeeds[4] = 450 << 12;
			topSpeeds[5] = 350 << 12;

			accelerations[0] = 80 << 12;
			accelerations[1] = 90 << 12;
			accelerations[2] = 115 << 12;
			accelerations[3] = 120 << 12;
			accelerations[4] = 110 << 12;
			accelerations[5] = 105 << 12;
			
			this.carCount = carCount;
			
			this.cars = new RaceCar[this.carCount];

			for (int i = 0; i < this.carCount; i++) {
				this.cars[i] = new RaceCar(i);
			}

			for (int i = 0; i < this.carCount; i++) {
				this.cars[i].setOtherCars(this.carCount, this.cars);
			}

			this.cars[0].setPlayerControlled(1);
		} else {
			this.lastSegment = null;					
			new Random(); 
			
			// Example with 4 cars: AI cars 1 to 3 start at 50, 100 and 150, alternate lanes -0.6,
			// +0.6, -0.6, and cycle top speeds 450, 500, 400 and accelerations 90, 100, 80 by i %
			// 3.
			for (int i = 0; i < carCount; i++) {
				startPositions[i] = (50 * i) << 12;
				laneOffsets[i] = ((( i%2 == 0) ? 6 : -6) << 12) / 10;
				topSpeeds[i] = (400 + (i%3)*50) << 12;
				accelerations[i] = (80 + (i%3) * 10) << 12;
			}
			
			this.carCount = carCount;
			
			this.cars = new RaceCar[this.carCount];
			// The depth-sort buffers grow past 6 only when carCount needs it.
			this.renderQueue = new CrashEvent[Math.max(6, this.carCount)];
			this.renderIndex = new int[Math.max(6, this.carCount)];
			this.pendingCars = new RaceCar[Math.max(6, this.carCount)];

			for (int i = 0; i < this.carCount; i++) {
				this.cars[i] = new RaceCar(i);
			}

			for (int i = 0; i < this.carCount; i++) {
				this.cars[i].setOtherCars(this.carCount, this.cars);
			}

			// Overrides the formula so the player starts one step past the last AI car: 200 for 4
			// cars.
			startPositions[0] = (carCount * 50) << 12;

			this.cars[0].setPlayerControlled(1);
		}
		// Runs after every branch, so names for cars 2 and up are loaded whatever the count.
		for (int i = 2; i < carCount; ++i) {
			names[i] = Game.localizer.get(Language.activeLanguage, "ID_SHORT_NAME_1_" + (i + 1));
		}

		for (int i = 0; i < this.carCount; i++) {
			this.cars[i].resetPhysics(startPositions[i], laneOffsets[i], topSpeeds[i], accelerations[i]);
			this.cars[i].setName(names[i]);
			System.out.println("Name " + names[i]);
		}
		
	    // The race stays idle until start() sets state 1.
	    this.raceState = 0;
	}

	/**
	 * Starts every car and restarts the elapsed clock. tick then moves the state from 1 to 2 when
	 * the player's status reaches 2.
	 */
	public final void start()
	{		
		for (int i = 0; i < this.carCount; i++) {
			this.cars[i].beginRace();
		}
		this.raceState = 1;
		this.elapsed = 0;
	}

	
	/**
	 * Puts the engine back in state 0, so start() is needed again before racing.
	 */
	public final void setLapTotal(int laps)
	{		
		for (int i = 0; i < this.carCount; i++) {
			this.cars[i].setLapTotal(laps);
		}
		this.raceState = 0;
	}
	
	/**
	 * Loads the nine road textures and allocates scratch objects. No track or cars exist yet, so
	 * setupTrack, loadLevel and setCarCount must run before tick.
	 */
	RaceEngine() {
		SpriteLoader.load("/gameplay/clouds.png");
		this.lastSegment = null;
		this.prevSegment = null;
		this.dustSprites = null;
		this.visibleCount = 0;
	
		this.segments = new RoadSegment[320];
		this.roadTextures = new Sprite[9];
		this.roadTextures[0] = SpriteLoader.load("/gameplay/Road1.png", 0, 0, null, null);
		this.roadTextures[1] = SpriteLoader.load("/gameplay/Road2.png", 0, 0, null, null);
		this.roadTextures[2] = SpriteLoader.load("/gameplay/Road3.png", 0, 0, null, null);
		this.roadTextures[3] = SpriteLoader.load("/gameplay/Road4.png", 0, 0, null, null);
		this.roadTextures[4] = SpriteLoader.load("/gameplay/Road5.png", 0, 0, null, null);
		this.roadTextures[5] = SpriteLoader.load("/gameplay/Road6.png", 0, 0, null, null);
		this.roadTextures[6] = SpriteLoader.load("/gameplay/Road7.png", 0, 0, null, null);
		this.roadTextures[7] = SpriteLoader.load("/gameplay/Road8.png", 0, 0, null, null);
		this.roadTextures[8] = SpriteLoader.load("/gameplay/Road9.png", 0, 0, null, null);
		this.playerHeading = new EventContext();
		this.playerPoint = new EventParams();
		this.rowHeading = new EventContext();
		new Random();
		this.renderQueue = new CrashEvent[6];
		this.renderIndex = new int[6];
		this.pendingCars = new RaceCar[6];
		this.scratchHeading3 = new EventContext();
		this.cameraHeading = new EventContext();
		this.projectionBuffer = new int[4];
		this.camera = new Camera();
		this.camera.setLimits(180, 90);
	}

	/**
	 * Builds the dust sprites, the road row objects and the sky environment for one environment
	 * id. It returns early when the current environment already has that id, keeping its segments.
	 * It needs levelIndex and track to be set, because the road texture is levelIndex % 9 and the
	 * horizon uses track.scale.
	 */
	private void prepareRoadEnv(int id)
	{
		if (this.environment != null
				&& this.environment.id == id)
			return;

		this.dustSprites = new Sprite[9];
		this.dustSprites[0] = SpriteLoader.load("/gameplay/dust1_1.png", 0, 0, null, null);
		this.dustSprites[1] = SpriteLoader.load("/gameplay/dust1_2.png", 0, 0, null, null);
		this.dustSprites[2] = SpriteLoader.load("/gameplay/dust1_3.png", 0, 0, null, null);
		this.dustSprites[3] = SpriteLoader.load("/gameplay/s_right_1.png", 0, 0, null, null);
		this.dustSprites[4] = SpriteLoader.load("/gameplay/s_right_2.png", 0, 0, null, null);
		this.dustSprites[5] = SpriteLoader.load("/gameplay/s_right_3.png", 0, 0, null, null);
		this.dustSprites[6] = SpriteLoader.load("/gameplay/s_left_1.png", 0, 0, null, null);
		this.dustSprites[7] = SpriteLoader.load("/gameplay/s_left_2.png", 0, 0, null, null);
		this.dustSprites[8] = SpriteLoader.load("/gameplay/s_left_3.png", 0, 0, null, null);

		for (int i = 0; i < this.segments.length; i++)
		{
			this.segments[i] = new RoadSegment(this);
		}

		this.environment = new SkyEnvironment();
		this.environment.state = 0;

		System.out.println("Prepare road env = " + id);

		this.roadImage = this.roadTextures[this.levelIndex % this.roadTextures.length];

		this.environment.state = 1;

		this.environment.id = id;

		// Ids 1 to 9 give indices 0 to 8. Each colour splits into 8-bit channels, so 0x123456
		// becomes 0x12, 0x34 and 0x56.
		int topColor = RaceEngine.roadPrimaryColors[(id - 1) %
				RaceEngine.roadPrimaryColors.length];
		int bottomColor = RaceEngine.roadSecondaryColors[(id - 1) %
				RaceEngine.roadSecondaryColors.length];

		this.environment.topRed = (topColor >> 16) & 0xff;   
		this.environment.topGreen = (topColor >> 8) & 0xff;   
		this.environment.topBlue = topColor & 0xff;   

		this.environment.bottomRed = (bottomColor >> 16) & 0xff;
		this.environment.bottomGreen = (bottomColor >> 8) & 0xff;
		this.environment.bottomBlue = bottomColor & 0xff;

		if (this.roadImage != null)
		{
			this.environment.setImage(this.roadImage.image);
		}

		// 460 scaled by the fixed-point track scale: a scale of 4096 gives 460, and 2048 gives
		// 230.
		int horizon = (int)(460L * this.track.scale >> 12);

		this.environment.setHorizon(horizon,  
				this.track.rowDepths, 
				this.track.horizonY);
	}

	/**
	 * Reads a level from the stream and resets the track position, state and timers. level indexes
	 * the 15-entry level tables. The current cars are dropped here, so setCarCount must run
	 * afterwards.
	 */
	public final void loadLevel(DataInputStream in, int level)
	{
		this.levelIndex = level;

		int environmentId = RaceEngine.environmentIds[level];
		System.out.println("Level ID = " + this.levelIndex + " Ev ID =  " + environmentId);

		this.backgroundImage = null;
		this.horizonImage = null;
		this.roadImage = null;

		if (this.cars != null && this.cars[0] != null)
		{
			this.cars[0].clearSegment();
			this.cars[0] = null;
			this.cars = null;
		}

		int trackLevel = level;
		// In mode 1 every level loads track 10.
		if (RaceTrack.mode == 1)
		{
			trackLevel = 10;
		}

		// Track data, road loader and environment are rebuilt only when the track index differs
		// from TrackData.lastTrackIndex. Otherwise the existing track data is kept and only the
		// background and horizon images change.
		if (trackLevel != TrackData.lastTrackIndex)
		{
			if (this.trackData != null)
			{
				this.trackData.reset(); 
				this.trackData = null;
			}

			this.trackData = new TrackData();

			if (this.roadLoader == null)
			{
				this.roadLoader = new RoadLoader();
			}

			// Track data and then road data are read in that order from the same stream. Any
			// exception is dropped, and the environment is still prepared.
			try 
			{     
				this.trackData.load(in);       
				this.roadLoader.load(in);
			}
			catch (Exception e)
			{
			}
			this.prepareRoadEnv(environmentId);
		}

		Sprite s = 
			SpriteLoader.load("/gameplay/BackGround" + environmentId + ".png", 0, 0, null, null); 
		if (s != null) 
		{
			// The background keeps its source width but is stretched to the screen height, so tick
			// can tile it horizontally.
			this.backgroundImage = new Sprite();
			this.backgroundImage.width = s.image.getWidth();
			this.backgroundImage.height = Game.screenHeight;
			this.backgroundImage.offsetX = s.offsetX;
			this.backgroundImage.image = SpriteRenderer.scaleImage(s.image, this.backgroundImage.width, this.backgroundImage.height);
		}

		// Environments 1 to 3 use horizon texture 1, 4 to 6 use 2, and 7 to 9 use 3.
		int horizon;
		if      (environmentId <= 3)
			horizon = 1;
		else if (environmentId <= 6)
			horizon = 2;
		else
			horizon = 3;
		SpriteLoader.load("/gameplay/Horiz1Texture" + horizon + ".png", 0, 0, null, null);          
		this.horizonImage = SpriteLoader.load("/gameplay/Horiz2Texture" + horizon + ".png", 0, 0, null, null);	   

		this.cameraPos = 4096;
		this.playerSpeed = 0;
		// Clears the handle, moves the origin to (-100.0, -100.0), then sets the handle to the
		// start segment.
		this.track.setHandle(null);
		this.trackData.origin.x = -100*4096;
		this.trackData.origin.y = -100*4096;
		this.track.setHandle(this.trackData.startSegment);

		this.raceState = 0;
		this.trackData.carCount = 0;
		this.trackData.nitroLeft = 0;
		// 1000.0 in fixed point.
		this.trackData.maxDistance = 4096 * 1000;
		this.camera.mode = RaceEngine.cameraLevelMap[this.levelIndex];
		this.elapsed = 0;
	}

	/**
	 * Finds the screen row at the draw distance with row = vanishingRow·depth /
	 * (focalDistance·4096 + depth). With vanishingRow 100, focalDistance 100 and depth 900 << 12,
	 * the row is 90. Rows at or above horizonY return -4096 (-1.0); any other row returns its
	 * depth-table entry times the track scale.
	 */
	public final long sampleTrack() {
		Track track = this.track;
		long depth = this.drawDistance << 12;
		
		int row;
		if ((row = (int)(((0 + track.vanishingRow) * 4096 * depth) / (4096 * track.focalDistance + depth) / 4096L)) >= track.horizonY) {
			return -4096L;
		} else {
			return track.scale * track.rowDepths[row] / 4096L;
		}
	}
	
	/**
	 * Creates the projection geometry that loadLevel, prepareRoadEnv and tick all read, so it must
	 * run first.
	 */
	public final void setupTrack(int width, int height, int horizonY, int vanishingRow, int focalDistance, long scale, int segValue) {
		this.track = new Track();
		this.track.width = width;
		this.track.height = height;
		this.track.vanishingRow = vanishingRow;
		this.track.focalDistance = focalDistance;
		this.track.horizonY = horizonY;
		this.track.scale = scale;
		this.track.initProjection();
		this.track.initDepthTable();

		// assign a road texture band to every row, from the bottom of the screen upwards
		Track track = this.track;
		int rows = track.horizonY;
		track.rowTextures = new int[rows];

		// Band ends sit at 409, 655, 1024, 1638, 2253, 2867 and 3482 parts of 4096 of the rows.
		// With 100 rows, rows 99 to 91 get band 0, 90 to 85 band 1, 84 to 75 band 2, and all rows
		// above end6 get band 7.
		int end0 = rows - (int)(rows * 409L / 4096L);
		for (int i = rows - 1; i >= end0; --i) {
			track.rowTextures[i] = 0;
		}

		int end1 = rows - (int)(rows * 655L / 4096L);
		for (int i = end0 - 1; i >= end1; --i) {
			track.rowTextures[i] = 1;
		}

		int end2 = rows - (int)(((long)rows << 10) / 4096L);
		for (int i = end1 - 1; i >= end2; --i) {
			track.rowTextures[i] = 2;
		}

		int end3 = rows - (int)(rows * 1638L / 4096L);
		for (int i = end2 - 1; i >= end3; --i) {
			track.rowTextures[i] = 3;
		}

		int end4 = rows - (int)(rows * 2253L / 4096L);
		for (int i = end3 - 1; i >= end4; --i) {
			track.rowTextures[i] = 4;
		}

		int end5 = rows - (int)(rows * 2867L / 4096L);
		for (int i = end4 - 1; i >= end5; --i) {
			track.rowTextures[i] = 5;
		}

		int end6 = rows - (int)(rows * 3482L / 4096L);
		for (int i = end5 - 1; i >= end6; --i) {
			track.rowTextures[i] = 6;
		}

		for (int i = end6 - 1; i >= 0; --i) {
			track.rowTextures[i] = 7;
		}

		this.cameraPos = 4096;
		this.playerSpeed = 0;
		this.track.setHandle(null);
		// Shifts the whole scene 21 pixels up; every draw in tick subtracts it.
		this.scrollOffset = 21;
	}
	
	
	/**
	 * Draws with the horizontal centre at cx and the bottom edge at y. 20 is the lcdui TOP|LEFT
	 * anchor, so the top-left corner is computed first.
	 */
	private static void drawCentered(Image img, int cx, int y, int flip)
	{
		int x = cx - img.getWidth() / 2;
		y -= img.getHeight();
		SpriteRenderer.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), flip, x, y, 20);
	}
	
	
	final void tick() {
		// The caller must set frameTime before each tick.
		this.elapsed += this.frameTime;

		for (int i = 0; i < this.carCount; ++i) {
			this.cars[i].updatePhysics();
		}

		if (this.raceState == 1 && this.cars[0].getStatus() == 2) {
			this.raceState = 2;
			System.out.println("Change state to ENGINE2D_STATE_ON_FINISH");
		}

		// 102400 is 25 << 12, so the camera trails the player by 25.0.
		this.cameraPos = this.cars[0].getTrackPos() - 102400L;
		this.playerSpeed = this.cars[0].speed;
		// Looks up the road point under the player so that the player's render state gets the road
		// slope.
		this.trackData.findSegment(this.cars[0].getTrackPos(), 0L, null, this.playerPoint, this.playerHeading);
		this.cars[0].getRenderState().slope = this.playerPoint.slope;

		// Wraps the camera into the track: with a length of 1000.0, -100.0 becomes 900.0. Passing
		// the end also resets the handle to the start segment.
		if (this.cameraPos > this.trackData.length)
		{
			this.cameraPos -= this.trackData.length;
			this.track.setHandle(this.trackData.startSegment);
		}
		else
		if (this.cameraPos < 0)
		{
			this.cameraPos += this.trackData.length;
		}

		// Works on a copy, so picked cars can be nulled out without touching cars.
		for (int i = 0; i < carCount; ++i) {
			pendingCars[i] = cars[i];
		}

		// fill the render queue ordered by depth, the largest depth last
		for (int i = 0; i < carCount; ++i) {
			// Each pass picks the remaining car with the largest total position (the first wins a
			// tie) and stores it from the back, leaving the smallest at index 0. A car at or below
			// -4096 is never picked, which ends the loop early.
			int farthest = -1;
			long farthestDepth = -4096L;

			for (int j = 0; j < carCount; ++j) {
				if (pendingCars[j] != null && pendingCars[j].getTotalPos() > farthestDepth) {
					farthest = j;
					farthestDepth = pendingCars[j].getTotalPos();
				}
			}

			if (farthest < 0) {
				break;
			}

			this.renderQueue[carCount - 1 - i] = this.pendingCars[farthest].getRenderState();
			this.renderIndex[carCount - 1 - i] = farthest;
			pendingCars[farthest] = null;
		}

		// Takes the sorted render states and returns the handle for the camera position. It also
		// fills cameraHeading, whose angle later sets the opponents' poses.
		EventHandle handle = this.trackData.update(this.cameraPos, this.playerSpeed, null, this.track.viewDistance, this.cameraHeading, this.renderQueue, carCount);

		this.track.setHandle(handle);
		this.trackAngle = EventContext.toAngle(this.cameraHeading);

		if (this.backgroundImage != null)
		{
			int tileWidth = this.backgroundImage.image.getWidth();

			// Draws tileCount + 1 tiles to cover the remainder: a width of 240 with a 176-pixel
			// tile draws at 0 and 176.
			int tileCount = this.track.width / tileWidth;

			for (int i = 0; i <= tileCount; i++)
			{
				SpriteRenderer.draw(this.backgroundImage,
						i * tileWidth,
						0 - this.scrollOffset, 20);
			}
		}
		else
		{
			// Without a background, fills the bottom horizonY rows with white and the area above
			// with light blue, both shifted by scrollOffset.
			SpriteRenderer.fillRect(0xffffffff, 0, this.track.height - this.track.horizonY - this.scrollOffset, this.track.width, this.track.horizonY);

			SpriteRenderer.fillRect(0xff8fafff, 0, 0 - this.scrollOffset, this.track.width, this.track.height - this.track.horizonY);
		}

		if (drawHorizon)
		{
			if (this.horizonImage != null)
			{
				// Places the strip just above the previous frame's road rows, capped at horizonY,
				// with a 3-pixel overlap.
				int visibleRows = this.track.horizonY;
				if (this.visibleCount < visibleRows)
				{
					visibleRows = this.visibleCount;
				}
				int top = this.track.height - visibleRows - this.horizonImage.getHeight() + 3;
				// The row scan below replaces this value.
				this.environment.horizonY = this.track.height - top - this.horizonImage.getHeight();

				Sprite sp = this.horizonImage;
				int vWidth = this.track.width;
				int vHeight = top;
				int vSourceOffset = 0;
				Sprite srcImage = sp;
				int srcImageWidth = srcImage.getWidth();
				// With an offset of 0, modX starts at 0. The do-while draws at least one tile and
				// repeats until the width is covered.
				int modX = vSourceOffset % srcImageWidth;
				if (modX > 0) modX = -modX;
				do {
					SpriteRenderer.draw(srcImage, modX, vHeight, 20);
					modX += srcImageWidth;
				} while (modX < vWidth);
			}
		}

		this.visibleCount = 0;
		EventHandle current = this.track.getHandle();
		int lastRow = -1;
		int misses = 0;
		long lastSample = -4096L;
		this.visibleCount = 0;
		if (enableSegments) {
			// cast a ray through every screen row and record where it meets the road
			for (int i = 0; i <= 300; ++i) {
				// Row i counts up from the bottom. The ray direction (i - vanishingRow,
				// focalDistance) is normalised by its length and then scaled to viewDistance.
				int screenY = this.track.height - 1 - i;
				long row = i << 12;
				long depth = this.track.focalDistance << 12;
				// Subtraction binds tighter than the shift, so this is (i - vanishingRow) << 12.
				long offset = i - this.track.vanishingRow << 12;
				long length = MathUtil.sqrt(depth * depth / 4096L + offset * offset / 4096L);
				long dirY = (depth << 12) / length;
				long dirX = (offset << 12) / length;
				long rayY = (long)(dirY * (this.track.viewDistance / 4096.0F));
				long rayX = (long)(dirX * (this.track.viewDistance / 4096.0F));
				long sample;
				// A negative sample is a miss. misses counts rows where both this and the previous
				// sample missed; it is never reset, so the 11th such row ends the scan.
				if ((sample = this.trackData.castRay(row, 0L, rayX + row, rayY, current)) < 0L && lastSample < 0L && ++misses > 10) {
					break;
				}

				lastSample = sample;

				EventHandle next;
				// Walks the handle along the road, and a null handle ends the scan.
				if ((next = TrackData.advance(sample, current, this.rowHeading)) == null) {
					break;
				}
				current = next;

				int rowIndex;
				// Ends the scan when a row maps below the last recorded one, so the recorded rows
				// keep climbing the screen.
				if ((rowIndex = this.track.rowForDistance(sample)) < lastRow) {
					break;
				}

				lastRow = rowIndex;
				this.segments[this.visibleCount].distance = sample;
				this.segments[this.visibleCount].screenY = screenY - this.scrollOffset;
				++this.visibleCount;
			}
		}

		// Needs at least one recorded row. Example: screen height 320, scrollOffset 21 and a last
		// screenY of 150 give 149, which is above the floor of 106.
		this.environment.horizonY = Game.screenHeight - this.scrollOffset - this.segments[this.visibleCount - 1].screenY;
		if (this.environment.horizonY < Game.screenHeight / 3) 
		{
			this.environment.horizonY = Game.screenHeight / 3;
		}
		this.environment.draw(this.segments, this.visibleCount);

		Sprite.drawMode = Sprite.modeBack;

		if (enableObjects) {
			// Segments run from the last recorded to the first, and events back to front so that
			// removing by index skips nothing. An event is handled at the first segment met with
			// distance ≤ z and then removed. Events with negative z or beyond drawDistance stay in
			// the list.
			for (int seg = this.visibleCount - 1; seg >= 0; --seg) {   
				for (int idx = this.trackData.events.size() - 1; idx >= 0; --idx) {
					CrashEvent obj;

					if (((obj = (CrashEvent)this.trackData.events.elementAt(idx)).z >= 0L) 
							&& (obj.z <= this.drawDistance << 12)
							&& (obj.z >= this.segments[seg].distance)
							) 	   
					{
						// project the object: [0]/[2] left and right edge, [1] top, [3] bottom
						Track track = this.track;
						int[] buffer = this.projectionBuffer;
						// Ground row for depth z, using the same formula as sampleTrack.
						buffer[3] = (int)((0 + track.vanishingRow) * 4096 * obj.z / (4096 * track.focalDistance + obj.z) / 4096L);
						long distance = MathUtil.sqrt(obj.y * obj.y / 4096L + obj.z * obj.z / 4096L);
						// Perspective scale at the straight-line distance. It projects 409600
						// (100.0) and divides by 100.
						long scale = track.project(409600L, distance) / 100L;
						long halfWidth = obj.width * (scale / 2L) / 4096L;
						long height = obj.height * scale / 4096L;
						long lift = obj.y * scale / 4096L;
						long pixelHalfWidth = halfWidth * track.scale / 4096L;
						long pixelHeight = height * track.scale / 4096L;
						// The top row is the bottom row plus the pixel height, and both are raised
						// by the lift taken from the event's y.
						buffer[1] = buffer[3] + (int)(pixelHeight / 4096L);
						buffer[1] = (int)(buffer[1] + lift / 4096L);
						buffer[3] = (int)(buffer[3] + lift / 4096L);
						int center = (int)(track.project(obj.x, obj.z) * track.scale / 4096L / 4096L);
						buffer[0] = center - (int)pixelHalfWidth / 4096;
						buffer[2] = center + (int)pixelHalfWidth / 4096;

						// Turns rows counted from the bottom into screen y, and shifts x so that 0
						// becomes the screen centre.
						this.projectionBuffer[1] = this.track.height - this.projectionBuffer[1];
						this.projectionBuffer[3] = this.track.height - this.projectionBuffer[3];
						this.projectionBuffer[0] += this.track.width / 2;
						this.projectionBuffer[2] += this.track.width / 2;

						// Drawn only when the span overlaps the screen and its midpoint lies on
						// it. Hidden and culled events are removed all the same.
						if (this.projectionBuffer[0] <= this.track.width && this.projectionBuffer[2] >= 0)
						{
							int x;
							if ((x = (this.projectionBuffer[0] + this.projectionBuffer[2]) / 2) <= this.track.width && x >= 0)
							{
								int screenY = this.projectionBuffer[3];
								if (obj.hidden <= 0) {
									// carIndex 0 marks a plain sprite. Any other value is car
									// carIndex - 1.
									if (obj.carIndex == 0) {
										Sprite.drawMode = Sprite.modeFront;

										if (obj.sprite != null)
										{
											int frame;
											// Sprite.drawMode serves as the number of depth
											// images: frame = floor(drawMode·z / drawDistance),
											// clamped and then reversed. With 4 images and z at
											// half the draw distance, 4·2048/4096 = 2, so the
											// index is 1; the nearest events use index 3.
											if ((frame = Sprite.drawMode * (int)(obj.z / this.drawDistance) / 4096) >= Sprite.drawMode)
											{
												frame = Sprite.drawMode - 1;
											}
											if (frame < 0)
											{
												frame = 0;
											}
											int index = Sprite.drawMode - 1 - frame;
											RaceEngine.drawCentered(obj.sprite.images[index], x, screenY - this.scrollOffset, obj.transform);
										}
									}
									else
									{
										int frame;
										// The assignment resets drawMode to modeBack before car
										// frames are chosen.
										if ((frame = (Sprite.drawMode = Sprite.modeBack) * (int)(obj.z / this.drawDistance) / 4096) >= Sprite.drawMode)
										{
											frame = Sprite.drawMode - 1;
										}
										if (frame < 0)
										{
											frame = 0;
										}
										int index = Sprite.drawMode - 1 - frame;
										int car = obj.carIndex - 1;
										int pose = 3;
										int flip = 0;

										// heading difference between the car and the track, wrapped to one turn
										long delta;
										// The difference between the car's heading angle and the
										// camera's is kept within ±737280 by adding or subtracting
										// MathUtil.TURN.
										if ((delta = EventContext.toAngle(this.cars[car].heading) - this.trackAngle) > 737280L) {
											delta -= MathUtil.TURN;
										} else if (delta < -737280L) {
											delta += MathUtil.TURN;
										}

										if (obj.carIndex > 1)
										{   
											// For opponents: pose 0 above 143360, pose 1 above
											// 81920, pose 2 above 10, and pose 3 within ±10. A
											// positive delta is mirrored with flip 2. After the
											// finish, pose 3 is forced and the flip is kept.
											if (delta > 143360L) {
												pose = 0;
												flip = 2;
											} else if (delta > 81920L) {
												pose = 1;
												flip = 2;
											} else if (delta > 10L) {
												pose = 2;
												flip = 2;
											} else if (delta < -143360L) {
												pose = 0;
											} else if (delta < -81920L) {
												pose = 1;
											} else if (delta < -10L) {
												pose = 2;
											} else {
												pose = 3;
												flip = 0;
											}

											if (this.raceState == 2)
											{
												pose = 3;
											}
										} 
										else if (this.cars[car].isSteeringRight() > 0)
										{
											// Steering picks pose 2 for the first 600 ticks, then
											// pose 1. lean records the pose (negative for left),
											// so after release the frames unwind: lean ±1 shows
											// pose 2, lean ±2 shows pose 3, and lean 3 keeps the
											// default pose 3. After a long right turn, two frames
											// show pose 2 and then pose 3.
											pose = this.cars[car].rightSteerTicks < 600L ? 2 : 1;
											this.cars[car].lean = pose;
										}
										else if (this.cars[car].isSteeringLeft() > 0)
										{
											pose = this.cars[car].leftSteerTicks < 600L ? 2 : 1;
											flip = 2;
											this.cars[car].lean = -pose;
										}
										else if (this.cars[car].lean == 1)
										{
											pose = 2;
											this.cars[car].lean = 2;
										}
										else if (this.cars[car].lean == -1)
										{
											pose = 2;
											this.cars[car].lean = -2;
											flip = 2;
										}
										else if (this.cars[car].lean == 2)
										{
											pose = 3;
											this.cars[car].lean = 3;
										}
										else if (this.cars[car].lean == -2)
										{
											pose = 3;
											this.cars[car].lean = 3;
											flip = 2;
										}

										int jump;
										// A non-zero crashFrames raises the sprite by that many
										// pixels.
										if ((jump = this.cars[car].crashFrames) != 0)
										{
											System.out.println("JJJ = " + jump);
										}

										if (obj.carIndex == 1)
										{
											// A player skid overrides the pose with 0, mirrored
											// for a positive direction.
											if (this.cars[0].getSkidDirection() != 0)
											{
												pose = 0; 
												if (this.cars[0].getSkidDirection() > 0)
												{
													flip = 2;
												}
												else
												{
													flip = 0;
												}
											}
											// The car's own draw runs at the same point, before
											// its body sprite.
											this.cars[car].draw(x, screenY - this.scrollOffset);
											RaceEngine.drawCentered(this.cars[car].sprites[pose].images[index], x, screenY - this.scrollOffset - jump, flip);
										}
										else
										{
											this.cars[car].draw(x, screenY - this.scrollOffset);
											RaceEngine.drawCentered(this.cars[car].sprites[pose].images[index], x, screenY - this.scrollOffset - jump, flip);
										}
									}
								}
								// Removed once handled, so nothing draws it twice this frame.
								this.trackData.events.removeElementAt(idx);
							}
							else
							{
								this.trackData.events.removeElementAt(idx);
							}
						}
						else
						{
							this.trackData.events.removeElementAt(idx);
						}
					}
				}
			}
		}

		Sprite.drawMode = Sprite.modeBack;

		// The camera overlay advances by frameTime and is drawn last, on top of the scene.
		if (updateCamera && this.camera != null)
		{
			this.camera.update(this.frameTime);
			this.camera.draw();
		}
	}
}
