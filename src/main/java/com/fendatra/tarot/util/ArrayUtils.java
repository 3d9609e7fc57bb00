package com.fendatra.tarot.util;

import android.os.Build;

import java.lang.reflect.Array;

public class ArrayUtils {

  public static <T> T[] toTypedArray(Object[] objects, Class<T> clazz)
      throws ClassCastException {
    if (objects == null) {
      return null;
    }
    // Up to API 30, or when the input is not an array of clazz, the elements are copied into a new
    // array of clazz. Above that, an input array of clazz is returned as it is.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R || !clazz.isAssignableFrom(objects.getClass().getComponentType())) {
      int length = objects.length;
      T[] data = (T[]) Array.newInstance(clazz, length);
      for (int i = 0; i < length; i++) {
        data[i] = (T) objects[i];
      }
      return data;
    } else {
      return (T[]) objects;
    }
  }
}
