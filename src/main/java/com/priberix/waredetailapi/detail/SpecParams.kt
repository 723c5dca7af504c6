/*
 * Request parameters naming a SKU together with its vendor and store IDs.
 */
package com.priberix.waredetailapi.detail

import com.priberix.framework.network.http.ApiParam

data class SpecParams(
    val sku: String,
    val wareVenderId: String,
    val wareStoreId: String
) : ApiParam()
