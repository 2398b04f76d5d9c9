/*
 * Shows a dialog with one single-line text field for a user name and stores the entry when OK is
 * pressed. The field sits in a table inside a scroll view and starts empty; it does not show any
 * stored name. OK writes the text to the PREFS_NAME preferences under "username" and also sets the
 * static Livescore.username. The new name is then seen both by later launches and by the running
 * app. Cancel only dismisses.
 */
package com.valbevia.livescore2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ScrollView;
import android.widget.TableLayout;

public class UserNameDialog extends AlertDialog
{
    private AutoCompleteTextView usernameTextView;

    protected UserNameDialog(Context context)
    {
        super(context);

        this.setTitle(R.string.username);
        // A zero resource id means no icon is drawn beside the title.
        this.setIcon(0);

        ScrollView scroller = new ScrollView(context);

        TableLayout table = new TableLayout(context);
        table.setPadding(5, 5, 5, 5);

        usernameTextView = new AutoCompleteTextView(context);
        usernameTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        usernameTextView.setTextSize(18);
        usernameTextView.setPadding(5, 5, 5, 5);
        usernameTextView.setSingleLine(true);
        usernameTextView.setHorizontallyScrolling(true);
        usernameTextView.setHint(R.string.username_hint);
        usernameTextView.setTextColor(Color.BLACK);
        // Caps typed or pasted input at 20 characters, which limits the length of what gets
        // stored.
        usernameTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        table.addView(usernameTextView);

        scroller.addView(table);
        this.setView(scroller);

        setButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialogInterface, int position)
            {
                savePreference();
                UserNameDialog.this.dismiss();
            }

            private void savePreference(){
                SharedPreferences settings = getContext().getSharedPreferences(Livescore.PREFS_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                String username = usernameTextView.getText().toString();
                editor.putString("username", username == null ? "" : username);
                // commit writes synchronously before the static copy is updated, so the stored
                // value and the in-memory value agree once the click returns.
                editor.commit();
                Livescore.username = username;
            }
        });
        setButton2(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialogInterface, int position)
            {
                UserNameDialog.this.dismiss();
            }
        });
    }


}
