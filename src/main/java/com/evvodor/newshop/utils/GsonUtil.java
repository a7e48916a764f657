package com.evvodor.newshop.utils;

import com.evvodor.newshop.bean.EmptyBean;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class GsonUtil {

    private static final Gson gson = new Gson();

    /**
     * Reads the code and msg of any response. A body that is not JSON gives code -1 and the body as
     * msg, so callers can show it instead of failing.
     */
    public static EmptyBean GsonToEmptyBean(String json) {
        EmptyBean bean = null;
        try {
            bean = gson.fromJson(json, EmptyBean.class);
        } catch (JsonParseException e) {
            bean = null;
        }
        if (bean == null) {
            bean = new EmptyBean();
            bean.setCode(-1);
            bean.setMsg(json);
        }
        return bean;
    }

    public static <T> T GsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static String BeanToJson(Object object) {
        return gson.toJson(object);
    }
}
