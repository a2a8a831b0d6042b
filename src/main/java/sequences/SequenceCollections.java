/*
 * Copies a sequence's items in iteration order. toCollection adds them to the given destination
 * and returns it, toMutableList fills a new ArrayList, and toList passes that list to
 * CollectionUtils.toReadOnlyList.
 */
package sequences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import collections.CollectionUtils;

abstract class SequenceCollections extends SequenceCollectionsBase {
  public static final Collection toCollection(Sequence $this$toCollection, Collection destination) {
    Iterator iterator = $this$toCollection.iterator(); while (iterator.hasNext()) { Object item = iterator.next(); destination.add(item); }
    return destination;
  } 
  
  public static List toList(Sequence $this$toList) {
    return CollectionUtils.toReadOnlyList(toMutableList($this$toList));
  } 
  
  public static final List toMutableList(Sequence $this$toCollection) {
    return (List)toCollection($this$toCollection, new ArrayList());
  } 
}
