/*
 * Shows the shared Livescore.watchList as a sorted checklist with every entry ticked. On OK it
 * drops the unticked matches and saves the rest. The list is saved as one string under
 * "watchListString" in the PREFS_NAME preferences. An "updated" flag is also set in the
 * FILTER_UPDATED file that FilterActivity writes. The clear button and disabledAll work as a
 * toggle, kept in step by updateClearButton.
 */
package com.valbevia.livescore2.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.valbevia.livescore2.Livescore;
import com.valbevia.livescore2.R;

import java.util.Arrays;

public class WatchListActivity extends Activity {

    private ListView listView;
    private Button ok_Button;
    private Button clearButton;

    private ArrayAdapter<String> m_adapterForList;
    /**
     * True only when nothing is checked; the clear button then ticks items rather than unticking
     * them.
     */
    private Boolean disabledAll = false;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.watchlist);

        listView = (ListView) findViewById(R.id.watchListView);
        ok_Button = (Button) findViewById(R.id.watchListokbtn);
        clearButton = (Button) findViewById(R.id.watchListClearbtn);
        ok_Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                savePreference();
                finish();
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                SparseBooleanArray bArray = listView.getCheckedItemPositions();
                int size = bArray.size();
                for (int i = 0; i < size; i++)
                    listView.setItemChecked(i, disabledAll);
                updateClearButton();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                updateClearButton();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both onStart and onResume rebuild the list with every entry ticked, so unsaved unticks
        // are lost when the activity returns to the foreground.
        display();
    }

    @Override
    protected void onResume() {
        super.onResume();
        display();
    }

    private void display() {
        String[] matchArray = new String[0];
        matchArray = Livescore.watchList.toArray(matchArray);
        // toArray returns a fresh array, so sorting here changes only the display order, not
        // watchList itself.
        Arrays.sort(matchArray);

        m_adapterForList = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, matchArray);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(m_adapterForList);

        // Everything starts ticked, and unticking is how a match is marked for removal. With an
        // empty watch list nothing is ticked and the button shows select all.
        for (int i = 0; i < matchArray.length; i++)
            listView.setItemChecked(i, true);

        updateClearButton();
    }

    private void updateClearButton() {
        SparseBooleanArray bArray = listView.getCheckedItemPositions();
        boolean checked = false;
        int size = bArray.size();
        for (int i = 0; i < size; i++)
            if (bArray.valueAt(i))
                checked = true;

        if (checked) {
            disabledAll = false;
            clearButton.setText(R.string.clear);
        } else {
            disabledAll = true;
            clearButton.setText(R.string.select_all);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void savePreference() {
        SparseBooleanArray bArray = listView.getCheckedItemPositions();
        int size = bArray.size();
        for (int i = 0; i < size; i++)
            if (!bArray.valueAt(i))
                Livescore.watchList.remove(listView.getItemAtPosition(i));

        SharedPreferences settings = getSharedPreferences(Livescore.PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < Livescore.watchList.size(); i++) {
            // Each entry gets a "@@@" prefix. So ["A v B", "C v D"] becomes "@@@A v B@@@C v D",
            // and an empty list becomes an empty string.
            sb.append("@@@");
            sb.append(Livescore.watchList.get(i));
        }
        editor.putString("watchListString", sb.toString());
        editor.commit();
        // Flag that the watch list has been updated.
        SharedPreferences settings2 = getSharedPreferences(Livescore.FILTER_UPDATED, MODE_PRIVATE);
        editor = settings2.edit();
        editor.putBoolean("updated", true);
        editor.commit();
    }
}
