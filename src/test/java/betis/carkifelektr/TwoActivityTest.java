/*
 * Tests the two-player screen. Names, totals and whose turn it is are read from the "sound"
 * preferences (player1, points1, points2, turn) when the screen starts, and written back when a
 * round ends. turnShown checks that the highlighted name and the turn marker agree. The tests
 * cover turn changes on bankrupt, miss and wrong answer, round scores, the 1000 bonus for a right
 * answer, and who starts the next round.
 */
package betis.carkifelektr;

import static betis.carkifelektr.Play.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TwoActivityTest {
    /**
     * Text color of the name of the player whose turn it is.
     */
    private static final int HIGHLIGHT = 0xFFFF9800;

    /** The player whose name is highlighted and who has the marker; checks the two agree. */
    private static int turnShown(TwoActivity game) {
        // Exactly one name must be highlighted, and the marker must sit next to that same name;
        // returns 1 or 2.
        boolean one = ((TextView) game.findViewById(R.id.Player1Name)).getCurrentTextColor() == HIGHLIGHT;
        boolean two = ((TextView) game.findViewById(R.id.Player2Name)).getCurrentTextColor() == HIGHLIGHT;
        boolean mark1 = marker(game, R.id.TurnImage);
        boolean mark2 = marker(game, R.id.TurnImage2);
        assertTrue(one != two && one == mark1 && two == mark2);
        return one ? 1 : 2;
    }

    private static boolean marker(TwoActivity game, int id) {
        // The marker counts as shown when the image's drawable is a BitmapDrawable holding a
        // bitmap.
        return ((BitmapDrawable) ((ImageView) game.findViewById(id)).getDrawable()).getBitmap() != null;
    }

    @Test
    public void theScreenShowsNamesTotalsRoundScoresAndWhoseTurnItIs() {
        // Only player 1's name is seeded, so player 2 shows the default "Gracz2". Turn 2
        // highlights player 2 and leaves player 1's name white.
        prefs().edit().putString("player1", "Ayşe").putInt("points1", 300).putInt("points2", 700)
                .putInt("turn", 2).commit();
        TwoActivity game = start(TwoActivity.class);
        assertEquals("Ayşe", text(game, R.id.Player1Name));
        assertEquals("Gracz2", text(game, R.id.Player2Name));
        assertEquals("300", text(game, R.id.Player1Score));
        assertEquals("700", text(game, R.id.Player2Score));
        assertEquals("0", text(game, R.id.Player1RoundScore));
        assertEquals("0", text(game, R.id.Player2RoundScore));
        assertEquals(2, turnShown(game));
        assertEquals(Color.WHITE, ((TextView) game.findViewById(R.id.Player1Name)).getCurrentTextColor());
    }

    @Test
    public void theTurnPassesOnBankruptOnAMissAndOnAWrongAnswer() {
        TwoActivity game = start(TwoActivity.class);
        assertEquals(1, turnShown(game));
        spin(game, 4);
        pick(game, consonant(game, true));
        int round1 = game.pointsRound1;
        game.findViewById(R.id.WheelButton).performClick();
        // Counter 11 lets the bankrupt through on field 7. Player 1's round score drops to 0 and
        // the turn passes to player 2.
        prefs().edit().putInt("bankruptCounter", 11).commit();
        spin(game, 7);
        assertEquals("0", text(game, R.id.Player1RoundScore));
        assertEquals(2, prefs().getInt("turn", 0));
        assertEquals(2, turnShown(game));
        assertTrue(round1 > 0);

        spin(game, 4);
        // Player 2 misses a consonant, so the turn returns to player 1.
        pick(game, consonant(game, false));
        assertEquals(1, turnShown(game));

        String board = tiles(game);
        spin(game, 3);
        // A wrong answer leaves the board as it was, charges player 1 200 (0 - 200 = -200), and
        // passes the turn.
        answer(game, true);
        assertEquals(board, tiles(game));
        assertEquals("-200", text(game, R.id.Player1RoundScore));
        assertEquals(2, turnShown(game));
        assertEquals(game.getString(R.string.answerError), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void picksAndVowelsPayIntoTheRoundScoreOfThePlayerWhoseTurnItIs() {
        prefs().edit().putInt("turn", 2).commit();
        TwoActivity game = start(TwoActivity.class);
        char letter = consonant(game, true);
        // Counts the letter's occurrences as the length lost when it is removed.
        int hits = word(game).length() - word(game).replace(String.valueOf(letter), "").length();
        spin(game, 6);
        pick(game, letter);
        // Field 6 pays 2000 per tile into player 2's round score only. The vowel then takes 200
        // from it.
        assertEquals(String.valueOf(2000 * hits), text(game, R.id.Player2RoundScore));
        assertEquals("0", text(game, R.id.Player1RoundScore));
        pick(game, word(game).replaceAll("[^AEIİOÖUÜ]", "").charAt(0));
        assertEquals(String.valueOf(2000 * hits - 200), text(game, R.id.Player2RoundScore));
        assertEquals(0, game.pointsRound1);
    }

    @Test
    public void theLastLetterAddsTheRoundToTheWinnersTotalAndTheOtherStartsNext() {
        prefs().edit().putInt("points1", 50).commit();
        TwoActivity game = start(TwoActivity.class);
        // Player 1 reveals every letter. The round is added to the seeded 50, and the title starts
        // with player 1's default name.
        revealAll(game, 2);
        int round = game.pointsRound1;
        assertEquals(50 + round, prefs().getInt("points1", 0));
        assertEquals("Gracz1" + game.getString(R.string.twoPlayerswin), text(game, R.id.TitleMessage));
        assertEquals(game.getString(R.string.pointsText) + " " + round, text(game, R.id.TextMessage));

        ((ViewGroup) game.findViewById(R.id.ResultButtons)).getChildAt(0).performClick();
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(TwoActivity.class.getName(), next.getComponent().getClassName());
        // The next screen reads the stored state: player 2 now starts and player 1's total shows
        // 50 + round.
        TwoActivity nextRound = start(TwoActivity.class);
        assertEquals(2, turnShown(nextRound));
        assertEquals(String.valueOf(50 + round), text(nextRound, R.id.Player1Score));
    }

    @Test
    public void aRightAnswerAddsA1000Bonus() {
        // Player 2 answers correctly. The total gets round + 1000, while the text lists the round
        // and the bonus on separate lines, and the turn goes to player 1.
        prefs().edit().putInt("turn", 2).commit();
        TwoActivity game = start(TwoActivity.class);
        spin(game, 3);
        pick(game, consonant(game, true));
        int round = game.pointsRound2;
        answer(game, false);
        assertEquals(round + 1000, prefs().getInt("points2", 0));
        assertEquals(1, prefs().getInt("turn", 0));
        assertEquals("Gracz2" + game.getString(R.string.twoPlayerswin), text(game, R.id.TitleMessage));
        assertEquals(game.getString(R.string.pointsText) + " " + round + "\n" + game.getString(R.string.bonusText)
                + " 1000", text(game, R.id.TextMessage));
    }

    @Test
    public void mainButtonAndBackReturnToTheStart() {
        TwoActivity game = start(TwoActivity.class);
        ((ViewGroup) game.findViewById(R.id.ResultButtons)).getChildAt(1).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        // Confirming back starts exactly one activity and finishes the screen. Each
        // getNextStartedActivity call consumes an entry, so the final null proves there was only
        // one.
        game.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertNotNull(shadowOf(game).getNextStartedActivity());
        assertTrue(game.isFinishing());
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
