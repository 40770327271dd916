/*
 * One-button runner level: the player runs toward a line of columns, and a touch or key jumps,
 * with holding giving a higher jump. Each tick, update advances scroll distance, jump physics and
 * score, then tests only the nearest column: clearing it may award a star bonus and advance the
 * hint, hitting it switches the scene to the timeout state that ends the game. Four StarSegment
 * objects form a queue that resetCanvas seeds and update recycles as they pass. drawScene projects
 * columns, stars and the player through a camera that follows the player's altitude.
 */
package app.stars;

import net.dalrezo.engine.core.Canvas;
import net.dalrezo.engine.core.Game;
import net.dalrezo.engine.core.Label;
import net.dalrezo.engine.core.Utils;

final public class StarJumpLevel extends GameScene {
    public StarJumpLevel(Game game) {
        super(game);

        // initScoreLabel must run before resetCanvas, whose drawScore call reads the score label.
        initScoreLabel(24, 0xFFFFFFFF, 0xFF000000, 2);
        initMessageLabel(24, 0xFFFFFF00, 0xFF000000, 2);
        // 50 * 30 = 1500, which setTimeout turns into 180 ticks at the 1000/120 frame interval.
        setTimeout(50 * 30);
        resetCanvas();
    }

    @Override
    public void onUpdate() {
        // All per-frame logic goes through tick(), which calls update() only while the state is
        // ON_UPDATE, so a crash freezes the simulation.
        super.tick();
    }

    @Override
    public void onDraw() {
        // The scene fills the background first; score, message and timeout image are then drawn
        // over it.
        drawScene();
        drawScore(12, 12);
        drawMessage(getHeight() / 2 - 40);
        drawEffect(200);
    }

    @Override
    public float getFrameInterval() {
        return 1000 / 120f;
    }

    @Override
    protected void resetCanvas() {
        super.resetCanvas();

        // The first column sits 2000 units plus a random gap ahead, each next one a random gap
        // past the previous. i 0 and 1 get near heights from the narrow range 1000 to 1001, and
        // noStar is true for every i here, so stars appear only on recycled segments.
        float lastDistance = scrollDistance + 2000;
        for (int i = 0; i < 4; i++) {
            StarSegment seg = new StarSegment();
            seg.configure(lastDistance, (i <= 1), (i <= 3));
            lastDistance = seg.distance;
            segments[i] = seg;
        }

        // The hint label is rebuilt on each reset, and showHint then uses up one of the hint
        // steps.
        hintLabel = getGame().createLabel(this.getCanvas());
        hintLabel.setup(0xFFFFFFFF, 24, 1, 256, 64);
        hintLabel.setOutline(0xFF000000, 2, 2);

        showHint();

        Game game = getGame();
        game.configure(-27, 25);
        drawScore(game.getSettings().getScoreX(), 120);

        setState(GameScene.ON_UPDATE);
    }

    /**
     * jumpState values; the GameScene state is separate and tells running from crashed.
     */
    static final int DOWN = 0;
    static final int JUMPING = 1;

    /**
     * World-space values: scrollDistance is how far the run has gone, altitude the player's height
     * above ground 0, velocity its vertical speed, and boostReserve stored lift released while the
     * touch is held.
     */
    private float scrollDistance = 0;
    private float altitude = 0;
    private float velocity = 0;
    private float boostReserve = 0f;

    private int jumpState = DOWN;
    /**
     * touchLatch is 1 from a jump's start until the touch is released on the ground or low in the
     * descent; a new jump needs it at 0.
     */
    private int touchLatch = 0;
    public StarSegment[] segments = new StarSegment[4];

    /**
     * showHint decrements before choosing text, so the first call shows step 6, and the balloon
     * disappears once six columns have been cleared after that.
     */
    private int hintsLeft = 7;
    private boolean touching;

    private void showHint() {
        hintsLeft--;

        // Step 0 matches no case, so the text stays unchanged; drawScene no longer draws it then.
        switch (hintsLeft) {
        case 6:
            hintLabel.setText("TOUCH to jump!");
            break;

        case 5:
        case 4:
        case 3:
            hintLabel.setText(
                    "TOUCH" + " and HOLD\n" +
                            "for higher jump.");
            break;

        case 2:
        case 1:
            hintLabel.setText(
                    "Get STARS for\n" +
                            "BONUS score!");
            break;
        }
    }

    @Override
    protected void update() {
        int ticks = getTicks();
        // Sound 1 plays once, on the fifth tick of the scene.
        if (ticks == 5) {
            getSoundPlayer().play(1);
        }

        // Held means the screen is touched or bit 4 is set in the pressed keys.
        boolean touch = (getCanvas().getTouchInput().isTouching() || Utils.hasFlag(getGame().getKeyInput().getPressedKeys(), 4));
        // velocity0 falls from 43 as scrollDistance grows, so the run speeds up, and jumpSpeed and
        // the pull gravity derive from it. For example, velocity0 = 40 gives jumpSpeed = 200 and
        // gravity = 5.
        float velocity0 = Utils.ease(40f, 20000f, scrollDistance / 10f) + 3f;
        float jumpSpeed = 8000f / velocity0;
        float gravity = jumpSpeed / velocity0;
        // Each tick advances the simulation by a third of a time unit; at velocity0 = 40,
        // scrollDistance grows by 100 / 3 per tick.
        float time = 0.3333333f;

        scrollDistance += (4000f / velocity0) * time;
        // One point every fourth tick, when the low two bits are zero: ticks 4, 8, 12 and so on.
        if ((ticks & 3) == 0) {
            addScore(1);
        }

        // A jump starts only from the ground with the latch released, so holding the touch through
        // a landing does not bounce again.
        if (jumpState == DOWN && touchLatch == 0 && touch) {
            // New jump
            velocity = jumpSpeed;
            jumpState = JUMPING;
            touchLatch = 1;
            getSoundPlayer().play(2);
            boostReserve = 0;
        }

        // Touch latch
        if ((jumpState == DOWN || (velocity < 0 && altitude < 800.0f)) && !touch) {
            touchLatch = 0;
        }

        if (jumpState == JUMPING) {
            altitude += velocity * time;
            // Gravity pulls three times as hard while the touch is up, and holding gives back two
            // thirds of it: at gravity 5, velocity drops 5 per tick when released and about 1.67
            // when held, before any boost.
            velocity -= 3.0f * gravity * time;

            if (touch) {
                // New boost room for higher jump
                velocity += gravity * 2 * time;

                // Boost up
                float b = boostReserve * 0.10f * time;
                // Each held tick releases 10% of the reserve times time, about 3.3%, so stored
                // lift drains gradually.
                velocity += b;
                boostReserve -= b;
            } else {
                // Boost availability
                boostReserve += gravity * 2 * time;
            }

            // Landing is checked after the velocity update and zeroes altitude and velocity, so
            // the next tick starts on the ground.
            if (altitude < 0) {
                altitude = 0;
                velocity = 0;
                jumpState = DOWN;

                getSoundPlayer().play(4);
            }
        }

        // Only the nearest segment is tested, once, on the first tick scrollDistance reaches it;
        // setting triggered prevents a second test.
        StarSegment segment = segments[0];
        if (!segment.triggered && scrollDistance >= segment.distance) {

            if (altitude >= segment.height) {
                // Cleared
                if (segment.starHeight > 0.0f) {
                    // With starHeight = height + 400, a distance under 400 means any altitude from
                    // height up to just under height + 800 collects the star.
                    float dist = Math.abs(segment.starHeight - altitude);
                    if (dist < 400.0f) {
                        // got it
                        addScore(300);
                        showMessage("+" + 300 + " pts.", 90);

                        getSoundPlayer().play(3);
                    }
                }

                if (hintsLeft > 0) {
                    showHint();
                }
            } else {
                // Crashed
                scrollDistance = segment.distance;
                altitude = Math.max(altitude, 128);
                getSoundPlayer().play(0);

                setState(GameScene.ON_TIMEOUT);
            }

            segment.triggered = true;
        }

        // Recycled once the player is 512 past it; drawScene has already stopped drawing it by
        // then, since it skips segments closer than 384 to a camera 512 behind the player.
        if (segment.triggered && (scrollDistance - 512.0f) > segment.distance) {
            // Pick up the passed segment to add another segment
            for (int i = 0; i <= 2; i++) {
                segments[i] = segments[i + 1];
            }
            // Recycled segments use the full height range and, with height at least 1000, always
            // carry a star.
            segment.configure(segments[2].distance, false, false);
            segments[3] = segment;
        }

        // Stored for drawScene, which animates the jumping sprite only while the touch is held.
        this.touching = touch;
    }

    /**
     * Perspective projection with x centered at 160 and focal scale 160; depths below 1 return -1
     * rather than divide by a tiny z.
     */
    private float projectX(float x, float z) {
        return (z < 1.0f ? -1 : (160 + x * 160.0f / z));
    }

    /**
     * The camera height altitude + 200 + bgOffset maps to horizon row 160, so the player stays
     * near one screen row while the world moves.
     */
    private float projectY(float y, float z) {
        return (z < 1.0f ? -1 : (160 - (y - (altitude + 200.0f + bgOffset)) * 160.0f / z));
    }

    /**
     * Clamps to the 320 by 480 screen and draws nothing when the clamped rectangle is empty.
     */
    private void fillRect(float x, float y, float x2, float y2) {
        if (x < 0) x = 0;
        if (y < 0) y = 0;
        if (x2 > 320) x2 = 320;
        if (y2 > 480) y2 = 480;

        if (x2 <= x || y2 <= y) {
            return;
        }

        getCanvas().fillRect(x, y, x2 - x, y2 - y);
    }

    /**
     * Maps world units to pixels at 8192 units per 480 pixels: 300 units give about 17.6 px.
     */
    public float scaleToScreen(float v) {
        return (480.0f * v / 8192.0f);
    }

    private void drawScene() {
        this.setCanvasColor(0xff004060);

        Canvas canvas = getCanvas();

        if (jumpState == JUMPING) {
            bgOffset = 0;
        } else {
            // On the ground bgOffset is an integer triangle wave of the scroll from 0 to 16 that
            // bobs the camera and picks the running frame: scroll 1536 gives 512 * 16 / 1024 = 8,
            // so image 3.
            bgOffset = Math.abs((int) scrollDistance % 2048 - 1024) * 16 / 1024;
        }

        // Ground
        canvas.setColor(0xff008020);
        canvas.fillRect(0, 160, 320, 320);

        // Perspective lines
        canvas.setColor(0xff802020);

        float max = 1024.0f;
        // At depth 1 these are the screen offsets of a point 1024 to the side and of the ground
        // below the camera; their ratio sets the slope of the two lines from the vanishing point
        // (160, 160).
        float horiz = projectX(max, 1.0f) - 160.0f;
        float ground = projectY(0.0f, 1.0f) - 160.0f;

        float edgeDrop = 160 * ground / horiz;
        float bottomOffset = horiz * 320 / ground;
        // bottomOffset is where a line would meet the bottom edge. Above 160 the line leaves through
        // the sides first, so it ends at x 0 and 320 instead. The case above gives 1638.4, with an
        // edge drop of 31.25 px.
        if (bottomOffset > 160) {
            canvas.drawLine(160, 160, 0, 160 + edgeDrop, 2);
            canvas.drawLine(160, 160, 320, 160 + edgeDrop, 2);
        } else {
            canvas.drawLine(160, 160, 160 - bottomOffset, 480, 2);
            canvas.drawLine(160, 160, 160 + bottomOffset, 480, 2);
        }

        // Draw obstacle columns
        for (int i = 3; i >= 0; i--) {
            // Drawn from the farthest segment to the nearest so nearer columns paint over farther
            // ones.
            StarSegment segment = segments[i];
            float distance = segment.distance - (scrollDistance - 512.0f);
            // Columns farther than 50000 or closer than 384 to the camera are skipped.
            if (distance < 50000.0f && distance >= 384.0f) {
                // Brightness falls with depth: at 30000, c = 155 and the color is 155, 38, 38;
                // from 76500 on it stays at 0.
                int c = Math.max(0, (int) (255 - distance / 300.0f));
                canvas.setColor(Canvas.argb(255, c, c / 4, c / 4));
                // A column spans x from -1024 to 1024 and y from the ground up to its height.
                fillRect(projectX(-1024.0f, distance), projectY(segment.height, distance),
                        projectX(1024.0f, distance), projectY(0.0f, distance));

                // Draw the rewarding star
                if (segment.starHeight > 0.0f) {
                    canvas.resetColor();

                    float y1 = projectY(segment.starHeight + 400.0f, distance);
                    float y2 = projectY(segment.starHeight - 400.0f, distance);

                    // scale is the projected height of the star's 800-unit span divided by 72, and
                    // the image is centered between y1 and y2.
                    float scale = (y2 - y1) / 72.0f;
                    canvas.drawImageScaled(5, 160, (y1 + y2) / 2, 0.5f, 0.5f, scale, scale);
                }
            }
        }

        //
        // Draw the player
        //
        canvas.resetColor();

        float sx = projectX(0.0f, 512.0f);
        // Because the camera tracks altitude, sy depends only on bgOffset: on level ground 160 +
        // 62.5 + about 17.6, about 240.1.
        float sy = projectY(altitude, 512.0f) + scaleToScreen(150 * 2);

        if (getState() == GameScene.ON_TIMEOUT) {
            // Crashed player
            canvas.drawImageRotated(2, sx, sy, 0.5f, 0.5f, 1.2f, 0.9f, (float) Math.PI);
        } else if (jumpState == JUMPING) {
            // Jumping player
            int image = 2;
            if (touching && getState() == GameScene.ON_UPDATE) {
                // While the touch is held, the sprite alternates between images 1 and 2 every 7
                // ticks.
                if ((getTicks() / 7 & 1) == 0) {
                    image = 1;
                } else {
                    image = 2;
                }
            }

            canvas.drawImage(image, sx, sy, 0.5f, 0.5f);
        } else {
            // Player on the ground
            canvas.drawImage((bgOffset >= 8 ? 3 : 4), sx, sy, 0.5f, 0.5f);
        }

        // Hint balloon
        if (hintsLeft > 0) {
            hintLabel.draw(160, 360, 0.5f, 1.0f);
        }
    }

    protected Label hintLabel;
    int bgOffset = 0;
}
