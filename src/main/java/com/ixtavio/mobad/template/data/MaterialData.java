/*
 * Material data with no fields, passed through to creators unchanged.
 */
package com.ixtavio.mobad.template.data;

public class MaterialData {
}
