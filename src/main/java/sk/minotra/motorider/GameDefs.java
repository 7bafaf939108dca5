/*
 * Game-wide tuning constants. The per-bike arrays hold one entry per bike index below TOTAL_BIKES,
 * and the scene prices hold one entry per scene index below TOTAL_SCENES.
 */
package sk.minotra.motorider;

public class GameDefs {
	public static final int SIDE_LEFT = 0, SIDE_RIGHT = 1;
	public static final int STAR_MIN_VALUE = 20, STAR_MAX_VALUE = 50, STAR_VALUE_STEP = 5, STAR_MIN_DELAY = 5000, STAR_MAX_DELAY = 15000;
	
	public static final int BIKE_DEFAULT_LANE_SIDE = SIDE_LEFT, BIKE_DEFAULT_ROAD_SIDE = SIDE_RIGHT;
	public static final int BIKE_DEFAULT_SPEED = 50, BIKE_MIN_SPEED = 20;
	public static final int BIKE_NO_TILT = 0, BIKE_TILT_LEFT_1 = 1, BIKE_TILT_LEFT_2 = 2, BIKE_TILT_RIGHT_1 = 3, BIKE_TILT_RIGHT_2 = 4;
	public static final int TOTAL_BIKES = 3, TOTAL_SCENES = 4;
	
	/**
	 * Index 0 costs nothing, which matches Profile's defaults of unlocking bike 0 and scene 0.
	 */
	public static final int[] BIKE_PRICE = { 0, 1500, 4000 };
	public static final int[] SCENE_PRICE = { 0, 1000, 2500, 5000 };
	
	public static final int SCORE_NEAR_MISSED = 20; 
	/**
	 * Each of these per-bike arrays has three entries, matching TOTAL_BIKES.
	 */
	public static final int[] BIKE_SPEED = { 5, 7, 10 }, BIKE_HANDLING = { 4, 6, 7 }, BIKE_BRAKING = { 3, 4, 5 };
	public static final int[] BIKE_MAX_SPEED = { 150, 210, 300 }, BIKE_ACCELERATION = { 5, 7, 10 }, BIKE_BRAKING_SPEED = { 3, 4, 5 };
	public static final int TRAFFIC_SPEED_STEP = 1, TRAFFIC_CAR_MAX_SPEED_LEFT_DIFFERENCE = 3, TRAFFIC_CAR_MIN_SPEED_LEFT = 2, TRAFFIC_CAR_MIN_SPEED_RIGHT = 5;
	public static final int[] TRAFFIC_CAR_MAX_SPEED = { 10, 7, 9, 10, 8, 7, 6 };
}
