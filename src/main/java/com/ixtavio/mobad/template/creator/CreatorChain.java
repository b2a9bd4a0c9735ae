/*
 * Lets several template creators act as one. Creators are added in order through the nested
 * builder, and create asks each in turn, stopping at the first one that returns a template.
 */
package com.ixtavio.mobad.template.creator;

import android.content.Context;

import com.ixtavio.mobad.model.AdData;
import com.ixtavio.mobad.template.AdTemplate;
import com.ixtavio.mobad.template.TemplateConfig;
import com.ixtavio.mobad.template.data.MaterialData;

import java.util.ArrayList;
import java.util.List;

public class CreatorChain implements TemplateCreator {

    private final List<TemplateCreator> creators;

    public CreatorChain(Builder builder) {
        // The chain keeps the builder's list itself, not a copy, so creators added through the
        // same builder after build() also join this chain.
        creators = builder.creators;
    }

    // Returns the first template produced by a creator in the chain, or null if none matches
    @Override
    public AdTemplate create(Context context, int templateId, MaterialData materialData, AdTemplate.TemplateDataListener dataListener, AdData adData, TemplateConfig templateConfig) {
        if (creators != null) {
            // List order is priority: a creator added earlier wins, and every creator before the
            // match has already been called.
            for (TemplateCreator creator : creators) {
                AdTemplate adTemplate = creator.create(context, templateId, materialData, dataListener, adData, templateConfig);
                if (adTemplate != null) {
                    return adTemplate;
                }
            }
        }
        return null;
    }

    public static class Builder {
        private List<TemplateCreator> creators = new ArrayList<>();

        public Builder addCreator(TemplateCreator creator) throws NullPointerException {
            if (creator == null) {
                throw new NullPointerException("iCreator is null");
            }
            creators.add(creator);
            return this;
        }

        public CreatorChain build() {
            return new CreatorChain(this);
        }
    }
}
