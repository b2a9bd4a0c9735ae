/*
 * Exercises CreatorChain, which asks its creators in order and returns the first non-null
 * AdTemplate, plus one full run of the example in landscape. The creator helper builds a
 * TemplateCreator lambda that records its name in a shared list before returning its fixed result.
 * Reading that list tells each test which creators ran and in what order. The tests also show that
 * a chain stays tied to its builder, because creators added after build() are still consulted.
 */
package com.ixtavio.mobad.template.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.ixtavio.example.TemplateExample;
import com.ixtavio.mobad.template.AdTemplate;
import com.ixtavio.mobad.template.rewardvertical.RewardVideoVerticalWhiteView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CreatorChainTest {

    // Job 25: the example's chain skips the creator for the other orientation.
    @Test
    @Config(qualifiers = "land")
    public void exampleChainPicksTheCreatorForTheOrientation() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TemplateExample.Built built = TemplateExample.run(activity, "/tmp/ad.mp4", "/tmp/none.png");
        // In landscape the example yields a RewardVideoVerticalWhiteView whose portrait flag is
        // false.
        assertFalse(((RewardVideoVerticalWhiteView) built.template).portrait);
        // The template's view sits two levels below the activity's content frame, so the example
        // places it inside an intermediate container.
        assertSame(activity.findViewById(android.R.id.content), built.template.getView().getParent().getParent());
    }

    private static TemplateCreator creator(final List<String> calls, final String name, final AdTemplate result) {
        return (context, templateId, materialData, dataListener, adData, templateConfig) -> {
            calls.add(name);
            return result;
        };
    }

    @Test
    public void firstNonNullWinsAndLaterCreatorsAreNotCalled() {
        List<String> calls = new ArrayList<>();
        AdTemplate second = new RewardVideoVerticalWhiteView(RuntimeEnvironment.getApplication(), null, null, true);
        CreatorChain.Builder builder = new CreatorChain.Builder().addCreator(creator(calls, "a", null))
                .addCreator(creator(calls, "b", second));
        CreatorChain chain = builder.build();
        // Added after build(): still part of the chain, but after the winner.
        builder.addCreator(creator(calls, "c", null));
        // Creator a returns null, so b is asked and wins; c is never called, as the call list
        // shows.
        assertSame(second, chain.create(null, 1, null, null, null, null));
        assertEquals(List.of("a", "b"), calls);
    }

    @Test
    public void noTemplateGivesNullAndNullCreatorIsRejected() {
        List<String> calls = new ArrayList<>();
        CreatorChain.Builder builder = new CreatorChain.Builder();
        CreatorChain chain = builder.build();
        builder.addCreator(creator(calls, "late", null));
        // The only creator returns null, so the chain gives null; the call list proves that the
        // creator added after build() was consulted.
        assertNull(chain.create(null, 1, null, null, null, null));
        assertTrue(calls.contains("late"));
        try {
            // A null creator is refused at once: addCreator must throw NullPointerException, or
            // fail() ends the test.
            builder.addCreator(null);
            fail();
        } catch (NullPointerException expected) {
        }
    }
}
