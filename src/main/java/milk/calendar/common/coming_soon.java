package milk.calendar.common;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Screen for the home tiles that have no feature yet. The up arrow closes it.
 */
public class coming_soon extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Coming soon");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView text = new TextView(this);
        text.setPadding(48, 48, 48, 48);
        text.setTextSize(16);
        text.setText("Coming soon");
        setContentView(text);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
