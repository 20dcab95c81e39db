package com.obraro.translator.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.obraro.translator.R;
import com.torlero.common.InAppPurchase;

/**
 * Makes the layout's toolbar the action bar and holds the menu: history, favorites and the
 * remove-ads purchase. Subclasses set their layout before calling onCreate.
 */
public abstract class BaseActivity extends AppCompatActivity implements InAppPurchase.PurchaseListener {

    private boolean showBuyOption = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(findViewById(R.id.toolbar));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        if(!showBuyOption)
            menu.removeItem(R.id.buy);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == R.id.buy)
            InAppPurchase.getInstance(this).purchase(this);
        else if(id == R.id.history || id == R.id.favorites)
            startActivity(new Intent(this, HistoryActivity.class).putExtra("favorites", id == R.id.favorites));
        else
            return super.onOptionsItemSelected(item);
        return true;
    }

    /**
     * Takes the buy option out of the menu, also when the menu is only made later.
     */
    public void removeBuyOption() {
        showBuyOption = false;
        invalidateOptionsMenu();
    }
}
