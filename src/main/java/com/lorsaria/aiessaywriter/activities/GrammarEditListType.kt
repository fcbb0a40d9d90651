/*
 * Gson type token that keeps the List of GrammarEdit element type at runtime.
 */
package com.lorsaria.aiessaywriter.activities

import com.lorsaria.aiessaywriter.datalayers.model.GrammarEdit
import com.google.gson.reflect.TypeToken

class GrammarEditListType : TypeToken<List<GrammarEdit>>()
