/*
 * Implements the empty ServiceMarkerApi; ServiceDataApiImpl extends this stateless class.
 */
package com.obvefen.fenlatec.api.impl;

import com.obvefen.fenlatec.api.ServiceMarkerApi;

public class ServiceMarkerApiImpl implements ServiceMarkerApi {

    public ServiceMarkerApiImpl() {
    }

}
