/*
 * Column data for the runner: configure places it a random 8000 to 20000 past a distance, picks
 * its height, and adds a star 400 above unless noStar.
 */
package app.stars;

import net.dalrezo.engine.core.Utils;

public class StarSegment {
    public float distance;
    public float height;
    public float starHeight;
    public boolean triggered = true;

    public void configure(float distance, boolean near, boolean noStar) {
        this.distance = distance + Utils.randomInt(8000, 20000);
        this.height = Utils.randomInt(1000, near ? 1001 : 3200);
        this.starHeight = noStar ? 0 : this.height + 400;
        this.triggered = false;
    }
}
