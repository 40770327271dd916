/*
 * Shows the levels of GameHost.current's game as a list, each row being the level's toString as
 * ArrayAdapter shows it. A tap stores the level's id in the host's selectedLevel for
 * GameController.onLevelSelected and closes the screen. GameHost.current must exist, with a game
 * started.
 */
package net.dalrezo.android.ui;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import net.dalrezo.engine.core.LevelInfo;

/**
 * Lists the launcher's levels. Choosing one ends this screen with result code 1.
 */
public class LevelSelectActivity extends ListActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                GameHost.current.getGame().getLauncher().getLevels()));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        GameHost.current.selectedLevel = ((LevelInfo) list.getItemAtPosition(position)).getId();
        setResult(1);
        finish();
    }
}
