/*
 * Own map type for view extras, so a view tag can be recognised by its class.
 */
package com.cq.lib.appcompat.ext.extra

internal class MapImp : java.util.LinkedHashMap<String, Any>()
