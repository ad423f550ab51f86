/*
 * Checks the interstitial schedule across all three modes. The counter "adnumber" in the shared
 * preferences is common to every mode, and an ad is loaded at start on every second round and
 * shown when that round ends.
 */
package betis.carkifelektr;

import static betis.carkifelektr.Play.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Timer;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    /**
     * Wins by spinning 500, picking a consonant in the phrase and typing the right answer. In the
     * timed mode the timer is cancelled so it stops ticking after the round.
     */
    private static void win(Activity game) {
        spin(game, 4);
        pick(game, consonant(game, true));
        answer(game, false);
        if (game instanceof TimeActivity) Play.<Timer>get(game, "myTimer").cancel();
        assertTrue(shown(game, R.id.EndMessagePanel));
    }

    @Test
    public void everySecondFinishedRoundShowsAnAdBeforeTheResult() {
        // The first screen of each mode starts without an ad, and finishing it sets the counter to
        // 2. The next screen then has an ad at start, and showing it at the end clears the field
        // and sets the counter back to 1.
        for (Class<? extends Activity> mode : new Class[] {GameActivity.class, TimeActivity.class, TwoActivity.class}) {
            Activity first = start(mode);
            assertNull(get(first, "mInterstitialAd"));
            win(first);
            assertEquals(2, prefs().getInt("adnumber", 0));

            Activity second = start(mode);
            assertNotNull(get(second, "mInterstitialAd"));
            win(second);
            assertNull(get(second, "mInterstitialAd"));
            assertEquals(1, prefs().getInt("adnumber", 0));
        }
    }

    @Test
    public void withNoLoadedAdTheResultComesAtOnceAndTheNextRoundTriesAgain() {
        // Counter at 2 but the ad removed: the result appears at once and the counter stays 2, so
        // the next round tries again.
        prefs().edit().putInt("adnumber", 2).commit();
        GameActivity game = start(GameActivity.class);
        game.mInterstitialAd = null;
        win(game);
        assertEquals(2, prefs().getInt("adnumber", 0));
    }
}
