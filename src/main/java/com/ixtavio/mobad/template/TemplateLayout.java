/*
 * Class with no fields or methods.
 */
package com.ixtavio.mobad.template;

public class TemplateLayout {
}
