package com.belviza.war_free;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/*
 * Main activity of the game. This creates the decks, builds the card views and plays the animations.
 */

@SuppressLint("NewApi")
public class Game extends Activity {
	private int deck_size; //number of cards in each user/computer deck
	private Deck set; //whole deck of cards
	private Deck user;   //user deck
	private Deck comp;  //computer deck
	private Display display;  //display of screen
	private float width, height; // width and height of screen in number of pixels
	private int[] soundid; //contains id's for all the sounds to be played
	private String language; //string giving the default language on the device
	SoundPool mp;   //sound pool to play sound effects
	private int numcards; //number of cards in the user's move pile

	private ImageView war_image; //war image
	private ImageView compfirst; //computer cards that should be face-up during rounds
	private ImageView userfirst; //user cards that should be face-up during rounds
	private ImageView compflip; //computer cards that should be face-down during rounds
	private ImageView userflip; //user cards that should be face-down during rounds
	private TextView opponent; //label for the opponent
	private TextView you;      //label for the user
	private TextView compnum;  //computer's number of remaining cards"
	private TextView usernum;  //user's number of remaining cards"
	private Deck usermove;		//usermove in a move
	private Deck compmove;		//compmove in a move
	private ImageView otherdeck;  //display that there is a deck
	public ImageButton mydeck;   //user can draw card from this deck
	private boolean isFirstImage; //tracks whether round is flipped face up or down
	private boolean war; //is there currently a war pending
	private boolean war_fin; //is war animation finished
	private RelativeLayout layout; //main layout of activity
	AudioManager aud; //audio manager to determine volume
	public float maxvol, vol, vol1; //maximum volume, relative volume and current volume

	private ImageView user_back_1; //back image for user cards
	private ImageView user_back_2; //back image for user cards
	private ImageView comp_back_1;  //back image for computer cards
	private ImageView comp_back_2; //back image for computer cards
	private ImageView[] images; //array of ImageViews of decks of cards
	public TranslateAnimation uslide; //translate animation to move user cards to deck
	public TranslateAnimation cslide; //translate animation to move computer cards to deck
	public TranslateAnimation deal_slide; //translate animation when dealing cards to all decks
	public TranslateAnimation slide_play;
	private float comp_delta_x; //size of offset of x-direction in animation
	private float user_delta_x; //offset of user movement in x-direction in animation
	private float user_deck_right; //track user top deck position (not animated)
	private float comp_deck_left;  //track computer deck left position (not animated)
	public float dY, change; // y-delta and change to be added in x-direction in animation
	public Menu menu; //Main menu for game
	private int compareResult; //determine who wins round
	private int count; //count for war sequence, seeing how long it will be
	private int flag; //value indicates if previous game was loaded
	private int deal_count; //used for number of dealt cards
	private int card_theme;  //current theme of the game per player preferences
	private int period; //time between each transition when flipping cards
	/**
	 * Ids of the slots in use, stepping through the blocks that start at 2000, 3000, 4000 and
	 * 5000.
	 */
	private int userwar, compwar, userwarflip, compwarflip; //ID's of the views of the user/comp cards

	//references to ID's of the image views 
	private final int user_front = 2000;
	/**
	 * Each base starts a block of 17 ids. The fixed view ids from 10000 upward lie above all four
	 * blocks.
	 */
	private final int user_back = 3000;
	private final int comp_front = 4000;
	private final int comp_back = 5000;
	final int user_back1 = 10000;
	final int user_back2 = 10001;
	final int ImageView01 = 10002;
	final int comp_back1 = 10003;
	final int comp_back2 = 10004;
	final int TextView02 = 10005;
	final int comp_num = 10006;
	final int user_num = 10007;
	final int TextView01 = 10008;
	final int card_move = 10009;

	public float density, pt; //density of the screen, and divisor for all locations and sizes of objects on the screen

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		Bundle b = getIntent().getExtras();
		// Extras: "1" is the flag (0 new game, 1 load the saved game), "2" is cards per player,
		// "3" is the card-back resource. The last two are read only for a new game, because
		// LoadGame supplies them otherwise.
		flag = b.getInt("1");
		if(flag == 0) {
			deck_size = b.getInt("2");
			card_theme = b.getInt("3");
		}
		layout = (RelativeLayout)findViewById(R.id.GameLayout);
		language = Locale.getDefault().getDisplayLanguage();  //determine phone's language
		war_image = (ImageView)findViewById(R.id.War);
		war_image.setVisibility(View.GONE);
		display = getWindowManager().getDefaultDisplay();  //get display/screen Id
		width = display.getWidth();  //get screen width
		height = display.getHeight();  //get screen height
		// Card views are 120*pt by 168*pt, so a card is a quarter of the screen width. A screen
		// 480 pixels wide gives pt = 1 and cards of 120 by 168 pixels.
		pt = width/4/120;
		DisplayMetrics metrics = getBaseContext().getResources().getDisplayMetrics();
		density = metrics.density;
		
		soundid = new int[5];  //array of sound Id's to be played

		//set SoundPool object for sound effects
		mp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		soundid[0] = mp.load(this, R.raw.card_flip1, 1);
		soundid[1] = mp.load(this, R.raw.card_flip2, 2);
		soundid[2] = mp.load(this, R.raw.card_flip3, 3);
		soundid[3] = mp.load(this, R.raw.card_slide, 4);
		soundid[4] = mp.load(this, R.raw.war_drums, 5);
		
		LoadView(); //create views in the layout
		you = (TextView) findViewById(TextView01);  //set English "you" and "opponent" or German "du" and "geg" for respective language
		opponent = (TextView) findViewById(TextView02);
		// getDisplayLanguage names the language in the device locale, so a German device reports
		// "Deutsch".
		if(language.equals("Deutsch")) {
			you.setText("Du:");
			opponent.setText("Geg:");
		}
		else {
			you.setText("You:");
			opponent.setText("Opp:");
		}
		StartGame();     //begin game process
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		populateMenu(menu);  
		return super.onCreateOptionsMenu(menu);
	}

	private void populateMenu(Menu menu) {
		String save, exit;

		//set menu items by language
		if(language.equals("Deutsch")) {
			save = "Speichern und Beenden";
			exit = "Ausgehen";
		}
		else {
			save = "Save and Quit";
			exit = "Exit";
		}

		//create main menu
		menu.add(2, 1, 0, save);
		// Item ids 1 (save) and 4 (exit) are the cases applyMenuChoice switches on.
		menu.add(3, 4, 0, exit);
	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return applyMenuChoice(item) ||
				super.onOptionsItemSelected(item);
	}

	private boolean applyMenuChoice(MenuItem item) {
		boolean handled = false;
		String alert, message;
		switch (item.getItemId()) {
		case 1: 
			//if war is in progress, let user know he/she cannot save
			if(war) {
				//determine which language to print in
				if(language.equals("Deutsch")) {
					alert = "Achtung";
					message = "Du darfst das Spiel während War nicht speichern";
				}
				else {
					alert = "Alert";
					message = "You may not save a game while war is present.";
				}
				new AlertDialog.Builder(this).setTitle(alert).setMessage(message).setNeutralButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();
			}

			//no war in progress, we can save
			else {
				try {


					//begin data output stream of new game to war_save.sav
					FileOutputStream fileout = openFileOutput("war_save.sav",MODE_PRIVATE);
					ByteArrayOutputStream byte_stream = new ByteArrayOutputStream();

					ByteBuffer buff = ByteBuffer.allocate(4);
					buff.putInt(card_theme);  //place card theme /background image into output stream
					byte_stream.write( buff.array() );

					// Cards still on the table go with the round's winner, in the order add_to_deck
					// hands them back.
					buff = ByteBuffer.allocate(4);
					buff.putInt(user.getNumbers() + (compareResult == 1 ? usermove.getNumbers() + compmove.getNumbers() : 0));  //place current number of user cards into output stream
					byte_stream.write( buff.array());
					for(int i = 0; i < user.getNumbers(); i++) {  
						byte_stream.write(user.getCard(i).getBytes());  //place cards in user deck into output stream
					}
					for(int i = 0; compareResult == 1 && i < usermove.getNumbers(); i++) {
						byte_stream.write(usermove.getCard(i).getBytes());
						byte_stream.write(compmove.getCard(i).getBytes());
					}
					buff = ByteBuffer.allocate(4); 
					buff.putInt(comp.getNumbers() + (compareResult == -1 ? usermove.getNumbers() + compmove.getNumbers() : 0));  //place current number of computer cards into output stream
					byte_stream.write(buff.array());	
					for(int i = 0 ; i < comp.getNumbers(); i++) {
						byte_stream.write(comp.getCard(i).getBytes());  //place cards in computer deck into output stream
					}
					for(int i = 0; compareResult == -1 && i < compmove.getNumbers(); i++) {
						byte_stream.write(compmove.getCard(i).getBytes());
						byte_stream.write(usermove.getCard(i).getBytes());
					}
					fileout.write(byte_stream.toByteArray());  //write complete output stream to output file
					fileout.flush();
					fileout.close();

					// The marker file holding the int 1 is written only if war_save.sav was
					// written and closed without an exception.
					fileout = openFileOutput("indicator.sav",MODE_PRIVATE);
					ByteArrayOutputStream byte_stream1 = new ByteArrayOutputStream();
					buff = ByteBuffer.allocate(4);
					buff.putInt(1);
					byte_stream1.write(buff.array());
					fileout.write(byte_stream1.toByteArray());
					fileout.flush();
					fileout.close();
					finish();
				}

				catch(FileNotFoundException e) {
					e.printStackTrace();
				} catch(IOException e) {
					e.printStackTrace();
				}
			}
			handled = true;
			break;
		case 4: 
			String quit, cancel, yes; 
			
			//set menu according to language
			if(language.equals("Deutsch")) {
				quit = "Beend Spiel";
				cancel = "Abbrechen";
				yes = "Ja";
				message = "Bist du sicher, du willst ausgehen?  Alle ungespeicherten Daten gehen verloren."; 
			}
			else {
				quit = "Quit Game";
				cancel = "Cancel";
				yes = "Yes";
				message = "Are you sure you want to exit?  Any unsaved data will be lost.";
			}
			new AlertDialog.Builder(this).setTitle(quit).setMessage(message)
			.setPositiveButton(yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					finish();    //end the activity
				}
			}).setNeutralButton(cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			}).show();
			handled = true;
			break;
		}
		return handled;
	}

	//converts a byte array of data into integer values usable in activity
	private int byteArrayToInt(byte[] b, int offset)
	{
		// Reads four bytes big-endian, the same order ByteBuffer uses by default: bytes 00 00 01
		// 02 at the offset give 258. The 0xFF mask stops bytes above 0x7F from sign-extending into
		// negative values.
		int value = 0;
		for (int i = 0; i < 4; i++) {
			int shift = (4 - 1 - i) * 8;
			value += (b[i + offset] & 0x000000FF) << shift;
		}
		return value;
	}

	//previous game was saved, here we read saved file and load old game.
	public void LoadGame() {
		try {
			FileInputStream input = openFileInput("war_save.sav");
			int offset = 0;
			byte[] input_data = new byte[input.available() + 1000];
			input.read(input_data);
			
			card_theme = byteArrayToInt(input_data,offset);  //card theme from file, place into card_theme
			offset += 4;
			
			user = new Deck();
			int user_size = byteArrayToInt(input_data, offset);  //get user deck size from file
			offset += 4;
			for(int j  = 0; j < user_size; j++) {  //create user deck from file contents
				Card card = new Card();
				card.setValue(byteArrayToInt(input_data, offset));  //place value of cards into Card object
				offset += 4;
				card.setCard_pic(byteArrayToInt(input_data, offset));
				offset += 4;
				user.AddCard(card);  //add card to user deck
			}

			comp = new Deck();
			int comp_size = byteArrayToInt(input_data, offset);  //get computer deck size from file
			offset += 4;
			for(int j  = 0; j < comp_size; j++) {  //create computer deck from file contents
				Card card = new Card();
				card.setValue(byteArrayToInt(input_data, offset));  //place value of cards into Card object
				offset += 4;
				card.setCard_pic(byteArrayToInt(input_data, offset));
				offset += 4;
				comp.AddCard(card);
			}
			// A saved game with 20 user and 32 computer cards gives deck_size 26, which is the
			// number a New Game after this one deals to each player.
			deck_size = (comp_size + user_size)/2;  //create deck size from file
			input.close();  //end input stream
		}
		catch (IOException e) {
		}
	}

	public void StartGame() {

		comp_back_1.bringToFront();
		otherdeck.bringToFront();
		user_back_1.bringToFront();
		user_back_2.bringToFront();
		isFirstImage = true;
		war_fin = false;
		war = false;
		comp = new Deck();   //create computer deck
		user = new Deck();     //create user deck
		usermove = new Deck();  //create deck for user and computer moves during round
		compmove = new Deck();

		aud = (AudioManager)getSystemService(Context.AUDIO_SERVICE);  //get current volume of playback device
		//if a new game is starting
		if(flag == 0) {
			set = new Deck();
			set.makeSet();        //creates a complete deck inside set
			set.shuffle();
			// Cards go out alternately, deck_size to each player, so set must hold at least
			// 2*deck_size cards.
			for(int i = 0; i<deck_size; i++) {   //user and computer draw cards 1 by 1.  total is num_cards each
				user.AddCard(set.RemoveCard());  //put card into userdeck
				comp.AddCard(set.RemoveCard());  //put card into compdeck
			}
		}

		//otherwise load the old game
		else if(flag == 1) { 
			LoadGame();
		}

		//place cards in correct spots in the decks
		usernum = (TextView) findViewById(user_num); 
		usernum.setBackgroundColor(Color.rgb(125, 135, 101));
		compnum = (TextView) findViewById(comp_num);
		compnum.setBackgroundColor(Color.rgb(125, 135, 101));
		usernum.setText(Integer.toString(user.getNumbers()));
		compnum.setText(Integer.toString(comp.getNumbers()));
		mydeck.setSoundEffectsEnabled(false);  //turn off standard sound effect for click button
		Handler deal_cards = new Handler();
		// Runs 40 ms later on the UI thread. A new game plays the deal animation, and a loaded
		// game just shows the theme on all six stacks.
		deal_cards.postDelayed(new Runnable() {
			public void run() {
				if(flag == 0) {
					// Tapping stays blocked until DealCards has shown its sixth card.
					mydeck.setClickable(false);
					maxvol = aud.getStreamMaxVolume(AudioManager.STREAM_MUSIC);  //get maximum volume for current device
					vol1 = aud.getStreamVolume(AudioManager.STREAM_MUSIC); //get current volume
					// A current volume of 9 out of a maximum of 15 gives 0.6, a value in the 0-1
					// range SoundPool.play takes.
					vol = vol1/maxvol;  //get percentage of maximum volume we are currently on
					DealCards();
				}
				else {
					mydeck.setBackgroundResource(card_theme);
					user_back_1.setBackgroundResource(card_theme);
					user_back_2.setBackgroundResource(card_theme);
					otherdeck.setBackgroundResource(card_theme);
					comp_back_1.setBackgroundResource(card_theme);
					comp_back_2.setBackgroundResource(card_theme);
					// A saved game in which a player has no cards left is over.
					if(user.getNumbers() > 0 && comp.getNumbers() > 0) mydeck.setClickable(true);
					else {
						mydeck.setClickable(false);
						game_over();
					}
				}
			}
		}, 40);
		images = new ImageView[5];  //create an array of images given the backgrounds of each of the decks on the board
		images[0] = otherdeck;
		images[1] = comp_back_1;
		images[2] = comp_back_2;
		images[3] = user_back_1;
		images[4] = user_back_2;

		mydeck.setOnClickListener( new View.OnClickListener() {  //create on touch event of the image button
			public void onClick(View v) { 
				Handler h = new Handler();
				h.post(new Runnable() {
					public void run() {
						maxvol = aud.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
						vol1 = aud.getStreamVolume(AudioManager.STREAM_MUSIC);
						vol = vol1/maxvol;
						// Deck edges are read at tap time, after layout has placed the views, and
						// setAnimations, war_call and add_to_deck measure from them.
						comp_deck_left = otherdeck.getLeft();
						user_deck_right = mydeck.getRight();
						flip_card();
					}
				});
			}
		});
	}

	public void flip_card() {
		mydeck.setClickable(false);
		mp.play(soundid[0], vol, vol, 1, 0, 1f);
		// Outside a war every round restarts at slot 0 of each id range. Inside a war the ids step
		// one slot past the face-down cards.
		if(!war) { 
			period = 2300;
			war_fin = false;
			userwar = user_front;
			compwar = comp_front;
			userwarflip = user_back;
			compwarflip = comp_back;
			
			userfirst = (ImageView)findViewById(userwar); 
			compfirst = (ImageView)findViewById(compwar);
			userflip = (ImageView)findViewById(userwarflip);
			compflip = (ImageView)findViewById(compwarflip);
			userfirst.bringToFront(); 
			compfirst.bringToFront();
			userfirst.setVisibility(View.VISIBLE);
			compfirst.setVisibility(View.VISIBLE);
			userflip.setBackgroundResource(user.getCard(0).getCard_pic());
			compflip.setBackgroundResource(comp.getCard(0).getCard_pic());
			userflip.setVisibility(View.GONE);
			compflip.setVisibility(View.GONE);
			usermove.AddCard(user.RemoveCard());
			compmove.AddCard(comp.RemoveCard());
			usernum.setText(Integer.toString(user.getNumbers()));
			compnum.setText(Integer.toString(comp.getNumbers()));
			userCard = new Card(usermove.getCard(usermove.getNumbers()-1));
			compCard = new Card(compmove.getCard(compmove.getNumbers()-1));
			compareResult = userCard.Equals(compCard);  //see who wins, set compare result variable, returns to this point after animation
			setAnimations();

			Handler h = new Handler();
			h.post(new Runnable() {
				public void run() {
					applyRotation(0, 90);
					isFirstImage = !isFirstImage;
				}
			});  
			// A tie when either deck is already empty ends the game, because no cards are left for
			// a war.
			if(compareResult == 0) {  //war is present
				if(user.getNumbers() == 0) {
					game_over();
				}
				else if(comp.getNumbers() == 0) {
					game_over();
				}
				else { 
					// war is set at once, not when war_call runs 1200 ms later, so saving is
					// refused from this point.
					war = true;
					Handler war_start = new Handler();
					war_start.postDelayed( new Runnable() {  
						public void run() {
							war_call();
						}
					}, 1200);
				}
			}
			else {  //no war here, game keeps moving
				add_to_deck();
			}
		}
		else {
			isFirstImage = true;
			// A longer timer period for add_to_deck after a war.
			period = 2950;
			compwar+=1;
			userwar+=1;
			userwarflip+=1;
			compwarflip+=1;
			compflip = (ImageView)findViewById(compwarflip);
			userflip = (ImageView)findViewById(userwarflip);
			userfirst = (ImageView)findViewById(userwar); 
			compfirst = (ImageView)findViewById(compwar);
			userflip.setBackgroundResource(user.getCard(0).getCard_pic());
			compflip.setBackgroundResource(comp.getCard(0).getCard_pic());
			userflip.setVisibility(View.GONE);
			compflip.setVisibility(View.GONE);

			usermove.AddCard(user.RemoveCard());
			compmove.AddCard(comp.RemoveCard());
			usernum.setText(Integer.toString(user.getNumbers()));
			compnum.setText(Integer.toString(comp.getNumbers()));
			userCard = new Card(usermove.getCard(usermove.getNumbers()-1));
			compCard = new Card(compmove.getCard(compmove.getNumbers()-1));
			compareResult = userCard.Equals(compCard);
			setAnimations();

			userfirst.bringToFront(); 
			compfirst.bringToFront();
			Handler h = new Handler();
			h.post(new Runnable() {
				public void run() {
					applyRotation(0, 90);
					isFirstImage = !isFirstImage;
				}
			});   

			if(compareResult == 0) {
				if(user.getNumbers() == 0) {
					game_over();
				}
				else if(comp.getNumbers() == 0) {
					game_over();
				}
				else {
					Handler war_start = new Handler();
					war_start.postDelayed( new Runnable() {
						public void run() {
							war_call();
						}
					}, 1200);
				}
			}

			else {
				add_to_deck();
			}
		}
	}
	private void setAnimations() {
		float card_right = userfirst.getRight();
		// All offsets are fractions of the parent, as RELATIVE_TO_PARENT expects. change is half
		// the gap between the source stack and the card, which is why it is divided by 2*width.
		user_delta_x = (user_deck_right-card_right)/width;
		// The source stack depends on how many cards remain after the draw. With fewer than three
		// left, the stack that just emptied loses its background, so the visible stacks never
		// outnumber the remaining cards.
		if(user.getNumbers() == 0) {
			dY = (mydeck.getTop()-userfirst.getTop())/height;
			change = (mydeck.getLeft()-card_right)/(2.0f*width);
			mydeck.setBackgroundResource(0);	
		}
		else if(user.getNumbers() == 1) {
			dY = (user_back_1.getTop()-userfirst.getTop())/height;
			change = (user_back_1.getLeft()-card_right)/(2.0f*width);
			user_back_1.setBackgroundResource(0);
		}
		else if(user.getNumbers() == 2) {
			dY = (user_back_2.getTop()-userfirst.getTop())/height;
			change = (user_back_2.getLeft()-card_right)/(2.0f*width);
			user_back_2.setBackgroundResource(0);
		}
		else {
			dY = (user_back_2.getTop()-userfirst.getTop())/height;
			change = (user_back_2.getLeft()-card_right)/(2.0f*width);
		}
		
		// After the first flip of a war war_fin is true, and the x offset is mirrored.
		if(war && war_fin) user_delta_x = -user_delta_x;
		uslide = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, user_delta_x, 
				TranslateAnimation.RELATIVE_TO_PARENT, user_delta_x-change, 
				TranslateAnimation.RELATIVE_TO_PARENT, dY, 
				TranslateAnimation.RELATIVE_TO_PARENT, 0);
		uslide.setDuration(400);

		float card_left = compfirst.getLeft();
		comp_delta_x = (comp_deck_left-card_left)/width;
		if(comp.getNumbers() == 0) {
			dY = (comp_back_2.getTop()-compfirst.getTop())/height;
			change = (comp_back_2.getRight()-card_left)/(2.0f*width);
			comp_back_2.setBackgroundResource(0);
		}
		else if(comp.getNumbers() == 1) {

			dY = (comp_back_1.getTop()-compfirst.getTop())/height;
			change = (comp_back_1.getRight()-card_left)/(2.0f*width);
			comp_back_1.setBackgroundResource(0);
		}
		else if(comp.getNumbers() == 2) {
			dY = (otherdeck.getTop()-compfirst.getTop())/height;
			// Same halving as change above, written as (gap/2)/width.
			change = ((otherdeck.getRight()-card_left)/2.0f)/width;
			otherdeck.setBackgroundResource(0);
		}
		else {
			dY = (otherdeck.getTop()-compfirst.getTop())/height;
			change = ((otherdeck.getRight()-card_left)/2.0f)/width;
		}
		if(war && war_fin) comp_delta_x = -comp_delta_x;
		cslide = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, comp_delta_x, 
				TranslateAnimation.RELATIVE_TO_PARENT, comp_delta_x-change, 
				TranslateAnimation.RELATIVE_TO_PARENT, dY, 
				TranslateAnimation.RELATIVE_TO_PARENT, 0);
		cslide.setDuration(400);
	}

	private void applyRotation(float start, float end) {
		AnimationSet animationset = new AnimationSet(true);
		AnimationSet animationset1 = new AnimationSet(true);
		float flip1PivotX;
		float flip1PivotY;
		float flip2PivotX;
		float flip2PivotY;
		// The first flip of a round pivots on the outer card edges, left for the user and right
		// for the computer. Later flips pivot on the centre. Deck and slot views share the 120*pt
		// by 168*pt size, so deck view sizes give the card's pivot.
		if(!war_fin) {
			if(user.getNumbers() == 0) {
				flip1PivotX = 0;
				flip2PivotX = comp_back_2.getWidth();
				flip1PivotY = comp_back_2.getHeight()/2.0f;
				flip2PivotY = comp_back_2.getHeight()/2.0f;				   
			}	
			else if(comp.getNumbers() == 0) {
				flip1PivotX = 0;
				flip2PivotX = mydeck.getWidth();
				flip1PivotY = mydeck.getHeight()/2.0f;
				flip2PivotY = mydeck.getHeight()/2.0f;
			}
			else {
				flip1PivotX = 0;
				flip2PivotX = comp_back_2.getWidth();
				flip1PivotY = mydeck.getHeight()/2.0f;
				flip2PivotY = comp_back_2.getHeight()/2.0f;
			}
		}
		else {
			if(user.getNumbers() == 0) {
				flip1PivotX = comp_back_2.getWidth()/2.0f;
				flip2PivotX = comp_back_2.getWidth()/2.0f;
				flip1PivotY = comp_back_2.getHeight()/2.0f;
				flip2PivotY = comp_back_2.getHeight()/2.0f;
			}	
			else if(comp.getNumbers() == 0) {
				flip1PivotX = mydeck.getWidth()/2.0f;
				flip2PivotX = mydeck.getWidth()/2.0f;
				flip1PivotY = mydeck.getHeight()/2.0f;
				flip2PivotY = mydeck.getHeight()/2.0f;
			}
			else {
				flip1PivotX = mydeck.getWidth()/2.0f;
				flip2PivotX = comp_back_2.getWidth()/2.0f;
				flip1PivotY = mydeck.getHeight()/2.0f;
				flip2PivotY = comp_back_2.getHeight()/2.0f;
			}
		}
		// The user card turns toward -end and the computer card toward +end, so the two flip in
		// mirrored directions.
		Flip3dAnimation flip1 = new Flip3dAnimation(start, -end, flip1PivotX, flip1PivotY);
		Flip3dAnimation flip2 = new Flip3dAnimation(start, end, flip2PivotX, flip2PivotY);  
		flip1.setDuration(200);    
		flip1.setFillAfter(true);
		flip1.setInterpolator(new AccelerateInterpolator());
		flip1.setAnimationListener(new DisplayNextView(isFirstImage, 0, userfirst, userflip, images, mydeck, user_delta_x, war_fin, compareResult, 1, height, width));  
		flip2.setDuration(200);  
		flip2.setFillAfter(true);
		flip2.setInterpolator(new AccelerateInterpolator());
		flip2.setAnimationListener(new DisplayNextView(isFirstImage, 1, compfirst, compflip, images, mydeck, comp_delta_x, war_fin, compareResult, 2, height, width));  

		if(!war) {
			animationset.addAnimation(flip1);
			animationset.addAnimation(uslide);
			animationset1.addAnimation(flip2);
			animationset1.addAnimation(cslide);
			
			if(isFirstImage) {
				if(!war_fin) {
					userfirst.setBackgroundResource(card_theme);
					compfirst.setBackgroundResource(card_theme);
					userfirst.startAnimation(animationset);
					userfirst.bringToFront();
					compfirst.startAnimation(animationset1);
					compfirst.bringToFront();
				}
			}
			else {
				userflip.startAnimation(flip1);
				userflip.bringToFront(); 
				compflip.startAnimation(flip2);
				compflip.bringToFront();
			}
		}
		else {
			setAnimations();
			animationset.addAnimation(flip1);
			animationset.addAnimation(uslide);
			animationset1.addAnimation(flip2);
			animationset1.addAnimation(cslide);
			if(isFirstImage) {
				if(!war_fin) {
					userfirst.setBackgroundResource(card_theme);
					compfirst.setBackgroundResource(card_theme);
					userfirst.startAnimation(animationset);
					compfirst.startAnimation(animationset1);
				}
				else {
					userfirst.startAnimation(flip1);
					userfirst.bringToFront();
					compfirst.startAnimation(flip2);
					compfirst.bringToFront();
				}
			}
			else {
				userflip.startAnimation(flip1);
				userflip.bringToFront(); 
				compflip.startAnimation(flip2);
				compflip.bringToFront();
			}
		}
		// Setting war_fin here makes any later call this round use centre pivots and mirrored
		// offsets. flip_card, war_call and add_to_deck set it back to false.
		war_fin = true;
	}

	public void war_call() {
		war_fin = false;
		// count starts at 1 and each tick adds one, and the timer stops once count passes 3. Each
		// war therefore lays three face-down cards per player, at 2250, 2950 and 3650 ms.
		count = 1;//get rid of previous war and start a new one
		war_image.setVisibility(View.VISIBLE);
		war_image.bringToFront();
		mp.play(soundid[4], vol, vol, 1, 0, 1f);
		Animation zoom = AnimationUtils.loadAnimation(this, R.anim.zoom_enter);
		war_image.startAnimation(zoom);
		Handler handler = new Handler();  //posts the timer work back to the UI thread
		Timer timer = new Timer();
		timer.scheduleAtFixedRate( new TimerTask() {
			public void run() {
				handler.post( new Runnable() {
					public void run() { 
						// Each tick steps to the next slot before placing a card, so war cards
						// land after the face-up card that tied.
						compwar+=1;
						userwar+=1;
						userwarflip+=1;
						compwarflip+=1;
						war_image.setVisibility(View.GONE);
						if(user.getNumbers() == 0) {
							timer.cancel();
							game_over();
						}
						else if(comp.getNumbers() == 0) {
							timer.cancel();
							game_over();
						}
						else {
							compfirst = (ImageView)findViewById(compwar);
							userfirst = (ImageView)findViewById(userwar);
							userflip = (ImageView)findViewById(userwarflip);
							compflip = (ImageView)findViewById(compwarflip);
							userfirst.setBackgroundResource(card_theme);
							compfirst.setBackgroundResource(card_theme);
							userflip.setBackgroundResource(user.getCard(0).getCard_pic());
							compflip.setBackgroundResource(comp.getCard(0).getCard_pic());
							userfirst.setVisibility(View.VISIBLE);
							compfirst.setVisibility(View.VISIBLE);
							userfirst.bringToFront();
							compfirst.bringToFront();
							userflip.setVisibility(View.GONE);
							compflip.setVisibility(View.GONE);
							float card_right = userflip.getRight();
							user_delta_x = (user_deck_right-card_right)/width;
							mp.play(soundid[3], vol, vol, 1, 0, 1f);
							// These counts are taken before RemoveCard below, so the thresholds
							// are one higher than in setAnimations, which runs after the card is
							// removed.
							if(user.getNumbers() == 1) {
								dY = 0;
								mydeck.setBackgroundResource(0);
							}
							else if(user.getNumbers() == 2) {
								dY = (user_back_2.getTop()-userfirst.getTop())/height;
								user_back_1.setBackgroundResource(0);
							}
							else if(user.getNumbers() == 3) {
								dY = (user_back_2.getTop()-userfirst.getTop())/height;
								user_back_2.setBackgroundResource(0);
							}
							else {
								dY = (user_back_2.getTop()-userfirst.getTop())/height;
							}
							slide_play = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, user_delta_x, 
									TranslateAnimation.RELATIVE_TO_PARENT, 0, 
									TranslateAnimation.RELATIVE_TO_PARENT, dY, 
									TranslateAnimation.RELATIVE_TO_PARENT, 0);
							slide_play.setDuration(300);
							userfirst.startAnimation(slide_play);
							usermove.AddCard(user.RemoveCard());
							usernum.setText(Integer.toString(user.getNumbers()));

							float card_left = compflip.getLeft();
							comp_delta_x = (comp_deck_left-card_left)/width;
							if(comp.getNumbers() == 1) {
								dY = 0;
								comp_back_2.setBackgroundResource(0);
							}
							else if(comp.getNumbers() == 2) {
								dY = (comp_back_1.getTop()-compfirst.getTop())/height;
								comp_back_1.setBackgroundResource(0);
							}
							else if(comp.getNumbers() == 3) {
								dY = (otherdeck.getTop()-compfirst.getTop())/height;
								otherdeck.setBackgroundResource(0);
							}
							else {
								dY = (otherdeck.getTop()-compfirst.getTop())/height;
							}
							
							slide_play = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT,comp_delta_x, 
									TranslateAnimation.RELATIVE_TO_PARENT, 0, 
									TranslateAnimation.RELATIVE_TO_PARENT, dY, 
									TranslateAnimation.RELATIVE_TO_PARENT, 0);
							slide_play.setDuration(300);
							compfirst.startAnimation(slide_play);
							compmove.AddCard(comp.RemoveCard());
							compnum.setText(Integer.toString(comp.getNumbers()));
							count+=1;
							// After the third card tapping is allowed again, unless a player has run
							// out, and that tap takes the war branch of flip_card for the deciding
							// face-up card.
							if(count > 3) {
								if(user.getNumbers() == 0) {
									game_over();
									timer.cancel();
								}
								else if(comp.getNumbers() == 0) {
									game_over();
									timer.cancel();
								}
								mydeck.setClickable(user.getNumbers() > 0 && comp.getNumbers() > 0);
								timer.cancel();	
							}
						}
					} 
				}); 
			}
		}, 2250, 700);
		timer.purge();
	}

	private Card userCard;
	private Card compCard;

	public void add_to_deck() {
		Handler handler = new Handler();
		Timer timer = new Timer();
		timer.scheduleAtFixedRate( new TimerTask() {
			public void run() {
				handler.post( new Runnable() {
					public void run() {
						numcards = usermove.getNumbers();
						if(numcards==0) {
							timer.cancel();
						}
						else {
							compfirst = (ImageView) findViewById(compwar);
							userfirst = (ImageView) findViewById(userwar);
							userflip = (ImageView) findViewById(userwarflip);
							compflip = (ImageView) findViewById(compwarflip);
							float card_right = userfirst.getRight();
							user_delta_x = (card_right-user_deck_right)/width;
							float card_left = compfirst.getLeft();
							// Offsets here point from the card toward its deck, the reverse of
							// setAnimations, because the cards now travel back to the winner.
							comp_delta_x = (card_left-comp_deck_left)/width;
							// The slot views are looked up before the ids step down, so each tick
							// handles the highest slot still in use and works back toward slot 0.
							userwar -= 1;
							compwar -= 1;
							userwarflip-=1;
							compwarflip-=1;
							// Pile sizes run 1, 5, 9, ... (the first face-up card, then four cards
							// per war), so a count with remainder 1 means the slot being returned
							// holds a face-up card, and it is flipped back before it moves.
							if(numcards%4 == 1) isFirstImage = false;
							else isFirstImage = true;

							//decide who wins: 1 means the user wins, -1 means the computer wins
							if(compareResult == 1) {  //user gets all cards from pile
								user.AddCard(usermove.RemoveCardBack());  //put user move card into deck
								user.AddCard(compmove.RemoveCardBack());  //put computer card into deck
							}
							else if(compareResult == -1){   //computer gets all cards from pile
								comp.AddCard(compmove.RemoveCard());
								comp.AddCard(usermove.RemoveCard());
							}
							if(isFirstImage) {
								if(compareResult == 1) {
									compnum.setText(Integer.toString(comp.getNumbers()));  //update computer card count
								}
								else if(compareResult == -1) {
									usernum.setText(Integer.toString(user.getNumbers()));  //update user card count
								}
								// For a face-up card the nested delays add up to 1300 + 800 = 2100
								// ms, less than the 2300 ms (normal) or 2950 ms (war) timer
								// period, so each card finishes before the next tick starts.
								war_fin = true;
								mp.play(soundid[2], vol, vol, 1, 0, 1f);
								applyRotation(0, 90);
								isFirstImage = !isFirstImage;
								userfirst.bringToFront();
								compfirst.bringToFront();
								Handler l1 = new Handler();
								l1.postDelayed(new Runnable() {
									public void run() {
										war_fin = true;
										mp.play(soundid[1], vol, vol, 1, 0, 1f);
										applyRotation(0, -90);
										isFirstImage = !isFirstImage;
										Handler l2 = new Handler();
										l2.postDelayed(new Runnable() {
											public void run() {
												usernum.setText(Integer.toString(user.getNumbers()));  //update user card count
												compnum.setText(Integer.toString(comp.getNumbers()));  //update computer card count
											}
										}, 800);
									}
								}, 1300);
							}
							else {
								war_fin = true;
								Handler l2 = new Handler();
								l2.postDelayed(new Runnable() {
									public void run() {
										mp.play(soundid[1], vol, vol, 1, 0, 1f);
										applyRotation(0, -90);
										isFirstImage = !isFirstImage;
										Handler l2 = new Handler();
										l2.postDelayed(new Runnable() {
											public void run() {
												usernum.setText(Integer.toString(user.getNumbers()));  //update user card count
												compnum.setText(Integer.toString(comp.getNumbers()));  //update computer card count
												if(user.getNumbers() > 0) {
													mydeck.setBackgroundResource(card_theme);
													if(user.getNumbers() >= 2) user_back_1.setBackgroundResource(card_theme);
													if(user.getNumbers() >= 3) user_back_2.setBackgroundResource(card_theme);
												}
												if(comp.getNumbers() > 0) {
													comp_back_2.setBackgroundResource(card_theme);
													if(comp.getNumbers() >= 2) comp_back_1.setBackgroundResource(card_theme);
													if(comp.getNumbers() >= 3) otherdeck.setBackgroundResource(card_theme);
												}

												// The game ends when a player has no cards left in
												// the deck and none left on the table.
												if(user.getNumbers() == 0 && usermove.getNumbers() < 1) {
													timer.cancel();
													game_over();     
												}
												else if(comp.getNumbers() == 0 && compmove.getNumbers() < 1) {
													timer.cancel();
													game_over();
												}

												// The round ends once the user move pile is empty:
												// war is cleared, the slots are blanked and tapping
												// is allowed again unless the game is over.
												if(usermove.getNumbers() == 0) {
													war = false;
													isFirstImage = true;
													userfirst.setBackgroundResource(0);
													compfirst.setBackgroundResource(0);
													userflip.setBackgroundResource(0);
													compflip.setBackgroundResource(0);
													mydeck.setClickable(user.getNumbers() > 0 && comp.getNumbers() > 0);  
													timer.cancel();
												}
												war_fin = false;
											}
										}, 800);
									}
								}, 800);
							}
						}
					}
				}); 
			}
		}, 1000, period);  
		timer.purge();
	}

	public void game_over() {
		Handler h = new Handler();
		h.postDelayed( new Runnable() {
			public void run() { 
				// flag 0 makes New Game deal a fresh deck even when this game was loaded;
				// deck_size keeps its value from the intent or the file.
				flag = 0;
				message(); 
			}
		}, 500);
	}

	public void message() {
		String msg = "";
		// This dialog is reached from game_over, which is called when a deck is empty; if neither
		// deck is empty the message stays blank.
		if(comp.getNumbers() == 0) {
			if(language.equals("Deutsch")) msg = "Du hast gewonnen!"; 
			else msg = "You have won!";
		}
		else if(user.getNumbers() == 0) {
			if(language.equals("Deutsch")) msg = "Computer hat gewonnen!";
			else msg = "Computer has won!";
		}
		String game_over, new_game, exit;  
		if(language.equals("Deutsch")) {
			game_over = "Spiel ist aus";
			new_game = "Neues Spiel";
			exit = "Ausgehen";
		}
		else {
			game_over = "Game Over";
			new_game = "New Game";
			exit = "Exit";
		}
		new AlertDialog.Builder(this).setTitle(game_over).setMessage(msg)
		.setPositiveButton(new_game, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Slots are blanked before StartGame, and deal_count is reset so the next deal
				// counts from its first card again.
				clear();
				mydeck.setClickable(true);   
				flag = 0;
				deal_count = 0;
				StartGame(); 
			}
		}).setNeutralButton(exit, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				finish();
			}
		}).show();
	}

	public void clear() {
		int utheme = user_back;
		int ctheme = comp_back;
		int uface = user_front;
		int cface = comp_front;

		// Walks all 17 slots of each of the four id ranges, so the bound must match the slot count
		// built in LoadView.
		while(uface < user_front+17) {
			userfirst = (ImageView)findViewById(uface);
			userflip = (ImageView)findViewById(utheme);
			userfirst.setBackgroundResource(0);
			userflip.setBackgroundResource(0);
			compfirst = (ImageView)findViewById(cface);
			compflip = (ImageView)findViewById(ctheme);
			compfirst.setBackgroundResource(0);
			compflip.setBackgroundResource(0);
			uface++;
			utheme++;
			cface++;
			ctheme++;
		}

		user_back_1.setBackgroundResource(0);
		user_back_2.setBackgroundResource(0);
		otherdeck.setBackgroundResource(0);
		comp_back_1.setBackgroundResource(0);
		comp_back_2.setBackgroundResource(0);
		mydeck.setBackgroundResource(0);
	}

	public void DealCards() {
		Handler handler = new Handler();
		Timer timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					public void run() {

						deal_count += 1;
						// Six ticks, 260 ms apart, show three cards going to each side; the decks
						// themselves were already filled in StartGame. The seventh tick allows
						// tapping and stops the timer.
						if(deal_count > 6) {
							mydeck.setClickable(true);
							timer.cancel();
						}
						else {
							//rotation animation
							AnimationSet animation = new AnimationSet(true);
							RotateAnimation rotate = new RotateAnimation(-220, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, .5f);
							rotate.setDuration(250);
							rotate.setInterpolator(new DecelerateInterpolator());
							animation.addAnimation(rotate); 
							
							//translate animation
							if(deal_count%2 == 0) {
								dY = (user_back_2.getRight()-otherdeck.getRight())/(2.0f*width);
								}
							else {
								dY = (otherdeck.getRight()-user_back_2.getRight())/(2.0f*width);
							}
							
							// Each card starts 75% of the parent height below its stack, shifted
							// toward the other player's stack by half the gap between the two
							// stacks' right edges, and slides into place.
							TranslateAnimation translate = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, dY, 
									TranslateAnimation.RELATIVE_TO_PARENT, 0, 
									TranslateAnimation.RELATIVE_TO_PARENT, 0.75f, 
									TranslateAnimation.RELATIVE_TO_PARENT, 0);
							translate.setInterpolator(new DecelerateInterpolator());
							translate.setDuration(250);
							animation.addAnimation(translate);
							mp.play(soundid[3], vol, vol, 1, 0, 1f);
							
							if(deal_count%2 == 0) {
								if(deal_count/2 == 3) {
									otherdeck.setBackgroundResource(card_theme);
									otherdeck.startAnimation(animation);
								}
								else if(deal_count/2 == 1) {
									comp_back_2.setBackgroundResource(card_theme);
									comp_back_2.startAnimation(animation);
								}
								else {
									comp_back_1.setBackgroundResource(card_theme);
									comp_back_1.startAnimation(animation);
								}
							}
							else {
								if((deal_count+1)/2 == 3) {
									user_back_2.setBackgroundResource(card_theme);
									user_back_2.startAnimation(animation);
								}
								else if((deal_count+1)/2 == 1) {
									mydeck.setBackgroundResource(card_theme);
									mydeck.startAnimation(animation);
								}
								else {
									user_back_1.setBackgroundResource(card_theme);
									user_back_1.startAnimation(animation);
								}
							}
						}
					}
				});
			}
		}, 10, 260);
		timer.purge();
	}

	public void LoadView() {
		TextView dummy = (TextView)findViewById(R.id.DummyTextView);
		float dummy_textsize = dummy.getTextSize();
		int id1, id2, margin;
		
		TextView user_num_view = new TextView(getBaseContext());
		// Label text size scales with the dummy view's text size and inversely with width*density.
		user_num_view.setTextSize(1100*dummy_textsize/(width*density));
		user_num_view.setTextColor(Color.parseColor("#ffffff00"));
		user_num_view.setBackgroundColor(Color.rgb(125, 135, 101));
		user_num_view.setId(user_num);
		RelativeLayout.LayoutParams lp13 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp13.addRule(RelativeLayout.BELOW, R.id.WarZone);
		lp13.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp13.setMargins(0, 0, (int)(20.0f*pt), 0);
		layout.addView(user_num_view,lp13);

		ImageView user_back_2_view = new ImageView(getBaseContext());
		user_back_2_view.setId(user_back2);
		RelativeLayout.LayoutParams lp22 = new RelativeLayout.LayoutParams((int)(120.0f*pt), (int)(168.0f*pt));
		lp22.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp22.addRule(RelativeLayout.BELOW, user_num);
		lp22.setMargins(0, 0, (int)(20.0f*pt), 0);
		layout.addView(user_back_2_view,lp22);

		TextView you_view = new TextView(getBaseContext());
		you_view.setTextSize(1100*dummy_textsize/(width*density));
		you_view.setTextColor(Color.parseColor("#ffffff00"));
		you_view.setBackgroundColor(Color.rgb(125, 135, 101));
		you_view.setId(TextView01);
		RelativeLayout.LayoutParams lp20 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp20.addRule(RelativeLayout.ALIGN_LEFT, user_back2);
		lp20.addRule(RelativeLayout.BELOW, R.id.WarZone);
		layout.addView(you_view,lp20);

		ImageView user_back_1_view = new ImageView(getBaseContext());
		user_back_1_view.setId(user_back1);
		RelativeLayout.LayoutParams lp21 = new RelativeLayout.LayoutParams((int)(120.0f*pt), (int)(168.0f*pt));
		lp21.addRule(RelativeLayout.ALIGN_TOP, user_back2);
		lp21.addRule(RelativeLayout.ALIGN_RIGHT, user_back2);
		lp21.setMargins(0, (int)(2*pt), (int)(2*pt),0);
		layout.addView(user_back_1_view,lp21);

		ImageButton mydeck_view = new ImageButton(getBaseContext());
		mydeck_view.setId(card_move);
		RelativeLayout.LayoutParams lp24 = new RelativeLayout.LayoutParams((int)(120.0f*pt), (int)(168.0f*pt));
		lp24.addRule(RelativeLayout.ALIGN_TOP, user_back1);
		lp24.addRule(RelativeLayout.ALIGN_RIGHT, user_back1);
		lp24.setMargins(0, (int)(2*pt), (int)(2*pt), 0);
		layout.addView(mydeck_view,lp24);

		ImageView otherdeck_view = new ImageView(getBaseContext());
		otherdeck_view.setId(ImageView01);
		RelativeLayout.LayoutParams lp25 = new RelativeLayout.LayoutParams((int)(120.0f*pt), (int)(168.0f*pt));
		lp25.addRule(RelativeLayout.ABOVE, R.id.WarZone);
		lp25.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp25.setMargins((int)(20.0f*pt), 0, 0, 0);
		layout.addView(otherdeck_view,lp25);

		ImageView comp_back_1_view = new ImageButton(getBaseContext());
		comp_back_1_view.setId(comp_back1);
		RelativeLayout.LayoutParams lp26 = new RelativeLayout.LayoutParams((int)(120.0f*pt), (int)(168.0f*pt));
		lp26.addRule(RelativeLayout.ALIGN_TOP, ImageView01);
		lp26.addRule(RelativeLayout.ALIGN_RIGHT, ImageView01);
		lp26.setMargins(0, (int)(2*pt), (int)(2*pt), 0);
		layout.addView(comp_back_1_view,lp26);

		ImageView comp_back_2_view = new ImageView(getBaseContext());
		comp_back_2_view.setId(comp_back2);
		RelativeLayout.LayoutParams lp27 = new RelativeLayout.LayoutParams((int)(120.0f*pt), (int)(168.0f*pt));
		lp27.addRule(RelativeLayout.ALIGN_TOP, comp_back1);
		lp27.addRule(RelativeLayout.ALIGN_RIGHT, comp_back1);
		lp27.setMargins(0, (int)(2*pt), (int)(2*pt), 0);
		layout.addView(comp_back_2_view,lp27);

		TextView computer = new TextView(getBaseContext());
		computer.setTextSize(1100*dummy_textsize/(width*density));
		computer.setTextColor(Color.parseColor("#ffffff00"));
		computer.setBackgroundColor(Color.rgb(125, 135, 101));
		computer.setId(TextView02);
		RelativeLayout.LayoutParams lp28 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp28.addRule(RelativeLayout.ABOVE, ImageView01);
		lp28.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp28.setMargins((int)(20.0f*pt), 0, 0, 0);
		layout.addView(computer,lp28);

		TextView comp_num_view = new TextView(getBaseContext());
		comp_num_view.setTextSize(1100*dummy_textsize/(width*density));
		comp_num_view.setTextColor(Color.parseColor("#ffffff00"));
		comp_num_view.setBackgroundColor(Color.rgb(125, 135, 101));
		comp_num_view.setId(comp_num);
		RelativeLayout.LayoutParams lp29 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp29.addRule(RelativeLayout.ABOVE, ImageView01);
		lp29.addRule(RelativeLayout.ALIGN_RIGHT, ImageView01);
		layout.addView(comp_num_view,lp29);
		
		// Fetched by the ids just assigned; the stacks stay blank until the deal or the theme
		// restore in StartGame.
		comp_back_2 = (ImageView)findViewById(comp_back2);
		comp_back_2.setBackgroundResource(0);
		comp_back_1 = (ImageView)findViewById(comp_back1);
		comp_back_1.setBackgroundResource(0);
		otherdeck = (ImageView)findViewById(ImageView01);
		otherdeck.setBackgroundResource(0);
		mydeck = (ImageButton)findViewById(card_move);
		mydeck.setBackgroundResource(0);
		user_back_1 = (ImageView)findViewById(user_back1);
		user_back_1.setBackgroundResource(0);
		user_back_2 = (ImageView)findViewById(user_back2);
		user_back_2.setBackgroundResource(0);
		
		userwar = user_front;
		userwarflip = user_back;
		compwar = comp_front;
		compwarflip = comp_back;
		margin = 50;
		id1 = userwar;
		id2 = userwarflip;
		// Builds 17 face-up/face-down slot pairs for the user, ids 2000-2016 and 3000-3016, and
		// the loop below builds 4000-4016 and 5000-5016 for the computer. A round uses one slot
		// and each war uses four more (three face-down from war_call, one face-up from the next
		// tap), so 1 + 4*4 = 17 slots hold at most four wars in a row.
		for(int j = 0; j < 17; j++) {
			ImageView temp = new ImageView(getBaseContext());
			temp.setId(id1);
			RelativeLayout.LayoutParams lpIV2 = new RelativeLayout.LayoutParams((int)(120.0f*pt), (int)(168.0f*pt));
			// Every user slot is placed left of the tap button, and every computer slot right of
			// comp_back_2, so only the margin separates the slots.
			lpIV2.addRule(RelativeLayout.ALIGN_TOP, card_move);
			lpIV2.addRule(RelativeLayout.LEFT_OF, card_move);
			lpIV2.setMargins(0, 0, (int)(margin*pt), 0);
			layout.addView(temp,lpIV2);
			
			ImageView temp2 = new ImageView(getBaseContext());
			temp2.setId(id2);
			RelativeLayout.LayoutParams lpIV3 = new RelativeLayout.LayoutParams((int)(120.0f*pt), (int)(168.0f*pt));
			lpIV3.addRule(RelativeLayout.ALIGN_TOP, card_move);
			lpIV3.addRule(RelativeLayout.LEFT_OF, card_move);
			lpIV3.setMargins(0, 0, (int)(margin*pt), 0);
			layout.addView(temp2,lpIV3);
			// Margins run 50, 75, 80, 85, 90, 115, ... because of the wider jump after slot 0 and
			// after every fourth slot, so each war's four cards sit together as a group.
			if(j%4 == 0) margin += 25;	
			else margin += 5;
			id1++;
			id2++;
		}
		
		margin = 50;
		id1 = compwar;
		id2 = compwarflip;
		for(int j = 0; j < 17; j++) {
			ImageView temp = new ImageView(getBaseContext());
			temp.setId(id1);
			RelativeLayout.LayoutParams lpIV2 = new RelativeLayout.LayoutParams((int)(120.0f*pt), (int)(168.0f*pt));
			lpIV2.addRule(RelativeLayout.ALIGN_BOTTOM, comp_back2);
			lpIV2.addRule(RelativeLayout.RIGHT_OF, comp_back2);
			lpIV2.setMargins((int)(margin*pt), 0, 0, 0);
			layout.addView(temp,lpIV2);
			
			ImageView temp2 = new ImageView(getBaseContext());
			temp2.setId(id2);
			RelativeLayout.LayoutParams lpIV3 = new RelativeLayout.LayoutParams((int)(120.0f*pt), (int)(168.0f*pt));
			lpIV3.addRule(RelativeLayout.ALIGN_BOTTOM, comp_back2);
			lpIV3.addRule(RelativeLayout.RIGHT_OF, comp_back2);
			lpIV3.setMargins((int)(margin*pt), 0, 0, 0);
			layout.addView(temp2,lpIV3);
			if(j%4 == 0) margin += 25;	
			else margin += 5;
			id1++;
			id2++;
		}
	}
	
	@Override
	protected void onDestroy() {
		mp.release();
		super.onDestroy();
	}
}
