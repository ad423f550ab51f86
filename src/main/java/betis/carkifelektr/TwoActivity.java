/*
 * Runs a two-player round of a wheel-of-fortune word game. onCreate sizes the wheel and board from
 * the screen and builds the wheel segments, then NewGame builds two on-screen keyboards and
 * SetSentence lays a phrase from an asset file out in four 13-cell rows. Play alternates between
 * steps: wheelClick's animation end either sets the segment value or passes the turn,
 * buttonListener reveals and scores letters, and answerButtonClick, buttonListener2,
 * backButtonClick and okAnswerButtonClick handle a full answer. The turn, player totals, ad
 * counter, used-phrase lists and bankrupt counter persist in the SOUND preferences, while round
 * scores and board state are fields. A finished round goes through maybeShowAd to CreateForm,
 * which shows message1 and message2.
 */
package betis.carkifelektr;

import android.app.Activity;
import android.app.AlertDialog;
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
import java.util.List;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Timer;

/**
 * Every piece of game state is a field of this activity, shared by the click handlers and the
 * wheel animation callback; handlers check gameStart, lockWheel and isLetterLock to decide which
 * actions a tap may take.
 */
public class TwoActivity extends Activity {
	private MobileAdsConsentManager mobileAdsConsentManager;
	/**
	 * Null until a load succeeds, and cleared again after the ad is dismissed or fails to show, so
	 * showAd uses its nullness to choose between the ad and the result form.
	 */
	InterstitialAd mInterstitialAd;
	/**
	 * Preferences file named by SOUND; besides the sound switch it stores the turn, both players'
	 * totals and names, adnumber, bankruptCounter and the used-phrase index lists, so all of these
	 * survive the activity.
	 */
	private SharedPreferences preferences;
	private Timer myTimer;
	/**
	 * Wheel values in segment order; onCreate turns entry i into a Money covering angles 18*i to
	 * 18*i+17.
	 */
	List<Integer> points;
	int x, y;
	/**
	 * One TextView per non-space character of word, indexed by position among letters with spaces
	 * skipped; SearchLetter, UndoPhrase and the answer handlers all use this index.
	 */
	TextView[] buttons;
	String word = null;
	/**
	 * Letter indexes revealed by SearchLetter, kept so UndoPhrase can restore them after a wrong
	 * full answer.
	 */
	ArrayList<Integer> numberGuess = new ArrayList<Integer>();
	/**
	 * While SetSentence runs it is the next free slot in buttons; afterwards it holds the number
	 * of letters that must be revealed to end the round.
	 */
	int letterCount = 0;
	/**
	 * Width used in the current board row, two units per cell, so 26 units make the 13 cells a row
	 * panel shows.
	 */
	int rowCount = 0;
	/**
	 * Board row, 1 to 4, that the next cell goes into; cells of any higher row are not stored.
	 */
	int row = 1;
	/**
	 * Cumulative wheel angle in degrees; wheelClick adds each spin and the animation end reduces
	 * it modulo 360, so it stays non-negative.
	 */
	int rot = 0;
	int timeCount = 0;
	int minuteCount = 3;
	int hourCount = 0;
	int countSec = 0;
	int seconds = 0;
	/**
	 * Set while a spin runs and while letters are being picked, so wheelClick ignores taps until a
	 * handler clears it.
	 */
	boolean lockWheel = false;
	boolean lockTimer = false;
	/**
	 * Cells of board rows 2, 3 and 4 (listb1 to listb3) and row 1 (listb0), filled by SetSentence
	 * before they are placed in the four sentence panels.
	 */
	ArrayList<RelativeLayout> listb1 = new ArrayList<RelativeLayout>();
	ArrayList<RelativeLayout> listb2 = new ArrayList<RelativeLayout>();
	ArrayList<RelativeLayout> listb3 = new ArrayList<RelativeLayout>();
	ArrayList<RelativeLayout> listb0 = new ArrayList<RelativeLayout>();
	Random random = new Random();
	/**
	 * These are the positions of A, E, I, İ, O, Ö, U, Ü in alphabet, and they are used only to
	 * colour those buttons yellow. The order must follow alphabet.
	 */
	List<Integer> vowelList = Arrays.asList(0, 5, 10, 11, 17, 18, 25, 26);
	/**
	 * 1 while a phrase is on the board; the letter listener ignores taps while it is 0, which
	 * holds before SetSentence finishes and after the round ends.
	 */
	int gameStart = 0;
	int gamesActive = 0;
	/**
	 * Running count of letter positions revealed by guesses; the round ends when it reaches
	 * letterCount.
	 */
	int howMany = 0;
	int state = 0;
	/**
	 * True until a spin lands on a non-zero value; a consonant can be picked only while it is
	 * false, and each pick sets it back.
	 */
	boolean isLetterLock = true;
	/**
	 * Lines of the chosen category file; SetSentence appends to it, so NewGame replaces it first.
	 */
	ArrayList<String> list = new ArrayList<String>();
	ArrayList<Word> words = new ArrayList<Word>();
	/**
	 * Money segments built in onCreate, searched by angle in GetMoneyIndex and GetMoneyIndexCheck.
	 */
	ArrayList<Money> moneys = new ArrayList<Money>();
	/**
	 * Round scores of each player; a wrong full answer can drive them negative, and they are
	 * clamped to zero only when banked into the stored totals.
	 */
	int pointsRound1 = 0;
	int pointsRound2 = 0;
	int pointsTotal = 0;
	/**
	 * Value of the last segment landed on; each found consonant occurrence earns this much.
	 */
	int pointsLast = 0;
	public boolean openExitMessage = false;
	public boolean cancelExitMessage = false;
	/**
	 * Letters typed into the current full answer; backButtonClick removes letters only while it is
	 * positive.
	 */
	public int answerCount = 0;
	String[] alphabet;
	String[] vowels;
	private static final String SOUND = "sound";
	/**
	 * Index in buttons where the next typed answer letter goes; it reaches buttons.length once
	 * every blank is filled.
	 */
	int letterNumberCurrent = 0;
	/**
	 * Snapshot of the letter boxes taken when answering starts, one char per letter with ' ' for
	 * each still hidden; it marks which positions the typed answer fills.
	 */
	String phrase = "";
	/**
	 * Letters typed so far, in the order of the blanks they fill.
	 */
	String phraseAnswer = "";
	private int measuredWidth = 0;
	private int measuredHeight = 0;
	/**
	 * Pixel sizes set in onCreate from the screen: keyboard button width and height, and the side
	 * of a board cell.
	 */
	private int letterSize = 0;
	private int letterSize2 = 0;
	private int buttonSize = 0;
	/**
	 * One player reused for every sound; each play site resets and releases the previous one
	 * before creating the next.
	 */
	MediaPlayer mp = null;
	String name1 = null;
	String name2 = null;
	int playerTurn = 1; // 1 lub 2
	/**
	 * Title and body of the result form, set when a round ends and read by CreateForm.
	 */
	String message1 = "";
	String message2 = "";

	/**
	 * Starts a fresh TwoActivity with CLEAR_TOP; the persisted turn and player totals carry over
	 * into the new round.
	 */
	public void NewGameClick(View v) {
		Intent intent = new Intent(this, TwoActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Returns to MainActivity with CLEAR_TOP, leaving the stored totals and turn in preferences.
	 */
	public void MainButtonClick(View v) {
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Runs once per finished round on the stored adnumber counter, default 1. With 1 the round
	 * only bumps it to 2 and shows the form; with 2, which is even, it goes to showAd, which
	 * resets it to 1 when an ad is ready. So ads alternate with plain rounds, and if no ad has
	 * loaded the counter stays at 2 and the next round tries again.
	 */
	public void maybeShowAd() {
		int numberAd = preferences.getInt("adnumber", 1);
		if ((numberAd % 2 == 0) || (numberAd > 2)) {
			showAd();
		} else {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("adnumber", numberAd + 1);
			editor.commit();
			CreateForm();
		}
	}

	/**
	 * Resets the counter before showing, so the next round is a plain one; when an ad is shown,
	 * the result form appears from its dismiss or failure callback rather than here.
	 */
	public void showAd() {
		if (mInterstitialAd != null) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("adnumber", 1);
			editor.commit();
			mInterstitialAd.show(this);
		} else {
			CreateForm();
		}
	}

	/**
	 * The loaded ad is single-use. Both dismissal and a failure to show clear it and open the
	 * result form. If loading fails, the ad stays null and showAd falls through to the form.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();

		InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID",
				adRequest, new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(InterstitialAd interstitialAd) {
						// The mInterstitialAd reference will be null until
						// an ad is loaded.
						mInterstitialAd = interstitialAd;
						// The callback is attached to each loaded ad, so every new ad gets its own
						// hook that opens the result form after it closes.
						mInterstitialAd
								.setFullScreenContentCallback(new FullScreenContentCallback() {
									@Override
									public void onAdDismissedFullScreenContent() {
										mInterstitialAd = null;
										CreateForm();
									}

									@Override
									public void onAdFailedToShowFullScreenContent(
											AdError adError) {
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
						mInterstitialAd = null;
					}
				});
	}

	/**
	 * Hides every play panel once the round is over, leaving room for the views CreateForm shows.
	 */
	public void RemovePanel() {
		LinearLayout linear1 = findViewById(R.id.linear1);
		LinearLayout linear3 = findViewById(R.id.linear3);
		LinearLayout linear4 = findViewById(R.id.linear4);
		LinearLayout lettersPanel = findViewById(R.id.LettersPanel);
		LinearLayout lettersPanel2 = findViewById(R.id.LettersPanel2);
		LinearLayout messagePanel = findViewById(R.id.MessagePanel);
		LinearLayout wheelPanel = findViewById(R.id.WheelPanel);
		LinearLayout answerPanel = findViewById(R.id.AnswerPanel);
		LinearLayout answerPanel2 = findViewById(R.id.AnswerPanel2);
		linear1.setVisibility(View.GONE);
		linear3.setVisibility(View.GONE);
		linear4.setVisibility(View.GONE);
		lettersPanel.setVisibility(View.GONE);
		lettersPanel2.setVisibility(View.GONE);
		messagePanel.setVisibility(View.GONE);
		wheelPanel.setVisibility(View.GONE);
		answerPanel.setVisibility(View.GONE);
		answerPanel2.setVisibility(View.GONE);
	}

	/**
	 * Reached from maybeShowAd directly or from the ad callbacks after RemovePanel has cleared the
	 * board, so message1 and message2 must already be set.
	 */
	public void CreateForm() {
		LinearLayout resultButtons = findViewById(R.id.ResultButtons);
		LinearLayout endMessagePanel = findViewById(R.id.EndMessagePanel);
		resultButtons.setVisibility(View.VISIBLE);
		endMessagePanel.setVisibility(View.VISIBLE);
		TextView title = findViewById(R.id.TitleMessage); 
		title.setText(message1);
		TextView content = findViewById(R.id.TextMessage); 
		content.setText(message2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Fetched before anything else because the ad check and every later setup step read these
		// preferences.
		preferences = getSharedPreferences(SOUND, MODE_PRIVATE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_two);
		mobileAdsConsentManager = MobileAdsConsentManager
				.getInstance(getApplicationContext());

		// Preloads an ad only when this round's maybeShowAd would show one, and only with consent.
		int adnumber = preferences.getInt("adnumber", 1);
		if (((adnumber % 2 == 0) || (adnumber > 2))
				&& (mobileAdsConsentManager.canRequestAds())) {
			requestNewInterstitial();
		}
		// Each Word pairs the category title shown on screen with the base name of the asset file
		// under files/ that SetSentence reads.
		words.add(new Word("Hayvanlar", "animal2"));
		words.add(new Word("Anatomi", "body"));
		words.add(new Word("Arabalar", "cars"));
		words.add(new Word("Giysi", "clothes"));
		words.add(new Word("Ülke", "countries2"));
		words.add(new Word("Mutfakla ilgili", "food2"));
		words.add(new Word("Ev", "house"));
		words.add(new Word("Atasözü", "proverbs"));
		words.add(new Word("Spor", "sport2"));
		words.add(new Word("Şey", "thing"));

		// pobranie wymiarów ekranu
		Point size = new Point();
		// Raw pixel size of the default display; all later sizes derive from it, and a height
		// below 490 px is treated as a small screen.
		getWindowManager().getDefaultDisplay().getSize(size);
		measuredWidth = size.x;
		measuredHeight = size.y;

		// Example: a 1080 px wide screen that is not small gives buttonSize 72, letterSize 135 and
		// letterSize2 120; a 480 px high screen gives (480/3)/8 = 20 and (480/3)/5 = 32 for both
		// letter sizes.
		if (measuredHeight < 490) {
			buttonSize = (measuredHeight / 3) / 8;
			letterSize = (measuredHeight / 3) / 5;
			letterSize2 = (measuredHeight / 3) / 5;
		} else {
			buttonSize = measuredWidth / 15;
			letterSize = measuredWidth / 8;
			letterSize2 = measuredWidth / 9;
		}

		// definiowanie kola fortuny + wskaznik
		int idImage = getResources().getIdentifier("wheel2", "drawable",
				"betis.carkifelektr");
		Bitmap myBitmap = ((BitmapDrawable) getResources().getDrawable(idImage))
				.getBitmap();
		// The wheel is square: 150 px less than the width on normal screens, or half of the height
		// minus 50 on small ones, then shrunk by size1; a width of 1080 gives 930, drawn at 880 x
		// 880, with a 62 x 62 marker.
		int widthB = 0;
		int heightB = 0;
		if (measuredHeight >= 490) {
			widthB = measuredWidth - 150;
			heightB = measuredWidth - 150;
		} else {
			heightB = (measuredHeight - 50) / 2;
			widthB = (measuredHeight - 50) / 2;
		}
		int size1 = 50;
		Bitmap myNewBitmap = Bitmap.createScaledBitmap(myBitmap, widthB - size1,
				heightB - size1, true);
		ImageView img = findViewById(R.id.image);
		img.setImageBitmap(myNewBitmap);
		idImage = getResources().getIdentifier("red", "drawable",
				"betis.carkifelektr");
		Bitmap myBitmap2 = ((BitmapDrawable) getResources()
				.getDrawable(idImage)).getBitmap();
		Bitmap myNewBitmap2 = Bitmap.createScaledBitmap(myBitmap2,
				(widthB / 15), (heightB / 15), true);
		ImageView img2 = findViewById(R.id.red);
		img2.setImageBitmap(myNewBitmap2);
		// initalize 20 points
		points = Arrays.asList(1250, 600, 1000, 250, 500, 40, 2000, 0, 20, 100,
				1500, 200, 3000, 1000, 400, 10, 2500, 100, 500, 20);
		// Segments are 18 degrees wide with inclusive bounds, so the 20 of them tile 0 to 359
		// exactly: entry 0 covers 0–17, entry 7 (value 0) covers 126–143 and entry 19 covers
		// 342–359.
		int startR = 0;
		int endR = 17;
		for (int i = 0; i < points.size(); i++) {
			Money money = new Money(points.get(i), startR, endR);
			moneys.add(money);
			startR += 18;
			endR += 18;

		}

		// Both keyboards show the letters in this order, and SearchLetter matches only the first
		// char of a button's text against the phrase.
		alphabet = new String[] { "A", "B", "C", "Ç", "D", "E", "F", "G",
				"Ğ", "H", "I", "İ", "J", "K", "L", "M", "N", "O", "Ö", "P",
				"Q", "R", "S", "Ş", "T", "U", "Ü", "V", "W", "X", "Y", "Z" };
		// The letters that buttonListener treats as bought for 200 points instead of needing a
		// spin.
		vowels = new String[] { "A", "E", "I", "O", "U", "İ", "Ö", "Ü" };
		name1 = preferences.getString("player1", "Gracz1");
		name2 = preferences.getString("player2", "Gracz2");
		TextView p1Name = findViewById(R.id.Player1Name);
		TextView p2Name = findViewById(R.id.Player2Name);
		p1Name.setText(name1);
		p2Name.setText(name2);

		// Totals are created at zero only when absent, so they accumulate across rounds and across
		// new activity instances.
		if (!preferences.contains("points1")) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("points1", 0);
			editor.commit();
		}
		if (!preferences.contains("points2")) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("points2", 0);
			editor.commit();
		}
		TextView p1Score = findViewById(R.id.Player1Score);
		TextView p2Score = findViewById(R.id.Player2Score);
		p1Score.setText(String.valueOf(preferences.getInt("points1", 0)));
		p2Score.setText(String.valueOf(preferences.getInt("points2", 0)));

		if (!preferences.contains("turn")) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("turn", 1);
			editor.commit();
		}

		idImage = getResources().getIdentifier("kropa", "drawable",
				"betis.carkifelektr");
		Bitmap kropa = ((BitmapDrawable) getResources().getDrawable(idImage))
				.getBitmap();
		Bitmap kropa2 = Bitmap.createScaledBitmap(kropa, (widthB / 20),
				(heightB / 20), true);
		// The dot image and highlighted name follow the stored turn, which the previous round may
		// have flipped.
		if (preferences.getInt("turn", 1) == 1) { // gracz 1
			TextView view = findViewById(R.id.Player1Name);
			view.setTextAppearance(this, R.style.CustomColorTextBlock);
			ImageView kropaView = findViewById(R.id.TurnImage);
			kropaView.setImageBitmap(kropa2);
			ImageView kropaView2 = findViewById(R.id.TurnImage2);
			kropaView2.setImageBitmap(null);

		}
		if (preferences.getInt("turn", 1) == 2) { // gracz 2
			TextView view = findViewById(R.id.Player2Name);
			view.setTextAppearance(this, R.style.CustomColorTextBlock);
			ImageView kropaView = findViewById(R.id.TurnImage);
			kropaView.setImageBitmap(null);
			ImageView kropaView2 = findViewById(R.id.TurnImage2);
			kropaView2.setImageBitmap(kropa2);
		}
		// An IOException from reading the phrase asset is only printed; gameStart then stays 0, so
		// letter taps are ignored.
		try {
			NewGame();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Rebuilds the board for a new phrase. It empties the four sentence panels and both keyboards,
	 * resets the board counters, builds the guessing keyboard (buttonListener) and the answer
	 * keyboard (buttonListener2) from alphabet, then calls SetSentence.
	 */
	public void NewGame() throws IOException {
		LinearLayout sentencePanel = findViewById(R.id.SentencePanel);
		LinearLayout sentencePanel2 = findViewById(R.id.SentencePanel2);
		LinearLayout sentencePanel3 = findViewById(R.id.SentencePanel3);
		LinearLayout sentencePanel4 = findViewById(R.id.SentencePanel4);
		sentencePanel.removeAllViews();
		sentencePanel2.removeAllViews();
		sentencePanel3.removeAllViews();
		sentencePanel4.removeAllViews();

		LinearLayout lettersPanel = findViewById(R.id.LettersPanel);
		lettersPanel.removeAllViews();

		LinearLayout lettersPanel2 = findViewById(R.id.LettersPanel2);
		lettersPanel2.removeAllViews();

		word = null;
		letterCount = 0;
		rowCount = 0;
		row = 1;
		gameStart = 0;
		list = new ArrayList<String>();

		LinearLayout layoutRow = new LinearLayout(this);
		layoutRow.setOrientation(LinearLayout.HORIZONTAL);
		layoutRow.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams layoutparamsRow = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutparamsRow.setMargins(1, 1, 1, 1);
		layoutRow.setLayoutParams(layoutparamsRow);
		int countVowel = 0;
		int counter = 1;
		// A row is flushed when counter passes maxLetter, so each row holds maxLetter + 1 buttons:
		// the 32 letters become rows of 7, 7, 7, 7, 4, or 9, 9, 9, 5 on small screens.
		int maxLetter = 6;
		if (measuredHeight < 490) {
			maxLetter = 8;
		}

		for (int i = 0; i < alphabet.length; i++) {
			String textButton = alphabet[i];

			Button add_button = new Button(this);
			add_button.setText(textButton);
			add_button.setTextColor(Color.WHITE);
			add_button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimension(R.dimen.middle_size));
			// countVowel advances in step with i, so a button is yellow exactly when its alphabet
			// index is in vowelList.
			if (vowelList.contains(countVowel)) {
				add_button.setTextColor(Color.YELLOW);
			}
			add_button.setWidth(letterSize);
			add_button.setHeight(letterSize2);
			add_button.setPadding(0, 0, 0, 0);
			add_button.setBackgroundColor(Color.TRANSPARENT);
			LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutparams.setMargins(1, 1, 1, 1);
			add_button.setLayoutParams(layoutparams);
			add_button.setOnClickListener(buttonListener);
			layoutRow.addView(add_button);
			countVowel++;
			if (counter > maxLetter) {
				lettersPanel.addView(layoutRow);
				layoutRow = new LinearLayout(this);
				layoutRow.setGravity(Gravity.CENTER);
				layoutRow.setOrientation(LinearLayout.HORIZONTAL);
				layoutparamsRow = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutparamsRow.setMargins(1, 1, 1, 1);
				layoutRow.setLayoutParams(layoutparamsRow);
				// Set to 0 and then incremented below, so the next row counts again from 1.
				counter = 0;
			}
			counter++;

		}
		// Adds the last, partly filled row.
		lettersPanel.addView(layoutRow);

		// letters panel 2
		layoutRow = new LinearLayout(this);
		layoutRow.setGravity(Gravity.CENTER);
		layoutRow.setOrientation(LinearLayout.HORIZONTAL);
		layoutparamsRow = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutparamsRow.setMargins(1, 1, 1, 1);
		layoutRow.setLayoutParams(layoutparamsRow);
		counter = 1;

		// Same layout as the first keyboard but without vowel colouring; these buttons type the
		// full answer.
		for (int i = 0; i < alphabet.length; i++) {
			String textButton = alphabet[i];

			Button add_button = new Button(this);
			add_button.setText(textButton);
			add_button.setTextColor(Color.WHITE);
			add_button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimension(R.dimen.middle_size));
			add_button.setWidth(letterSize);
			add_button.setHeight(letterSize2);
			add_button.setPadding(0, 0, 0, 0);
			add_button.setBackgroundColor(Color.TRANSPARENT);
			LinearLayout.LayoutParams layoutparams2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutparams2.setMargins(1, 1, 1, 1);
			add_button.setLayoutParams(layoutparams2);
			add_button.setOnClickListener(buttonListener2);
			layoutRow.addView(add_button);
			if (counter > maxLetter) {
				lettersPanel2.addView(layoutRow);
				layoutRow = new LinearLayout(this);
				layoutRow.setGravity(Gravity.CENTER);
				layoutRow.setOrientation(LinearLayout.HORIZONTAL);
				layoutparamsRow = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutparamsRow.setMargins(1, 1, 1, 1);
				layoutRow.setLayoutParams(layoutparamsRow);
				counter = 0;
			}
			counter++;

		}
		lettersPanel2.addView(layoutRow);

		// Replaced again so SetSentence starts from an empty line list.
		list = new ArrayList<String>();

		SetSentence();

	}

	/**
	 * Parses the comma list stored per category. An empty string gives an empty list, and the
	 * trailing comma written by ChangeListToString yields no token, so "3,7," becomes [3, 7]. A
	 * non-numeric token throws NumberFormatException.
	 */
	public ArrayList<Integer> ChangeStringToList(String val) {
		ArrayList<Integer> numbers = new ArrayList<Integer>();
		StringTokenizer st = new StringTokenizer(val, ",");
		// iterate through the tokens
		while (st.hasMoreTokens()) {
			// parse each token from string into an Integer
			numbers.add(Integer.parseInt(st.nextToken()));
		}
		return numbers;
	}

	/**
	 * Writes each index followed by a comma, so [3, 7] becomes "3,7,"; an empty list gives "",
	 * which parses back to an empty list.
	 */
	public String ChangeListToString(ArrayList<Integer> numbers) {
		String result = "";
		for (int i = 0; i < numbers.size(); i++) {
			result += String.valueOf(numbers.get(i)) + ",";
		}
		return result;
	}

	/**
	 * Picks a random category and a phrase from its asset file that was not drawn recently, builds
	 * one board cell per character and sorts the cells into up to four rows of 13. It then centres
	 * each row in its sentence panel with blank padding cells. The drawn index is stored at once
	 * under "list" plus the file name, so the history survives across activities.
	 */
	public void SetSentence() throws IOException {

		LinearLayout sentencePanel = findViewById(R.id.SentencePanel);
		sentencePanel.removeAllViews();
		LinearLayout sentencePanel2 = findViewById(R.id.SentencePanel2);
		sentencePanel2.removeAllViews();
		LinearLayout sentencePanel3 = findViewById(R.id.SentencePanel3);
		sentencePanel3.removeAllViews();
		LinearLayout sentencePanel4 = findViewById(R.id.SentencePanel4);
		sentencePanel4.removeAllViews();

		Random rand = new Random();
		int numberTxt = rand.nextInt(words.size());
		String fname = "files/" + words.get(numberTxt).getFileName() + ".txt";
		TextView textCategory = findViewById(R.id.CategoryTextBlock);
		textCategory.setText(words.get(numberTxt).getName());
		// getAssets().open throws an IOException if the file is missing, and that exception
		// propagates out through NewGame.
		InputStream ins = getAssets().open(fname);
		BufferedReader reader = new BufferedReader(new InputStreamReader(ins));
		String line;
		try {
			while ((line = reader.readLine()) != null) {
				list.add(line);
			}
		} finally {
			reader.close();
		}
		int length = list.size();
		String listString = preferences.getString("list"
				+ words.get(numberTxt).getFileName(), "");
		ArrayList<Integer> listRandom = new ArrayList<Integer>();
		// Example: a file of 10 lines with 7 stored indexes reaches 10 - 3 = 7, so the history is
		// cleared and any line may be drawn; with 6 stored, the draw repeats until it hits an
		// index not in the list. With 3 lines or fewer, the history is cleared on every draw.
		int number = random.nextInt(length);
		listRandom = ChangeStringToList(listString);
		if (listRandom.size() >= (length - 3)) {
			listRandom.clear();
		}
		while (listRandom.contains(number)) {
			number = random.nextInt(length);
		}
		listRandom.add(number);

		listString = ChangeListToString(listRandom);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("list" + words.get(numberTxt).getFileName(),
				listString);
		editor.commit();
		// The line is trimmed and upper-cased before layout, so guesses are compared against
		// capital letters.
		word = list.get(number);
		word = word.trim();
		word = word.toUpperCase();
		// buttons gets one slot per non-space character; letterCount serves as the fill index in
		// the loop and is set to the letter total after it.
		buttons = new TextView[LetterCount(word)];
		letterCount = 0;
		rowCount = 0;
		row = 1;

		int idImage2 = getResources().getIdentifier("col", "drawable",
				"betis.carkifelektr");
		int idImage3 = getResources().getIdentifier("col2", "drawable",
				"betis.carkifelektr");
		Bitmap myBitmap2 = ((BitmapDrawable) getResources().getDrawable(
				idImage2)).getBitmap();
		Bitmap myBitmap3 = ((BitmapDrawable) getResources().getDrawable(
				idImage3)).getBitmap();
		Bitmap myNewBitmap2 = Bitmap.createScaledBitmap(myBitmap2, buttonSize,
				buttonSize, true);
		Bitmap myNewBitmap3 = Bitmap.createScaledBitmap(myBitmap3, buttonSize,
				buttonSize, true);

		// Each character becomes a square cell of buttonSize: a space gets only the col2 tile, and
		// any other character gets the col tile with an empty TextView over it, stored in buttons.
		for (int i = 0; i < word.length(); i++) {
			char let = word.charAt(i);
			if (let == ' ') {
				ImageView tileImage = new ImageView(this);
				tileImage.setImageBitmap(myNewBitmap3);
				tileImage.setPadding(0, 0, 0, 0);
				tileImage.setId(i);
				RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				tileImage.setLayoutParams(lp2);

				RelativeLayout cell = new RelativeLayout(this);

				LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				cellParams.setMargins(1, 1, 1, 1);
				cellParams.width = buttonSize;
				cellParams.height = buttonSize;
				cell.setLayoutParams(cellParams);
				cell.addView(tileImage);
				// A cell in a row beyond 4 matches none of these checks, so it never reaches a
				// panel.
				if (row == 1) {
					listb0.add(cell);
				} else if (row == 2) {
					listb1.add(cell);
				} else if (row == 3) {
					listb2.add(cell);
				} else if (row == 4) {
					listb3.add(cell);
				}

				// A space takes one cell; the check below starts a new row when the next word's
				// letters do not fit in the rest of the 26 units, so short words are not split.
				// Example: after a space rowCount is 18, and a 5-letter word needs 10 > 8, so row
				// advances.
				rowCount = rowCount + 2;
				int nextWordCount = WordCount(word, i + 1) * 2;

				// the next word does not fit in the current row
				if (nextWordCount > 26 - rowCount) {
					row++;
					rowCount = 0;
				}
				// Also wraps when the space itself ran past the row width.
				if (rowCount > 26) {
					row++;
					rowCount = 0;
				}
			} else {
				ImageView tileImage = new ImageView(this);
				tileImage.setImageBitmap(myNewBitmap2);
				tileImage.setPadding(0, 0, 0, 0);
				tileImage.setId(i);
				RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				lp2.width = buttonSize;
				lp2.height = buttonSize;
				tileImage.setLayoutParams(lp2);

				buttons[letterCount] = new TextView(this);
				buttons[letterCount].setText(" ");
				buttons[letterCount].setTextColor(Color.BLACK);
				buttons[letterCount].setGravity(Gravity.CENTER);
				buttons[letterCount].setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimension(R.dimen.letter_size));
				buttons[letterCount].setWidth(33);
				buttons[letterCount].setHeight(33);
				lp2 = new RelativeLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				lp2.width = buttonSize;
				lp2.height = buttonSize;
				buttons[letterCount].setLayoutParams(lp2);

				RelativeLayout cell = new RelativeLayout(this);

				LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				cellParams.setMargins(1, 1, 1, 1);
				cellParams.width = buttonSize;
				cellParams.height = buttonSize;
				cell.setLayoutParams(cellParams);
				cell.addView(tileImage);
				cell.addView(buttons[letterCount]);
				if (row == 1) {
					listb0.add(cell);
				} else if (row == 2) {
					listb1.add(cell);
				} else if (row == 3) {
					listb2.add(cell);
				} else if (row == 4) {
					listb3.add(cell);
				}

				rowCount = rowCount + 2;
				letterCount++;
				// A full row of 13 wraps here only if a letter follows. If a space follows, that
				// space is added to this row as a 14th cell, which the placement loop drops, and
				// then it forces the wrap. A word longer than 13 letters is still split across
				// rows.
				if (rowCount > 26 || (rowCount == 26 && WordCount(word, i + 1) > 0)) {
					row++;
					rowCount = 0;
				}
			}
		}
		// The board is ready; letter taps are accepted from here on.
		gameStart = 1;
		letterCount = LetterCount(word);
		// shift rows down so the sentence sits at the bottom of the board
		if (listb3.size() == 0) {
			// The shift happens only once: a two-row phrase ends up in panels 2 and 3, a three-row
			// phrase in panels 2 to 4, and a one-row phrase in panel 2.
			for (int i = 0; i < listb2.size(); i++) {
				listb3.add(listb2.get(i));
			}
			listb2.clear();
			for (int i = 0; i < listb1.size(); i++) {
				listb2.add(listb1.get(i));
			}
			listb1.clear();
			for (int i = 0; i < listb0.size(); i++) {
				listb1.add(listb0.get(i));
			}
			listb0.clear();

		}

		// Padding splits the free cells. For 8 cells sum = 5/2 = 2, giving 2 blanks, 8 cells, 2
		// blanks and one extra blank for 13. For 7 cells it is 3 + 7 + 3. An empty row gets 13
		// blanks from the first loop and nothing else.
		int sum = 13 - listb0.size();
		if (sum != 13) {
			sum = sum / 2;
		}
		int cellCount = 0;

		for (int j = 0; j < sum; j++) {

			Button bt = new Button(this);
			bt.setBackgroundResource(R.drawable.col2);
			LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutparams.setMargins(1, 1, 1, 1);
			layoutparams.width = buttonSize;
			layoutparams.height = buttonSize;
			bt.setLayoutParams(layoutparams);

			sentencePanel.addView(bt);
			cellCount++;
		}

		for (int i = 0; i < listb0.size(); i++) {
			// Only the first 13 cells are attached; cellCount still counts the rest, so no right
			// padding is added after an overfull row.
			if (cellCount < 13) {
				sentencePanel.addView(listb0.get(i));
			}
			cellCount++;

		}
		if (cellCount < 13) {
			for (int j = 0; j < sum; j++) {

				Button bt = new Button(this);
				bt.setBackgroundResource(R.drawable.col2);
				LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutparams.setMargins(1, 1, 1, 1);
				layoutparams.width = buttonSize;
				layoutparams.height = buttonSize;
				bt.setLayoutParams(layoutparams);

				sentencePanel.addView(bt);
				cellCount++;
			}

		}
		// Covers the odd case, where halving the free count leaves one cell open; this blank
		// closes the row at 13.
		if (cellCount < 13) {

			Button bt = new Button(this);
			bt.setBackgroundResource(R.drawable.col2);
			LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutparams.setMargins(1, 1, 1, 1);
			layoutparams.width = buttonSize;
			layoutparams.height = buttonSize;
			bt.setLayoutParams(layoutparams);

			sentencePanel.addView(bt);
		}
		// panel 2
		sum = 13 - listb1.size();
		// Panels 2 to 4 repeat the same centring with listb1, listb2 and listb3.
		if (sum != 13) {
			sum = sum / 2;
		}
		cellCount = 0;

		for (int j = 0; j < sum; j++) {

			Button bt = new Button(this);
			bt.setBackgroundResource(R.drawable.col2);
			LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutparams.setMargins(1, 1, 1, 1);
			layoutparams.width = buttonSize;
			layoutparams.height = buttonSize;
			bt.setLayoutParams(layoutparams);

			sentencePanel2.addView(bt);
			cellCount++;
		}

		for (int i = 0; i < listb1.size(); i++) {
			if (cellCount < 13) {
				sentencePanel2.addView(listb1.get(i));
			}
			cellCount++;

		}
		if (cellCount < 13) {
			for (int j = 0; j < sum; j++) {

				Button bt = new Button(this);
				bt.setBackgroundResource(R.drawable.col2);
				LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutparams.setMargins(1, 1, 1, 1);
				layoutparams.width = buttonSize;
				layoutparams.height = buttonSize;
				bt.setLayoutParams(layoutparams);

				sentencePanel2.addView(bt);
				cellCount++;
			}

		}
		if (cellCount < 13) {

			Button bt = new Button(this);
			bt.setBackgroundResource(R.drawable.col2);
			LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutparams.setMargins(1, 1, 1, 1);
			layoutparams.width = buttonSize;
			layoutparams.height = buttonSize;
			bt.setLayoutParams(layoutparams);

			sentencePanel2.addView(bt);
		}
		// panel 3
		sum = 13 - listb2.size();
		if (sum != 13) {
			sum = sum / 2;
		}
		cellCount = 0;

		for (int j = 0; j < sum; j++) {

			Button bt = new Button(this);
			bt.setBackgroundResource(R.drawable.col2);
			LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutparams.setMargins(1, 1, 1, 1);
			layoutparams.width = buttonSize;
			layoutparams.height = buttonSize;
			bt.setLayoutParams(layoutparams);

			sentencePanel3.addView(bt);
			cellCount++;
		}

		for (int i = 0; i < listb2.size(); i++) {
			if (cellCount < 13) {
				sentencePanel3.addView(listb2.get(i));
			}
			cellCount++;

		}
		if (cellCount < 13) {
			for (int j = 0; j < sum; j++) {

				Button bt = new Button(this);
				bt.setBackgroundResource(R.drawable.col2);
				LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutparams.setMargins(1, 1, 1, 1);
				layoutparams.width = buttonSize;
				layoutparams.height = buttonSize;
				bt.setLayoutParams(layoutparams);

				sentencePanel3.addView(bt);
				cellCount++;
			}

		}
		if (cellCount < 13) {

			Button bt = new Button(this);
			bt.setBackgroundResource(R.drawable.col2);
			LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutparams.setMargins(1, 1, 1, 1);
			layoutparams.width = buttonSize;
			layoutparams.height = buttonSize;
			bt.setLayoutParams(layoutparams);

			sentencePanel3.addView(bt);
		}

		// panel 4
		sum = 13 - listb3.size();
		if (sum != 13) {
			sum = sum / 2;
		}
		cellCount = 0;

		for (int j = 0; j < sum; j++) {

			Button bt = new Button(this);
			bt.setBackgroundResource(R.drawable.col2);
			LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutparams.setMargins(1, 1, 1, 1);
			layoutparams.width = buttonSize;
			layoutparams.height = buttonSize;
			bt.setLayoutParams(layoutparams);

			sentencePanel4.addView(bt);
			cellCount++;
		}

		for (int i = 0; i < listb3.size(); i++) {
			if (cellCount < 13) {
				sentencePanel4.addView(listb3.get(i));
			}
			cellCount++;

		}
		if (cellCount < 13) {
			for (int j = 0; j < sum; j++) {

				Button bt = new Button(this);
				bt.setBackgroundResource(R.drawable.col2);
				LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutparams.setMargins(1, 1, 1, 1);
				layoutparams.width = buttonSize;
				layoutparams.height = buttonSize;
				bt.setLayoutParams(layoutparams);

				sentencePanel4.addView(bt);
				cellCount++;
			}

		}

		if (cellCount < 13) {

			Button bt = new Button(this);
			bt.setBackgroundResource(R.drawable.col2);
			LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutparams.setMargins(1, 1, 1, 1);
			layoutparams.width = buttonSize;
			layoutparams.height = buttonSize;
			bt.setLayoutParams(layoutparams);

			sentencePanel4.addView(bt);
		}

	}

	/**
	 * Counts every character that is not ' ', punctuation included, so "AT AT" gives 4; this is
	 * both the size of buttons and the reveal total that ends a round.
	 */
	private int LetterCount(String word2) {
		int count = 0;
		for (int i = 0; i < word2.length(); i++) {
			char let = word2.charAt(i);
			if (let != ' ') {
				count++;
			}
		}
		return count;
	}

	/**
	 * Returns the length of the run of non-space characters starting at startIndex, or 0 when
	 * startIndex is at a space or past the end; SetSentence uses it to test whether the next word
	 * fits the row.
	 */
	private int WordCount(String word2, int startIndex) {
		int count = 0;
		for (int i = startIndex; i < word2.length(); i++) {
			char let = word2.charAt(i);
			if (let == ' ') {
				break;
			} else {
				count++;
			}
		}
		return count;
	}

	/**
	 * Walks word while guessCount tracks the index among letters, so matches land in the right
	 * box. Example: for "AT AT" and "A", matches at i = 0 and i = 3 fill buttons[0] and
	 * buttons[2], record both in numberGuess, and return 2.
	 */
	private int SearchLetter(String letter) {
		int count = 0;
		int guessCount = 0;
		for (int i = 0; i < word.length(); i++) {
			char let = word.charAt(i);

			if (letter.charAt(0) == let) {
				buttons[guessCount].setText(letter);
				count++;
				numberGuess.add(guessCount);
			}
			if (let != ' ')
				guessCount++;
		}

		return count;
	}

	/**
	 * Returns the segment holding rot modulo 360; for any non-negative rot each angle from 0 to
	 * 359 matches exactly one segment. Example: rot 400 gives 40, which is entry 2 (36–53), worth
	 * 1000.
	 */
	private Money GetMoneyIndex() {
		int rotPosition = rot % 360;
		for (int i = 0; i < moneys.size(); i++) {
			Money mon = moneys.get(i);
			if (mon.getRadius1() <= rotPosition
					&& mon.getRadius2() >= rotPosition) {
				return mon;
			}
		}
		return null;
	}

	/**
	 * Same lookup for a candidate angle, so wheelClick can test where a spin would stop before
	 * animating it.
	 */
	private Money GetMoneyIndexCheck(int rotPosition2) {
		int rotPosition = rotPosition2 % 360;
		for (int i = 0; i < moneys.size(); i++) {
			Money mon = moneys.get(i);
			if (mon.getRadius1() <= rotPosition
					&& mon.getRadius2() >= rotPosition) {
				return mon;
			}
		}
		return null;
	}

	private boolean Contains(String[] vowels2, String string) {
		boolean result = false;
		for (int i = 0; i < vowels2.length; i++) {
			if (vowels2[i] == string) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Spins the wheel by 500 to 1499 degrees, re-rolling any landing on the zero segment until the
	 * stored bankruptCounter exceeds 10, then animates from rot to the new angle. Scoring waits
	 * for the animation end, and lockWheel blocks further spins in between.
	 */
	public void wheelClick(View v) {
		if (lockWheel)
			return;
		if (preferences.getInt(SOUND, 1) == 1) {
			if (mp != null) {
				mp.reset();
				mp.release();
			}
			mp = MediaPlayer.create(this, R.raw.wheel);
			mp.start();
		}
		lockWheel = true;

		// get wheels length
		int newRot = random.nextInt(1000) + 500;

		// bankrupt is allowed only after more than 10 spins
		boolean canLand = false;
		// The counter persists across rounds and activities. Example: a stored 4 becomes 5 and the
		// loop re-rolls any landing on 0; a stored 10 becomes 11, so this spin may land on 0.
		int bankruptCounter = preferences.getInt("bankruptCounter", 0);
		if (bankruptCounter > 10)
			canLand = true;
		bankruptCounter++;
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("bankruptCounter", bankruptCounter);
		editor.commit();
		// rot and newRot are both non-negative here, so GetMoneyIndexCheck always finds a segment
		// to read points from.
		while (canLand == false) {
			int m = GetMoneyIndexCheck(rot + newRot).getPoints();
			if (m != 0 || bankruptCounter > 10) {
				canLand = true;
			} else {
				newRot = random.nextInt(1000) + 500;
			}

		}
		// Resets only when this spin will land on 0, so through non-zero spins the counter keeps
		// growing past 10.
		if (bankruptCounter > 10
				&& GetMoneyIndexCheck(rot + newRot).getPoints() == 0) {
			editor = preferences.edit();
			editor.putInt("bankruptCounter", 0);
			editor.commit();

		}

		ImageView wheel = findViewById(R.id.image);
		// Rotates about the image centre, and fill-after keeps the wheel at the end angle. rot is
		// updated before the animation starts, so onAnimationEnd reads the final angle.
		RotateAnimation rotateAnimation = new RotateAnimation(rot, rot + newRot,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(3500);
		rotateAnimation.setInterpolator(new DecelerateInterpolator(2));
		rotateAnimation.setFillEnabled(true);
		rotateAnimation.setFillAfter(true);
		rot = rot + newRot;
		Animation.AnimationListener mListener = new Animation.AnimationListener() {

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {

			}

			// On 0 the player loses any positive round score and the turn passes. Otherwise the
			// segment value is shown and the guessing keyboard opens with isLetterLock cleared.
			@Override
			public void onAnimationEnd(Animation animation) {

				// get money
				int landedPoints = 0;
				Money landed = GetMoneyIndex();
				if (landed != null)
					landedPoints = landed.getPoints();

				int idImage2 = getResources().getIdentifier("kropa", "drawable",
						"betis.carkifelektr");
				Bitmap kropa = ((BitmapDrawable) getResources().getDrawable(
						idImage2)).getBitmap();
				// Turn-marker dot, rebuilt at this size on every turn change.
				Bitmap kropa2 = Bitmap.createScaledBitmap(kropa,
						(measuredWidth - 100) / 20,
						(measuredWidth - 100) / 20, true);

				if (landedPoints == 0) {
					TextView wheelText = findViewById(R.id.LastMoney);
					wheelText.setText(R.string.bankrutText);
					if (preferences.getInt("turn", 1) == 1) {
						// A negative round score is kept; only gains are wiped.
						if (pointsRound1 > 0) {
							pointsRound1 = 0;
						}
						TextView text = findViewById(R.id.Player1RoundScore);
						text.setText(String.valueOf(pointsRound1));
						SharedPreferences.Editor editor = preferences.edit();
						editor.putInt("turn", 2);
						editor.commit();
						TextView view2 = findViewById(R.id.Player2Name);
						view2.setTextAppearance(TwoActivity.this,
								R.style.CustomColorTextBlock);
						TextView p1Name = findViewById(R.id.Player1Name);
						p1Name.setTextColor(Color.WHITE);

						ImageView kropaView = findViewById(R.id.TurnImage);
						kropaView.setImageBitmap(null);
						ImageView kropaView2 = findViewById(R.id.TurnImage2);
						kropaView2.setImageBitmap(kropa2);

					} else {
						if (pointsRound2 > 0) {
							pointsRound2 = 0;
						}
						TextView text = findViewById(R.id.Player2RoundScore);
						text.setText(String.valueOf(pointsRound2));
						SharedPreferences.Editor editor = preferences.edit();
						editor.putInt("turn", 1);
						editor.commit();
						TextView view = findViewById(R.id.Player1Name);
						view.setTextAppearance(TwoActivity.this,
								R.style.CustomColorTextBlock);
						TextView p2Name = findViewById(R.id.Player2Name);
						p2Name.setTextColor(Color.WHITE);

						ImageView kropaView = findViewById(R.id.TurnImage);
						kropaView.setImageBitmap(kropa2);

						ImageView kropaView2 = findViewById(R.id.TurnImage2);
						kropaView2.setImageBitmap(null);

					}

					// Unlocked for the next player; after a scoring landing the wheel stays locked
					// until a miss or wheelButtonClick.
					lockWheel = false;
					if (preferences.getInt(SOUND, 1) == 1) {
						if (mp != null) {
							mp.reset();
							mp.release();
						}
						mp = MediaPlayer.create(TwoActivity.this, R.raw.error);
						mp.start();
					}

				} else {
					TextView wheelText = findViewById(R.id.LastMoney);
					wheelText.setText(String.valueOf(landedPoints));
					LinearLayout linear = findViewById(R.id.WheelPanel);
					// Opens consonant picking for one letter; buttonListener locks it again after
					// that pick.
					isLetterLock = false;

					LinearLayout panel = findViewById(R.id.LettersPanel);
					TextView text = findViewById(R.id.WheelText);
					panel.setVisibility(View.VISIBLE);
					text.setVisibility(View.GONE);
					linear.setVisibility(View.GONE);
					Button button = findViewById(R.id.AnswerButton);
					button.setVisibility(View.VISIBLE);
				}
				// This value is what each found consonant earns in buttonListener; after a zero
				// landing it is 0.
				if (GetMoneyIndex() != null)
					pointsLast = GetMoneyIndex().getPoints();
				// Keeps rot small; the next RotateAnimation starts from this equivalent angle, so
				// the wheel does not visibly jump.
				rot = rot % 360;
			}
		};

		rotateAnimation.setAnimationListener(mListener);
		wheel.startAnimation(rotateAnimation);

	}

	/**
	 * Handles the guessing keyboard. A consonant is taken only after a scoring spin, while a vowel
	 * costs 200 of the current round score and needs no spin. Consonants add pointsLast per
	 * occurrence found; revealing every letter ends the round and banks the score, while a miss
	 * passes the turn.
	 */
	private View.OnClickListener buttonListener = new View.OnClickListener() {
		public void onClick(View v) {

			// Taps made before SetSentence finishes or after the round ends are ignored.
			if (gameStart == 1) {
				gamesActive = 1;

				// Buttoninformation
				Button b = (Button) v;
				String text = b.getText().toString();

				// variables
				int guess = 0;
				boolean canTake = false;
				boolean isVowel = false;
				// Disabling the button makes each letter pickable once per round, so howMany never
				// counts the same positions twice.
				if (isLetterLock == false && !Contains(vowels, text)) {
					b.setEnabled(false);
					b.setTextColor(Color.GRAY);
					guess = SearchLetter(text);
					// Locks consonants again: the next one needs another spin, though the player
					// may still buy a vowel or answer.
					isLetterLock = true;
					Button wheelButton = findViewById(R.id.WheelButton);
					wheelButton.setVisibility(View.VISIBLE);
					canTake = true;
				} else if (isLetterLock == true && !Contains(vowels, text)) { // spółgłoska bez zakręcenia kołem
					AlertDialog.Builder adb = new AlertDialog.Builder(
							TwoActivity.this);
					adb.setTitle("");
					adb.setMessage(getResources().getString(
							R.string.buyVowelText));
					adb.setPositiveButton(
							getResources().getString(R.string.okText),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					adb.create().show();
				} else if (Contains(vowels, text)) { // wybrano samogłoskę
					isVowel = true;
					int points = preferences.getInt("turn", 1) == 1 ? pointsRound1
							: pointsRound2;
					// The current player needs at least 200 in the round; with 150, for example,
					// vowelError is shown and nothing changes.
					if (points < 200) {
						AlertDialog.Builder adb = new AlertDialog.Builder(
								TwoActivity.this);
						adb.setTitle("");
						adb.setMessage(getResources().getString(
								R.string.vowelError));
						adb.setPositiveButton(
								getResources().getString(R.string.okText),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						adb.create().show();
					} else { // kupno samogłoski

						// change vowel price
						guess = 0;
						// The cost is charged before the search, so a vowel that is not in the
						// phrase still costs 200.
						if (preferences.getInt("turn", 1) == 1) {
							pointsRound1 = pointsRound1 - 200;
						} else {
							pointsRound2 = pointsRound2 - 200;
						}
						TextView p1Score = findViewById(R.id.Player1RoundScore);
						TextView p2Score = findViewById(R.id.Player2RoundScore);
						p1Score.setText(String.valueOf(pointsRound1));
						p2Score.setText(String.valueOf(pointsRound2));

						b.setEnabled(false);
						b.setTextColor(Color.GRAY);
						guess = SearchLetter(text);
						isLetterLock = true;
						Button wheelButton = findViewById(R.id.WheelButton);
						wheelButton.setVisibility(View.VISIBLE);
						canTake = true;
					}
				}

				// canTake is true only when a letter was actually used, so taps that only show a
				// dialog never reach scoring.
				if (guess > 0 && canTake == true) {
					howMany = howMany + guess;
					String noun = " " + getResources().getString(R.string.twoText);
					if (guess == 1) {
						noun = " " + getResources().getString(R.string.oneText);
					}

					// wysłanie wiadomości o trafionej literze
					TextView wheelText = findViewById(R.id.LastMoney);
					wheelText
							.setText(getResources().getString(R.string.letterText)
									+ " '"
									+ text
									+ "' "
									+ getResources().getString(
											R.string.containsLetterText)
									+ " "
									+ String.valueOf(guess) + noun);

					// wysłanie informacji o punktach (samogłoski nie dają punktów)
					if (!isVowel) {
						if (preferences.getInt("turn", 1) == 1) {
							// Example: after landing on 500, a letter found twice raises the round
							// score by 1000.
							pointsRound1 = pointsRound1 + (pointsLast * guess);
							TextView p1Score = findViewById(R.id.Player1RoundScore);

							p1Score.setText(String.valueOf(pointsRound1));
						} else {
							pointsRound2 = pointsRound2 + (pointsLast * guess);
							TextView p2Score = findViewById(R.id.Player2RoundScore);

							p2Score.setText(String.valueOf(pointsRound2));
						}
					}

					// odtwarzanie dźwięku
					if (preferences.getInt(SOUND, 1) == 1) {
						if (mp != null) {
							mp.reset();
							mp.release();
						}
						mp = MediaPlayer.create(TwoActivity.this,
								R.raw.successletter);
						mp.start();
					}
				}

				// Checked after every tap; once every letter position is revealed, the round ends
				// in favour of the current player, without the answer bonus.
				if (howMany == letterCount) {
					gameStart = 0;
					gamesActive = 0;
					lockTimer = true;
					if (preferences.getInt("turn", 1) == 1) {
						// A negative round score is banked as zero.
						if (pointsRound1 < 0) {
							pointsRound1 = 0;
						}
						RemovePanel();

						int points = preferences.getInt("points1", 0);

						points += pointsRound1;
						SharedPreferences.Editor editor = preferences.edit();
						editor.putInt("points1", points);
						editor.commit();
						// The stored turn flips, so the next round started through NewGameClick
						// opens with the other player.
						playerTurn = 2;
						SharedPreferences.Editor editor2 = preferences.edit();
						editor2.putInt("turn", 2);
						editor2.commit();

						if (preferences.getInt(SOUND, 1) == 1) {
							if (mp != null) {
								mp.reset();
								mp.release();
							}
							mp = MediaPlayer.create(TwoActivity.this,
									R.raw.winphrase);
							mp.start();
						}

						message1 = name1 + getResources().getString(R.string.twoPlayerswin);
						message2 = getResources().getString(R.string.pointsText) + " " + String.valueOf(pointsRound1);
					} else {
						if (pointsRound2 < 0) {
							pointsRound2 = 0;
						}
						RemovePanel();

						int points = preferences.getInt("points2", 0);

						points += pointsRound2;
						SharedPreferences.Editor editor = preferences.edit();
						editor.putInt("points2", points);
						editor.commit();
						playerTurn = 1;
						SharedPreferences.Editor editor2 = preferences.edit();
						editor2.putInt("turn", 1);
						editor2.commit();

						if (preferences.getInt(SOUND, 1) == 1) {
							if (mp != null) {
								mp.reset();
								mp.release();
							}
							mp = MediaPlayer.create(TwoActivity.this,
									R.raw.winphrase);
							mp.start();
						}

						message1 = name2 + getResources().getString(R.string.twoPlayerswin);
						message2 = getResources().getString(R.string.pointsText) + " " + String.valueOf(pointsRound2);
					}
					maybeShowAd();
				} else {
					// The answer button stays available while letters remain hidden.
					Button answerButton = findViewById(R.id.AnswerButton);
					answerButton.setVisibility(View.VISIBLE);
				}
				// A miss ends the turn: the wheel panel returns, the wheel is unlocked, and the
				// stored turn, name highlight and dot move to the other player.
				if (guess == 0 && canTake == true) {
					TextView wheelText = findViewById(R.id.LastMoney);
					wheelText
							.setText(getResources().getString(R.string.letterError)
									+ " '"
									+ text
									+ "' "
									+ getResources().getString(
											R.string.letterError2));
					Button wheelButton = findViewById(R.id.WheelButton);
					wheelButton.setVisibility(View.GONE);
					Button answerButton = findViewById(R.id.AnswerButton);
					answerButton.setVisibility(View.GONE);
					LinearLayout wheelPanel = findViewById(R.id.WheelPanel);
					wheelPanel.setVisibility(View.VISIBLE);
					LinearLayout lettersPanel = findViewById(R.id.LettersPanel);
					lettersPanel.setVisibility(View.GONE);

					TextView textWheel = findViewById(R.id.WheelText);
					textWheel.setVisibility(View.VISIBLE);
					lockWheel = false;
					if (preferences.getInt(SOUND, 1) == 1) {
						if (mp != null) {
							mp.reset();
							mp.release();
						}
						mp = MediaPlayer.create(TwoActivity.this, R.raw.error);
						mp.start();
					}

					int idImage2 = getResources().getIdentifier("kropa",
							"drawable", "betis.carkifelektr");
					Bitmap kropa = ((BitmapDrawable) getResources()
							.getDrawable(idImage2)).getBitmap();
					Bitmap kropa2 = Bitmap.createScaledBitmap(kropa,
							(measuredWidth - 100) / 20,
							(measuredWidth - 100) / 20, true);

					if (preferences.getInt("turn", 1) == 1) { // gracz 2 w kolo
						SharedPreferences.Editor editor = preferences.edit();
						editor.putInt("turn", 2);
						editor.commit();

						TextView view2 = findViewById(R.id.Player2Name);
						view2.setTextAppearance(TwoActivity.this,
								R.style.CustomColorTextBlock);
						TextView p1Name = findViewById(R.id.Player1Name);
						p1Name.setTextColor(Color.WHITE);

						ImageView kropaView = findViewById(R.id.TurnImage);
						kropaView.setImageBitmap(null);
						ImageView kropaView2 = findViewById(R.id.TurnImage2);
						kropaView2.setImageBitmap(kropa2);

					} else { // gracz 1 w kolo
						SharedPreferences.Editor editor = preferences.edit();
						editor.putInt("turn", 1);
						editor.commit();

						TextView view = findViewById(R.id.Player1Name);
						view.setTextAppearance(TwoActivity.this,
								R.style.CustomColorTextBlock);
						TextView p2Name = findViewById(R.id.Player2Name);
						p2Name.setTextColor(Color.WHITE);

						ImageView kropaView = findViewById(R.id.TurnImage);
						kropaView.setImageBitmap(kropa2);

						ImageView kropaView2 = findViewById(R.id.TurnImage2);
						kropaView2.setImageBitmap(null);

					}

				}
			}

		}

	}; // end button listener

	/**
	 * Lets the current player spin again after a found letter by hiding the keyboard and answer
	 * button and unlocking the wheel. isLetterLock was already set by the guess, so consonants
	 * stay locked until the spin lands.
	 */
	public void wheelButtonClick(View v) {

		LinearLayout panel = findViewById(R.id.LettersPanel);
		LinearLayout wheelPanel = findViewById(R.id.WheelPanel);
		TextView textWheel = findViewById(R.id.WheelText);
		Button wheelButton = findViewById(R.id.WheelButton);

		panel.setVisibility(View.GONE);
		wheelPanel.setVisibility(View.VISIBLE);
		textWheel.setVisibility(View.VISIBLE);
		wheelButton.setVisibility(View.GONE);
		Button answerButton = findViewById(R.id.AnswerButton);
		answerButton.setVisibility(View.GONE);
		lockWheel = false;
	}

	/**
	 * Switches to the answer keyboard, snapshots the board into phrase, and points
	 * letterNumberCurrent at the first hidden letter. answerCount is not reset here; UndoPhrase
	 * resets it after a wrong answer.
	 */
	public void answerButtonClick(View v) {

		LinearLayout lettersPanel = findViewById(R.id.LettersPanel);
		LinearLayout lettersPanel2 = findViewById(R.id.LettersPanel2);
		lettersPanel.setVisibility(View.GONE);
		lettersPanel2.setVisibility(View.VISIBLE);
		Button answerButton = findViewById(R.id.AnswerButton);
		answerButton.setVisibility(View.GONE);
		Button okAnswerButton = findViewById(R.id.OKAnswerButton);
		okAnswerButton.setVisibility(View.VISIBLE);
		Button backButton = findViewById(R.id.BackButton);
		backButton.setVisibility(View.VISIBLE);

		Button wheelButton = findViewById(R.id.WheelButton);
		wheelButton.setVisibility(View.GONE);

		TextView wheelText = findViewById(R.id.LastMoney);
		wheelText.setText(R.string.answerMessage);
		letterNumberCurrent = 0;
		phrase = "";
		// One char per letter box: the revealed letter, or ' ' where it is still hidden. Example:
		// the word "KAT" with only A shown gives " A ", so the cursor starts at 0.
		for (int i = 0; i < buttons.length; i++) {
			phrase += buttons[i].getText().toString();
		}
		// move to the first blank position
		char c = phrase.charAt(0);
		int a = 0;
		while (c != ' ') {
			a++;
			c = phrase.charAt(a);
		}
		letterNumberCurrent = a;
		phraseAnswer = "";

	}

	/**
	 * Checks the typed answer. A correct answer ends the round like a full reveal and adds a 1000
	 * bonus to the stored total. A wrong answer undoes the typed letters, takes 200 from the
	 * player's round score and passes the turn with the wheel unlocked.
	 */
	public void okAnswerButtonClick(View v) {
		Button okAnswerButton = findViewById(R.id.OKAnswerButton);
		okAnswerButton.setVisibility(View.GONE);
		Button backButton = findViewById(R.id.BackButton);
		backButton.setVisibility(View.GONE);
		LinearLayout lettersPanel2 = findViewById(R.id.LettersPanel2);
		lettersPanel2.setVisibility(View.GONE);
		if (CheckPhrase() == 1) {
			// dobra jest fraza
			gameStart = 0;
			gamesActive = 0;
			lockTimer = true;
			if (preferences.getInt("turn", 1) == 1) { // 1 gracz kończy rundę
				if (pointsRound1 < 0) {
					pointsRound1 = 0;
				}
				RemovePanel();

				int points = preferences.getInt("points1", 0);

				points += pointsRound1;
				SharedPreferences.Editor editor = preferences.edit();
				// Example: a stored total of 3000 and a round score of 1200 give 3000 + 1200 +
				// 1000 = 5200.
				editor.putInt("points1", points + 1000);
				editor.commit();
				playerTurn = 2;
				SharedPreferences.Editor editor2 = preferences.edit();
				editor2.putInt("turn", 2);
				editor2.commit();

				if (preferences.getInt(SOUND, 1) == 1) {
					if (mp != null) {
						mp.reset();
						mp.release();
					}
					mp = MediaPlayer.create(TwoActivity.this, R.raw.winphrase);
					mp.start();
				}

				message1 = name1 + getResources().getString(R.string.twoPlayerswin);
				message2 = getResources().getString(R.string.pointsText) + " " + String.valueOf(pointsRound1) + "\n"
						+ getResources().getString(R.string.bonusText) + " 1000";
			} else {
				if (pointsRound2 < 0) {
					pointsRound2 = 0;
				}
				RemovePanel();

				int points = preferences.getInt("points2", 0);

				points += pointsRound2;
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("points2", points + 1000);
				editor.commit();
				playerTurn = 1;
				SharedPreferences.Editor editor2 = preferences.edit();
				editor2.putInt("turn", 1);
				editor2.commit();

				if (preferences.getInt(SOUND, 1) == 1) {
					if (mp != null) {
						mp.reset();
						mp.release();
					}
					mp = MediaPlayer.create(TwoActivity.this, R.raw.winphrase);
					mp.start();
				}

				message1 = name2 + getResources().getString(R.string.twoPlayerswin);
				message2 = getResources().getString(R.string.pointsText) + " " + String.valueOf(pointsRound2)
						+ "\nBonus: 1000";
			}
			maybeShowAd();
		} else {
			// fraza nie zgadza się
			UndoPhrase();
			int idImage2 = getResources().getIdentifier("kropa", "drawable",
					"betis.carkifelektr");
			Bitmap kropa = ((BitmapDrawable) getResources().getDrawable(
					idImage2)).getBitmap();
			Bitmap kropa2 = Bitmap.createScaledBitmap(kropa,
					(measuredWidth - 100) / 20, (measuredWidth - 100) / 20,
					true);

			if (preferences.getInt("turn", 1) == 1) { // gracz 2 w kolo
				// No floor here: a round score of 100 becomes -100, which is banked as 0 if this
				// player later wins the round.
				pointsRound1 = pointsRound1 - 200;
				TextView text = findViewById(R.id.Player1RoundScore);
				text.setText(String.valueOf(pointsRound1));
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("turn", 2);
				editor.commit();

				TextView view2 = findViewById(R.id.Player2Name);
				view2.setTextAppearance(TwoActivity.this,
						R.style.CustomColorTextBlock);
				TextView p1Name = findViewById(R.id.Player1Name);
				p1Name.setTextColor(Color.WHITE);

				ImageView kropaView = findViewById(R.id.TurnImage);
				kropaView.setImageBitmap(null);
				ImageView kropaView2 = findViewById(R.id.TurnImage2);
				kropaView2.setImageBitmap(kropa2);

			} else { // gracz 1 w kolo
				pointsRound2 = pointsRound2 - 200;
				TextView text = findViewById(R.id.Player2RoundScore);
				text.setText(String.valueOf(pointsRound2));
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("turn", 1);
				editor.commit();

				TextView view = findViewById(R.id.Player1Name);
				view.setTextAppearance(TwoActivity.this,
						R.style.CustomColorTextBlock);
				TextView p2Name = findViewById(R.id.Player2Name);
				p2Name.setTextColor(Color.WHITE);

				ImageView kropaView = findViewById(R.id.TurnImage);
				kropaView.setImageBitmap(kropa2);

				ImageView kropaView2 = findViewById(R.id.TurnImage2);
				kropaView2.setImageBitmap(null);

			}

			if (preferences.getInt(SOUND, 1) == 1) {
				if (mp != null) {
					mp.reset();
					mp.release();
				}
				mp = MediaPlayer.create(TwoActivity.this, R.raw.error);
				mp.start();
			}

			AlertDialog.Builder adb = new AlertDialog.Builder(TwoActivity.this);
			adb.setTitle(getResources().getString(R.string.answerError));
			adb.setMessage("-200 points");
			adb.setPositiveButton(
					getResources().getString(R.string.okText),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			adb.create().show();
			LinearLayout wheelPanel = findViewById(R.id.WheelPanel);
			wheelPanel.setVisibility(View.VISIBLE);

			TextView textWheel = findViewById(R.id.WheelText);
			textWheel.setVisibility(View.VISIBLE);

			Button wheelButton = findViewById(R.id.WheelButton);
			// Only the spin-again button is hidden; the wheel panel now waits for the next
			// player's spin.
			wheelButton.setVisibility(View.GONE);

			lockWheel = false;
			TextView wheelText = findViewById(R.id.LastMoney);
			wheelText.setText("");
		}
	}

	/**
	 * Walks word with phpos over letter boxes and anpos over typed letters; each box that was
	 * blank in phrase must match the next typed letter. It returns 1 on a full match, and 0 on the
	 * first mismatch or when the typed text runs out. Example: word "KAT", phrase " A " and answer
	 * "KT" give 1, while "KX" gives 0.
	 */
	private int CheckPhrase() {
		int phpos = 0;
		int anpos = 0;
		char let;
		for (int i = 0; i < word.length(); i++) {
			let = word.charAt(i);

			if (phrase.length() <= phpos) {
				return 0;
			}

			// blank positions must match the typed answer
			if (let != ' ' && phrase.charAt(phpos) == ' ') {
				if (phraseAnswer.length() <= anpos) {
					return 0;
				} else if (phraseAnswer.charAt(anpos) != let) {
					return 0;
				}
				anpos++;
			}
			if (let != ' ')
				phpos++;
		}

		return 1;
	}

	/**
	 * Puts every letter box back to its state before answering: revealed guesses from numberGuess
	 * get their letter back and the rest go blank. For a space, the blank is written to the next
	 * letter's box, which the following iteration then sets again.
	 */
	private void UndoPhrase() {

		int guessCount = 0;
		for (int i = 0; i < word.length(); i++) {
			char let = word.charAt(i);
			if (let != ' ' && numberGuess.contains(guessCount)) {
				buttons[guessCount].setText(String.valueOf(let));
			} else {
				buttons[guessCount].setText(" ");
			}
			if (let != ' ')
				guessCount++;
		}

		answerCount = 0;
	}

	/**
	 * Removes the last typed answer letter by stepping back from letterNumberCurrent to the
	 * nearest blank position in phrase, stopping at 0, and clearing that box. Example: with phrase
	 * "A  T" and both blanks typed, the cursor is 4; back moves it to 3, which is 'T', then to 2,
	 * clears box 2 and leaves the cursor at 2.
	 */
	public void backButtonClick(View v) {
		if (answerCount > 0) {
			phraseAnswer = phraseAnswer.substring(0, phraseAnswer.length() - 1);
			letterNumberCurrent--;
			int value = letterNumberCurrent;
			while (value > 0) {
				if (phrase.charAt(value) == ' ')
					break;
				value--;
			}
			buttons[value].setText(" ");
			letterNumberCurrent = value;
			answerCount--;
			Button button = findViewById(R.id.BackButton);
			if (answerCount == 0) {
				button.setEnabled(false);
			}
		}

	}

	/**
	 * Types one answer letter into the box at letterNumberCurrent, appends it to phraseAnswer, and
	 * moves the cursor to the next blank in phrase or to phrase.length, after which taps are
	 * ignored. Example: with phrase "A  T" and the cursor at 1, typing K fills box 1 and moves to
	 * 2; typing L fills box 2 and moves to 4.
	 */
	private View.OnClickListener buttonListener2 = new View.OnClickListener() {
		public void onClick(View v) {
			if (letterNumberCurrent < buttons.length) {
				answerCount++;
				Button b = (Button) v;
				String letter = b.getText().toString();
				phraseAnswer += letter;
				buttons[letterNumberCurrent].setText(letter);
				// move to the next blank position
				boolean nextExist = true;
				while (nextExist == true) {
					letterNumberCurrent++;
					if (letterNumberCurrent < phrase.length()
							&& phrase.charAt(letterNumberCurrent) != ' ') {
						continue;
					} else {
						nextExist = false;
					}
				}
				Button button = findViewById(R.id.BackButton);
				button.setEnabled(true);
			}
		}
	};

	/**
	 * Asks for confirmation instead of leaving at once: Yes opens MainActivity with CLEAR_TOP and
	 * finishes this activity, No only closes the dialog. The current round score is not banked.
	 */
	@Override
	public void onBackPressed() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(
				R.string.endQuestion));
		builder.setMessage(
				getResources().getString(R.string.endQuestion2));
		builder.setPositiveButton(
				getResources().getString(R.string.yesText),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(TwoActivity.this,
								MainActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivityForResult(intent, 0);
						finish();
					}
				});
		builder.setNegativeButton(
				getResources().getString(R.string.noText),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();

	}

	/**
	 * Releases the last sound player so its resources go with the activity.
	 */
	@Override
	protected void onDestroy() {
		if (mp != null)
			mp.release();
		super.onDestroy();
	}

}
