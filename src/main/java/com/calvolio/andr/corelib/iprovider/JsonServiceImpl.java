/*
 * Gives ARouter a Gson-based SerializationService, registered under its route path, so that
 * ARouter can turn objects passed between pages into JSON and back; init needs no setup.
 */
package com.calvolio.andr.corelib.iprovider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.google.gson.Gson;

import java.lang.reflect.Type;

@Route(path = "/service/josn")
public class JsonServiceImpl implements SerializationService {
    @Override
    public void init(Context context) {

    }

    /**
     * Each call builds a new Gson, so no instance is shared between threads.
     */
    @Override
    public String object2Json(Object o) {
        Gson gson = new Gson();
        return gson.toJson(o);
    }

    @Override
    public <T> T json2Object(String s, Class<T> aClass) {
        Gson gson = new Gson();
        return gson.fromJson(s, aClass);
    }

    @Override
    public <T> T parseObject(String s, Type type) {
        Gson gson = new Gson();
        return gson.fromJson(s, type);
    }
}
