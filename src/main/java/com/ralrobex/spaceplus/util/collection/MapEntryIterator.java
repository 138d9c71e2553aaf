/*
 * Walks a KeyValueTable by row index and acts as its own Map.Entry: next() returns this same
 * object, so getKey, getValue and setValue read or write whatever row the iterator is on at that
 * moment. The valid flag is set by advance and cleared by remove. Every entry method throws
 * IllegalStateException while it is clear, so an entry cannot be read before the first next() or
 * after remove(). Because one object is shared, an entry kept across later next() calls shows the
 * newer row, not the one it was taken from.
 */
package com.ralrobex.spaceplus.util.collection;

import java.util.Iterator;
import java.util.Map;

final class MapEntryIterator implements Iterator, Map.Entry {
   /**
    * Rows are reached only through this table: getEntry with column 0 gives the key and column 1
    * the value.
    */
   final KeyValueTable table;
   /**
    * Example: a table of size 3 gives lastIndex 2 and currentIndex -1, so hasNext is true at -1, 0
    * and 1 and allows exactly three next() calls.
    */
   int currentIndex, lastIndex;
   boolean valid;

   public Object next(){
      return advance();
   }


   MapEntryIterator(KeyValueTable table){
      this.table = table;
      valid = false;
      // The bound is fixed here, so rows added to the table during iteration are not visited.
      lastIndex = table.getSize() - 1;
      currentIndex = -1;
   }

   public boolean hasNext(){
      return currentIndex < lastIndex;
   }

   public Map.Entry advance(){
      currentIndex++;
      valid = true;
      return this;
   }

   public void remove(){
      if(valid){
         table.removeAt(currentIndex);
         // Stepping both indices back makes the next advance land on the same index again, and the
         // last index drops by one to match the removed row.
         currentIndex--;
         lastIndex--;
         // Clearing the flag makes a second remove() without a next() in between throw.
         valid = false;
      }
      else{
         throw new IllegalStateException();
      }
   }

   public Object getKey(){
      if(valid){
         return table.getEntry(currentIndex, 0);
      }
      else{
         throw new IllegalStateException("This container does not support retaining Map.Entry objects");
      }
   }

   public Object getValue(){
      if(valid){
         return table.getEntry(currentIndex, 1);
      }
      else{
         throw new IllegalStateException("This container does not support retaining Map.Entry objects");
      }
   }

   public Object setValue(Object object){
      if(valid){
         return table.setValueAt(currentIndex, object);
      }
      else{
         throw new IllegalStateException("This container does not support retaining Map.Entry objects");
      }
   }

   public final boolean equals(Object object){
      boolean result;
      if(valid){
         if(object instanceof Map.Entry){
            Map.Entry entry = (Map.Entry)object;

            // The argument's key and value are compared against the current row, with
            // null-tolerant equality.
            result = ObjectUtil.objectsEqual(entry.getKey(), table.getEntry(currentIndex, 0)) && ObjectUtil.objectsEqual(entry.getValue(),
               table.getEntry(currentIndex, 1));
         }
         else{
            result = false;
         }
      }
      else{
         throw new IllegalStateException("This container does not support retaining Map.Entry objects");
      }
      return result;

   }

   public final int hashCode(){
      if(valid){
         Object key = table.getEntry(currentIndex, 0);
         Object value = table.getEntry(currentIndex, 1);
         // Key hash XOR value hash, with a null counting as 0, the formula the Map.Entry contract
         // defines, so it agrees with other Map.Entry implementations.
         return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
      }
      else{
         throw new IllegalStateException("This container does not support retaining Map.Entry objects");
      }
   }


   public final String toString(){
      // Throws IllegalStateException when there is no current row, since getKey does.
      return getKey() + "=" + getValue();
   }
}
