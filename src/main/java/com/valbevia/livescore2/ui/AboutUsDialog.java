/*
 * Dialog that shows the version text in a single table row, titled with the about string. Touching
 * outside it closes it. The table is kept in a field so a caller can attach a click handler to the
 * content after construction.
 */
package com.valbevia.livescore2.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.valbevia.livescore2.R;

public class AboutUsDialog extends Dialog {
    TableLayout table;

    public AboutUsDialog(Context context)
    {
        super(context);

        table = new TableLayout(context);
        table.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
        table.setPadding(10, 10, 10, 10);
        TableRow tableRow = new TableRow(context);
        tableRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.LEFT);
        cell.setText(R.string.about_version);
        tableRow.addView(cell);
        table.addView(tableRow);

        this.setTitle(R.string.about);
        this.setCanceledOnTouchOutside(true);
        this.setContentView(table, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Taps on the text land on the table, so this lets a caller react to taps on the dialog's
     * content.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        table.setOnClickListener(onClickListener);
    }
}
