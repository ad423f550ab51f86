/*
 * Runs one game of a spin-the-wheel phrase puzzle with Turkish letters on a single screen.
 * onCreate sizes the wheel and tiles from the display and builds the 20 wheel fields and the
 * alphabet. NewGame then builds two keyboards, and SetSentence draws a phrase from an asset file
 * onto four rows of tiles. Play alternates between wheelClick, whose animation end scores the
 * landed field and opens the consonant keyboard, and buttonListener, which reveals and scores
 * letters and returns to the wheel on a miss. answerButtonClick, buttonListener2, backButtonClick
 * and okAnswerButtonClick let the player type the missing letters and check them. Both winning
 * paths save points, wins and the top three scores, then go through maybeShowAd to CreateForm.
 */
package betis.carkifelektr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Timer;

/**
 * All game state lives in fields of one instance and is shared by the click handlers; a new game
 * is a new instance started by NewGameClick, while NewGame and SetSentence reset only part of
 * these fields.
 */
public class GameActivity extends Activity {

      /**
       * The drawn phrase, trimmed and upper-cased; SetSentence, SearchLetter, CheckPhrase and
       * UndoPhrase walk it character by character, spaces included.
       */
      String word = null;
      /**
       * Letter indices revealed by SearchLetter, counted over non-space characters only, so they
       * index buttons; UndoPhrase restores exactly these after a wrong answer.
       */
      ArrayList<Integer> numberGuess = new ArrayList<Integer>();
      /**
       * While SetSentence builds tiles this counts the letter tiles made so far; afterwards it
       * holds the total letter count, the target that howMany must reach for a win.
       */
      int letterCount = 0;
      /**
       * Row budget used by SetSentence: each tile adds 2, and row (1 to 4) chooses which of listb0
       * to listb3 the next tile joins.
       */
      int rowCount=0;
      int row=1;
	private Timer myTimer;
	/**
	 * rot is the wheel angle in degrees; it grows by each spin and is reduced mod 360 when the
	 * spin ends, and it is the start angle of the next animation.
	 */
	int x,y,rot=0;
    /**
     * Countdown shown by Timer_Tick, starting at 3 minutes 0 seconds; countSec counts ticks.
     */
    int timeCount=0,minuteCount=3,hourCount=0,countSec=0,seconds=0;
    /**
     * True while a spin runs and while the player must pick a letter; wheelClick ignores taps
     * while it is set.
     */
    boolean lockWheel=false;
    /**
     * Set on a win so that Timer_Tick stops changing the clock.
     */
    boolean lockTimer=false;
    /**
     * Tile containers for the four phrase rows; listb0 is filled first, and SetSentence may shift
     * every row down by one before placing them in the sentence panels.
     */
    ArrayList<RelativeLayout> listb1=new ArrayList<RelativeLayout>();
    ArrayList<RelativeLayout> listb2=new ArrayList<RelativeLayout>();
    ArrayList<RelativeLayout> listb3=new ArrayList<RelativeLayout>();
    ArrayList<RelativeLayout> listb0=new ArrayList<RelativeLayout>();
    Random random=new Random();
    List<Integer> vowelList = Arrays.asList(0,5,10,11,17,18,25,26);
    /**
     * gameStart is 1 once the board is built, and the letter keyboard ignores taps before that;
     * howMany sums the letter positions revealed so far.
     */
    int gameStart=0,gamesActive=0,howMany=0,state=0;
    /**
     * True until a spin lands on a money field; it blocks consonant picks, while the vowel
     * branches do not test it.
     */
    boolean isLetterLock=true;
	  /**
	   * Lines of the chosen category file, one phrase per line.
	   */
	  ArrayList<String> list = new ArrayList<String>(); 
	  ArrayList<Word> words = new ArrayList<Word>();
	  ArrayList<Money> moneys=new ArrayList<Money>();
	  /**
	   * Wheel values by field index, in 18-degree steps from 0 degrees.
	   */
	  List<Integer> points;
	  /**
	   * pointsRound is this game's earnings, pointsTotal the saved total shown on screen, and
	   * pointsLast the value of the last landed field, paid per revealed consonant.
	   */
	  int pointsRound=0,pointsTotal=0,pointsLast=0;
	    public boolean openExitMessage=false;
		public boolean cancelExitMessage=false;
		/**
		 * Letters typed since answer mode opened; backButtonClick can only step back while it is
		 * above 0.
		 */
		public int answerCount=0;
        /**
         * Index in buttons and phrase that receives the next typed letter.
         */
        int letterNumberCurrent=0;
        /**
         * Snapshot of the tiles when answer mode opens, one character per letter tile, with ' '
         * for a tile not yet revealed.
         */
        String phrase="";
        /**
         * Letters typed in answer mode, in order; CheckPhrase matches them against the blank tiles
         * left to right.
         */
        String phraseAnswer="";
        String[] alphabet;
        String[] vowels;
        private int measuredWidth=0;
        private int measuredHeight=0;
        /**
         * letterSize and letterSize2 are the keyboard button width and height, and buttonSize is
         * the side of each phrase tile, all in pixels.
         */
        private int letterSize=0;
        private int letterSize2=0;
        private int buttonSize=0;
        /**
         * One text view per non-space character of word, so index n is the n-th letter with spaces
         * skipped.
         */
        TextView[] buttons;
        /**
         * Serves both as the preferences file name and as the key of the sound switch, where 1
         * (the default) means sound on.
         */
        private static final String SOUND = "sound";
    	/**
    	 * One shared player; every sound resets and releases the previous player before creating
    	 * the next one.
    	 */
    	MediaPlayer mp=null;
    	/**
    	 * Result text that CreateForm shows; the win paths set it before the ad step.
    	 */
    	String message1="";
        private SharedPreferences preferences;
    	int loadfbAd=0;
        private MobileAdsConsentManager mobileAdsConsentManager;
        /**
         * Set when a load succeeds and cleared after the ad closes or fails to show; maybeShowAd
         * and showAd choose their path by whether it is null.
         */
        InterstitialAd mInterstitialAd;


    /**
     * Counter rule: adnumber 1 (the default) is raised to 2 and the result panel opens with no ad;
     * at 2 an ad is shown if one is loaded, and showAd puts the counter back to 1. If no ad has
     * loaded, the counter stays at 2, so the next game tries again.
     */
    public void maybeShowAd() {
        int adNumber = preferences.getInt("adnumber", 1);
        if (adNumber % 2 == 0 || adNumber > 2) {
            if (mInterstitialAd != null) {
                showAd();
            } else {
                CreateForm();
            }
        } else {
            adNumber++;
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("adnumber", adNumber);
            editor.commit();
            CreateForm();
        }
    }


    /**
     * The counter is reset before show, so a shown ad starts a new two-game cycle; the result
     * panel then opens from the dismiss or failure callback set in requestNewInterstitial.
     */
    public void showAd() {
        if (mInterstitialAd != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("adnumber", 1);
            editor.commit();
            mInterstitialAd.show(GameActivity.this);
        } else {
            CreateForm();
        }
    }


    /**
     * Loads one interstitial in the background; it is only requested from onCreate, and only when
     * the ad step at this game's end is going to try to show one.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        // The callback is attached as soon as the ad loads, so a later show always
                        // has a path back to CreateForm.
                        mInterstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Clearing the field before CreateForm means a second show
                                        // attempt goes straight to the result panel instead.
                                        mInterstitialAd = null;
                                        CreateForm();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        mInterstitialAd = null;
                                        CreateForm();
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                    }

                                    @Override
                                    public void onAdImpression() {
                                    }

                                    @Override
                                    public void onAdClicked() {
                                    }
                                });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load leaves the field null, so maybeShowAd goes straight to
                        // CreateForm.
                        mInterstitialAd = null;
                    }
                });
    }

	/**
	 * Hides every play panel so that only the result panel from CreateForm stays on screen.
	 */
	public void RemovePanel()
	{
		final LinearLayout linear1 = findViewById(R.id.linear1);
		final LinearLayout linear3 = findViewById(R.id.linear3);
		final LinearLayout linear4 = findViewById(R.id.linear4);
		final LinearLayout LettersPanel = findViewById(R.id.LettersPanel);
		final LinearLayout LettersPanel2 = findViewById(R.id.LettersPanel2);
		final LinearLayout MessagePanel = findViewById(R.id.MessagePanel);
		final LinearLayout WheelPanel = findViewById(R.id.WheelPanel);
		final LinearLayout AnswerPanel = findViewById(R.id.AnswerPanel);
		final LinearLayout AnswerPanel2 = findViewById(R.id.AnswerPanel2);
		linear1.setVisibility(View.GONE);
		linear3.setVisibility(View.GONE);
		linear4.setVisibility(View.GONE);
		LettersPanel.setVisibility(View.GONE);
		LettersPanel2.setVisibility(View.GONE);
		MessagePanel.setVisibility(View.GONE);
		WheelPanel.setVisibility(View.GONE);
		AnswerPanel.setVisibility(View.GONE);
		AnswerPanel2.setVisibility(View.GONE);
	}
	/**
	 * Shows the result buttons and end message; the title is always the win text, since only the
	 * win paths reach it, and the body is whatever message1 holds.
	 */
	public void CreateForm()
	{
 	     final LinearLayout ResultButtons = findViewById(R.id.ResultButtons);
	     final LinearLayout EndMessagePanel = findViewById(R.id.EndMessagePanel);
			ResultButtons.setVisibility(View.VISIBLE);
		     EndMessagePanel.setVisibility(View.VISIBLE);
		  
		     ((TextView) findViewById(R.id.TitleMessage)).setText(getResources().getString(R.string.winText));
				((TextView) findViewById(R.id.TextMessage)).setText(message1);
 
	}


	/**
	 * Starts a fresh GameActivity, so onCreate draws a new phrase and every field starts from its
	 * initializer.
	 */
	public void NewGameClick(View v)
	{
		Intent intent = new Intent(this, GameActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(intent);
	}
	/**
	 * Returns to the main screen; this activity is not finished here.
	 */
	public void MainButtonClick(View v)
	{
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(intent);
	}
	/**
	 * Posts the tick to the UI thread, since a Timer runs its tasks on a background thread and
	 * views may only change on the UI thread.
	 */
	private void TimerMethod() {

		this.runOnUiThread(Timer_Tick);
	}

	/**
	 * Counts the clock down one second per run and shows it as MM:SS.
	 */
	private Runnable Timer_Tick=new Runnable() {

		@Override
		public void run() {
			
			if(lockTimer==false)
			{
			countSec++;

				// Seconds run down to 0, then borrow a minute: from 3:00 the first tick gives
				// 2:59. At 0:00 neither branch runs, so the clock stays there.
				if (timeCount>0) {
				  timeCount--;
				} else if (timeCount==0&&minuteCount>0)
				{
	                timeCount=59;
					minuteCount--;
				}
			
	              TextView countText = findViewById(R.id.TimeText);
	              // The text is cleared first, so myText starts empty and the loop of padding
	              // steps builds, for example, "02:05".
	              countText.setText("");
	              String myText = countText.getText().toString();
	              if(minuteCount<10)myText+="0";
	              myText+=String.valueOf(minuteCount);
	              myText+=":";
	              if(timeCount<10)myText+="0";
	              myText+=String.valueOf(timeCount);
	              countText.setText(myText);
			}
		}
	};

	/**
	 * Sets up the screen once: sizes come from the display, the wheel fields and alphabet are
	 * built, and NewGame draws the first phrase.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		// Read before anything else, because the ad counter check below and NewGame both use it.
		preferences = getSharedPreferences(SOUND, Context.MODE_PRIVATE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_game);
		mobileAdsConsentManager = MobileAdsConsentManager.getInstance(getApplicationContext());

		int adNumber = preferences.getInt("adnumber", 1);
		// Preloads an ad only when the end of this game will try to show one (the same counter
		// test as maybeShowAd) and consent allows requests.
		if ((adNumber % 2 == 0 || adNumber > 2) && mobileAdsConsentManager.canRequestAds()) {
			requestNewInterstitial();
		}

		// Each category pairs a display name with an asset base name; SetSentence reads
		// files/<base name>.txt.
		words.add(new Word("Hayvanlar","animal2"));
		words.add(new Word("Anatomi","body"));
		words.add(new Word("Arabalar","cars"));
		words.add(new Word("Giysi","clothes"));
		words.add(new Word("\u00dclke","countries2"));
		words.add(new Word("Mutfakla ilgili", "food2"));
		words.add(new Word("Ev", "house"));
		words.add(new Word("Atas\u00f6z\u00fc", "proverbs"));
		words.add(new Word("Spor", "sport2"));
		words.add(new Word("\u015eey", "thing"));




		// Full display size in pixels; every tile, button and wheel size below is derived from it.
		Point point = new Point();
		getWindowManager().getDefaultDisplay().getSize(point);
		this.measuredWidth=point.x;
		this.measuredHeight=point.y;

        // Screens under 490 px tall size everything from height: 480 gives letter buttons of 32
        // and tiles of 20. Otherwise width is used: 1080 gives 135 by 120 buttons and 72 px tiles.
        if (this.measuredHeight<490) {
        letterSize=measuredHeight/3/5;
        letterSize2=measuredHeight/3/5;
        this.buttonSize=measuredHeight/3/8;
        }
        else {
            letterSize=measuredWidth/8;
            letterSize2=measuredWidth/9;
            this.buttonSize=measuredWidth/15;
        }

        
        // Looks the drawable up by name in this package at run time.
        int id=this.getResources().getIdentifier("wheel3","drawable","betis.carkifelektr");

       Bitmap myBitmap=((BitmapDrawable) getResources().getDrawable(id)).getBitmap();
       int sizeX=0;
       int sizeY=0;
       // The wheel is square: on a 1080-wide screen sizeX is 930, and the bitmap below is scaled
       // to 880.
       if (this.measuredHeight<490) {
           sizeY = (this.measuredHeight-50) / 2;
           sizeX = (this.measuredHeight-50) / 2;
       }
       else {
       sizeX=this.measuredWidth-150;
       sizeY=this.measuredWidth-150;
       }
       myBitmap = Bitmap.createScaledBitmap(myBitmap, sizeX-50, sizeY-50,
       true);
       ((ImageView) findViewById(R.id.image)).setImageBitmap(myBitmap);     
       int id2=this.getResources().getIdentifier("red","drawable","betis.carkifelektr");                                                                                                  
       Bitmap transparentBitmap=((BitmapDrawable) getResources().getDrawable(id2)).getBitmap();
       // The pointer is one fifteenth of sizeX, so 62 px for sizeX 930.
       int sizeX2=sizeX/15;
       int sizeY2=sizeY/15;
       transparentBitmap = Bitmap.createScaledBitmap(transparentBitmap, sizeX2, sizeY2,
       true);
       //Now we have transparent bitmap
       ((ImageView) findViewById(R.id.red)).setImageBitmap(transparentBitmap);

       // Field n covers 18n to 18n+17 degrees. The 0 at index 7 (126 to 143 degrees) is the
       // bankrupt field that onAnimationEnd and wheelClick test for.
       points = Arrays.asList(10,600,1000,250,500,40,200,0,20,100,150,200,300,100,400,10,250,100,500,20);

        // each wheel field covers 18 degrees
        int radius1=0,radius2=17;
        // The ranges run on without gaps from 0-17 to 342-359, so every angle from 0 to 359 falls
        // in one field and the lookups return non-null for a non-negative angle.
        for(int i=0;i<points.size();i++)
        {
        	Money money=new Money(points.get(i),radius1,radius2);
        	moneys.add(money);
        	radius1+=18;
        	radius2+=18;
        }

    //alfabe 32    A-B-C-\u00c7-D-E-F-G-\u011e-H-I-\u0130-J-K-L-M-N-O-\u00d6-P-Q-R-S-\u015e-T-U-\u00dc-V-W-X-Y-Z
       alphabet=new String[]{"A","B","C","\u00c7","D","E","F","G","\u011e","H","I","\u0130","J","K","L","M","N","O","\u00d6","P","Q","R","S","\u015e","T","U","\u00dc","V","W","X","Y","Z"};
       // Letters that cost 200 points to buy in buttonListener instead of needing a spin.
       vowels=new String[]{"A","E","I","O","U","\u0130","\u00d6","\u00dc"};
       
		// An IOException from reading the asset is only printed, leaving the board without a
		// phrase.
		try {
			this.NewGame();
		} catch (IOException e) {
			e.printStackTrace();
		}


    }
    /**
     * Resets the round counters, loads the saved total, builds the guessing keyboard
     * (buttonListener) and the answer keyboard (buttonListener2), then draws the phrase.
     */
    public void NewGame() throws IOException
    {

		((LinearLayout) findViewById(R.id.SentencePanel)).removeAllViews();
		((LinearLayout) findViewById(R.id.SentencePanel2)).removeAllViews();
		((LinearLayout) findViewById(R.id.SentencePanel3)).removeAllViews();
		((LinearLayout) findViewById(R.id.SentencePanel4)).removeAllViews();

		LinearLayout LettersPanel = findViewById(R.id.LettersPanel);
   		LettersPanel.removeAllViews();
   		LinearLayout LettersPanel2 = findViewById(R.id.LettersPanel2);
 		LettersPanel2.removeAllViews();
 		word=null;
 		letterCount = 0;
 		rowCount=0;
 		row=1;
 		pointsTotal=preferences.getInt("points", 0);
 		((TextView) findViewById(R.id.MoneyTotal)).setText(String.valueOf(pointsTotal));

 		gameStart=0;

 		list = new ArrayList<String>(); 

    	LinearLayout newTable=new LinearLayout(this);
		newTable.setOrientation(LinearLayout.HORIZONTAL);
		newTable.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(1, 1, 1, 1);
		newTable.setLayoutParams(layoutParams);
		// Rows hold sizeOfButtons+1 buttons: 7 on normal screens, 9 on short ones.
		int sizeOfButtons=6;
        if (this.measuredHeight<490) sizeOfButtons=8;
    	int count=1,j=0;
    	for(int i=0;i<this.alphabet.length;i++)
    	{
    		String value=this.alphabet[i];

    		Button btn = new Button(this);
    		btn.setText(value);
    		btn.setTextColor(Color.WHITE);
    		btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.middle_size));
    		// j runs with i, so vowelList indexes the vowels of alphabet (A, E, I, İ, O, Ö, U,
    		// Ü), shown in yellow.
    		if(vowelList.contains(j))btn.setTextColor(Color.YELLOW);
    		btn.setWidth(this.letterSize);
    		btn.setHeight(this.letterSize2);
    		btn.setPadding(0, 0, 0, 0);
    		btn.setBackgroundColor(Color.TRANSPARENT);

			LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams2.setMargins(1, 1, 1, 1);
			btn.setLayoutParams(layoutParams2);
    		btn.setOnClickListener(buttonListener);
            newTable.addView(btn);

            j++;
        // Trace with sizeOfButtons 6: count reaches 7 on the seventh button, the row is flushed,
        // and count goes back to 1 for the next button. The 32 letters therefore make rows of 7,
        // 7, 7, 7 and 4.
        if(count>sizeOfButtons)
        {
            LettersPanel.addView(newTable);
            newTable=new LinearLayout(this);
            newTable.setGravity(Gravity.CENTER);
            newTable.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams3.setMargins(1, 1, 1, 1);
            newTable.setLayoutParams(layoutParams3);
            count=0;
        }
            count++;
        }
    	// Adds the last, partly filled row, which the flush test inside the loop never adds.
    	LettersPanel.addView(newTable);

        newTable=new LinearLayout(this);
        newTable.setGravity(Gravity.CENTER);
        newTable.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams5.setMargins(1, 1, 1, 1);
        newTable.setLayoutParams(layoutParams5);
        count=1;
        // The answer keyboard has the same layout without the yellow vowels; its taps type letters
        // through buttonListener2.
        for(int i=0;i<this.alphabet.length;i++)
        {
            String value=this.alphabet[i];

            Button btn = new Button(this);
            btn.setText(value);
            btn.setTextColor(Color.WHITE);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.middle_size));
            btn.setWidth(this.letterSize);
            btn.setHeight(this.letterSize2);
            btn.setPadding(0, 0, 0, 0);
            btn.setBackgroundColor(Color.TRANSPARENT);

            LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams6.setMargins(1, 1, 1, 1);
            btn.setLayoutParams(layoutParams6);
            btn.setOnClickListener(buttonListener2);
            newTable.addView(btn);
            if(count>sizeOfButtons)
            {
                LettersPanel2.addView(newTable);
                newTable=new LinearLayout(this);
                newTable.setGravity(Gravity.CENTER);
                newTable.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                layoutParams7.setMargins(1, 1, 1, 1);
                newTable.setLayoutParams(layoutParams7);
                count=0;
            }
            count++;
        }

        LettersPanel2.addView(newTable);

		// list is reset again so that SetSentence fills it from the chosen file only.
		list = new ArrayList<String>(); 
		
        SetSentence();
    }

    /**
     * Parses the comma list stored by ChangeListToString: "4,9," gives [4, 9] and "" gives an
     * empty list. A token that is not a number throws NumberFormatException.
     */
    public ArrayList<Integer> ChangeStringToList(String text)
    {

    	ArrayList<Integer> newList=new ArrayList<Integer>();
    	StringTokenizer st=new StringTokenizer(text,",");
        while (st.hasMoreTokens())
        {
        	int value=Integer.parseInt(st.nextToken());
        	newList.add(value);
        }
    	return newList;
    }
    /**
     * Writes each value followed by a comma, so [4, 9] becomes "4,9,"; StringTokenizer skips the
     * empty token after the last comma when it is read back.
     */
    public String ChangeListToString(ArrayList<Integer> list)
    {

    	String text="";
        for (int i=0;i<list.size();i++)
        {
        	int value=list.get(i);
        	text+=String.valueOf(value) + ",";
        }
    	return text;
    }

    /**
     * Picks a random category and an unused line from its file, saves that line as used, and
     * builds the tiles into up to four rows of 13 that are centred across the four sentence
     * panels.
     */
    public void SetSentence() throws IOException
    {
        int index;
        //////////////////////////////////////////////////////////////////////
    	LinearLayout SentencePanel = findViewById(R.id.SentencePanel);
    	SentencePanel.removeAllViews();
    	LinearLayout SentencePanel2 = findViewById(R.id.SentencePanel2);
    	SentencePanel2.removeAllViews();
    	LinearLayout SentencePanel3 = findViewById(R.id.SentencePanel3);
    	SentencePanel3.removeAllViews();
    	LinearLayout SentencePanel4 = findViewById(R.id.SentencePanel4);
    	SentencePanel4.removeAllViews();

        Random r = new Random();
        int categoryIndex=r.nextInt(words.size());
        //////////////////////////////////////////////
		      //Reading phrases from asset files
		      String textFile="files/" + words.get(categoryIndex).getFileName() +".txt";

			  ((TextView) findViewById(R.id.CategoryTextBlock)).setText(words.get(categoryIndex).getName());
		      // An IOException here leaves the method and is caught in onCreate.
		      InputStream stream = getAssets().open(textFile);

		      
		      BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
		       String line; 
		       try {
		       // Line order defines the phrase indices stored in preferences, so reordering a file
		       // changes which phrases count as used.
		       while((line = reader.readLine()) != null)
		       {
		       list.add(line);
		       }
		       } finally {
		       reader.close();
		       }
		      
		       int lineCount=list.size();
		       //////////////////////////////////////
		       String myList=preferences.getString("list"+words.get(categoryIndex).getFileName(), "");
		       // With 20 lines the history is cleared once 17 are stored, so draws repeat only
		       // after most of the lines have been shown. A file with 3 lines or fewer is cleared
		       // every time, and an empty file makes nextInt throw IllegalArgumentException.
		       index=random.nextInt(lineCount);
		       ArrayList<Integer> numberList=ChangeStringToList(myList);
	           if(numberList.size()>=lineCount-3){numberList.clear();}
	           // Without a clear, at least four indices are still unused, so this re-draw loop
	           // always finds one.
	           while(numberList.contains(index))
 		       {
 		       index=random.nextInt(lineCount);
 		       }
	           // The pick is saved before the game is played, so leaving early still marks the
	           // phrase as used.
	           numberList.add(index);
		       String newValue=ChangeListToString(numberList);
		       SharedPreferences.Editor editor = preferences.edit();
		       editor.putString("list"+words.get(categoryIndex).getFileName(), newValue);
		       editor.commit();
		       //////////////////////////////////////
	           word=list.get(index);

		   	// Trimming drops leading and trailing spaces, which would otherwise become blank tiles
		   	// at the row edges.
		   	word = word.trim();
		   	word=word.toUpperCase();

        // One text view per letter; spaces get no entry, which is why letter positions are counted
        // with spaces skipped everywhere else.
        buttons = new TextView[LetterCount(word)]; 
      
      letterCount=0;rowCount=0;row=1;
      
              int id=this.getResources().getIdentifier("col","drawable","betis.carkifelektr");

		      Bitmap myBitmap2=((BitmapDrawable) getResources().getDrawable(id)).getBitmap();

              int id3=this.getResources().getIdentifier("col2","drawable","betis.carkifelektr");

      Bitmap backgBitmap=((BitmapDrawable) getResources().getDrawable(id3)).getBitmap();

      // Letter tiles use the col bitmap and space tiles use col2, both scaled to the tile size.
      Bitmap myBitmap=Bitmap.createScaledBitmap(myBitmap2, this.buttonSize, this.buttonSize,
    		     true);
     
       Bitmap myBitmap3=Bitmap.createScaledBitmap(backgBitmap, this.buttonSize, this.buttonSize,
    		     true);
       ////
      for( int i=0; i < word.length(); i++ ) {
 		   	char ch=word.charAt(i);
 		  
 		   // A space becomes a blank tile with no text view, so it never enters buttons or the
 		   // letter count.
 		   if(ch==' ')
 		   { 		   
 	       ImageView imageView = new ImageView(this);
 		   imageView.setImageBitmap(myBitmap3);
 		   imageView.setPadding(0, 0, 0, 0);
 	       imageView.setId(i);
 	      RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
 	      imageView.setLayoutParams(lparams);
 	      
    	  RelativeLayout relative = new RelativeLayout(this);
    	  LayoutParams layoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	  layoutParams2.setMargins(1, 1, 1, 1);
		  layoutParams2.width=this.buttonSize;
		  layoutParams2.height=this.buttonSize;
    	  relative.setLayoutParams(layoutParams2);
    	  relative.addView(imageView);
    	  if(row==1) listb0.add(relative);
    	  else if(row==2) listb1.add(relative);
    	  else if(row==3) listb2.add(relative);
    	  else if(row==4) listb3.add(relative);
    	  // Each tile adds 2 to a row budget of 26 (13 tiles); a word that goes on past it wraps
    	  // after 13 tiles. Tiles of a fifth row are put in no list.
    	  rowCount+=2;
    	  // Example: after 10 letters rowCount is 20; the space raises it to 22, and a next word
    	  // of 4 letters needs 8 > 26-22, so that word starts the next row and the space closes
    	  // this one.
    	  if(WordCount(word,i+1)*2>26-rowCount){row+=1;rowCount=0;}
          // A space that makes a 14th entry (rowCount 28) also starts a new row; that 14th entry
          // is then skipped when the panels are filled, because only 13 views go in a panel.
          if(rowCount>26){row+=1;rowCount=0;}
 		   }
 		   else
 		   { 		   
 	       ImageView imageView = new ImageView(this);
 	       imageView.setImageBitmap(myBitmap);
 		   imageView.setPadding(0, 0, 0, 0);
 	       imageView.setId(i);
 	       RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
 	       lparams.width=this.buttonSize;
		   lparams.height=this.buttonSize;
 	       imageView.setLayoutParams(lparams);
 	       

    	  
    	  // Each letter tile starts as " "; answerButtonClick reads that as not yet revealed.
    	  buttons[letterCount]=new TextView(this);
    	  buttons[letterCount].setText(" ");
    	  buttons[letterCount].setTextColor(Color.BLACK);
    	  buttons[letterCount].setGravity(Gravity.CENTER);
    	  buttons[letterCount].setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.letter_size));

    	  buttons[letterCount].setWidth(33);
    	  buttons[letterCount].setHeight(33);

    	  RelativeLayout.LayoutParams lparams2 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    	  lparams2.width=this.buttonSize;
		  lparams2.height=this.buttonSize;
    	  buttons[letterCount].setLayoutParams(lparams2);   
    	  
    	  RelativeLayout relative = new RelativeLayout(this);
    	  LayoutParams layoutParams2 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    	  layoutParams2.setMargins(1, 1, 1, 1);
		  layoutParams2.width=this.buttonSize;
		  layoutParams2.height=this.buttonSize;
    	  relative.setLayoutParams(layoutParams2);
    	  relative.addView(imageView);
    	  relative.addView(buttons[letterCount]);

    	  if(row==1) listb0.add(relative);
    	  else if(row==2) listb1.add(relative);
    	  else if(row==3) listb2.add(relative);
    	  else if(row==4) listb3.add(relative);
    	  rowCount+=2;
    	  letterCount+=1;
          // After 13 letter tiles (rowCount 26) the row wraps only if the next character is a
          // letter; if it is a space, that space ends the row instead.
          if(rowCount>26||(rowCount==26&&WordCount(word,i+1)>0)){row+=1;rowCount=0;}
 		   }
       }
     // Turning gameStart on lets the guessing keyboard respond.
     gameStart=1;
     // From here letterCount is the number of letters to reveal, compared against howMany.
     letterCount=LetterCount(word);

     
      // When the fourth row is empty, every row moves down one, so a one-row phrase sits in the
      // second panel and a three-row phrase fills panels 2 to 4.
      if(listb3.size()==0)
      {
    	 for(int i=0;i<listb2.size();i++)
    		 listb3.add(listb2.get(i));
    	 listb2.clear();
       	 for(int i=0;i<listb1.size();i++)
    		 listb2.add(listb1.get(i));
       	 listb1.clear(); 
       	 for(int i=0;i<listb0.size();i++)
    		 listb1.add(listb0.get(i));
       	 listb0.clear(); 
      }
	  /////////// Sentence paneL number 1
      int count=13-listb0.size();
      int count2=0;
      if(count!=13)
      {
      count/=2;
      }
      for(int i=0;i<count;i++)
      {
   	  Button btn = new Button(this);
   	  btn.setBackgroundResource(R.drawable.col2);
  	  LayoutParams layoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
  	  layoutParams2.setMargins(1, 1, 1, 1);
 	  layoutParams2.width=this.buttonSize;
 	  layoutParams2.height=this.buttonSize;
   	  btn.setLayoutParams(layoutParams2);   
   	  SentencePanel.addView(btn);
   	  count2++;
      }
      for(int i=0;i<listb0.size();i++)
      {
      if(count2<13)SentencePanel.addView(listb0.get(i));
      count2++;
      }
      if(count2<13)
      {
      for(int i=0;i<count;i++)
      {
   	  Button btn = new Button(this);
   	  btn.setBackgroundResource(R.drawable.col2);
     	  LayoutParams layoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
 	  layoutParams2.setMargins(1, 1, 1, 1);
 	 layoutParams2.width=this.buttonSize;
 	 layoutParams2.height=this.buttonSize;
   	  btn.setLayoutParams(layoutParams2);   
   	  SentencePanel.addView(btn);
   	  count2++;
      }
      }
      // Fills the single slot left over when 13 minus the tile count is odd.
      if(count2<13)
      {
       	  Button btn = new Button(this);
       	  btn.setBackgroundResource(R.drawable.col2);
         	  LayoutParams layoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
     	  layoutParams2.setMargins(1, 1, 1, 1);
    	 layoutParams2.width=this.buttonSize;
    	 layoutParams2.height=this.buttonSize;
       	  btn.setLayoutParams(layoutParams2);   
       	  SentencePanel.addView(btn);
      }
      
      /////////////Sentence Panel number 2
      count=13-listb1.size();count2=0;
      if(count!=13)
      {
      count/=2;
      }
      for(int i=0;i<count;i++)
      {
   	  Button btn = new Button(this);
   	  btn.setBackgroundResource(R.drawable.col2);
     	  LayoutParams layoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
 	  layoutParams2.setMargins(1, 1, 1, 1);
 	 layoutParams2.width=this.buttonSize;
 	 layoutParams2.height=this.buttonSize;
   	  btn.setLayoutParams(layoutParams2);   
   	  SentencePanel2.addView(btn);
   	  count2++;
      }
      for(int i=0;i<listb1.size();i++)
      {
      if(count2<13)SentencePanel2.addView(listb1.get(i));
      count2++;
      }
      if(count2<13)
      {
      for(int i=0;i<count;i++)
      {
   	  Button btn = new Button(this);
   	  btn.setBackgroundResource(R.drawable.col2);
     	  LayoutParams layoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
 	  layoutParams2.setMargins(1, 1, 1, 1);
 	 layoutParams2.width=this.buttonSize;
 	 layoutParams2.height=this.buttonSize;
   	  btn.setLayoutParams(layoutParams2);   
   	  SentencePanel2.addView(btn);
   	  count2++;
      }
      }
      if(count2<13)
      {
       	  Button btn = new Button(this);
       	  btn.setBackgroundResource(R.drawable.col2);
         	  LayoutParams layoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
     	  layoutParams2.setMargins(1, 1, 1, 1);
    	 layoutParams2.width=this.buttonSize;
    	 layoutParams2.height=this.buttonSize;
       	  btn.setLayoutParams(layoutParams2);   
       	  SentencePanel2.addView(btn);
      }
      
      
      
      
      
     ////////// Sentence Panel number 3
      count=13-listb2.size();count2=0;
      if(count!=13)
      {
      count/=2;
      }
      for(int i=0;i<count;i++)
      {
   	  Button btn = new Button(this);
   	  btn.setBackgroundResource(R.drawable.col2);
     	  LayoutParams layoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
 	  layoutParams2.setMargins(1, 1, 1, 1);
 	 layoutParams2.width=this.buttonSize;
 	 layoutParams2.height=this.buttonSize;
   	  btn.setLayoutParams(layoutParams2);   
   	  SentencePanel3.addView(btn);
   	  count2++;
      }
      for(int i=0;i<listb2.size();i++)
      {
      if(count2<13)SentencePanel3.addView(listb2.get(i));
      count2++;
      }
      if(count2<13)
      {
      for(int i=0;i<count;i++)
      {
   	  Button btn = new Button(this);
   	  btn.setBackgroundResource(R.drawable.col2);
     	  LayoutParams layoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
 	  layoutParams2.setMargins(1, 1, 1, 1);
 	 layoutParams2.width=this.buttonSize;
 	 layoutParams2.height=this.buttonSize;
   	  btn.setLayoutParams(layoutParams2);   
   	  SentencePanel3.addView(btn);
   	  count2++;
      }
      }
      if(count2<13)
      {
       	  Button btn = new Button(this);
       	  btn.setBackgroundResource(R.drawable.col2);
         	  LayoutParams layoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
     	  layoutParams2.setMargins(1, 1, 1, 1);
    	 layoutParams2.width=this.buttonSize;
    	 layoutParams2.height=this.buttonSize;
       	  btn.setLayoutParams(layoutParams2);   
       	  SentencePanel3.addView(btn);
      }
      
      
      
     /////////////////////////////////////////////////// Sentence Panel 4
      count=13-listb3.size();count2=0;
      if(count!=13)
      {
      count/=2;
      }
      for(int i=0;i<count;i++)
      {
   	  Button btn = new Button(this);
   	  btn.setBackgroundResource(R.drawable.col2);
     	  LayoutParams layoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
 	  layoutParams2.setMargins(1, 1, 1, 1);
 	 layoutParams2.width=this.buttonSize;
 	 layoutParams2.height=this.buttonSize;
   	  btn.setLayoutParams(layoutParams2);   
   	  SentencePanel4.addView(btn);
   	  count2++;
      }
      for(int i=0;i<listb3.size();i++)
      {
      if(count2<13)SentencePanel4.addView(listb3.get(i));
      count2++;
      }
      if(count2<13)
      {
      for(int i=0;i<count;i++)
      {
   	  Button btn = new Button(this);
   	  btn.setBackgroundResource(R.drawable.col2);
     	  LayoutParams layoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
 	  layoutParams2.setMargins(1, 1, 1, 1);
 	 layoutParams2.width=this.buttonSize;
 	 layoutParams2.height=this.buttonSize;
   	  btn.setLayoutParams(layoutParams2);   
   	  SentencePanel4.addView(btn);
   	  count2++;
      }
      }
      if(count2<13)
      {
       	  Button btn = new Button(this);
       	  btn.setBackgroundResource(R.drawable.col2);
         	  LayoutParams layoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
     	  layoutParams2.setMargins(1, 1, 1, 1);
    	 layoutParams2.width=this.buttonSize;
    	 layoutParams2.height=this.buttonSize;
       	  btn.setLayoutParams(layoutParams2);   
       	  SentencePanel4.addView(btn);
      }
      
      

    }

/**
 * Asks for confirmation; Yes opens the main screen and finishes this game, and No only closes the
 * dialog.
 */
@Override
public void onBackPressed()
{
	AlertDialog.Builder alertadd=new AlertDialog.Builder(GameActivity.this);
	alertadd.setTitle(getResources().getString(R.string.endQuestion));
	alertadd.setMessage(getResources().getString(R.string.endQuestion2));

	alertadd.setPositiveButton(getResources().getString(R.string.yesText), new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			Intent intent3 = new Intent(GameActivity.this, MainActivity.class);
			intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent3, 0);
			GameActivity.this.finish();
		}
	});
	alertadd.setNegativeButton(getResources().getString(R.string.noText), new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	});

	alertadd.create().show();
}

/**
 * Frees the last sound player, since each one is only released when the next sound starts.
 */
@Override
protected void onDestroy()
{
	if(mp!=null) mp.release();
	super.onDestroy();
}
    /**
     * Handles guessing-keyboard taps once the board is built: a consonant is allowed only after a
     * money spin, and a vowel only if 200 round points can pay for it. After a pick it scores any
     * hits, then ends the game or shows the answer button, and a miss sends the player back to the
     * wheel.
     */
    private View.OnClickListener buttonListener = new View.OnClickListener(){
		  public void onClick(View v) {
			  if(gameStart==1)
			  {
			  gamesActive=1;

	          String value=((Button)v).getText().toString();
        	  boolean isFound=false;
        	  int hits=0;
        	  
        	  // A consonant after a spin that landed on money: the button is used up, its letters
        	  // are revealed, and the lock goes back on until the next spin.
        	  if(isLetterLock==false&&!Contains(vowels,value))
        	  {
        		  v.setEnabled(false);
        	      ((Button)v).setTextColor(Color.GRAY);
        		  hits=SearchLetter(value);
        		  isFound=true;
        		  isLetterLock=true;
        		  findViewById(R.id.WheelButton).setVisibility(View.VISIBLE);
        	  }
        	  else if(isLetterLock==true&&!Contains(vowels,value))
        	  {
        	      // A consonant tapped without a money spin only shows a message; isFound stays
        	      // false, so nothing is scored.
        	      AlertDialog.Builder alertadd=new AlertDialog.Builder(GameActivity.this);
        		  alertadd.setTitle("");
        		  alertadd.setMessage(getResources().getString(R.string.buyVowelText));

        		  alertadd.setPositiveButton(getResources().getString(R.string.okText), new DialogInterface.OnClickListener() {
        	          public void onClick(DialogInterface dialog, int which) {
        	        	  dialog.dismiss();
        	          }
        	      });
        		  
        		  alertadd.create().show();
        	  }
        	  else if(Contains(vowels,value)&&pointsRound<200)
        	  {
      	        // Too few round points for a vowel: only a message is shown.
      	        AlertDialog.Builder alertadd=new AlertDialog.Builder(GameActivity.this);
      		  alertadd.setTitle("");
      		  alertadd.setMessage(getResources().getString(R.string.vowelError));

      		  alertadd.setPositiveButton(getResources().getString(R.string.okText), new DialogInterface.OnClickListener() {
      	          public void onClick(DialogInterface dialog, int which) {
      	        	  dialog.dismiss();
      	          }
      	      });
      		  
      		  alertadd.create().show();
        		  isFound=false;
        	  }
        	  else if(Contains(vowels,value)&&pointsRound>=200)
        	  {
        		  // A vowel costs 200 from the round points, whether or not it appears, and it is
        		  // not paid per hit.
        		  pointsRound-=200;
            	  ((TextView) findViewById(R.id.MoneyRound)).setText(String.valueOf(pointsRound));
            	  
        		  v.setEnabled(false);
        	      ((Button)v).setTextColor(Color.GRAY);
        		  hits=SearchLetter(value);
        		  isFound=true;
        		  isLetterLock=true;
        		  findViewById(R.id.WheelButton).setVisibility(View.VISIBLE);
        	  }
        	  
        	// Only a pick that was actually made and that revealed at least one letter is scored
        	// and announced.
        	if(hits>0&&isFound==true)
        	{
        	  howMany+=hits;
        	  ((TextView) findViewById(R.id.LastMoney)).setText(getResources().getString(R.string.letterText)+" '"+value+"' "+getResources().getString(R.string.containsLetterText)+" "+String.valueOf(hits)+ " " + getResources().getString(R.string.twoText));
        	  // Singular wording replaces the plural message just set when exactly one letter was
        	  // found.
        	  if(hits==1)  ((TextView) findViewById(R.id.LastMoney)).setText(getResources().getString(R.string.letterText)+" '"+value+"' "+getResources().getString(R.string.containsLetterText)+" "+String.valueOf(hits)+ " " + getResources().getString(R.string.oneText));
        	  if(Contains(vowels,value)==false)
        	  {
            // A consonant pays the landed field value once per occurrence: a 250 field and a
            // letter found 3 times add 750.
            pointsRound+=(pointsLast*hits);
                     ((TextView) findViewById(R.id.MoneyRound)).setText(String.valueOf(pointsRound));
        	  }
        	  // Each sound resets and releases the previous player first, so only one player is
        	  // held at a time.
        	  if(preferences.getInt(SOUND, 1)==1)
  			  {   
  				  if(mp != null)
  				  {
					  mp.reset();
					  mp.release();
  				  }
  				  mp=MediaPlayer.create(GameActivity.this, R.raw.successletter);  
				  mp.start();
  			  } 
        	 
        	}      	

        	// Every letter is revealed: the game is won, and the result path is the same as a
        	// correct answer in okAnswerButtonClick.
        	if(howMany==letterCount)
        	{
        		gameStart=0;
                gamesActive=0;
                lockTimer=true;
                // A negative round total is raised to 0 before it is added to the saved total and
                // ranked.
                if(pointsRound<0)pointsRound=0;
                RemovePanel();			  	

                int newPoints=preferences.getInt("points", 0);
    	 		newPoints+=pointsRound;
    	 		SharedPreferences.Editor editor = preferences.edit();
    	 		editor.putInt("points", newPoints);
    	 		editor.commit();
    	 		int wintotal=preferences.getInt("win", 0);
    	 		wintotal+=1;
    	 		SharedPreferences.Editor editor2 = preferences.edit();
    	 		editor2.putInt("win", wintotal);
    	 		editor2.commit();
    	 		
    	 		// A new record means no rank1 is saved yet or this round beats it; a tie does not
    	 		// count.
    	 		boolean newrecord=false;
    	 		if(preferences.contains("rank1")==true)
    	 		{
    	 		    int value1=preferences.getInt("rank1", 0);    	 		    
        	 		if(pointsRound>value1)newrecord=true;
    	 		}
    	 		else newrecord=true;
    	 		
    	 		// Example: saved ranks 900, 500 and 300 with a round of 600 sort to 900, 600, 500,
    	 		// 300. The first three are saved as rank1 to rank3 and 300 is dropped.
    	 		ArrayList<Integer> ranks=new ArrayList<Integer>();
        	 		if(preferences.contains("rank1")==true)
        	 		{
        	 		    int value1=preferences.getInt("rank1", 0);
        	 		    ranks.add(value1);
        	 		}
        	 		if(preferences.contains("rank2")==true)
        	 		{
        	 		    int value1=preferences.getInt("rank2", 0);
        	 		    ranks.add(value1);
        	 		}
        	 		if(preferences.contains("rank3")==true)
        	 		{
        	 		    int value1=preferences.getInt("rank3", 0);
        	 		    ranks.add(value1);
        	 		}
        	 		ranks.add(pointsRound);
    		
    		      
        	 		Collections.sort(ranks, Collections.reverseOrder());
        	 		for(int i=0;i<ranks.size();i++)
    		    {
    			if(i<3)
    			{
    		        	SharedPreferences.Editor editor3 = preferences.edit();
    		        	editor3.putInt("rank"+String.valueOf(i+1),ranks.get(i));
    		            editor3.commit();
    			}
    		}

    		String message="";
    		if(newrecord==true) message=getResources().getString(R.string.newRecordText)+"\n";
    		if(preferences.getInt(SOUND, 1)==1)
 			  {   
 				  if(mp != null)
 				  {
					  mp.reset();
					  mp.release();
 				  }
 				  mp=MediaPlayer.create(GameActivity.this, R.raw.winphrase);
				  mp.start();
 			  } 

    		message+=getResources().getString(R.string.pointsText)+" "+pointsRound;
    	    // message1 must be set before maybeShowAd, because CreateForm reads it either now or
    	    // later from the ad dismiss callback.
    	    message1=message;
			// May show an interstitial first; in every path CreateForm runs, either now or from
			// the ad callback.
			maybeShowAd();
        	}
        	else
        	{
        		// The board is not complete, so the player may try to solve it.
        		findViewById(R.id.AnswerButton).setVisibility(View.VISIBLE);
        	}
        	// A made pick with no hits: the turn goes back to the wheel, and the wheel is unlocked
        	// for a new spin.
        	if(hits==0&&isFound==true)
        	{
        	    
        		((TextView) findViewById(R.id.LastMoney)).setText(getResources().getString(R.string.letterError)+" '"+value+"' "+getResources().getString(R.string.letterError2));
        		findViewById(R.id.WheelButton).setVisibility(View.GONE);
        		findViewById(R.id.AnswerButton).setVisibility(View.GONE);
        		findViewById(R.id.WheelPanel).setVisibility(View.VISIBLE);
         		findViewById(R.id.LettersPanel).setVisibility(View.GONE);
         		findViewById(R.id.WheelText).setVisibility(View.VISIBLE);

        		lockWheel=false;
        		if(preferences.getInt(SOUND, 1)==1)
   			  {   
   				  if(mp != null)
   				  {
					  mp.reset();
					  mp.release();
   				  }
   				  mp=MediaPlayer.create(GameActivity.this, R.raw.error);
				  mp.start();
   			  } 
     		}
           }
		  }
		};

    /**
     * Types one answer letter into the current blank tile, then moves to the next tile that was
     * blank when answer mode opened. Once past the last tile, further taps are ignored.
     */
    private View.OnClickListener buttonListener2 = new View.OnClickListener(){
  		  public void onClick(View v) {
              if(letterNumberCurrent<buttons.length) {
                  answerCount++;
                  String value = ((Button) v).getText().toString();
                  phraseAnswer += value;
                  buttons[letterNumberCurrent].setText(value);
                  int index = letterNumberCurrent + 1;
                  // Example: phrase "K  T" starts at index 1. Typing E fills tile 1 and stops at
                  // blank 2; typing L fills tile 2, skips the revealed T and reaches 4, the end.
                  while (index < phrase.length() && phrase.charAt(index) != ' ')
                      index++;
                  letterNumberCurrent = index;

                  findViewById(R.id.BackButton).setEnabled(true);
              }
  			}};

  	/**
  	 * Starts one spin when the wheel is unlocked. The landing angle is chosen before the animation
  	 * runs, and onAnimationEnd applies the landed field.
  	 */
  	public void wheelClick(View view)
	{
    	if(lockWheel==false)
  	  	{
    	if(preferences.getInt(SOUND, 1)==1)
			  {   
				  if(mp != null)
				  {
					  mp.reset();
					  mp.release();
				  }
					mp=MediaPlayer.create(GameActivity.this, R.raw.wheel);   

				mp.start();
			  } 
  	  	lockWheel=true;
  	  	// Between 500 and 1499 degrees, so every spin turns at least about one and a half times.
  	  	int degrees=random.nextInt(1000)+500;
  	  	boolean check=false;
  	  	// The saved counter rises once per spin across games. While the value read here is 10 or
  	  	// less, a bankrupt landing is re-rolled, except that at 10 itself the loop stops at once.
  	  	// So the first 10 spins never go bankrupt, and from the 11th a bankrupt landing is kept.
  	  	int bankruptCounter=preferences.getInt("bankruptCounter", 0);
  	  	if(bankruptCounter>10)check=true;
		bankruptCounter++;
 		SharedPreferences.Editor editor2 = preferences.edit();
 		editor2.putInt("bankruptCounter", bankruptCounter);
 		editor2.commit();

 		// re-spin away from bankrupt until the counter passes 10
 		while(check==false)
  	  	{
  	  	if(GetMoneyIndexCheck(rot+degrees).getPoints()==0&&bankruptCounter<=10)
  	  	{
  	  		degrees=random.nextInt(1000)+500;
  	  		check=false;
  	  	}
  	  	else check=true;
  	  	}
  	  	// A kept bankrupt landing resets the counter, so the next 10 spins avoid bankrupt again.
  	  	if(bankruptCounter>10&&GetMoneyIndexCheck(rot+degrees).getPoints()==0)
  	  	{
  	 		SharedPreferences.Editor editor3 = preferences.edit();
  	 		editor3.putInt("bankruptCounter", 0);
  	 		editor3.commit();
  	  	}
  	  	ImageView imageView=findViewById(R.id.image);
          // Turns around the image centre from the current angle; fill-after keeps the wheel at
          // its final angle when the animation ends.
          RotateAnimation rotate = new RotateAnimation(rot, rot+degrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
          rotate.setDuration(3500);
          rotate.setInterpolator(new DecelerateInterpolator(2f));
          rotate.setFillEnabled(true);
          rotate.setFillAfter(true);
          // rot moves to the final angle before the animation ends, so onAnimationEnd reads the
          // landed field from it.
          rot+=degrees;
          rotate.setAnimationListener(new Animation.AnimationListener() {
                
              @Override
              public void onAnimationStart(Animation animation) {

              }
                
              @Override
              public void onAnimationRepeat(Animation animation) {

              }

              @Override
              public void onAnimationEnd(Animation animation) {
                  // Example: from rot 0, a spin of 1000 ends at 1000 mod 360 = 280, which is field
                  // 15 (270 to 287 degrees) worth 10 points.
                  int money=0;
                  if(GetMoneyIndex()!=null) money=GetMoneyIndex().getPoints();
                  // Bankrupt empties a positive round total, and the wheel is unlocked so the
                  // player spins again.
                  if(money==0) {
                	  
                	  ((TextView) findViewById(R.id.LastMoney)).setText(R.string.bankrutText);
                	  if(pointsRound>0)
                	  {
                		  pointsRound=0;
                	  }
                	  ((TextView) findViewById(R.id.MoneyRound)).setText(String.valueOf(pointsRound));
                	  lockWheel=false;
                	  if(preferences.getInt(SOUND, 1)==1)
         			  {   
         				  if(mp != null)
         				  {
      					  mp.reset();
      					  mp.release();
         				  }
         				  mp=MediaPlayer.create(GameActivity.this, R.raw.error);  
      				  mp.start();
         			  } 
     	        }
     	        else
     	        {
                    ((TextView) findViewById(R.id.LastMoney)).setText(String.valueOf(money));
              		// Landing on money opens the consonant keyboard and lets the player solve
              		// instead.
              		isLetterLock=false;
              		findViewById(R.id.LettersPanel).setVisibility(View.VISIBLE);
               		findViewById(R.id.WheelText).setVisibility(View.GONE);
               		findViewById(R.id.WheelPanel).setVisibility(View.GONE);
               		findViewById(R.id.AnswerButton).setVisibility(View.VISIBLE);

        	    }
                // Stored as the per-letter price for the next consonant pick.
                if(GetMoneyIndex()!=null)pointsLast=GetMoneyIndex().getPoints();
                // Keeping rot in 0..359 keeps rot+degrees non-negative. The lookups need that,
                // because a negative angle gives a negative remainder and matches no field.
                rot=rot%360;
              }   
          });       
          imageView.startAnimation(rotate);
  	  	}   
    	
        
	}
    /**
     * Finds the field for the current wheel angle by its 18-degree range; it returns null only for
     * an angle outside 0 to 359.
     */
    private Money GetMoneyIndex() 
    {
        int rotate=rot%360;
    	for(int i=0;i<moneys.size();i++)
    	{
    		Money money=moneys.get(i);
    		if(money.getRadius1()<=rotate&&money.getRadius2()>=rotate)
    		{
    			
    			return money;
    		}
    	}
    	return null;
    }
    /**
     * Same lookup for an angle that has not been applied to the wheel yet, which lets wheelClick
     * test a landing before it spins.
     */
    private Money GetMoneyIndexCheck(int rot) 
    {
      int rotate=rot%360;
      	for(int i=0;i<moneys.size();i++)
      	{
      		Money money=moneys.get(i);
      		if(money.getRadius1()<=rotate&&money.getRadius2()>=rotate)
      		{
      			return money;
      		}
      	}
      	return null;
    }

    /**
     * Counts the letters from index i up to the next space or the end: for "AB CD", i=3 gives 2
     * and i=2 gives 0.
     */
    private int WordCount(String word,int i)
    {
        int index=i;
        int howMany=0;
        while(index<word.length())
        {
        char ch=word.charAt(index);
        if(ch!=' ')howMany+=1;
        else break;
        index++;
        }
        return howMany;
    }
    /**
     * Number of non-space characters, which is the size of buttons and the win target.
     */
    private int LetterCount(String word)
    {
	      int count=0;
	      for( int i=0; i < word.length(); i++ )
			   {
					   	char ch=word.charAt(i);
					  
					   if(ch!=' ')
					   {
						   count++;
					   }
			   }
	      return count;
    }
    
    /**
     * Reveals every occurrence and counts the hits. Example: word "AB AC" with "A" fills buttons 0
     * and 2 (the space is skipped in the count), returns 2 and adds 0 and 2 to numberGuess.
     */
    private int SearchLetter(String value)
    {
	int count=0;
	// index of the letter among the non-space characters
	int indexlong=0;
	for( int i=0; i < word.length(); i++ )
	{
	char ch=word.charAt(i);
	
	   
		   if(value.charAt(0)==ch)
		   {
			   this.buttons[indexlong].setText(value);
			   count+=1;
			   numberGuess.add(indexlong);
		   }
		   if(ch!=' ')indexlong+=1;
		   
	}
	   return count;
    }
    /**
     * Scans the whole array and reports whether any element is == to key.
     */
    private boolean Contains(String[] array, String key) {
    	boolean isFound=false;
        for ( int i = 0; i < array.length; i++ )
	{
        	if (array[i]==key)isFound=true;
	}
        if(isFound)
	{
				return true;
	}
	    return false;
    }

    /**
     * Leaves the letter keyboard for the wheel and unlocks it for the next spin.
     */
    public void wheelButtonClick(View view)
  	{
      	  final LinearLayout LettersPanel=findViewById(R.id.LettersPanel);
      	  final LinearLayout WheelPanel=findViewById(R.id.WheelPanel);
      	  LettersPanel.setVisibility(View.GONE);
          WheelPanel.setVisibility(View.VISIBLE);
          findViewById(R.id.WheelText).setVisibility(View.VISIBLE);
          findViewById(R.id.WheelButton).setVisibility(View.GONE);
          findViewById(R.id.AnswerButton).setVisibility(View.GONE);
          lockWheel=false;
      }

  	/**
  	 * Switches to the answer keyboard and snapshots the tiles into phrase; typing starts at the
  	 * first tile that is still blank.
  	 */
  	public void answerButtonClick(View view)
	{
  	LinearLayout LettersPanel=findViewById(R.id.LettersPanel);
  	LinearLayout LettersPanel2=findViewById(R.id.LettersPanel2);
  	LettersPanel.setVisibility(View.GONE);
  	LettersPanel2.setVisibility(View.VISIBLE);
    findViewById(R.id.AnswerButton).setVisibility(View.GONE);
    findViewById(R.id.OKAnswerButton).setVisibility(View.VISIBLE);
    findViewById(R.id.BackButton).setVisibility(View.VISIBLE);
    findViewById(R.id.WheelButton).setVisibility(View.GONE);
    ((TextView) findViewById(R.id.LastMoney)).setText(R.string.answerMessage);
    letterNumberCurrent=0;
    phrase="";

    // Each letter tile holds one character, a letter or " ", so phrase positions match buttons
    // indices.
    for (int i=0; i<buttons.length; i++)
  	{
  		  phrase+=buttons[i].getText().toString();
    }

    // Walks to the first blank; the scan stops only at a ' ', so it expects at least one
    // unrevealed tile.
    int counter=0;
    char letter=phrase.charAt(counter);
    while(letter!=' ')
    {
  	  counter++;
        letter=phrase.charAt(counter);
    }
    letterNumberCurrent=counter;
    phraseAnswer="";
	  }
  	/**
  	 * Hides the answer controls and checks the typed letters: a match ends the game as a win, and
  	 * a mismatch restores the board and returns to the wheel.
  	 */
  	public void okAnswerButtonClick(View view)
    {
      	findViewById(R.id.OKAnswerButton).setVisibility(View.GONE);
      	findViewById(R.id.BackButton).setVisibility(View.GONE);
      	findViewById(R.id.LettersPanel2).setVisibility(View.GONE);
      	int result=CheckPhrase();
      	if(result==1)
      	{
    		gameStart=0;
            gamesActive=0;
            lockTimer=true;
            if(pointsRound<0)pointsRound=0;
            RemovePanel();			  	

            int newPoints=preferences.getInt("points", 0);
	 		newPoints+=pointsRound;
	 		SharedPreferences.Editor editor = preferences.edit();
	 		editor.putInt("points", newPoints);
	 		editor.commit();
	 		int wintotal=preferences.getInt("win", 0);
	 		wintotal+=1;
	 		SharedPreferences.Editor editor2 = preferences.edit();
	 		editor2.putInt("win", wintotal);
	 		editor2.commit();
	 		
	 		
	 		
	 		
	 		
	 		// Record and top-three handling is the same as in the all-letters-revealed path of
	 		// buttonListener.
	 		boolean newrecord=false;
	 		if(preferences.contains("rank1")==true)
	 		{
	 		    int value1=preferences.getInt("rank1", 0);    	 		    
	        	 		if(pointsRound>value1)newrecord=true;
	 		}
	 		else newrecord=true;
	 		
	 		ArrayList<Integer> ranks=new ArrayList<Integer>();
	        	 		if(preferences.contains("rank1")==true)
	        	 		{
	        	 		    int value1=preferences.getInt("rank1", 0);
	        	 		    ranks.add(value1);
	        	 		}
	        	 		if(preferences.contains("rank2")==true)
	        	 		{
	        	 		    int value1=preferences.getInt("rank2", 0);
	        	 		    ranks.add(value1);
	        	 		}
	        	 		if(preferences.contains("rank3")==true)
	        	 		{
	        	 		    int value1=preferences.getInt("rank3", 0);
	        	 		    ranks.add(value1);
	        	 		}
	        	 		ranks.add(pointsRound);
			
			      
	        	 		Collections.sort(ranks, Collections.reverseOrder());
	        	 		for(int i=0;i<ranks.size();i++)
			    {
				if(i<3)
				{
			            SharedPreferences.Editor editor3 = preferences.edit();
			            editor3.putInt("rank"+String.valueOf(i+1), ranks.get(i));
			            editor3.commit();
				}
			}

			    			String message= ""; 
			    if(newrecord==true) message=getResources().getString(R.string.newRecordText)+"\n";
			    if(preferences.getInt(SOUND, 1)==1)
				  {   
					  if(mp != null)
					  {
						  mp.reset();
						  mp.release();
					  }
					  mp=MediaPlayer.create(GameActivity.this, R.raw.winphrase);  
					  mp.start();
				  } 

			    message+=getResources().getString(R.string.pointsText)+" "+pointsRound;
			    message1=message;

				maybeShowAd();
        	}
        	else//Clear buttons to put a new values inside
        	{
                // Puts back only the letters revealed by picks, wiping everything typed.
                UndoPhrase();
                ((TextView) findViewById(R.id.MoneyRound)).setText(String.valueOf(pointsRound));
				if(preferences.getInt(SOUND, 1)==1)
  			  {   
  				  if(mp != null)
  				  {
					  mp.reset();
					  mp.release();
  				  }
  				  mp=MediaPlayer.create(GameActivity.this, R.raw.error);  
  				  mp.start();
  			  } 
				
  				AlertDialog.Builder alertadd=new AlertDialog.Builder(GameActivity.this);
  	    		alertadd.setTitle(getResources().getString(R.string.answerError));
  	    		alertadd.setMessage(getResources().getString(R.string.answerError2));

  	    		alertadd.setPositiveButton(getResources().getString(R.string.okText), new DialogInterface.OnClickListener() {
  	    	          public void onClick(DialogInterface dialog, int which) {
  	    	        	  dialog.dismiss();
  	    	          }
  	    	      });
  	    		alertadd.create().show();
        		/////////////////////////////
        		findViewById(R.id.WheelPanel).setVisibility(View.VISIBLE);
         		findViewById(R.id.WheelText).setVisibility(View.VISIBLE);
 
        		findViewById(R.id.WheelButton).setVisibility(View.GONE);
        		lockWheel=false;
         		((TextView) findViewById(R.id.LastMoney)).setText("");
	    	}
    	
	}

    /**
     * Returns 1 if the typed letters fill the blank tiles in order. Example: word "KALE" with K
     * and E revealed gives phrase "K  E", and the answer "AL" matches. "AT", or fewer typed
     * letters than blanks, returns 0.
     */
    private int CheckPhrase() {
        int indexlong1 = 0, indexlong2 = 0;
        for (int i = 0; i < word.length(); i++) {
            char ch = word.charAt(i);
            if(phrase.length()>indexlong1) {
                if (ch != ' ' && phrase.charAt(indexlong1) == ' ') {
                    if (phraseAnswer.length() > indexlong2) {
                        if (phraseAnswer.charAt(indexlong2) != ch) {
                            return 0;
                        }
                        indexlong2++;
                    } else {
                        return 0;
                    }
                }
            }
            else return 0;
            if(ch!=' ')indexlong1+=1;
        }
		return 1;
	}

    /**
     * Rewrites every letter tile from word: revealed positions get their letter and the rest get "
     * ". A space step writes a blank into the next letter's tile, which the next iteration then
     * overwrites.
     */
    private void UndoPhrase() {
		int indexlong=0;
		for( int i=0; i < word.length(); i++ )
		{
		  char ch=word.charAt(i);
		  if (ch!=' '&&numberGuess.contains(indexlong))
		  buttons[indexlong].setText(String.valueOf(ch));
		  else buttons[indexlong].setText(" ");
		  if(ch!=' ')indexlong+=1;
		}
		  answerCount=0;
	}

    /**
     * Removes the last typed letter by walking back to the previous blank tile. Example: at index
     * 4 in "K  T", the walk passes the revealed T at 3 and clears tile 2, where typing resumes.
     */
    public void backButtonClick(View view)
	{
        if(answerCount>0)
        {
          phraseAnswer=phraseAnswer.substring(0, phraseAnswer.length() - 1);
          int indexlong=letterNumberCurrent-1;
          letterNumberCurrent=indexlong;
          while(indexlong>0&&phrase.charAt(indexlong)!=' ')indexlong--;
          buttons[indexlong].setText(" ");
          letterNumberCurrent=indexlong;
          answerCount--;
          Button button = findViewById(R.id.BackButton);
	       if(answerCount==0) button.setEnabled(false);
        }
	}}
