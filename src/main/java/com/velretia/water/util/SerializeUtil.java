/*
 * Turns a Serializable object into text and back. Java serialization bytes map one-to-one to
 * characters through ISO-8859-1, and that text is URL-encoded as UTF-8. deserialize reverses both
 * steps in the opposite order. Either method prints the stack trace and returns null when any step
 * fails.
 */
package com.velretia.water.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class SerializeUtil {

  public static String serialize(Object object) {

    ObjectOutputStream oos = null;

    ByteArrayOutputStream baos = null;

    String result = null;

    try {

      // 序列化

      baos = new ByteArrayOutputStream();

      oos = new ObjectOutputStream(baos);

      oos.writeObject(object);

      result = baos.toString("ISO-8859-1");

      result = URLEncoder.encode(result,"UTF-8");

      oos.close();

    } catch (Exception e) {

      e.printStackTrace();

    }

    return result;

  }

  public static Object deserialize(String strObj) {

    ByteArrayInputStream bais = null;

    try {

      String strObjTemp = URLDecoder.decode(strObj,"UTF-8");

      // 反序列化

      bais = new ByteArrayInputStream(strObjTemp.getBytes("ISO-8859-1"));

      ObjectInputStream ois = new ObjectInputStream(bais);

      return ois.readObject();

    } catch (Exception e) {

      e.printStackTrace();

    }

    return null;

  }

}
