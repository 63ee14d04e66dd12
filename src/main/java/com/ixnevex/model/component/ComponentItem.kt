/*
 * Pairs a component's position in its list with its raw JSON object.
 */
package com.ixnevex.model.component

import org.json.JSONObject

class ComponentItem(val componentIndex: Int, val orginDataObject: JSONObject)
