/*
 * Lets the user pick which countries' leagues to show. Each choice is saved as a boolean keyed by
 * the country's transformed flag in the FILTER_PREFS_NAME preferences. display builds the country
 * list from the static Livescore.tempAllLeagues, so that list must be non-null before this
 * activity opens. Check marks come from saved preferences and fall back to each country's default.
 * updateClearButton keeps the clear button's label and the disabledAll flag in step with the
 * checks. OK saves the choices and also sets an "updated" flag in a second preferences file.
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class FilterActivity extends Activity {

    private ListView m_ListView;
    private Button m_OkButton;
    private Button m_ClearButton;

    private ArrayAdapter<String> m_adapterForList;
    private HashMap<String, Boolean> countryEnabledHash;
    private HashMap<String, String> countryflagHash;
    /**
     * True only when updateClearButton found no checked item; the clear button then checks items
     * instead of unchecking them.
     */
    private Boolean disabledAll = false;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter);

        m_ListView = (ListView) findViewById(R.id.filterListView);
        m_ListView.setFastScrollEnabled(true);
        m_OkButton = (Button) findViewById(R.id.filterokbtm);
        m_ClearButton = (Button) findViewById(R.id.filterClearbtm);
        m_OkButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                savePreference();
                finish();
            }
        });
        m_ClearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Works as a toggle: with something checked it unchecks, and with nothing checked
                // it checks, using the state from the last updateClearButton call.
                SparseBooleanArray bArray = m_ListView.getCheckedItemPositions();
                int size = bArray.size();
                for (int i = 0; i < size; i++) {
                    m_ListView.setItemChecked(i, disabledAll);
                }
                updateClearButton();
            }
        });
        m_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                updateClearButton();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart and onResume both rebuild the list from saved preferences. Ticks not saved with
        // OK are discarded whenever the activity comes back to the foreground.
        display();
    }

    @Override
    protected void onResume() {
        super.onResume();
        display();
    }

    private void display() {
        // Set on every rebuild; the activity sets no other result.
        setResult(RESULT_CANCELED);
        // Read the saved filter preferences.
        SharedPreferences settings = getSharedPreferences(Livescore.FILTER_PREFS_NAME, MODE_PRIVATE);

        int leaguesSize = Livescore.tempAllLeagues.size();
        countryEnabledHash = new HashMap<String, Boolean>();
        countryflagHash = new HashMap<String, String>();
        List<String> countrylist = new ArrayList<String>();

        for (int i = 0; i < leaguesSize; i++) {
            String flag = Livescore.tempAllLeagues.get(i).flag;
            flag = Livescore.flagTransform(flag);
            String country = Livescore.tempAllLeagues.get(i).country;
            // Only the first league seen for a country sets its default and flag. For example, two
            // English leagues followed by a Spanish one give the countries England and Spain, and
            // England takes the first league's defaultShow.
            if (!countrylist.contains(country)) {
                countrylist.add(country);
                countryEnabledHash.put(country,
                        Livescore.tempAllLeagues.get(i).defaultShow);
                countryflagHash.put(country, flag);
            }
        }

        String[] countryArray = new String[0];
        countryArray = countrylist.toArray(countryArray);
        // Sorted before building the adapter, so list positions match countryArray indexes, which
        // the check loop below relies on.
        Arrays.sort(countryArray);

        m_adapterForList = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice,
                countryArray);
        m_ListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        m_ListView.setAdapter(m_adapterForList);

        for (int i = 0; i < countryArray.length; i++) {
            // A saved value under the country's flag wins; with none saved, the league default
            // gathered in the loop above is used.
            m_ListView.setItemChecked(
                            i,
                            settings.getBoolean(countryflagHash
                                    .get(countryArray[i]),
                                    countryEnabledHash.get(countryArray[i])));
        }
        updateClearButton();
    }

    private void updateClearButton() {
        SparseBooleanArray bArray = m_ListView.getCheckedItemPositions();
        boolean checked = false;
        int size = bArray.size();
        for (int i = 0; i < size; i++) {
            // Any checked position sets the flag; later entries cannot clear it again.
            if (bArray.valueAt(i)) {
                checked = true;
            }
        }
        if (checked) {
            disabledAll = false;
            m_ClearButton.setText(R.string.clear);
        } else {
            disabledAll = true;
            m_ClearButton.setText(R.string.select_all);
        }
        return;
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    private void savePreference() {
        SharedPreferences settings = getSharedPreferences(Livescore.FILTER_PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        SparseBooleanArray bArray = m_ListView.getCheckedItemPositions();
        int size = bArray.size();
        for (int i = 0; i < size; i++) {
            editor.putBoolean(countryflagHash
                    .get(m_ListView.getItemAtPosition(i)), bArray
                    .valueAt(i));
        }
        editor.commit();
        // Flag that the filter has been updated.
        SharedPreferences settings2 = getSharedPreferences(Livescore.FILTER_UPDATED, MODE_PRIVATE);
        editor = settings2.edit();
        editor.putBoolean("updated", true);
        editor.commit();
    }
}
