/*
 * Holder for ActionListener, an interface that declares no methods.
 */
package com.ixtavio.mobad.template;

public class TemplateListeners {

    /**
     * Handed by a template to each of its parts.
     */
    public interface ActionListener {
    }
}
