/*
 * Test helpers that drive a game screen through its views and read or replace its private fields
 * by reflection. Spins are made deterministic by swapping the screen's "random" for a scripted
 * Random built by drawFields, then advancing the main looper's virtual clock. Helpers that pick,
 * answer and reveal build on key(), tiles() and word(), and prefs() gives the shared preferences
 * file where the game keeps counters, totals and ranks.
 */
package betis.carkifelektr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Random;

/** Drives a game screen as a player does: spins, taps keys and buttons. */
final class Play {
    private Play() {
    }

    /**
     * Each media source reports a 50 ms duration with no preparation delay, so sound players can
     * be created under Robolectric. The screen is then created, started and resumed.
     */
    static <T extends Activity> T start(Class<T> mode) {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(50, 0));
        return Robolectric.buildActivity(mode).setup().get();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sound", Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object target, String name) {
        try {
            return (T) field(target, name).get(target);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    static void set(Object target, String name, Object value) {
        try {
            field(target, name).set(target, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Object target, String name) {
        try {
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException e) {
            throw new AssertionError(e);
        }
    }

    /** Spin draws that land the wheel on the given fields (18 degrees each), one per draw. */
    static void drawFields(Activity game, int... fields) {
        int rot = get(game, "rot");
        int[] draws = new int[fields.length];
        for (int i = 0; i < fields.length; i++) {
            // Picks the draw so that rot + 500 + draw falls, modulo 360, on the middle of the
            // field's 18-degree slice. For rot 0 and field 3, 54 + 9 - 500 = -437, and floorMod
            // gives 283; 500 + 283 = 783, and 783 mod 360 = 63, which is 54 + 9.
            draws[i] = Math.floorMod(18 * fields[i] + 9 - rot - 500, 360);
        }
        set(game, "random", new Random() {
            int next;

            @Override
            public int nextInt(int bound) {
                // Ignores the bound and returns the draws in order, repeating the last one once
                // they run out. So spin(game, 7, 3) gives field 7 first and field 3 on any redraw.
                return draws[Math.min(next++, draws.length - 1)];
            }
        });
    }

    /** Taps the wheel and lets it stop. */
    static void spin(Activity game, int... fields) {
        drawFields(game, fields);
        game.findViewById(R.id.image).performClick();
        // Taps the wheel image, then runs 4000 ms of the main looper's virtual time.
        idle(4000);
    }

    /**
     * Advances the main looper's clock and runs the tasks that fall due. idle(0) runs only what is
     * already due.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Expects each child of the panel to be a row of Buttons, and returns the first button whose
     * text is exactly the letter.
     */
    static Button key(Activity game, int panel, char letter) {
        ViewGroup rows = game.findViewById(panel);
        for (int r = 0; r < rows.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(r);
            for (int k = 0; k < row.getChildCount(); k++) {
                Button b = (Button) row.getChildAt(k);
                if (b.getText().toString().equals(String.valueOf(letter))) return b;
            }
        }
        throw new AssertionError("no key " + letter);
    }

    static void pick(Activity game, char letter) {
        key(game, R.id.LettersPanel, letter).performClick();
    }

    static String word(Activity game) {
        return get(game, "word");
    }

    /** The board's letter tiles, a blank for a hidden one. */
    static String tiles(Activity game) {
        StringBuilder s = new StringBuilder();
        // Joins the texts of the screen's "buttons" array, one entry per non-space letter of the
        // phrase.
        for (TextView t : Play.<TextView[]>get(game, "buttons")) s.append(t.getText());
        return s.toString();
    }

    static char consonant(Activity game, boolean inPhrase) {
        // Walks the consonants in the alphabet's order and returns the first one found in the
        // phrase, or the first one not found when inPhrase is false. It throws if there is none.
        for (char c : "BCÇDFGĞHJKLMNPRSŞTVYZ".toCharArray()) {
            if ((word(game).indexOf(c) >= 0) == inPhrase) return c;
        }
        throw new AssertionError(word(game));
    }

    /** Types the hidden letters on the answer keyboard; wrong puts a wrong letter first. */
    static void answer(Activity game, boolean wrong) {
        game.findViewById(R.id.AnswerButton).performClick();
        String hidden = "";
        String tiles = tiles(game);
        String letters = word(game).replace(" ", "");
        for (int i = 0; i < letters.length(); i++) {
            // Tile i is matched to letter i of the phrase without spaces, so hidden collects the
            // missing letters in board order.
            if (tiles.charAt(i) == ' ') hidden += letters.charAt(i);
        }
        // Replaces the first hidden letter with 'Z', or with 'X' if it was 'Z', so the typed
        // answer always differs. This needs at least one hidden tile.
        if (wrong) hidden = (hidden.charAt(0) == 'Z' ? 'X' : 'Z') + hidden.substring(1);
        for (char c : hidden.toCharArray()) key(game, R.id.LettersPanel2, c).performClick();
        game.findViewById(R.id.OKAnswerButton).performClick();
    }

    static String text(Activity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity game, int id) {
        return game.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static int soundOf(Activity game) {
        // Resource id of the sound loaded into the screen's current player.
        return shadowOf((android.media.MediaPlayer) get(game, "mp")).getSourceResId();
    }

    /** Reveals the phrase letter by letter: consonants after spins onto the field, then vowels. */
    static void revealAll(Activity game, int payingField) {
        // Collects each distinct consonant and vowel in order of first appearance; for "ELMA" the
        // consonants are L, M and the vowels E, A. Every consonant after the first returns to the
        // wheel before its spin. Vowels are bought last, each paid from the round score.
        String vowels = "AEIİOÖUÜ";
        StringBuilder consonants = new StringBuilder();
        StringBuilder vowelsIn = new StringBuilder();
        for (char c : word(game).replace(" ", "").toCharArray()) {
            StringBuilder to = vowels.indexOf(c) >= 0 ? vowelsIn : consonants;
            if (to.indexOf(String.valueOf(c)) < 0) to.append(c);
        }
        for (int i = 0; i < consonants.length(); i++) {
            if (i > 0) game.findViewById(R.id.WheelButton).performClick();
            spin(game, payingField);
            pick(game, consonants.charAt(i));
        }
        for (char v : vowelsIn.toString().toCharArray()) pick(game, v);
    }
}
