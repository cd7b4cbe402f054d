/*
 * Launches the app through Host and prints every home tab. Stream-list tabs print their stream
 * name, then each row's name and new-article count, and any other tab prints its id and activity
 * class. The only assertion is that there are three tabs.
 */
package com.fenvidor.reader.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvidor.reader.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The start: launches the app against the stub and prints what the home screen shows. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launchShowsHome() throws Exception {
        HomeActivity home = Host.launch();
        List<String> tabIds = ReflectionHelpers.getField(home, "tabOrder");
        System.out.println("Home screen: " + home.getTabGroup().getChildCount() + " tabs");
        for (String id : tabIds) {
            android.app.Activity page = home.getLocalActivityManager().getActivity(id);
            if (page instanceof StreamListActivity) {
                StreamListAdapter adapter = ((StreamListActivity) page).adapter;
                System.out.println("Tab " + adapter.stream.getName());
                ListView list = (ListView) page.findViewById(R.id.listView);
                for (int i = 0; i < adapter.getCount(); i++) {
                    // A null convertView makes getView inflate a fresh row, so every row prints
                    // whether or not the ListView has laid it out.
                    View row = adapter.getView(i, null, list);
                    System.out.println("  " + ((TextView) row.findViewById(R.id.StreamName)).getText() + "  "
                            + ((TextView) row.findViewById(R.id.NewArticleCount)).getText());
                }
            } else {
                System.out.println("Tab " + id + " (" + page.getClass().getSimpleName() + ")");
            }
        }
        assertEquals(3, home.getTabGroup().getChildCount());
    }
}
