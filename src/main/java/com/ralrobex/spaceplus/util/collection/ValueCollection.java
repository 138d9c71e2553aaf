/*
 * Gives a Collection view of the value column of a KeyValueTable. Reads, iteration and removals go
 * straight to the table, so changes show in the owning container at once. Adding is unsupported
 * because a value cannot be stored without a key.
 */
package com.ralrobex.spaceplus.util.collection;

import java.util.Collection;
import java.util.Iterator;

final class ValueCollection implements Collection {
   final KeyValueTable table;


   ValueCollection(KeyValueTable table){
      this.table = table;
   }

   public boolean add(Object object){
      throw new UnsupportedOperationException();
   }

   public boolean addAll(Collection collection){
      throw new UnsupportedOperationException();
   }

   public void clear(){
      // Clears the whole table, keys included, not only the values.
      table.clearAll();
   }

   public boolean contains(Object object){
      return table.indexOfValue(object) >= 0;
   }

   public boolean containsAll(Collection collection){
      // An empty argument returns true without touching the table.
      for(Object object : collection){
         if(!contains(object)){
            return false;
         }
      }
      return true;
   }

   public boolean isEmpty(){
      return table.getSize() == 0;
   }

   public Iterator iterator(){
      // offset 1 selects the value column
      return new TableIterator<>(table, 1);
   }

   public boolean remove(Object object){
      // Only the single row reported by indexOfValue is removed, so a value held by several keys
      // loses one row per call.
      int index = table.indexOfValue(object);
      boolean result;
      if(index >= 0){
         table.removeAt(index);
         result = true;
      }
      else{
         result = false;
      }
      return result;
   }

   public boolean removeAll(Collection collection){
      int size = table.getSize();
      boolean result = false;

      for(int i = 0; i < size; i++){
         if(collection.contains(table.getEntry(i, 1))){
            // After a removal, i and size are both decremented so the same index is checked again
            // and the loop bound follows the shortened table.
            table.removeAt(i);
            i--;
            size--;
            result = true;
         }
      }
      return result;
   }

   public boolean retainAll(Collection collection){
      int size = table.getSize();
      boolean result = false;

      for(int i = 0; i < size; i++){
         if(!collection.contains(table.getEntry(i, 1))){
            // Same re-check of index i as in removeAll, here removing rows whose value the
            // argument does not contain.
            table.removeAt(i);
            i--;
            size--;
            result = true;
         }
      }
      return result;
   }

   public int size(){
      return table.getSize();
   }

   public Object[] toArray(){
      return table.toArray(1);
   }

   public Object[] toArray(Object[] array){
      return table.toArray(array, 1);
   }
}
