/*
 * Robolectric tests of the classic round, driven through Play as a player would drive it. They
 * cover spinning, the consonant, vowel and miss rules, the bankrupt hold-off, typed answers,
 * ranking and navigation at the end of a round, the back dialog, and sounds. State the game keeps
 * between screens lives in the "sound" preferences, so a test seeds counters, totals and ranks
 * there before start() and reads them back afterwards.
 */
package betis.carkifelektr;

import static betis.carkifelektr.Play.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    /**
     * Reads the message of the alert dialog shown most recently.
     */
    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void spinShowsTheLandedValueAndOpensThePickKeyboard() {
        GameActivity game = start(GameActivity.class);
        // Field 3 pays 250. After the spin, the wheel panel is hidden and the letter keyboard and
        // answer button are shown.
        spin(game, 3);
        assertEquals("250", text(game, R.id.LastMoney));
        assertTrue(shown(game, R.id.LettersPanel));
        assertTrue(shown(game, R.id.AnswerButton));
        assertFalse(shown(game, R.id.WheelPanel));
    }

    @Test
    public void bankruptIsKeptOffForTenSpinsThenWipesTheRound() {
        GameActivity game = start(GameActivity.class);
        // The first draw lands on field 7, the bankrupt. With the counter at its start value the
        // game draws again, gets field 3 (250), and the stored counter becomes 1.
        spin(game, 7, 3);
        assertEquals("250", text(game, R.id.LastMoney));
        assertEquals(1, prefs().getInt("bankruptCounter", -1));
        pick(game, consonant(game, true));
        game.findViewById(R.id.WheelButton).performClick();
        assertTrue(game.pointsRound > 0);

        // A counter of 10 lets the bankrupt through on the next spin. It empties the round score,
        // resets the counter to 0 and brings the wheel back.
        prefs().edit().putInt("bankruptCounter", 10).commit();
        spin(game, 7);
        assertEquals(game.getString(R.string.bankrutText), text(game, R.id.LastMoney));
        assertEquals("0", text(game, R.id.MoneyRound));
        assertEquals(0, prefs().getInt("bankruptCounter", -1));
        assertTrue(shown(game, R.id.WheelPanel));
        spin(game, 4);
        assertEquals("500", text(game, R.id.LastMoney));
    }

    @Test
    public void aConsonantPaysTheLandedValueForEachTile() {
        GameActivity game = start(GameActivity.class);
        char letter = consonant(game, true);
        // Counts how often the letter occurs in the phrase. For "KEDİ KEDİ" and 'K', the length 9
        // minus 7 after removal gives 2.
        int hits = word(game).length() - word(game).replace(String.valueOf(letter), "").length();
        spin(game, 4);
        Button key = key(game, R.id.LettersPanel, letter);
        key.performClick();

        // Expected board: the phrase without spaces, with every other letter blanked. For "ELMA"
        // and 'L' this is " L  ".
        assertEquals(word(game).replace(" ", "").replaceAll("[^" + letter + "]", " "), tiles(game));
        assertFalse(key.isEnabled());
        // Field 4 pays 500 per tile, so two hits give 1000.
        assertEquals(String.valueOf(500 * hits), text(game, R.id.MoneyRound));
        assertTrue(text(game, R.id.LastMoney).contains("'" + letter + "' "
                + game.getString(R.string.containsLetterText) + " " + hits));
        assertTrue(shown(game, R.id.WheelButton));
    }

    @Test
    public void consonantsNeedASpinAndAMissReturnsToTheWheel() {
        GameActivity game = start(GameActivity.class);
        spin(game, 4);
        pick(game, consonant(game, true));
        // A second consonant without a new spin is refused with the buy-vowel dialog, and the
        // keyboard stays open.
        pick(game, consonant(game, false));
        assertEquals(game.getString(R.string.buyVowelText), dialogMessage());
        assertTrue(shown(game, R.id.LettersPanel));

        game.findViewById(R.id.WheelButton).performClick();
        spin(game, 4);
        char miss = consonant(game, false);
        // A consonant missing from the phrase shows the error text, plays the error sound and
        // sends play back to the wheel.
        pick(game, miss);
        assertEquals(game.getString(R.string.letterError) + " '" + miss + "' "
                + game.getString(R.string.letterError2), text(game, R.id.LastMoney));
        assertEquals(R.raw.error, soundOf(game));
        assertTrue(shown(game, R.id.WheelPanel));
        assertFalse(shown(game, R.id.LettersPanel));
        assertFalse(shown(game, R.id.AnswerButton));
    }

    @Test
    public void aVowelCosts200AndIsRefusedWithLess() {
        GameActivity game = start(GameActivity.class);
        spin(game, 6);
        // Takes the first vowel in the phrase, so the phrase must contain one.
        char vowel = word(game).replaceAll("[^AEIİOÖUÜ]", "").charAt(0);
        // No consonant has paid yet, so the round score is 0. The vowel is refused and its key
        // stays enabled.
        pick(game, vowel);
        assertEquals(game.getString(R.string.vowelError), dialogMessage());
        assertEquals(0, game.pointsRound);
        assertTrue(key(game, R.id.LettersPanel, vowel).isEnabled());

        // With 300 points the vowel costs 200, leaving 100.
        game.pointsRound = 300;
        pick(game, vowel);
        assertEquals("100", text(game, R.id.MoneyRound));
        assertTrue(tiles(game).indexOf(vowel) >= 0);
    }

    @Test
    public void aRightAnswerWinsTheRoundAndKeepsTheBoard() {
        SharedPreferences prefs = prefs();
        prefs.edit().putInt("points", 1000).commit();
        GameActivity game = start(GameActivity.class);
        spin(game, 2);
        char letter = consonant(game, true);
        pick(game, letter);
        int round = game.pointsRound;
        // A right answer adds the round to the seeded total (1000 + round), counts a win, and
        // stores the round as rank1. The ranks start empty, so the end text includes the
        // new-record line.
        answer(game, false);

        assertEquals(word(game).replace(" ", ""), tiles(game));
        assertEquals(1000 + round, prefs.getInt("points", 0));
        assertEquals(1, prefs.getInt("win", 0));
        assertEquals(round, prefs.getInt("rank1", 0));
        assertFalse(shown(game, R.id.linear4));
        assertFalse(shown(game, R.id.WheelPanel));
        assertTrue(shown(game, R.id.SentencePanel4));
        assertEquals(game.getString(R.string.winText), text(game, R.id.TitleMessage));
        assertEquals(game.getString(R.string.newRecordText) + "\n" + game.getString(R.string.pointsText)
                + " " + round, text(game, R.id.TextMessage));
        assertTrue(shown(game, R.id.ResultButtons));
        assertEquals(R.raw.winphrase, soundOf(game));
    }

    @Test
    public void typingFillsHiddenTilesBackTakesOneOutAndAWrongAnswerRestoresTheBoard() {
        GameActivity game = start(GameActivity.class);
        spin(game, 4);
        pick(game, consonant(game, true));
        String before = tiles(game);
        game.findViewById(R.id.AnswerButton).performClick();
        assertTrue(shown(game, R.id.LettersPanel2));
        // Positions of the first two hidden tiles before typing. Typed letters fill hidden tiles
        // from left to right.
        int first = before.indexOf(' ');
        int second = before.indexOf(' ', first + 1);
        key(game, R.id.LettersPanel2, 'X').performClick();
        key(game, R.id.LettersPanel2, 'Q').performClick();
        assertEquals('X', tiles(game).charAt(first));
        assertEquals('Q', tiles(game).charAt(second));
        // Back removes only the last typed letter.
        game.findViewById(R.id.BackButton).performClick();
        assertEquals(' ', tiles(game).charAt(second));
        assertEquals('X', tiles(game).charAt(first));
        // 'X' makes the answer wrong. The board is restored, an answerError2 dialog appears, no
        // end panel is shown, and the next spin works normally.
        game.findViewById(R.id.OKAnswerButton).performClick();

        assertEquals(before, tiles(game));
        assertEquals(game.getString(R.string.answerError2), dialogMessage());
        assertTrue(shown(game, R.id.WheelPanel));
        assertFalse(shown(game, R.id.EndMessagePanel));
        spin(game, 3);
        assertEquals("250", text(game, R.id.LastMoney));
    }

    @Test
    public void theLastLetterEndsTheRoundAndRanksKeepTheBestThree() {
        // The seeded ranks are 1,000,000, 300 and 100. A round above 300 slots in second, pushing
        // 300 to third and dropping 100. The result text has no record line because rank1 is not
        // beaten.
        prefs().edit().putInt("rank1", 1_000_000).putInt("rank2", 300).putInt("rank3", 100).commit();
        GameActivity game = start(GameActivity.class);
        revealAll(game, 2);
        int round = game.pointsRound;
        SharedPreferences prefs = prefs();
        assertTrue(round > 300);
        assertEquals(1_000_000, prefs.getInt("rank1", 0));
        assertEquals(round, prefs.getInt("rank2", 0));
        assertEquals(300, prefs.getInt("rank3", 0));
        assertEquals(game.getString(R.string.pointsText) + " " + round, text(game, R.id.TextMessage));
        assertTrue(shown(game, R.id.EndMessagePanel));

        ViewGroup buttons = game.findViewById(R.id.ResultButtons);
        // The first result button restarts the classic screen with FLAG_ACTIVITY_CLEAR_TOP. The
        // second opens the start screen.
        buttons.getChildAt(0).performClick();
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        buttons.getChildAt(1).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeLeaving() {
        GameActivity game = start(GameActivity.class);
        // Back asks first. The negative button only dismisses the dialog. The positive button
        // finishes the screen and opens the start screen.
        game.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(game.getString(R.string.endQuestion2), dialogMessage());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // idle(0) runs the main-looper work the button click queued, before the checks.
        idle(0);
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());
        assertNull(shadowOf(game).getNextStartedActivity());

        game.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(game.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void soundsFollowTheSetting() {
        GameActivity game = start(GameActivity.class);
        spin(game, 4);
        assertEquals(R.raw.wheel, soundOf(game));
        pick(game, consonant(game, true));
        assertEquals(R.raw.successletter, soundOf(game));

        // With the sound setting 0, a screen started afterwards never creates a player, so mp
        // stays null.
        prefs().edit().putInt("sound", 0).commit();
        GameActivity quiet = start(GameActivity.class);
        spin(quiet, 4);
        pick(quiet, consonant(quiet, true));
        assertNull(quiet.mp);
    }
}
