package com.ixtenix.felis.core.networking.interceptor

import com.ixtenix.felis.base.loader.Loadable
import okhttp3.Interceptor

/**
 * An OkHttp interceptor the Loader finds and adds to the felis client.
 */
interface FelisHttpInterceptor : Interceptor, Loadable
