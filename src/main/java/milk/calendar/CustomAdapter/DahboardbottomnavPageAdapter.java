/*
 * Supplies the four dashboard pages (home, contact, coming soon and profile) to a ViewPager.
 * FragmentPagerAdapter calls getItem only when it needs to create the fragment for a page.
 */
package milk.calendar.CustomAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import milk.calendar.common.Fragment_CommingSoon;
import milk.calendar.common.Fragment_Contact;
import milk.calendar.common.Fragment_Home;
import milk.calendar.common.Fragment_Profile;

public class DahboardbottomnavPageAdapter extends FragmentPagerAdapter {

    public DahboardbottomnavPageAdapter(FragmentManager fm) {
        super(fm);
    }
    @Override
    public Fragment getItem(int position) {
        Fragment fragment=null;

        // Positions 0 to 3 match getCount; any other position leaves fragment null.
        switch (position){
            case 0:
                fragment=new Fragment_Home();
                break;
            case 1:
                fragment=new Fragment_Contact();
                break;
            case 2:
                fragment=new Fragment_CommingSoon();
                break;
            case 3:
                fragment=new Fragment_Profile();
                break;

        }
        return  fragment;
    }

    @Override
    public int getCount() {
        // Must stay equal to the number of cases in getItem, or the pager would ask for a page
        // that comes back null.
        return 4;
    }
}
