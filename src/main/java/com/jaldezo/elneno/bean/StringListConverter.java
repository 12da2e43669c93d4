/*
 * greenDAO property converter that stores a List<String> in one string column as JSON through Gson
 * and reads it back. Null passes through as null in both directions.
 */
package com.jaldezo.elneno.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class StringListConverter implements PropertyConverter<List<String>,String> {

    /**
     * One Gson instance per converter is reused for every conversion call.
     */
    private final Gson gson =new Gson();
    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        if(databaseValue==null){
            return null;
        }
        // The anonymous TypeToken subclass keeps the generic List<String> type at runtime for
        // Gson. For example, the text ["a","b"] is read back as a two-element list holding a and
        // b.
        Type listType=new TypeToken<List<String>>(){}.getType();
        return gson.fromJson(databaseValue,listType);
    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        if(entityProperty==null)
        {
            return null;
        }else {
            return gson.toJson(entityProperty);
        }
    }
}
