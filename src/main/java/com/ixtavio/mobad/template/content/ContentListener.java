/*
 * Interface with no methods, used only as a type.
 */
package com.ixtavio.mobad.template.content;

public interface ContentListener {
}
