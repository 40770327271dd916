package app.stars;

import java.util.ArrayList;

import net.dalrezo.engine.core.Game;
import net.dalrezo.engine.core.GameLauncher;

public class StarJumpLauncher extends GameLauncher {

    /**
     * Registers the levels of this game.
     */
    @Override
    protected void addLevels(ArrayList levels) {
        // Registers a single level.
        levels.add(createLevel(1));
    }

    @Override
    public void startLevel(int levelId) {
        // levelId is ignored, so every start builds a fresh StarJumpLevel.
        Game runtime = getGame();
        runtime.setScene(new StarJumpLevel(runtime));
    }

    public StarJumpLauncher(Game runtime) {
        super(runtime);
    }
}
