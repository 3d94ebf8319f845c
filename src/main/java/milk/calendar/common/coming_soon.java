package milk.calendar.common;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import milk.calender.R;

/**
 * Screen for the home tiles that have no feature yet. The up arrow closes it.
 */
public class coming_soon extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Coming soon");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.fragment_comming_soon);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
