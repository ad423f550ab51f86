/*
 * Starts the launcher activity from the package's launch intent and taps each mode button in turn.
 * Each started intent is used to build the mode screen, and the test checks two things: that the
 * chosen phrase is a whole line of the asset file for the category shown, and that the board has
 * one tile per non-space letter.
 */
package betis.carkifelektr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachButtonOpensItsModeWithAPhraseOfTheShownCategory() throws Exception {
        // Using the package's launch intent also checks that MainActivity is the launcher entry.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("betis.carkifelektr");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        int[] buttons = {R.id.GameButton, R.id.TimeButton, R.id.TwoButton};
        Class<?>[] modes = {GameActivity.class, TimeActivity.class, TwoActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(modes[i].getName(), started.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Activity mode = Robolectric.buildActivity((Class<Activity>) modes[i], started).setup().get();

            String title = ((TextView) mode.findViewById(R.id.CategoryTextBlock)).getText().toString();
            // Reads "word" and "words" by reflection on the mode class itself, without
            // setAccessible, so those fields must be visible from this package.
            String word = (String) mode.getClass().getDeclaredField("word").get(mode);
            @SuppressWarnings("unchecked")
            List<Word> words = (List<Word>) mode.getClass().getDeclaredField("words").get(mode);
            // Maps the shown title to a file name by category name; fileName stays null if no
            // category matches.
            String fileName = null;
            for (Word w : words) {
                if (w.getName().equals(title)) fileName = w.getFileName();
            }
            assertTrue(title, lines(mode, fileName).contains(word));

            int tiles = 0;
            // A tile is a RelativeLayout child with exactly two children, counted across the four
            // sentence rows.
            for (int panel : new int[] {R.id.SentencePanel, R.id.SentencePanel2, R.id.SentencePanel3, R.id.SentencePanel4}) {
                ViewGroup row = mode.findViewById(panel);
                for (int c = 0; c < row.getChildCount(); c++) {
                    if (row.getChildAt(c) instanceof RelativeLayout
                            && ((ViewGroup) row.getChildAt(c)).getChildCount() == 2) tiles++;
                }
            }
            assertEquals(word.replace(" ", "").length(), tiles);
            // Finishes the mode screen before the next button is tested.
            mode.finish();
        }
    }

    /**
     * Reads an asset file line by line; try-with-resources closes the reader even when reading
     * fails.
     */
    static List<String> lines(Activity activity, String fileName) throws Exception {
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                activity.getAssets().open("files/" + fileName + ".txt")))) {
            for (String line; (line = reader.readLine()) != null; ) lines.add(line);
        }
        return lines;
    }
}
