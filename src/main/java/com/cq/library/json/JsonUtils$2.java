package com.cq.library.json;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * TypeToken capturing List<Map<String, Object>>.
 */
class JsonUtils$2 extends TypeToken<List<Map<String, Object>>> {
}
