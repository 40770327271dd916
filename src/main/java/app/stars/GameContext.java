/*
 * Game subclass for this app that adds no members, so it behaves exactly as Game.
 */
package app.stars;

import net.dalrezo.engine.core.Game;

public class GameContext extends Game {
}
