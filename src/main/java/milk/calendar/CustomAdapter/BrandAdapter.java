/*
 * Adapter that shows each BrandModel as a brand_item row with the brand's name and image, reusing
 * rows that the list hands back.
 */
package milk.calendar.CustomAdapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import milk.calendar.Model.BrandModel;
import milk.calender.R;

public class BrandAdapter extends ArrayAdapter {

    private Activity context;
    private ArrayList<BrandModel> brandModelArrayList;

    public BrandAdapter(Activity context, ArrayList<BrandModel> brandModelArrayList) {
        super(context, R.layout.brand_item, brandModelArrayList);

        this.context = context;
        this.brandModelArrayList = brandModelArrayList;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A recycled row is reused as is. A new row is inflated with no parent, so the layout
        // parameters on the XML root are not applied.
        if (view == null)
            view = inflater.inflate(R.layout.brand_item, null, true);

        TextView brand_name = view.findViewById(R.id.brand_name);
        ImageView brand_image = view.findViewById(R.id.brand_image);

        // The row's brand comes from the adapter, which holds only the rows that the search leaves.
        BrandModel brand = (BrandModel) getItem(position);
        brand_name.setText(brand.getName());

        // With an image URL, Picasso loads it in the background and falls back to the milk
        // drawable on failure. With a null or empty URL, the milk drawable is set directly, which
        // also replaces any image left on a recycled row.
        if(brand.getImage()!=null && !brand.getImage().isEmpty()){
            Picasso.with(context).load(brand.getImage()).error(R.drawable.milk).into(brand_image);
        }else {
            brand_image.setImageDrawable(context.getDrawable(R.drawable.milk));
        }

        return view;
    }
}
