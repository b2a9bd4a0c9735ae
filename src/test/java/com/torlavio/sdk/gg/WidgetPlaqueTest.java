/*
 * Robolectric tests of the ad widgets. RatioFrameLayout must derive its free side from the exact
 * one by its ratio, dividing in portrait and multiplying in landscape. NewNativePlaqueView must
 * lay its ad content out full width with side margins in portrait, and full height with no margin
 * in landscape. A plaque closed before its image arrives must never be attached.
 * IBaseNativeView.getResource must turn an "R.type.name" string into the matching resource id, or
 * give 0.
 */
package com.torlavio.sdk.gg;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torlavio.sdk.R;
import com.torlavio.sdk.TestGame;
import com.torlavio.sdk.gg.widget.AdData;
import com.torlavio.sdk.gg.widget.DipUtils;
import com.torlavio.sdk.gg.widget.IBaseNativeView;
import com.torlavio.sdk.gg.widget.NewNativePlaqueView;
import com.torlavio.sdk.gg.widget.RatioFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.UNSPECIFIED;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.*;

/** Job 24: NewNativePlaqueView with RatioFrameLayout; IBaseNativeView.getResource. */
@RunWith(RobolectricTestRunner.class)
public class WidgetPlaqueTest {

    @Test
    public void ratioLayoutDerivesOneSideFromTheOther() {
        RatioFrameLayout rf = new RatioFrameLayout(RuntimeEnvironment.getApplication());
        // No ratio has been set yet, so with both sides exact the height stays at the 200 given.
        rf.measure(makeMeasureSpec(300, EXACTLY), makeMeasureSpec(200, EXACTLY));
        assertEquals(200, rf.getMeasuredHeight()); // ratio 0 measures as given
        rf.setRatio(1.25f);
        // The height is UNSPECIFIED, so it must come from the exact width: 1000 / 1.25 = 800.
        rf.measure(makeMeasureSpec(1000, EXACTLY), makeMeasureSpec(0, UNSPECIFIED));
        assertEquals(800, rf.getMeasuredHeight()); // portrait: height = width / ratio
        rf.setScreenOrientation(SCREEN_ORIENTATION_LANDSCAPE);
        rf.setRatio(1.6f);
        // Now the width is UNSPECIFIED and comes from the exact height: 500 × 1.6 = 800.
        rf.measure(makeMeasureSpec(0, UNSPECIFIED), makeMeasureSpec(500, EXACTLY));
        assertEquals(800, rf.getMeasuredWidth()); // landscape: width = height x ratio
    }

    @Test
    public void plaqueFillsTheWidthInPortraitAndTheHeightInLandscape() {
        Activity game = TestGame.start();
        // The cast expects the content view's layout params to be FrameLayout.LayoutParams; any
        // other type fails the test with a ClassCastException.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) plaque(game).getAdContentView().getLayoutParams();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, lp.width);
        // Comparing against the dip conversion keeps the check true at any screen density.
        assertEquals(DipUtils.dip2px(game, 10), lp.leftMargin);

        // Only plaques built after this call are checked for the landscape layout, so the portrait
        // plaque above is not read again.
        RuntimeEnvironment.setQualifiers("+land");
        NewNativePlaqueView land = plaque(game);
        lp = (FrameLayout.LayoutParams) land.getAdContentView().getLayoutParams();
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, lp.width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, lp.height);
        assertEquals(0, lp.leftMargin);
        // Besides the content view, the view with id rf_layout must also fill the height in
        // landscape.
        View rf = land.findViewById(R.id.rf_layout);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, rf.getLayoutParams().height);
    }

    @Test
    public void plaqueClosedWhileItsImageLoadsStaysOffTheScreen() throws Exception {
        Activity game = TestGame.start();
        AdData data = new AdData();
        // Both plaques share this data, so they load the same asset image.
        data.setImageUrl("file:///android_asset/mobad/image.png");
        NewNativePlaqueView closed = new NewNativePlaqueView(game, data), open = new NewNativePlaqueView(game, data);
        closed.showAd();
        open.showAd();
        // The plaque is closed straight after showAd, before the test waits for any load.
        closed.closeAd(true);
        // The open plaque getting a parent marks the point by which the shared image has been
        // handled. The closed one is checked only after that, so a late attach would make its
        // parent non-null.
        AdTestSupport.await(() -> open.getParent() != null);
        assertNotNull(open.getParent());
        assertNull(closed.getParent());
    }

    @Test
    public void getResourceReadsTypeAndNameFromTheDottedName() {
        Activity game = TestGame.start();
        assertEquals(R.mipmap.ic_launcher, IBaseNativeView.getResource(game, "R.mipmap.ic_launcher"));
        assertEquals(R.layout.mar_native_inters, IBaseNativeView.getResource(game, "R.layout.mar_native_inters"));
        // Without the leading "R." the string is not read as a resource name and gives 0.
        assertEquals(0, IBaseNativeView.getResource(game, "mipmap.ic_launcher"));
        assertEquals(0, IBaseNativeView.getResource(game, "R.mipmap.no_such_name"));
        // ic_launcher exists as a mipmap but not as an id, so the type named in the string takes
        // part in the lookup.
        assertEquals(0, IBaseNativeView.getResource(game, "R.id.ic_launcher"));
    }

    /**
     * Only the title is set. The layout tests read the layout params straight after construction,
     * without calling showAd.
     */
    private static NewNativePlaqueView plaque(Activity game) {
        AdData data = new AdData();
        data.setTitle("t");
        return new NewNativePlaqueView(game, data);
    }
}
