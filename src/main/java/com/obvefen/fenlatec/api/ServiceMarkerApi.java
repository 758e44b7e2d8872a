/*
 * Empty marker interface; ServiceMarkerApiImpl implements it, and ServiceDataApiImpl extends that
 * class.
 */
package com.obvefen.fenlatec.api;

public interface ServiceMarkerApi {
}
