/*
 * Fragment for editing a milk service. Its time field opens a CustomTimePicker when the field
 * gains focus, and the picked time is written back into the field. The fragment is its own
 * TimeSelected listener, so the picker's result arrives in onTimeSelected.
 */
package milk.calendar.DailyServices.Milk;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;

import java.util.HashMap;

import milk.calendar.common.CommonInterfaces;
import milk.calendar.common.Constants;
import milk.calendar.common.CustomTimePicker;
import milk.calender.R;

public class MilkServiceEditFragment extends Fragment implements CommonInterfaces.TimeSelected<HashMap<String, Integer>> {


    View view;

    Context context;
    TextInputEditText fmse_service_time;
    CommonInterfaces.TimeSelected<HashMap<String,Integer>> timeSelectedlistener;


    public MilkServiceEditFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.dsmilk_fragment_m_service_edit, container, false);

        context = getContext();


        timeSelectedlistener = this;

        fmse_service_time = view.findViewById(R.id.fmse_service_time);

        fmse_service_time.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The picker opens only when focus is gained, so tapping a field that is already
                // focused does not reopen it.
                if (hasFocus)
                    new CustomTimePicker(context,timeSelectedlistener);
            }
        });

        return view;
    }

    @Override
    public void onTimeSelected(HashMap<String, Integer> TimeSelectedMap) {
        // Writes the hour and minute unpadded, e.g. hour 9 and minute 5 give "9:5". A missing key
        // gives "null" for that part.
        fmse_service_time.setText(String.valueOf(TimeSelectedMap.get(Constants.HOURKEY)) + ":" + String.valueOf(TimeSelectedMap.get(Constants.MINUTEKEY)));
    }
}
