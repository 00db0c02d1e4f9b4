/*
 * Hosts the game categories as twelve swipeable pages under a custom tab strip. onCreateView
 * inflates the layout and gives the ViewPager a TabPagerAdapter over the child fragment manager.
 * It then binds the tab strip to the pager once the view is posted. The inner adapter maps each
 * position to a title string and, in a separate chain, to a new category fragment, so titles and
 * pages line up only as long as both chains keep the same positions.
 */
package app.games;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.twoplayer.allplayer.SmartTablayout.CustomTabLayout;
import com.twoplayer.com.twoplayer.allplayer.R;

public class TabLayoutFragment extends Fragment {

    /**
     * With 12 pages, positions run from 0 to 11, so the adapter's fallback Animals title is never
     * shown.
     */
    public int pageCount = 12;
    public View rootView;
    public CustomTabLayout tabLayout;
    public ViewPager viewPager;

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_tab_layout, container, false);

        RelativeLayout tabBackground = rootView.findViewById(R.id.tab_background);
        tabLayout = (CustomTabLayout) rootView.findViewById(R.id.tab_layout);
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.tab_coordinator_layout);

        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        // A limit of 12 keeps every other page alive: from page 0, pages 1 through 11 are all
        // within 12, so no category fragment is torn down while swiping.
        viewPager.setOffscreenPageLimit(pageCount);
        // The pager count comes from pageCount, but the titles in getPageTitle() are fixed per position.
        // Changing one means changing the other.
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), pageCount));

        // deferred task for this fragment, queued on the tab layout
        tabLayout.post(() -> tabLayout.setViewPager(viewPager));
        return rootView;
    }

    /**
     * Inner rather than static because titles are read through the outer fragment's resources,
     * which requires that fragment to be attached.
     */
    public final class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * Copy of the count passed at construction; later changes to the outer pageCount do not
         * reach it.
         */
        public int pageCount;
        /**
         * Given getChildFragmentManager(), as onCreateView does, the page fragments belong to this
         * fragment rather than to the activity.
         */
        public TabPagerAdapter(FragmentManager fragmentManager, int pageCount) {
            super(fragmentManager);
            this.pageCount = pageCount;
        }
         @Override
        public final int getCount() {
            return pageCount;
        }
         @Override
        public final CharSequence getPageTitle(int position) {
            String  tabTitle = null;
           // Each position from 0 to 11 has its own string resource; position 8 gives the
           // Multiplayer title, matching the MultiplayerGamesFragment page in getItem().
           if(position==0){
               tabTitle=
               TabLayoutFragment.this.getResources().getString(R.string.twoplayer);

           }else if(position==1){
                tabTitle=TabLayoutFragment.this.getResources().getString(R.string.populr);
           }else if(position==2){
                 tabTitle=TabLayoutFragment.this.getResources().getString(R.string.menu_action);

            }else if(position==3){
                tabTitle=TabLayoutFragment.this.getResources().getString(R.string.menu_sports);
            }
          else if(position==4){
                tabTitle=TabLayoutFragment.this.getResources().getString(R.string.menu_puzzle);
            }
            else if(position==5){
                tabTitle=TabLayoutFragment.this.getResources().getString(R.string.menu_racing);

            }else if(position==6){
                tabTitle=TabLayoutFragment.this.getResources().getString(R.string.menu_adventure);

            }
            else if(position==7){
                tabTitle=TabLayoutFragment.this.getResources().getString(R.string.title_Simulator);

            }
            else if(position==8){
                  tabTitle=TabLayoutFragment.this.getResources().getString(R.string.Multiplayer);

                }
            else if(position==9){
                 tabTitle=TabLayoutFragment.this.getResources().getString(R.string.Arcade);

            }
            else if(position==10){
                 tabTitle=TabLayoutFragment.this.getResources().getString(R.string.Zombie);

            }
            else if(position==11){
                 tabTitle=TabLayoutFragment.this.getResources().getString(R.string.Girls);

            }
            else{
                 // Any position outside 0 to 11, including a negative one, falls through to the
                 // Animals title.
                 tabTitle=TabLayoutFragment.this.getResources().getString(R.string.Animals);

            }

            return tabTitle;
        }

        /**
         * The page of each position's title. No Simulator page exists: position 7, like any
         * position past the titled ones, gets the Animals page.
         */
        @Override
        public final Fragment getItem(int position) {
            // Each call builds a new fragment; FragmentPagerAdapter calls getItem only when it has
            // no fragment stored for that position.
            switch (position) {
                case 0:
                    return new TwoPlayerFragment();
                case 1:
                    return new ApiGamesFragment();
                case 2:
                    return new ActionGamesFragment();
                case 3:
                    return new SportsGamesFragment();
                case 4:
                    return new PuzzleGamesFragment();
                case 5:
                    return new RacingGamesFragment();
                case 6:
                    return new AdventureGamesFragment();
                case 8:
                    return new MultiplayerGamesFragment();
                case 9:
                    return new ArcadeFragment();
                case 10:
                    return new ZombieFragment();
                case 11:
                    return new GirlsDressUpFragment();
                default:
                    return new AnimalGamesFragment();
            }
        }

    }
}
