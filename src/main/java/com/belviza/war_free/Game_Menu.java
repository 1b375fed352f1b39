package com.belviza.war_free;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Locale;

/**
 * Activity of the Menu class. The Menu activity allows the user to play either a new game or 
 * load a previous game. The user can only load a game if the save indicator
 * is found in the internal storage space. The Game activity is started with the
 * information it needs to play either a new or loaded game.
 * 
 * @see Game
 */
@SuppressLint("NewApi")
public class Game_Menu extends Activity {
	/**
	 * deck and theme are sent only with a new game. A loaded game is started without them.
	 */
	int deck;
	int theme;
	private String language;
	Button howtoplay,startgame,loadgame;
	private String alert_string, load_string, start_string;
	CharSequence[] decksize;
	boolean[] selections;
	private RelativeLayout alayout;
	boolean available;
	public Menu menu;

	/** Sets the layout of the screen and the button texts for the
	 * current display language.
	 */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar so the menu uses the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.menu);
        
        alayout = (RelativeLayout)findViewById(R.id.Game_Menu);
        alayout.setBackgroundColor(Color.rgb(34, 139, 34));
        
        available = false;
        // Compares the language name as shown in the device's own locale, so only a German default
        // locale yields "Deutsch".
        language = Locale.getDefault().getDisplayLanguage();
        if (language.equals("Deutsch")) {
        	alert_string = "Wie zu spielen";
        	load_string = "Lädt Spiel ein";
        	start_string = "Beginn Spiel";
        } else {
        	alert_string = "How to Play";
        	load_string = "Load Game";
        	start_string = "Start Game";
        }
        
        // Called last because SetMenu reads the button strings chosen above.
        SetMenu();
    }
    
    /** Shows instructions of the game when user press the How to Play button. The instructions
     * are closed when the OK button is clicked.
     */
    public void show_instructions(){
    	BufferedReader reader;
    	if (language.equals("Deutsch")) {
	    	// The raw instruction files are decoded as ISO-8859-1, so they must be saved in that
	    	// encoding for umlauts to show.
	    	reader = new BufferedReader(new InputStreamReader(getResources()
	    	        .openRawResource(R.raw.howtoplay_de), Charset.forName("ISO-8859-1")));
    	} else {
    		reader = new BufferedReader(new InputStreamReader(getResources()
	    	        .openRawResource(R.raw.howtoplay), Charset.forName("ISO-8859-1")));
    	}
		String temp;
		String msg = "";
		try {
			// readLine drops line endings, so a newline is added back after each line.
			while ((temp = reader.readLine()) != null) {
				msg += temp;
				msg += "\n";
			}
			reader.close();
			// An empty file shows no dialog.
			if (!msg.equals("")) {
				new AlertDialog.Builder(this)
						.setTitle(alert_string)
						.setMessage(msg)
						.setNeutralButton("OK", 
								new DialogInterface.OnClickListener() {
										// The empty handler just lets OK dismiss the dialog.
										public void onClick(DialogInterface dialog, int whichButton) {//User clicked OK	
									}
								})
								.show();
			}
		} catch (IOException e) {
			//error
		}
    }
     
    /** This method sets the layout of the menu. The menu includes the options
     * of a how to play button, a load game button, and a start game button that 
     * will bring the user to the Game class. The load game button is available only if the 
     * save indicator is found in the internal storage space.
     */
    public void SetMenu() {
	    // Default deck value sent in the bundle for a new game.
	    deck = 26;
		theme = R.drawable.theme_default;
        //Set the buttons base on the configuration
       	howtoplay = (Button)findViewById(R.id.HowtoPlay);
       	howtoplay.setText(alert_string);
       	howtoplay.setTextColor(Color.YELLOW);
       	howtoplay.setTextSize(40);
       	howtoplay.setPadding(20, 20, 20, 20);
       	howtoplay.setSoundEffectsEnabled(false);
       	howtoplay.setOnClickListener(new View.OnClickListener()
       	{
			@Override
			public void onClick(View v)
			{
				//start instructions
				show_instructions();
			}
       	});

       	startgame = (Button)findViewById(R.id.StartGame);
       	startgame.setTextColor(Color.YELLOW);
       	startgame.setText(start_string);
       	startgame.setTextSize(40);
       	startgame.setPadding(20, 20, 20, 20);
       	startgame.setSoundEffectsEnabled(false);
       	startgame.setOnClickListener(new View.OnClickListener()
       	{
			@Override
			public void onClick(View v)
			{
				// Bundle keys are "1" for mode (0 new, 1 load), "2" for deck and "3" for theme.
				// Game must read the same keys.
				Intent i = new Intent(Game_Menu.this, Game.class);
				Bundle b = new Bundle();
				b.putInt("1", 0);											//Specifies that new game
				b.putInt("2", deck);										//Deck size of the Game
				b.putInt("3", theme);									//Theme of the Game
				i.putExtras(b);
				startActivity(i);
				// finish() removes the menu, so Back from Game does not return here.
				finish();	//starts the activity for the game
			}
       	});
    	   
		loadgame = (Button)findViewById(R.id.LoadGame);
		loadgame.setTextColor(Color.YELLOW);
		loadgame.setTextSize(40);
		loadgame.setPadding(20, 20, 20, 20);
		loadgame.setSoundEffectsEnabled(false);
		//check for availability of load game
		try {
			// Opening the file only tests that it exists. Its contents are not read.
			FileInputStream input = openFileInput("indicator.sav");	//indicator file is available
			available = true;
			// The text and listener are set only when the file exists. Otherwise the button stays
			// blank and does nothing.
			loadgame.setText(load_string);
			loadgame.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(Game_Menu.this, Game.class);
					Bundle b = new Bundle();
					b.putInt("1", 1);								//Specifies loading a saved game
					i.putExtras(b);
					startActivity(i);
					finish();
				}
			});
			input.close();
		} catch (FileNotFoundException e) {
			loadgame.setBackgroundResource(0);						//Removes Load Game button background
	    } catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
}
