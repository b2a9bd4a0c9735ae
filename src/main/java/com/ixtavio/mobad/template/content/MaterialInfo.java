/*
 * Holds what a template shows and how its playback behaves. The package-private constructor copies
 * only the title, subtitle and main image from a ContentBuilder. The int and long settings
 * therefore start at 0, which means muted, end layout at once, and no completion mode, until the
 * caller assigns them.
 */
package com.ixtavio.mobad.template.content;

/**
 * The material a template shows, built by ContentBuilder.buildSplash. muteState (1 is sound on,
 * anything else muted), endShowTime (playback position in ms at which the end layout shows, 0 for
 * at once) and completeMode (1 keeps the content visible on completion) are not builder fields
 * and are set on the built material.
 */
public class MaterialInfo {
    public String title;
    public String subTitle;
    public MaterialFile imageInfo;
    public int muteState;
    public long endShowTime;
    public int completeMode;

    /**
     * Package-private, so only ContentBuilder in this package creates instances.
     */
    MaterialInfo(ContentBuilder builder) {
        this.title = builder.title;
        this.subTitle = builder.subtitle;
        this.imageInfo = builder.mainInfo;
    }
}
