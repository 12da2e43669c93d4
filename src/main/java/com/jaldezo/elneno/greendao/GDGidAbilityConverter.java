package com.jaldezo.elneno.greendao;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jaldezo.elneno.greendao.bean.GDGidAbilityBean;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores a GDGidAbilityBean in a single text column as Gson JSON, turning the JSON back into a
 * bean on read.
 */
public class GDGidAbilityConverter implements PropertyConverter<GDGidAbilityBean, String> {
	private Gson mGson = new Gson();
	@Override
	public GDGidAbilityBean convertToEntityProperty(String databaseValue) {
		// Both null and an empty string read back as null, so a bean is only built from non-empty
		// text.
		if (TextUtils.isEmpty(databaseValue)) {
			return null;
		} else {
			return mGson.fromJson(databaseValue, GDGidAbilityBean.class);
		}
	}

	@Override
	public String convertToDatabaseValue(GDGidAbilityBean entityProperty) {
		if (entityProperty == null) {
			return null;
		} else {
			return mGson.toJson(entityProperty);
		}
	}
}
