/*
 * Runs one timed game of spinning a wheel and guessing a hidden phrase. onCreate sizes everything
 * from the screen, starts a one-second Timer whose ticks are posted to the UI thread, and calls
 * NewGame, which builds two keyboards and lets SetSentence lay out a phrase from a random category
 * asset. A spin in wheelClick lands on a sector of moneys; a points sector unlocks one consonant
 * in buttonListener, vowels cost 200, and answerButtonClick opens buttonListener2 for typing the
 * rest. Shared fields (word, buttons, numberGuess, phrase, phraseAnswer) carry the game between
 * handlers. A full reveal, a correct answer or the clock running out writes scores to
 * SharedPreferences, then maybeShowAd leads to CreateForm.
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
import android.graphics.drawable.Drawable;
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
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

public class TimeActivity extends Activity {
    /**
     * Set only by a successful load and cleared after the ad is dismissed or fails to show, so a
     * non-null value means an ad ready to be shown once.
     */
    InterstitialAd mInterstitialAd;
    /**
     * One TextView per non-space character of word, in order; spaces get no entry, so index i is
     * the i-th letter with spaces skipped, the numbering that SearchLetter, StopGame, UndoPhrase
     * and CheckPhrase all use.
     */
    TextView[] buttons;
    int x, y;
    String word = null;
    /**
     * Tile indexes revealed by letter guesses; UndoPhrase keeps these letters and blanks every
     * other tile after a wrong answer.
     */
    ArrayList<Integer> numberGuess = new ArrayList<Integer>();
    /**
     * During layout in SetSentence, letterCount is the next tile index and rowCount the filled
     * width of the current row at 2 per cell; afterwards letterCount holds the number of tiles,
     * which buttonListener compares with howMany to detect a full reveal.
     */
    int letterCount = 0, rowCount = 0;
    /**
     * row is the layout row 1 to 4; rot is the wheel angle in degrees, grown by each spin and cut
     * back to 0 to 359 when the spin ends; minuteCount and timeCount are the minutes and seconds
     * left. With 3 and 0, the first tick, which runs at once, shows 02:59.
     */
    int row = 1, rot = 0, timeCount = 0, minuteCount = 3, hourCount = 0, countSec = 0, seconds = 0;
    /**
     * True from the start of a spin until the turn returns to the wheel (a minute sector,
     * bankrupt, a missed letter, wheelButtonClick or a wrong answer), so wheelClick ignores taps
     * in between.
     */
    boolean lockWheel = false;
    /**
     * Once true the tick does nothing; every game end sets it together with myTimer.cancel().
     */
    boolean lockTimer = false;
    /**
     * listb0 to listb3 collect the tile cells for rows 1 to 4 in reading order, before SetSentence
     * centres them in the four sentence panels.
     */
    ArrayList<RelativeLayout> listb1 = new ArrayList<RelativeLayout>();
    ArrayList<RelativeLayout> listb2 = new ArrayList<RelativeLayout>();
    ArrayList<RelativeLayout> listb3 = new ArrayList<RelativeLayout>();
    ArrayList<RelativeLayout> listb0 = new ArrayList<RelativeLayout>();
    private Timer myTimer;
    Random random = new Random();
    /**
     * These are the positions in alphabet of A, E, I, İ, O, Ö, U and Ü. They are used only to
     * tint those keys yellow, so they must be updated whenever alphabet is reordered.
     */
    List<Integer> vowelList = Arrays.asList(0, 5, 10, 11, 17, 18, 25, 26);
    /**
     * Twenty sector values; entry i covers wheel angles from 18i to 18i+17. Besides scores, -1
     * takes a minute away, 0 is bankrupt and 1 adds a minute, as onAnimationEnd decides.
     */
    List<Integer> points;
    String[] alphabet, vowels;
    /**
     * gameStart is 1 only while a phrase is laid out and not yet won, and the first keyboard
     * ignores taps otherwise; howMany counts tiles revealed by guesses.
     */
    int gameStart = 0, gamesActive = 0, howMany = 0, state = 0;
    /**
     * False only after a spin lands on a points sector; one consonant pick sets it back to true.
     */
    boolean isLetterLock = true;
    /**
     * Lines of the chosen category file, filled by SetSentence; the chosen line becomes word.
     */
    ArrayList<String> list = new ArrayList<String>();
    ArrayList<Word> words = new ArrayList<Word>();
    ArrayList<Money> moneys = new ArrayList<Money>();
    /**
     * pointsRound is this game's score, pointsLast the value of the last sector landed on, which
     * each found consonant multiplies; pointsTotal is the stored total shown when the game starts.
     */
    int pointsRound = 0, pointsTotal = 0, pointsLast = 0;
    public boolean openExitMessage = false, cancelExitMessage = false;
    /**
     * answerCount is how many letters have been typed in answer mode; letterNumberCurrent is the
     * tile index the next typed letter goes to.
     */
    public int answerCount = 0, letterNumberCurrent = 0;
    /**
     * phrase snapshots the tile texts when answer mode opens, one character per tile with a space
     * for each blank; phraseAnswer holds the typed letters in order.
     */
    String phrase = "", phraseAnswer = "";
    /**
     * Screen size in pixels and the sizes onCreate derives from it; buttonSize is the side of one
     * phrase tile, letterSize and letterSize2 the width and height of a keyboard key.
     */
    private int measuredWidth = 0, measuredHeight = 0, letterSize = 0, letterSize2 = 0, buttonSize = 0;
    /**
     * A single player shared by all sounds; each new sound resets and releases the previous one
     * first.
     */
    MediaPlayer mp = null;
    String message1 = "", message2 = "";
    private MobileAdsConsentManager mobileAdsConsentManager;
    /**
     * Preferences file named by SOUND; besides the sound switch under the same key (1, the
     * default, means on) it holds the score total, win and lose counts, the top three scores, the
     * spin counters, the ad counter and the per-category history.
     */
    private SharedPreferences preferences;
    private static final String SOUND = "sound";

    /**
     * Runs once per second on the UI thread. It counts seconds down, borrowing a minute when
     * seconds reach 0, so 01:00 becomes 00:59; at 00:00 it calls StopGame, which sets lockTimer,
     * so later ticks do nothing.
     */
    private Runnable Timer_Tick = new Runnable() {
        public void run() {
            if (!lockTimer) {
                countSec++;
                if (timeCount > 0)
                    timeCount--;
                else if (timeCount == 0 && minuteCount > 0) {
                    timeCount = 59;
                    minuteCount--;
                } else
                    StopGame();

                TextView timeView = findViewById(R.id.TimeText);
                // Clearing the view first makes clockText start from an empty string.
                timeView.setText("");
                String clockText = timeView.getText().toString();
                // Pads both fields to two digits, e.g. minuteCount 2 and timeCount 5 give 02:05.
                if (minuteCount < 10)
                    clockText = clockText + "0";
                clockText = clockText + String.valueOf(minuteCount);
                clockText = clockText + ":";
                if (timeCount < 10)
                    clockText = clockText + "0";
                clockText = clockText + String.valueOf(timeCount);
                timeView.setText(clockText);
            }
        }
    };

    private void TimerMethod() {
        //This method is called directly by the timer
        //and runs in the same thread as the timer.

        //We call the method that will work with the UI
        //through the runOnUiThread method.
        this.runOnUiThread(Timer_Tick);
    }

    /**
     * Requests TimeActivity again with FLAG_ACTIVITY_CLEAR_TOP, which removes any activities
     * stacked above an existing instance in the task.
     */
    public void NewGameClick(View v) {
        Intent intent = new Intent(TimeActivity.this, TimeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Returns to MainActivity the same way NewGameClick reopens this screen.
     */
    public void MainButtonClick(View v) {
        Intent intent = new Intent(TimeActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Shows an ad after at most every second finished game, using the stored counter adnumber
     * (default 1). Trace: 1 is odd and not above 2, so it becomes 2 and the result panel shows at
     * once; at 2 showAd runs and, if an ad was loaded, resets it to 1. With no loaded ad the
     * counter stays at 2, so the next game tries again.
     */
    public void maybeShowAd() {
        int adNumber = preferences.getInt("adnumber", 1);
        if (adNumber % 2 == 0 || adNumber > 2) {
            showAd();
        } else {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("adnumber", adNumber + 1);
            editor.commit();
            CreateForm();
        }
    }

    /**
     * Resets adnumber only when an ad is there to show; the result panel then comes from the
     * dismiss or show-failure callback instead of from here.
     */
    public void showAd() {
        if (mInterstitialAd != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("adnumber", 1);
            editor.commit();
            mInterstitialAd.show(TimeActivity.this);
        } else {
            CreateForm();
        }
    }

    /**
     * On success the ad is kept in mInterstitialAd. If loading fails it stays null, and showAd
     * then goes straight to the result panel.
     */
    private void requestNewInterstitial() {
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                // Called when a click is recorded for an ad.

                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                // Set the ad reference to null so you don't show the ad a second time.
                                mInterstitialAd = null;
                                // When an ad was shown, its dismissal is what brings up the result
                                // panel, so the panel waits until the ad closes.
                                CreateForm();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when ad fails to show.
                                mInterstitialAd = null;
                                // The game panels are already hidden by RemovePanel, so the result
                                // panel must come up here when the ad cannot be shown.
                                CreateForm();
                            }

                            @Override
                            public void onAdImpression() {
                                // Called when an impression is recorded for an ad.

                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // With no ad loaded, showAd goes straight to the result panel at the end
                        // of this game.
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * Hides the keyboards, wheel, message, answer and other gameplay panels; each game end (full
     * reveal, correct answer, StopGame) calls it before maybeShowAd.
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
     * Shows the end panel with message1 and message2. Both must be set before maybeShowAd runs,
     * because this method may be called later from the ad callback.
     */
    public void CreateForm() {
        LinearLayout resultButtons = findViewById(R.id.ResultButtons);
        LinearLayout endMessagePanel = findViewById(R.id.EndMessagePanel);
        resultButtons.setVisibility(View.VISIBLE);
        endMessagePanel.setVisibility(View.VISIBLE);
        final TextView titleMessage = findViewById(R.id.TitleMessage);
        titleMessage.setText(message1);
        final TextView textMessage = findViewById(R.id.TextMessage);
        textMessage.setText(message2);
    }

    /**
     * Sets up one game per instance: preferences, an optional ad preload, the ten categories, the
     * clock, sizes from the screen, the wheel sectors and the alphabet, and then the first phrase
     * through NewGame.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The ad check and NewGame below both read preferences, so it is fetched first.
        preferences = getSharedPreferences(SOUND, MODE_PRIVATE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time);

        mobileAdsConsentManager = MobileAdsConsentManager.getInstance(getApplicationContext());
        // Uses the same test as maybeShowAd. An interstitial is loaded only for a round that would
        // show one, and only when the consent manager allows ad requests.
        int adNumber = preferences.getInt("adnumber", 1);
        if (adNumber % 2 == 0 || adNumber > 2) {
            if (mobileAdsConsentManager.canRequestAds()) {
                requestNewInterstitial();
            }
        }
        // Each Word pairs the name shown in CategoryTextBlock with the base name of an asset
        // files/<name>.txt that SetSentence reads.
        words.add(new Word("Hayvanlar", "animal2"));
        words.add(new Word("Anatomi", "body"));
        words.add(new Word("Arabalar", "cars"));
        words.add(new Word("Giysi", "clothes"));
        words.add(new Word("\u00DClke", "countries2"));
        words.add(new Word("Mutfakla ilgili", "food2"));
        words.add(new Word("Ev", "house"));
        words.add(new Word("Atas\u00F6z\u00FC", "proverbs"));
        words.add(new Word("Spor", "sport2"));
        words.add(new Word("\u015Eey", "thing"));

        // First tick at once, then every 1000 ms on the Timer's own thread; TimerMethod forwards
        // each tick to the UI thread.
        myTimer = new Timer();
        myTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                TimerMethod();
            }

        }, 0, 1000);

        Point outSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(outSize);
        measuredWidth = outSize.x;
        measuredHeight = outSize.y;
        // Screens under 490 px tall take sizes from a third of the height, others from the width.
        // Width 1080 gives tiles of 72 and keys of 135 by 120, and 13 tiles with their 1 px
        // margins take 962 px; height 480 gives tiles of 20 and keys of 32 by 32.
        if (measuredHeight < 490) {
            buttonSize = measuredHeight / 3 / 8;
            letterSize = measuredHeight / 3 / 5;
            letterSize2 = measuredHeight / 3 / 5;
        } else {
            buttonSize = measuredWidth / 15;
            letterSize = measuredWidth / 8;
            letterSize2 = measuredWidth / 9;
        }
        // Found by name in this package; the cast below needs the drawable to be a BitmapDrawable.
        final int resourceId = getResources().getIdentifier("wheel", "drawable", "betis.carkifelektr");
        Drawable d = getResources().getDrawable(resourceId);
        Bitmap bm = ((BitmapDrawable) d).getBitmap();
        int wheelHeight = 0;
        int wheelWidth = 0;
        // Width 1080 gives a 930 px wheel, drawn as an 880 px bitmap with a 62 px pointer; height
        // 480 gives 215 px and a 165 px bitmap.
        if (measuredHeight < 490) {
            wheelHeight = (measuredHeight - 50) / 2;
            wheelWidth = (measuredHeight - 50) / 2;
        } else {
            wheelHeight = measuredWidth - 150;
            wheelWidth = measuredWidth - 150;
        }
        bm = Bitmap.createScaledBitmap(bm, wheelWidth - 50, wheelHeight - 50, true);
        ImageView imageView = findViewById(R.id.image);
        imageView.setImageBitmap(bm);

        int pointerId = getResources().getIdentifier("red", "drawable", "betis.carkifelektr");
        bm = ((BitmapDrawable) getResources().getDrawable(pointerId)).getBitmap();
        bm = Bitmap.createScaledBitmap(bm, wheelWidth / 15, wheelHeight / 15, true);
        imageView = findViewById(R.id.red);
        imageView.setImageBitmap(bm);

        // Order matters: sector i maps to angles 18i to 18i+17 below, and the 20 sectors cover 0
        // to 359 with no gap, so any non-negative angle mod 360 finds one.
        points = Arrays.asList(1250, 600, -1, 250, 500, 40, 2000, 0, 20, 100, 1500, 200,
                1, 1000, 400, 10, 2500, 100, 500, 20);
        // Example: the third entry, -1, covers 36 to 53.
        int first1 = 0, last1 = 17;
        for (int inc = 0; inc < points.size(); inc++) {
            Money money = new Money(points.get(inc), first1, last1);
            moneys.add(money);
            first1 += 18;
            last1 += 18;
        }
        // Both keyboards are built in this order, 32 keys each.
        alphabet = new String[]{"A", "B", "C", "Ç", "D", "E", "F", "G", "Ğ", "H", "I", "İ", "J", "K",
                "L", "M", "N", "O", "Ö", "P", "Q", "R", "S", "Ş", "T",
                "U", "Ü", "V", "W", "X", "Y", "Z"};
        // Vowel keys cost 200 round points in buttonListener instead of needing a spin.
        vowels = new String[]{"A", "E", "I", "O", "U", "İ", "Ö", "Ü"};
        // An IOException here comes from reading the category asset in SetSentence; it is printed,
        // and gameStart stays 0, so the first keyboard ignores taps.
        try {
            NewGame();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Clears the phrase rows and both keyboards, resets the layout cursor, shows the stored total,
     * builds the guessing keyboard on buttonListener and the answer keyboard on buttonListener2,
     * and ends with SetSentence.
     */
    public void NewGame() throws IOException {
        LinearLayout sentencePanel = findViewById(R.id.SentencePanel);
        sentencePanel.removeAllViews();
        LinearLayout sentencePanel2 = findViewById(R.id.SentencePanel2);
        sentencePanel2.removeAllViews();
        LinearLayout sentencePanel3 = findViewById(R.id.SentencePanel3);
        sentencePanel3.removeAllViews();
        LinearLayout sentencePanel4 = findViewById(R.id.SentencePanel4);
        sentencePanel4.removeAllViews();

        LinearLayout lettersPanel = findViewById(R.id.LettersPanel);
        lettersPanel.removeAllViews();
        LinearLayout lettersPanel2 = findViewById(R.id.LettersPanel2);
        lettersPanel2.removeAllViews();

        word = null;
        letterCount = 0;
        rowCount = 0;
        row = 1;
        // The total from earlier games; this game's score is added to it only on a win.
        pointsTotal = preferences.getInt("points", 0);
        String onlyPoints = String.valueOf(pointsTotal);
        TextView pointsText = findViewById(R.id.MoneyTotal);
        pointsText.setText(onlyPoints);

        gameStart = 0;
        String letter = "";
        int id = 0;
        list = new ArrayList<String>();
        LinearLayout.LayoutParams params;
        LinearLayout.LayoutParams params2;
        LinearLayout rw;
        LinearLayout.LayoutParams rowParams;
        rw = new LinearLayout(this);
        rw.setOrientation(LinearLayout.HORIZONTAL);
        rw.setGravity(Gravity.CENTER);
        rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowParams.setMargins(1, 1, 1, 1);
        rw.setLayoutParams(rowParams);

        // Each keyboard row holds count+1 keys, because a row closes when lp passes count: 7 per
        // row on larger screens (32 keys give 7, 7, 7, 7, 4) and 9 on small ones (9, 9, 9, 5).
        int count = 8;
        if (measuredHeight < 490)
            count = 8;
        else
            count = 6;
        int lp = 1;
        for (int i = 0; i < alphabet.length; i++) {
            letter = alphabet[i];
            Button btn = new Button(this);
            btn.setText(letter);
            btn.setTextColor(Color.WHITE);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.middle_size));
            if (vowelList.contains(id))
                btn.setTextColor(Color.YELLOW);

            btn.setWidth(letterSize);
            btn.setHeight(letterSize2);
            btn.setPadding(0, 0, 0, 0);
            btn.setBackgroundColor(Color.TRANSPARENT);
            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(1, 1, 1, 1);
            btn.setLayoutParams(params);
            btn.setOnClickListener(buttonListener);
            rw.addView(btn);
            id++;

            if (lp > count) {
                lettersPanel.addView(rw);
                rw = new LinearLayout(this);
                rw.setGravity(Gravity.CENTER);
                rw.setOrientation(LinearLayout.HORIZONTAL);
                rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                rowParams.setMargins(1, 1, 1, 1);
                rw.setLayoutParams(rowParams);
                // Set to 0 because lp++ below brings it back to 1 for the next key.
                lp = 0;
            }
            lp++;
        }
        // Adds the last, partly filled row.
        lettersPanel.addView(rw);

        rw = new LinearLayout(this);
        rw.setGravity(Gravity.CENTER);
        rw.setOrientation(LinearLayout.HORIZONTAL);
        rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowParams.setMargins(1, 1, 1, 1);
        rw.setLayoutParams(rowParams);

        // Same layout for the second keyboard, without the vowel tint; its taps type into the
        // answer.
        lp = 1;
        for (int i = 0; i < alphabet.length; i++) {
            letter = alphabet[i];
            Button btn = new Button(this);
            btn.setText(letter);
            btn.setTextColor(Color.WHITE);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.middle_size));
            btn.setWidth(letterSize);
            btn.setHeight(letterSize2);
            btn.setPadding(0, 0, 0, 0);
            btn.setBackgroundColor(Color.TRANSPARENT);
            params2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params2.setMargins(1, 1, 1, 1);
            btn.setLayoutParams(params2);
            btn.setOnClickListener(buttonListener2);
            rw.addView(btn);

            if (lp > count) {
                lettersPanel2.addView(rw);
                rw = new LinearLayout(this);
                rw.setGravity(Gravity.CENTER);
                rw.setOrientation(LinearLayout.HORIZONTAL);
                rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                rowParams.setMargins(1, 1, 1, 1);
                rw.setLayoutParams(rowParams);
                lp = 0;
            }
            lp++;
        }
        lettersPanel2.addView(rw);

        // SetSentence appends to list, so it must start empty.
        list = new ArrayList<String>();
        SetSentence();
    }

    /**
     * Parses a comma list such as "3,7,12," into [3, 7, 12]; StringTokenizer skips empty tokens,
     * so the trailing comma and an empty string add nothing, while a non-numeric token throws
     * NumberFormatException.
     */
    public ArrayList<Integer> ChangeStringToList(String list) {
        ArrayList<Integer> newlist = new ArrayList<Integer>();
        StringTokenizer toker = new StringTokenizer(list, ",");
        while (toker.hasMoreTokens())
            newlist.add(Integer.parseInt(toker.nextToken()));
        return newlist;
    }

    /**
     * Inverse of ChangeStringToList: [3, 7] becomes "3,7," with a trailing comma, and an empty
     * list gives an empty string.
     */
    public String ChangeListToString(ArrayList<Integer> elements) {
        String list = "";
        for (int i = 0; i < elements.size(); i++) {
            list = list + String.valueOf(elements.get(i)) + ",";
        }
        return list;
    }

    /**
     * Picks a random category, reads its asset, draws a line not used recently, and builds one
     * tile per letter plus a plain cell per space, split into rows and centred in the four
     * sentence panels at 13 cells each. Throws IOException when the asset cannot be opened or
     * read.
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

        // The category is drawn without any history; only the line within a category avoids
        // repeats.
        int position = new Random().nextInt(words.size());
        String path = "files/" + words.get(position).getFileName() + ".txt";
        // This key holds the line indexes already used in this category, as written by
        // ChangeListToString.
        String listPreference = "list" + words.get(position).getFileName();
        TextView catText = findViewById(R.id.CategoryTextBlock);
        catText.setText(words.get(position).getName());
        String line = "";
        int numWords = 0;
        InputStream inputStream = getAssets().open(path);
        BufferedReader myReader = new BufferedReader(new InputStreamReader(inputStream));
        try {
            // Every line, blank ones included, is a candidate.
            while ((line = myReader.readLine()) != null) {
                list.add(line);
            }
        } finally {
            myReader.close();
        }
        // The file needs at least one line; nextInt(0) below throws IllegalArgumentException on an
        // empty one.
        numWords = list.size();
        String hList = preferences.getString(listPreference, "");

        int index = random.nextInt(numWords);
        // This local list of used indexes shadows the field; the lines are read back below through
        // this.list.
        ArrayList<Integer> list = ChangeStringToList(hList);
        // Clearing once the history reaches numWords - 3 keeps at least four unused lines whenever
        // it is kept, so the loop below ends. With 10 lines a history of 7 is cleared; files of 3
        // lines or fewer clear it every time.
        if (list.size() >= (numWords - 3))
            list.clear();
        while (list.contains(index)) {
            index = random.nextInt(numWords);
        }
        list.add(index);
        String alist = ChangeListToString(list);

        // Stored before the phrase is shown, so the line counts as used even if the game is left
        // early.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(listPreference, alist);
        editor.commit();

        // Upper-cased so its characters match the upper-case key labels that SearchLetter and
        // CheckPhrase compare with.
        word = this.list.get(index).trim();
        word = word.toUpperCase();
        buttons = new TextView[LetterCount(word)];
        ImageView iv = null;
        // Layout cursor: row runs from 1 to 4, and rowCount advances by 2 per tile. A word that
        // goes on past 26 (13 tiles) starts a new row, so a run of letters wraps after 13 tiles.
        letterCount = 0;
        rowCount = 0;
        row = 1;
        int imageId = getResources().getIdentifier("col", "drawable", "betis.carkifelektr");
        int imageId2 = getResources().getIdentifier("col2", "drawable", "betis.carkifelektr");
        Drawable d = getResources().getDrawable(imageId);
        Bitmap bm = ((BitmapDrawable) d).getBitmap();
        Drawable d2 = getResources().getDrawable(imageId2);
        Bitmap bm2 = ((BitmapDrawable) d2).getBitmap();
        // col is the letter tile and col2 the plain cell used for spaces and padding; both are
        // scaled to one tile side.
        bm = Bitmap.createScaledBitmap(bm, buttonSize, buttonSize, true);
        bm2 = Bitmap.createScaledBitmap(bm2, buttonSize, buttonSize, true);

        for (int inc = 0; inc < word.length(); inc++) {
            // A letter gets a tile image with a TextView on top in one RelativeLayout; the text
            // starts blank and SearchLetter, buttonListener2 or StopGame fill it.
            if (word.charAt(inc) != ' ') {
                iv = new ImageView(this);
                iv.setImageBitmap(bm);
                iv.setPadding(0, 0, 0, 0);
                iv.setId(inc);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

                iv.setLayoutParams(params);
                buttons[letterCount] = new TextView(this);
                buttons[letterCount].setText(" ");
                buttons[letterCount].setTextColor(Color.BLACK);
                buttons[letterCount].setGravity(Gravity.CENTER);
                buttons[letterCount].setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.letter_size));
                buttons[letterCount].setWidth(33);
                buttons[letterCount].setHeight(33);

                params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

                // The same params object goes to the TextView and then to the image, so setting
                // width and height here sizes both to buttonSize.
                buttons[letterCount].setLayoutParams(params);
                params.width = buttonSize;
                params.height = buttonSize;
                iv.setLayoutParams(params);

                LinearLayout.LayoutParams paramsA = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                RelativeLayout rl = new RelativeLayout(this);
                paramsA.setMargins(1, 1, 1, 1);
                paramsA.width = buttonSize;
                paramsA.height = buttonSize;
                rl.setLayoutParams(paramsA);

                rl.addView(iv);
                rl.addView(buttons[letterCount]);

                if (row == 1)
                    listb0.add(rl);
                else if (row == 2)
                    listb1.add(rl);
                else if (row == 3)
                    listb2.add(rl);
                else if (row == 4)
                    listb3.add(rl);

                rowCount += 2;
                letterCount++;

                // Ends the row at 13 cells when a letter follows. When a space follows, the space
                // branch still adds that cell to this row, giving 14 entries, and then starts the
                // next row; the 13-cell caps below leave that last space off screen.
                if (rowCount > 26 || (rowCount == 26 && WordCount(word, inc + 1) > 0)) {
                    row++;
                    rowCount = 0;
                }
            } else {
                // A space gets a plain cell, then a check whether the next word fits in what is
                // left of the row.
                iv = new ImageView(this);
                iv.setImageBitmap(bm2);
                iv.setPadding(0, 0, 0, 0);
                iv.setId(inc);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                iv.setLayoutParams(params);

                LinearLayout.LayoutParams paramsA = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                RelativeLayout rl = new RelativeLayout(this);
                paramsA.setMargins(1, 1, 1, 1);
                paramsA.width = buttonSize;
                paramsA.height = buttonSize;
                rl.setLayoutParams(paramsA);

                rl.addView(iv);
                if (row == 1)
                    listb0.add(rl);
                else if (row == 2)
                    listb1.add(rl);
                else if (row == 3)
                    listb2.add(rl);
                else if (row == 4)
                    listb3.add(rl);

                // move to the next row when the following word does not fit
                int lCount = WordCount(word, inc + 1);
                rowCount += 2;
                // Example: after ten letters rowCount is 20, the space makes it 22, and a
                // five-letter next word needs 10 > 4, so it starts a new row while the space cell
                // stays on the old one.
                if ((lCount * 2) > (26 - rowCount)) {
                    row++;
                    rowCount = 0;
                }

                if (rowCount > 26) {
                    row++;
                    rowCount = 0;
                }
            }
        }

        // From here the first keyboard accepts taps.
        gameStart = 1;
        // Now the total number of tiles, the target for howMany.
        letterCount = LetterCount(word);

        // With three rows or fewer the rows shift down one panel (row 1 to 2, 2 to 3, 3 to 4),
        // leaving the top panel all blank cells; a one-row phrase thus lands in the second panel.
        if (listb3.size() == 0) {
            for (int inc = 0; inc < listb2.size(); inc++)
                listb3.add(listb2.get(inc));
            listb2.clear();
            for (int inc = 0; inc < listb1.size(); inc++)
                listb2.add(listb1.get(inc));
            listb1.clear();
            for (int inc = 0; inc < listb0.size(); inc++)
                listb1.add(listb0.get(inc));
            listb0.clear();
        }

        LinearLayout.LayoutParams params;
        // Centring: pos blank cells on each side, plus one more on the right when needed, make
        // exactly 13 cells. Example: 8 tiles give pos 2 and 2 + 8 + 2 + 1 = 13; 9 tiles give 2 + 9
        // + 2; an empty row gives 13 blanks and nothing else.
        int pos = (13 - listb0.size());
        if (pos != 13)
            pos = pos / 2;
        int p1Count = 0;

        for (int i = 0; i < pos; i++) {
            Button button = new Button(this);
            button.setBackgroundResource(R.drawable.col2);

            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(1, 1, 1, 1);
            params.width = buttonSize;
            params.height = buttonSize;
            button.setLayoutParams(params);
            sentencePanel.addView(button);
            p1Count++;
        }
        for (int i = 0; i < listb0.size(); i++) {
            // Caps the row at 13 cells; only a 14-entry row with a trailing space reaches the cap,
            // where pos is -1 / 2 = 0 and the space is left out.
            if (p1Count < 13)
                sentencePanel.addView(listb0.get(i));
            p1Count++;
        }

        if (p1Count < 13)
            for (int i = 0; i < pos; i++) {
                Button button = new Button(this);
                button.setBackgroundResource(R.drawable.col2);
                params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(1, 1, 1, 1);
                params.width = buttonSize;
                params.height = buttonSize;
                button.setLayoutParams(params);
                sentencePanel.addView(button);
                p1Count++;
            }
        if (p1Count < 13) {
            Button button = new Button(this);
            button.setBackgroundResource(R.drawable.col2);
            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(1, 1, 1, 1);
            params.width = buttonSize;
            params.height = buttonSize;
            button.setLayoutParams(params);
            sentencePanel.addView(button);
        }

        // Same centring for row 2 in SentencePanel2.
        pos = (13 - listb1.size());
        if (pos != 13)
            pos = pos / 2;
        int p2Count = 0;

        for (int i = 0; i < pos; i++) {
            Button button = new Button(this);
            button.setBackgroundResource(R.drawable.col2);

            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(1, 1, 1, 1);
            params.width = buttonSize;
            params.height = buttonSize;
            button.setLayoutParams(params);
            sentencePanel2.addView(button);
            p2Count++;
        }
        for (int i = 0; i < listb1.size(); i++) {
            if (p2Count < 13)
                sentencePanel2.addView(listb1.get(i));
            p2Count++;
        }

        if (p2Count < 13)
            for (int i = 0; i < pos; i++) {
                Button button = new Button(this);
                button.setBackgroundResource(R.drawable.col2);
                params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(1, 1, 1, 1);
                params.width = buttonSize;
                params.height = buttonSize;
                button.setLayoutParams(params);
                sentencePanel2.addView(button);
                p2Count++;
            }

        if (p2Count < 13) {
            Button button = new Button(this);
            button.setBackgroundResource(R.drawable.col2);
            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(1, 1, 1, 1);
            params.width = buttonSize;
            params.height = buttonSize;
            button.setLayoutParams(params);
            sentencePanel2.addView(button);
        }

        // Same centring for row 3 in SentencePanel3.
        pos = (13 - listb2.size());
        if (pos != 13)
            pos = pos / 2;
        int p3Count = 0;

        for (int i = 0; i < pos; i++) {
            Button button = new Button(this);
            button.setBackgroundResource(R.drawable.col2);
            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(1, 1, 1, 1);
            params.width = buttonSize;
            params.height = buttonSize;
            button.setLayoutParams(params);
            sentencePanel3.addView(button);
            p3Count++;
        }
        for (int i = 0; i < listb2.size(); i++) {
            if (p3Count < 13)
                sentencePanel3.addView(listb2.get(i));
            p3Count++;
        }

        if (p3Count < 13)
            for (int i = 0; i < pos; i++) {
                Button button = new Button(this);
                button.setBackgroundResource(R.drawable.col2);
                params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(1, 1, 1, 1);
                params.width = buttonSize;
                params.height = buttonSize;
                button.setLayoutParams(params);
                sentencePanel3.addView(button);
                p3Count++;
            }
        if (p3Count < 13) {
            Button button = new Button(this);
            button.setBackgroundResource(R.drawable.col2);
            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(1, 1, 1, 1);
            params.width = buttonSize;
            params.height = buttonSize;
            button.setLayoutParams(params);
            sentencePanel3.addView(button);
        }

        // Same centring for row 4 in SentencePanel4.
        pos = (13 - listb3.size());
        if (pos != 13)
            pos = pos / 2;
        int p4Count = 0;

        for (int i = 0; i < pos; i++) {
            Button button = new Button(this);
            button.setBackgroundResource(R.drawable.col2);
            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(1, 1, 1, 1);
            params.width = buttonSize;
            params.height = buttonSize;
            button.setLayoutParams(params);
            sentencePanel4.addView(button);
            p4Count++;
        }
        for (int i = 0; i < listb3.size(); i++) {
            if (p4Count < 13)
                sentencePanel4.addView(listb3.get(i));
            p4Count++;
        }

        if (p4Count < 13)
            for (int i = 0; i < pos; i++) {
                Button button = new Button(this);
                button.setBackgroundResource(R.drawable.col2);
                params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(1, 1, 1, 1);
                params.width = buttonSize;
                params.height = buttonSize;
                button.setLayoutParams(params);
                sentencePanel4.addView(button);
                p4Count++;
            }
        if (p4Count < 13) {
            Button button = new Button(this);
            button.setBackgroundResource(R.drawable.col2);
            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(1, 1, 1, 1);
            params.width = buttonSize;
            params.height = buttonSize;
            button.setLayoutParams(params);
            sentencePanel4.addView(button);
        }
    }

    /**
     * Counts non-space characters, e.g. "AB CD" gives 4; this is both the tile count and the
     * number of letters to reveal.
     */
    private int LetterCount(String word) {
        int count = 0;
        for (int inc = 0; inc < word.length(); inc++) {
            if (word.charAt(inc) != ' ')
                count++;
        }
        return count;
    }

    /**
     * Puts letter on every tile whose character equals its first char, records each such tile
     * index in numberGuess, and returns how many matched. id advances only on non-spaces, so it
     * tracks the tile index: for word "AB A" and letter "A", tiles 0 and 2 are set and 2 is
     * returned.
     */
    private int SearchLetter(String letter) {
        int count = 0;
        int id = 0;
        char cl;
        for (int inc = 0; inc < word.length(); inc++) {
            cl = word.charAt(inc);
            if (letter.charAt(0) == cl) {
                buttons[id].setText(letter);
                count++;
                numberGuess.add(id);
            }
            if (cl != ' ')
                id++;
        }
        return count;
    }

    /**
     * Spins the wheel once: picks 500 to 1499 degrees, may re-pick so that bankrupt and
     * minute-minus stay rare, animates from rot to the target and resolves the landing sector when
     * the animation ends. Ignored while lockWheel is set.
     */
    public void wheelClick(View v) {
        if (!lockWheel) {
            if (preferences.getInt(SOUND, 1) == 1) {
                if (mp != null) {
                    mp.reset();
                    mp.release();
                }
                mp = MediaPlayer.create(this, R.raw.wheel);
                mp.start();
            }
            lockWheel = true;
            // The landing sector is decided here from rot + rand, before the animation runs.
            int rand = random.nextInt(1000) + 500;
            Money money = GetMoneyIndexCheck(rot + rand);
            int points = money.getPoints();
            // These stored counters count spins since the last bankrupt and the last minute-minus;
            // accepted is decided from the values before this spin's increment.
            int bankruptCounter = preferences.getInt("bankruptCounter", 0);
            int minuteCounter = preferences.getInt("minuteCounter", 0);
            boolean accepted = bankruptCounter > 10 && minuteCounter > 10;
            bankruptCounter = bankruptCounter + 1;
            minuteCounter = minuteCounter + 1;
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("bankruptCounter", bankruptCounter);
            editor.commit();
            editor.putInt("minuteCounter", minuteCounter);
            editor.commit();
            // spin again while bankrupt or minute-minus is hit before the counters allow it
            while (!accepted) {
                // Example: stored counters 3 and 12 become 4 and 13; a landing on bankrupt is
                // re-rolled because 4 is at most 10, while minute-minus is allowed because 13 is
                // over 10. Each re-roll draws 500 to 1499 again.
                money = GetMoneyIndexCheck(rot + rand);
                points = money.getPoints();
                if ((points == 0 && bankruptCounter <= 10) ||
                        (points == -1 && minuteCounter <= 10)) {
                    rand = random.nextInt(1000);
                    rand = rand + 500;
                } else
                    accepted = true;
            }
            // A landing that was let through resets its counter, so after a bankrupt the next ten
            // spins cannot be bankrupt and the 11th, reading 11, may be; minute-minus works the
            // same way.
            if (bankruptCounter > 10 && GetMoneyIndexCheck(rot + rand).getPoints() == 0) {
                SharedPreferences.Editor editor2 = preferences.edit();
                editor2.putInt("bankruptCounter", 0);
                editor2.commit();
            }
            if (minuteCounter > 10 && GetMoneyIndexCheck(rot + rand).getPoints() == -1) {
                SharedPreferences.Editor editor2 = preferences.edit();
                editor2.putInt("minuteCounter", 0);
                editor2.commit();
            }

            ImageView imageView = findViewById(R.id.image);
            // Rotates about its centre; fill-after keeps the wheel at the end angle, and since rot
            // is later cut to rot % 360, the next spin starts from the same visible angle.
            RotateAnimation anim = new RotateAnimation(rot, rot + rand,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(3500);
            anim.setInterpolator(new DecelerateInterpolator(2));
            anim.setFillEnabled(true);
            anim.setFillAfter(true);
            // Updated before the animation ends so that GetMoneyIndex in onAnimationEnd reads the
            // landing angle.
            rot = rot + rand;
            anim.setAnimationListener(new Animation.AnimationListener() {

                // Applies the landing sector. Minute and bankrupt sectors unlock the wheel at
                // once; a points sector keeps it locked, opens the first keyboard for one
                // consonant and shows the answer button.
                @Override
                public void onAnimationEnd(Animation arg0) {
                    int points = 0;
                    if (GetMoneyIndex() != null) {
                        points = GetMoneyIndex().getPoints();
                    }

                    if (points == 1) {
                        TextView textM = findViewById(R.id.LastMoney);
                        textM.setText(R.string.minutePlus);
                        minuteCount++;
                        lockWheel = false;
                    } else if (points == -1) {
                        TextView textM = findViewById(R.id.LastMoney);
                        textM.setText(R.string.minuteMinus);

                        // Minute-minus with no whole minute left ends the game at once, whatever
                        // seconds remain.
                        if (minuteCount == 0)
                            StopGame();
                        else
                            minuteCount--;
                        lockWheel = false;
                    } else if (points == 0) {
                        TextView textM = findViewById(R.id.LastMoney);
                        textM.setText(R.string.bankrutText);
                        // Bankrupt wipes this game's points; the stored total is not touched.
                        if (pointsRound > 0)
                            pointsRound = 0;
                        textM = findViewById(R.id.MoneyRound);
                        String onlyPoints = String.valueOf(pointsRound);
                        textM.setText(onlyPoints);
                        lockWheel = false;
                        if (preferences.getInt(SOUND, 1) == 1) {
                            if (mp != null) {
                                mp.reset();
                                mp.release();
                            }
                            mp = MediaPlayer.create(TimeActivity.this, R.raw.error);
                            mp.start();
                        }
                    } else {
                        //PANEL Z LITERKAMI
                        TextView textM = findViewById(R.id.LastMoney);
                        textM.setText(String.valueOf(points));
                        // Allows exactly one consonant; buttonListener locks again once it is
                        // used.
                        isLetterLock = false;
                        LinearLayout lettersPanel = findViewById(R.id.LettersPanel);
                        lettersPanel.setVisibility(View.VISIBLE);

                        TextView labelW = findViewById(R.id.WheelText);
                        labelW.setVisibility(View.GONE);
                        LinearLayout wheelPanel = findViewById(R.id.WheelPanel);
                        wheelPanel.setVisibility(View.GONE);
                        Button answerButton = findViewById(R.id.AnswerButton);
                        answerButton.setVisibility(View.VISIBLE);
                    }

                    // Kept for buttonListener, which pays pointsLast for each found consonant.
                    if (GetMoneyIndex() != null)
                        pointsLast = GetMoneyIndex().getPoints();
                    // Angles are read mod 360 anyway, and cutting rot here keeps it from growing
                    // across spins.
                    rot = rot % 360;
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationStart(Animation arg0) {
                }

            });

            imageView.startAnimation(anim);
        }
    }

    /**
     * Returns the sector holding rot mod 360; since the sectors cover 0 to 359, one is found for
     * any non-negative rot. Example: rot 725 gives 5, sector 0, worth 1250.
     */
    private Money GetMoneyIndex() {
        int tRot = rot % 360;
        for (int i = 0; i < moneys.size(); i++) {
            Money money = moneys.get(i);
            if (money.getRadius1() <= tRot &&
                    money.getRadius2() >= tRot)
                return money;
        }
        return null;
    }

    /**
     * Same lookup for a given angle, used to test a candidate spin before it is animated. Example:
     * 45 falls in 36 to 53, the -1 sector.
     */
    private Money GetMoneyIndexCheck(int rt) {
        int tRot = rt % 360;
        for (int i = 0; i < moneys.size(); i++) {
            Money money = moneys.get(i);
            if (money.getRadius1() <= tRot &&
                    money.getRadius2() >= tRot)
                return money;
        }
        return null;
    }

    /**
     * Handles the guessing keyboard. A consonant is searched only while isLetterLock is false,
     * right after a points spin, and otherwise a dialog asks for a spin; a vowel costs 200 round
     * points at any turn. Each searched key is disabled and greyed. Then the hit is scored, a full
     * reveal ends the game, and a miss returns the turn to the wheel.
     */
    private View.OnClickListener buttonListener = new View.OnClickListener() {

        public void onClick(View v) {
            if (gameStart == 1) {
                gamesActive = 1;

                boolean vowelCheck = false, check = false;
                String label = "";
                TextView labelM;
                Button b1 = (Button) v;
                labelM = findViewById(R.id.LastMoney);
                label = b1.getText().toString();
                int count = 0;

                if (isLetterLock == false && !Contains(vowels, label)) {
                    // The key is spent even when the letter is not in the phrase.
                    b1.setEnabled(false);
                    b1.setTextColor(Color.GRAY);
                    count = SearchLetter(label);
                    check = true;
                    // Locked again, so a second consonant needs a new spin.
                    isLetterLock = true;
                    Button wheelButton = findViewById(R.id.WheelButton);
                    wheelButton.setVisibility(View.VISIBLE);

                } else if (isLetterLock == true && !Contains(vowels, label)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(TimeActivity.this);
                    builder.setTitle("");
                    builder.setMessage(getResources().getString(R.string.buyVowelText));
                    builder.setPositiveButton(getResources().getString(R.string.okText), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.show();

                } else if (Contains(vowels, label)) {
                    // Under 200 points only the dialog shows, and the vowel key stays enabled for
                    // later.
                    if (pointsRound < 200) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(TimeActivity.this);
                        builder.setTitle("");
                        builder.setMessage(getResources().getString(R.string.vowelError));
                        builder.setPositiveButton(getResources().getString(R.string.okText), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        AlertDialog dialog = builder.create();
                        dialog.show();
                        vowelCheck = true;
                    } else {
                        vowelCheck = true;
                        // Paid before the search, so a vowel that is not in the phrase still costs
                        // 200.
                        pointsRound = pointsRound - 200;
                        labelM = findViewById(R.id.MoneyRound);
                        String onlyPoints = String.valueOf(pointsRound);
                        labelM.setText(onlyPoints);

                        b1.setEnabled(false);
                        b1.setTextColor(Color.GRAY);
                        count = SearchLetter(label);
                        check = true;
                        isLetterLock = true;
                        Button wheelButton = findViewById(R.id.WheelButton);
                        wheelButton.setVisibility(View.VISIBLE);
                    }
                }

                // check is true only when a letter was actually searched.
                if (count > 0 && check) {
                    howMany += count;
                    String noun = " " + getResources().getString(R.string.twoText);
                    // Singular or plural word for the count in the message.
                    if (count == 1)
                        noun = " " + getResources().getString(R.string.oneText);
                    labelM = findViewById(R.id.LastMoney);
                    labelM.setText(getResources().getString(R.string.letterText) + " '" + label +
                            "' " + getResources().getString(R.string.containsLetterText) +
                            " " + String.valueOf(count) + noun);
                    // Only consonants pay: a 500 sector and a consonant found three times add
                    // 1500. Bought vowels reveal but earn nothing.
                    if (!vowelCheck) {
                        pointsRound = pointsRound + (pointsLast * count);
                        labelM = findViewById(R.id.MoneyRound);
                        String onlyPoints = String.valueOf(pointsRound);
                        labelM.setText(onlyPoints);
                    }

                    if (preferences.getInt(SOUND, 1) == 1) {
                        if (mp != null) {
                            mp.reset();
                            mp.release();
                        }
                        mp = MediaPlayer.create(TimeActivity.this, R.raw.successletter);
                        mp.start();
                    }

                }

                // Every tile revealed by guesses wins the game; the same end sequence follows as
                // for a correct answer in okAnswerButtonClick.
                if (howMany == letterCount) {
                    gameStart = 0;
                    gamesActive = 0;
                    lockTimer = true;
                    // The clock stops first, so minuteCount and timeCount hold the time left for
                    // the bonus.
                    myTimer.cancel();
                    // Time bonus of 20 points per second left. Example: 1:30 left gives (600 +
                    // 300) × 2 = 1800.
                    int timePoints = ((minuteCount * 600) + (timeCount * 10)) * 2;
                    if (pointsRound < 0)
                        pointsRound = 0;
                    RemovePanel();
                    // The stored total gets this game's points plus the time bonus.
                    int newPoints = preferences.getInt("points", 0);
                    newPoints = newPoints + (pointsRound + timePoints);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("points", newPoints);
                    editor.commit();
                    int win = preferences.getInt("win", 0);
                    win = win + 1;
                    editor = preferences.edit();
                    editor.putInt("win", win);
                    editor.commit();

                    // A record beats the stored first place, or is the first score stored at all.
                    boolean newRecord = false;
                    if (preferences.contains("trank1")) {
                        int curT1 = preferences.getInt("trank1", 0);
                        if ((pointsRound + timePoints) > curT1)
                            newRecord = true;
                    } else
                        newRecord = true;
                    // The top three are kept as trank1 to trank3: the stored ones plus this score,
                    // sorted high to low, with the first three written back. Example: 900, 700,
                    // 500 and a score of 800 give 900, 800, 700.
                    ArrayList<Integer> list = new ArrayList<Integer>();
                    if (preferences.contains("trank1"))
                        list.add(preferences.getInt("trank1", 0));
                    if (preferences.contains("trank2"))
                        list.add(preferences.getInt("trank2", 0));
                    if (preferences.contains("trank3"))
                        list.add(preferences.getInt("trank3", 0));
                    list.add(pointsRound + timePoints);
                    Collections.sort(list, Collections.reverseOrder());
                    for (int i = 0; i < list.size(); i++) {
                        if (i < 3) {
                            editor = preferences.edit();
                            editor.putInt("trank" + (i + 1), list.get(i));
                            editor.commit();
                        }
                    }
                    String message = "";
                    if (newRecord)
                        message = getResources().getString(R.string.newRecordText) + "\n";

                    if (preferences.getInt(SOUND, 1) == 1) {
                        if (mp != null) {
                            mp.reset();
                            mp.release();
                        }
                        mp = MediaPlayer.create(TimeActivity.this, R.raw.winphrase);
                        mp.start();
                    }
                    message1 = getResources().getString(R.string.winText);
                    // message1 and message2 must be set before maybeShowAd, because CreateForm may
                    // run later from the ad callback.
                    message2 = message + getResources().getString(R.string.pointsText) + " "
                            + pointsRound + "\n"
                            + getResources().getString(R.string.bonusTime) + "  "
                            + String.valueOf(timePoints);
                    maybeShowAd();

                } else {
                    // Not won yet, so the answer button is shown; a miss below hides it again.
                    Button answerButton = findViewById(R.id.AnswerButton);
                    answerButton.setVisibility(View.VISIBLE);
                }

                // A searched letter with no match shows the message, plays the error sound and
                // returns to the wheel with the wheel unlocked; the key stays disabled.
                if (count == 0 && check == true) {
                    labelM = findViewById(R.id.LastMoney);
                    labelM.setText(getResources().getString(R.string.letterError) +
                            " '" + label + "' " + getResources().getString(R.string.letterError2));

                    Button btn = findViewById(R.id.WheelButton);
                    btn.setVisibility(View.GONE);
                    btn = findViewById(R.id.AnswerButton);
                    btn.setVisibility(View.GONE);
                    LinearLayout panel = findViewById(R.id.WheelPanel);
                    panel.setVisibility(View.VISIBLE);
                    panel = findViewById(R.id.LettersPanel);
                    panel.setVisibility(View.GONE);

                    TextView labelW = findViewById(R.id.WheelText);
                    labelW.setVisibility(View.VISIBLE);
                    lockWheel = false;
                    if (preferences.getInt(SOUND, 1) == 1) {
                        if (mp != null) {
                            mp.reset();
                            mp.release();
                        }
                        mp = MediaPlayer.create(TimeActivity.this, R.raw.error);
                        mp.start();
                    }
                }
            }
        }
    };

    /**
     * Walks tab and returns true at the first match, false if none; an empty array always gives
     * false.
     */
    private boolean Contains(String[] tab, String letter) {
        for (int i = 0; i < tab.length; i++) {
            if (tab[i] == letter) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ends a lost game: stops the clock, shows every letter of word on its tile, adds one to the
     * stored lose count, plays the error sound, sets the result texts and hides the game panels
     * before maybeShowAd. Reached from the clock at 00:00 and from minute-minus with no minute
     * left; word and buttons must already be set.
     */
    public void StopGame() {
        lockTimer = true;
        myTimer.cancel();

        int lc = 0;
        for (int c = 0; c < word.length(); c++) {
            if (word.charAt(c) != ' ') {
                buttons[lc].setText(String.valueOf(word.charAt(c)));
                lc = lc + 1;
            }
        }
        int lose = preferences.getInt("lose", 0);
        lose = lose + 1;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("lose", lose);
        editor.commit();
        if (preferences.getInt(SOUND, 1) == 1) {
            if (mp != null) {
                mp.reset();
                mp.release();
            }
            mp = MediaPlayer.create(TimeActivity.this, R.raw.error);
            mp.start();
        }
        message1 = getResources().getString(R.string.endGame);
        message2 = getResources().getString(R.string.loseText);

        RemovePanel();
        maybeShowAd();
    }

    /**
     * Gives the turn back to the wheel after a found letter: the letter panel and buttons are
     * hidden and the wheel is shown and unlocked. isLetterLock was already set by the pick, so no
     * consonant can be taken before the next spin.
     */
    public void wheelButtonClick(View v) {
        LinearLayout linear = findViewById(R.id.LettersPanel);
        linear.setVisibility(View.GONE);
        linear = findViewById(R.id.WheelPanel);
        linear.setVisibility(View.VISIBLE);
        TextView labelW = findViewById(R.id.WheelText);
        labelW.setVisibility(View.VISIBLE);
        Button btn = findViewById(R.id.WheelButton);
        btn.setVisibility(View.GONE);
        Button answerButton = findViewById(R.id.AnswerButton);
        answerButton.setVisibility(View.GONE);
        lockWheel = false;
    }

    /**
     * Switches to answer mode: shows the second keyboard with the OK and back buttons, snapshots
     * the tiles into phrase, puts letterNumberCurrent on the first blank tile and empties
     * phraseAnswer.
     */
    public void answerButtonClick(View v) {
        LinearLayout linear = findViewById(R.id.LettersPanel);
        linear.setVisibility(View.GONE);

        linear = findViewById(R.id.LettersPanel2);
        linear.setVisibility(View.VISIBLE);

        Button btn = findViewById(R.id.AnswerButton);
        btn.setVisibility(View.GONE);
        btn = findViewById(R.id.OKAnswerButton);
        btn.setVisibility(View.VISIBLE);
        btn = findViewById(R.id.BackButton);
        btn.setVisibility(View.VISIBLE);

        btn = findViewById(R.id.WheelButton);
        btn.setVisibility(View.GONE);

        TextView labelM = findViewById(R.id.LastMoney);
        labelM.setText(R.string.answerMessage);

        int count = 0;
        letterNumberCurrent = 0;
        phrase = "";

        // Each tile holds one character, a letter or a space, so phrase has one character per tile
        // and its indexes match buttons.
        for (count = 0; count < buttons.length; count++) {
            phrase = phrase + buttons[count].getText().toString();
        }

        // start at the first letter not yet revealed
        char character = phrase.charAt(0);
        int c = 0;
        // Needs at least one blank tile, or charAt runs past the end; this holds while playing,
        // because a full reveal already ends the game in buttonListener.
        while (character != ' ') {
            c++;
            character = phrase.charAt(c);
        }
        letterNumberCurrent = c;

        phraseAnswer = "";
    }

    /**
     * Closes answer mode and checks the typed letters with CheckPhrase. A match ends the game as a
     * win with the same scoring, record and top-three steps as buttonListener; a mismatch restores
     * the tiles with UndoPhrase, shows an error and returns the turn to the wheel without taking
     * points.
     */
    public void okAnswerButtonClick(View v) {
        Button btn = findViewById(R.id.OKAnswerButton);
        btn.setVisibility(View.GONE);
        btn = findViewById(R.id.BackButton);
        btn.setVisibility(View.GONE);
        LinearLayout linear = findViewById(R.id.LettersPanel2);
        linear.setVisibility(View.GONE);
        boolean newRecord = false;

        int answer = CheckPhrase();

        if (answer == 1) {
            gameStart = 0;
            gamesActive = 0;
            // The clock stops first, so the time left for the bonus below is fixed.
            lockTimer = true;
            myTimer.cancel();

            int timePoints = ((minuteCount * 600) + (timeCount * 10)) * 2;

            if (pointsRound < 0)
                pointsRound = 0;

            RemovePanel();

            int newPoints = preferences.getInt("points", 0);
            newPoints = newPoints + (pointsRound + timePoints);

            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("points", newPoints);
            editor.commit();

            int win = preferences.getInt("win", 0);
            win = win + 1;
            editor = preferences.edit();
            editor.putInt("win", win);
            editor.commit();
            newRecord = false;
            if (preferences.contains("trank1")) {
                int curT1 = preferences.getInt("trank1", 0);
                if ((pointsRound + timePoints) > curT1)
                    newRecord = true;
            } else
                newRecord = true;

            ArrayList<Integer> list = new ArrayList<Integer>();
            if (preferences.contains("trank1"))
                list.add(preferences.getInt("trank1", 0));
            if (preferences.contains("trank2"))
                list.add(preferences.getInt("trank2", 0));
            if (preferences.contains("trank3"))
                list.add(preferences.getInt("trank3", 0));
            list.add(pointsRound + timePoints);
            Collections.sort(list, Collections.reverseOrder());
            for (int i = 0; i < list.size(); i++) {
                if (i < 3) {
                    editor = preferences.edit();
                    editor.putInt("trank" + (i + 1), list.get(i));
                    editor.commit();
                }
            }
            String message = "";
            if (newRecord)
                message = getResources().getString(R.string.newRecordText) + "\n";
            if (preferences.getInt(SOUND, 1) == 1) {
                if (mp != null) {
                    mp.reset();
                    mp.release();
                }
                mp = MediaPlayer.create(TimeActivity.this, R.raw.winphrase);
                mp.start();
            }
            message1 = getResources().getString(R.string.winText);
            message2 = message + getResources().getString(R.string.pointsText) + " " + pointsRound + "\n"
                    + getResources().getString(R.string.bonusTime) + "  " + String.valueOf(timePoints);

            maybeShowAd();
        } else {
            // Puts back only the letters revealed by guesses and clears what was typed.
            UndoPhrase();
            TextView label = findViewById(R.id.MoneyRound);
            String onlyPoints = String.valueOf(pointsRound);
            label.setText(onlyPoints);

            if (preferences.getInt(SOUND, 1) == 1) {
                if (mp != null) {
                    mp.reset();
                    mp.release();
                }
                mp = MediaPlayer.create(TimeActivity.this, R.raw.error);
                mp.start();
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(TimeActivity.this);
            builder.setTitle(getResources().getString(R.string.answerError));
            builder.setMessage(getResources().getString(R.string.answerError2));
            builder.setPositiveButton(getResources().getString(R.string.okText), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();

            LinearLayout wheelPanel = findViewById(R.id.WheelPanel);
            wheelPanel.setVisibility(View.VISIBLE);

            TextView labelW = findViewById(R.id.WheelText);
            labelW.setVisibility(View.VISIBLE);

            lockWheel = false;
            Button wheelButton = findViewById(R.id.WheelButton);
            wheelButton.setVisibility(View.GONE);
            label = findViewById(R.id.LastMoney);
            label.setText("");
        }
    }

    /**
     * Returns 1 when every tile that was blank in phrase got the right letter, in order, from
     * phraseAnswer, else 0; id follows the tile index and id2 the typed letters. Example: word
     * "KATAP" with phrase "K T P" and phraseAnswer "AA" gives 1; "A" alone gives 0, since the
     * second blank has no letter.
     */
    private int CheckPhrase() {
        char cl;
        boolean answer = true;
        int id = 0;
        int id2 = 0;

        for (int inc = 0; inc < word.length() && answer; inc++) {
            cl = word.charAt(inc);

            if (phrase.length() > id) {
                if (cl != ' ' && phrase.charAt(id) == ' ') {

                    if (phraseAnswer.length() > id2) {
                        if (phraseAnswer.charAt(id2) != cl)
                            answer = false;
                        else
                            id2++;
                    } else
                        answer = false;
                }

            } else
                answer = false;

            if (cl != ' ')
                id++;
        }

        if (answer)
            return 1;
        else
            return 0;
    }

    /**
     * Counts letters from id up to the next space or the end: in "AB CDE", id 3 gives 3, while id
     * 2 (the space) and id 6 (the end) give 0.
     */
    private int WordCount(String word, int id) {
        int count = 0;
        char cr;
        for (int i = id; i < word.length(); i++) {
            cr = word.charAt(i);
            if (cr != ' ')
                count++;
            else
                break;
        }
        return count;
    }

    /**
     * Sets each tile back to its letter when its index is in numberGuess and to blank otherwise,
     * then clears answerCount; phraseAnswer is emptied on the next answerButtonClick.
     */
    private void UndoPhrase() {
        int count = 0;
        char cl;
        for (int inc = 0; inc < word.length(); inc++) {
            cl = word.charAt(inc);
            if (cl != ' ') {
                if (numberGuess.contains(count)) {
                    buttons[count].setText(String.valueOf(cl));
                } else
                    buttons[count].setText(" ");
            } else
                buttons[count].setText(" ");

            if (cl != ' ')
                count++;
        }
        answerCount = 0;
    }

    /**
     * Types one letter into the tile at letterNumberCurrent, appends it to phraseAnswer and moves
     * letterNumberCurrent to the next blank in phrase, or to phrase.length() when none is left,
     * after which taps are ignored. Example with phrase "K T P": the cursor goes from 1 to 3, then
     * to 5.
     */
    private View.OnClickListener buttonListener2 = new View.OnClickListener() {

        public void onClick(View v) {
            if (letterNumberCurrent < buttons.length) {
                answerCount++;
                Button b1 = (Button) v;
                String label = b1.getText().toString();
                phraseAnswer = phraseAnswer + label;
                buttons[letterNumberCurrent].setText(label);
                int c = letterNumberCurrent + 1;
                char character;
                while (c < phrase.length()) {
                    character = phrase.charAt(c);
                    if (character == ' ')
                        break;
                    c++;
                }
                letterNumberCurrent = c;
                Button btn = findViewById(R.id.BackButton);
                // Back is enabled once something is typed; backButtonClick disables it again at
                // zero.
                btn.setEnabled(true);
            }
        }
    };

    /**
     * Undoes the last typed letter: drops it from phraseAnswer and walks back from
     * letterNumberCurrent - 1 to the nearest blank in phrase, which is the tile typed last, since
     * phrase still holds spaces there. Example with phrase "K T P" and cursor 5: 4 is P and 3 is
     * blank, so tile 3 clears and the cursor becomes 3.
     */
    public void backButtonClick(View v) {
        if (answerCount > 0) {
            phraseAnswer = phraseAnswer.substring(0, phraseAnswer.length() - 1);
            int c = letterNumberCurrent - 1;
            letterNumberCurrent = c;
            // Stopping at 0 does no harm: with at least one letter typed, the last typed blank is
            // met first, or is tile 0 itself.
            while (c > 0) {
                if (phrase.charAt(c) != ' ')
                    c--;
                else
                    break;
            }
            buttons[c].setText(" ");
            letterNumberCurrent = c;
            answerCount--;

            Button btn = findViewById(R.id.BackButton);
            if (answerCount == 0)
                btn.setEnabled(false);
        }
    }

    /**
     * Asks before leaving; yes stops the clock, opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP
     * and finishes this screen without changing the win or lose counts.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(TimeActivity.this);
        builder.setTitle(getResources().getString(R.string.endQuestion));
        builder.setMessage(getResources().getString(R.string.endQuestion2));
        builder.setPositiveButton(getResources().getString(R.string.yesText), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                myTimer.cancel();
                Intent intent = new Intent(TimeActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 0);
                finish();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.noText), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * However the screen goes, the clock stops with it and the last sound is released.
     */
    @Override
    protected void onDestroy() {
        lockTimer = true;
        myTimer.cancel();
        // Null when no sound has played yet.
        if (mp != null)
            mp.release();
        super.onDestroy();
    }
}
