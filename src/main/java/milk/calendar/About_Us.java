/*
 * Shows a fixed description of the app in one padded text view built in code; the up arrow closes
 * the screen.
 */
package milk.calendar;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Drawer screen that says what the app does. The up arrow closes it.
 */
public class About_Us extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("About us");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Padding is given in pixels, while setTextSize(16) is in scaled sp.
        TextView text = new TextView(this);
        text.setPadding(48, 48, 48, 48);
        text.setTextSize(16);
        text.setText("This app keeps a calendar of your daily services: milk, maid, employees and daily wagers. Mark each day present or absent, see what you owe for the month, record advances and casual expenses, and share a service's calendar with your family.");
        setContentView(text);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returning true after finish() marks the up press as handled.
        finish();
        return true;
    }
}
