/*
 * Result of ContentBuilder.buildContent; its package-private constructor means only this package
 * can create one.
 */
package com.ixtavio.mobad.template.content;

/**
 * Built by ContentBuilder.buildContent.
 */
public class ContentCard {

    ContentCard(ContentBuilder builder) {
    }
}
