/*
 * Tests the timed mode, whose clock runs on a java.util.Timer held in "myTimer". Real time has to
 * pass for it to tick, so seconds() sleeps and then runs the main looper, and stopClock cancels
 * the timer after every test. The tests cover the three-minute countdown, the plus- and
 * minus-minute fields with their hold-off counter, losing at zero, the win bonus, and stopping the
 * clock on destroy or when leaving.
 */
package betis.carkifelektr;

import static betis.carkifelektr.Play.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Timer;

@RunWith(RobolectricTestRunner.class)
public class TimeActivityTest {
    /**
     * Kept in a field so stopClock can cancel the timer of whichever screen the test started.
     */
    private TimeActivity game;

    @After
    public void stopClock() {
        if (game != null) Play.<Timer>get(game, "myTimer").cancel();
    }

    /**
     * Sleeps in real time because the timer thread ticks on the wall clock. idle(0) then runs the
     * main-looper work queued meanwhile.
     */
    private static void seconds(double s) throws InterruptedException {
        Thread.sleep((long) (s * 1000));
        idle(0);
    }

    @Test
    public void theClockCountsDownFromThreeMinutes() throws Exception {
        game = start(TimeActivity.class);
        seconds(2.5);
        // left is the seconds remaining of 180. countSec 2 gives 178, shown as "02:58".
        int left = 180 - game.countSec;
        assertTrue(game.countSec >= 2);
        assertEquals(String.format("%02d:%02d", left / 60, left % 60), text(game, R.id.TimeText));
    }

    @Test
    public void minuteFieldsAddAndTakeAMinuteAndMinusOneIsKeptOffForTenSpins() {
        game = start(TimeActivity.class);
        int minutes = game.minuteCount;
        // Field 12 adds a minute.
        spin(game, 12);
        assertEquals(game.getString(R.string.minutePlus), text(game, R.id.LastMoney));
        assertEquals(minutes + 1, game.minuteCount);

        // Field 2 takes a minute away but is kept off while the counter is low, so the redraw
        // lands on field 3 (250). The stored counter is then 2.
        spin(game, 2, 3);
        assertEquals("250", text(game, R.id.LastMoney));
        assertEquals(2, prefs().getInt("minuteCounter", -1));

        game.findViewById(R.id.WheelButton).performClick();
        // With the counters at 10, field 2 takes effect: one minute is removed, the counter resets
        // to 0 and the wheel comes back.
        prefs().edit().putInt("minuteCounter", 10).putInt("bankruptCounter", 10).commit();
        spin(game, 2);
        assertEquals(game.getString(R.string.minuteMinus), text(game, R.id.LastMoney));
        assertEquals(minutes, game.minuteCount);
        assertEquals(0, prefs().getInt("minuteCounter", -1));
        assertTrue(shown(game, R.id.WheelPanel));
    }

    @Test
    public void minusOneWithNoMinuteLeftLosesTheRound() {
        game = start(TimeActivity.class);
        // Counter 11 lets minus-one through. With no minutes left, the round is lost, the board is
        // revealed and one loss is stored.
        prefs().edit().putInt("minuteCounter", 11).commit();
        game.minuteCount = 0;
        spin(game, 2);
        assertEquals(game.getString(R.string.endGame), text(game, R.id.TitleMessage));
        assertEquals(word(game).replace(" ", ""), tiles(game));
        assertEquals(1, prefs().getInt("lose", 0));
    }

    @Test
    public void picksVowelsAndTheAnswerWorkAsInTheClassicRound() {
        game = start(TimeActivity.class);
        // Field 13 pays at least 1000 for a hit. The vowel after it costs 200.
        spin(game, 13);
        char letter = consonant(game, true);
        pick(game, letter);
        int round = game.pointsRound;
        assertEquals(String.valueOf(round), text(game, R.id.MoneyRound));
        assertTrue(round >= 1000 && tiles(game).indexOf(letter) >= 0);
        char vowel = word(game).replaceAll("[^AEIİOÖUÜ]", "").charAt(0);
        pick(game, vowel);
        assertEquals(round - 200, game.pointsRound);
        assertTrue(tiles(game).indexOf(vowel) >= 0);

        // A wrong answer shows the answerError dialog and returns to the wheel; the right answer
        // then wins.
        answer(game, true);
        assertEquals(game.getString(R.string.answerError), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertTrue(shown(game, R.id.WheelPanel));
        answer(game, false);
        assertEquals(game.getString(R.string.winText), text(game, R.id.TitleMessage));
    }

    @Test
    public void aWinStopsTheClockAndAddsTheTimeBonus() throws Exception {
        prefs().edit().putInt("trank1", 900).putInt("trank2", 500).putInt("trank3", 1).commit();
        game = start(TimeActivity.class);
        spin(game, 3);
        pick(game, consonant(game, true));
        int round = game.pointsRound;
        game.minuteCount = 1;
        game.timeCount = 30;
        answer(game, false);

        // One minute and 30 seconds are left, and the expected bonus is (600 + 300) * 2 = 1800,
        // which is 20 per remaining second.
        int bonus = (600 + 300) * 2;
        SharedPreferences prefs = prefs();
        assertEquals(round + bonus, prefs.getInt("points", 0));
        // round + 1800 beats 900, so it becomes trank1, 900 and 500 move down, and 1 drops out.
        assertEquals(round + bonus, prefs.getInt("trank1", 0));
        assertEquals(900, prefs.getInt("trank2", 0));
        assertEquals(500, prefs.getInt("trank3", 0));
        assertEquals(game.getString(R.string.newRecordText) + "\n" + game.getString(R.string.pointsText) + " "
                + round + "\n" + game.getString(R.string.bonusTime) + "  " + bonus, text(game, R.id.TextMessage));
        // After the win the clock shows the same time 1.5 seconds later.
        String clock = text(game, R.id.TimeText);
        seconds(1.5);
        assertEquals(clock, text(game, R.id.TimeText));
    }

    @Test
    public void atZeroTheRoundIsLost() throws Exception {
        game = start(TimeActivity.class);
        // One second left. After 2.5 seconds the clock reads 00:00, and the second check shows the
        // loss was stored only once.
        game.minuteCount = 0;
        game.timeCount = 1;
        seconds(2.5);
        assertEquals("00:00", text(game, R.id.TimeText));
        assertEquals(word(game).replace(" ", ""), tiles(game));
        assertEquals(1, prefs().getInt("lose", 0));
        assertEquals(game.getString(R.string.endGame), text(game, R.id.TitleMessage));
        assertEquals(game.getString(R.string.loseText), text(game, R.id.TextMessage));
        assertFalse(shown(game, R.id.WheelPanel));
        seconds(1.2);
        assertEquals(1, prefs().getInt("lose", 0));
    }

    @Test
    public void aDestroyedRoundStopsItsClock() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(50, 0));
        // Built with a controller so the screen can be paused, stopped and destroyed. No loss is
        // stored after the second runs out, so destroying the screen stopped its clock.
        ActivityController<TimeActivity> screen = Robolectric.buildActivity(TimeActivity.class).setup();
        game = screen.get();
        game.minuteCount = 0;
        game.timeCount = 1;
        screen.pause().stop().destroy();
        seconds(2.5);
        assertEquals(0, prefs().getInt("lose", 0));
    }

    @Test
    public void resultButtonsAndBackLeaveTheRound() throws Exception {
        game = start(TimeActivity.class);
        ViewGroup buttons = game.findViewById(R.id.ResultButtons);
        // The first result button opens a new timed round, and the second opens the start screen.
        buttons.getChildAt(0).performClick();
        assertEquals(TimeActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        buttons.getChildAt(1).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        // Back asks with the endQuestion title. Confirming opens the start screen and finishes
        // this one, and countSec stops advancing afterwards.
        game.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(game.getString(R.string.endQuestion), shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        Intent main = shadowOf(game).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(game.isFinishing());
        int ticks = game.countSec;
        seconds(1.5);
        assertEquals(ticks, game.countSec);
    }
}
