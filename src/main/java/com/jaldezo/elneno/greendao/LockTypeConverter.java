/*
 * Stores a list of MonitorBindLockInfo in one text column as a Gson JSON array and parses it back;
 * a null list and a null column map to each other.
 */
package com.jaldezo.elneno.greendao;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldezo.elneno.greendao.bean.MonitorBindLockInfo;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class LockTypeConverter implements PropertyConverter<List<MonitorBindLockInfo>, String> {
    private Gson mGson = new Gson();

    @Override
    public List<MonitorBindLockInfo> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        // The TypeToken keeps the element type so Gson builds MonitorBindLockInfo objects instead
        // of generic maps.
        Type type = new TypeToken<List<MonitorBindLockInfo>>(){}.getType();
        return (List<MonitorBindLockInfo>) mGson.fromJson(databaseValue, type);
    }

    @Override
    public String convertToDatabaseValue(List<MonitorBindLockInfo> entityProperty) {
        if (entityProperty == null) {
            return null;
        }
        return mGson.toJson(entityProperty);
    }
}
