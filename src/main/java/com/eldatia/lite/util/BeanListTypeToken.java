/*
 * Captures the generic List type so Gson can deserialize country-code bean lists despite erasure.
 */
package com.eldatia.lite.util;

import com.eldatia.lite.bean.CountryCodeBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class BeanListTypeToken extends TypeToken<List<? extends CountryCodeBean>> {
}
