/*
 * Factory for one kind of template. It receives every input the template needs and answers only
 * for the template ids it handles, as TemplateExample.creator does by comparing templateId with
 * its own id.
 */
package com.ixtavio.mobad.template.creator;

import android.content.Context;

import com.ixtavio.mobad.model.AdData;
import com.ixtavio.mobad.template.AdTemplate;
import com.ixtavio.mobad.template.TemplateConfig;
import com.ixtavio.mobad.template.data.MaterialData;

/**
 * Makes the template for a template id, or returns null when it has none for that id.
 */
public interface TemplateCreator {
    AdTemplate create(Context context, int templateId, MaterialData materialData, AdTemplate.TemplateDataListener dataListener, AdData adData, TemplateConfig templateConfig);
}
