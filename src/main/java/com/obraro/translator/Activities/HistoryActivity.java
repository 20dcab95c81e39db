package com.obraro.translator.Activities;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obraro.translator.R;
import com.obraro.translator.SharedPreferenceHelper;
import com.obraro.translator.TranslationModel;

import java.util.ArrayList;

/**
 * Lists the history of both directions, or the favorites when the extra "favorites" is true.
 * Tapping a history entry opens it in MainActivity in the direction it was saved in; a favorite
 * records no direction, so its entries only show.
 */
public class HistoryActivity extends ListActivity {

    private ArrayList<TranslationModel> entries;
    private int normalCount;
    private boolean favorites;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferenceHelper preferences = SharedPreferenceHelper.getInstance(this);
        favorites = getIntent().getBooleanExtra("favorites", false);
        if(favorites) {
            setTitle(R.string.favorites);
            entries = preferences.getLocalFavorites();
        }
        else {
            entries = preferences.getLocalHistory(true);
            normalCount = entries.size();
            entries.addAll(preferences.getLocalHistory(false));
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, entries));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        if(favorites)
            return;
        TranslationModel entry = entries.get(position);
        startActivity(new Intent(this, MainActivity.class)
                .putExtra("source", entry.source)
                .putExtra("target", entry.target)
                .putExtra("state", position < normalCount));
    }
}
