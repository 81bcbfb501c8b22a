/*
 * Stand-in for the Baidu search SDK's TransitRouteResult (type only: the stand-in routing
 * service plans walking routes).
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
