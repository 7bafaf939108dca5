/*
 * Index constants for music tracks and sound effects, plus the file lists that SoundManager loads
 * in MainCanvas. Each constant is a position in the matching array.
 */
package sk.minotra.motorider;

public class Sounds {
	public static int //MUSIC_MENU
		MUSIC_MENU = 	    0,
		//MUSIC_GAME		
						MUSIC_GAME =1,
		//MUSIC_RESULT
						MUSIC_RESULT = 2,		
		//MUSIC_ENGINE_NEUTRAL		
						MUSIC_ENGINE_NEUTRAL =3,
		//MUSIC_ENGINE_1		
						MUSIC_ENGINE_1 =4, 
		//MUSIC_ENGINE_2		
						MUSIC_ENGINE_2 =5,
		//MUSIC_ENGINE_3		
						MUSIC_ENGINE_3 =6,		
		//MUSIC_ENGINE_4		
						MUSIC_ENGINE_4 =7,
		//MUSIC_ENGINE_5		
						MUSIC_ENGINE_5 =8,
		//MUSIC_ENGINE_6		
						MUSIC_ENGINE_6 =9;		
	
	public static int //SFX_YES
					  SFX_YES 			 =0,
		//SFX_NO
					  SFX_NO			 =1,
		//SFX_NEAR_MISS
					  SFX_NEAR_MISS      =2,
		//SFX_CRASH
					  SFX_CRASH          =3,
		//SFX_SMASH
					  SFX_SMASH          =4,
		//SFX_CHANGE_LANE
					  SFX_CHANGE_LANE    =5,
		//SFX_MOTOR_START
					  SFX_MOTOR_START    =6,
		//SFX_RUN_UP
					  SFX_RUN_UP         =7,
		//SFX_RECORD
					  SFX_RECORD         =8,
		//SFX_BRAKE
					  SFX_BRAKE          =9,		
		//SFX_GEAR_SHIFTING
					  SFX_GEAR_SHIFTING  =10,
		//SFX_CLICK
				      SFX_CLICK          =11;		
					  
	/**
	 * The order must match the MUSIC_ constants: ten entries for indices 0 to 9, so MUSIC_ENGINE_1
	 * = 4 picks "/motor1.mp3". Music paths carry a leading slash, while sound effect names do not.
	 */
	public static final String GAME_MUSIC_FILES[] =
    {  		
        "/menu.mp3", 		
        "/game.mp3", 
        "/result.mp3", 		
        "/neutral.mp3", 
        "/motor1.mp3", 
        "/motor2.mp3", 
        "/motor3.mp3", 
        "/motor4.mp3", 
        "/motor5.mp3", 
        "/motor6.mp3"
    };
    
	/**
	 * Twelve entries in SFX_ order, so SFX_CLICK = 11 picks "click.wav". Inserting a file shifts
	 * the meaning of every later constant.
	 */
	public static final String GAME_SOUND_FILES[] = {
        "menu-ok.wav",
        "menu-no.wav",
        "predbehnutie.wav",
        "naraz.wav",
        "tukanec.wav",
        "piskanie-pneumatik.wav",
        "nastartovanie.wav",
        "rozbeh-auta.wav",
        "rekord.wav",
        "brzda.wav",
        "prehadzovanie.wav",
        "click.wav"
    };
}
