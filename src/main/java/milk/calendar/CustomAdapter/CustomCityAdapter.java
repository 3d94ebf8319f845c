/*
 * Spinner adapter that shows each citypojo by its name, using one layout for both the selected
 * item and the open dropdown.
 */
package milk.calendar.CustomAdapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import milk.calendar.POJO.citypojo;
import milk.calender.R;

public class CustomCityAdapter extends ArrayAdapter<citypojo> {
    /**
     * Same list passed to the ArrayAdapter constructor; getCustomView reads names from it by
     * position.
     */
    ArrayList<citypojo> objects;
    Context context;

    public CustomCityAdapter(Context context, int resource, ArrayList<citypojo> objects) {
        super(context, resource, objects);
        this.objects = objects;
        this.context = context;
        Log.i("CustomCity", "CustomCityAdapter size = " + objects.size());
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        Log.i("CustomCity", "getDropDownView position = " + position);
        // Both the dropdown rows and the closed spinner go through getCustomView, so they always
        // look alike.
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.i("CustomCity", "getView position = " + position);
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        Log.i("CustomCity", "getCustomView position = " + position);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call and convertView is never reused. The parent
        // supplies layout parameters, while attachToRoot false leaves adding the view to the
        // spinner.
        View customView = inflater.inflate(R.layout.layout_custom_city_spinner, parent, false);
        TextView label = customView.findViewById(R.id.city_spinner_name);
        // position must be within objects, otherwise get throws IndexOutOfBoundsException.
        label.setText(objects.get(position).getName());
        Log.i("CustomCity", "getCustomView label = " + objects.get(position).getName());
        return customView;
    }


}
