/*
 * Public entry points: asSequence and toList forward to the package's helper classes, which do the
 * work.
 */
package sequences;

import java.util.Iterator;
import java.util.List;

public abstract class Sequences extends SequenceCollections {
  public static Sequence asSequence(final Iterator $this$asSequence) {
    return SequenceHelpers.asSequence($this$asSequence);
  } 
  
  public static List toList(Sequence $this$toList) {
    return SequenceCollections.toList($this$toList);
  } 
}
