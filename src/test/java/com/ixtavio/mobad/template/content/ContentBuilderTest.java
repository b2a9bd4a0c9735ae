/*
 * Checks the three builds of one ContentBuilder against the rules its assertions pin down.
 * buildContent needs a primary URL or any added image. buildSplash needs only the main URL, and it
 * copies title, subtitle and the main image's URL and Base64 into a MaterialInfo. buildTemplate
 * succeeds even on an empty builder. The tests also show that an empty Base64 is dropped, and that
 * a later empty or null URL does not replace an earlier main setting.
 */
package com.ixtavio.mobad.template.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentBuilderTest {

    // Job 26: the three builds from one builder, each by its own rule.
    @Test
    public void buildsContentSplashAndTemplate() {
        ContentBuilder builder = new ContentBuilder().setTitle("Quest").setSubtitle("New season")
                .addImage("http://a/img.png", null).setMainInfo("http://a/main.png", "AAAA");
        assertNotNull(builder.buildContent());
        MaterialInfo info = builder.buildSplash();
        assertEquals("Quest", info.title);
        assertEquals("New season", info.subTitle);
        assertEquals("http://a/main.png", info.imageInfo.url);
        assertEquals("AAAA", info.imageInfo.base64);
        assertNotNull(new ContentBuilder().buildTemplate());
    }

    @Test
    public void buildContentNeedsPrimaryUrlOrAnImage() {
        assertNull(new ContentBuilder().buildContent());
        // An icon or a main material is not enough.
        assertNull(new ContentBuilder().addIcon("http://a/i.png", null).setMainInfo("http://a/m.png", null).buildContent());
        assertNotNull(new ContentBuilder().setPrimaryInfo("http://a/p.png", null).buildContent());
        // An image with an empty URL still counts.
        assertNotNull(new ContentBuilder().addImage("", "AAAA").buildContent());
    }

    @Test
    public void buildSplashNeedsMainUrlOnly() {
        // Primary info and added images do not count toward a splash, so without a main URL
        // buildSplash gives null.
        assertNull(new ContentBuilder().setPrimaryInfo("http://a/p.png", null).addImage("http://a/i.png", null).buildSplash());
        MaterialInfo info = new ContentBuilder().setMainInfo("http://a/m.png", "").buildSplash();
        assertNull("an empty Base64 is not used", info.imageInfo.base64);
    }

    @Test
    public void emptyUrlKeepsEarlierPrimaryAndMain() {
        // An empty primary URL and a null main URL follow valid ones; the splash still reports the
        // first main URL.
        ContentBuilder builder = new ContentBuilder().setPrimaryInfo("http://a/p.png", null).setPrimaryInfo("", "AAAA")
                .setMainInfo("http://a/m.png", null).setMainInfo(null, "AAAA");
        assertNotNull(builder.buildContent());
        assertEquals("http://a/m.png", builder.buildSplash().imageInfo.url);
    }
}
