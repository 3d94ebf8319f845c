/*
 * Shows the contact line in one padded text view built in code, with no layout file; the up arrow
 * closes the screen.
 */
package milk.calendar;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Drawer screen with the contact line. The up arrow closes it.
 */
public class Contact_Us extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Contact us");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView text = new TextView(this);
        text.setPadding(48, 48, 48, 48);
        text.setTextSize(16);
        text.setText("For help or feedback, write to us at support@example.com.");
        setContentView(text);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // finish() goes back to the screen that opened this one, and true marks the up press as
        // handled.
        finish();
        return true;
    }
}
