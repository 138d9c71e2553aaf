/*
 * Null-tolerant equality: true when both references are the same (including both null) or when
 * object1.equals(object2) holds.
 */
package com.ralrobex.spaceplus.util.collection;

public class ObjectUtil {
   static public boolean objectsEqual(Object object1, Object object2){
      return object1 == object2 || object1 != null && object1.equals(object2);
   }
}
