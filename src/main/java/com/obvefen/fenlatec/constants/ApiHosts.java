/*
 * Holds base server addresses as mutable static strings ending in a slash.
 */
package com.obvefen.fenlatec.constants;

public class ApiHosts {
    public static String HOST_URL = "http://appapi.service.example/";
    public static String HOST_URL_SHARE = "http://shareapi-a.service.example/";
}
