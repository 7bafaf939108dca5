/*
 * Loads, caches and frees the game's images, sliced sprites, bitmap fonts and text bundle by
 * integer id, keeping each one in a static array slot indexed by that id. initGraphicsDirs should
 * run before any graphics load, because it sets the two graphics directories. One is a base
 * directory picked from screen-size bands; the other is a display directory for exact screen
 * sizes. Until then both directories are "/". Backgrounds, logo, star, bikes and traffic cars are
 * tried in the display directory first, and the base directory is used if that load fails.
 * initLangDirs sets the directory that loadText reads from; graphic loads skip filled slots, and
 * free calls only null the slots.
 */
package sk.minotra.motorider;

import inlogic.android.app.InlogicMidletActivity;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.motorider.graphics.GFont;
import sk.minotra.motorider.text.ResourceBundle;

/**
 * Static-only holder: all state sits in static fields, so loads and frees from any caller act on
 * the same shared slots.
 */
public class Resources
{

	// images ids **************
	public static final int IMG_ROTATE = 0;
	public static final int IMG_INLOGIC = 2;
	public static final int IMG_LOGO = 3;
	public static final int IMG_MENU_BG = 4;
	public static final int IMG_GAME_BG_1 = 5;
	public static final int IMG_GAME_BG_2 = 6;
	public static final int IMG_GAME_BG_3 = 7;
	public static final int IMG_GAME_BG_4 = 8;
	public static final int IMG_CAR_BAR = 9;
	public static final int IMG_LOCK = 10;
	public static final int IMG_PAUSE_BTN = 11;
	public static final int IMG_COIN = 12;
	public static final int IMG_SPEED_ICON = 13;
	public static final int IMG_TUTORIAL_LINE = 14;
	public static final int IMG_TUTORIAL_PRESS_ICON = 15;
	public static final int IMG_BTN_BG = 16;
	public static final int IMG_GARAGE_BIKE_1 = 17;
	public static final int IMG_GARAGE_BIKE_2 = 18;
	public static final int IMG_GARAGE_BIKE_3 = 19;
	public static final int IMG_GARAGE_SCENE_1 = 20;
	public static final int IMG_GARAGE_SCENE_2 = 21;
	public static final int IMG_GARAGE_SCENE_3 = 22;
	public static final int IMG_GARAGE_SCENE_4 = 23;
	public static final int IMG_GAME_OVER_LINE = 24;
	/**
	 * Sizes resImgs, so every IMG_ id must stay below this count or loading it indexes past the
	 * array.
	 */
	public static final int TOTAL_IMGS = 25;

	// sprite ids **************
	public static final int SPR_ICON = 1;
	public static final int SPR_MENU_BTN = 2;
	public static final int SPR_DIALOG = 3;
	public static final int SPR_ARROW = 4;
	public static final int SPR_ARROW_INSTRUCTIONS = 5;
	public static final int SPR_BRAKE = 6;
	public static final int SPR_ICON_BTN = 7;
	public static final int SPR_STAR = 8;
	public static final int SPR_BIKE_1 = 9;
	public static final int SPR_BIKE_2 = 10;
	public static final int SPR_BIKE_3 = 11;
	public static final int SPR_TRAFFIC_CAR_1 = 12;
	public static final int SPR_TRAFFIC_CAR_2 = 13;
	public static final int SPR_TRAFFIC_CAR_3 = 14;
	public static final int SPR_TRAFFIC_CAR_4 = 15;
	public static final int SPR_TRAFFIC_CAR_5 = 16;
	public static final int SPR_TRAFFIC_CAR_6 = 17;
	public static final int SPR_TRAFFIC_CAR_7 = 18;
	public static final int SPR_BIKE_1_SHADOW = 19;
	public static final int SPR_BIKE_2_SHADOW = 20;
	public static final int SPR_BIKE_3_SHADOW = 21;
	public static final int SPR_TRAFFIC_CAR_1_SHADOW = 22;
	public static final int SPR_TRAFFIC_CAR_2_SHADOW = 23;
	public static final int SPR_TRAFFIC_CAR_3_SHADOW = 24;
	public static final int SPR_TRAFFIC_CAR_4_SHADOW = 25;
	public static final int SPR_TRAFFIC_CAR_5_SHADOW = 26;
	public static final int SPR_TRAFFIC_CAR_6_SHADOW = 27;
	public static final int SPR_TRAFFIC_CAR_7_SHADOW = 28;
	/**
	 * Sizes resSprs; every SPR_ id must be below this count.
	 */
	public static final int TOTAL_SPRS = 29;

	// gfont ids ***************
	public static final int GFONT_MAIN = 0;
	public static final int GFONT_NUMBERS = 1;
	/**
	 * Sizes resGFonts; GFONT_ ids must be below this count.
	 */
	public static final int TOTAL_GFONTS = 2;

	// text ids ****************
	public static final int TEXT_MAIN = 0;
	/**
	 * Sizes resTexts, which has a single slot, so the TEXT_MAIN_ ids below are not indexes into
	 * resTexts.
	 */
	public static final int TOTAL_TEXTS = 1;

	// main texts ids ***********
	public static final int TEXT_MAIN_ENABLE_MUSIC_QUESTION = 2;
	public static final int TEXT_MAIN_YES = 3;
	public static final int TEXT_MAIN_NO = 4;
	public static final int TEXT_MAIN_MENU = 5;
	public static final int TEXT_MAIN_BACK = 6;
	public static final int TEXT_MAIN_PLAY = 7;
	public static final int TEXT_MAIN_INSTRUCTIONS = 8;
	public static final int TEXT_MAIN_SOUND = 9;
	public static final int TEXT_MAIN_ABOUT = 10;
	public static final int TEXT_MAIN_RESUME = 11;
	public static final int TEXT_MAIN_QUIT = 12;
	public static final int TEXT_MAIN_QUIT_TO_MENU = 13;
	public static final int TEXT_MAIN_QUIT_TO_MENU_QUESTION = 14;
	public static final int TEXT_MAIN_ON = 15;
	public static final int TEXT_MAIN_OFF = 16;
	public static final int TEXT_MAIN_VERSION = 17;
	public static final int TEXT_MAIN_EXIT_APP_QUESTION = 18;
	public static final int TEXT_MAIN_CONTINUE = 19;
	public static final int TEXT_MAIN_PAUSE = 20;
	public static final int TEXT_MAIN_GAME_OVER = 21;
	public static final int TEXT_MAIN_SCORE = 22;
	public static final int TEXT_MAIN_GREAT = 23;
	public static final int TEXT_MAIN_HOW_TO_PLAY = 25;
	public static final int TEXT_MAIN_SELECT = 26;
	public static final int TEXT_MAIN_BUY = 27;
	public static final int TEXT_MAIN_REWARD = 28;
	public static final int TEXT_MAIN_SPEED = 29;
	public static final int TEXT_MAIN_HANDLING = 30;
	public static final int TEXT_MAIN_BRAKING = 31;
	public static final int TEXT_MAIN_TOTAL = 32;
	public static final int TEXT_MAIN_RESTART = 33;
	public static final int TEXT_MAIN_HIGH_SCORE = 34;
	public static final int TEXT_MAIN_INSTRUCTIONS_TEXT = 35;
	public static final int TEXT_MAIN_CONTROLS_TEXT_TOUCH = 36;
	public static final int TEXT_MAIN_CONTROLS_TEXT_KEYBOARD = 37;
	public static final int TEXT_MAIN_SCENE_1 = 38;
	public static final int TEXT_MAIN_SCENE_2 = 39;
	public static final int TEXT_MAIN_SCENE_3 = 40;
	public static final int TEXT_MAIN_SCENE_4 = 41;

	/**
	 * Public flag that initLangDirs resets to false on every language change; nothing else in this
	 * class reads it.
	 */
	public static boolean sysFont = false;
	/**
	 * Holds "/" until initGraphicsDirs runs, so a graphics load made before that reads from the
	 * resource root.
	 */
	private static String graphicsBaseDir = "/";
	/**
	 * Directory matched to the exact display size, tried first for a subset of assets, with
	 * graphicsBaseDir as the fallback.
	 */
	private static String graphicsDisplayDir = "/";
	/**
	 * Indexed by IMG_ id; a null slot means not loaded yet, failed to load or freed, and loadImage
	 * fills only null slots.
	 */
	public static Image resImgs[] = new Image[TOTAL_IMGS];
	/**
	 * Indexed by SPR_ id; null means not loaded, failed or freed, and loadSprite only fills null
	 * slots.
	 */
	public static Sprite resSprs[] = new Sprite[TOTAL_SPRS];
	/**
	 * Indexed by GFONT_ id; a slot stays null when the font image cannot be read.
	 */
	public static GFont resGFonts[] = new GFont[TOTAL_GFONTS];
	/**
	 * Set by initLangDirs; before that loadText would read "/m.csr" from the root.
	 */
	private static String langDir = "/";
	public static String langCode = "";
	/**
	 * Unlike the other caches, loadText overwrites its slot on every call, and freeAllResources
	 * leaves these entries in place.
	 */
	public static ResourceBundle resTexts[] = new ResourceBundle[TOTAL_TEXTS];

	/**
	 * Picks graphicsBaseDir from size bands checked top to bottom, so the first match wins, then
	 * sets graphicsDisplayDir from the activity's screen size with a few exact-size overrides.
	 */
	public static void initGraphicsDirs(int screenWidth, int screenHeight)
	{
		// Any height up to 400 takes the smallest set whatever the width; e.g. 480x320 lands here
		// because 320 <= 400.
		if (screenHeight <= 400)
		{
			graphicsBaseDir = "/240x320/";
		}
		else if (screenWidth <= 360 && screenHeight <= 480)
		{
			// Narrow screens only: 320x480 matches here, while 540x960 fails the width test and
			// falls to the 960 band.
			graphicsBaseDir = "/320x480/";
		}
		else if (screenWidth <= 360 && screenHeight <= 640)
		{
			graphicsBaseDir = "/360x640/";
		}
		else if (screenHeight <= 960)
		{
			// Example: 540x960 is wider than 360, so it skips both narrow bands and matches here
			// because 960 <= 960.
			graphicsBaseDir = "/480x800/";
		}
		else if (screenHeight <= 1024)
		{
			graphicsBaseDir = "/600x1024/";
		}
		else if (screenHeight <= 1280)
		{
			graphicsBaseDir = "/720x1280/";
		}
		else if (screenHeight <= 1440)
		{
			graphicsBaseDir = "/768x1366/";
		}
		else
		{
			// full hd screen
			graphicsBaseDir = "/1080x1920/";
		}

		// Built from the activity's own screen width and height, not from the parameters, so the
		// exact-size checks below override it only when the parameters match.
		graphicsDisplayDir = "/" + InlogicMidletActivity.DEFAULT_ACTIVITY.getScreenWidth() + "x" + InlogicMidletActivity.DEFAULT_ACTIVITY.getScreenHeight() + "/";

		// recalculate for some specific screen
		if (screenWidth == 720 && screenHeight == 1232)
		{
			graphicsDisplayDir = "/720x1280/";
		}
		else if ((screenWidth == 800 && (screenHeight == 1205 || screenHeight == 1232)) || (screenWidth == 768 && screenHeight == 1280))
		{
			graphicsDisplayDir = "/800x1280/";
		}
		else if (screenWidth == 900 && screenHeight == 1356)
		{
			graphicsDisplayDir = "/900x1440/";
		}
		else if (screenWidth == 1080 && (screenHeight == 1776 || screenHeight == 1812 || screenHeight == 1848))
		{
			graphicsDisplayDir = "/1080x1920/";
		}
		else if (screenWidth == 1280 && screenHeight == 1836)
		{
			graphicsDisplayDir = "/1280x1920/";
		}

		// Separate check after the chain; 1200 matches no width tested above, so it never
		// conflicts with those branches.
		if (screenWidth == 1200 && screenHeight == 1920)
		{
			graphicsDisplayDir = "/1280x1920/";
		}
	}

	/**
	 * Returns the loaded image, or null on any failure, because every Throwable from
	 * Image.createImage is swallowed; callers test for null to trigger their fallback path.
	 */
	public static Image createImage(String path)
	{
		Image img = null;
		try
		{
			// Logs each path tried, so a failed display-directory load followed by a
			// base-directory retry shows both paths, with "null" after the failure.
			System.out.println(path);
			img = Image.createImage(path);
		}
		catch (Throwable t)
		{}

		if (img == null)
		{
			System.out.println("null");
		}

		return img;
	}

	/**
	 * Cuts the image into a grid of equal frames: frame width is image width / slicesX and frame
	 * height is image height / slicesY. For example, a 390x30 icons.png with 13x1 slices gives
	 * 30x30 frames. Returns null instead of throwing if img is null or Sprite rejects the frame
	 * size.
	 */
	public static Sprite createSprite(Image img, int slicesX, int slicesY)
	{
		Sprite spr = null;
		try
		{
			// Integer division drops any remainder; MIDP Sprite throws IllegalArgumentException if
			// the image size is not an exact multiple of the frame size, and that exception ends
			// up as a null return.
			int spriteWidth = img.getWidth() / slicesX;
			int spriteHeight = img.getHeight() / slicesY;
			spr = new Sprite(img, spriteWidth, spriteHeight);
		}
		catch (Exception e)
		{}

		return spr;
	}

	/**
	 * Maps an IMG_ id to a file path, loads it into resImgs once, and retries size-specific images
	 * from graphicsBaseDir when the display-directory copy is missing. An id with no case keeps
	 * imgPath null and does nothing.
	 */
	public static void loadImage(int imgId)
	{
		String imgPath = null;
		switch (imgId)
		{
			case IMG_ROTATE:
				imgPath = graphicsBaseDir + "rot.png";
			break;
			case IMG_INLOGIC:
				imgPath = graphicsBaseDir + "I.png";
			break;
			case IMG_LOGO:
				// Splash and the four game backgrounds are the only images read from
				// graphicsDisplayDir; the rest come from graphicsBaseDir.
				imgPath = graphicsDisplayDir + "splash.png";
			break;
			case IMG_MENU_BG:
				imgPath = graphicsBaseDir + "menu_bg.png";
			break;
			case IMG_GAME_BG_1:
				imgPath = graphicsDisplayDir + "bg1.png";
			break;
			case IMG_GAME_BG_2:
				imgPath = graphicsDisplayDir + "bg2.png";
			break;
			case IMG_GAME_BG_3:
				imgPath = graphicsDisplayDir + "bg3.png";
			break;
			case IMG_GAME_BG_4:
				imgPath = graphicsDisplayDir + "bg4.png";
			break;
			case IMG_CAR_BAR:
				imgPath = graphicsBaseDir + "car_bar.png";
			break;
			case IMG_LOCK:
				imgPath = graphicsBaseDir + "lock.png";
			break;
			case IMG_PAUSE_BTN:
				imgPath = graphicsBaseDir + "pause.png";
			break;
			case IMG_COIN:
				imgPath = graphicsBaseDir + "coin.png";
			break;
			case IMG_SPEED_ICON:
				imgPath = graphicsBaseDir + "speed_icon.png";
			break;
			case IMG_TUTORIAL_LINE:
				imgPath = graphicsBaseDir + "tutorial_line.png";
			break;
			case IMG_TUTORIAL_PRESS_ICON:
				imgPath = graphicsBaseDir + "tutorial_icon.png";
			break;
			case IMG_BTN_BG:
				imgPath = graphicsBaseDir + "button_bg.png";
			break;
			case IMG_GARAGE_BIKE_1:
				imgPath = graphicsBaseDir + "bike_1.png";
			break;
			case IMG_GARAGE_BIKE_2:
				imgPath = graphicsBaseDir + "bike_2.png";
			break;
			case IMG_GARAGE_BIKE_3:
				imgPath = graphicsBaseDir + "bike_3.png";
			break;
			case IMG_GARAGE_SCENE_1:
				imgPath = graphicsBaseDir + "scene_1.png";
			break;
			case IMG_GARAGE_SCENE_2:
				imgPath = graphicsBaseDir + "scene_2.png";
			break;
			case IMG_GARAGE_SCENE_3:
				imgPath = graphicsBaseDir + "scene_3.png";
			break;
			case IMG_GARAGE_SCENE_4:
				imgPath = graphicsBaseDir + "scene_4.png";
			break;
			case IMG_GAME_OVER_LINE:
				imgPath = graphicsBaseDir + "gameover_line.png";
			break;
		}

		// Short-circuit order matters: an unknown id leaves imgPath null, so the array is never
		// indexed with it; an already-filled slot is left alone, making repeat loads cheap.
		if (imgPath != null && resImgs[imgId] == null)
		{
			resImgs[imgId] = createImage(imgPath);

			// Only the splash and background cases get a new path here; other ids keep the path
			// that just failed and are tried once more.
			if (resImgs[imgId] == null)
			{
				// try to load basic graphics
				switch (imgId)
				{
					case IMG_LOGO:
						imgPath = graphicsBaseDir + "splash.png";
					break;
					case IMG_GAME_BG_1:
						imgPath = graphicsBaseDir + "bg1.png";
					break;
					case IMG_GAME_BG_2:
						imgPath = graphicsBaseDir + "bg2.png";
					break;
					case IMG_GAME_BG_3:
						imgPath = graphicsBaseDir + "bg3.png";
					break;
					case IMG_GAME_BG_4:
						imgPath = graphicsBaseDir + "bg4.png";
					break;
				}

				if (imgPath != null && resImgs[imgId] == null)
				{
					resImgs[imgId] = createImage(imgPath);
				}
			}
		}
	}

	/**
	 * Drops only the cache reference; the image is reclaimed later by the garbage collector once
	 * no other holder keeps it.
	 */
	public static void freeImage(int imgId)
	{
		resImgs[imgId] = null;
	}

	/**
	 * Loads each listed id in order; ids already loaded are skipped by loadImage, so passing
	 * overlapping lists is harmless.
	 */
	public static void loadImages(int imgsId[])
	{
		for (int i = 0; i < imgsId.length; i++)
		{
			loadImage(imgsId[i]);
		}
	}

	/**
	 * Nulls each listed slot directly, with the same effect as calling freeImage for each id.
	 */
	public static void freeImages(int imgsId[])
	{
		for (int i = 0; i < imgsId.length; i++)
		{
			resImgs[imgsId[i]] = null;
		}
	}

	/**
	 * Maps an SPR_ id to an image path and frame grid, builds the sprite once into resSprs, and
	 * for display-size assets retries from graphicsBaseDir with the same grid.
	 */
	public static void loadSprite(int sprId)
	{
		String imgPath = null;
		// Grid defaults to a single frame; unknown ids still do nothing because imgPath stays
		// null.
		int slicesX = 1, slicesY = 1;
		switch (sprId)
		{
			case SPR_ICON:
				imgPath = graphicsBaseDir + "icons.png";
				// Thirteen icons laid side by side in one row, so each frame is one thirteenth of
				// the image width.
				slicesX = 13;
				slicesY = 1;
			break;
			case SPR_MENU_BTN:
				imgPath = graphicsBaseDir + "button.png";
				slicesX = 1;
				slicesY = 2;
			break;
			case SPR_DIALOG:
				imgPath = graphicsBaseDir + "dialog_bg.png";
				// Nine frames in a 3x3 grid, one for each cell of the dialog background.
				slicesX = 3;
				slicesY = 3;
			break;
			case SPR_ARROW:
				imgPath = graphicsBaseDir + "arows.png";
				slicesX = 2;
				slicesY = 2;
			break;
			case SPR_ARROW_INSTRUCTIONS:
				imgPath = graphicsBaseDir + "sipky.png";
				slicesX = 2;
				slicesY = 1;
			break;
			case SPR_BRAKE:
				imgPath = graphicsBaseDir + "brake.png";
				slicesX = 2;
				slicesY = 1;
			break;
			case SPR_ICON_BTN:
				imgPath = graphicsBaseDir + "icon_button.png";
				slicesX = 1;
				slicesY = 2;
			break;
			case SPR_STAR:
				// The star, bikes, traffic cars and their shadows are read from graphicsDisplayDir
				// first; all earlier sprites come from graphicsBaseDir only.
				imgPath = graphicsDisplayDir + "star.png";
				slicesX = 1;
				slicesY = 1;
			break;
			case SPR_BIKE_1:
				imgPath = graphicsDisplayDir + "bike_red.png";
				// Five frames in one row for each bike and each bike shadow.
				slicesX = 5;
				slicesY = 1;
			break;
			case SPR_BIKE_2:
				imgPath = graphicsDisplayDir + "bike_green.png";
				slicesX = 5;
				slicesY = 1;
			break;
			case SPR_BIKE_3:
				imgPath = graphicsDisplayDir + "bike_blue.png";
				slicesX = 5;
				slicesY = 1;
			break;
			case SPR_TRAFFIC_CAR_1:
				imgPath = graphicsDisplayDir + "trafic1.png";
				slicesX = 1;
				slicesY = 1;
			break;
			case SPR_TRAFFIC_CAR_2:
				imgPath = graphicsDisplayDir + "trafic2.png";
				slicesX = 1;
				slicesY = 1;
			break;
			case SPR_TRAFFIC_CAR_3:
				imgPath = graphicsDisplayDir + "trafic3.png";
				slicesX = 1;
				slicesY = 1;
			break;
			case SPR_TRAFFIC_CAR_4:
				imgPath = graphicsDisplayDir + "trafic4.png";
				slicesX = 1;
				slicesY = 1;
			break;
			case SPR_TRAFFIC_CAR_5:
				imgPath = graphicsDisplayDir + "trafic5.png";
				slicesX = 1;
				slicesY = 1;
			break;
			case SPR_TRAFFIC_CAR_6:
				imgPath = graphicsDisplayDir + "trafic6.png";
				slicesX = 1;
				slicesY = 1;
			break;
			case SPR_TRAFFIC_CAR_7:
				imgPath = graphicsDisplayDir + "trafic7.png";
				slicesX = 1;
				slicesY = 1;
			break;
			case SPR_BIKE_1_SHADOW:
				imgPath = graphicsDisplayDir + "bike_red_s.png";
				slicesX = 5;
				slicesY = 1;
			break;
			case SPR_BIKE_2_SHADOW:
				imgPath = graphicsDisplayDir + "bike_green_s.png";
				slicesX = 5;
				slicesY = 1;
			break;
			case SPR_BIKE_3_SHADOW:
				imgPath = graphicsDisplayDir + "bike_blue_s.png";
				slicesX = 5;
				slicesY = 1;
			break;
			case SPR_TRAFFIC_CAR_1_SHADOW:
				imgPath = graphicsDisplayDir + "trafic1s.png";
				slicesX = 1;
				slicesY = 1;
			break;
			case SPR_TRAFFIC_CAR_2_SHADOW:
				imgPath = graphicsDisplayDir + "trafic2s.png";
				slicesX = 1;
				slicesY = 1;
			break;
			case SPR_TRAFFIC_CAR_3_SHADOW:
				imgPath = graphicsDisplayDir + "trafic3s.png";
				slicesX = 1;
				slicesY = 1;
			break;
			case SPR_TRAFFIC_CAR_4_SHADOW:
				imgPath = graphicsDisplayDir + "trafic4s.png";
				slicesX = 1;
				slicesY = 1;
			break;
			case SPR_TRAFFIC_CAR_5_SHADOW:
				imgPath = graphicsDisplayDir + "trafic5s.png";
				slicesX = 1;
				slicesY = 1;
			break;
			case SPR_TRAFFIC_CAR_6_SHADOW:
				imgPath = graphicsDisplayDir + "trafic6s.png";
				slicesX = 1;
				slicesY = 1;
			break;
			case SPR_TRAFFIC_CAR_7_SHADOW:
				imgPath = graphicsDisplayDir + "trafic7s.png";
				slicesX = 1;
				slicesY = 1;
			break;
		}

		// Same guard as loadImage: a null path skips indexing, and a filled slot is not rebuilt.
		if (imgPath != null && resSprs[sprId] == null)
		{
			// A missing image reaches createSprite as null; the NullPointerException inside it is
			// caught, yielding a null sprite, which triggers the fallback below.
			resSprs[sprId] = createSprite(createImage(imgPath), slicesX, slicesY);

			// The fallback grid must match the first attempt, so each case repeats the slice
			// counts; ids with no case here retry their original path.
			if (resSprs[sprId] == null)
			{
				// try to load basic graphics
				switch (sprId)
				{
					case SPR_STAR:
						imgPath = graphicsBaseDir + "star.png";
						slicesX = 1;
						slicesY = 1;
					break;
					case SPR_BIKE_1:
						imgPath = graphicsBaseDir + "bike_red.png";
						slicesX = 5;
						slicesY = 1;
					break;
					case SPR_BIKE_2:
						imgPath = graphicsBaseDir + "bike_green.png";
						slicesX = 5;
						slicesY = 1;
					break;
					case SPR_BIKE_3:
						imgPath = graphicsBaseDir + "bike_blue.png";
						slicesX = 5;
						slicesY = 1;
					break;
					case SPR_TRAFFIC_CAR_1:
						imgPath = graphicsBaseDir + "trafic1.png";
						slicesX = 1;
						slicesY = 1;
					break;
					case SPR_TRAFFIC_CAR_2:
						imgPath = graphicsBaseDir + "trafic2.png";
						slicesX = 1;
						slicesY = 1;
					break;
					case SPR_TRAFFIC_CAR_3:
						imgPath = graphicsBaseDir + "trafic3.png";
						slicesX = 1;
						slicesY = 1;
					break;
					case SPR_TRAFFIC_CAR_4:
						imgPath = graphicsBaseDir + "trafic4.png";
						slicesX = 1;
						slicesY = 1;
					break;
					case SPR_TRAFFIC_CAR_5:
						imgPath = graphicsBaseDir + "trafic5.png";
						slicesX = 1;
						slicesY = 1;
					break;
					case SPR_TRAFFIC_CAR_6:
						imgPath = graphicsBaseDir + "trafic6.png";
						slicesX = 1;
						slicesY = 1;
					break;
					case SPR_TRAFFIC_CAR_7:
						imgPath = graphicsBaseDir + "trafic7.png";
						slicesX = 1;
						slicesY = 1;
					break;
					case SPR_BIKE_1_SHADOW:
						imgPath = graphicsBaseDir + "bike_red_s.png";
						slicesX = 5;
						slicesY = 1;
					break;
					case SPR_BIKE_2_SHADOW:
						imgPath = graphicsBaseDir + "bike_green_s.png";
						slicesX = 5;
						slicesY = 1;
					break;
					case SPR_BIKE_3_SHADOW:
						imgPath = graphicsBaseDir + "bike_blue_s.png";
						slicesX = 5;
						slicesY = 1;
					break;
					case SPR_TRAFFIC_CAR_1_SHADOW:
						imgPath = graphicsBaseDir + "trafic1s.png";
						slicesX = 1;
						slicesY = 1;
					break;
					case SPR_TRAFFIC_CAR_2_SHADOW:
						imgPath = graphicsBaseDir + "trafic2s.png";
						slicesX = 1;
						slicesY = 1;
					break;
					case SPR_TRAFFIC_CAR_3_SHADOW:
						imgPath = graphicsBaseDir + "trafic3s.png";
						slicesX = 1;
						slicesY = 1;
					break;
					case SPR_TRAFFIC_CAR_4_SHADOW:
						imgPath = graphicsBaseDir + "trafic4s.png";
						slicesX = 1;
						slicesY = 1;
					break;
					case SPR_TRAFFIC_CAR_5_SHADOW:
						imgPath = graphicsBaseDir + "trafic5s.png";
						slicesX = 1;
						slicesY = 1;
					break;
					case SPR_TRAFFIC_CAR_6_SHADOW:
						imgPath = graphicsBaseDir + "trafic6s.png";
						slicesX = 1;
						slicesY = 1;
					break;
					case SPR_TRAFFIC_CAR_7_SHADOW:
						imgPath = graphicsBaseDir + "trafic7s.png";
						slicesX = 1;
						slicesY = 1;
					break;
				}

				if (imgPath != null && resSprs[sprId] == null)
				{
					resSprs[sprId] = createSprite(createImage(imgPath), slicesX, slicesY);
				}
			}
		}
	}

	/**
	 * Only clears the cache reference held in this class.
	 */
	public static void freeSprite(int sprId)
	{
		resSprs[sprId] = null;
	}

	/**
	 * Loads each listed sprite id in turn; already-loaded ids are skipped.
	 */
	public static void loadSprites(int sprsId[])
	{
		for (int i = 0; i < sprsId.length; i++)
		{
			loadSprite(sprsId[i]);
		}
	}

	/**
	 * Nulls each listed sprite slot, matching freeSprite per id.
	 */
	public static void freeSprites(int sprsId[])
	{
		for (int i = 0; i < sprsId.length; i++)
		{
			resSprs[sprsId[i]] = null;
		}
	}

	/**
	 * Builds the main bitmap font: fontChars gives glyph order in the image, and the
	 * height-selected table gives each glyph's pixel width plus one extra trailing entry.
	 */
	private static GFont createGFontMain(Image img)
	{
		// Order must match the glyph strip in font.png: 26 letters, 39 accented capitals, 28
		// symbols and 10 digits, 103 characters in all. Width index i belongs to fontChars[i].
		char[] fontChars = {
			'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '\u00C1', '\u00C0', '\u00C4', '\u00C5', '\u00C2', '\u00C3', '\u00C7', '\u010C', '\u010E', '\u011A', '\u00C9', '\u00C8', '\u00CB', '\u00CA', '\u00CD', '\u00CC', '\u00CF', '\u00CE', '\u013D', '\u0147', '\u00D1', '\u00D3', '\u00D2', '\u00D6', '\u00D4', '\u00D5', '\u00DA', '\u00D9', '\u00DC', '\u00DB', '\u016E', '\u00DD', '\u0154', '\u0158', '\u015A', '\u0160', '\u0164', '\u017D', '\u00DF', '$', '#', '&', '@', '\\', '/', '\u20AC', '(', ')', '%', '\u00B0', '+', '=', '\u00F7', '~', '^', '.', ',', ':', ';', '\'', '"', '!', '?', '\u00A1', '\u00BF', '_', '-', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'
		};

		short[] fontCharsWidth = null;
		short fontCharsSpace = 0;
		// The font image height selects the width table and the gap between glyphs, which is 1, 2
		// or 3 pixels depending on height. A height with no case leaves the table null, so the
		// image must match one of these sizes. For height 14 the table has 104 entries, and the
		// 104th, 6, becomes the space width.
		switch (img.getHeight())
		{
			case 14:
				fontCharsSpace = 1;
				fontCharsWidth = new short[]
				{
						9, 10, 10, 10, 9, 10, 10, 10, 3, 8, 10, 8, 13, 9, 10, 10, 10, 9, 10, 10, 10, 8, 14, 10, 9, 10, 10, 10, 9, 10, 10, 10, 9, 9, 10, 10, 9, 10, 10, 10, 4, 4, 6, 3, 8, 10, 10, 10, 10, 10, 9, 10, 10, 10, 9, 10, 10, 10, 10, 9, 10, 10, 9, 10, 10, 10, 10, 9, 13, 6, 6, 10, 4, 4, 10, 4, 6, 7, 8, 8, 6, 3, 3, 2, 3, 3, 6, 3, 10, 3, 9, 8, 8, 10, 5, 10, 10, 10, 9, 10, 9, 10, 9, 6
				};
			break;
			case 20:
				fontCharsSpace = 1;
				fontCharsWidth = new short[]
				{
						12, 13, 12, 12, 12, 13, 13, 13, 3, 10, 13, 11, 18, 13, 13, 13, 12, 12, 13, 12, 13, 13, 18, 13, 13, 13, 12, 12, 12, 13, 13, 13, 13, 13, 12, 12, 13, 13, 13, 13, 4, 5, 7, 4, 11, 12, 12, 12, 13, 13, 13, 13, 13, 12, 12, 12, 13, 12, 13, 13, 13, 13, 13, 13, 13, 13, 12, 12, 18, 7, 8, 12, 5, 5, 11, 4, 7, 7, 11, 10, 7, 2, 3, 4, 3, 6, 6, 3, 13, 3, 12, 11, 10, 13, 5, 13, 12, 13, 13, 12, 13, 13, 12, 8
				};
			break;
			case 26:
				fontCharsSpace = 1;
				fontCharsWidth = new short[]
				{
						16, 16, 16, 16, 16, 16, 16, 16, 4, 13, 16, 13, 22, 17, 16, 16, 16, 16, 17, 16, 16, 16, 23, 16, 16, 16, 16, 15, 17, 16, 16, 16, 17, 16, 16, 16, 17, 16, 16, 16, 6, 6, 9, 6, 13, 16, 16, 16, 17, 16, 16, 16, 16, 16, 17, 16, 16, 17, 16, 16, 16, 16, 16, 17, 16, 16, 16, 16, 23, 9, 10, 16, 6, 6, 16, 5, 10, 9, 12, 13, 9, 3, 4, 3, 3, 6, 8, 4, 16, 3, 16, 12, 13, 16, 7, 16, 16, 16, 16, 16, 17, 16, 16, 10
				};
			break;
			case 29:
				fontCharsSpace = 2;
				fontCharsWidth = new short[]
				{
						18, 19, 18, 18, 19, 19, 19, 19, 5, 15, 18, 15, 25, 19, 19, 19, 18, 19, 18, 19, 18, 19, 25, 19, 18, 19, 19, 19, 19, 18, 19, 18, 18, 19, 19, 18, 19, 18, 19, 18, 7, 7, 12, 6, 15, 19, 19, 19, 19, 19, 18, 18, 19, 18, 19, 19, 18, 19, 18, 19, 18, 19, 19, 18, 19, 18, 18, 19, 25, 11, 11, 17, 8, 7, 17, 6, 12, 11, 14, 14, 11, 4, 5, 4, 5, 7, 10, 4, 18, 5, 18, 15, 15, 19, 7, 19, 19, 18, 18, 18, 18, 18, 18, 12
				};
			break;
			case 39:
				fontCharsSpace = 2;
				fontCharsWidth = new short[]
				{
						24, 24, 24, 25, 24, 24, 25, 25, 6, 21, 24, 20, 33, 25, 24, 24, 24, 25, 24, 24, 25, 24, 34, 25, 24, 25, 23, 25, 25, 24, 25, 24, 24, 24, 25, 24, 25, 24, 24, 23, 10, 10, 14, 8, 20, 25, 24, 25, 25, 25, 24, 25, 24, 24, 25, 24, 25, 24, 24, 25, 25, 24, 24, 24, 24, 25, 24, 24, 34, 15, 14, 23, 10, 10, 22, 7, 15, 14, 20, 19, 15, 5, 6, 5, 5, 9, 12, 6, 24, 5, 24, 19, 20, 24, 10, 24, 24, 24, 24, 25, 24, 24, 24, 18
				};
			break;
			case 44:
				fontCharsSpace = 2;
				fontCharsWidth = new short[]
				{
						27, 27, 26, 27, 27, 27, 27, 27, 7, 22, 27, 22, 37, 27, 27, 27, 27, 28, 27, 27, 28, 27, 38, 27, 27, 27, 28, 27, 28, 28, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 10, 9, 17, 9, 21, 28, 27, 28, 27, 27, 27, 27, 27, 27, 28, 27, 27, 27, 27, 27, 27, 27, 28, 27, 27, 27, 27, 26, 37, 17, 17, 25, 12, 11, 26, 8, 16, 16, 22, 22, 16, 6, 6, 6, 7, 10, 14, 6, 26, 7, 26, 21, 21, 28, 12, 27, 27, 27, 27, 28, 27, 28, 27, 21
				};
			break;
			case 48:
				fontCharsSpace = 2;
				fontCharsWidth = new short[]
				{
						30, 31, 31, 30, 30, 30, 30, 30, 7, 24, 30, 24, 42, 30, 30, 30, 30, 31, 31, 31, 31, 30, 42, 31, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 31, 30, 30, 30, 30, 30, 11, 10, 18, 10, 24, 30, 31, 29, 30, 31, 31, 31, 30, 30, 30, 30, 31, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 42, 17, 19, 29, 13, 12, 28, 8, 18, 19, 24, 25, 17, 7, 6, 7, 7, 11, 16, 7, 30, 7, 30, 25, 25, 31, 12, 30, 30, 31, 30, 30, 30, 30, 30, 24
				};
			break;
			case 60:
				fontCharsSpace = 3;
				fontCharsWidth = new short[]
				{
						36, 37, 37, 38, 37, 37, 37, 37, 9, 30, 37, 31, 51, 38, 37, 37, 37, 37, 37, 36, 38, 36, 52, 38, 37, 37, 37, 37, 38, 36, 38, 37, 36, 37, 38, 37, 37, 37, 37, 37, 14, 14, 22, 11, 29, 38, 38, 36, 38, 37, 37, 37, 37, 38, 37, 37, 38, 37, 36, 37, 37, 37, 38, 37, 37, 37, 37, 37, 52, 22, 24, 35, 16, 15, 35, 10, 22, 23, 29, 30, 22, 8, 8, 8, 9, 12, 19, 9, 37, 9, 36, 30, 29, 37, 16, 37, 37, 37, 36, 37, 37, 37, 36, 27
				};
			break;
		}

		// the last width entry is the width of a space
		return new GFont(img, fontChars, fontCharsWidth, fontCharsSpace, fontCharsWidth[fontCharsWidth.length - 1]);
	}

	/**
	 * Builds the digit-only font used for scores; all ten digits share one width chosen by image
	 * height, which makes the font monospaced.
	 */
	private static GFont createGFontNumbers(Image img)
	{
		char[] fontChars = {
			'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'
		};

		// Allocated up front, so a height with no case leaves every width at 0 rather than null.
		short[] fontCharsWidth = new short[fontChars.length];
		short fontCharsSpace = 0;

		// Width per digit for each supported image height; e.g. height 60 gives ten 50-pixel
		// digits.
		switch (img.getHeight())
		{
			case 30:
				for (int i = 0; i < fontChars.length; i++)
				{
					fontCharsWidth[i] = 25;
				}
			break;
			case 40:
				for (int i = 0; i < fontChars.length; i++)
				{
					fontCharsWidth[i] = 33;
				}
			break;
			case 44:
				for (int i = 0; i < fontChars.length; i++)
				{
					fontCharsWidth[i] = 37;
				}
			break;
			case 60:
				for (int i = 0; i < fontChars.length; i++)
				{
					fontCharsWidth[i] = 50;
				}
			break;
			case 68:
				for (int i = 0; i < fontChars.length; i++)
				{
					fontCharsWidth[i] = 56;
				}
			break;
			case 76:
				for (int i = 0; i < fontChars.length; i++)
				{
					fontCharsWidth[i] = 63;
				}
			break;
			case 93:
				for (int i = 0; i < fontChars.length; i++)
				{
					fontCharsWidth[i] = 75;
				}
			break;
			case 100:
				for (int i = 0; i < fontChars.length; i++)
				{
					fontCharsWidth[i] = 80;
				}
			break;
			case 117:
				for (int i = 0; i < fontChars.length; i++)
				{
					fontCharsWidth[i] = 94;
				}
			break;
			case 140:
				for (int i = 0; i < fontChars.length; i++)
				{
					fontCharsWidth[i] = 113;
				}
			break;
		}

		// Glyph gap is 0, and the space width reuses the first digit's width, so a space is as
		// wide as a digit.
		return new GFont(img, fontChars, fontCharsWidth, fontCharsSpace, fontCharsWidth[0]);
	}

	/**
	 * Loads a font only into an empty slot, always from graphicsBaseDir with no display-size
	 * variant; if the image fails to load, the slot stays null and a later call tries again.
	 */
	public static void loadGFont(int gFontId)
	{
		if (resGFonts[gFontId] == null)
		{
			Image fontImg = null;
			switch (gFontId)
			{
				case GFONT_MAIN:
					// The image is read before the builder is chosen, because createGFontMain and
					// createGFontNumbers both select their width tables from its height.
					fontImg = createImage(graphicsBaseDir + "font.png");
					if (fontImg != null)
					{
						resGFonts[gFontId] = createGFontMain(fontImg);
					}
				break;
				case GFONT_NUMBERS:
					fontImg = createImage(graphicsBaseDir + "score_numbers.png");
					if (fontImg != null)
					{
						resGFonts[gFontId] = createGFontNumbers(fontImg);
					}
				break;
			}
		}
	}

	public static void freeGFont(int gFontId)
	{
		resGFonts[gFontId] = null;
	}

	public static void loadGFonts(int gFontsId[])
	{
		for (int i = 0; i < gFontsId.length; i++)
		{
			loadGFont(gFontsId[i]);
		}
	}

	public static void freeGFonts(int gFontsId[])
	{
		for (int i = 0; i < gFontsId.length; i++)
		{
			resGFonts[gFontsId[i]] = null;
		}
	}

	/**
	 * Stores the language code and derives the text directory; e.g. "en" gives "/lang/en/". The
	 * texts already loaded are not reloaded, so loadText must be called again to switch language.
	 */
	public static void initLangDirs(String langCode)
	{
		Resources.langCode = langCode;
		langDir = "/lang/" + langCode + "/";
		sysFont = false;
	}

	/**
	 * Builds a new ResourceBundle for the id from the current langDir and stores it, replacing any
	 * earlier bundle in that slot.
	 */
	public static void loadText(int textId)
	{
		String textPath = null;
		switch (textId)
		{
			case TEXT_MAIN:
				textPath = langDir + "m.csr";
				break;
		}

		// Runs for any id: an id without a case passes a null path, and an id of TOTAL_TEXTS or
		// more indexes past resTexts.
		resTexts[textId] = new ResourceBundle(X.singleton, textPath);
	}

	public static void freeText(int textId)
	{
		resTexts[textId] = null;
	}

	/**
	 * Nulls every image, sprite and font slot so each can be loaded again; text bundles in
	 * resTexts are kept.
	 */
	public static void freeAllResources()
	{
		for (int i = 0; i < resImgs.length; i++)
		{
			resImgs[i] = null;
		}

		for (int i = 0; i < resSprs.length; i++)
		{
			resSprs[i] = null;
		}

		for (int i = 0; i < resGFonts.length; i++)
		{
			resGFonts[i] = null;
		}
	}
}
