/*
 * Fragment that only inflates the fragment_comming_soon layout and returns it, with no data
 * loading, listeners or state. The view is inflated with attachToRoot false, so the fragment
 * manager adds it to the container.
 */
package milk.calendar.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import milk.calender.R;

public class Fragment_CommingSoon extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comming_soon,container,false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
