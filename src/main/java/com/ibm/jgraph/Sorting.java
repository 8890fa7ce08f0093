package com.ibm.jgraph;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * The sorting class of NarcLayout: sorts a level's slot nodes in place,
 * ascending by the key that each one returns from hashCode().
 * The sort is stable.
 */
class Sorting
{
  static void sort(Vector v)
  {
    // Collections.sort is stable, so nodes with equal keys keep their order.
    Collections.sort(v, Comparator.comparingInt(Object::hashCode));
  }
}
