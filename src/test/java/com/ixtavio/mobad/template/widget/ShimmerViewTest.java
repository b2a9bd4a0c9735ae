/*
 * Renders ShimmerView frames into bitmaps and reads their colours to follow the sweep animation,
 * start and stop, the text colour and the controller gate. frames draws the view repeatedly onto
 * one canvas, and each draw advances the animation one step. hasColour searches the middle half of
 * the rows for a pixel whose summed RGB distance to a colour is under 30, which tolerates
 * anti-aliased text. laidOut gives a view a 320 px width so it can draw and compute its step.
 */
package com.ixtavio.mobad.template.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;

import com.ixtavio.example.TemplateExample;
import com.ixtavio.mobad.template.cmn.AdEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShimmerViewTest {

    // Colours of the placeholder bitmaps in res/drawable-nodpi.
    static final int SPLASH = 0xFFFFE066, SHADING = 0xFFE6EEF5;

    /** Draws n frames; returns the last. */
    static Bitmap frames(ShimmerView view, int n) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < n; i++) {
            // Clearing before each draw keeps only the last frame's pixels; the earlier draws
            // serve only to advance the animation.
            bitmap.eraseColor(Color.TRANSPARENT);
            view.draw(canvas);
        }
        return bitmap;
    }

    /** Whether the middle band holds a pixel near the colour (text is anti-aliased). */
    static boolean hasColour(Bitmap bitmap, int colour) {
        for (int y = bitmap.getHeight() / 4; y < bitmap.getHeight() * 3 / 4; y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int p = bitmap.getPixel(x, y);
                if (Math.abs(Color.red(p) - Color.red(colour)) + Math.abs(Color.green(p) - Color.green(colour))
                        + Math.abs(Color.blue(p) - Color.blue(colour)) < 30) {
                    return true;
                }
            }
        }
        return false;
    }

    static ShimmerView laidOut(ShimmerView view) {
        // Uses the height from the view's own layout params; only the 320 px width is chosen here.
        view.layout(0, 0, 320, view.getLayoutParams().height);
        return view;
    }

    // Job 28: the example's bar, laid out in its activity, sweeps the splash across with its text.
    @Test
    public void exampleBarAnimatesWithItsText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShimmerView bar = TemplateExample.run(activity, "/tmp/ad.mp4", "/tmp/none.png").shimmer;
        // Idling lets the pending layout pass run, so the bar gets its 44 px height before frames
        // are drawn.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(44, bar.getHeight());
        Bitmap frame = frames(bar, 5);
        // Frame 5 draws the 100 px splash ending at 4 * 22 = 88 px.
        assertEquals(SPLASH, frame.getPixel(40, 22));
        // At x = 100, past the splash's end at 88 px, only the bar's shading shows.
        assertEquals(SHADING, frame.getPixel(100, 22));
        assertTrue(hasColour(frame, Color.parseColor("#25A0D1")));

        // Taken off the screen and put back, it draws its bar again.
        ViewGroup parent = (ViewGroup) bar.getParent();
        // Removing the bar and adding it back resets the sweep, so the next single frame at x = 40
        // shows only the shading.
        parent.removeView(bar);
        parent.addView(bar);
        assertEquals(SHADING, frames(bar, 1).getPixel(40, 22));
    }

    @Test
    public void stopLeavesOnlyBarAndTextInItsColour() {
        ShimmerView bar = laidOut(new ShimmerView(RuntimeEnvironment.getApplication()).setText("Go").setColor(Color.RED).start());
        frames(bar, 5);
        // After stop, one frame shows just the shading at x = 40, while the text keeps the red set
        // earlier.
        Bitmap frame = frames(bar.stop(), 1);
        assertEquals(SHADING, frame.getPixel(40, 22));
        assertTrue(hasColour(frame, Color.RED));
        // Without a colour the text is blue.
        Bitmap plain = frames(laidOut(new ShimmerView(RuntimeEnvironment.getApplication()).setText("Go")), 1);
        assertTrue(hasColour(plain, Color.parseColor("#25A0D1")));
    }

    @Test
    public void controllerStateHaltsOrRearmsTheAnimation() {
        AdEventListener controller = new AdEventListener();
        ShimmerView bar = laidOut(new ShimmerView(RuntimeEnvironment.getApplication()).start());
        bar.setController(controller);
        assertEquals("state 0 halts a started bar", SHADING, frames(bar, 5).getPixel(40, 22));
        controller.state = 1;
        bar.stop();
        // The first frame re-arms running; the splash then sweeps from the left again.
        assertEquals(SPLASH, frames(bar, 5).getPixel(40, 22));
    }

    @Test
    public void stepKeepsItsValueUntilTheWidthIsKnown() {
        ShimmerView bar = new ShimmerView(RuntimeEnvironment.getApplication());
        // Before layout the width is 0 and calculateStep returns 12; once the width is 320 px, it
        // returns 6.
        assertEquals(12.0F, bar.calculateStep(), 0);
        assertEquals(6.0F, laidOut(bar).calculateStep(), 0);
    }
}
