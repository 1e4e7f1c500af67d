/*
 * Template for screens: onCreate sets the layout from getContentLayoutId and then calls
 * doOnCreate, so subclasses can find their views there. initActionBar is optional and can be
 * called from doOnCreate with the toolbar; after that, setTitle keeps the action bar title in
 * step.
 */
package com.galmenix.android.sdk.uikit;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Base of the SDK's screens: sets the content layout, then hands over to doOnCreate; the toolbar
 * becomes the action bar with a back arrow that closes the screen.
 */
public abstract class HHActivity extends AppCompatActivity {

    protected abstract int getContentLayoutId();

    protected abstract void doOnCreate(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentLayoutId());
        doOnCreate(savedInstanceState);
    }

    protected void initActionBar(Toolbar toolbar) {
        // A null toolbar leaves the screen without an action bar.
        if (toolbar == null) return;
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Copies the current activity title, since a title set before this ran had no action
            // bar to reach.
            getSupportActionBar().setTitle(getTitle());
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (getSupportActionBar() != null) getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow closes this screen instead of navigating to a parent activity.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
