/*
 * Ad data with no fields; it is only passed through to template creators and templates.
 */
package com.ixtavio.mobad.model;

public class AdData {
}
