/*
 * Launcher screen with three handlers, one per game mode. Each handler gets the tapped view and
 * starts that mode's screen (classic, timed or two-player) with an explicit intent, leaving this
 * screen on the back stack.
 */
package betis.carkifelektr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Start screen: opens the classic, the timed and the two-player game.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    public void gameClick(View v) {
        startActivity(new Intent(this, GameActivity.class));
    }

    public void timeClick(View v) {
        startActivity(new Intent(this, TimeActivity.class));
    }

    public void twoClick(View v) {
        startActivity(new Intent(this, TwoActivity.class));
    }
}
