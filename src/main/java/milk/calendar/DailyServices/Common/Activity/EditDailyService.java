/*
 * Hosts the edit screen for one daily milk entry. It reads a serialized MilkDailyPojo and an int
 * id from the launching intent's extras, copies both under the same keys into a fresh argument
 * bundle, and swaps a MilkDayServiceEditFragment into the R.id.replacer container. The action bar
 * gets a cross icon as its up indicator, the options menu shows its first item titled Save, and
 * the home item is routed to back navigation.
 */
package milk.calendar.DailyServices.Common.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import milk.calendar.DailyServices.Milk.MilkDayServiceEditFragment;
import milk.calendar.DailyServices.Milk.POJO.MilkDailyPojo;
import milk.calendar.common.Constants;
import milk.calender.R;

public class EditDailyService extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ds_activity_edit_daily_service);
        getSupportActionBar().hide();
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Daily Service Edit");
        actionBar.setHomeAsUpIndicator(R.drawable.cross);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        Intent intent = getIntent();
        // Precondition: the launching intent carries extras, and the value under MILKDAILYPOJOKEY
        // is a MilkDailyPojo, or the cast fails; a missing IDKEY makes getInt yield 0.
        MilkDailyPojo milkDailyPojo = (MilkDailyPojo) intent.getExtras().getSerializable(Constants.MILKDAILYPOJOKEY);
        int id = intent.getExtras().getInt(Constants.IDKEY);
        Bundle bundle = new Bundle();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = new MilkDayServiceEditFragment();
        bundle.putSerializable(Constants.MILKDAILYPOJOKEY, milkDailyPojo);
        bundle.putInt(Constants.IDKEY, id);
        // The entry and id reach the fragment only through this arguments bundle, so it is
        // attached before the transaction is committed.
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.replacer, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ds_editdailyservicemenu, menu);
        // The menu resource must define at least one item, or getItem(0) throws.
        menu.getItem(0).setTitle("Save");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the home arrow (drawn as the cross) is handled here and acts like back; every other
        // item, Save included, falls through to the superclass.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
