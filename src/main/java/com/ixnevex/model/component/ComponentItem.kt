package com.ixnevex.model.component

import org.json.JSONObject

/** One component of a list: its place in the list and the server's JSON for it. */
class ComponentItem(val componentIndex: Int, val orginDataObject: JSONObject)
