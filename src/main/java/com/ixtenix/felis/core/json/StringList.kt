package com.ixtenix.felis.core.json

/**
 * List of strings read by [StringListAdapter] from either a JSON array or a single string.
 */
class StringList : ArrayList<String>()
