/*
 * Result of ContentBuilder.buildTemplate; its package-private constructor means only this package
 * can create one.
 */
package com.ixtavio.mobad.template.content;

/**
 * Built by ContentBuilder.buildTemplate.
 */
public class AdContent {

    AdContent(ContentBuilder builder) {
    }
}
