/*
 * Returns a shuffled copy of the array and leaves the input untouched, filling each slot with a
 * random draw from a shrinking pool of elements not yet used.
 */
package com.ralsadex.applock.utils;

import java.util.Arrays;
import java.util.Random;

public class ArrayShuffler {

  public static <T> T[] shuffle(T[] toShuffle) {
    T[] result = Arrays.copyOf(toShuffle, toShuffle.length);
    T[] pool = Arrays.copyOf(toShuffle, toShuffle.length);
    Random rand = new Random();
    for (int i = 0; i < toShuffle.length; ++i) {
      int randomIndex = rand.nextInt(toShuffle.length - i);
      result[i] = pool[randomIndex];
      pool[randomIndex] = pool[toShuffle.length - 1 - i];
    }
    return result;
  }
}
