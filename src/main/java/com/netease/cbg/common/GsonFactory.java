package com.netease.cbg.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.lang.reflect.Array;

/**
 * The app's shared Gson, and the parcel creator of the models that travel as their JSON.
 */
public class GsonFactory {
    private static final Gson sGson = new Gson();

    public static Gson getGson() {
        return sGson;
    }

    /** Reads back a model whose writeToParcel wrote getGson().toJson(this). */
    public static <T> Parcelable.Creator<T> jsonCreator(final Class<T> type) {
        return new Parcelable.Creator<T>() {
            @Override
            public T createFromParcel(Parcel in) {
                return sGson.fromJson(in.readString(), type);
            }

            @Override
            @SuppressWarnings("unchecked")
            public T[] newArray(int size) {
                return (T[]) Array.newInstance(type, size);
            }
        };
    }
}
